/*
 * Draws one fixed icon at position with its top-left corner there, while in state 2.
 */
package app.game.sprite;

import android.graphics.Canvas;

import game.yiqibababa.huale.GameView;

public final class ImageActor {
	public boolean visible;
	public int state;
	GameView game;
	public float[] position;
	public float[] origin;
	public int frame;
	final int maxStep = 1;
	final float stepSize = 4F;
	final float maxOffset = 100F;

	public ImageActor(GameView game) {
		this.game = game;
		state = 1;
		visible = false;
	}

	public final void draw(Canvas paramCanvas) {
		// visible is not consulted here; only state decides whether the icon is drawn.
		if (state == 2) {
			paramCanvas.drawBitmap(
					game.imageCaches.iconCache.icon, position[0],
					position[1], game.paint);
		}
	}
}
