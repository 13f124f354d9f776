package yc.ads;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.data.PotatoInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextDrawerTest {

	/** Records each line drawWrappedText draws, with its y. */
	static List<String> draw(String text, int width, float size) {
		final List<String> lines = new ArrayList<String>();
		// drawText is overridden, so nothing is painted and a tiny bitmap is enough.
		Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String line, float x, float y, Paint paint) {
				// Trimmed, so trailing spaces do not show in the expected text.
				lines.add(line.trim() + "@" + (int) y);
				// Guards against a wrapping loop that never ends.
				if (lines.size() > 20) {
					throw new AssertionError("endless lines: " + lines.subList(0, 3));
				}
			}
		};
		TextDrawer.drawWrappedText(canvas, new Paint(), text, 0, 100, width, size, 0xff000000);
		return lines;
	}

	@Test
	public void wrapsAtWordsAndStepsDownByFontSizePlusThree() {
		// 20 px font: each character counts 10, so "aaa bbb " is 80 and "ccc" starts a new line.
		assertEquals(List.of("aaa bbb@102", "ccc@125"), draw("aaa bbb ccc", 80, 20));
		// A first word wider than the line has a line of its own, whole.
		assertEquals(List.of("abcdefghij@102", "kl mn@125"), draw("abcdefghij kl mn", 80, 20));
	}

	@Test
	public void textEndingInASpaceKeepsItsLastLine() {
		// This description ends in a space; its last line must still be drawn.
		List<String> lines = draw(PotatoInfo.potatoDescriptions[2], 140, 19);
		String all = String.join(" ", lines).replaceAll("@\\d+", "");
		// Whitespace is collapsed on both sides, so only lost or added words count, not where
		// lines break.
		assertEquals(PotatoInfo.potatoDescriptions[2].trim().replaceAll("\\s+", " "), all.replaceAll("\\s+", " "));
	}
}
