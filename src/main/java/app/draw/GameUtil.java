/*
 * Drawing and utility helpers for a 540x960 logical canvas: random numbers, bitmap loading and
 * freeing, sprite-sheet cells drawn through a temporary clip, text placed by its top edge, and
 * numbers built from a strip of digit images. Each clipped draw replaces the clip with its target
 * rectangle, draws the whole source bitmap offset so the wanted part lands there, then restores
 * the full-screen clip. The static random generator is created by the constructor, and the
 * digit-number methods use the held GameView's paint, so a GameUtil must exist before those are
 * called.
 */
package app.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;

import game.yiqibababa.huale.GameView;

import java.io.InputStream;
import java.util.Random;

public final class GameUtil {
	/**
	 * Assigned only in the constructor; randomFloat and randomInt read it.
	 */
	static Random random;
	GameView game;

	public GameUtil(GameView game) {
		this.game = game;
		random = new Random();
	}

	/**
	 * Spread over the whole range: randomFloat(2, 5) gives 2 up to, not including, 5.
	 */
	public static float randomFloat(float start, float end) {
		return random.nextFloat() * (end - start) + start;
	}

	public static int randomInt(int start, int end) {
		// With n = end - start + 1, nextInt() % n lies in -(n-1)..n-1 and abs folds it into
		// 0..n-1; randomInt(0, 5) gives n = 6 and a result from 0 to 5, both ends included.
		return Math.abs(random.nextInt() % (end - start + 1)) + start;
	}

	public static Bitmap loadBitmap(Context context, int id) {
		InputStream is = context.getResources().openRawResource(id);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass only fills the options' size fields; RGB_565 stores 16 bits per pixel
		// with no alpha.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
		opts.inInputShareable = true;
		opts.inPurgeable = true;
		// The bounds pass reads the stream, so the second decode reads a newly opened one.
		BitmapFactory.decodeStream(is, null, opts);
		opts.inJustDecodeBounds = false;
		is = context.getResources().openRawResource(id);
		return BitmapFactory.decodeStream(is, null, opts);
	}

	public static void sleep(long l) {
		try {
			Thread.sleep(l);
		} catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}

	public static void recycle(Bitmap image) {
		if (image != null) {
			if (!image.isRecycled()) {
				image.recycle();
			}
		}
	}

	// Draws one 128x64 cell of a sprite sheet at (x, y).
	public static void drawTile(Bitmap image, float x, float y, int row, int col, Canvas canvas, Paint paint) {
		// For row 1, column 2 the sheet is drawn at (x - 256, y - 64), so only that cell shows
		// inside the clip.
		canvas.clipRect(x, y, x + 128, y + 64, Region.Op.REPLACE);
		canvas.drawBitmap(image, x - col * 128f, y - row * 64f, paint);
		canvas.clipRect(0, 0, 540, 960, Region.Op.REPLACE);
	}

	public static void drawTileClipped(Bitmap image, float x, float y, int row, int col, Canvas canvas, Paint paint,
			float height) {
		// height is an absolute bottom y, not a height measured from y, so the cell is cut off
		// below it.
		canvas.clipRect(x, y, x + 128, height, Region.Op.REPLACE);
		canvas.drawBitmap(image, x - col * 128f, y - row * 64f, paint);
		canvas.clipRect(0, 0, 540, 960, Region.Op.REPLACE);
	}

	public static void drawTileRegion(Bitmap image, Canvas canvas, Paint paint, float x, float y, float sx, float sy,
			float w, float h) {
		canvas.clipRect(x, y, x + w, y + h, Region.Op.REPLACE);
		// Shows the w by h area of image starting at (sx, sy) at screen position (x, y).
		canvas.drawBitmap(image, x - sx, y - sy, paint);
		canvas.clipRect(0, 0, 540, 960, Region.Op.REPLACE);
	}

	public static void drawText(String text, float x, float y, float size, Canvas canvas, Paint paint) {
		paint.setTextSize(size);
		paint.setColor(Color.BLACK);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// y is the text's top: adding the bounds height moves the baseline below it. The color is
		// forced to black.
		canvas.drawText(text, x, y + bounds.height(), paint);
	}

