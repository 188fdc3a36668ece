/*
 * Runs the game through the Screen callbacks as a three-state machine of MENU, PLAYING and RESULT.
 * onGameStart loads an interstitial ad, and onFirstFrame sizes the pictures and builds every text
 * element from the screen size. After that, onUpdate, onDraw and onTouchAt drive play. Button
 * releases call startGame or showMenu, while tap and onUpdate decide wins and losses and call
 * endGame. endGame stores the record through ScoreStore and starts InterstitialDelayTask. The
 * entry points are synchronized on the game, and tap and endGame are only reached from them, so
 * updates, drawing and touches never interleave.
 */
package com.lorleria.baikuai;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.mobads.j;

import java.util.Arrays;
import java.util.Random;

/**
 * The game: a menu of six modes, the falling rows, and the result with the mode's record. Modes
 * 0, 4 and 5 are timed over 50 dark tiles; 1 and 3 scroll; 2 ends 30 s after the first tap.
 */
public class MainGame extends Screen {
	/**
	 * Static, so isTimed, isScrolling and format read the current mode without an instance; it
	 * also keeps its value across MainGame instances in one process.
	 */
	static int gameMode = 0;
	static final int MENU = 0, PLAYING = 1, RESULT = 2;
	static final String[] MODE_NAMES = { "Classic", "Arcade", "Zen", "Rush" };
	j interstitialAd;
	int state = MENU;
	int score;
	long startTime;
	BlockRowManager rowManager;
	TextElement title, scoreText, resultText, bestText, pressed;
	/**
	 * Slots 0 to 3 hold the four named modes and slots 4 and 5 the picture buttons; onDraw and
	 * onTouchAt walk all six, so none may stay null.
	 */
	TextElement[] menuButtons = new TextElement[6];
	TextElement[] resultButtons = new TextElement[2];
	Paint linePaint = new Paint();

	@Override
	public void onGameStart() {
		interstitialAd = new j(this, "YOUR_AD_PLACE_ID");
		interstitialAd.a(new InterstitialAdListener(this));
		interstitialAd.b();
	}

	/**
	 * Scales the pictures to one block, since Block.drawImage draws them as they are, and lays
	 * out the menu and result elements.
	 */
	@Override
	public void onFirstFrame() {
		int w = getWidth();
		int h = getHeight();
		int blocksPerRow = getResources().getInteger(R.integer.blocks_per_row);
		int blockWidth = w / blocksPerRow;
		// Height uses the same divisor as width, so blocksPerRow tiles stack to the full height:
		// on 480x800 with 4 per row, each tile is 120 by 200.
		int blockHeight = h / blocksPerRow;
		monkey1Bitmap = Bitmap.createScaledBitmap(monkey1Bitmap, blockWidth, blockHeight, true);
		monkey2Bitmap = Bitmap.createScaledBitmap(monkey2Bitmap, blockWidth, blockHeight, true);
		monkey3Bitmap = Bitmap.createScaledBitmap(monkey3Bitmap, blockWidth, blockHeight, true);
		monkey4Bitmap = Bitmap.createScaledBitmap(monkey4Bitmap, blockWidth, blockHeight, true);
		whiteBitmap = Bitmap.createScaledBitmap(whiteBitmap, blockWidth, blockHeight, true);
		xiaozhuBitmap = Bitmap.createScaledBitmap(xiaozhuBitmap, blockWidth, blockHeight, true);
		touchBitmap = Bitmap.createScaledBitmap(touchBitmap, blockWidth, blockHeight, true);

		title = new TextElement("Tap the Dark Tiles", 32, Typeface.DEFAULT_BOLD, Color.BLACK,
				w / 8, h / 16, this, false);
		for (int i = 0; i < MODE_NAMES.length; i++) {
			menuButtons[i] = new TextElement(MODE_NAMES[i], 24, Typeface.DEFAULT_BOLD,
					Color.WHITE, w / 4, h / 5 + i * h / 8, h / 10, w / 2, Color.BLACK, this, false);
		}
		// Overwrites nothing, because the loop stopped at MODE_NAMES.length, which is 4; these two
		// picture buttons, a quarter width each, sit side by side at 7/10 of the height.
		menuButtons[4] = new TextElement(new AnimatedSprite(monkey4Bitmap, w / 4), w / 4,
				h * 7 / 10, this, false);
		menuButtons[5] = new TextElement(new AnimatedSprite(monkey1Bitmap, w / 4), w / 2,
				h * 7 / 10, this, false);
		scoreText = new TextElement("", 32, Typeface.DEFAULT_BOLD, Color.RED, w / 2, h / 32,
				this, false);
		resultText = new TextElement("", 32, Typeface.DEFAULT_BOLD, Color.WHITE, 0, h / 4,
				h / 8, w, Color.DKGRAY, this, false);
		bestText = new TextElement("", 24, Typeface.DEFAULT_BOLD, Color.WHITE, 0, h * 3 / 8,
				h / 8, w, Color.DKGRAY, this, false);
		resultButtons[0] = new TextElement("Retry", 24, Typeface.DEFAULT_BOLD, Color.WHITE,
				w / 16, h / 2 + h / 16, h / 10, w * 3 / 8, Color.BLACK, this, false);
		resultButtons[1] = new TextElement("Menu", 24, Typeface.DEFAULT_BOLD, Color.WHITE,
				w * 9 / 16, h / 2 + h / 16, h / 10, w * 3 / 8, Color.BLACK, this, false);
		linePaint.setColor(Color.GRAY);
		// An empty manager, so that startGame has one to set up on the first button press.
		rowManager = new BlockRowManager(this, new int[0][], 0);
	}

