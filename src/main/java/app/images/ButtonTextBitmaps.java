/*
 * Loads eight bitmaps into a fixed-size array once, at construction, using the context held by the
 * given GameView. Callers then read them by index, and ImageCacheSet.recycleAll releases the whole
 * array when this holder is cached in its buttonCache slot.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.lib.shared.res.ui.R;
import game.yiqibababa.huale.GameView;

public final class ButtonTextBitmaps {
    GameView activity;

    /**
     * Size 8 matches the constructor's writes to indices 0 through 7, so no slot is left null
     * after construction.
     */
    public Bitmap[] buttonTexts = new Bitmap[8];

    public ButtonTextBitmaps(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.buttonTexts[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.common_signin_btn_text_normal_light);
        this.buttonTexts[1] = GameUtil.loadBitmap(this.activity.context, R.drawable.common_signin_btn_text_pressed_dark);
        this.buttonTexts[2] = GameUtil.loadBitmap(this.activity.context, R.drawable.common_signin_btn_text_pressed_light);
        // Index 3 is the only entry taken from the app's own resource class; the other seven come
        // from the shared UI library's R.
        this.buttonTexts[3] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.boom_4);
        this.buttonTexts[4] = GameUtil.loadBitmap(this.activity.context, R.drawable.ic_launcher);
        this.buttonTexts[5] = GameUtil.loadBitmap(this.activity.context, R.drawable.ic_plusone_medium_off_client);
        this.buttonTexts[6] = GameUtil.loadBitmap(this.activity.context, R.drawable.ic_plusone_small_off_client);
        this.buttonTexts[7] = GameUtil.loadBitmap(this.activity.context, R.drawable.ic_plusone_standard_off_client);
    }
}
