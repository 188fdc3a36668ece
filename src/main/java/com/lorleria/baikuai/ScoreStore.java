/*
 * Reads and writes integer scores per type in the app's default SharedPreferences under the key
 * "score" plus the type; a type never saved reads as 0.
 */
package com.lorleria.baikuai;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ScoreStore
{
    Screen screen;

    public ScoreStore(Screen screen)
    {
        this.screen = screen;
    }

    public int getScore(String type)
    {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(screen.getApplicationContext());
        return settings.getInt("score" + type, 0);
    }

    public void saveScore(int score, String type)
    {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(screen.getApplicationContext());
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("score" + type, score);
        // commit() writes synchronously, so the score is stored when saveScore returns.
        editor.commit();
    }
}