	static boolean isTimed() {
		// Modes 0, 4 and 5: the game ends on the 50th dark tile, and results are milliseconds.
		return gameMode == 0 || gameMode >= 4;
	}

	static boolean isScrolling() {
		// Modes 1 and 3: rows move every frame, and a dark tile leaving the bottom loses. Mode 2
		// is neither timed nor scrolling.
		return gameMode == 1 || gameMode == 3;
	}

	/**
	 * A new pattern of 50 rows, each with its one dark tile at a random column. Step modes move a
	 * row in 4 frames; Arcade scrolls a row in 30 frames, and Rush twice as fast.
	 */
	synchronized void startGame(int mode) {
		gameMode = mode;
		int blocksPerRow = getResources().getInteger(R.integer.blocks_per_row);
		int[][] pattern = new int[50][blocksPerRow];
		Random random = new Random();
		for (int[] row : pattern) {
			Arrays.fill(row, Block.WHITE_INDEX);
			// Exactly one dark tile per row; every other cell is white.
			row[random.nextInt(blocksPerRow)] = Block.BLACK_INDEX;
		}
		int blockHeight = getHeight() / blocksPerRow;
		// Integer division: with blockHeight 200, step modes move 50 px a frame, Arcade 200 / 30 =
		// 6 px and Rush 12. Dividing before doubling makes Rush exactly twice Arcade even when a
		// remainder is dropped.
		rowManager.speed = !isScrolling() ? blockHeight / 4 : blockHeight / 30 * (mode == 3 ? 2 : 1);
		rowManager.setPattern(pattern);
		// Only the non-timed modes loop, since the timed ones stop at the 50th tile.
		rowManager.setLooping(!isTimed());
		rowManager.reset();
		// A zero score also keeps the clock stopped and onUpdate's end checks idle until the first
		// tap.
		score = 0;
		state = PLAYING;
	}

	synchronized void showMenu() {
		state = MENU;
	}

	/**
	 * Records the result: a won timed game keeps the smaller time, other modes the larger tile
	 * count; a lost timed game records nothing. The interstitial ad may follow.
	 */
	void endGame(boolean won) {
		state = RESULT;
		String key = String.valueOf(gameMode);
		// A timed result counts from the first tap, not from startGame.
		int result = isTimed() ? (int) (SystemClock.elapsedRealtime() - startTime) : score;
		if (won || !isTimed()) {
			updateRecord(result, !isTimed(), key, key);
		}
		resultText.text = won || !isTimed() ? format(result) : "Failed";
		// Read back after the update, so it shows the record with this game included.
		bestText.text = "Best: " + format(new ScoreStore(this).getScore(key));
		// Runs on its own thread because endGame is called inside the game's lock, from onUpdate
		// or onTouchAt; whatever the task waits for does not hold up frames or touches.
		new Thread(new InterstitialDelayTask(this)).start();
	}

	static String format(int value) {
		// For example, 12345 ms shows as 12.345" and 0 shows as 0.0"; untimed modes show the plain
		// count.
		return isTimed() ? value / 1000f + "\"" : String.valueOf(value);
	}

