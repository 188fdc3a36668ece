/*
 * Base Activity for a game drawn on a SurfaceView by a background thread running run(). The first
 * frame with a valid surface records the canvas size, calls onFirstFrame and sets ready. Later
 * frames call onUpdate, onDraw and drawDebugInfo, and touches and sensor readings reach onTouchAt
 * and onTilt only after ready is set. onCreate starts the first thread, onPause stops and joins
 * it, and resumeThread starts a new one only after pauseThread has cleared it.
 */
package com.lorleria.baikuai;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

public class Screen extends Activity implements SensorEventListener,
		View.OnTouchListener, Runnable {

	public SurfaceView surfaceView;
	private SurfaceHolder holder;
	public RelativeLayout layout;
	Bitmap monkey2Bitmap;
	Bitmap monkey4Bitmap;
	Bitmap monkey1Bitmap;
	Bitmap monkey3Bitmap;
	Bitmap touchBitmap;
	Bitmap whiteBitmap;
	Bitmap xiaozhuBitmap;
	private Thread thread;
	private volatile boolean running = true;
	private volatile boolean ready = false;
	private int width = 0;
	private int height = 0;
	public float offsetX = 0;
	public float offsetY = 0;
	public Activity activity = this;
	public Screen self = this;
	public boolean showDebug = false;
	private long currentTime = SystemClock.elapsedRealtime();
	private long lastFrameTime;
	private long lastFpsTime;
	private int fps = 0;
	private int frameCount = 0;
	private int runTime = 0;
	private int drawTime = 0;
	float tiltX;
	float tiltY;
	float baseX = 0;
	float baseY = 0;
	private boolean landscape = false;
	private int rotation = 0;
	public final int normalOrientation = 0;
	public final int reverseOrientation = 1;
	public int orientation = 0;

	public int toLocalX(float x) {
		return (int) (x - offsetX);
	}

	// Flips the y axis when the orientation is not the normal one.
	public int toLocalY(float y) {
		// With a reversed orientation, height 1000 and offsetY 0, a y of 200 maps to 800.
		return orientation == normalOrientation ? (int) (y - offsetY) : getHeight()
				- (int) (y - offsetY);
	}

	public void onFirstFrame() {
	};

	public void onGameEnd() {
	}

	public void onGameStart() {
	};

	public synchronized void onTouchAt(float x, float y, MotionEvent event) {
	}

	public synchronized void onTilt(PointF tilt) {
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		monkey1Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.monkey1);
		monkey4Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.monkey4);
		monkey3Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.monkey3);
		monkey2Bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.monkey2);
		whiteBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.white);
		xiaozhuBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.xiaozhu);
		touchBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.touch);

		layout = new RelativeLayout(this);
		surfaceView = new SurfaceView(this);

		layout.addView(surfaceView);

		setContentView(layout);

		holder = surfaceView.getHolder();
		surfaceView.setOnTouchListener(this);

		thread = new Thread(this);
		thread.start();

		onGameStart();

	}


	protected void onDestroy() {
		super.onDestroy();
		onGameEnd();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackKey();
		}
		return false;
	}

	public synchronized void onBackKey() {

	}

	protected void onPause() {
		super.onPause();
		pauseThread();
	}

	/**
	 * Blocks the caller until the loop thread sees running set to false and returns. Clearing
	 * thread afterwards lets resumeThread know it must start a new one.
	 */
	public void pauseThread() {
		running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		thread = null;
	}

	protected void onResume() {
		super.onResume();
		resumeThread();
	}

	public void resumeThread() {
		running = true;
		if (thread == null) {
			thread = new Thread(this);
			thread.start();
		}
	}

	public void exitGame() {
		running = false;
		try {
			thread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		thread = null;
		System.exit(0);
		activity.finish();
	}

	public synchronized void onUpdate() {
	}

	public synchronized void onDraw(Canvas canvas) {
	}

	public void onSensorChanged(SensorEvent event) {
		if (ready) {
			// Maps sensor axes 0 and 1 to tiltX and tiltY, with signs and order chosen by the
			// requested orientation and the landscape flag. It then reports them relative to baseX
			// and baseY.
			if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				if (landscape) {
					tiltX = -event.values[1];
					tiltY = -event.values[0];
				} else {
					tiltY = event.values[1];
					tiltX = -event.values[0];
				}

			} else {
				if (landscape) {
					tiltY = event.values[1];
					tiltX = -event.values[0];
				} else {
					tiltX = event.values[1];
					tiltY = event.values[0];
				}
			}

			onTilt(new PointF(tiltX - baseX, tiltY - baseY));
		}
		try {
			// Sleeps 16 ms on every event, ready or not, on whichever thread delivers the sensor
			// events.
			Thread.sleep(16);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean onTouch(View v, MotionEvent event) {
		if (ready) {
			onTouchAt(event.getX(), event.getY(), event);
		}
		return true;
	}

	public void drawDebugInfo(Canvas canvas) {
		if (showDebug) {
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setTextSize(dpToPx(20));

			canvas.drawText("Width: " + width + ", Height: " + height, 5,
					dpToPx(20), paint);
			canvas.drawText("default landscape: " + landscape + " Rotation: "
					+ rotation, 5, dpToPx(20) * 2 + 5, paint);
			canvas.drawText("FPS: " + fps + "run_time: " + runTime
					+ "draw_time: " + drawTime, 5, dpToPx(20) * 3 + 5, paint);
		}
	}

	/**
	 * At density 2.0, 20 dp gives 40 px; Math.round handles fractional densities, so at 1.5, 20 dp
	 * gives 30 px.
	 */
	public int dpToPx(int dp) {
		float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		return Math.round(dp * scale);
	}

	public void run() {
		synchronized ("accessibility") {
			while (running) {
				currentTime = SystemClock.elapsedRealtime();
				// A frame runs only after more than 10 ms (1000 / 100) have passed since the last
				// one, capping the loop near 100 frames per second. Otherwise the loop checks the
				// time again at once.
				if (currentTime - lastFrameTime > 1000 / 100) {
					lastFrameTime = SystemClock.elapsedRealtime();
					if (holder.getSurface().isValid()) {

						// Counts frames until more than a second has passed, then publishes the
						// count as fps and restarts it. The frame that publishes is not itself
						// counted.
						if (currentTime - lastFpsTime > 1000) {
							fps = frameCount;
							frameCount = 0;
							lastFpsTime = SystemClock.elapsedRealtime();
						} else {
							frameCount++;
						}

						if (ready) {
							onUpdate();
						}

						// runTime measures the update step and drawTime the lock, draw and post
						// steps, both in milliseconds from lastFrameTime.
						runTime = (int) (SystemClock.elapsedRealtime() - lastFrameTime);

						Canvas canvas = holder.lockCanvas();

						if (ready) {
							onDraw(canvas);
							drawDebugInfo(canvas);

						} else {
							// The first frame only records the size and draws nothing. Until then
							// getWidth and getHeight return 0, so sizes derived from them, such as
							// Block's, are only meaningful from onFirstFrame on.
							width = canvas.getWidth();
							height = canvas.getHeight();
							onFirstFrame();
							ready = true;
						}
						holder.unlockCanvasAndPost(canvas);
						drawTime = (int) (SystemClock.elapsedRealtime() - lastFrameTime)
								- runTime;
					}
				}
			}
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * With decreasing true, a higher score replaces the stored one; otherwise a lower one does. A
	 * stored 0 counts as empty and is replaced, so stored 0 and score 45 saves 45.
	 */
	public void updateRecord(int score, Boolean decreasing,
			String preferenceKey, String textFormat) {
		ScoreStore store = new ScoreStore(this);
		if (decreasing) {
			if (score > store.getScore(textFormat))
				store.saveScore(score, textFormat);
		} else {
			if (score < store.getScore(textFormat)
					|| store.getScore(textFormat) == 0)
				store.saveScore(score, textFormat);
		}
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

}
