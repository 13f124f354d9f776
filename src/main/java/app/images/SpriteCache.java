/*
 * Loads the game's sprite bitmaps into public fields of one object, all inside the constructor, so
 * drawing code can read them directly once it returns. Before any bitmap is loaded, the
 * constructor installs a set of helper image holders on the GameView's imageCaches and pauseImages
 * fields. It then reads the static GameScene.gameType, loads only the sprites for level 1, 2 or 3
 * through GameUtil.loadBitmap, and then loads the sprites shared by every level. Multi-frame
 * sprites are kept in small arrays whose index picks a frame or a state, so callers must use the
 * same indexes the constructor fills.
 */
package app.images;

import android.graphics.Bitmap;
import app.draw.GameUtil;
import app.engine.GameScene;
import com.freecasualgame.funnypotatofarm2016.R;
import game.yiqibababa.huale.GameView;

/**
 * Holds every bitmap the game draws. All bitmaps are loaded up front in the constructor. Only the
 * fields for the level in GameScene.gameType at construction time are filled; the other level's
 * fields stay null, so drawing code must not touch them for a different level.
 */
public final class SpriteCache{
	/**
	 * Filled with two frames for each of levels 1, 2 and 3; left null when gameType matches none
	 * of them.
	 */
	public Bitmap[] smallCharFrames;
	public Bitmap[] bigCharFrames;
	/**
	 * Two frames, assigned only when gameType is 1.
	 */
	public Bitmap[] mfCloudFrames;
	/**
	 * Fields from here through unicornFull and shineEffectOne are assigned only for level 1.
	 */
	public Bitmap magicalForest;
	public Bitmap oldTudu;
	public Bitmap smallTudu;
	public Bitmap spriteTuduHead;
	public Bitmap spriteTuduFull;
	public Bitmap flowerHead;
	public Bitmap flowerFull;
	public Bitmap unicornHead;
	public Bitmap unicornFull;
	public Bitmap shineEffectOne;
	/**
	 * Unlike the fields just above it, this one is loaded for every level.
	 */
	public Bitmap tuduLeafOut;

