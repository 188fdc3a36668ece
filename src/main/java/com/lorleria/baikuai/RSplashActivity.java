/*
 * Shows the splash layout and hands its adsRl container, with a SplashAdListener, to an o
 * instance. It then moves on to MainGame and finishes when that listener reports failure or
 * dismissal.
 */
package com.lorleria.baikuai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.baidu.mobads.o;

public class RSplashActivity extends Activity {
	public boolean waitingForFocus = false;
	/**
	 * The first call without window focus only sets waitingForFocus, and onRestart calls again.
	 * Any later call, or one made with focus, starts MainGame and finishes this activity.
	 */
	final void jumpToGameWhenFocused() {
		Log.d("test", "this.hasWindowFocus():" + this.hasWindowFocus());
		if (!this.hasWindowFocus() && !waitingForFocus) {
			waitingForFocus = true;
		} else {
			startActivity(new Intent(this, MainGame.class));
			finish();
		}
	}
	final void jumpToGame(){
		startActivity(new Intent(this, MainGame.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		RelativeLayout adsRl = this.findViewById(R.id.adsRl);

		SplashAdListener splashAdListener = new SplashAdListener(this);
		new o(this,adsRl,splashAdListener,
				"YOUR_AD_PLACE_ID", true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (waitingForFocus) {
			jumpToGameWhenFocused();
		}
	}

}
