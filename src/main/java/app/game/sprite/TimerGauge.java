/*
 * Counts down whole seconds on a background Timer and draws the remaining seconds as zooming digit
 * images, plus a pie sweep over one of three slots along the bottom of the screen. start schedules
 * GaugeTickTask every 10 ms, and that task advances time and the sweep, takes one second off each
 * 1000 ms, calls reset to restart the zoom and sets timeUp at zero. The game loop must call tick
 * to run zoom steps and act on timeUp, and draw to paint. setPaused stops the task from advancing.
 */
package app.game.sprite;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;

import java.util.Timer;

import game.yiqibababa.huale.GameView;

public final class TimerGauge {
	final float barHeight;
	RectF[] innerRects;
	RectF[] outerRects;
	public int state;
	final float outerRadius;
	/**
	 * The seconds number is drawn at this point, and the zoom pivots barHeight / 2 below it.
	 */
	final float[] center = { 270F, 85F };
	float zoomScale;
	final float maxZoom;
	final float minZoom;
	int zoomTicks;
	final float shrinkFactor;
	final float growFactor;
	final int startIndex;
	int secondsLeft;
	final float startAngle;
	float sweepAngle;
	float sweepStep;
	int elapsedMs;
	int arcIndex;
	float[][] centers;
	boolean zooming;
	boolean shrinking;
	/**
	 * volatile because the timer thread sets it and tick reads and clears it on the game thread.
	 */
	volatile boolean timeUp;
	boolean arcVisible;
	int slotId;
	Timer timer;
	GameView game;
	boolean paused;
	public static int STATE_IDLE = 1;
	public static int STATE_RUNNING = 2;
	float[][] digitRects;

	public TimerGauge(GameView game) {
		startIndex = 0;
		maxZoom = 1.5F;
		minZoom = 0.6F;
		shrinkFactor = 0.95F;
		growFactor = 1.05F;
		startAngle = -90.0F;
		barHeight = 99.0F;
		outerRadius = 70.0F;

		this.game = game;
		state = STATE_IDLE;
		init();
	}

	private void init() {
		digitRects = new float[10][4];
		// Row i is the source rectangle {x, y, width, height} of digit i in the countdown image,
		// each 99 high.
		digitRects[startIndex] = new float[] { 8.0F, 11.0F, 90.0F, barHeight };
		digitRects[startIndex + 1] = new float[] { 104.0F, 11.0F, 61.0F,
				barHeight };
		digitRects[startIndex + 2] = new float[] { 170.0F, 11.0F, 92.0F,
				barHeight };
		digitRects[startIndex + 3] = new float[] { 268.0F, 11.0F, 89.0F,
				barHeight };
		digitRects[startIndex + 4] = new float[] { 361.0F, 11.0F, 95.0F,
				barHeight };
		digitRects[startIndex + 5] = new float[] { 8.0F, 129.0F, 86.0F,
				barHeight };
		digitRects[startIndex + 6] = new float[] { 100.0F, 129.0F, 87.0F,
				barHeight };
		digitRects[startIndex + 7] = new float[] { 194.0F, 129.0F, 84.0F,
				barHeight };
		digitRects[startIndex + 8] = new float[] { 278.0F, 129.0F, 97.0F,
				barHeight };
		digitRects[startIndex + 9] = new float[] { 377.0F, 129.0F, 86.0F,
				barHeight };
		arcVisible = false;
		// Three slot centres at y 880, 158 apart; slotId picks one. Each outer rectangle bounds a
		// circle of radius 70.
		centers = new float[3][2];
		centers[0] = new float[] { 112F, 880F };
		centers[1] = new float[] { 270F, 880F };
		centers[2] = new float[] { 428F, 880F };
		outerRects = new RectF[3];
		for (int i = 0; i < outerRects.length; i++) {
			outerRects[i] = new RectF(centers[i][0] - outerRadius, centers[i][1]
					- outerRadius, centers[i][0] + outerRadius, centers[i][1]
					+ outerRadius);
		}
		innerRects = new RectF[3];
		// Inner squares use radius 50 with the bottom widened by 1 px; they clip the radius-70 pie
		// so it fills the square.
		for (int i = 0; i < innerRects.length; i++)
			innerRects[i] = new RectF(centers[i][0] - (outerRadius - 20F),
					centers[i][1] - (outerRadius - 20F), centers[i][0]
							+ (outerRadius - 20F),
					centers[i][1] + (outerRadius - 20F) + 1F);
		timeUp = false;
		zooming = false;
	}

