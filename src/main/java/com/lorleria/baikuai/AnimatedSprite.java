package com.lorleria.baikuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

public class AnimatedSprite
{
    public static int STATE_IDLE = 0, STATE_ACTIVE = 1;
    int frameIndex = 0;
    int speedOffset;
    private float offsetX = 0;
    long lastFrameTime = SystemClock.uptimeMillis();
    public Paint paint = new Paint();
    private int fixedFrame=-1;

    /**
     * A width of 0 or more scales the sheet to that width, keeping the aspect ratio. For example,
     * 200x100 at width 100 gives 100x50. A negative width uses the sheet unscaled.
     */
    public AnimatedSprite(Bitmap spritesheet, float width)
    {
        if (width >= 0)
        {
            frames[0] = scaledFrames[0] = Bitmap.createScaledBitmap(spritesheet, (int) width,
                    (int) (width / spritesheet.getWidth() * spritesheet.getHeight()), true);
        }
        else
        {
            frames[0] = scaledFrames[0] = spritesheet;
        }
    }

    public int getWidth()
    {
        return frames[0].getWidth();
    }

    // function used to draw to the screen
    public void draw(Canvas canvas, float x, float y)
    {
        drawWithPaint(canvas, x, y, paint);

    }

    Bitmap[] frames = new Bitmap[1];
    Bitmap[] scaledFrames = new Bitmap[1];

    // function used to draw to the screen with the extra paint input so the sprite can have effects applied to it
    public void drawWithPaint(Canvas canvas, float x, float y, Paint p)
    {
        // A fixed frame (0 or more) is always drawn and stops the animation from advancing.
        if(fixedFrame>=0){
            canvas.drawBitmap(frames[fixedFrame], x, y, p);
            return;
        }
        canvas.drawBitmap(frames[frameIndex], x, y, p);

        if (frames.length > 1)
        {
            //check time since last frame to check if we need to change sprites in our sheet to change animation
            if (SystemClock.uptimeMillis() > lastFrameTime + (500 - speedOffset))
            {
                lastFrameTime = SystemClock.uptimeMillis();

                frameIndex++;

                // Wraps back to the first frame after the last one.
                if (frameIndex + 1 > frames.length)
                {
                    frameIndex = 0;
                }
            }
        }
    }

    public int getHeight()
    {
        return frames[0].getHeight();
    }
}
