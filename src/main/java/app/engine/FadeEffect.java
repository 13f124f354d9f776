/*
 * Iris-style screen transition: a randomly chosen mask bitmap is drawn scaled about the screen
 * centre (270, 480), and everything outside it is painted black. startFadeIn grows the scale from
 * 0.05 by 6% per update up to 18 and then sets fadeInDone; startFadeOut shrinks it from 18 by 6%
 * per update down to 0.05 and then sets fadeOutDone. The done flags are static, so other code
 * polls them without holding the instance.
 */
package app.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import app.draw.GameUtil;
import game.yiqibababa.huale.GameView;

public final class FadeEffect {
	final int initialFrame = 0;
	final float growFactor = 1.06f;
	final float shrinkFactor = 0.94f;
	final float minScale = 0.05f;
	Bitmap image;
	public static boolean fadeInDone;
	public static boolean fadeOutDone;
	float[] pos;
	float scale;
	float maxScale;
	boolean fadingIn;
	boolean fadingOut;
	int frame;
	GameView game;

	public FadeEffect(GameView game) {
		this.game = game;
		pos = new float[2];
		pos[0] = 190;
		pos[1] = 400;
		maxScale = 18.0f;
		fadingIn = false;
		fadingOut = false;
	}

	public final void startFadeOut() {
		fadeInDone = false;
		fadeOutDone = false;
		fadingIn = false;
		fadingOut = true;
		frame = 0;
		scale = maxScale;
		// Inclusive 0 to 5, so maskImages.masks needs at least 6 entries.
		int idx = GameUtil.randomInt(0, 5);
		image = game.maskImages.masks[idx];
	}

	public final void draw(Canvas canvas) {
		// With neither transition running, the whole canvas is black.
		if (!fadingIn && !fadingOut) {
			canvas.drawColor(Color.BLACK);
		} else {
			canvas.save();
			canvas.scale(scale, scale, 270, 480);
			// Black out everything around the scaled image.
			game.paint.setColor(Color.BLACK);
			// The four rectangles use huge bounds so they still cover the screen after scaling;
			// the bottom one starts 10 logical pixels, scaled to the screen height, above the
			// image's bottom edge.
			canvas.drawRect(-10000, -10000, pos[0], 10000 + GameView.screenHeight, game.paint);
			canvas.drawRect(pos[0] + image.getWidth(), -10000, 10000 + GameView.screenWidth,
					10000 + GameView.screenHeight, game.paint);
			canvas.drawRect(-10000, -10000, 10000 + GameView.screenWidth, pos[1], game.paint);
			canvas.drawRect(-10000, pos[1] + image.getHeight() - 10f * GameView.screenHeight * 1f / 960f,
					10000 + GameView.screenWidth, 10000 + GameView.screenHeight, game.paint);
			game.paint.reset();
			game.paint.setAntiAlias(true);
			canvas.drawBitmap(image, pos[0], pos[1], game.paint);
			canvas.restore();
		}
	}

	public final void startFadeIn() {
		fadeOutDone = false;
		fadeInDone = false;
		fadingIn = true;
		frame = 0;
		scale = minScale;
		int idx = GameUtil.randomInt(0, 5);
		image = game.maskImages.masks[idx];
	}

	public final void update() {
		if (fadingIn) {
			// frame is reset to 0 each time, so this branch runs on every update: growing from
			// 0.05 to 18 takes about 101 updates.
			if (frame++ >= 0) {
				scale *= growFactor;
				if (scale >= maxScale) {
					scale = maxScale;
					fadingIn = false;
					fadeInDone = true;
				}
				frame = 0;
			}
		}
		if (fadingOut) {
			if (frame++ >= 0) {
				// Shrinking from 18 down to 0.05 takes about 96 updates.
				scale *= shrinkFactor;
				if (scale <= minScale) {
					scale = minScale;
					fadingOut = false;
					fadeOutDone = true;
				}
				frame = 0;
			}
		}
	}
}
