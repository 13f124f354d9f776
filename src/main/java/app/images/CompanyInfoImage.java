/*
 * Loads one company info bitmap from the app's resources through GameUtil.loadBitmap when
 * constructed, keeping the GameView only to reach its context.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class CompanyInfoImage {
    GameView activity;

    public Bitmap companyInfoImage;

    public CompanyInfoImage(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.companyInfoImage = GameUtil.loadBitmap(this.activity.context, R.drawable.companyinfo);
    }
}
