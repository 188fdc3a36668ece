/*
 * Covers the three ways out of RSplashActivity under the Device shadow. A dismissed splash ad with
 * window focus starts MainGame, and one without focus waits for the activity to restart. A failed
 * ad starts the game at once.
 */
package com.lorleria.baikuai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Device.class)
public class StartTest {

	/** The start run: launcher, splash ad, then the game's menu, saved to target/menu.png. */
	@Test
	public void dismissedSplashAdWithFocusLeadsToTheGameMenu() throws Exception {
		ActivityController<MainGame> controller = Device.launch();
		MainGame game = controller.get();
		// The target folder must already exist relative to the working directory, or
		// FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/menu.png")) {
			Device.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertEquals(MainGame.MENU, game.state);
		assertEquals(480, game.getWidth());
		controller.pause().stop().destroy();
	}

	@Test
	public void dismissedSplashAdWithoutFocusWaitsForRestart() {
		ActivityController<RSplashActivity> splash = Robolectric.buildActivity(RSplashActivity.class).setup();
		// Three seconds covers the dismissal that o posts 3000 ms after creation; without focus,
		// no game starts yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
		assertTrue(splash.get().waitingForFocus);

		// The restart is what lets a waiting splash go on: it starts MainGame and finishes itself.
		splash.pause().stop().restart();
		Intent intent = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainGame.class.getName(), intent.getComponent().getClassName());
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void failedSplashAdLeadsStraightToTheGame() {
		RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup().get();
		// Calls the failure path directly, with no idling, and the game's intent is there at once.
		new SplashAdListener(splash).a("no ad");
		Intent intent = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainGame.class.getName(), intent.getComponent().getClassName());
	}
}
