/*
 * Draws a bitmap anchored at its bottom centre when in state 2; most of its public fields are set
 * and read only by other code.
 */
package app.game.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import game.yiqibababa.huale.GameView;

public final class BitmapSprite {
	public float startX;
	public float startY;
	public float speedX;
	public float speedY;
	public float time;
	public float[] position;
	public float flightTime;
	public boolean flying;
	public int state;
	public int tick;
	public GameView game;
	Bitmap bitmap;
	final float baseX = 405F;
	final float baseY = 84F;
	final float maxScale = 1.5F;
	final int step = 1;
	final float fadeStep = 0.5F;

	public BitmapSprite(GameView game, Bitmap bitmap) {
		this.game = game;
		this.bitmap = bitmap;
		state = 1;
		flying = false;
	}

	public final void draw(Canvas canvas) {
		if (state == 2) {
			// Centres the bitmap horizontally on position[0], using integer half-width, and puts
			// its bottom edge at position[1]; position must be set before state becomes 2.
			canvas.drawBitmap(bitmap, position[0] - bitmap.getWidth() / 2,
					position[1] - bitmap.getHeight(), game.paint);
		}
	}
}
