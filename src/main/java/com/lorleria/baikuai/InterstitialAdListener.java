/*
 * Logs each ad callback under the InterstitialAd tag, each with the message it prints. After the
 * dismissal callback it also calls b() on the game's interstitialAd.
 */
package com.lorleria.baikuai;

import android.util.Log;

class InterstitialAdListener implements com.baidu.mobads.k {
	final MainGame game;
	InterstitialAdListener(MainGame game){
		this.game = game;
	}
	@Override
	public void a() {
		Log.i("InterstitialAd", "onAdReady");
	}

	@Override
	public void a(String reason) {
		Log.i("InterstitialAd", "onAdFailed");
	}

	@Override
	public void a(com.baidu.mobads.j ad) {
		Log.i("InterstitialAd", "onAdClick");
	}

	@Override
	public void b() {
		Log.i("InterstitialAd", "onAdPresent");
	}

	@Override
	public void c() {
		Log.i("InterstitialAd", "onAdDismissed");
		game.interstitialAd.b();
	}

}
