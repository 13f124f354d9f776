package yc.ads;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Random;
import java.util.Vector;

/**
 * Draws text wrapped at word boundaries, measuring width by character count.
 */
public final class TextDrawer {
    static Random random = new Random();
    public static final Random sharedRandom;
    public static Vector cache;

    static {
    	cache = new Vector(1);
        sharedRandom = new Random();
    }

    /**
     * wrapWidth is the wrap width in pixels. Each character is taken as fontSize/2 wide, so with
     * fontSize 20 a word plus its space such as "cat " counts 40.
     */
    public static void drawWrappedText(Canvas canvas, Paint paint, String text, int startX, int startY, int wrapWidth, float fontSize, int color) {
        int i = 0;
        String lineToDraw = null;
        int lineWidth = 0;
        String currentWord = "";
        String line = "";
        int cursor = 0;
        // The loop index is reset from cursor each pass, so after a wrap it can move back to
        // re-read the word that did not fit.
        while (i < text.length()) {
            int fontWidth = (int) fontSize / 2;
            String nextLine;
            int lastBreak;
            if (text.charAt(i) != ' ') {
                currentWord = currentWord + text.charAt(i);
                // The final character flushes the rest, even if that last line is over the width.
                if (i == text.length() - 1) {
                    lineToDraw = line + currentWord;
                    lineWidth = 0;
                    currentWord = "";
                    nextLine = "";
                    lastBreak = cursor;
                    cursor = i;
                } else {
                    nextLine = line;
                    lastBreak = cursor;
                    cursor = i;
                }
            } else if (text.charAt(i) == ' ') {
                String word = currentWord + text.charAt(i);
                lineWidth = word.length() * fontWidth + lineWidth;
                // When a word overflows, the text collected so far is drawn and the word starts
                // the next line; a word too wide for an empty line stays on it, as the last one does.
                if (lineWidth > wrapWidth && line.length() > 0) {
                    // the word does not fit: draw the line so far and continue after the last break
                    lineWidth = 0;
                    currentWord = "";
                    nextLine = "";
                    lineToDraw = line;
                    lastBreak = cursor;
                } else if (lineWidth == wrapWidth) {
                    lineToDraw = line + word;
                    lineWidth = 0;
                    currentWord = "";
                    nextLine = "";
                    lastBreak = i;
                    cursor = i;
                } else {
                    nextLine = line + word;
                    currentWord = "";
                    cursor = i;
                    lastBreak = i;
                }
            } else {
                nextLine = line;
                lastBreak = cursor;
                cursor = i;
            }
            if (lineToDraw != null) {
                Rect bounds = new Rect();
                paint.getTextBounds(lineToDraw, 0, lineToDraw.length(), bounds);
                paint.setColor(color);
                canvas.drawText(lineToDraw, startX, startY + 2, paint);
                // Each drawn line moves down by fontSize plus 3 pixels, for example 23 px at
                // fontSize 20.
                startY = (int) (startY + (3.0F + fontSize));
                lineToDraw = null;
            }
            // The next index is cursor + 1; cursor is then restored to the last break for the next
            // pass.
            cursor++;
            i = cursor;
            cursor = lastBreak;
            line = nextLine;
        }
        // A text ending in a space leaves its last line collected but not yet drawn.
        if (line.length() > 0) {
            paint.setColor(color);
            canvas.drawText(line, startX, startY + 2, paint);
        }
    }
}
