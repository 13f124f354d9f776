/*
 * Loads a single icon bitmap from the shared UI library resources at construction; ImageCacheSet
 * releases it through its iconCache slot.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.lib.shared.res.ui.R;
import game.yiqibababa.huale.GameView;

public final class DisabledIconHolder {
    GameView activity;

    public Bitmap icon;

    public DisabledIconHolder(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        this.icon = GameUtil.loadBitmap(this.activity.context, R.drawable.common_signin_btn_icon_disabled_dark);
    }
}
