/*
 * Tests a point against a rectangle and keeps that rectangle so draw can outline it, and extraRect
 * when set, in red for debugging.
 */
package com.lorleria.baikuai;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class HitArea {
	
	RectF hitRect = null;
	RectF extraRect = null;

	public boolean hitTest(int x, int y, int w, int h, int ex, int ey) {
		hitRect = new RectF(x, y, x + w, y + h);
		// Comparisons are strict, so a point exactly on any edge counts as a miss.
		return (ex > x && ey > y && ex < x + w && ey < y + h);
	}

	public void draw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
		if (hitRect != null) {
			canvas.drawRect(hitRect, paint);
		}
		if(extraRect != null){
			canvas.drawRect(extraRect, paint);
		}

	}
}
