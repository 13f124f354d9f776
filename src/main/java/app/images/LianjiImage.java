/*
 * Loads the lianji bitmap from the app's resources at construction; ImageCacheSet releases it
 * through its lianjiCache slot.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class LianjiImage {
    GameView activity;

    public Bitmap lianjiImage;

    public LianjiImage(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.lianjiImage = GameUtil.loadBitmap(this.activity.context, R.drawable.lianji);
    }
}
