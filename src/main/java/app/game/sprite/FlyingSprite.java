/*
 * Holds the state of one sprite launched from the bottom of the screen: init places it at startX,
 * y 480, clears its flags and starts a countdown of frames through launch.
 */
package app.game.sprite;

import android.graphics.Bitmap;

import game.yiqibababa.huale.GameView;

public final class FlyingSprite {
	public float travel;
	public int state;
	final int stateIdle = 1;
	final int stateActive = 2;
	final int startFrame = 0;
	public int frameCount;
	public float[] position;
	public int duration;
	public int elapsed;
	public boolean dropped;
	public boolean scored;
	public boolean counted;
	public boolean bounced;
	public boolean paused;
	public int pauseFrames;
	public Bitmap bitmap;
	final float gravity = 2F;
	final float friction = 0.92F;
	final int maxFrames = 120;
	final int startOffset = 0;
	public float[][] trail;
	public int slot;
	public boolean launched;
	final float bounceSpeed = 2.5F;
	final float bounceScale = 1.08F;
	final int maxBounces = 3;
	public int bonusPoints;
	public int phase;
	public boolean released;
	public GameView game;
	public Bitmap altBitmap;
	public float progress;
	public int flightFrames;

	public FlyingSprite(GameView game) {
		// Begins in the active state, but position stays null until init is called.
		state = stateActive;
		this.game = game;
		reset();
	}

	/**
	 * Clears all seven progress flags, so a reused sprite starts its run with nothing marked.
	 */
	public final void reset() {
		launched = false;
		counted = false;
		scored = false;
		bounced = false;
		dropped = false;
		paused = false;
		released = false;
	}

	/**
	 * Starts a run of frames frames with elapsed at 0; other code advances elapsed.
	 */
	public final void launch(int frames) {
		launched = true;
		elapsed = 0;
		duration = frames;
	}

	public final void init(Bitmap bitmap, float startX, int frames) {
		phase = 1;
		position = new float[2];
		position[0] = startX;
		position[1] = 480F;
		this.bitmap = bitmap;
		reset();
		// Calls reset before launch, so the flags are cleared before launched is set to true.
		launch(frames);
	}
}