	@Override
	public synchronized void onUpdate() {
		if (state == MENU) {
			return;
		}
		// Rows keep moving in RESULT too, so a lost row can settle after alignRows.
		rowManager.update();
		// Before the first tap, nothing can end the game.
		if (state != PLAYING || score == 0) {
			return;
		}
		// In Zen, the 30000 ms count starts at the first tap.
		if (gameMode == 2 && SystemClock.elapsedRealtime() - startTime >= 30000) {
			endGame(true);
		} else if (isScrolling()) {
			for (Block[] row : rowManager.rows) {
				for (Block block : row) {
					// A dark tile whose bottom edge has gone below the screen was missed: it turns
					// red and the game is lost.
					if (block.colorIndex == Block.BLACK_INDEX
							&& block.y + block.getBlockHeight() > getHeight()) {
						block.setRed();
						rowManager.alignRows();
						endGame(false);
						return;
					}
				}
			}
			// Scrolling modes advance their rows here; step modes advance them in tap.
			if (rowManager.hasReachedTarget()) {
				rowManager.updateRows();
			}
		}
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		canvas.drawColor(Color.WHITE);
		if (state == MENU) {
			title.draw(canvas);
			for (TextElement button : menuButtons) {
				button.draw(canvas);
			}
			return;
		}
		rowManager.drawRows(canvas);
		rowManager.drawGridLines(canvas, linePaint);
		if (state == PLAYING) {
			// Before the first tap, a timed mode shows 0.0".
			scoreText.text = format(isTimed() && score > 0
					? (int) (SystemClock.elapsedRealtime() - startTime) : score);
			scoreText.draw(canvas);
		} else {
			resultText.draw(canvas);
			bestText.draw(canvas);
			for (TextElement button : resultButtons) {
				button.draw(canvas);
			}
		}
	}

	@Override
	public synchronized void onTouchAt(float x, float y, MotionEvent event) {
		if (state == PLAYING) {
			// Only ACTION_DOWN taps, so moves and the finger's release do nothing during play.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tap(event);
			}
			return;
		}
		TextElement[] buttons = state == MENU ? menuButtons : resultButtons;
		for (int i = 0; i < buttons.length; i++) {
			// A down highlights the button under the finger and remembers it. The matching up
			// clears the highlight and acts only if the finger is still over that button, so
			// sliding off cancels the press.
			if (event.getAction() == MotionEvent.ACTION_DOWN && buttons[i].isTouched(event)) {
				pressed = buttons[i];
				pressed.setColorFilter(Color.YELLOW);
			} else if (event.getAction() == MotionEvent.ACTION_UP && buttons[i] == pressed) {
				pressed.clearColorFilter();
				pressed = null;
				if (!buttons[i].isTouched(event)) {
					return;
				}
				// Result slot 1 is Menu and slot 0 replays gameMode; on the menu, the slot index
				// is the mode number.
				if (state == RESULT && i == 1) {
					showMenu();
				} else {
					startGame(state == MENU ? i : gameMode);
				}
				return;
			}
		}
	}

	/**
	 * Only the dark tile of the lowest row that still has one counts; a white tile loses.
	 */
	void tap(MotionEvent event) {
		Block next = null;
		// Rows are walked lowest first, so next becomes the dark tile of the lowest row that still
		// has one. Every white tile in all rows is checked before the tap can count.
		for (Block[] row : rowManager.rows) {
			for (Block block : row) {
				if (next == null && block.colorIndex == Block.BLACK_INDEX) {
					next = block;
				}
				if (block.colorIndex == Block.WHITE_INDEX && block.isTouched(event)) {
					block.setRed();
					endGame(false);
					return;
				}
			}
		}
		// A dark tile in a higher row, an already grey tile or an empty spot is ignored.
		if (next == null || !next.isTouched(event)) {
			return;
		}
		next.setGrey();
		// The first tap starts the clock, so a timed game measures the 49 gaps between tap 1 and
		// tap 50.
		if (score++ == 0) {
			startTime = SystemClock.elapsedRealtime();
		}
		// Step modes move one row per good tap.
		if (!isScrolling()) {
			rowManager.updateRows();
		}
		if (isTimed() && score == 50) {
			endGame(true);
		}
	}

	/**
	 * Not synchronized: exitGame waits for the frame thread, which may be waiting for this lock.
	 */
	@Override
	public void onBackKey() {
		// From the menu, back exits the game; anywhere else it returns to the menu and leaves the
		// rows as they were.
		if (state == MENU) {
			exitGame();
		} else {
			showMenu();
		}
	}
}
