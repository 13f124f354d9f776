/*
 * Loads the loading screen image and its icon at construction. ImageCacheSet has no slot for this
 * holder, so whoever creates it owns the release of both bitmaps.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class LoadingImages {
    GameView activity;

    public Bitmap loadIcon;
    public Bitmap loadingImage;

    public LoadingImages(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.loadingImage = GameUtil.loadBitmap(this.activity.context, R.drawable.loading);
        this.loadIcon = GameUtil.loadBitmap(this.activity.context, R.drawable.loadicon);
    }
}
