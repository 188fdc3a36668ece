/*
 * Waits 700 ms, then draws a number from 0 to 9 and acts only on even values, five chances in ten.
 * It calls a(game) on the interstitialAd when a() is true, and b() otherwise.
 */
package com.lorleria.baikuai;

import java.util.Random;

class InterstitialDelayTask implements Runnable {
	final MainGame game;
	InterstitialDelayTask(MainGame game){
		this.game = game;
	}
	public void run() {
		try {
			Thread.sleep(700);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		int displayIntAd = new Random().nextInt(10);
		if (displayIntAd % 2 == 0) {
			if (game.interstitialAd.a()) {
				game.interstitialAd.a(game);
			}else{
				game.interstitialAd.b();
			}
		}
	}

}
