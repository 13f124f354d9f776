/*
 * Loads the rank screen background, a bottom shadow and ten rank line images at construction. The
 * class releases its own bitmaps through recycle(), because ImageCacheSet has no slot for it.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class RankImages {
    GameView activity;

    public Bitmap bottomShadow;
    public Bitmap rankBack;
    /**
     * Slot i holds rank_line_(i+1); for example, rankLines[9] is rank_line_10, so the array must
     * keep size 10.
     */
    public Bitmap[] rankLines = new Bitmap[10];

    public RankImages(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.rankBack = GameUtil.loadBitmap(this.activity.context, R.drawable.rankback);
        this.bottomShadow = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_bottom_shaw);
        this.rankLines[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_1);
        this.rankLines[1] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_2);
        this.rankLines[2] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_3);
        this.rankLines[3] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_4);
        this.rankLines[4] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_5);
        this.rankLines[5] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_6);
        this.rankLines[6] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_7);
        this.rankLines[7] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_8);
        this.rankLines[8] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_9);
        this.rankLines[9] = GameUtil.loadBitmap(this.activity.context, R.drawable.rank_line_10);
    }

    /**
     * Releases rankBack and all ten rankLines through GameUtil; bottomShadow is not touched by
     * this call and stays with the owner.
     */
    public final void recycle() {
        GameUtil.recycle(this.rankBack);
        GameUtil.recycleAll(this.rankLines);
    }
}