	public static void recycleAll(Bitmap[] images) {
		if (images != null) {
			for (int i = 0; i < images.length; i++) {
				if (images[i] != null) {
					if (!images[i].isRecycled()) {
						images[i].recycle();
						images[i] = null;
					}
				}
			}
		}
	}

	public static boolean inScreen(float l, float t, float r, float b) {
		// False only when the rectangle lies wholly left of, right of, above or below the screen;
		// touching an edge counts as on screen.
		if (r < 0)
			return false;
		if (540 < l)
			return false;
		if (b < 0)
			return false;
		if (960 < t)
			return false;
		return true;
	}

	public static boolean inRange(int val, int start, int end) {
		// Both ends are inclusive.
		if (val < start) {
			return false;
		}
		if (val > end) {
			return false;
		}
		return true;
	}

	public static void drawTextCentered(String text, float x, float y, float size, Canvas canvas, Paint paint) {
		paint.setTextSize(size);
		paint.setColor(Color.BLACK);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The integer halving of the width rounds down, shifting by at most half a pixel.
		canvas.drawText(text, x - bounds.width() / 2, y + bounds.height(), paint);
	}

	public static void drawTextRight(String text, float x, float y, float size, Canvas canvas, Paint paint) {
		paint.setTextSize(size);
		paint.setColor(Color.BLACK);
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		canvas.drawText(text, x - bounds.width(), y + bounds.height(), paint);
	}

	// Each row of digits holds the source x, source y, width and height of one digit.
	private void drawDigit(float[][] digits, Bitmap image, int digit, float x, float y, Canvas canvas) {
		canvas.clipRect(x, y, x + digits[digit][2], y + digits[digit][3], Region.Op.REPLACE);
		canvas.drawBitmap(image, x - digits[digit][0], y - digits[digit][1], game.paint);
		canvas.clipRect(0, 0, 540, 960, Region.Op.REPLACE);
	}

	public final void drawNumber(float[][] digits, Bitmap image, int value, float x, float y, Canvas canvas) {
		String str = String.valueOf(value);
		for (int j = 0; j < str.length(); j++) {
			// value must be non-negative: a leading '-' is not a digit and Integer.valueOf would
			// throw.
			int digitIndex = Integer.valueOf(str.substring(j, j + 1));
			float offset = 0;
			// The offset is the sum of the widths of the digits before this one; for 407 with
			// widths 20, 18 and 22 the digits go at x, x + 20 and x + 38.
			for (int k = 0; k < j; k++) {
				offset += digits[Integer.valueOf(str.substring(k, k + 1))][2];
			}
			drawDigit(digits, image, digitIndex, x + offset, y, canvas);
		}
	}

	public final void drawNumberCentered(float[][] digits, Bitmap image, int value, float centerX, float y,
			Canvas canvas) {
		String str = String.valueOf(value);
		float width = 0;
		// The first pass totals the digit widths so the second pass can start half of that total
		// left of centerX.
		for (int j = 0; j < str.length(); j++) {
			int digitIndex = Integer.valueOf(str.substring(j, j + 1));
			width += digits[digitIndex][2];
		}
		float x = centerX - width / 2;
		for (int j = 0; j < str.length(); j++) {
			int digitIndex = Integer.valueOf(str.substring(j, j + 1));
			float offset = 0;
			for (int k = 0; k < j; k++) {
				offset += digits[Integer.valueOf(str.substring(k, k + 1))][2];
			}
			drawDigit(digits, image, digitIndex, x + offset, y, canvas);
		}
	}

	public final void drawNumberRight(float[][] digits, Bitmap image, int value, float rightX, float y, Canvas canvas) {
		String str = String.valueOf(value);
		float width = 0;
		for (int j = 0; j < str.length(); j++) {
			int digitIndex = Integer.valueOf(str.substring(j, j + 1));
			width += digits[digitIndex][2];
		}
		// Starting one total width left makes the last digit end exactly at rightX.
		float x = rightX - width;
		for (int j = 0; j < str.length(); j++) {
			int digitIndex = Integer.valueOf(str.substring(j, j + 1));
			float offset = 0;
			for (int k = 0; k < j; k++) {
				offset += digits[Integer.valueOf(str.substring(k, k + 1))][2];
			}
			drawDigit(digits, image, digitIndex, x + offset, y, canvas);
		}
	}
}
