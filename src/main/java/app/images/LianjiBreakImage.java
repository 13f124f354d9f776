/*
 * Loads the lianjibreak bitmap at construction, passing the view's activity field rather than its
 * context field to GameUtil.loadBitmap; ImageCacheSet releases it through breakCache.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class LianjiBreakImage {
    GameView activity;

    public Bitmap lianjiBreakImage;

    public LianjiBreakImage(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.lianjiBreakImage = GameUtil.loadBitmap(this.activity.activity, R.drawable.lianjibreak);
    }
}
