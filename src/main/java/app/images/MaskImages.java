/*
 * Loads six mask bitmaps into a fixed array at construction, so that slot i holds resource
 * mask_(i+1); for example, masks[5] is mask_6.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class MaskImages {
    GameView activity;
    public Bitmap[] masks = new Bitmap[6];

    /**
     * Each index is written once, so the array of size 6 has no null entry after construction.
     */
    public MaskImages(GameView v) {
        this.activity = v;
        this.masks[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.mask_1);
        this.masks[1] = GameUtil.loadBitmap(this.activity.context, R.drawable.mask_2);
        this.masks[2] = GameUtil.loadBitmap(this.activity.context, R.drawable.mask_3);
        this.masks[3] = GameUtil.loadBitmap(this.activity.context, R.drawable.mask_4);
        this.masks[4] = GameUtil.loadBitmap(this.activity.context, R.drawable.mask_5);
        this.masks[5] = GameUtil.loadBitmap(this.activity.context, R.drawable.mask_6);
    }
}
