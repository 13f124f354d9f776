/*
 * Loads the dudjs bitmap from the app's resources at construction; ImageCacheSet releases it
 * through its dudjsCache slot.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class DudjsImage {
    GameView activity;

    public Bitmap dudjsImage;

    public DudjsImage(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.dudjsImage = GameUtil.loadBitmap(this.activity.context, R.drawable.dudjs);
    }
}
