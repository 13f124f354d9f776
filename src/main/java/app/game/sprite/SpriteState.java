/*
 * Holds a sprite's bitmap, position, speed, physics values, score position and flags as public
 * fields for other code to fill; the constructor only stores the view, sets stage 1 and clears
 * paused.
 */
package app.game.sprite;

import android.graphics.Bitmap;
import game.yiqibababa.huale.GameView;

public final class SpriteState {
	// sprite image
	public Bitmap bitmap;
	
	// sprite position
	public float[] positions;
	public float startX;
	public float startY;
	
	public float speedX;
	public float speedY;
	public float friction;
	public float gravity;
	
	public float scoreX;
	public float scoreY;
	
	public int hits;
	
	public float maxSpeed;
	
	public boolean visible;
	
	public boolean active;
	
	public boolean paused;
	
	public int stage;

	public int launchAngle;

	public boolean landed;
	
	public GameView game;
	
	final int hitFrames = 50;
	final int levelFrames = 70;
	final int bonusFrames = 110;
	final float hitScale = 1.8f;
	final int minLevel = 0;
	final int maxLevel = 70;
	final float fadeRate = 0.3f;
	
	public SpriteState(GameView game) {
		this.game = game;
		this.stage = 1;
		this.paused = false;
	}
}
