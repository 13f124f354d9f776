/*
 * Decodes the bitmaps for one screen in the constructor, each through GameUtil.loadBitmap with
 * host.context, and exposes them as public fields and index-addressed arrays. Before any of its
 * own loading, the constructor builds a StartImages for the same host and installs it in
 * host.imageCaches, so constructing this class also sets that shared cache slot. The class has no
 * other methods, so after construction it only holds bitmaps that drawing code reads.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class SummaryBitmaps {

	/**
	 * Public here, unlike the package-private host field in CollectionBitmaps and VapourBitmap,
	 * but as there it is only read in the constructor.
	 */
	public GameView host;
   
	public Bitmap summaryBack;
	public Bitmap[] bottleFrames;
	public Bitmap handImage;
	/**
	 * Its length fixes the valid index range at 0 to 24.
	 */
	public Bitmap[] tuduFrames;
	public Bitmap[] rankFrames;
	public Bitmap[] mainviewFrames;
	public Bitmap[] retryFrames;
	public Bitmap[] diaryFrames;
	public Bitmap promotionIcon;
	public Bitmap[] chenhaoFrames;
	public Bitmap shawlineImage;
	public Bitmap countNumImage;
	public Bitmap gradeCountImage;
	public Bitmap[] jumpFrames;
	
	/**
	 * Side effect: this also builds a new StartImages and stores it on host.imageCaches, so
	 * host.imageCaches must be non-null here. Any StartImages already stored there is replaced,
	 * so whoever owns the old one must release it separately.
	 */
	public SummaryBitmaps(GameView host){
		this.host = host;
		// Runs before any bitmap below is decoded, so the new StartImages is already in
		// host.imageCaches while this constructor loads its own images. If the StartImages
		// constructor throws, nothing below is loaded.
		this.host.imageCaches.startImagesCache = new StartImages(this.host);
		summaryBack = GameUtil.loadBitmap(this.host.context, R.drawable.zongjie_back);
		// Three frames, zjbottle_1 to zjbottle_3, at indices 0 to 2.
		bottleFrames = new Bitmap[3];
		bottleFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.zjbottle_1);
		bottleFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.zjbottle_2);
		bottleFrames[2] = GameUtil.loadBitmap(this.host.context, R.drawable.zjbottle_3);
		
		handImage = GameUtil.loadBitmap(this.host.context, R.drawable.hand);
		
		// Holds 25 entries. Indices 0 to 15 repeat CollectionBitmaps.iconFrames id for id, and 16
		// to 24 add nine more; index 16, for example, is smalltudu and index 24 is oldspirtfull.
		// Entries 1, 3, 11, 12 and 17 use ids from com.sdk.ads.common.res.R.
		tuduFrames = new Bitmap[25];
		tuduFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.timetudufull);
		tuduFrames[1] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.ic_plusone_tall_off_client);
		tuduFrames[2] = GameUtil.loadBitmap(this.host.context, R.drawable.goldtudufull);
		tuduFrames[3] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.common_signin_btn_text_dark);
		tuduFrames[4] = GameUtil.loadBitmap(this.host.context, R.drawable.smallpandafull);
		tuduFrames[5] = GameUtil.loadBitmap(this.host.context, R.drawable.oldwitchfull);
		tuduFrames[6] = GameUtil.loadBitmap(this.host.context, R.drawable.oldfairyfull);
		tuduFrames[7] = GameUtil.loadBitmap(this.host.context, R.drawable.spritetudufull);
		tuduFrames[8] = GameUtil.loadBitmap(this.host.context, R.drawable.unicornfull);
		tuduFrames[9] = GameUtil.loadBitmap(this.host.context, R.drawable.flowerfull);
		tuduFrames[10] = GameUtil.loadBitmap(this.host.context, R.drawable.noblefull);
		tuduFrames[11] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.ltad_promotion_icon_4);
		tuduFrames[12] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.common_signin_btn_icon_pressed_dark);
		tuduFrames[13] = GameUtil.loadBitmap(this.host.context, R.drawable.corpsefull);
		tuduFrames[14] = GameUtil.loadBitmap(this.host.context, R.drawable.vampirefull);
		tuduFrames[15] = GameUtil.loadBitmap(this.host.context, R.drawable.mummyfull);
		tuduFrames[16] = GameUtil.loadBitmap(this.host.context, R.drawable.smalltudu);
		tuduFrames[17] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.common_signin_btn_text_disabled_focus_dark);
		tuduFrames[18] = GameUtil.loadBitmap(this.host.context, R.drawable.oldtudu);
		tuduFrames[19] = GameUtil.loadBitmap(this.host.context, R.drawable.smallprincefull);
		tuduFrames[20] = GameUtil.loadBitmap(this.host.context, R.drawable.princefull);
		tuduFrames[21] = GameUtil.loadBitmap(this.host.context, R.drawable.kingfull);
		tuduFrames[22] = GameUtil.loadBitmap(this.host.context, R.drawable.smallspirtfull);
		tuduFrames[23] = GameUtil.loadBitmap(this.host.context, R.drawable.spirtfulll);
		tuduFrames[24] = GameUtil.loadBitmap(this.host.context, R.drawable.oldspirtfull);
		
		// The two-state images here and below follow one rule: index 0 is the _1 or _no drawable
		// and index 1 is the _2 or _yes one. For example, retryFrames[1] is retry_2 and
		// diaryFrames[0] is diary_1.
		rankFrames = new Bitmap[2];
		rankFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.rank_1);
		rankFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.rank_2);
		
		mainviewFrames = new Bitmap[2];
		mainviewFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.mainview_1);
		mainviewFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.mainview_2);
		
		retryFrames = new Bitmap[2];
		retryFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.retry_1);
		retryFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.retry_2);
		
		diaryFrames = new Bitmap[2];
		diaryFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.diary_1);
		diaryFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.diary_2);
		
		// Its id comes from com.sdk.ads.common.res.R, not the app's R.
		promotionIcon = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.ltad_promotion_icon_6);
		
		// Holds 30 entries, where index i holds chenhao_(i+1) only for indices 1 to 8 and 14 to
		// 29. Indices 0 and 9 to 13 come from com.sdk.ads.common.res.R instead, so
		// chenhaoFrames[14] is chenhao_15 but chenhaoFrames[9] is not chenhao_10.
		chenhaoFrames = new Bitmap[30];
		chenhaoFrames[0] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.ltad_promotion_icon_7);
		chenhaoFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_2);
		chenhaoFrames[2] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_3);
		chenhaoFrames[3] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_4);
		chenhaoFrames[4] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_5);
		chenhaoFrames[5] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_6);
		chenhaoFrames[6] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_7);
		chenhaoFrames[7] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_8);
		chenhaoFrames[8] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_9);
		chenhaoFrames[9] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.powered_by_google_dark);
		chenhaoFrames[10] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.powered_by_google_light);
		chenhaoFrames[11] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.sprinkle_close_btn_1);
		chenhaoFrames[12] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.sprinkle_halfscreen_bg_1);
		chenhaoFrames[13] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.sprinkle_halfscreen_bg_2);
		chenhaoFrames[14] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_15);
		chenhaoFrames[15] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_16);
		chenhaoFrames[16] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_17);
		chenhaoFrames[17] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_18);
		chenhaoFrames[18] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_19);
		chenhaoFrames[19] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_20);
		chenhaoFrames[20] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_21);
		chenhaoFrames[21] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_22);
		chenhaoFrames[22] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_23);
		chenhaoFrames[23] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_24);
		chenhaoFrames[24] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_25);
		chenhaoFrames[25] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_26);
		chenhaoFrames[26] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_27);
		chenhaoFrames[27] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_28);
		chenhaoFrames[28] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_29);
		chenhaoFrames[29] = GameUtil.loadBitmap(this.host.context, R.drawable.chenhao_30);
		
		// shawline, count_num and gradecount are single bitmaps rather than frame arrays, so they
		// are read without an index.
		shawlineImage = GameUtil.loadBitmap(this.host.context, R.drawable.shawline);
		
		countNumImage = GameUtil.loadBitmap(this.host.context, R.drawable.count_num);
		
		gradeCountImage = GameUtil.loadBitmap(this.host.context, R.drawable.gradecount);
		
		// The last two-state pair, jump_no at index 0 and jump_yes at index 1. It closes the
		// constructor, so every field is assigned once these lines complete.
		jumpFrames = new Bitmap[2];
		jumpFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.jump_no);
		jumpFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.jump_yes);
	}
}
