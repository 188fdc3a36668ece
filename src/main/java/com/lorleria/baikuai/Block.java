/*
 * Models one rectangular tile sized as a blocks_per_row fraction of the Screen's width and height.
 * colorIndex picks both the fill Paint used by draw and the Bitmap used by drawImage, and setGrey
 * and setRed change it. move() applies velocity and acceleration, then slides y toward targetY by
 * speed per call. moveTo sets that target and speed, while setY places the block there at once.
 */
package com.lorleria.baikuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Random;

public class Block {

	public float x;
	public float y;
	public float velocityX = 0;
	public float velocityY = 0;
	public float accelX = 0;
	public float accelY = 0;
	HitArea hitArea = new HitArea();
	/**
	 * Indexes paints and bitmaps, so it must stay in 0 to 3, one of the four *_INDEX constants.
	 */
	public int colorIndex = 0;
	static int BLACK_INDEX = 0;
	static int WHITE_INDEX = 1;
	static int RED_INDEX = 2;
	static int GREY_INDEX = 3;
	Paint[] paints = new Paint[4];
	Bitmap[] bitmaps = new Bitmap[4];
	Screen screen;
	boolean moving = false;
	int targetY;
	/**
	 * Pixels moved per move() call toward targetY; it stays zero, so the block never slides, until
	 * moveTo sets it.
	 */
	int speed;

	public Block(float x, float y, Screen screen, int index) {
		this.screen = screen;
		this.x = x;
		this.y = y;
		this.targetY = (int) y;
		this.colorIndex = index;
		paints[BLACK_INDEX] = new Paint();
		paints[BLACK_INDEX].setColor(screen.getResources().getColor(R.color.black));
		paints[WHITE_INDEX] = new Paint();
		paints[WHITE_INDEX].setColor(screen.getResources().getColor(R.color.white));
		paints[RED_INDEX] = new Paint();
		paints[RED_INDEX].setColor(screen.getResources().getColor(R.color.red));
		paints[GREY_INDEX] = new Paint();
		paints[GREY_INDEX].setColor(screen.getResources().getColor(R.color.grey));
		// The BLACK_INDEX slot is set only in modes 4 and 5, and stays null otherwise. In mode 5,
		// a draw of 0–2 picks monkey2, 3–5 picks monkey1 and 6–9 picks monkey3.
		if (MainGame.gameMode == 4) {
			bitmaps[BLACK_INDEX] = screen.monkey4Bitmap;
		} else if (MainGame.gameMode == 5) {
			int randInt = new Random().nextInt(10);
			if (randInt <= 2) {
				bitmaps[BLACK_INDEX] = screen.monkey2Bitmap;
			} else if (randInt > 2 && randInt <= 5) {
				bitmaps[BLACK_INDEX] = screen.monkey1Bitmap;
			} else if (randInt > 5) {
				bitmaps[BLACK_INDEX] = screen.monkey3Bitmap;
			}
		}
		bitmaps[WHITE_INDEX] = screen.whiteBitmap;
		bitmaps[RED_INDEX] = screen.xiaozhuBitmap;
		bitmaps[GREY_INDEX] = screen.touchBitmap;
	}

	public void move() {
		x += velocityX;
		y += velocityY;
		velocityX += accelX;
		velocityY += accelY;

		// Steps toward targetY and snaps to it once within one step. With y=100, targetY=40 and
		// speed=20, it moves to 80, then to 60, which snaps to 40.
		if (this.y > this.targetY) {
			this.y -= this.speed;
		} else if (this.y < this.targetY) {
			this.y += this.speed;
		}
		if (Math.abs(this.y - this.targetY) <= this.speed) {
			this.y = this.targetY;
		}
	}

	public void setY(float y) {
		this.y = y;
		this.targetY = (int) y;
	}

	public void moveTo(int y, int speed) {
		this.moving = true;
		this.speed = speed;
		this.targetY = y;
	}

	public void draw(Canvas canvas) {

		for (int i = 0; i < paints.length; i++) {
			if (i == this.colorIndex) {
				canvas.drawRect(x, y, x + this.getBlockWidth(), y
						+ this.getBlockHeight(), paints[i]);
			}
		}
		if (screen.showDebug) {
			hitArea.draw(canvas);
		}
	}

	/**
	 * Uses integer division, so a 1920-pixel height with 4 blocks per row gives 480. It is 0
	 * before the Screen's first frame records its size.
	 */
	public int getBlockHeight() {
		return screen.getHeight()
				/ screen.getResources().getInteger(R.integer.blocks_per_row);
	}

	/**
	 * Draws the bitmap at its own pixel size; it is not scaled to the block's width and height.
	 */
	public void drawImage(Canvas canvas) {
		for (int i = 0; i < bitmaps.length; i++) {
			if (i == this.colorIndex) {
				canvas.drawBitmap(this.bitmaps[i], x, y, paints[i]);


			}
		}
		if (screen.showDebug) {
			hitArea.draw(canvas);
		}
	}

	public int getBlockWidth() {
		return screen.getWidth()
				/ screen.getResources().getInteger(R.integer.blocks_per_row);
	}

	/**
	 * Tests against the block's raw x and y, without the Screen.toLocalX/toLocalY conversion that
	 * Element applies.
	 */
	public boolean isTouched(MotionEvent event) {
		return hitArea.hitTest((int) x, (int) y, getBlockWidth(),
				getBlockHeight(), (int) event.getX(), (int) event.getY());
	}

	public void setGrey() {
		this.colorIndex = GREY_INDEX;
	}

	public void setRed() {
		this.colorIndex = RED_INDEX;
	}
}
