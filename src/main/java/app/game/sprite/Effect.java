/*
 * Holds public state for one effect; beyond setting game and an initial state of 1 it has no
 * behaviour, so all frame, motion, scale and flag handling is done by code elsewhere that reads
 * and writes these fields.
 */
package app.game.sprite;

import android.graphics.Bitmap;

import game.yiqibababa.huale.GameView;

public final class Effect {
	public Bitmap[] frames;
	public Effect(GameView game) {
		this.game = game;
		state = 1;
	}

	public GameView game;
	/**
	 * Starts at 1; the other sprites in this package draw only when state is 2.
	 */
	public int state;
	public int frameIndex;
	public int frameTick;
	public float[] xPositions;
	public float[] yPositions;
	public float[] velocityX;
	public float[] velocityY;
	public float scale;
	public boolean hidden;
	public boolean paused;
	public boolean finished;
	public boolean active;
	public int repeatCount;
	final int startFrame = 0;
	final float maxSpeed = 5F;
	final float minScale = 0.5F;
	final float growFactor = 1.2F;
	final float scaleStep = 1.02F;
	final float friction = 0.99F;
	final int lifeFrames = 100;
	final int fadeFrames = 50;
	final int delay = 0;
	final float baseScale = 1F;
	public boolean visible;
	public float progress;
	public boolean looping;
	public float[] position;
	public float[] startPos;
	public float[] upPos;
	public float[] downPos;
	public boolean rising;
	public boolean holding;
	public boolean fadingOut;
	public boolean spinning;
	public boolean spinEnabled;
	public boolean scaling;
	public int holdCount;
	public int spinCount;
	public float angle;
}
