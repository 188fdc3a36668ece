/*
 * Each test launches a fresh game through Device, presses menu buttons, taps tiles at their
 * centres and moves time in 11 ms frames. It then checks the state, the records from ScoreStore,
 * the screen pixels and the InterstitialAd log. gameMode is static and outlives a test, so every
 * test sets its mode through play.
 */
package com.lorleria.baikuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.baidu.mobads.j;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class MainGameTest {
	ActivityController<MainGame> controller;
	MainGame game;

	@Before
	public void launch() {
		controller = Device.launch();
		game = controller.get();
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** The dark tile of the lowest row that still has one. */
	Block nextDark() {
		// Finds the tile that MainGame.tap would accept; returns null once no dark tile remains.
		for (Block[] row : game.rowManager.rows) {
			for (Block block : row) {
				if (block.colorIndex == Block.BLACK_INDEX) {
					return block;
				}
			}
		}
		return null;
	}

	void tap(Block block) {
		// Sends only a down, the one action that play reacts to.
		Device.touch(game, MotionEvent.ACTION_DOWN, block.x + block.getBlockWidth() / 2f,
				block.y + block.getBlockHeight() / 2f);
	}

	void play(int mode) {
		Device.click(game, game.menuButtons[mode]);
		assertEquals(MainGame.PLAYING, game.state);
		assertEquals(mode, MainGame.gameMode);
		Device.frame(11);
	}

	/** Taps all 50 dark tiles, msPerTile apart; returns the time the game counts. */
	int playClassic(int msPerTile) {
		for (int i = 0; i < 50; i++) {
			tap(nextDark());
			for (int ms = 0; ms < msPerTile; ms += 11) {
				Device.frame(11);
			}
		}
		// The clock runs from tap 1 to tap 50, which gives 49 gaps, each rounded up to whole 11 ms
		// frames. For 55 ms that is 5 frames, so 49 x 55 = 2695 ms; for 88 ms it is 8 frames, so
		// 4312 ms. Frames after the 50th tap add nothing.
		return 49 * ((msPerTile + 10) / 11 * 11);
	}

	int record(int mode) {
		return new ScoreStore(game).getScore(String.valueOf(mode));
	}

	@Test
	public void menuButtonIsHighlightedWhilePressedAndStartsItsModeWhenReleasedOnIt() {
		TextElement arcade = game.menuButtons[1];
		float x = arcade.x + arcade.getWidth() / 2f;
		float y = arcade.y + arcade.getHeight() / 2f;
		Device.touch(game, MotionEvent.ACTION_DOWN, x, y);
		assertNotNull(arcade.textPaint.getColorFilter());
		// An up at y = 1 is off the button, so the press is cancelled.
		Device.touch(game, MotionEvent.ACTION_UP, x, 1);
		assertNull(arcade.textPaint.getColorFilter());
		assertEquals(MainGame.MENU, game.state);

		play(1);
		assertTrue(game.rowManager.looping);
	}

	@Test
	public void classicWonAfter50TilesKeepsTheSmallerTime() {
		play(0);
		int fast = playClassic(55);
		assertEquals(MainGame.RESULT, game.state);
		assertEquals(fast, record(0));

		Device.click(game, game.resultButtons[0]);
		assertEquals(0, MainGame.gameMode);
		// This run is slower, at 4312 ms, so the stored 2695 stands.
		playClassic(88);
		assertEquals(MainGame.RESULT, game.state);
		assertEquals(fast, record(0));
	}

	@Test
	public void wrongTapLosesAndRecordsNoTime() {
		play(0);
		Block dark = nextDark();
		// Row 0 holds the first dark tile; this takes column 1 if the dark tile sits at x 0, else
		// column 0, and either one is white.
		Block white = game.rowManager.rows.get(0)[dark.x == 0 ? 1 : 0];
		tap(white);
		assertEquals(Block.RED_INDEX, white.colorIndex);
		assertEquals(MainGame.RESULT, game.state);
		assertEquals("Failed", game.resultText.text);
		// A lost timed game stores nothing, so the record reads 0.
		assertEquals(0, record(0));
	}

	/** Frames until the game ends; a scrolling row takes 30 frames. */
	void scrollToEnd() {
		// Capped at 1000 frames, so a stuck game fails the assert instead of looping forever.
		for (int i = 0; game.state == MainGame.PLAYING && i < 1000; i++) {
			Device.frame(11);
		}
		assertEquals(MainGame.RESULT, game.state);
	}

	@Test
	public void arcadeTileLeftToPassLosesAndKeepsTheLargerCount() {
		play(1);
		// Two taps at once; the third dark tile is then left to scroll past.
		tap(nextDark());
		tap(nextDark());
		Block missed = nextDark();
		scrollToEnd();
		assertEquals(Block.RED_INDEX, missed.colorIndex);
		assertEquals(2, record(1));
		// Rows keep moving after the loss, and the test expects the missed tile to rest with its
		// bottom on the screen's edge.
		for (int i = 0; i < 60; i++) {
			Device.frame(11);
		}
		assertEquals(game.getHeight() - missed.getBlockHeight(), (int) missed.y);

		Device.click(game, game.resultButtons[0]);
		// Only one tile this time, so the larger count of 2 stays.
		tap(nextDark());
		scrollToEnd();
		assertEquals(2, record(1));
	}

	@Test
	public void rushScrollsTwiceAsFastAsArcade() {
		play(1);
		int arcadeSpeed = game.rowManager.speed;
		// Back to the menu so that the Rush button can be clicked.
		game.onBackKey();
		play(3);
		// Holds exactly because MainGame divides before doubling.
		assertEquals(2 * arcadeSpeed, game.rowManager.speed);
	}

	@Test
	public void zenEndsThirtySecondsAfterTheFirstTap() {
		play(2);
		tap(nextDark());
		tap(nextDark());
		// One frame can move the clock 29980 ms at once; the count started at the first tap, so
		// 30000 is not yet reached.
		Device.frame(29_980);
		assertEquals(MainGame.PLAYING, game.state);
		Device.frame(20);
		assertEquals(MainGame.RESULT, game.state);
		assertEquals(2, record(2));
	}

	@Test
	public void pictureModeDrawsItsTilesAsPictures() {
		play(4);
		Block dark = nextDark();
		// One frame so the tile is drawn before its pixel is read.
		Device.frame(11);
		int x = (int) dark.x + dark.getBlockWidth() / 2;
		int y = (int) dark.y + dark.getBlockHeight() / 2;
		assertEquals(Color.rgb(240, 160, 60), Device.screen.getPixel(x, y));
		tap(dark);
		// Four step frames move the tapped tile one block down, so its grey is checked one block
		// lower.
		for (int i = 0; i < 4; i++) {
			Device.frame(11);
		}
		assertEquals(Color.rgb(170, 170, 170), Device.screen.getPixel(x, y + dark.getBlockHeight()));
	}

	@Test
	public void backKeyReturnsFromPlayToTheMenu() {
		play(0);
		// Goes through the activity's key handling rather than calling onBackKey directly.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainGame.MENU, game.state);
		assertFalse(game.isFinishing());
	}

	boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
			if (item.msg.equals(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void afterAGameTheInterstitialAdIsShownWhenReadyAndLoadedWhenNot() {
		play(0);
		// Tapping a white tile in row 0 loses at once, so the game ends quickly.
		tap(game.rowManager.rows.get(0)[nextDark().x == 0 ? 1 : 0]);
		// Ready from the load in onGameStart.
		assertTrue(game.interstitialAd.a());
		for (int i = 0; i < 40 && !logged("onAdDismissed"); i++) {
			// The task runs directly here, up to 40 times, not on a thread.
			new InterstitialDelayTask(game).run();
		}
		assertTrue(logged("onAdPresent"));
		// The test expects the ad to be loaded again after it was shown.
		assertTrue(game.interstitialAd.a());

		// A fresh ad that nothing has loaded yet; the task is expected to load it.
		game.interstitialAd = new j(game, "YOUR_AD_PLACE_ID");
		game.interstitialAd.a(new InterstitialAdListener(game));
		for (int i = 0; i < 40 && !game.interstitialAd.a(); i++) {
			new InterstitialDelayTask(game).run();
		}
		assertTrue(game.interstitialAd.a());
	}
}
