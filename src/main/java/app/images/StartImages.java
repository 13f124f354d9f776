/*
 * Loads four start frames, start_1 through start_4, into slots 0 to 3. Instances are created by
 * PromotionIcon and by TeachImages, and are released through ImageCacheSet.recycleAll by way of
 * either the startImagesCache slot or a cached PromotionIcon.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class StartImages {
    GameView activity;

    public Bitmap[] startImages = new Bitmap[4];

    public StartImages(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.startImages[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.start_1);
        this.startImages[1] = GameUtil.loadBitmap(this.activity.context, R.drawable.start_2);
        this.startImages[2] = GameUtil.loadBitmap(this.activity.context, R.drawable.start_3);
        this.startImages[3] = GameUtil.loadBitmap(this.activity.context, R.drawable.start_4);
    }
}
