/*
 * Relays splash ad callbacks to RSplashActivity, logging each. Failure jumps to the game at once,
 * while dismissal goes through jumpToGameWhenFocused, so the jump can wait for window focus.
 */
package com.lorleria.baikuai;

import android.util.Log;

import com.baidu.mobads.p;

class SplashAdListener implements p {
	final RSplashActivity activity;
	SplashAdListener(RSplashActivity activity){
		this.activity = activity;
	}
	public void a() {
		Log.i("RSplashActivity", "onAdPresent");
	}

	public void a(String reason) {
		Log.i("RSplashActivity", "onAdFailed");
		activity.jumpToGame();
	}

	public void b() {
		Log.i("RSplashActivity", "onAdDismissed");
		activity.jumpToGameWhenFocused();
	}

	public void c() {
		Log.i("RSplashActivity", "onAdClick");
	}
}
