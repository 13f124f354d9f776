/*
 * Draws a fixed break image at position with a chosen alpha while in state 2.
 */
package app.game.sprite;

import android.graphics.Canvas;

import game.yiqibababa.huale.GameView;

public final class FadeSprite {
	final float fadeDistance = 50F;
	final int minAlpha = 0;
	final float alphaStep = 1F;
	final float speed = 5F;
	public float[] target;
	public int alpha;
	public int state;
	public float[] position;
	public int tick;
	public GameView game;
	public boolean moving;

	public FadeSprite(GameView game) {
		this.game = game;
		state = 1;
		moving = false;
	}

	public final void draw(Canvas paramCanvas) {
		if (state == 2) {
			// Alpha is set on the shared game paint and put back to 255 afterwards so later draws
			// using it stay opaque.
			game.paint.setAlpha(alpha);
			paramCanvas.drawBitmap(game.imageCaches.breakCache.lianjiBreakImage, position[0],
					position[1], game.paint);
			game.paint.setAlpha(255);
		}
	}
}
