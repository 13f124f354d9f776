/*
 * Draws a label followed by a number, both cut from one image, at x, y with a given alpha while in
 * state 2. The label region and per-digit source regions sit in digitRects, and drawing the number
 * is passed to game.utils.drawNumber.
 */
package app.game.sprite;

import android.graphics.Canvas;

import app.draw.GameUtil;
import game.yiqibababa.huale.GameView;

public final class ScoreText {
	public int alpha;
	public float x;
	public float y;
	public int value;
	public int tick;
	public float[] target;
	public float[][] digitRects;
	GameView game;
	public int state;
	public boolean rising;
	final float digitWidth = 50F;
	final int minValue = 0;
	final float spacing = 2;
	final int maxDigits = 10;

	public ScoreText(GameView game) {
		this.game = game;
		state = 1;
		rising = false;
		// Row i for i 0 to 9 is the source rectangle of digit i in lianjiImage as {x, y, width,
		// height}, with every digit 35 high; row 10 is the 141 by 40 label at the image origin.
		digitRects = new float[11][4];
		digitRects[0] = new float[] { 136.0F, 45.0F, 23.0F, 35.0F };
		digitRects[1] = new float[] { 186.0F, 45.0F, 16.0F, 35.0F };
		digitRects[2] = new float[] { 82.0F, 45.0F, 25.0F, 35.0F };
		digitRects[3] = new float[] { 161.0F, 45.0F, 23.0F, 35.0F };
		digitRects[4] = new float[] { 0.0F, 45.0F, 26.0F, 35.0F };
		digitRects[5] = new float[] { 171.0F, 3.0F, 26.0F, 35.0F };
		digitRects[6] = new float[] { 27.0F, 45.0F, 26.0F, 35.0F };
		digitRects[7] = new float[] { 55.0F, 45.0F, 25.0F, 35.0F };
		digitRects[8] = new float[] { 143.0F, 3.0F, 26.0F, 35.0F };
		digitRects[9] = new float[] { 109.0F, 45.0F, 24.0F, 35.0F };
		digitRects[10] = new float[]{0, 0,141,40};
		
	}

	public final void draw(Canvas paramCanvas) {
		if (state == 2) {
			// Alpha applies to both the label and the digits and is reset to 255 afterwards for
			// other users of the shared paint.
			game.paint.setAlpha(alpha);
			GameUtil
					.drawTileRegion(
							game.imageCaches.lianjiCache.lianjiImage,
							paramCanvas,
							game.paint,  x, y, digitRects[10][0],
							digitRects[10][1], digitRects[10][2],
							digitRects[10][3]);
			// The number starts where the label ends, at x plus the label width of 141, and
			// 2 px lower.
			game.utils.drawNumber(digitRects,
					game.imageCaches.lianjiCache.lianjiImage, value,
					x + digitRects[10][2], y + 2, paramCanvas);
			game.paint.setAlpha(255);
		}
	}
}
