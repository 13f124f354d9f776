/*
 * Plain container of public bitmap slots and arrays with no loading or release code of its own;
 * callers fill and read every field directly.
 */
package app.images;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public Bitmap[] buttons;
    public Bitmap cursor;
    public Bitmap[] frames;
    public Bitmap[][] grid;
    public Bitmap hint;
    public Bitmap background;
    public Bitmap[] logo;
    public Bitmap[] tools;
    public Bitmap title;
}
