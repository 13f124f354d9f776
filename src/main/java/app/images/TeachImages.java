/*
 * Loads the tutorial screen art. As a side effect of construction it also puts a new StartImages
 * into the GameView's shared ImageCacheSet, so the start frames are released by
 * ImageCacheSet.recycleAll rather than by this class. The arrays are allocated inside the
 * constructor, so they are null until construction finishes.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class TeachImages {
    public GameView activity;
    public Bitmap teachBack;
    public Bitmap skip;
    public Bitmap[] buttonTexts;
    public Bitmap[] dialogs;
    public Bitmap tudouLeafOut;
    public Bitmap[] tuduImages;
    public Bitmap shine;
    public Bitmap hand;

    public TeachImages(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        // This step needs activity.imageCaches to be non-null, and it replaces whatever
        // StartImages reference the slot held before.
        this.activity.imageCaches.startImagesCache = new StartImages(this.activity);
        this.teachBack = GameUtil.loadBitmap(this.activity.context, R.drawable.teachback);
        this.skip = GameUtil.loadBitmap(this.activity.context, R.drawable.skip);
        this.buttonTexts = new Bitmap[2];
        // Both button text images come from the shared UI library's R; index 0 is the focus
        // variant.
        this.buttonTexts[0] = GameUtil.loadBitmap(this.activity.context, com.lib.shared.res.ui.R.drawable.common_signin_btn_text_disabled_focus_light);
        this.buttonTexts[1] = GameUtil.loadBitmap(this.activity.context, com.lib.shared.res.ui.R.drawable.common_signin_btn_text_disabled_light);
        this.dialogs = new Bitmap[2];
        // Index 0 holds owndialog and index 1 directordialog.
        this.dialogs[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.owndialog);
        this.dialogs[1] = GameUtil.loadBitmap(this.activity.context, R.drawable.directordialog);
        this.tudouLeafOut = GameUtil.loadBitmap(this.activity.context, R.drawable.tudouleafout);
        this.tuduImages = new Bitmap[3];
        // Index 0 is smalltudu and 2 is oldtudu; index 1 is the only entry taken from the shared
        // UI library's resources.
        this.tuduImages[0] = GameUtil.loadBitmap(this.activity.context, R.drawable.smalltudu);
        this.tuduImages[1] = GameUtil.loadBitmap(this.activity.context, com.lib.shared.res.ui.R.drawable.common_signin_btn_text_disabled_focus_dark);
        this.tuduImages[2] = GameUtil.loadBitmap(this.activity.context, R.drawable.oldtudu);
        this.shine = GameUtil.loadBitmap(this.activity.context, R.drawable.shine1);
        this.hand = GameUtil.loadBitmap(this.activity.context, R.drawable.hand);
    }
}
