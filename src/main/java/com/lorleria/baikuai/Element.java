/*
 * Places an AnimatedSprite on a Screen, then draws and hit-tests it at that spot. When
 * screenRelative is true, x and y pass through Screen.toLocalX/toLocalY, which subtract the screen
 * offsets and may flip y. Otherwise they are used as raw canvas coordinates.
 */
package com.lorleria.baikuai;

import android.graphics.Canvas;
import android.view.MotionEvent;

public class Element {

	public float x;
	public float y;
	public float velocityX = 0;
	public float velocityY = 0;
	public float accelX = 0;
	public float accelY = 0;
	public boolean screenRelative = true;
	public int layer = 0;
	public AnimatedSprite sprite;
	Screen screen;
	HitArea hitArea = new HitArea();

	public Element(AnimatedSprite sprite, float x, float y, Screen screen,
			boolean screenRelative) {
		this.sprite = sprite;
		this.screen = screen;
		this.x = x;
		this.y = y;
		this.screenRelative = screenRelative;
	}

	public void draw(Canvas canvas) {

		if (this.screenRelative) {
			sprite.draw(canvas, screen.toLocalX((int) x),
					screen.toLocalY((int) y));
		} else {
			sprite.draw(canvas, x, y);
		}
		if (screen.showDebug) {
			hitArea.draw(canvas);
		}
	}

	/**
	 * The hit box size comes from the sprite's getWidth/getHeight.
	 */
	public boolean isTouched(MotionEvent event) {
		// Uses the same coordinate conversion as draw, so the hit box lines up with where the
		// sprite appears.
		if (screenRelative) {
			return hitArea.hitTest(screen.toLocalX((int) x),
					screen.toLocalY((int) y), sprite.getWidth(),
					sprite.getHeight(), (int) event.getX(),
					(int) event.getY());
		} else {
			return hitArea.hitTest((int) x, (int) y, sprite.getWidth(),
					sprite.getHeight(), (int) event.getX(), (int) event.getY());
		}
	}

	public int getWidth() {
		return sprite.getWidth();
	}

	public int getHeight() {
		return sprite.getHeight();
	}
}
