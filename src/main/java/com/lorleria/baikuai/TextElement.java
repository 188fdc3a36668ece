/*
 * Shows a string, optionally over a filled box, or draws a sprite through Element. Each
 * constructor fixes mode. getWidth and getHeight report the sprite size in MODE_SPRITE, the box
 * size when both box dimensions are non-zero, and the measured text bounds otherwise, and draw and
 * isTouched build on those sizes. Colour filters go to the sprite's paint in MODE_SPRITE and to
 * textPaint otherwise.
 */
package com.lorleria.baikuai;

import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;

/**
 * mode picks the layout: MODE_BOX is text in a box, MODE_TEXT is bare text and MODE_SPRITE is a
 * sprite.
 */
public class TextElement extends Element {

	public Paint textPaint = new Paint();
	public Paint boxPaint = new Paint();
	public float boxHeight;
	public float boxWidth;
	public String text;
	public int mode;
	public final int MODE_TEXT = 0;
	public final int MODE_SPRITE = 1;
	public final int MODE_BOX = 2;

	public TextElement(String text,int textSize,
			Typeface typeface,int textColor, float x,
			float y, float boxHeight, float boxWidth, int boxColor,
			Screen screen, boolean screenRelative) {
		super(null,x, y, screen, screenRelative);
		mode = MODE_BOX;
		textPaint = new Paint();
		textPaint.setTextSize(screen.dpToPx(textSize));
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTypeface(typeface);
		boxPaint.setColor(boxColor);
		boxPaint.setAntiAlias(true);
		this.text = text;
		this.boxHeight = boxHeight;
		this.boxWidth = boxWidth;

	}
	
	public TextElement(String text,int textSize,
			Typeface typeface,int textColor, float x, 
			float y,
			Screen screen, boolean screenRelative) {
		super(null,x, y, screen, screenRelative);
		mode = MODE_TEXT;
		textPaint = new Paint();
		textPaint.setTextSize(screen.dpToPx(textSize));
		textPaint.setAntiAlias(true);
		textPaint.setColor(textColor);
		textPaint.setTypeface(typeface);
		this.text = text;
	}
	
	

	public TextElement(AnimatedSprite sprite, float x, float y, Screen screen,
			boolean screenRelative) {
		super(sprite, x, y, screen, screenRelative);
		mode = MODE_SPRITE;
		textPaint = new Paint();
		boxPaint = new Paint();
	}
	public void clearColorFilter(){
		if(mode == MODE_SPRITE){
			sprite.paint.setColorFilter(null);
		}else{
			this.textPaint.setColorFilter(null);
		}
	}
	public void setColorFilter(int color){
		// With mul 1, red and green are scaled to zero and blue almost to zero, so each drawn
		// pixel takes roughly the add colour whatever its source colour; alpha is unchanged.
		LightingColorFilter filter = new LightingColorFilter(1, color);
		if(mode == MODE_SPRITE){
			sprite.paint.setColorFilter(filter);
		}else{
			this.textPaint.setColorFilter(filter);
		}
	}
	

	@Override
	public void draw(Canvas canvas) {
		// The box branch is chosen by non-zero boxHeight and boxWidth, not by mode. The text is
		// centred horizontally with its baseline at mid-height, so boxWidth 200 and a text width
		// of 80 put it at x+60.
		if (this.boxHeight != 0 && this.boxWidth != 0) {
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			canvas.drawRect(x, y, x + this.boxWidth, y + this.boxHeight,
					boxPaint);
			canvas.drawText(text, this.x + this.getWidth() / 2 - bounds.width()
					/ 2, y + this.getHeight() / 2, textPaint);

		} else if(mode == MODE_SPRITE){
			super.draw(canvas);
		}else {
			// The baseline sits at y plus the text-bound height, so the top of the text lands near
			// y.
			canvas.drawText(text, this.x, y + this.getHeight(), textPaint);
		}
		if (screen.showDebug) {
			hitArea.draw(canvas);
		}
	}

	@Override
	public boolean isTouched(MotionEvent event) {
		// The size comes from this class's getWidth and getHeight, so the hit box follows the box
		// or the text bounds.
		if (screenRelative) {
			return hitArea.hitTest(screen.toLocalX((int) x),
					screen.toLocalY((int) y), getWidth(), getHeight(),
					(int) event.getX(), (int) event.getY());
		} else {
			return hitArea.hitTest((int) x, (int) y, getWidth(), getHeight(),
					(int) event.getX(), (int) event.getY());
		}
	}

	@Override
	public int getWidth() {
		if(mode == MODE_SPRITE){
			return super.getWidth();
		}
		if (this.boxHeight != 0 && this.boxWidth != 0) {
			return (int) this.boxWidth;
		} else {
			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			return bounds.width();
		}

	}

	@Override
	public int getHeight() {

		if(mode == MODE_SPRITE){
			return super.getHeight();
		}
		if (this.boxHeight != 0 && this.boxWidth != 0) {
			return (int) this.boxHeight;
		} else {

			Rect bounds = new Rect();
			textPaint.getTextBounds(text, 0, text.length(), bounds);
			return bounds.height();
		}
	}

}
