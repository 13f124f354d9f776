/*
 * Animates a stretch-and-shrink of one bitmap when the static sliding flag is set and trigger is
 * called. trigger starts growth and launches particle children, update steps the scales and every
 * child each frame, draw paints the stretched bitmap, and drawChildren paints the particles
 * separately, so callers control their layering.
 */
package app.game.sprite;

import android.graphics.Canvas;

import app.draw.GameUtil;
import game.yiqibababa.huale.GameView;

/**
 * Draws one bitmap that stretches from its bottom-centre pivot and owns 30 ParticleBurst children.
 */
public final class BounceGroup {
	ParticleBurst[] children;
	float centerX;
	float centerY;
	float pivotX;
	float pivotY;
	GameView game;
	float[] position;
	boolean saved;
	float scaleX;
	float scaleY;
	boolean animating;
	boolean triggered;
	boolean growing;
	int stepCounter;
	final int childCount = 30;
	final int initialCount = 1;
	final float growStep = 1.05F;
	final float maxScale = 1.8F;
	final float shrinkStep = 0.9F;
	final float spreadGrow = 1.03F;
	final float maxSpread = 1.5F;
	final float spreadShrink = 0.94F;
	public static boolean sliding;

	public BounceGroup(GameView game) {
		this.game = game;
		init();
	}

	// launches 3 to 5 children, each from the first child in state 2
	private void activateRandomChildren() {
		int i = GameUtil.randomInt(3, 5);
		int j = 0;
		while (j < i) {
			for (int k = 0; k < childCount; ++k)
				if (children[k].state == 2) {
					children[k].spawn(centerX, centerY, 1);
					break;
				}
			++j;
		}
	}

	/**
	 * Places the bitmap at y 274 (945 - 671). The pivot is its bottom centre, and centerX/centerY
	 * mark its top centre, where children spawn.
	 */
	private void init() {
		position = new float[2];
		position[0] = 0F;
		position[1] = 945F - 671F;
		pivotX = position[0] + game.imageCaches.starCache.icon.getWidth() / 2;
		pivotY = position[1] + game.imageCaches.starCache.icon.getHeight();
		centerX = pivotX;
		centerY = pivotY - game.imageCaches.starCache.icon.getHeight();
		children = new ParticleBurst[childCount];
		for (int i = 0; i < childCount; ++i)
			children[i] = new ParticleBurst(game);
		saved = false;
		animating = false;
		triggered = false;
		sliding = false;
	}

	public final void update() {
		// stepCounter is 0 right after trigger, so the first update skips and raises it to 1; the
		// next update steps and resets it to 0. Scales therefore change on every second update.
		if ((animating) && (stepCounter++ > 0)) {
			if (growing) {
				// At 1.05 per step, scaleY passes 1.8 after 13 steps and is clamped, while scaleX
				// stops at 1.5.
				scaleY *= growStep;
				if (scaleY >= maxScale) {
					scaleY = maxScale;
					growing = false;
				}
				scaleX *= spreadGrow;
				if (scaleX >= maxSpread) {
					scaleX = maxSpread;
				}
			} else {
				// Shrinking by 0.9 per step, reaching 1 ends the animation and clears triggered,
				// so a later trigger starts afresh.
				scaleY *= shrinkStep;
				if (scaleY <= 1F) {
					scaleY = 1F;
					animating = false;
					triggered = false;
				}
				scaleX *= spreadShrink;
				if (scaleX <= 1F) {
					scaleX = 1F;
				}
			}
			stepCounter = 0;
		}
		for (int i = 0; i < childCount; ++i) {
			children[i].update();
		}
	}

	public final void draw(Canvas paramCanvas) {
		if (animating) {
			paramCanvas.save();
			paramCanvas.scale(scaleX, scaleY, pivotX, pivotY);
			// saved makes sure restore runs only after a matching save.
			saved = true;
		}
		paramCanvas.drawBitmap(game.imageCaches.starCache.icon, position[0],
				position[1], game.paint);
		if (saved) {
			paramCanvas.restore();
			saved = false;
		}
	}

	public final void trigger() {
		// While already triggered, a set sliding flag restarts growth from the current scale and
		// spawns more children, but leaves sliding set.
		if (triggered) {
			if (sliding) {
				growing = true;
				activateRandomChildren();
			}
		} else if (sliding) {
			// The first trigger resets both scales to 1 and clears sliding, so the next trigger
			// needs sliding set again.
			triggered = true;
			animating = true;
			stepCounter = 0;
			growing = true;
			scaleY = 1F;
			scaleX = 1F;
			activateRandomChildren();
			sliding = false;
		}
	}
	
	public final void drawChildren(Canvas paramCanvas) {
		for (int i = 0; i < childCount; ++i) {
			children[i].draw(paramCanvas);
		}
	}
}
