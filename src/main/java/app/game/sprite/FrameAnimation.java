/*
 * Plays an eight-frame button-text animation once at position while state is 2 and playing is set;
 * advance steps frames and ends the run, and draw paints the current frame centred on position.
 */
package app.game.sprite;

import android.graphics.Canvas;

import app.draw.GameUtil;
import game.yiqibababa.huale.GameView;

public final class FrameAnimation {
	GameView game;
	public int state;
	public boolean playing;
	public float[] position;
	public int frameIndex;
	public int frameTicks;
	final int maxTicks = 6;

	public FrameAnimation(GameView game) {
		this.game = game;
		state = 1;
		playing = false;
	}

	public final void advance() {
		if (state == 2 && playing) {
			// The check uses the value before incrementing, so each frame is held for 7 calls
			// (ticks 0 to 6).
			if (frameTicks++ >= maxTicks) {
				++frameIndex;
				// stop on the last of the 8 frames
				if (frameIndex >= 8) {
					// After the eighth frame the index stays on 7 and the animation ends by
					// returning to state 1.
					frameIndex = 7;
					playing = false;
					state = 1;
				}
				frameTicks = 0;
			}
		}
	}

	public final void draw(Canvas paramCanvas) {
		if (state == 2 && playing) {
			// Keeps the index within the eight buttonTexts images before drawing.
			if (GameUtil.inRange(frameIndex, 0, 7)) {
				paramCanvas.drawBitmap(
						game.imageCaches.buttonCache.buttonTexts[frameIndex],
						position[0]
								- game.imageCaches.buttonCache.buttonTexts[frameIndex]
										.getWidth() / 2,
						position[1]
								- game.imageCaches.buttonCache.buttonTexts[frameIndex]
										.getHeight() / 2,
						game.paint);
			}
		}
	}
}