	/**
	 * Fields from here through timeBar are loaded for every level, except signinTextFocusLight
	 * below, which only level 1 sets.
	 */
	public Bitmap timeTuduHead;
	public Bitmap timeTuduFull;
	public Bitmap plusOneIcon;
	public Bitmap goldTuduHead;
	public Bitmap goldTuduFull;
	public Bitmap smallPandaHead;
	public Bitmap smallPandaFull;
	public Bitmap oldWitchHead;
	public Bitmap oldWitchFull;
	public Bitmap oldFairyHead;
	public Bitmap oldFairyFull;
	/**
	 * Index 0 holds the pause_no image and index 1 the pause_yes image.
	 */
	public Bitmap[] pauseButton;
	/**
	 * Two entries: index 0 from proicon_1 and index 1 from proicon_2.
	 */
	public Bitmap[] timeMarker;
	public Bitmap coinIcon;
	/**
	 * Five stages in load order, index 0 through 4.
	 */
	public Bitmap[] growthStages;
	public Bitmap cutdown10Sec;
	/**
	 * Each of the three item-button arrays keeps the same two-slot pattern: the "_no" or first
	 * image at index 0 and the other at index 1.
	 */
	public Bitmap[] itemButtonOne;
	public Bitmap[] itemButtonTwo;
	public Bitmap[] itemButtonThree;
	/**
	 * Three slots that line up by index with itemButtonDisabled.
	 */
	public Bitmap[] timePauseShows;
	public Bitmap[] itemButtonDisabled;
	public Bitmap numCon;
	public Bitmap goldOutMe;
	public Bitmap gainAll;
	public Bitmap signinTextDisabledFocusDark;
	public Bitmap signinTextFocusDark;
	public Bitmap signinTextDisabledDark;
	public Bitmap signinTextDark;
	public Bitmap coinDigits;
	public Bitmap clock;
	public Bitmap djsStart;
	public Bitmap gameOverPanel;
	public Bitmap promotionIcon;
	public Bitmap[] timeBar;
	/**
	 * Assigned only for level 1.
	 */
	public Bitmap signinTextFocusLight;
	/**
	 * Fields from here through moonlightCemetery are assigned only for level 3.
	 */
	public Bitmap smallSpiritFull;
	public Bitmap spiritFull;
	public Bitmap oldSpiritFull;
	public Bitmap corpseHead;
	public Bitmap corpseFull;
	public Bitmap mummyHead;
	public Bitmap mummyFull;
	public Bitmap vampireHead;
	public Bitmap vampireFull;
	public Bitmap shineEffectThree;
	public Bitmap[] mlcCloudFrames;
	public Bitmap moonlightSky;
	public Bitmap moonlightCemetery;
	/**
	 * Fields from here through kingdomGarden are assigned only for level 2.
	 */
	public Bitmap promotionIconFive;
	public Bitmap promotionIconFour;
	public Bitmap signinIconPressedLight;
	public Bitmap nobleHead;
	public Bitmap nobleFull;
	public Bitmap signinTextFocusAlt;
	public Bitmap shineEffectTwo;
	public Bitmap smallPrinceFull;
	public Bitmap princeFull;
	public Bitmap kingFull;
	public Bitmap[] kgCloudFrames;
	public Bitmap kingdomGarden;
	/**
	 * Three entries loaded for every level, in the order of the drawables l, e and v.
	 */
	public Bitmap[] letterFrames;
	/**
	 * Assigned only for level 2.
	 */
	public Bitmap signinIconPressedDark;
	/**
	 * The last three fields are loaded for every level.
	 */
	public Bitmap levelDigits;
	public Bitmap levelLabel;
	public Bitmap showLevelNum;
	/**
	 * The view passed in; its context feeds every bitmap load, and its imageCaches and pauseImages
	 * fields receive the helper holders.
	 */
	public GameView game;
	/**
	 * Reads GameScene.gameType once. To switch level, build a new SpriteCache; changing the static
	 * level afterwards leaves this cache holding the old level's sprites.
	 */
	public SpriteCache(GameView g) {
		// Must be assigned first, because every later step reads game. A null g throws a
		// NullPointerException at the first game.imageCaches access, before any holder or bitmap
		// exists.
		game = g;
		// These holders are created before any bitmap of this class is loaded and are stored on
		// game.imageCaches and game.pauseImages. Code that reaches them through those fields gets
		// them even while this constructor is still running.
		game.imageCaches.starCache = new PromotionIcon(game);
		game.imageCaches.lianjiCache = new LianjiImage(game);
		game.imageCaches.breakCache = new LianjiBreakImage(game);
		game.imageCaches.iconCache = new DisabledIconHolder(game);
		game.imageCaches.startImagesCache = new StartImages(game);
		game.imageCaches.dudjsCache = new DudjsImage(game);
		game.imageCaches.buttonCache = new ButtonTextBitmaps(game);
		game.imageCaches.sceneCache = new VapourBitmap(game);
		// Set on game directly, not on imageCaches like the holders above it.
		game.pauseImages = new PauseImages(game);
		// level-specific sprites
		switch(GameScene.gameType) {
		// Level 1 fills both character frame arrays, mfCloudFrames, magicalForest and the tudu,
		// flower, unicorn and shine sprites; kgCloudFrames and mlcCloudFrames stay null.
		case 1:
			smallCharFrames = new Bitmap[2];
			smallCharFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.newsmall_1);
			smallCharFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.newsmall_2);
			bigCharFrames = new Bitmap[2];
			bigCharFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.newbig_1);
			bigCharFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.newbig_2);
			mfCloudFrames = new Bitmap[2];
			mfCloudFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.mfcloud_1);
			mfCloudFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.mfcloud_2);
			signinTextFocusLight = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_focus_light);
			magicalForest = GameUtil.loadBitmap(game.context, R.drawable.magicalforest);
			smallTudu = GameUtil.loadBitmap(game.context, R.drawable.smalltudu);
			oldTudu = GameUtil.loadBitmap(game.context, R.drawable.oldtudu);
			spriteTuduHead = GameUtil.loadBitmap(game.context, R.drawable.spritetuduhead);
			flowerHead = GameUtil.loadBitmap(game.context, R.drawable.flowerhead);
			unicornHead = GameUtil.loadBitmap(game.context, R.drawable.unicornhead);
			spriteTuduFull = GameUtil.loadBitmap(game.context, R.drawable.spritetudufull);
			flowerFull = GameUtil.loadBitmap(game.context, R.drawable.flowerfull);
			unicornFull = GameUtil.loadBitmap(game.context, R.drawable.unicornfull);
			shineEffectOne = GameUtil.loadBitmap(game.context, R.drawable.shine1);
			break;
		// Level 2 fills both character frame arrays, kgCloudFrames, kingdomGarden, the prince,
		// king and noble sprites, the promotion and sign-in icons and shineEffectTwo.
		case 2:
			smallCharFrames = new Bitmap[2];
			smallCharFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.smalltuken_1);
			smallCharFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.smalltuken_2);
			bigCharFrames = new Bitmap[2];
			bigCharFrames[0] = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_disabled_focus_light);
			bigCharFrames[1] = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_disabled_light);
			kgCloudFrames = new Bitmap[2];
			kgCloudFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.kgcloud_1);
			kgCloudFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.kgcloud_2);
			signinTextFocusAlt = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_focus_light);
			kingdomGarden = GameUtil.loadBitmap(game.context, R.drawable.kingdomgarden);
			smallPrinceFull = GameUtil.loadBitmap(game.context, R.drawable.smallprincefull);
			princeFull = GameUtil.loadBitmap(game.context, R.drawable.princefull);
			kingFull = GameUtil.loadBitmap(game.context, R.drawable.kingfull);
			nobleHead = GameUtil.loadBitmap(game.context, R.drawable.noblehead);
			nobleFull = GameUtil.loadBitmap(game.context, R.drawable.noblefull);
			promotionIconFive = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.ltad_promotion_icon_5);
			promotionIconFour = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.ltad_promotion_icon_4);
			signinIconPressedLight = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_icon_pressed_light);
			signinIconPressedDark = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_icon_pressed_dark);
			shineEffectTwo = GameUtil.loadBitmap(game.context, R.drawable.shine2);
			break;
		// Level 3 is the only case that loads two backdrop layers, moonlightSky and
		// moonlightCemetery, plus mlcCloudFrames and the spirit, corpse, mummy, vampire and shine
		// sprites.
		case 3:
			smallCharFrames = new Bitmap[2];
			smallCharFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.nightsmalltuken_1);
			smallCharFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.nightsmalltuken_2);
			bigCharFrames = new Bitmap[2];
			bigCharFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.nightbigtuken_1);
			bigCharFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.nightbigtuken_2);
			moonlightSky = GameUtil.loadBitmap(game.context, R.drawable.mlc_sky);
			moonlightCemetery = GameUtil.loadBitmap(game.context, R.drawable.moonlightcemetery);
			mlcCloudFrames = new Bitmap[2];
			mlcCloudFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.mlccloud_1);
			mlcCloudFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.mlccloud_2);
			smallSpiritFull = GameUtil.loadBitmap(game.context, R.drawable.smallspirtfull);
			spiritFull = GameUtil.loadBitmap(game.context, R.drawable.spirtfulll);
			oldSpiritFull = GameUtil.loadBitmap(game.context, R.drawable.oldspirtfull);
			corpseHead = GameUtil.loadBitmap(game.context, R.drawable.corpsehead);
			corpseFull = GameUtil.loadBitmap(game.context, R.drawable.corpsefull);
			mummyHead = GameUtil.loadBitmap(game.context, R.drawable.mummyhead);
			mummyFull = GameUtil.loadBitmap(game.context, R.drawable.mummyfull);
			vampireHead = GameUtil.loadBitmap(game.context, R.drawable.vampirehead);
			vampireFull = GameUtil.loadBitmap(game.context, R.drawable.vampirefull);
			shineEffectThree = GameUtil.loadBitmap(game.context, R.drawable.shine3);
			break;
		}
		// From here to the end, every field is assigned whatever the value of gameType, including
		// values the switch does not match.
		signinTextDisabledFocusDark = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_disabled_focus_dark);
		coinDigits = GameUtil.loadBitmap(game.context, R.drawable.gate_grade);
		clock = GameUtil.loadBitmap(game.context, R.drawable.clock);
		djsStart = GameUtil.loadBitmap(game.context, R.drawable.djsstart);
		tuduLeafOut = GameUtil.loadBitmap(game.context, R.drawable.tudouleafout);
		timeTuduHead = GameUtil.loadBitmap(game.context, R.drawable.timetuduhead);
		timeTuduFull = GameUtil.loadBitmap(game.context, R.drawable.timetudufull);
		promotionIcon = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.ltad_promotion_icon);
		plusOneIcon = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.ic_plusone_tall_off_client);
		goldTuduHead = GameUtil.loadBitmap(game.context, R.drawable.goldtuduhead);
		goldTuduFull = GameUtil.loadBitmap(game.context, R.drawable.goldtudufull);
		signinTextDisabledDark = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_disabled_dark);
		signinTextDark = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_dark);
		smallPandaHead = GameUtil.loadBitmap(game.context, R.drawable.smallpandahead);
		smallPandaFull = GameUtil.loadBitmap(game.context, R.drawable.smallpandafull);
		oldWitchHead = GameUtil.loadBitmap(game.context, R.drawable.oldwitchhead);
		oldWitchFull = GameUtil.loadBitmap(game.context, R.drawable.oldwitchfull);
		oldFairyHead = GameUtil.loadBitmap(game.context, R.drawable.oldfairyhead);
		oldFairyFull = GameUtil.loadBitmap(game.context, R.drawable.oldfairyfull);
		// Each array is allocated at its exact length and then filled slot by slot, so its length
		// always equals the number of images loaded into it.
		pauseButton = new Bitmap[2];
		pauseButton[0] = GameUtil.loadBitmap(game.context, R.drawable.pause_no);
		pauseButton[1] = GameUtil.loadBitmap(game.context, R.drawable.pause_yes);
		// Three slots in load order: progress_1 at index 0, progress at index 1 and progress_2 at
		// index 2.
		timeBar = new Bitmap[3];
		timeBar[0] = GameUtil.loadBitmap(game.context, R.drawable.progress_1);
		timeBar[1] = GameUtil.loadBitmap(game.context, R.drawable.progress);
		timeBar[2] = GameUtil.loadBitmap(game.context, R.drawable.progress_2); 
		timeMarker = new Bitmap[2];
		timeMarker[0] = GameUtil.loadBitmap(game.context, R.drawable.proicon_1);
		timeMarker[1] = GameUtil.loadBitmap(game.context, R.drawable.proicon_2);
		coinIcon = GameUtil.loadBitmap(game.context, R.drawable.grade_icon);
		gameOverPanel = GameUtil.loadBitmap(game.context, R.drawable.timeend);
		// Filled in order from growing5 at index 0 to harvesting30 at index 4. Drawing code that
		// picks a stage by index must stay in the range 0 to 4.
		growthStages = new Bitmap[5];
		growthStages[0] = GameUtil.loadBitmap(game.context, R.drawable.growing5);
		growthStages[1] = GameUtil.loadBitmap(game.context, R.drawable.gathering10);
		growthStages[2] = GameUtil.loadBitmap(game.context, R.drawable.croping15);
		growthStages[3] = GameUtil.loadBitmap(game.context, R.drawable.reaping20);
		growthStages[4] = GameUtil.loadBitmap(game.context, R.drawable.harvesting30);
		cutdown10Sec = GameUtil.loadBitmap(game.context, R.drawable.cutdown10sec);
		// Index 0 is the timepause_no image and index 1 the timepause_yes image, the same no/yes
		// order as pauseButton.
		itemButtonOne = new Bitmap[2];
		itemButtonOne[0] = GameUtil.loadBitmap(game.context, R.drawable.timepause_no);
		itemButtonOne[1] = GameUtil.loadBitmap(game.context, R.drawable.timepause_yes);
		itemButtonTwo = new Bitmap[2];
		// Both slots of this button come from the library resource class rather than the app's own
		// R.
		itemButtonTwo[0] = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_icon_light);
		itemButtonTwo[1] = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_icon_normal_dark);
		itemButtonThree = new Bitmap[2];
		// Index 0 is outgold_no and index 1 outgold_yes, matching the order of the other item
		// buttons.
		itemButtonThree[0] = GameUtil.loadBitmap(game.context, R.drawable.outgold_no);
		itemButtonThree[1] = GameUtil.loadBitmap(game.context, R.drawable.outgold_yes);
		// The three-slot hint arrays line up by index. Slot 0 relates to time pause and slot 2 to
		// gold out in both timePauseShows and itemButtonDisabled, so reordering one array without the
		// other mismatches them.
		timePauseShows = new Bitmap[3];
		timePauseShows[0] = GameUtil.loadBitmap(game.context, R.drawable.timepauseshow);
		timePauseShows[1] = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_icon_normal_light);
		timePauseShows[2] = GameUtil.loadBitmap(game.context, R.drawable.outgoldshow);
		// Slot 0 is notimepause, slot 1 noanylianji and slot 2 nooutgold, matching the three slots
		// of timePauseShows.
		itemButtonDisabled = new Bitmap[3];
		itemButtonDisabled[0] = GameUtil.loadBitmap(game.context, R.drawable.notimepause);
		itemButtonDisabled[1] = GameUtil.loadBitmap(game.context, R.drawable.noanylianji);
		itemButtonDisabled[2] = GameUtil.loadBitmap(game.context, R.drawable.nooutgold);
		numCon = GameUtil.loadBitmap(game.context, R.drawable.numcon);
		goldOutMe = GameUtil.loadBitmap(game.context, R.drawable.goldoutme);
		gainAll = GameUtil.loadBitmap(game.context, R.drawable.gainall);
		signinTextFocusDark = GameUtil.loadBitmap(game.context, com.sdk.ads.lib.res.R.drawable.common_signin_btn_text_focus_dark);
		// Three slots, one image per drawable, read by index.
		letterFrames = new Bitmap[3];
		letterFrames[0] = GameUtil.loadBitmap(game.context, R.drawable.l);
		letterFrames[1] = GameUtil.loadBitmap(game.context, R.drawable.e);
		letterFrames[2] = GameUtil.loadBitmap(game.context, R.drawable.v);
		// The last three loads are the level-number digits, the level label and the show-level
		// number, and they run for every level.
		levelDigits = GameUtil.loadBitmap(game.context, R.drawable.levnum);
		levelLabel = GameUtil.loadBitmap(game.context, R.drawable.showlevel);
		showLevelNum = GameUtil.loadBitmap(game.context, R.drawable.showlevnum);
	}
}
