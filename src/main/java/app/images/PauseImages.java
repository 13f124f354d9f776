/*
 * Loads the pause screen art at construction: a character image, a branch, three action buttons
 * and a pair of z images. Nothing here releases the bitmaps, so the creator owns them.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class PauseImages {
    GameView activity;

    /**
     * Index 0 holds pause_back, 1 pause_restart and 2 pause_main, so selection code depends on
     * this order.
     */
    public Bitmap[] backButtons = new Bitmap[3];
    public Bitmap branch;
    public Bitmap wawa;
    /**
     * Index 0 is z01 and index 1 is z02.
     */
    public Bitmap[] zImages = new Bitmap[2];

    public PauseImages(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.wawa = GameUtil.loadBitmap(this.activity.context, R.drawable.pausewawa);
        this.branch = GameUtil.loadBitmap(this.activity.context, R.drawable.pausebranch);
        this.backButtons[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.pause_back);
        this.backButtons[1] = GameUtil.loadBitmap(this.activity.context, R.drawable.pause_restart);
        this.backButtons[2] = GameUtil.loadBitmap(this.activity.context, R.drawable.pause_main);
        this.zImages[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.z01);
        this.zImages[1] = GameUtil.loadBitmap(this.activity.context, R.drawable.z02);
    }
}