	/**
	 * Run by start and by the task each second, so the number pops at 1.5 then settles every
	 * second.
	 */
	public final void reset() {
		zooming = true;
		zoomTicks = 0;
		elapsedMs = 0;
		shrinking = true;
		zoomScale = maxZoom;
	}

	public final void start(int seconds, int slot) {
		paused = false;
		slotId = slot;
		// Cancels any earlier timer so a restart does not leave a second task changing the same
		// fields.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		timer = new Timer();
		secondsLeft = seconds;
		elapsedMs = 0;
		arcVisible = true;
		arcIndex = slotId;
		// With 30 seconds the step is 360 / 3000 = 0.12 degrees per 10 ms tick, so the sweep
		// climbs from -360 to 0 over 3000 ticks, as the countdown ends.
		sweepStep = 360F / (secondsLeft * 100);
		sweepAngle = -360F;
		timeUp = false;
		reset();
		// The 10 ms delay and period match the 10 ms the task adds to elapsedMs per run.
		timer.scheduleAtFixedRate(new GaugeTickTask(this), 10L, 10L);
		state = STATE_RUNNING;
	}

	public final void draw(Canvas paramCanvas) {
		if (state == STATE_RUNNING) {
			if (secondsLeft > 0) {
				if (zooming) {
					paramCanvas.save();
					paramCanvas.scale(zoomScale, zoomScale, center[0],
							center[1] + barHeight / 2);
					game.utils.drawNumberCentered(digitRects,
							game.imageCaches.dudjsCache.dudjsImage,
							secondsLeft, center[0], center[1], paramCanvas);
					paramCanvas.restore();
				} else {
					game.utils.drawNumberCentered(digitRects,
							game.imageCaches.dudjsCache.dudjsImage,
							secondsLeft, center[0], center[1], paramCanvas);
				}
				// Negative sweeps from -90 draw a pie that shrinks toward the top as sweepAngle
				// rises; once it passes 0 the pie is no longer drawn.
				if ((arcVisible) && (sweepAngle <= 0F)) {
					game.paint.setColor(-1358954496);
					game.paint.setAntiAlias(true);
					paramCanvas.clipRect(innerRects[arcIndex],
							Region.Op.REPLACE);
					paramCanvas.drawArc(outerRects[arcIndex], startAngle,
							sweepAngle, true, game.paint);
					// Puts the clip back to the full 540 by 960 screen and resets the paint,
					// dropping the colour so later draws start from a default antialiased paint.
					paramCanvas.clipRect(0.0F, 0.0F, 540F, 960F,
							Region.Op.REPLACE);
					game.paint.reset();
					game.paint.setAntiAlias(true);
				}
			}
		}
	}

	public final void setPaused(boolean paused) {
		this.paused = paused;
	}

	/**
	 * Must run each frame: the task only flags timeUp, so stopping the timer and challenge-screen
	 * cleanup happen here on the game thread.
	 */
	public final void tick() {
		if (state == STATE_RUNNING) {
			if (timeUp) {
				if (timer != null) {
					timer.cancel();
					timer = null;
					state = STATE_IDLE;
				}
				game.challengeScreen.stopMusic();
				arcVisible = false;
				game.challengeScreen.clearSelections();
				// slotId picks the itemLocked entry and the slot-specific cleanup, so it must be 0
				// to 2.
				game.challengeScreen.itemLocked[slotId] = 0;
				timeUp = false;
				if (slotId == 0) {
					game.challengeScreen.clearFlag();
				}
				if (slotId == 2) {
					game.challengeScreen.stopCountdown();
					game.challengeScreen.enablePeriodic();
				}
			}
			// The zoomTicks check passes on every call, so the zoom steps each tick: 1.5 times
			// 0.95 drops below 0.6 after 18 steps and clamps there, then 1.05 per step passes 1.0
			// after 11 more and ends the zoom.
			if ((zooming) && (zoomTicks++ >= 0)) {
				if (shrinking) {
					zoomScale *= shrinkFactor;
					if (zoomScale < minZoom) {
						zoomScale = minZoom;
						shrinking = false;
					}
				} else {
					zoomScale *= growFactor;
					if (zoomScale > 1.0F) {
						zoomScale = 1.0F;
						zooming = false;
					}
				}
				zoomTicks = 0;
			}
		}
	}
}
