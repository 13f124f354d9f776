/*
 * Builds a StartImages set and then picks a promotion icon from the static GameScene.gameType,
 * read once at construction. ImageCacheSet.recycleAll releases both the icon and the nested
 * StartImages frames, so the set needs no separate release.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import app.engine.GameScene;
import com.lib.shared.res.ui.R;
import game.yiqibababa.huale.GameView;

public final class PromotionIcon {
    GameView activity;
    StartImages startImages;

    public Bitmap icon;

    public PromotionIcon(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        // The StartImages is created before the switch, so it is loaded even when gameType yields
        // no icon.
        this.startImages = new StartImages(this.activity);
        // The scene's promotion type picks which icon is shown; other values leave no icon
        switch (GameScene.gameType) {
            case 1:
                this.icon = GameUtil.loadBitmap(this.activity.context, R.drawable.ltad_promotion_icon_0);
                return;
            // The mapping is not in numeric order: type 2 loads icon_2 while type 3 loads icon_1.
            case 2:
                this.icon = GameUtil.loadBitmap(this.activity.context, R.drawable.ltad_promotion_icon_2);
                return;
            case 3:
                this.icon = GameUtil.loadBitmap(this.activity.context, R.drawable.ltad_promotion_icon_1);
                return;
            default:
                return;
        }
    }
}
