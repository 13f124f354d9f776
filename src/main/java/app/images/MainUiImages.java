/*
 * Loads every bitmap for the main menu and its dialogs in a single constructor, mixing app
 * resources with two images from the shared UI library. The fixed array sizes match the indices
 * the constructor writes, so every slot is non-null afterwards. Nothing here releases these
 * bitmaps; the owner of the instance must do it.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.lib.shared.res.ui.R;
import game.yiqibababa.huale.GameView;

public final class MainUiImages {
    GameView activity;

    /**
     * Index 0 holds the isbuycancer_no image and index 1 the isbuycancer_yes image.
     */
    public Bitmap[] buyCancelButtons = new Bitmap[2];
    /**
     * Index 0 holds the isbuysure_no image and index 1 the isbuysure_yes image, as with the cancel
     * pair.
     */
    public Bitmap[] buySureButtons = new Bitmap[2];
    /**
     * Both entries are loaded from the same drawable, maincloud_1.
     */
    public Bitmap[] cloud = new Bitmap[2];
    public Bitmap darkIcon;
    public Bitmap exit;
    public Bitmap front;
    public Bitmap help;
    public Bitmap[] lines = new Bitmap[2];
    public Bitmap logo;
    /**
     * Order is tzmdebutton, scmodebutton, shopbutton, then tujianbutton, each in its _yes variant.
     */
    public Bitmap[] mainButtons = new Bitmap[4];
    /**
     * Index 0 is mandora_left, 1 is mandora_top and 2 is mandora_bottom.
     */
    public Bitmap[] mandora = new Bitmap[3];
    public Bitmap pauseBoard;
    public Bitmap textFocus;
    /**
     * Index 0 holds voice_on and index 1 voice_off, so a boolean-like state can select the image
     * by index.
     */
    public Bitmap[] voiceButtons = new Bitmap[2];

    public MainUiImages(GameView activityAsGameView) {
        this.activity = activityAsGameView;
        // textFocus and darkIcon come from the shared UI library's R; every other field uses the
        // app's own resource class, written fully qualified here because the library R is the one
        // imported.
        this.textFocus = GameUtil.loadBitmap(this.activity.context, R.drawable.common_signin_btn_text_focus_light);
        this.front = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.front);
        this.cloud[0] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.maincloud_1);
        this.cloud[1] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.maincloud_1);
        this.mandora[0] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.mandora_left);
        this.mandora[1] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.mandora_top);
        this.mandora[2] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.mandora_bottom);
        this.logo = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.logo_newyear);
        this.pauseBoard = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.pause_board);
        this.mainButtons[0] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.tzmdebutton_yes);
        this.mainButtons[1] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.scmodebutton_yes);
        this.mainButtons[2] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.shopbutton_yes);
        this.mainButtons[3] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.tujianbutton_yes);
        this.voiceButtons[0] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.voice_on);
        this.voiceButtons[1] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.voice_off);
        this.lines[0] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.line_1);
        this.lines[1] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.line_2);
        this.help = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.help);
        this.darkIcon = GameUtil.loadBitmap(this.activity.context, R.drawable.common_signin_btn_icon_dark);
        this.exit = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.exitgame);
        this.buySureButtons[0] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.isbuysure_no);
        this.buySureButtons[1] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.isbuysure_yes);
        this.buyCancelButtons[0] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.isbuycancer_no);
        this.buyCancelButtons[1] = GameUtil.loadBitmap(this.activity.context, com.freecasualgame.funnypotatofarm2016.R.drawable.isbuycancer_yes);
    }
}
