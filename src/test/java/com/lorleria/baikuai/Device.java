/*
 * Tests install it with @Config(shadows = Device.class), so every SurfaceView gets this holder.
 * The screen bitmap and the frame counter are static, shared by all instances and tests in the
 * JVM. Tests use launch to reach the game, and frame to move time forward one posted frame at a
 * time. touch and click feed MotionEvents to the game's surfaceView on the test thread while the
 * game's own thread draws.
 */
package com.lorleria.baikuai;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The host's part under Robolectric, whose SurfaceView has no surface: a holder that hands out a
 * valid Surface and a Canvas on a 480x800 Bitmap, and counts the frames posted.
 */
@Implements(SurfaceView.class)
public class Device extends ShadowSurfaceView {
	/**
	 * 480 wide, as StartTest checks; tests read drawn pixels from here after a frame.
	 */
	static final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	static final AtomicInteger frames = new AtomicInteger();

	private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
		final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		@Override
		public Surface getSurface() {
			return surface;
		}

		@Override
		public Canvas lockCanvas() {
			// A fresh Canvas on the same bitmap each time, so each frame paints over the last one.
			return new Canvas(screen);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			// Atomic because the game's thread increments it and the test thread reads it.
			frames.incrementAndGet();
		}
	};

	@Override
	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	/** Starts the launcher as the device does, lets its splash ad pass, and starts the game. */
	static ActivityController<MainGame> launch() {
		// Window focus is needed here; without it the splash waits for a restart, as StartTest
		// shows.
		RSplashActivity splash = Robolectric.buildActivity(RSplashActivity.class).setup()
				.windowFocusChanged(true).get();
		// Three seconds covers the dismissal that o posts 3000 ms after it is created.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent intent = shadowOf(splash).getNextStartedActivity();
		ActivityController<MainGame> game = Robolectric.buildActivity(MainGame.class, intent).setup();
		frame(11);
		frame(11);
		return game;
	}

	/** Moves the clock on and waits for the game's thread to post its next frame. */
	static void frame(long ms) {
		// Read before the clock moves, so a frame that the advance triggers is not mistaken for
		// part of the old count.
		int posted = frames.get();
		ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
		// Polls every millisecond and fails after about 10000 polls.
		for (int waited = 0; frames.get() == posted; waited++) {
			if (waited > 10000) {
				throw new AssertionError("no frame posted");
			}
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	static void touch(MainGame game, int action, float x, float y) {
		// Sent on the calling thread, with down time 0 and no meta state.
		game.surfaceView.dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Presses and releases the middle of an element. */
	static void click(MainGame game, Element element) {
		// Down and up land on the same point, so the release falls on the element that was
		// pressed.
		touch(game, MotionEvent.ACTION_DOWN, element.x + element.getWidth() / 2f,
				element.y + element.getHeight() / 2f);
		touch(game, MotionEvent.ACTION_UP, element.x + element.getWidth() / 2f,
				element.y + element.getHeight() / 2f);
	}
}
