/*
 * Decodes a fixed set of bitmaps for one screen, all of them eagerly in the constructor, by
 * passing the host GameView's context or activity and a drawable id to GameUtil.loadBitmap. The
 * results are exposed as public fields and index-addressed arrays that drawing code reads
 * directly. recycleBitmaps hands every field and array back to GameUtil, grouped the same way. The
 * only order the code relies on is construct first and recycle last, since no field is reassigned
 * after construction.
 */
package app.images;

import android.graphics.Bitmap;

import app.draw.GameUtil;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

public final class CollectionBitmaps {
	/**
	 * Read only in the constructor, to reach context and activity; recycleBitmaps does not use it.
	 */
	GameView host;
	
	/**
	 * Two entries, both with ids from com.sdk.ads.common.res.R rather than the app's own R class.
	 */
	public Bitmap[] buttonTexts;
	/**
	 * Index 0 holds tujianexit_no and index 1 holds tujianexit_yes, so an index of 0 or 1 selects
	 * between the two images.
	 */
	public Bitmap[] exitButtons;
	public Bitmap[] maskFrames;
	public Bitmap[] npcFrames;
	public Bitmap exceptionImage;
	public Bitmap comingSoonImage;
	public Bitmap popWindowImage;
	public Bitmap[] iconFrames;
	public Bitmap noGainIcon;
	public Bitmap personRecordIcon;
	public Bitmap aboutImage;
	public Bitmap companyInfoImage;
	
	public CollectionBitmaps(GameView host){
		this.host = host;
		buttonTexts = new Bitmap[2];
		buttonTexts[0] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.common_signin_btn_text_light);
		buttonTexts[1] = GameUtil.loadBitmap(this.host.context, com.sdk.ads.common.res.R.drawable.common_signin_btn_text_normal_dark);
		
		exitButtons = new Bitmap[2];
		exitButtons[0] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianexit_no);
		exitButtons[1] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianexit_yes);
		
		// Index i holds tujianmask_(i+1), so maskFrames[0] is tujianmask_1 and maskFrames[11] is
		// tujianmask_12. Adding a frame means growing the array and adding a line, because any
		// slot left unassigned stays null.
		maskFrames = new Bitmap[12];
		maskFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_1);
		maskFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_2);
		maskFrames[2] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_3);
		maskFrames[3] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_4);
		maskFrames[4] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_5);
		maskFrames[5] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_6);
		maskFrames[6] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_7);
		maskFrames[7] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_8);
		maskFrames[8] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_9);
		maskFrames[9] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_10);
		maskFrames[10] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_11);
		maskFrames[11] = GameUtil.loadBitmap(this.host.context, R.drawable.tujianmask_12);
		
		// Same pattern with 16 slots: npcFrames[i] is gainnpc_(i+1), from gainnpc_1 at index 0 to
		// gainnpc_16 at index 15.
		npcFrames = new Bitmap[16];
		npcFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_1);
		npcFrames[1] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_2);
		npcFrames[2] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_3);
		npcFrames[3] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_4);
		npcFrames[4] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_5);
		npcFrames[5] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_6);
		npcFrames[6] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_7);
		npcFrames[7] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_8);
		npcFrames[8] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_9);
		npcFrames[9] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_10);
		npcFrames[10] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_11);
		npcFrames[11] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_12);
		npcFrames[12] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_13);
		npcFrames[13] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_14);
		npcFrames[14] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_15);
		npcFrames[15] = GameUtil.loadBitmap(this.host.context, R.drawable.gainnpc_16);
		
		exceptionImage = GameUtil.loadBitmap(this.host.context, R.drawable.exception);
		comingSoonImage = GameUtil.loadBitmap(this.host.context, R.drawable.comingsoon);
		popWindowImage = GameUtil.loadBitmap(this.host.context, R.drawable.popwindow);
		
		// Holds the same 16 ids in the same order as tuduFrames[0..15] in SummaryBitmaps, so one
		// index names the same picture in both; index 5, for example, gives oldwitchfull. Entries
		// 1, 3, 11 and 12 come from com.sdk.ads.common.res.R.
		iconFrames = new Bitmap[16];
		// This is the only array entry loaded with host.context. Entries 1 to 15 and the two icons
		// after the array pass host.activity, and the last two images go back to host.context.
		iconFrames[0] = GameUtil.loadBitmap(this.host.context, R.drawable.timetudufull);
		iconFrames[1] = GameUtil.loadBitmap(this.host.activity, com.sdk.ads.common.res.R.drawable.ic_plusone_tall_off_client);
		iconFrames[2] = GameUtil.loadBitmap(this.host.activity, R.drawable.goldtudufull);
		iconFrames[3] = GameUtil.loadBitmap(this.host.activity, com.sdk.ads.common.res.R.drawable.common_signin_btn_text_dark);
		iconFrames[4] = GameUtil.loadBitmap(this.host.activity, R.drawable.smallpandafull);
		iconFrames[5] = GameUtil.loadBitmap(this.host.activity, R.drawable.oldwitchfull);
		iconFrames[6] = GameUtil.loadBitmap(this.host.activity, R.drawable.oldfairyfull);
		iconFrames[7] = GameUtil.loadBitmap(this.host.activity, R.drawable.spritetudufull);
		iconFrames[8] = GameUtil.loadBitmap(this.host.activity, R.drawable.unicornfull);
		iconFrames[9] = GameUtil.loadBitmap(this.host.activity, R.drawable.flowerfull);
		iconFrames[10] = GameUtil.loadBitmap(this.host.activity, R.drawable.noblefull);
		iconFrames[11] = GameUtil.loadBitmap(this.host.activity, com.sdk.ads.common.res.R.drawable.ltad_promotion_icon_4);
		iconFrames[12] = GameUtil.loadBitmap(this.host.activity, com.sdk.ads.common.res.R.drawable.common_signin_btn_icon_pressed_dark);
		iconFrames[13] = GameUtil.loadBitmap(this.host.activity, R.drawable.corpsefull);
		iconFrames[14] = GameUtil.loadBitmap(this.host.activity, R.drawable.vampirefull);
		iconFrames[15] = GameUtil.loadBitmap(this.host.activity, R.drawable.mummyfull);
        noGainIcon = GameUtil.loadBitmap(this.host.activity, R.drawable.npcnogainicon);
        personRecordIcon = GameUtil.loadBitmap(this.host.activity, R.drawable.person_record);
        aboutImage = GameUtil.loadBitmap(this.host.context, R.drawable.about);
        companyInfoImage = GameUtil.loadBitmap(this.host.context, R.drawable.companyinfo);
	}
	/**
	 * Frees the decoded bitmaps once this screen no longer needs them. None of the fields are
	 * cleared afterwards, so any later draw with these fields would be using recycled bitmaps.
	 */
	public final void recycleBitmaps(){
		// Arrays go through recycleAll and single bitmaps through recycle, following the
		// constructor's field order. host is not touched here.
		GameUtil.recycleAll(buttonTexts);
		GameUtil.recycleAll(exitButtons);
		GameUtil.recycleAll(maskFrames);
		GameUtil.recycleAll(npcFrames);
		GameUtil.recycle(exceptionImage);
		GameUtil.recycle(comingSoonImage);
		GameUtil.recycle(popWindowImage);
		GameUtil.recycleAll(iconFrames);
		GameUtil.recycle(noGainIcon);
		GameUtil.recycle(personRecordIcon);
		GameUtil.recycle(aboutImage);
		GameUtil.recycle(companyInfoImage);
	}
}
