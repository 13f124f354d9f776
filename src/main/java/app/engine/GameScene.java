/*
 * Runs one round of a game in which sprites rise from fourteen holes laid out in four rows on a
 * 540 by 960 layout, together with item buttons, a pause menu, a level clock, level-up and
 * game-over sequences and the exit to the next screen. The per-frame entry points are update, the
 * update*Sprites methods and draw, while touches and keys arrive through onTouch and onKey. Timers
 * and helper threads run the ready countdown, the round clock and level changes, and they signal
 * back through flags that update polls. The shared static slotStates array links every spawner: a
 * sprite is launched only into a FREE_SLOT hole, which is then marked USED_SLOT until releaseSlot
 * frees it. gameType picks one of three maps, and only that map's sprite pools are built.
 * initState resets most static fields, so one scene holds the state of a single round.
 */
package app.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.util.Timer;

import app.data.BonusTable;
import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.data.StatKeys;
import app.draw.GameUtil;
import app.draw.SoundManager;
import app.game.sprite.BarSprite;
import app.game.sprite.BitmapSprite;
import app.game.sprite.BounceGroup;
import app.game.sprite.FadeSprite;
import app.game.sprite.FloatingBitmap;
import app.game.sprite.FlyingSprite;
import app.game.sprite.FrameAnimation;
import app.game.sprite.HeroSprite;
import app.game.sprite.ImageActor;
import app.game.sprite.Particle;
import app.game.sprite.ParticleBurst;
import app.game.sprite.ParticleSystem;
import app.game.sprite.ScoreText;
import app.game.sprite.ThrowPlayer;
import app.game.sprite.TimerGauge;
import app.images.SummaryBitmaps;
import yc.ads.AdDisplay;
import game.yiqibababa.huale.GameView;

public final class GameScene {
	/**
	 * Drawn by drawBadge. addBonusStep sets it and resetSelection clears it, so other classes can
	 * toggle the badge without a reference to the scene.
	 */
	public static boolean bannerShown;
	/**
	 * These two drive spawnSpecialCandidate. startCountdown sets the flag and seeds the counter at
	 * 30. Since specialDelay is 50, the first attempt comes 21 updates later instead of 51.
	 */
	public static boolean countdownActive;
	public static int countdownTicks;
	/**
	 * These are the pointCount and pointTotal values at which spawnOnProgressA and
	 * spawnOnProgressC next fire. initState starts both at 8, and each launch adds 15, giving 8,
	 * 23, 38 and so on.
	 */
	public static int targetA;
	public static int targetB;
	/**
	 * Holds one entry per item button. markItemUsed sets an entry to 1 while that item runs.
	 * isNoBonusActive is true only when no entry is 1. While itemLocked[2] is 1, update switches
	 * to the frenzy spawners and draw lays the goldOutMe image over the field.
	 */
	public static int[] itemLocked;
	/**
	 * Gate and divisor for spawnPeriodic. A group-two sprite fires when the score lands on a
	 * multiple of periodicInterval, and the interval then grows by a random 7 to 20. initState and
	 * showFadeSprite put it back to 7.
	 */
	public static boolean periodicEnabled;
	public static int periodicInterval;
	/**
	 * The spawners compare the score against fixed values and multiples. refreshSprites picks a
	 * growth-stage popup from it, and exit 3 stores it as the best score when it beats the saved
	 * one.
	 */
	public static int score;
	public static boolean[] itemDisabled;
	/**
	 * Coins gathered this round. draw shows the count beside the coin icon, and update compares it
	 * with BonusTable.coinTargets for the current level to trigger startNextLevel.
	 */
	public static int bonusCount;
	/**
	 * Copied into GameScreen.bonusScore when the round exits to the result board.
	 */
	public static int comboScore;
	/**
	 * initState and startLevel load both from BonusTable.levelTimes for the level. levelTime is
	 * the divisor of the time bar, so it must stay above zero. startLevel uses what is left in
	 * timeLimit to add the time spent to PotatoInfo.gameTime. A positive timeLimit is also
	 * required before the pause button or the back key can open the menu.
	 */
	public static int levelTime;
	public static int timeLimit;
	/**
	 * Set when item 0 is used and cleared by clearFlag.
	 */
	public static boolean itemFlag;
	/**
	 * Milliseconds into the level, read by the time bar and its marker. It is reset to 0 by
	 * startLevel and when the round clock starts.
	 */
	public static int elapsedMs;
	/**
	 * Progress counters compared by spawnOnProgressA to D. initState zeroes both.
	 */
	public static int pointCount;
	public static int pointTotal;
	/**
	 * Used as a 1-based index into the BonusTable arrays as level - 1. update sets it to 0 when
	 * the ready countdown ends, and draw shows 1 for any value at or below 0. showLevelUp raises
	 * it by one, up to 30.
	 */
	public static int level;
	/**
	 * Holds 25 counters, zeroed by initState and cloned into GameScreen when the round exits to
	 * the result board.
	 */
	public static int[] itemCounts;
	/**
	 * Read by draw once the fade-out finishes. A value of 1 goes back to PlayScene, 2 to the hint
	 * screen and 3 to the result board.
	 */
	public static int exitTarget;
	/**
	 * menuOpen is set when the pause menu opens. playing is true from the end of the ready
	 * countdown until the round ends or a transition starts. menuPaused holds spawning and map
	 * sprite updates while the menu is up, and resumePlay clears it.
	 */
	public static boolean menuOpen;
	public static boolean playing;
	public static boolean menuPaused;
	/**
	 * True only while refreshSprites runs.
	 */
	public static boolean refreshing;
	/**
	 * The map number, 1, 2 or 3, read by initState to build only that map's pools. It must be set
	 * before the constructor runs and must stay the same for the life of the scene, because the
	 * other maps' arrays stay null.
	 */
	public static int gameType;
	/**
	 * Markers stored in slotStates, one for a hole open to spawners and one for a hole already
	 * holding a sprite.
	 */
	public static int FREE_SLOT = 1;
	public static int USED_SLOT = 2;
	/**
	 * One entry per hole, in the same order as slotPositions and holePositions. Every spawner
	 * picks only FREE_SLOT entries and marks the chosen one USED_SLOT. Apart from the fresh
	 * all-free array that initState makes, releaseSlot is the only code here that frees an entry.
	 */
	public static int[] slotStates = {FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT,
			FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT};
	/**
	 * Six bursts fired around the coin counter by spawnBursts. Only a burst in state 2 is started.
	 */
	ParticleBurst[] bursts;
	/**
	 * Holds 30 particles. spawnParticles starts those in state 1, and drawTiles paints those in
	 * state 2.
	 */
	ParticleSystem particles;
	/**
	 * These are popup pools. floatingBitmaps shows growth stages and item popups at (270, 210),
	 * smallFloats shows the cutdown label at a given point, and floatingTops, marked combo, shows
	 * a label at (270, 175). Each show method starts every idle entry, not just the first.
	 */
	FloatingBitmap[] floatingBitmaps;
	FloatingBitmap[] smallFloats;
	FloatingBitmap[] floatingTops;
	/**
	 * Item gauge. markItemUsed starts it, while startNextLevel and item 2 pause it and startLevel
	 * resumes it. update ticks it and drawButtons paints it.
	 */
	TimerGauge timer;
	/**
	 * Three one-shot effects. spawnEffect takes the first one in state 1.
	 */
	FrameAnimation[] frameAnims;
	float[] badgePos;
	float itemCountY;
	/**
	 * The horizontal center of each item button, where its stock number is centered.
	 */
	float[] itemCountX;
	/**
	 * The owned count of each item, loaded from SharedPrefs in initState and written back each
	 * time one is spent.
	 */
	int[] itemStock;
	/**
	 * A pair of type-2 sprites with sound on. Only spawnSpecialCandidate launches them, and only
	 * into slot 8.
	 */
	HeroSprite[] groupTwoExtra;
	/**
	 * Each Ready/Armed pair works as an edge trigger. Armed is set while the watched value is off
	 * its target, and Ready is set only on the update where an armed value reaches the target.
	 * Ready then stays on until a launch succeeds, so a spawn blocked by a full board is retried
	 * each update. A value that stays on its target spawns only once.
	 */
	boolean groupThreeReady;
	boolean groupThreeArmed;
	HeroSprite[] groupThree;
	boolean groupFourReady;
	boolean groupFourArmed;
	HeroSprite[] groupFour;
	boolean groupFiveReady;
	boolean groupFiveArmed;
	HeroSprite[] groupFive;
	boolean groupSixReady;
	boolean groupSixArmed;
	/**
	 * Passed as the first argument of timer.start for items 0, 1 and 2: 10, 10 and 5.
	 */
	int[] itemValues;
	/**
	 * Uses per item in this scene. canUseItem allows up to maxItemUses, and only initState resets
	 * the counts.
	 */
	int[] itemUses;
	boolean groupZeroReady;
	boolean groupZeroArmed;
	HeroSprite[] groupZero;
	boolean groupOneActive;
	/**
	 * Update counter and percent rate for trySpawnBonus. The tick counts only while the spawner is
	 * active.
	 */
	int groupOneTick;
	int groupOneRate;
	HeroSprite[] groupOne;
	boolean groupOneIdle;
	boolean groupTwoReady;
	boolean groupTwoArmed;
	HeroSprite[] groupTwo;
	/**
	 * initState replaces the loop, stopping any old one first. startNextLevel and item 2 call
	 * requestStop, and game over calls setRunning(false).
	 */
	public GameLoop gameLoop;
	boolean throwTwoActive;
	int throwTwoTick;
	int throwTwoRate;
	ThrowPlayer[] throwTwo;
	boolean groupTenReady;
	boolean groupTenArmed;
	HeroSprite[] groupTen;
	boolean groupElevenReady;
	boolean groupElevenArmed;
	HeroSprite[] groupEleven;
	boolean groupTwelveReady;
	boolean groupTwelveArmed;
	int groupTwelveTick;
	int groupTwelveRate;
	HeroSprite[] groupTwelve;
	boolean throwThreeActive;
	int throwThreeTick;
	HeroSprite[] groupSix;
	boolean throwOneActive;
	int throwOneTick;
	int throwOneRate;
	/**
	 * A ThrowPlayer in phase 2 is the only kind launched here, and one in phase 1 counts as on the
	 * board in isBoardClear. The same holds for throwTwo and throwThree.
	 */
	ThrowPlayer[] throwOne;
	boolean groupSevenReady;
	boolean groupSevenArmed;
	HeroSprite[] groupSeven;
	boolean groupEightReady;
	boolean groupEightArmed;
	HeroSprite[] groupEight;
	boolean groupNineReady;
	boolean groupNineArmed;
	int groupNineTick;
	int groupNineRate;
	HeroSprite[] groupNine;
	/**
	 * Game-over sequence. While sliding, the panel moves toward gameOverTarget. While waiting,
	 * gameOverTick counts the hold before the exit to the result board.
	 */
	boolean gameOverSliding;
	boolean gameOverWaiting;
	int gameOverTick;
	float itemButtonY;
	/**
	 * These are the item button positions, the pressed frame of each button (0 or 1) and the hit
	 * rects, all shifted 1000 px to the right in initState.
	 */
	float[] itemButtonX;
	int[] itemButtonFrame;
	RectF[] itemButtonRects;
	float[][] itemCountBgPos;
	/**
	 * While shaking, draw rotates the whole frame by shakeAngle around (270, 480). shakeStep
	 * selects the current left and right limits, and shakingLeft gives the swing direction.
	 */
	boolean shaking;
	boolean shakeSaved;
	float[] shakeRight;
	float[] shakeLeft;
	int shakeStep;
	int shakeTick;
	boolean shakingLeft;
	float shakeAngle;
	boolean throwThreeFrenzy;
	int throwThreeFrenzyTick;
	boolean throwTwoFrenzy;
	int throwTwoFrenzyTick;
	int throwThreeRate;
	ThrowPlayer[] throwThree;
	boolean groupThirteenReady;
	boolean groupThirteenArmed;
	HeroSprite[] groupThirteen;
	boolean groupFourteenReady;
	boolean groupFourteenArmed;
	HeroSprite[] groupFourteen;
	boolean groupFifteenReady;
	boolean groupFifteenArmed;
	int groupFifteenTick;
	int groupFifteenRate;
	HeroSprite[] groupFifteen;
	/**
	 * gameOverPos is a clone of gameOverStart, so the slide moves the copy. Start and target are
	 * the same centered point.
	 */
	float[] gameOverStart;
	float[] gameOverTarget;
	float[] gameOverPos;
	int gameOverSlideTick;
	/**
	 * The scale of the ready popup around readyCenter and the update counter that paces its decay.
	 */
	float zoomScale;
	int zoomTick;
	/**
	 * A fixed-rate timer that runs a StageTask each second during the ready countdown. update
	 * creates it once, through readyStarting, and cancels it when readyFinished turns true.
	 */
	Timer readyTimer;
	boolean readyShown;
	boolean readyStarting;
	boolean readyFinished;
	/**
	 * Set to -1 when the countdown starts. drawPopup maps 0 to 3 onto a frame of readyFrames and
	 * leaves readyFrame as it was for any other value.
	 */
	int readyValue;
	int readyFrame;
	/**
	 * A pauseButtonFrame of 1 shows the button pressed and makes the next release open the menu.
	 * pauseButtonPressed remembers a press on the button until the matching release.
	 */
	float[] pauseButtonPos;
	RectF pauseButtonRect;
	int pauseButtonFrame;
	boolean pauseButtonPressed;
	float[] coinIconPos;
	float[] coinTextPos;
	float[][] timeBarPos;
	float[][][] holePositions;
	float[][] slotPositions;
	float[] foregroundOnePos;
	float[] foregroundThreePos;
	float[] foregroundTwoPos;
	int cloudTick;
	int birdTick;
	float[] cloudPos;
	float[] birdPos;
	/**
	 * Source rects (x, y, width, height) in the djsStart sheet. drawPopup centers the chosen one
	 * on readyCenter.
	 */
	float[][] readyFrames;
	float[] readyCenter;
	boolean zooming;
	boolean zoomSaved;
	boolean zoomActive;
	/**
	 * Lets the coin-target check in update call startNextLevel once per level. The flag is cleared
	 * right after the call and set again by startLevel.
	 */
	boolean levelCheckEnabled;
	/**
	 * Gates onTouch and onKey. initState sets it and startNextLevel clears it.
	 */
	boolean inputEnabled;
	boolean levelUpShown;
	/**
	 * The number of levelUpSprites that draw paints: five letters plus the level digits.
	 */
	int levelUpCount;
	FlyingSprite[] levelUpSprites;
	float[][] levelUpDigitFrames;
	float[] levelUpLetterWidths;
	/**
	 * gameOverPending marks the round clock as live. gameOverTimerStarting asks update to create
	 * gameOverTimer once, and update ends the round when gameOverTimerFinished turns true.
	 */
	boolean gameOverPending;
	boolean gameOverTimerStarting;
	boolean gameOverTimerFinished;
	boolean warningPending;
	Timer gameOverTimer;
	float[] clockPos;
	int timeMarkerFrame;
	float[] timeMarkerPos;
	boolean throwOneFrenzy;
	int throwOneFrenzyTick;
	float[] levelLabelPos;
	float[] levelNumberPos;
	float[][] levelDigitFrames;
	/**
	 * Set by startNextLevel and cleared by initState.
	 */
	public boolean levelComplete;
	/**
	 * Blocks every spawner in update. It is set by startNextLevel and item 2, and cleared by
	 * startLevel and resumeSpawning.
	 */
	boolean spawningPaused;
	boolean levelTransition;
	/**
	 * Set when item 2 is used.
	 */
	boolean frenzyActive;
	/**
	 * While true, update advances the shared fade effect and draw paints it.
	 */
	boolean fading;
	/**
	 * While true, update runs only the shake, busy group-one sprites, effects and fades. onTouch
	 * then handles only the menu and the pause button.
	 */
	public boolean paused;
	boolean gameOverShown;
	/**
	 * The HUD group, updated while playing. draw paints it under the board with draw and over the
	 * board with drawChildren.
	 */
	public BounceGroup hud;
	ScoreText[] scoreTexts;
	FadeSprite[] fadeSprites;
	ImageActor[] actors;
	BitmapSprite[] coinSprites;
	/**
	 * These pool sizes and spawn settings are fixed in the constructor. The arrays and most loops
	 * use the literal counts 2, 3, 5, 6, 14, 20 and 30, so changing a count field alone resizes
	 * nothing.
	 */
	final int scoreTextCount;
	final int fadeSpriteCount;
	final int actorCount;
	final int coinSpriteCount;
	final int burstCount;
	/**
	 * The point on the coin counter where spawnBursts starts each burst.
	 */
	final float burstX;
	final float burstY;
	final int burstMin;
	final int burstMax;
	final int floatingBitmapCount;
	/**
	 * The point where floatingBitmaps show their popups.
	 */
	final float popupX;
	final float popupY;
	final int smallPopupCount;
	final int comboPopupCount;
	final int frameAnimCount;
	final float itemCountTextSize;
	final int itemCountTextColor;
	final int groupZeroType;
	final int maxItemUses;
	final int groupZeroCount;
	final int groupZeroScoreStep;
	final int groupOneFlagCount;
	final int groupOneMaxRate;
	final int groupOneCount;
	final int groupOneDelay;
	final int groupOneMinScore;
	final int groupTwoCount;
	final int specialCount;
	final int specialDelay;
	final int groupThreeCount;
	final int targetAStep;
	final int groupFourCount;
	final int groupFourPoints;
	final int groupFiveCount;
	final int targetBStep;
	final int groupSixCount;
	final int groupSixPoints;
	final int throwOneCount;
	final int throwOneDelay;
	final int groupSevenCount;
	final int groupSevenScore;
	final int groupEightCount;
	final int groupEightScore;
	final int groupNineCount;
	final int groupNineScoreStep;
	final int groupNineDelay;
	final int throwTwoCount;
	final int throwTwoDelay;
	final int groupTenCount;
	final int groupTenScore;
	final int groupElevenCount;
	final int groupElevenScore;
	final int groupTwelveCount;
	final int groupTwelveScoreStep;
	final int groupTwelveDelay;
	final int throwThreeCount;
	final int throwThreeDelay;
	final int groupThirteenCount;
	final int groupThirteenScore;
	final int groupFourteenCount;
	final int groupFourteenScore;
	final int groupFifteenCount;
	final int groupFifteenScoreStep;
	final int groupFifteenDelay;
	final float gameOverSlideStep;
	final int gameOverSlideDelay;
	final int gameOverHoldTicks;
	final int shakeStartStep;
	final float shakeSpeed;
	final int throwThreeFrenzyDelay;
	final int throwTwoFrenzyDelay;
	/**
	 * The cloud and the bird move right and wrap back to their start x once they pass their end x.
	 * Only the x values are used.
	 */
	final float[] cloudStart;
	final float[] cloudEnd;
	final float[] birdStart;
	final float[] birdEnd;
	final int cloudDelay;
	final float cloudSpeed;
	final int birdDelay;
	final float birdSpeed;
	/**
	 * The ready popup scale starts at zoomStart and is multiplied by zoomDecay until it reaches 1.
	 */
	final float zoomMin;
	final float zoomStart;
	final float zoomDecay;
	final float zoomMax;
	final int zoomDelay;
	final int pauseButtonFrames;
	final int overlayColor;
	final int timeBarHeight;
	/**
	 * One source rect per digit 0 to 9, passed to utils.drawNumber with the coin digit sheet.
	 */
	float[][] coinDigitFrames;
	/**
	 * The pivot for the horizontal scale of the time bar, so the bar shrinks toward this point.
	 */
	final float timeBarPivotX;
	final float timeBarPivotY;
	final int textColor;
	float textSize;
	final float timeBarWidth;
	final int throwOneFrenzyDelay;
	final int levelUpStep;
	final int levelUpSpriteCount;
	int levelUpDelay;
	GameView activity;

	/**
	 * Sets every tuning constant and then calls initState. activity must already hold its
	 * levelScreen bitmaps, because initState measures them to place the buttons and the game-over
	 * panel.
	 */
	public GameScene(GameView activity) {
		scoreTextCount = 20;
		fadeSpriteCount = 2;
		actorCount = 2;
		coinSpriteCount = 2;
		burstCount = 6;
		burstX = 405.0f;
		burstY = 55.0f;
		burstMin = 3;
		burstMax = 6;
		floatingBitmapCount = 5;
		popupX = 270.0f;
		popupY = 210.0f;
		smallPopupCount = 2;
		comboPopupCount = 3;
		frameAnimCount = 3;
		itemCountTextSize = 30.0f;
		itemCountTextColor = Color.BLACK;
		groupZeroType = 0;
		maxItemUses = 3;
		groupZeroCount = 2;
		groupZeroScoreStep = 10;
		groupOneFlagCount = 2;
		groupOneMaxRate = 50;
		groupOneCount = 14;
		groupOneDelay = 40;
		groupOneMinScore = 15;
		groupTwoCount = 2;
		specialCount = 2;
		specialDelay = 50;
		groupThreeCount = 2;
		targetAStep = 15;
		groupFourCount = 2;
		groupFourPoints = 15;
		groupFiveCount = 2;
		targetBStep = 15;
		groupSixCount = 2;
		groupSixPoints = 15;
		throwOneCount = 14;
		throwOneDelay = 30;
		groupSevenCount = 2;
		groupSevenScore = 5;
		groupEightCount = 2;
		groupEightScore = 15;
		groupNineCount = 14;
		groupNineScoreStep = 30;
		groupNineDelay = 25;
		throwTwoCount = 14;
		throwTwoDelay = 30;
		groupTenCount = 2;
		groupTenScore = 5;
		groupElevenCount = 2;
		groupElevenScore = 15;
		groupTwelveCount = 14;
		groupTwelveScoreStep = 30;
		groupTwelveDelay = 25;
		throwThreeCount = 14;
		throwThreeDelay = 30;
		groupThirteenCount = 2;
		groupThirteenScore = 5;
		groupFourteenCount = 2;
		groupFourteenScore = 15;
		groupFifteenCount = 14;
		groupFifteenScoreStep = 30;
		groupFifteenDelay = 25;
		gameOverSlideStep = 4.0f;
		gameOverSlideDelay = 2;
		gameOverHoldTicks = 100;
		shakeStartStep = 0;
		shakeSpeed = 5.0f;
		throwThreeFrenzyDelay = 2;
		throwTwoFrenzyDelay = 2;
		cloudStart = new float[]{-258.0f, 12.0f};
		cloudEnd = new float[]{550.0f, 12.0f};
		birdStart = new float[]{-376.0f, 50.0f};
		birdEnd = new float[]{545.0f, 50.0f};
		cloudDelay = 4;
		cloudSpeed = 2.0f;
		birdDelay = 4;
		birdSpeed = 1.0f;
		zoomMin = 0.7f;
		zoomStart = 14.0f;
		zoomDecay = 0.85f;
		zoomMax = 1.05f;
		zoomDelay = 1;
		pauseButtonFrames = 1;
		overlayColor = Color.BLACK;
		timeBarHeight = 40;
		coinDigitFrames = new float[][]{{1.0f, 0.0f, 29.0f, 32.0f}, {42.0f, 0.0f, 21.0f, 32.0f},
				{80.0f, 0.0f, 29.0f, 32.0f}, {120.0f, 0.0f, 29.0f, 32.0f}, {160.0f, 0.0f, 31.0f, 32.0f},
				{1.0f, 44.0f, 29.0f, 32.0f}, {41.0f, 44.0f, 30.0f, 32.0f}, {85.0f, 44.0f, 27.0f, 32.0f},
				{121.0f, 44.0f, 32.0f, 32.0f}, {161.0f, 44.0f, 30.0f, 32.0f}};
		timeBarPivotX = 382.0f;
		timeBarPivotY = 52.0f;
		textColor = Color.BLACK;
		textSize = 30.0f;
		timeBarWidth = 280.0f;
		throwOneFrenzyDelay = 2;
		levelUpStep = 10;
		levelUpSpriteCount = 7;
		levelUpDelay = 10;
		// activity must be assigned before initState, which builds every sprite and the menu
		// screen with it.
		this.activity = activity;
		initState();
	}

	// called when a flying coin lands on the counter
	private void spawnBursts() {
		// Each pass takes the first burst in state 2, so fewer than count bursts start when fewer
		// than count are idle.
		int count = GameUtil.randomInt(burstMin, burstMax);
		// Each pass rescans from index 0, and all bursts start at the counter point with the same
		// argument 3.
		for (int i = 0; i < count; i++) {
			for (int j = 0; j < burstCount; j++) {
				if (bursts[j].state == 2) {
					bursts[j].spawn(burstX, burstY, 3);
					break;
				}
			}
		}
	}

	/**
	 * Drives group one, the only common pool of 14. Once the score reaches groupOneMinScore (15)
	 * the spawner is on at rate 10. Every 41st update it rolls 1 to 100 and, on a roll at or below
	 * the rate, launches one idle sprite into a random free hole. Example: at score 40 the band
	 * below sets the rate to 30, so a roll of 30 or less launches.
	 */
	private void trySpawnBonus() {
		if (score >= groupOneMinScore) {
			if (!groupOneActive) {
				groupOneActive = true;
				groupOneRate = 10;
				groupOneTick = 0;
			}
		} else {
			// Falling below 15 turns the spawner off. The next switch-on restarts the rate at 10
			// and the tick at 0.
			groupOneActive = false;
		}
		// spawn chance grows with the score
		if (GameUtil.inRange(score, 21, 30)) {
			groupOneRate = 20;
		} else if (GameUtil.inRange(score, 31, 50)) {
			groupOneRate = 30;
		} else if (GameUtil.inRange(score, 51, 75)) {
			groupOneRate = 40;
		} else if (GameUtil.inRange(score, 75, 100)) {
			groupOneRate = 50;
		} else if (score > 100) {
			groupOneRate = 60;
		}
		// Thanks to the short circuit, groupOneTick only counts while the spawner is active. The
		// tick is reset after each attempt, whether or not the roll succeeds.
		if (groupOneActive && groupOneTick++ >= groupOneDelay) {
			if (GameUtil.randomInt(1, 100) <= groupOneRate) {
				boolean hasIdle = false;
				for (int i = 0; i < 14; i++) {
					if (groupOne[i].state == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				// Both checks run first. The random loop below ends only on a free hole, and the
				// launch needs a sprite in state 2. If either is missing, the roll is spent
				// without a spawn.
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					// Random indexes are drawn until one is free. With one free hole out of
					// fourteen this can take many draws, but it ends because hasFree was true.
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < 14; j++) {
						if (groupOne[j].state == 2) {
							groupOne[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							// The hole is marked used right after the launch, so no later spawner
							// in the same update can pick it.
							slotStates[slot] = USED_SLOT;
							break;
						}
					}
				}
			}
			groupOneTick = 0;
		}
	}

	// only uses slot 8
	private void spawnSpecialCandidate() {
		// Runs only after startCountdown. Every 51st update it makes one try, and if slot 8 is
		// taken or groupTwoExtra[0] is not in state 2, that try is lost until the next period.
		if (countdownActive && countdownTicks++ >= specialDelay) {
			boolean slotFree = slotStates[8] == FREE_SLOT;
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupTwoExtra[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			// Only the first sprite of the pair is launched, even when the second is the idle one.
			if (hasIdle && slotFree && groupTwoExtra[0].state == 2) {
				groupTwoExtra[0].launch(slotPositions[8][0], slotPositions[8][1], 8);
				slotStates[8] = USED_SLOT;
			}
			countdownTicks = 0;
		}
	}

	/**
	 * Runs instead of the map-three timed and score spawners while item 2 is active. There is no
	 * rate roll: every third update it launches one idle throwThree into a random free hole other
	 * than slot 8.
	 */
	private void spawnFrenzyMapThree() {
		if (throwThreeFrenzy && throwThreeFrenzyTick++ >= throwThreeFrenzyDelay) {
			boolean hasIdle = false;
			for (int i = 0; i < 14; i++) {
				if (throwThree[i].phase == 2) {
					hasIdle = true;
					break;
				}
			}
			// the first free slot must not be slot 8
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					if (i != 8) {
						hasFree = true;
					}
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				// This loop ends because the first free hole found above is not slot 8, so at
				// least one hole passes both tests.
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT && slot != 8) {
						found = true;
					}
				}
				for (int j = 0; j < 14; j++) {
					if (throwThree[j].phase == 2) {
						throwThree[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						break;
					}
				}
			}
			throwThreeFrenzyTick = 0;
		}
	}

	/**
	 * Every 31st update this rolls 1 to 100 against throwThreeRate, which initLayerThree and
	 * startLevel take from BonusTable.throwRates for the current level. The tick resets after each
	 * attempt.
	 */
	private void spawnTimedMapThree() {
		if (throwThreeActive && throwThreeTick++ >= throwThreeDelay) {
			if (GameUtil.randomInt(1, 100) <= throwThreeRate) {
				boolean hasIdle = false;
				for (int i = 0; i < 14; i++) {
					if (throwThree[i].phase == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < 14; j++) {
						if (throwThree[j].phase == 2) {
							throwThree[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							slotStates[slot] = USED_SLOT;
							break;
						}
					}
				}
			}
			throwThreeTick = 0;
		}
	}

	/**
	 * On map three, fires one group-thirteen launch each time the score steps onto
	 * groupThirteenScore (5). Score 0 at the start already arms it.
	 */
	private void spawnAtFiveMapThree() {
		if (score != groupThirteenScore) {
			groupThirteenArmed = true;
		}
		if (groupThirteenArmed && score == groupThirteenScore) {
			groupThirteenReady = true;
			groupThirteenArmed = false;
		}
		if (groupThirteenReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupThirteen[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < 2; j++) {
					if (groupThirteen[j].state == 2) {
						groupThirteen[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupThirteenReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * On map three, does the same for groupFourteenScore (15) with the group-fourteen pair.
	 */
	private void spawnAtFifteenMapThree() {
		if (score != groupFourteenScore) {
			groupFourteenArmed = true;
		}
		if (groupFourteenArmed && score == groupFourteenScore) {
			groupFourteenReady = true;
			groupFourteenArmed = false;
		}
		if (groupFourteenReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupFourteen[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < 2; j++) {
					if (groupFourteen[j].state == 2) {
						groupFourteen[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupFourteenReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Ready starts true from initLayerThree, but the score >= 30 test holds it back until the
	 * score first reaches 30. From then on, every 26th update rolls against groupFifteenRate (20)
	 * until a launch clears Ready. It re-arms off a multiple of 30 and fires again at the next
	 * one.
	 */
	private void spawnEveryThirtyMapThree() {
		if (score > 0 && score % groupFifteenScoreStep != 0) {
			groupFifteenArmed = true;
		}
		if (groupFifteenArmed && score % groupFifteenScoreStep == 0) {
			groupFifteenReady = true;
			groupFifteenArmed = false;
		}
		// Example: reaching 60 from 59 sets Ready. The rolls go on even if the score moves to 61
		// before one succeeds, because Ready is cleared only by a launch.
		if (groupFifteenReady && score >= groupFifteenScoreStep && groupFifteenTick++ >= groupFifteenDelay) {
			if (GameUtil.randomInt(1, 100) <= groupFifteenRate) {
				boolean hasIdle = false;
				for (int i = 0; i < 14; i++) {
					if (groupFifteen[i].state == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < 14; j++) {
						if (groupFifteen[j].state == 2) {
							groupFifteen[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							slotStates[slot] = USED_SLOT;
							groupFifteenReady = false;
							break;
						}
					}
				}
			}
			groupFifteenTick = 0;
		}
	}

	/**
	 * Map-two copy of the frenzy spawner: while item 2 runs, every third update launches an idle
	 * throwTwo into a free hole other than slot 8, with no rate roll.
	 */
	private void spawnFrenzyMapTwo() {
		if (throwTwoFrenzy && throwTwoFrenzyTick++ >= throwTwoFrenzyDelay) {
			boolean hasIdle = false;
			for (int i = 0; i < 14; i++) {
				if (throwTwo[i].phase == 2) {
					hasIdle = true;
					break;
				}
			}
			// the first free slot must not be slot 8
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					if (i != 8) {
						hasFree = true;
					}
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT && slot != 8) {
						found = true;
					}
				}
				for (int j = 0; j < 14; j++) {
					if (throwTwo[j].phase == 2) {
						throwTwo[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						break;
					}
				}
			}
			throwTwoFrenzyTick = 0;
		}
	}

	/**
	 * Map-two timed spawner: every 31st update it rolls against throwTwoRate, taken from
	 * BonusTable.throwRates for the level.
	 */
	private void spawnTimedMapTwo() {
		if (throwTwoActive && throwTwoTick++ >= throwTwoDelay) {
			if (GameUtil.randomInt(1, 100) <= throwTwoRate) {
				boolean hasIdle = false;
				for (int i = 0; i < 14; i++) {
					if (throwTwo[i].phase == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < 14; j++) {
						if (throwTwo[j].phase == 2) {
							throwTwo[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							slotStates[slot] = USED_SLOT;
							break;
						}
					}
				}
			}
			throwTwoTick = 0;
		}
	}

	/**
	 * On map two, launches a group-ten sprite once each time the score steps onto groupTenScore
	 * (5).
	 */
	private void spawnAtFiveMapTwo() {
		if (score != groupTenScore) {
			groupTenArmed = true;
		}
		if (groupTenArmed && score == groupTenScore) {
			groupTenReady = true;
			groupTenArmed = false;
		}
		if (groupTenReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupTen[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < 2; j++) {
					if (groupTen[j].state == 2) {
						groupTen[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupTenReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * On map two, launches a group-eleven sprite once each time the score steps onto
	 * groupElevenScore (15).
	 */
	private void spawnAtFifteenMapTwo() {
		if (score != groupElevenScore) {
			groupElevenArmed = true;
		}
		if (groupElevenArmed && score == groupElevenScore) {
			groupElevenReady = true;
			groupElevenArmed = false;
		}
		if (groupElevenReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupEleven[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < 2; j++) {
					if (groupEleven[j].state == 2) {
						groupEleven[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupElevenReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * The map-two every-thirty spawner. The score > 0 guard keeps a score of 0, itself a multiple
	 * of 30, from arming it. Once Ready is set and the score is at least 30, it rolls every 26th
	 * update against groupTwelveRate until one launch clears Ready.
	 */
	private void spawnEveryThirtyMapTwo() {
		if (score > 0) {
			if (score % groupTwelveScoreStep != 0) {
				groupTwelveArmed = true;
			}
			if (groupTwelveArmed && score % groupTwelveScoreStep == 0) {
				groupTwelveReady = true;
				groupTwelveArmed = false;
			}
		}
		if (groupTwelveReady && score >= groupTwelveScoreStep && groupTwelveTick++ >= groupTwelveDelay) {
			if (GameUtil.randomInt(1, 100) <= groupTwelveRate) {
				boolean hasIdle = false;
				for (int i = 0; i < 14; i++) {
					if (groupTwelve[i].state == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < 14; j++) {
						if (groupTwelve[j].state == 2) {
							groupTwelve[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							slotStates[slot] = USED_SLOT;
							groupTwelveReady = false;
							break;
						}
					}
				}
			}
			groupTwelveTick = 0;
		}
	}

	/**
	 * Group zero launches once each time the score reaches a new multiple of groupZeroScoreStep
	 * (10). Example: 9 arms it, 10 sets Ready, and a launch clears Ready. Staying at 10 does
	 * nothing until 11 re-arms it for 20. The score > 0 guard keeps 0 from firing at the start.
	 */
	private void spawnEveryTen() {
		if (score > 0) {
			if (score % groupZeroScoreStep != 0) {
				groupZeroArmed = true;
			}
			if (groupZeroArmed && score % groupZeroScoreStep == 0) {
				groupZeroReady = true;
				groupZeroArmed = false;
			}
		}
		if (groupZeroReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupZero[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < 2; j++) {
					if (groupZero[j].state == 2) {
						groupZero[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupZeroReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Example: with interval 7, reaching score 7 sets Ready and the interval grows to, say, 19.
	 * The score then differs from a multiple of 19, so the spawner re-arms, and the next launch
	 * waits for 19, 38 and so on. The test is a multiple of the current interval, not a running
	 * total.
	 */
	private void spawnPeriodic() {
		if (periodicEnabled) {
			if (score > 0) {
				if (score % periodicInterval != 0) {
					groupTwoArmed = true;
				}
				if (groupTwoArmed && score % periodicInterval == 0) {
					groupTwoReady = true;
					groupTwoArmed = false;
					periodicInterval += GameUtil.randomInt(7, 20);
				}
			}
			if (groupTwoReady) {
				boolean hasIdle = false;
				for (int i = 0; i < 2; i++) {
					if (groupTwo[i].state == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < groupTwo.length; j++) {
						if (groupTwo[j].state == 2) {
							groupTwo[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							slotStates[slot] = USED_SLOT;
							groupTwoReady = false;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Watches pointCount against targetA. Equality is required, so a pointCount that skips past
	 * the target by more than one step never fires this spawn.
	 */
	private void spawnOnProgressA() {
		if (pointCount != targetA) {
			groupThreeArmed = true;
		}
		if (groupThreeArmed && pointCount == targetA) {
			groupThreeReady = true;
			groupThreeArmed = false;
		}
		if (groupThreeReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupThree[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < groupThree.length; j++) {
					if (groupThree[j].state == 2) {
						groupThree[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						// Moving targetA at launch makes pointCount differ from it again, so the
						// next update re-arms the spawner for the new target, for example 8 to 23.
						targetA += targetAStep;
						slotStates[slot] = USED_SLOT;
						groupThreeReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Uses the fixed groupFourPoints (15), so it fires each time pointCount comes back to exactly
	 * 15, not once per multiple.
	 */
	private void spawnOnProgressB() {
		if (pointCount != groupFourPoints) {
			groupFourArmed = true;
		}
		if (groupFourArmed && pointCount == groupFourPoints) {
			groupFourReady = true;
			groupFourArmed = false;
		}
		if (groupFourReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupFour[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < groupFour.length; j++) {
					if (groupFour[j].state == 2) {
						groupFour[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupFourReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Like spawnOnProgressA, but for pointTotal and targetB. Each launch moves targetB up by
	 * targetBStep (15), starting from 8.
	 */
	private void spawnOnProgressC() {
		if (pointTotal != targetB) {
			groupFiveArmed = true;
		}
		if (groupFiveArmed && pointTotal == targetB) {
			groupFiveReady = true;
			groupFiveArmed = false;
		}
		if (groupFiveReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupFive[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < groupFive.length; j++) {
					if (groupFive[j].state == 2) {
						groupFive[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						// Raising targetB at launch re-arms the trigger on the next update for the
						// new value.
						targetB += targetBStep;
						slotStates[slot] = USED_SLOT;
						groupFiveReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Fires each time pointTotal comes back to exactly groupSixPoints (15).
	 */
	private void spawnOnProgressD() {
		if (pointTotal != groupSixPoints) {
			groupSixArmed = true;
		}
		if (groupSixArmed && pointTotal == groupSixPoints) {
			groupSixReady = true;
			groupSixArmed = false;
		}
		if (groupSixReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupSix[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < groupSix.length; j++) {
					if (groupSix[j].state == 2) {
						groupSix[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupSixReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * Map-one copy of the frenzy spawner: while item 2 runs, every third update launches an idle
	 * throwOne into a free hole other than slot 8.
	 */
	private void spawnFrenzyMapOne() {
		if (throwOneFrenzy && throwOneFrenzyTick++ >= throwOneFrenzyDelay) {
			boolean hasIdle = false;
			for (int i = 0; i < 14; i++) {
				if (throwOne[i].phase == 2) {
					hasIdle = true;
					break;
				}
			}
			// the first free slot must not be slot 8
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					if (i != 8) {
						hasFree = true;
					}
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT && slot != 8) {
						found = true;
					}
				}
				for (int j = 0; j < 14; j++) {
					if (throwOne[j].phase == 2) {
						throwOne[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						break;
					}
				}
			}
			throwOneFrenzyTick = 0;
		}
	}

	/**
	 * Map-one timed spawner: every 31st update it rolls 1 to 100 against throwOneRate and, on
	 * success, launches one idle throwOne into a random free hole.
	 */
	private void spawnTimedMapOne() {
		if (throwOneActive && throwOneTick++ >= throwOneDelay) {
			if (GameUtil.randomInt(1, 100) <= throwOneRate) {
				boolean hasIdle = false;
				for (int i = 0; i < 14; i++) {
					if (throwOne[i].phase == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < 14; j++) {
						if (throwOne[j].phase == 2) {
							throwOne[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							slotStates[slot] = USED_SLOT;
							break;
						}
					}
				}
			}
			throwOneTick = 0;
		}
	}

	/**
	 * On map one, launches a group-seven sprite once each time the score steps onto
	 * groupSevenScore (5).
	 */
	private void spawnAtFiveMapOne() {
		if (score != groupSevenScore) {
			groupSevenArmed = true;
		}
		if (groupSevenArmed && score == groupSevenScore) {
			groupSevenReady = true;
			groupSevenArmed = false;
		}
		if (groupSevenReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupSeven[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < 2; j++) {
					if (groupSeven[j].state == 2) {
						groupSeven[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupSevenReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * On map one, launches a group-eight sprite once each time the score steps onto
	 * groupEightScore (15).
	 */
	private void spawnAtFifteenMapOne() {
		if (score != groupEightScore) {
			groupEightArmed = true;
		}
		if (groupEightArmed && score == groupEightScore) {
			groupEightReady = true;
			groupEightArmed = false;
		}
		if (groupEightReady) {
			boolean hasIdle = false;
			for (int i = 0; i < 2; i++) {
				if (groupEight[i].state == 2) {
					hasIdle = true;
					break;
				}
			}
			boolean hasFree = false;
			for (int i = 0; i < slotStates.length; i++) {
				if (slotStates[i] == FREE_SLOT) {
					hasFree = true;
					break;
				}
			}
			if (hasIdle && hasFree) {
				int slot = 0;
				boolean found = false;
				while (!found) {
					slot = GameUtil.randomInt(0, 13);
					if (slotStates[slot] == FREE_SLOT) {
						found = true;
					}
				}
				for (int j = 0; j < 2; j++) {
					if (groupEight[j].state == 2) {
						groupEight[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
						slotStates[slot] = USED_SLOT;
						groupEightReady = false;
						break;
					}
				}
			}
		}
	}

	/**
	 * The map-one every-thirty spawner. After the score first reaches 30, and each time it reaches
	 * a new multiple of 30, it rolls every 26th update against groupNineRate (20) until one launch
	 * clears Ready.
	 */
	private void spawnEveryThirtyMapOne() {
		if (score > 0) {
			if (score % groupNineScoreStep != 0) {
				groupNineArmed = true;
			}
			if (groupNineArmed && score % groupNineScoreStep == 0) {
				groupNineArmed = false;
				groupNineReady = true;
			}
		}
		if (groupNineReady && score >= groupNineScoreStep && groupNineTick++ >= groupNineDelay) {
			if (GameUtil.randomInt(1, 100) <= groupNineRate) {
				boolean hasIdle = false;
				for (int i = 0; i < 14; i++) {
					if (groupNine[i].state == 2) {
						hasIdle = true;
						break;
					}
				}
				boolean hasFree = false;
				for (int i = 0; i < slotStates.length; i++) {
					if (slotStates[i] == FREE_SLOT) {
						hasFree = true;
						break;
					}
				}
				if (hasIdle && hasFree) {
					int slot = 0;
					boolean found = false;
					while (!found) {
						slot = GameUtil.randomInt(0, 13);
						if (slotStates[slot] == FREE_SLOT) {
							found = true;
						}
					}
					for (int j = 0; j < 14; j++) {
						if (groupNine[j].state == 2) {
							groupNine[j].launch(slotPositions[slot][0], slotPositions[slot][1], slot);
							slotStates[slot] = USED_SLOT;
							groupNineReady = false;
							break;
						}
					}
				}
			}
			groupNineTick = 0;
		}
	}

	/**
	 * Freezes the round for a level change. It blocks spawning, pauses the item gauge, asks the
	 * loop to stop, drops input and starts a ResultThread. update calls it from the coin-target
	 * check and when the ready countdown ends. startLevel later clears the spawning, transition
	 * and timer pause.
	 */
	private void startNextLevel() {
		levelComplete = true;
		spawningPaused = true;
		levelTransition = true;
		timer.setPaused(true);
		gameLoop.requestStop();
		inputEnabled = false;
		new ResultThread(this).start();
	}

	/**
	 * Builds a fresh round: layout points, sprite pools, item data, a new MenuScreen and a new
	 * GameLoop. It resets the static fields so values left by an earlier scene do not leak in.
	 * gameType must already hold the map, since the switch below builds only that map's pools.
	 */
	private void initState() {
		levelLabelPos = new float[2];
		levelLabelPos[0] = 24.0f;
		levelLabelPos[1] = 145.0f;
		levelNumberPos = new float[2];
		levelNumberPos[0] = 78.0f;
		levelNumberPos[1] = 148.0f;
		levelDigitFrames = new float[][]{{2.0f, 2.0f, 29.0f, 31.0f}, {35.0f, 2.0f, 20.0f, 31.0f},
				{62.0f, 2.0f, 28.0f, 31.0f}, {93.0f, 2.0f, 29.0f, 31.0f}, {126.0f, 2.0f, 30.0f, 31.0f},
				{2.0f, 45.0f, 28.0f, 31.0f}, {34.0f, 45.0f, 28.0f, 31.0f}, {67.0f, 45.0f, 27.0f, 31.0f},
				{97.0f, 45.0f, 31.0f, 31.0f}, {131.0f, 45.0f, 28.0f, 31.0f}};
		frenzyActive = false;
		levelTransition = false;
		spawningPaused = false;
		levelCheckEnabled = true;
		levelComplete = false;
		spawningPaused = false;
		inputEnabled = true;
		levelUpShown = false;
		levelUpSprites = new FlyingSprite[levelUpSpriteCount];
		for (int i = 0; i < levelUpSpriteCount; i++) {
			levelUpSprites[i] = new FlyingSprite(activity);
		}
		levelUpDigitFrames = new float[][]{{6.0f, 5.0f, 67.0f, 77.0f}, {75.0f, 5.0f, 46.0f, 77.0f},
				{123.0f, 5.0f, 68.0f, 77.0f}, {192.0f, 5.0f, 68.0f, 77.0f}, {262.0f, 5.0f, 69.0f, 77.0f},
				{6.0f, 92.0f, 63.0f, 77.0f}, {73.0f, 92.0f, 64.0f, 77.0f}, {140.0f, 92.0f, 62.0f, 77.0f},
				{202.0f, 92.0f, 70.0f, 77.0f}, {273.0f, 92.0f, 63.0f, 77.0f}};
		levelUpLetterWidths = new float[5];
		levelUpLetterWidths[0] = 40.0f;
		levelUpLetterWidths[1] = 43.0f;
		levelUpLetterWidths[2] = 50.0f;
		levelUpLetterWidths[3] = 49.0f;
		levelUpLetterWidths[4] = 40.0f;
		throwOneFrenzy = false;
		throwTwoFrenzy = false;
		throwThreeFrenzy = false;
		bannerShown = false;
		badgePos = new float[2];
		badgePos[0] = 270.0f;
		badgePos[1] = 465.0f;
		// Total play time across levels starts at zero. startLevel adds each finished level's
		// share.
		PotatoInfo.gameTime = 0;
		score = 0;
		bonusCount = 0;
		comboScore = 0;
		pointCount = 0;
		pointTotal = 0;
		level = 1;
		// Level 1 takes the first entry of BonusTable.levelTimes, both as the full time and as the
		// time left.
		timeLimit = levelTime = BonusTable.levelTimes[level - 1];
		itemCounts = new int[25];
		for (int i = 0; i < itemCounts.length; i++) {
			itemCounts[i] = 0;
		}
		// A fresh all-free slot array replaces whatever the last round left marked.
		slotStates = new int[]{FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT,
				FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT, FREE_SLOT};
		menuOpen = false;
		playing = false;
		menuPaused = false;
		gameOverShown = false;
		refreshing = false;
		gameOverPending = false;
		gameOverTimerStarting = false;
		warningPending = true;
		elapsedMs = 0;
		itemFlag = false;
		shakeSaved = false;
		shaking = false;
		// The swing limits for each shakeStep are 20, 15, 10, 5 and 0 degrees on each side, so
		// each swing is smaller than the last and step 4 ends at 0.
		shakeRight = new float[]{20.0f, 15.0f, 10.0f, 5.0f, 0.0f};
		shakeLeft = new float[]{-20.0f, -15.0f, -10.0f, -5.0f, 0.0f};
		hud = new BounceGroup(activity);
		scoreTexts = new ScoreText[20];
		for (int i = 0; i < 20; i++) {
			scoreTexts[i] = new ScoreText(activity);
		}
		fadeSprites = new FadeSprite[2];
		for (int i = 0; i < 2; i++) {
			fadeSprites[i] = new FadeSprite(activity);
		}
		actors = new ImageActor[2];
		for (int i = 0; i < 2; i++) {
			actors[i] = new ImageActor(activity);
		}
		particles = new ParticleSystem(activity);
		coinSprites = new BitmapSprite[2];
		for (int i = 0; i < 2; i++) {
			coinSprites[i] = new BitmapSprite(activity, activity.levelScreen.clock);
		}
		bursts = new ParticleBurst[6];
		for (int i = 0; i < 6; i++) {
			bursts[i] = new ParticleBurst(activity);
		}
		floatingBitmaps = new FloatingBitmap[5];
		for (int i = 0; i < 5; i++) {
			floatingBitmaps[i] = new FloatingBitmap(activity);
		}
		smallFloats = new FloatingBitmap[2];
		for (int i = 0; i < 2; i++) {
			smallFloats[i] = new FloatingBitmap(activity);
		}
		floatingTops = new FloatingBitmap[3];
		for (int i = 0; i < 3; i++) {
			floatingTops[i] = new FloatingBitmap(activity);
			floatingTops[i].combo = true;
		}
		frameAnims = new FrameAnimation[3];
		for (int i = 0; i < frameAnims.length; i++) {
			frameAnims[i] = new FrameAnimation(activity);
		}
		timer = new TimerGauge(activity);
		// Each round gets its own MenuScreen, which openPauseMenu later resets.
		activity.menuScreen = new MenuScreen(activity);
		cloudPos = new float[2];
		// The cloud starts mid-screen at x 370 and the bird just off the left edge at x -48.
		cloudPos[0] = 370.0f;
		cloudPos[1] = 12.0f;
		cloudTick = 0;
		birdPos = new float[2];
		birdPos[0] = -48.0f;
		birdPos[1] = 50.0f;
		birdTick = 0;
		readyFrames = new float[][]{{0.0f, 0.0f, 55.0f, 83.0f}, {73.0f, 0.0f, 80.0f, 84.0f},
				{159.0f, 0.0f, 79.0f, 84.0f}, {11.0f, 140.0f, 227.0f, 102.0f}};
		readyCenter = new float[2];
		readyCenter[0] = 270.0f;
		readyCenter[1] = 480.0f;
		zooming = false;
		zoomSaved = false;
		readyShown = false;
		// Each hole has two draw points: [0] for the back frame and [1] for the front frame
		// painted over the sprite. slotPositions holds the launch point of the same hole.
		holePositions = new float[][][]{{{113.0f, 378.0f}, {93.0f, 387.0f}}, {{233.0f, 378.0f}, {213.0f, 387.0f}},
				{{349.0f, 378.0f}, {329.0f, 387.0f}}, {{55.0f, 488.0f}, {35.0f, 497.0f}},
				{{172.0f, 488.0f}, {152.0f, 497.0f}}, {{287.0f, 488.0f}, {267.0f, 497.0f}},
				{{402.0f, 488.0f}, {382.0f, 497.0f}}, {{94.0f, 613.0f}, {70.0f, 623.0f}},
				{{225.0f, 613.0f}, {201.0f, 623.0f}}, {{358.0f, 613.0f}, {334.0f, 623.0f}},
				{{26.0f, 740.0f}, {2.0f, 750.0f}}, {{159.0f, 740.0f}, {135.0f, 750.0f}},
				{{293.0f, 740.0f}, {269.0f, 750.0f}}, {{419.0f, 740.0f}, {395.0f, 750.0f}}};
		slotPositions = new float[][]{{154.0f, 411.0f}, {274.0f, 411.0f}, {390.0f, 411.0f}, {96.0f, 521.0f},
				{213.0f, 521.0f}, {328.0f, 521.0f}, {443.0f, 521.0f}, {138.0f, 650.0f}, {269.0f, 650.0f},
				{402.0f, 650.0f}, {70.0f, 777.0f}, {203.0f, 777.0f}, {337.0f, 777.0f}, {463.0f, 777.0f}};
		pauseButtonPos = new float[2];
		pauseButtonPos[0] = 469.0f;
		pauseButtonPos[1] = 21.0f;
		pauseButtonRect = new RectF(pauseButtonPos[0], pauseButtonPos[1],
				pauseButtonPos[0] + activity.levelScreen.pauseButton[0].getWidth(),
				pauseButtonPos[1] + activity.levelScreen.pauseButton[1].getHeight());
		pauseButtonFrame = 0;
		timeBarPos = new float[3][2];
		timeBarPos[0][0] = 81.0f;
		timeBarPos[0][1] = 6.0f;
		timeBarPos[1][0] = 91.0f;
		timeBarPos[1][1] = 47.0f;
		timeBarPos[2][0] = 81.0f;
		timeBarPos[2][1] = 6.0f;
		timeMarkerFrame = 0;
		timeMarkerPos = new float[2];
		timeMarkerPos[0] = 82.0f;
		timeMarkerPos[1] = 70.0f;
		coinIconPos = new float[2];
		coinIconPos[0] = 24.0f;
		coinIconPos[1] = 75.0f;
		coinTextPos = new float[2];
		coinTextPos[0] = 75.0f;
		coinTextPos[1] = 90.0f;
		clockPos = new float[2];
		clockPos[0] = 406.0f;
		clockPos[1] = 42.0f;
		// Centers the game-over panel in the 540 by 960 layout. Integer division drops the half
		// pixel, so a panel 401 wide lands at x 69.
		gameOverTarget = new float[]{(540 - activity.levelScreen.gameOverPanel.getWidth()) / 2,
				(960 - activity.levelScreen.gameOverPanel.getHeight()) / 2};
		gameOverStart = new float[2];
		gameOverStart[0] = gameOverTarget[0];
		gameOverStart[1] = gameOverTarget[1];
		// A clone, so moving gameOverPos leaves gameOverStart unchanged.
		gameOverPos = gameOverStart.clone();
		gameOverWaiting = false;
		// Only the current map's pools are created, and an unknown gameType builds none. Every
		// map-specific loop elsewhere is keyed by gameType, so it never reaches the arrays left
		// null.
		switch (gameType) {
			case 1:
				initLayerOne();
				break;
			case 2:
				initLayerTwo();
				break;
			case 3:
				initLayerThree();
				break;
			default:
				break;
		}
		groupZeroReady = false;
		groupZeroArmed = false;
		groupZero = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupZero[i] = new HeroSprite(activity, 0);
		}
		groupOneIdle = false;
		groupOneActive = false;
		groupOne = new HeroSprite[14];
		for (int i = 0; i < 14; i++) {
			groupOne[i] = new HeroSprite(activity, 1);
		}
		groupTwoReady = false;
		groupTwoArmed = false;
		// The first periodic group-two spawn waits for a score of 7.
		periodicInterval = 7;
		groupTwo = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupTwo[i] = new HeroSprite(activity, 2);
		}
		periodicEnabled = true;
		countdownActive = false;
		groupTwoExtra = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupTwoExtra[i] = new HeroSprite(activity, 2);
			// Only this extra pair has sound switched on.
			groupTwoExtra[i].sound = true;
		}
		groupThreeReady = false;
		groupThreeArmed = false;
		targetA = 8;
		groupThree = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupThree[i] = new HeroSprite(activity, 3);
		}
		groupFourReady = false;
		groupFourArmed = false;
		groupFour = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupFour[i] = new HeroSprite(activity, 4);
		}
		groupFiveReady = false;
		groupFiveArmed = false;
		targetB = 8;
		groupFive = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupFive[i] = new HeroSprite(activity, 5);
		}
		groupSixReady = false;
		groupSixArmed = false;
		groupSix = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupSix[i] = new HeroSprite(activity, 6);
		}
		itemCountBgPos = new float[][]{{115.0f, 912.0f}, {270.0f, 912.0f}, {430.0f, 912.0f}};
		itemButtonY = 810.0f;
		itemButtonX = new float[3];
		itemButtonX[0] = 180 - activity.levelScreen.itemButtonOne[0].getWidth();
		itemButtonX[1] = (540 - activity.levelScreen.itemButtonTwo[0].getWidth()) / 2;
		itemButtonX[2] = 360.0f;
		// the item buttons are moved off screen
		itemButtonX[0] += 1000.0f;
		itemButtonX[1] += 1000.0f;
		itemButtonX[2] += 1000.0f;
		itemButtonRects = new RectF[3];
		// The hit rects are built from the shifted x, so they sit with the images 1000 px to the
		// right.
		itemButtonRects[0] = new RectF(itemButtonX[0], itemButtonY,
				itemButtonX[0] + activity.levelScreen.itemButtonOne[0].getWidth(),
				itemButtonY + activity.levelScreen.itemButtonOne[0].getHeight());
		itemButtonRects[1] = new RectF(itemButtonX[1], itemButtonY,
				itemButtonX[1] + activity.levelScreen.itemButtonTwo[0].getWidth(),
				itemButtonY + activity.levelScreen.itemButtonTwo[0].getHeight());
		itemButtonRects[2] = new RectF(itemButtonX[2], itemButtonY,
				itemButtonX[2] + activity.levelScreen.itemButtonThree[0].getWidth(),
				itemButtonY + activity.levelScreen.itemButtonThree[0].getHeight());
		itemButtonFrame = new int[3];
		itemCountY = 920.0f;
		itemCountX = new float[3];
		itemCountX[0] = itemButtonX[0] + activity.levelScreen.itemButtonOne[0].getWidth() / 2;
		itemCountX[1] = itemButtonX[1] + activity.levelScreen.itemButtonTwo[0].getWidth() / 2;
		itemCountX[2] = itemButtonX[2] + activity.levelScreen.itemButtonThree[0].getWidth() / 2;
		itemStock = new int[3];
		for (int i = 0; i < itemStock.length; i++) {
			// Stock persists between rounds as one SharedPrefs int per item, under
			// StatKeys.statKeys[i].
			itemStock[i] = SharedPrefs.loadInt(activity.activity, StatKeys.statKeys[i]);
		}
		itemDisabled = new boolean[3];
		itemUses = new int[3];
		itemLocked = new int[3];
		itemValues = new int[]{10, 10, 5};
		// Any loop left from before is stopped before it is replaced. During construction gameLoop
		// is still null, so this is skipped.
		if (gameLoop != null) {
			gameLoop.setRunning(false);
			gameLoop = null;
		}
		gameLoop = new GameLoop(this);
	}

	/**
	 * Frees a hole so spawners can pick it again. The slot must be 0 to 13, and freeing a hole
	 * that is already free changes nothing.
	 */
	public static void releaseSlot(int slot) {
		slotStates[slot] = FREE_SLOT;
	}

	/**
	 * Locks item type 0, 1 or 2 by setting its itemLocked entry to 1. This makes isNoBonusActive
	 * false, and for type 2 it switches update to the frenzy spawners. Any type starts the gauge
	 * with value.
	 */
	private void markItemUsed(int value, int type) {
		switch (type) {
			case 0:
				itemLocked[0] = 1;
				break;
			case 1:
				itemLocked[1] = 1;
				break;
			case 2:
				itemLocked[2] = 1;
				break;
			default:
				break;
		}
		timer.start(value, type);
	}

	// draws the holes of a row with the sprites standing in them
	private void drawSlotRange(Canvas canvas, int startIndex, int endIndex, int drawpart) {
		// drawpart 1 uses the small hole art for the two upper rows and 2 the big art for the two
		// lower rows. The back frame goes down first, then every sprite in range that is not in
		// the air or busy, then the front frame at its second point, so the hole's lip covers the
		// lower part of the sprite.
		switch (drawpart) {
			case 1:
				for (int i = startIndex; i <= endIndex; i++) {
					canvas.drawBitmap(activity.levelScreen.smallCharFrames[0], holePositions[i][0][0],
							holePositions[i][0][1], activity.paint);
				}
				break;
			case 2:
				for (int i = startIndex; i <= endIndex; i++) {
					canvas.drawBitmap(activity.levelScreen.bigCharFrames[0], holePositions[i][0][0],
							holePositions[i][0][1], activity.paint);
				}
				break;
			default:
				break;
		}
		// Sprites in the air or busy are skipped here and painted later by drawTiles and
		// drawHighlights, above all rows.
		switch (gameType) {
			case 1:
				for (int i = 0; i < 14; i++) {
					if (!throwOne[i].inAir && GameUtil.inRange(throwOne[i].slotIndex, startIndex, endIndex)) {
						throwOne[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (!groupSeven[i].busy && GameUtil.inRange(groupSeven[i].index, startIndex, endIndex)) {
						groupSeven[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (!groupEight[i].busy && GameUtil.inRange(groupEight[i].index, startIndex, endIndex)) {
						groupEight[i].draw(canvas);
					}
				}
				for (int i = 0; i < 14; i++) {
					if (!groupNine[i].busy && GameUtil.inRange(groupNine[i].index, startIndex, endIndex)) {
						groupNine[i].draw(canvas);
					}
				}
				break;
			case 2:
				for (int i = 0; i < 14; i++) {
					if (!throwTwo[i].inAir && GameUtil.inRange(throwTwo[i].slotIndex, startIndex, endIndex)) {
						throwTwo[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (!groupTen[i].busy && GameUtil.inRange(groupTen[i].index, startIndex, endIndex)) {
						groupTen[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (!groupEleven[i].busy && GameUtil.inRange(groupEleven[i].index, startIndex, endIndex)) {
						groupEleven[i].draw(canvas);
					}
				}
				for (int i = 0; i < 14; i++) {
					if (!groupTwelve[i].busy && GameUtil.inRange(groupTwelve[i].index, startIndex, endIndex)) {
						groupTwelve[i].draw(canvas);
					}
				}
				break;
			case 3:
				for (int i = 0; i < 14; i++) {
					if (!throwThree[i].inAir
							&& GameUtil.inRange(throwThree[i].slotIndex, startIndex, endIndex)) {
						throwThree[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (!groupThirteen[i].busy
							&& GameUtil.inRange(groupThirteen[i].index, startIndex, endIndex)) {
						groupThirteen[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (!groupFourteen[i].busy
							&& GameUtil.inRange(groupFourteen[i].index, startIndex, endIndex)) {
						groupFourteen[i].draw(canvas);
					}
				}
				for (int i = 0; i < 14; i++) {
					if (!groupFifteen[i].busy
							&& GameUtil.inRange(groupFifteen[i].index, startIndex, endIndex)) {
						groupFifteen[i].draw(canvas);
					}
				}
				break;
			default:
				break;
		}
		for (int i = 0; i < 2; i++) {
			if (!groupZero[i].busy && GameUtil.inRange(groupZero[i].index, startIndex, endIndex)) {
				groupZero[i].draw(canvas);
			}
		}
		for (int i = 0; i < 14; i++) {
			if (!groupOne[i].busy && GameUtil.inRange(groupOne[i].index, startIndex, endIndex)) {
				groupOne[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (!groupTwo[i].busy && GameUtil.inRange(groupTwo[i].index, startIndex, endIndex)) {
				groupTwo[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (!groupTwoExtra[i].busy && GameUtil.inRange(groupTwoExtra[i].index, startIndex, endIndex)) {
				groupTwoExtra[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (!groupThree[i].busy && GameUtil.inRange(groupThree[i].index, startIndex, endIndex)) {
				groupThree[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (!groupFour[i].busy && GameUtil.inRange(groupFour[i].index, startIndex, endIndex)) {
				groupFour[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (!groupFive[i].busy && GameUtil.inRange(groupFive[i].index, startIndex, endIndex)) {
				groupFive[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (!groupSix[i].busy && GameUtil.inRange(groupSix[i].index, startIndex, endIndex)) {
				groupSix[i].draw(canvas);
			}
		}
		// The front frames are drawn last so they cover the sprites just painted in this row.
		switch (drawpart) {
			case 1:
				for (int i = startIndex; i <= endIndex; i++) {
					canvas.drawBitmap(activity.levelScreen.smallCharFrames[1], holePositions[i][1][0],
							holePositions[i][1][1], activity.paint);
				}
				break;
			case 2:
				for (int i = startIndex; i <= endIndex; i++) {
					canvas.drawBitmap(activity.levelScreen.bigCharFrames[1], holePositions[i][1][0],
							holePositions[i][1][1], activity.paint);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Builds map one's pools: 14 ThrowPlayers, two pairs for scores 5 and 15 and a 14-sprite
	 * every-thirty group. It then turns on the timed spawner at the rate BonusTable.throwRates
	 * gives for the current level. groupNineReady starts true, but its spawner still waits for
	 * score 30.
	 */
	private void initLayerOne() {
		foregroundOnePos = new float[2];
		foregroundOnePos[0] = 0.0f;
		foregroundOnePos[1] = 0.0f;
		throwOneActive = false;
		throwOne = new ThrowPlayer[14];
		for (int i = 0; i < 14; i++) {
			throwOne[i] = new ThrowPlayer(activity, 1);
		}
		groupSevenReady = false;
		groupSevenArmed = false;
		groupSeven = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupSeven[i] = new HeroSprite(activity, 7);
		}
		groupEightArmed = false;
		groupEightReady = false;
		groupEight = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupEight[i] = new HeroSprite(activity, 8);
		}
		groupNineTick = 0;
		groupNineRate = 20;
		groupNine = new HeroSprite[14];
		for (int i = 0; i < 14; i++) {
			groupNine[i] = new HeroSprite(activity, 9);
		}
		groupNineReady = true;
		throwOneActive = true;
		throwOneRate = BonusTable.throwRates[level - 1];
		throwOneTick = 0;
	}

	/**
	 * The map-two counterpart of initLayerOne, using groups 10 to 12 and throwTwo with the same
	 * rate table.
	 */
	private void initLayerTwo() {
		foregroundTwoPos = new float[2];
		foregroundTwoPos[0] = 0.0f;
		foregroundTwoPos[1] = 0.0f;
		throwTwoActive = false;
		throwTwo = new ThrowPlayer[14];
		for (int i = 0; i < 14; i++) {
			throwTwo[i] = new ThrowPlayer(activity, 2);
		}
		groupTenArmed = false;
		groupTenReady = false;
		groupTen = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupTen[i] = new HeroSprite(activity, 10);
		}
		groupElevenArmed = false;
		groupElevenReady = false;
		groupEleven = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupEleven[i] = new HeroSprite(activity, 11);
		}
		groupTwelveTick = 0;
		groupTwelveRate = 20;
		groupTwelve = new HeroSprite[14];
		for (int i = 0; i < 14; i++) {
			groupTwelve[i] = new HeroSprite(activity, 12);
		}
		groupTwelveReady = true;
		throwTwoActive = true;
		throwTwoRate = BonusTable.throwRates[level - 1];
		throwTwoTick = 0;
	}

	/**
	 * The map-three counterpart of initLayerOne, using groups 13 to 15 and throwThree with the
	 * same rate table.
	 */
	private void initLayerThree() {
		foregroundThreePos = new float[2];
		foregroundThreePos[0] = 0.0f;
		foregroundThreePos[1] = 0.0f;
		throwThreeActive = false;
		throwThree = new ThrowPlayer[14];
		for (int i = 0; i < 14; i++) {
			throwThree[i] = new ThrowPlayer(activity, 3);
		}
		groupThirteenArmed = false;
		groupThirteenReady = false;
		groupThirteen = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupThirteen[i] = new HeroSprite(activity, 13);
		}
		groupFourteenArmed = false;
		groupFourteenReady = false;
		groupFourteen = new HeroSprite[2];
		for (int i = 0; i < 2; i++) {
			groupFourteen[i] = new HeroSprite(activity, 14);
		}
		groupFifteenTick = 0;
		groupFifteenRate = 20;
		groupFifteen = new HeroSprite[14];
		for (int i = 0; i < 14; i++) {
			groupFifteen[i] = new HeroSprite(activity, 15);
		}
		groupFifteenReady = true;
		throwThreeActive = true;
		throwThreeRate = BonusTable.throwRates[level - 1];
		throwThreeTick = 0;
	}

	/**
	 * Resets the shared MenuScreen to its opening animation. No buttons are pressed, selected is
	 * -100 and the branch starts rotated 90 degrees and retracting. It then starts the two menu
	 * buttons and shows a pause interstitial. Music is paused by the callers, not here.
	 */
	private void openPauseMenu() {
		menuOpen = true;
		MenuScreen menu = activity.menuScreen;
		menu.pressedButtons = new boolean[3];
		MenuScreen.selected = -100;
		MenuScreen.closing = false;
		menu.retracting = true;
		menu.slide = 90.0f;
		menu.extending = false;
		menu.unlocked = true;
		menu.buttons[0].start(menu.game.pauseImages.zImages[0], 1);
		menu.buttons[1].start(menu.game.pauseImages.zImages[1], 2);
		AdDisplay.showPauseInterstitial();
	}

	private void closePauseMenu() {
		activity.menuScreen.close();
	}

	/**
	 * Centers the badge horizontally on badgePos while bannerShown is set.
	 */
	private void drawBadge(Canvas canvas) {
		if (bannerShown) {
			canvas.drawBitmap(activity.levelScreen.gainAll,
					badgePos[0] - activity.levelScreen.gainAll.getWidth() / 2, badgePos[1], activity.paint);
		}
	}

	public static void addBonusStep() {
		bannerShown = true;
	}

	private void drawButtons(Canvas canvas) {
		if (!paused) {
			for (int i = 0; i < itemButtonX.length; i++) {
				switch (i) {
					case 0:
						if (itemDisabled[i]) {
							canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[i], itemButtonX[i], itemButtonY,
									activity.paint);
							break;
						}
						// && binds tighter than ||, so the live art shows when the item has stock
						// and uses left, or whenever any item is running. Example: while item 1
						// runs, item 0 still shows live art with zero stock, unless itemDisabled
						// marks it.
						if (hasStock(i) && canUseItem(i) || !isNoBonusActive()) {
							canvas.drawBitmap(activity.levelScreen.itemButtonOne[itemButtonFrame[i]], itemButtonX[i],
									itemButtonY, activity.paint);
							break;
						}
						canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[i], itemButtonX[i], itemButtonY,
								activity.paint);
						break;
					case 1:
						if (itemDisabled[i]) {
							canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[i], itemButtonX[i], itemButtonY,
									activity.paint);
							break;
						}
						if (hasStock(i) && canUseItem(i) || !isNoBonusActive()) {
							canvas.drawBitmap(activity.levelScreen.itemButtonTwo[itemButtonFrame[i]], itemButtonX[i],
									itemButtonY, activity.paint);
							break;
						}
						canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[i], itemButtonX[i], itemButtonY,
								activity.paint);
						break;
					case 2:
						if (itemDisabled[i]) {
							canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[i], itemButtonX[i], itemButtonY,
									activity.paint);
							break;
						}
						if (hasStock(i) && canUseItem(i) || !isNoBonusActive()) {
							canvas.drawBitmap(activity.levelScreen.itemButtonThree[itemButtonFrame[i]], itemButtonX[i],
									itemButtonY, activity.paint);
							break;
						}
						canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[i], itemButtonX[i], itemButtonY,
								activity.paint);
						break;
					default:
						break;
				}
			}
		} else {
			// While paused, all three buttons show their disabled art, whatever their stock.
			canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[0], itemButtonX[0], itemButtonY, activity.paint);
			canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[1], itemButtonX[1], itemButtonY, activity.paint);
			canvas.drawBitmap(activity.levelScreen.itemButtonDisabled[2], itemButtonX[2], itemButtonY, activity.paint);
		}
		timer.draw(canvas);
		// The count backgrounds and numbers get the same 1000 px shift as the buttons, so they
		// stay lined up with them.
		for (int i = 0; i < itemCountBgPos.length; i++) {
			canvas.drawBitmap(activity.levelScreen.numCon,
					itemCountBgPos[i][0] - activity.levelScreen.numCon.getWidth() / 2 + 1000.0f,
					itemCountBgPos[i][1], activity.paint);
		}
		for (int i = 0; i < itemStock.length; i++) {
			GameUtil.drawTextCentered(String.valueOf(itemStock[i]), itemCountX[i] + 1000.0f, itemCountY, itemCountTextSize,
					canvas, activity.paint);
		}
	}

	public static void resetSelection() {
		bannerShown = false;
	}

	// the ready countdown shown before the round starts
	private void drawPopup(Canvas canvas) {
		if (readyShown) {
			canvas.drawColor(0x7F000000);
			// zoomSaved records that a save was made, so the restore below runs only after a save.
			if (zooming) {
				canvas.save();
				canvas.scale(zoomScale, zoomScale, readyCenter[0], readyCenter[1]);
				zoomSaved = true;
			}
			// Frame order: readyValue 0 shows frame 2, 1 shows frame 1, 2 shows frame 0 and 3
			// shows frame 3. The -1 set at the start keeps the frame already chosen.
			if (GameUtil.inRange(readyValue, 0, 3)) {
				switch (readyValue) {
					case 0:
						readyFrame = 2;
						break;
					case 1:
						readyFrame = 1;
						break;
					case 2:
						readyFrame = 0;
						break;
					case 3:
						readyFrame = 3;
						break;
					default:
						break;
				}
			}
			// Centers the chosen sheet region on readyCenter by taking half its width and height
			// off the center point.
			GameUtil.drawTileRegion(activity.levelScreen.djsStart, canvas, activity.paint,
					readyCenter[0] - readyFrames[readyFrame][2] / 2.0f,
					readyCenter[1] - readyFrames[readyFrame][3] / 2.0f, readyFrames[readyFrame][0],
					readyFrames[readyFrame][1], readyFrames[readyFrame][2], readyFrames[readyFrame][3]);
			if (zoomSaved) {
				canvas.restore();
				zoomSaved = false;
			}
		}
	}

	private boolean hasStock(int index) {
		return itemStock[index] > 0;
	}

	public static void enablePeriodic() {
		periodicEnabled = true;
	}

	/**
	 * Tints the frame half black and paints the game-over panel at its current slide position.
	 */
	private void drawOverlay(Canvas canvas) {
		canvas.drawColor(0x7F000000);
		canvas.drawBitmap(activity.levelScreen.gameOverPanel, gameOverPos[0], gameOverPos[1], activity.paint);
	}

	/**
	 * Allows each item up to maxItemUses (3) times per scene, counted in itemUses.
	 */
	private boolean canUseItem(int index) {
		return itemUses[index] < maxItemUses;
	}

	/**
	 * Arms spawnSpecialCandidate, whose first attempt comes about 21 updates later.
	 */
	public static void startCountdown() {
		countdownActive = true;
		countdownTicks = 30;
	}

	/**
	 * Paints the common pools' busy sprites above the item buttons, so sprites caught mid-action
	 * are not hidden by the button row.
	 */
	private void drawHighlights(Canvas canvas) {
		for (int i = 0; i < 2; i++) {
			if (groupZero[i].busy) {
				groupZero[i].draw(canvas);
			}
		}
		for (int i = 0; i < 14; i++) {
			if (groupOne[i].busy) {
				groupOne[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (groupTwo[i].busy) {
				groupTwo[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (groupTwoExtra[i].busy) {
				groupTwoExtra[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (groupThree[i].busy) {
				groupThree[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (groupFour[i].busy) {
				groupFour[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (groupFive[i].busy) {
				groupFive[i].draw(canvas);
			}
		}
		for (int i = 0; i < 2; i++) {
			if (groupSix[i].busy) {
				groupSix[i].draw(canvas);
			}
		}
	}

	public static void stopCountdown() {
		countdownActive = false;
	}

	/**
	 * Paints the current map's sprites that are in the air or busy after all rows, so they overlap
	 * the holes, then every active particle.
	 */
	private void drawTiles(Canvas canvas) {
		switch (gameType) {
			case 1:
				for (int i = 0; i < 14; i++) {
					if (throwOne[i].inAir) {
						throwOne[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupSeven[i].busy) {
						groupSeven[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupEight[i].busy) {
						groupEight[i].draw(canvas);
					}
				}
				for (int i = 0; i < 14; i++) {
					if (groupNine[i].busy) {
						groupNine[i].draw(canvas);
					}
				}
				break;
			case 2:
				for (int i = 0; i < 14; i++) {
					if (throwTwo[i].inAir) {
						throwTwo[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupTen[i].busy) {
						groupTen[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupEleven[i].busy) {
						groupEleven[i].draw(canvas);
					}
				}
				for (int i = 0; i < 14; i++) {
					if (groupTwelve[i].busy) {
						groupTwelve[i].draw(canvas);
					}
				}
				break;
			case 3:
				for (int i = 0; i < 14; i++) {
					if (throwThree[i].inAir) {
						throwThree[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupThirteen[i].busy) {
						groupThirteen[i].draw(canvas);
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupFourteen[i].busy) {
						groupFourteen[i].draw(canvas);
					}
				}
				for (int i = 0; i < 14; i++) {
					if (groupFifteen[i].busy) {
						groupFifteen[i].draw(canvas);
					}
				}
				break;
			default:
				break;
		}
		// There are 30 particles, and only those in state 2 are painted. Each one is offset 46 px
		// left of its position.
		for (int i = 0; i < 30; i++) {
			Particle particle = particles.particles[i];
			if (particle.state == 2) {
				Bitmap bitmap = particle.game.imageCaches.sceneCache.vapourImage;
				float x = particle.position[0] - 46.0f;
				float y = particle.position[1];
				int row = particle.frameRow;
				int column = particle.frameColumn;
				Paint paint = particle.game.paint;
				// The sheet has 46 x 46 cells; the clip shows one cell and the offset picks column
				// and row, then the restore puts the clip back as it was.
				canvas.save();
				canvas.clipRect(x, y, x + 46.0f, y + 46.0f);
				canvas.drawBitmap(bitmap, x - 46.0f * column, y - 46.0f * row, paint);
				canvas.restore();
			}
		}
	}

	public static void clearFlag() {
		itemFlag = false;
	}

	/**
	 * True only when no item is running, that is, when no itemLocked entry is 1.
	 */
	public static boolean isNoBonusActive() {
		return itemLocked[0] != 1 && itemLocked[1] != 1 && itemLocked[2] != 1;
	}

	/**
	 * Stops the item track and restarts the current map's track. Each null check skips a track
	 * that was never created or has already been released.
	 */
	public static void stopMusic() {
		if (SoundManager.propMusic != null) {
			SoundManager.propMusic.stop();
			SoundManager.propMusic = null;
		}
		switch (gameType) {
			case 1:
				if (SoundManager.forestMusic != null) {
					SoundManager.forestMusic.start();
				}
				break;
			case 2:
				if (SoundManager.gardenMusic != null) {
					SoundManager.gardenMusic.start();
				}
				break;
			case 3:
				if (SoundManager.cemeteryMusic != null) {
					SoundManager.cemeteryMusic.start();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Re-enables all three item buttons after an item has disabled them.
	 */
	public static void clearSelections() {
		for (int i = 0; i < itemDisabled.length; i++) {
			itemDisabled[i] = false;
		}
	}

	public final void pause() {
		paused = true;
	}

	/**
	 * Starts the first effect in state 1 at (px, py), resets its frame count and plays sound 49.
	 * If none is free, the call does nothing.
	 */
	public final void spawnEffect(float px, float py) {
		int i = 0;
		while (i < frameAnims.length) {
			if (frameAnims[i].state != 1) {
				i++;
				continue;
			}
			FrameAnimation anim = frameAnims[i];
			anim.position = new float[2];
			anim.position[0] = px;
			anim.position[1] = py;
			anim.playing = false;
			anim.state = 2;
			SoundManager.playSound(49);
			anim.playing = true;
			anim.frameTicks = 0;
			anim.frameIndex = 0;
			break;
		}
	}

	/**
	 * Centers the number on px using 25 px per digit plus the width of digitRects[10]. Example:
	 * 125 takes 75 px plus that width. update raises it 2 px and lowers alpha by 10 every second
	 * update, so it climbs 50 px in 25 moves while alpha falls from 255 to 5. It then ends at 0
	 * and returns to state 1. If all 20 texts are in use, the number is dropped.
	 */
	public final void showFloatingText(float px, float py, int value) {
		int i = 0;
		while (i < 20) {
			if (scoreTexts[i].state != 1) {
				i++;
				continue;
			}
			ScoreText text = scoreTexts[i];
			text.x = px - (String.valueOf(value).length() * 25 + text.digitRects[10][2]) / 2.0f;
			text.y = py;
			text.value = value;
			text.target = new float[2];
			text.target[0] = text.x;
			text.target[1] = text.y - 50.0f;
			text.state = 2;
			text.rising = true;
			text.tick = 0;
			text.alpha = 255;
			break;
		}
	}

	/**
	 * Starts every idle popup in the pool with the same bitmap at (270, 210), not just the first
	 * one.
	 */
	public final void showBitmapEffect(Bitmap bitmap, int frameCount) {
		for (int i = 0; i < 5; i++) {
			if (floatingBitmaps[i].state == 2) {
				floatingBitmaps[i].show(bitmap, popupX, popupY, frameCount);
			}
		}
	}

	/**
	 * Renders one frame. The order is sky, cloud, bird, map art, HUD, counters, time bar, hole
	 * rows, sprites in the air, item buttons, busy sprites, effects, overlays and the ready popup.
	 * Level-up sprites and the pause menu come after that. Once the fade-out has finished, the
	 * method also carries out the exit chosen by requestTransition.
	 */
	public final void draw(Canvas canvas) {
		if (shaking) {
			canvas.save();
			canvas.rotate(shakeAngle, 270.0f, 480.0f);
			shakeSaved = true;
		}
		switch (gameType) {
			case 1: {
				canvas.drawBitmap(activity.levelScreen.signinTextFocusLight, 0.0f, 1.0f, activity.paint);
				canvas.drawBitmap(activity.levelScreen.mfCloudFrames[0], cloudPos[0], cloudPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.mfCloudFrames[1], birdPos[0], birdPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.magicalForest, foregroundOnePos[0], foregroundOnePos[1],
						activity.paint);
				hud.draw(canvas);
				canvas.drawBitmap(activity.levelScreen.pauseButton[pauseButtonFrame], pauseButtonPos[0],
						pauseButtonPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.levelLabel, levelLabelPos[0], levelLabelPos[1], activity.paint);
				// During the ready countdown level is 0, so the label shows 1 for any level at or
				// below 0.
				if (level <= 0) {
					activity.utils.drawNumber(levelDigitFrames, activity.levelScreen.levelDigits, 1, levelNumberPos[0],
							levelNumberPos[1], canvas);
				} else {
					activity.utils.drawNumber(levelDigitFrames, activity.levelScreen.levelDigits, level,
							levelNumberPos[0], levelNumberPos[1], canvas);
				}
				canvas.drawBitmap(activity.levelScreen.coinIcon, coinIconPos[0], coinIconPos[1], activity.paint);
				activity.utils.drawNumber(coinDigitFrames, activity.levelScreen.coinDigits, bonusCount, coinTextPos[0],
						coinTextPos[1], canvas);
				canvas.drawBitmap(activity.levelScreen.timeBar[0], timeBarPos[0][0], timeBarPos[0][1], activity.paint);
				canvas.save();
				// the bar shrinks with the time used up
				canvas.scale((levelTime * 1000 - elapsedMs) * 1.0f / (levelTime * 1000), 1.0f, timeBarPivotX, timeBarPivotY);
				canvas.drawBitmap(activity.levelScreen.timeBar[1], timeBarPos[1][0], timeBarPos[1][1], activity.paint);
				canvas.restore();
				canvas.drawBitmap(activity.levelScreen.timeBar[2], timeBarPos[2][0], timeBarPos[2][1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.timeMarker[timeMarkerFrame],
						timeMarkerPos[0] + timeBarWidth * (elapsedMs * 1.0f / (levelTime * 1000)),
						timeMarkerPos[1] - activity.levelScreen.timeMarker[timeMarkerFrame].getHeight(),
						activity.paint);
				// The rows are drawn top to bottom, so each lower row overlaps the one above it.
				drawSlotRange(canvas, 0, 2, 1);
				drawSlotRange(canvas, 3, 6, 1);
				drawSlotRange(canvas, 7, 9, 2);
				drawSlotRange(canvas, 10, 13, 2);
				drawTiles(canvas);
				if (paused) {
					canvas.drawColor(0x9F000000);
				}
				drawButtons(canvas);
				drawHighlights(canvas);
				hud.drawChildren(canvas);
				for (int i = 0; i < 20; i++) {
					scoreTexts[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					fadeSprites[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					this.actors[i].draw(canvas);
				}
				for (int i = 0; i < 6; i++) {
					bursts[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					this.coinSprites[i].draw(canvas);
				}
				for (int i = 0; i < 5; i++) {
					floatingBitmaps[i].draw(canvas);
				}
				for (int i = 0; i < frameAnims.length; i++) {
					frameAnims[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					smallFloats[i].draw(canvas);
				}
				for (int i = 0; i < 3; i++) {
					floatingTops[i].draw(canvas);
				}
				drawBadge(canvas);
				// While item 2 runs, the full-screen goldOutMe image lies over the field and
				// buttons.
				if (itemLocked[2] == 1) {
					canvas.drawBitmap(activity.levelScreen.goldOutMe, 0.0f, 0.0f, activity.paint);
				}
				if (gameOverShown) {
					drawOverlay(canvas);
				}
				if (fading) {
					activity.fadeEffect.draw(canvas);
				}
				drawPopup(canvas);
				break;
			}
			case 2: {
				// The layering matches map one, with the garden art in place of the forest.
				canvas.drawBitmap(activity.levelScreen.signinTextFocusAlt, 0.0f, 0.0f, activity.paint);
				canvas.drawBitmap(activity.levelScreen.kgCloudFrames[0], cloudPos[0], cloudPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.kgCloudFrames[1], birdPos[0], birdPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.kingdomGarden, foregroundTwoPos[0], foregroundTwoPos[1],
						activity.paint);
				hud.draw(canvas);
				canvas.drawBitmap(activity.levelScreen.pauseButton[pauseButtonFrame], pauseButtonPos[0],
						pauseButtonPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.levelLabel, levelLabelPos[0], levelLabelPos[1], activity.paint);
				if (level <= 0) {
					activity.utils.drawNumber(levelDigitFrames, activity.levelScreen.levelDigits, 1, levelNumberPos[0],
							levelNumberPos[1], canvas);
				} else {
					activity.utils.drawNumber(levelDigitFrames, activity.levelScreen.levelDigits, level,
							levelNumberPos[0], levelNumberPos[1], canvas);
				}
				canvas.drawBitmap(activity.levelScreen.coinIcon, coinIconPos[0], coinIconPos[1], activity.paint);
				activity.utils.drawNumber(coinDigitFrames, activity.levelScreen.coinDigits, bonusCount, coinTextPos[0],
						coinTextPos[1], canvas);
				canvas.drawBitmap(activity.levelScreen.timeBar[0], timeBarPos[0][0], timeBarPos[0][1], activity.paint);
				canvas.save();
				canvas.scale((levelTime * 1000 - elapsedMs) * 1.0f / (levelTime * 1000), 1.0f, timeBarPivotX, timeBarPivotY);
				canvas.drawBitmap(activity.levelScreen.timeBar[1], timeBarPos[1][0], timeBarPos[1][1], activity.paint);
				canvas.restore();
				canvas.drawBitmap(activity.levelScreen.timeBar[2], timeBarPos[2][0], timeBarPos[2][1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.timeMarker[timeMarkerFrame],
						timeMarkerPos[0] + timeBarWidth * (elapsedMs * 1.0f / (levelTime * 1000)),
						timeMarkerPos[1] - activity.levelScreen.timeMarker[timeMarkerFrame].getHeight(),
						activity.paint);
				drawSlotRange(canvas, 0, 2, 1);
				drawSlotRange(canvas, 3, 6, 1);
				drawSlotRange(canvas, 7, 9, 2);
				drawSlotRange(canvas, 10, 13, 2);
				drawTiles(canvas);
				if (paused) {
					canvas.drawColor(0x9F000000);
				}
				drawButtons(canvas);
				drawHighlights(canvas);
				hud.drawChildren(canvas);
				for (int i = 0; i < 20; i++) {
					scoreTexts[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					fadeSprites[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					this.actors[i].draw(canvas);
				}
				for (int i = 0; i < 6; i++) {
					bursts[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					this.coinSprites[i].draw(canvas);
				}
				for (int i = 0; i < 5; i++) {
					floatingBitmaps[i].draw(canvas);
				}
				for (int i = 0; i < frameAnims.length; i++) {
					frameAnims[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					smallFloats[i].draw(canvas);
				}
				for (int i = 0; i < 3; i++) {
					floatingTops[i].draw(canvas);
				}
				drawBadge(canvas);
				if (itemLocked[2] == 1) {
					canvas.drawBitmap(activity.levelScreen.goldOutMe, 0.0f, 0.0f, activity.paint);
				}
				if (gameOverShown) {
					drawOverlay(canvas);
				}
				if (fading) {
					activity.fadeEffect.draw(canvas);
				}
				drawPopup(canvas);
				break;
			}
			case 3: {
				// Map three uses the same layering with the cemetery art, except the buttons are
				// drawn before the pause tint, so the tint covers them.
				canvas.drawBitmap(activity.levelScreen.moonlightSky, 0.0f, 0.0f, activity.paint);
				canvas.drawBitmap(activity.levelScreen.mlcCloudFrames[0], cloudPos[0], cloudPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.mlcCloudFrames[1], birdPos[0], birdPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.moonlightCemetery, foregroundThreePos[0],
						foregroundThreePos[1], activity.paint);
				hud.draw(canvas);
				canvas.drawBitmap(activity.levelScreen.pauseButton[pauseButtonFrame], pauseButtonPos[0],
						pauseButtonPos[1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.levelLabel, levelLabelPos[0], levelLabelPos[1], activity.paint);
				if (level <= 0) {
					activity.utils.drawNumber(levelDigitFrames, activity.levelScreen.levelDigits, 1, levelNumberPos[0],
							levelNumberPos[1], canvas);
				} else {
					activity.utils.drawNumber(levelDigitFrames, activity.levelScreen.levelDigits, level,
							levelNumberPos[0], levelNumberPos[1], canvas);
				}
				canvas.drawBitmap(activity.levelScreen.coinIcon, coinIconPos[0], coinIconPos[1], activity.paint);
				activity.utils.drawNumber(coinDigitFrames, activity.levelScreen.coinDigits, bonusCount, coinTextPos[0],
						coinTextPos[1], canvas);
				canvas.drawBitmap(activity.levelScreen.timeBar[0], timeBarPos[0][0], timeBarPos[0][1], activity.paint);
				canvas.save();
				canvas.scale((levelTime * 1000 - elapsedMs) * 1.0f / (levelTime * 1000), 1.0f, timeBarPivotX, timeBarPivotY);
				canvas.drawBitmap(activity.levelScreen.timeBar[1], timeBarPos[1][0], timeBarPos[1][1], activity.paint);
				canvas.restore();
				canvas.drawBitmap(activity.levelScreen.timeBar[2], timeBarPos[2][0], timeBarPos[2][1], activity.paint);
				canvas.drawBitmap(activity.levelScreen.timeMarker[timeMarkerFrame],
						timeMarkerPos[0] + timeBarWidth * (elapsedMs * 1.0f / (levelTime * 1000)),
						timeMarkerPos[1] - activity.levelScreen.timeMarker[timeMarkerFrame].getHeight(),
						activity.paint);
				drawSlotRange(canvas, 0, 2, 1);
				drawSlotRange(canvas, 3, 6, 1);
				drawSlotRange(canvas, 7, 9, 2);
				drawSlotRange(canvas, 10, 13, 2);
				drawTiles(canvas);
				drawButtons(canvas);
				if (paused) {
					canvas.drawColor(0x9F000000);
				}
				drawHighlights(canvas);
				hud.drawChildren(canvas);
				for (int i = 0; i < 20; i++) {
					scoreTexts[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					fadeSprites[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					this.actors[i].draw(canvas);
				}
				for (int i = 0; i < 6; i++) {
					bursts[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					this.coinSprites[i].draw(canvas);
				}
				for (int i = 0; i < 5; i++) {
					floatingBitmaps[i].draw(canvas);
				}
				for (int i = 0; i < frameAnims.length; i++) {
					frameAnims[i].draw(canvas);
				}
				for (int i = 0; i < 2; i++) {
					smallFloats[i].draw(canvas);
				}
				for (int i = 0; i < 3; i++) {
					floatingTops[i].draw(canvas);
				}
				drawBadge(canvas);
				if (itemLocked[2] == 1) {
					canvas.drawBitmap(activity.levelScreen.goldOutMe, 0.0f, 0.0f, activity.paint);
				}
				if (gameOverShown) {
					drawOverlay(canvas);
				}
				if (fading) {
					activity.fadeEffect.draw(canvas);
				}
				drawPopup(canvas);
				break;
			}
			default:
				break;
		}
		// Only the first levelUpCount sprites were set up by showLevelUp. counted and scored
		// record which scale saves were made, so each one is restored exactly once and the shared
		// paint alpha goes back to 255.
		for (int i = 0; i < levelUpCount; i++) {
			FlyingSprite fs = levelUpSprites[i];
			if (fs.state == 1) {
				if (fs.dropped) {
					canvas.save();
					canvas.scale(fs.travel, fs.travel, fs.position[0], fs.position[1]);
					fs.counted = true;
				}
				if (fs.bounced) {
					canvas.save();
					canvas.scale(fs.progress, fs.progress, fs.position[0], fs.position[1]);
					fs.game.paint.setAlpha(fs.bonusPoints);
					fs.scored = true;
				}
				switch (fs.phase) {
					case 1:
						canvas.drawBitmap(fs.bitmap, fs.position[0] - fs.bitmap.getWidth() / 2,
								fs.position[1] - fs.bitmap.getHeight() / 2, fs.game.paint);
						break;
					case 2:
						fs.game.utils.drawNumber(fs.trail, fs.altBitmap, fs.frameCount,
								fs.position[0] - fs.trail[fs.frameCount][2] / 2.0f,
								fs.position[1] - fs.trail[fs.frameCount][3] / 2.0f, canvas);
						break;
					default:
						break;
				}
				if (fs.counted) {
					canvas.restore();
					fs.counted = false;
				}
				if (fs.scored) {
					canvas.restore();
					fs.game.paint.setAlpha(255);
					fs.scored = false;
				}
			}
		}
		// The pause menu is drawn last, over everything else, and only while a round is being
		// played.
		if (playing && menuOpen) {
			MenuScreen menu = activity.menuScreen;
			canvas.drawColor(0x7F000000);
			if (menu.retracting || menu.extending) {
				canvas.save();
				canvas.rotate(menu.slide, menu.titlePos[0], menu.titlePos[1]);
			}
			canvas.drawBitmap(menu.game.pauseImages.branch, menu.footerPos[0], menu.footerPos[1], menu.game.paint);
			if (menu.retracting || menu.extending) {
				canvas.restore();
			}
			canvas.drawBitmap(menu.game.pauseImages.wawa, menu.logoPos[0], menu.logoPos[1], menu.game.paint);
			// Only the first pressed back button gets its highlight image.
			for (int i = 0; i < menu.pressedButtons.length; i++) {
				if (menu.pressedButtons[i]) {
					canvas.drawBitmap(menu.game.pauseImages.backButtons[i], menu.bounds[i][0], menu.bounds[i][1],
							menu.game.paint);
					break;
				}
			}
			for (int i = 0; i < 2; i++) {
				BarSprite button = menu.buttons[i];
				// A menu button is painted only once it has reached phase 2 with its image and
				// position set and nothing pending. Its alpha is applied to the shared paint and
				// put back to 255 afterwards.
				if (button.phase == 2 && button.image != null && button.position != null && !button.pending) {
					button.context.paint.setAlpha(button.alpha);
					canvas.drawBitmap(button.image, button.position[0], button.position[1], button.context.paint);
					button.context.paint.setAlpha(255);
				}
			}
		}
		// Runs once per fade-out because the flag is cleared at the end. The round clock timer is
		// cancelled first, then the screen named by exitTarget takes over.
		if (FadeEffect.fadeOutDone) {
			if (gameOverTimer != null) {
				gameOverTimer.cancel();
				gameOverTimer = null;
			}
			switch (exitTarget) {
				case 1:
					// Exit 1 releases the screens, builds a PlayScene and stops the map, warning
					// and item tracks before playing sound 100.
					activity.releaseScreens();
					activity.startScreen = new PlayScene(activity);
					GameView.screenState = 2;
					switch (gameType) {
						case 1:
							if (SoundManager.forestMusic != null) {
								SoundManager.forestMusic.stop();
								SoundManager.forestMusic = null;
							}
							break;
						case 2:
							if (SoundManager.gardenMusic != null) {
								SoundManager.gardenMusic.stop();
								SoundManager.gardenMusic = null;
							}
							break;
						case 3:
							if (SoundManager.cemeteryMusic != null) {
								SoundManager.cemeteryMusic.stop();
								SoundManager.cemeteryMusic = null;
							}
							break;
						default:
							break;
					}
					if (SoundManager.timerWarningMusic != null) {
						SoundManager.timerWarningMusic.stop();
						SoundManager.timerWarningMusic = null;
					}
					if (SoundManager.propMusic != null) {
						SoundManager.propMusic.stop();
						SoundManager.propMusic = null;
					}
					SoundManager.playSound(100);
					break;
				case 2:
					// Exit 2 releases the screens, picks a tip on the hint screen and stops the
					// same tracks, with no extra sound.
					activity.releaseScreens();
					activity.hintScreen.pickTip();
					GameView.screenState = 8;
					switch (gameType) {
						case 1:
							if (SoundManager.forestMusic != null) {
								SoundManager.forestMusic.stop();
								SoundManager.forestMusic = null;
							}
							break;
						case 2:
							if (SoundManager.gardenMusic != null) {
								SoundManager.gardenMusic.stop();
								SoundManager.gardenMusic = null;
							}
							break;
						case 3:
							if (SoundManager.cemeteryMusic != null) {
								SoundManager.cemeteryMusic.stop();
								SoundManager.cemeteryMusic = null;
							}
							break;
						default:
							break;
					}
					if (SoundManager.timerWarningMusic != null) {
						SoundManager.timerWarningMusic.stop();
						SoundManager.timerWarningMusic = null;
					}
					if (SoundManager.propMusic != null) {
						SoundManager.propMusic.stop();
						SoundManager.propMusic = null;
					}
					break;
				case 3: {
					// The result data is copied out before releaseScreens. The best score stored
					// under PotatoInfo.statKeys[1] is replaced only by a higher score, and then
					// the result board fades in with its interstitial and bottom banner.
					GameScreen.slotCounts = itemCounts.clone();
					GameScreen.itemCounts = itemCounts.clone();
					GameScreen.bonusScore = comboScore;
					activity.releaseScreens();
					activity.summaryBitmaps = new SummaryBitmaps(activity);
					activity.resultBoard = new GameScreen(activity);
					int best = SharedPrefs.loadInt(activity.activity, PotatoInfo.statKeys[1]);
					if (score > best) {
						SharedPrefs.saveInt(activity.activity, PotatoInfo.statKeys[1], score);
					}
					GameView.screenState = 6;
					activity.resultBoard.showResult = true;
					activity.resultBoard.app.fadeEffect.startFadeIn();
					AdDisplay.showLevelPassInterstitial();
					AdDisplay.showBottomBanner();
					break;
				}
				default:
					break;
			}
			fading = false;
			FadeEffect.fadeOutDone = false;
		}
		// Matches the save made at the top when shaking, so the canvas stack ends balanced.
		if (shakeSaved) {
			canvas.restore();
			shakeSaved = false;
		}
	}

	/**
	 * Routes touches in coordinates already mapped by the caller. With input enabled and the game
	 * not paused, buttons are handled first and then every sprite pool gets the event. While
	 * paused, only the menu and the pause button respond.
	 */
	public final void onTouch(MotionEvent event, float x, float y) {
		if (inputEnabled) {
			if (!paused) {
				if (playing) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							// Presses count only while time is left and the menu is closed. A
							// press on the pause button flips its frame, and the click sound plays
							// only when it flips to pressed.
							if (timeLimit > 0 && !menuOpen) {
								if (pauseButtonRect.contains(x, y)) {
									pauseButtonPressed = true;
									if (pauseButtonFrame == 0) {
										pauseButtonFrame = 1;
										SoundManager.playSound(1);
									} else {
										pauseButtonFrame = 0;
									}
								}
								for (int j = 0; j < itemButtonRects.length; j++) {
									if (itemButtonRects[j].contains(x, y)) {
										// An item button shows pressed only if it has stock, uses
										// left and no item is running. The first rect hit ends the
										// scan, even if that button cannot be pressed.
										if (hasStock(j) && canUseItem(j) && isNoBonusActive()) {
											itemButtonFrame[j] = 1;
											SoundManager.playSound(1);
										}
										break;
									}
								}
							}
							break;
						case MotionEvent.ACTION_UP: {
							int j = 0;
							// Only the first button in the pressed frame is handled. A release
							// outside its rect cancels the press without using the item, and
							// either way its frame returns to 0.
							while (j < itemButtonFrame.length) {
								if (itemButtonFrame[j] != 1) {
									j++;
									continue;
								}
								if (itemButtonRects[j].contains(x, y)) {
									switch (j) {
										case 0:
											markItemUsed(itemValues[0], 0);
											itemFlag = true;
											break;
										case 1:
											markItemUsed(itemValues[1], 1);
											break;
										case 2:
											markItemUsed(itemValues[2], 2);
											// Item 2 freezes the gauge and normal spawning, stops
											// the loop and starts a WorkerThread. It then sets the
											// current map's frenzy flag, so update runs the frenzy
											// spawner on the next pass.
											timer.setPaused(true);
											frenzyActive = true;
											spawningPaused = true;
											gameLoop.requestStop();
											new WorkerThread(this).start();
											switch (gameType) {
												case 1:
													throwOneFrenzy = true;
													throwOneFrenzyTick = 0;
													break;
												case 2:
													throwTwoFrenzy = true;
													throwTwoFrenzyTick = 0;
													break;
												case 3:
													throwThreeFrenzy = true;
													throwThreeFrenzyTick = 0;
													break;
												default:
													break;
											}
											break;
										default:
											break;
									}
									switch (gameType) {
										case 1:
											if (SoundManager.forestMusic != null) {
												SoundManager.forestMusic.pause();
											}
											break;
										case 2:
											if (SoundManager.gardenMusic != null) {
												SoundManager.gardenMusic.pause();
											}
											break;
										case 3:
											if (SoundManager.cemeteryMusic != null) {
												SoundManager.cemeteryMusic.pause();
											}
											break;
										default:
											break;
									}
									SoundManager.playSound(106);
									// Every other button is disabled while the chosen one stays
									// enabled, until clearSelections re-enables them.
									for (int k = 0; k < itemDisabled.length; k++) {
										itemDisabled[k] = true;
									}
									itemDisabled[j] = false;
									for (int k = 0; k < 5; k++) {
										if (floatingBitmaps[k].state == 2) {
											floatingBitmaps[k].show(activity.levelScreen.timePauseShows[j], popupX, popupY,
													10);
										}
									}
									// The new stock is saved at once, so a used item stays spent
									// even if the round is left early.
									itemStock[j]--;
									SharedPrefs.saveInt(activity.activity, StatKeys.statKeys[j], itemStock[j]);
									itemUses[j]++;
								}
								itemButtonFrame[j] = 0;
								break;
							}
							if (pauseButtonPressed) {
								if (pauseButtonRect.contains(x, y)) {
									// The frame the press left decides the action. Frame 1 opens
									// the menu and pauses the music that is playing: the map track
									// when no item runs, the item track otherwise, plus the
									// warning track. Frame 0 closes the menu.
									switch (pauseButtonFrame) {
										case 0:
											closePauseMenu();
											break;
										case 1:
											menuPaused = true;
											openPauseMenu();
											if (isNoBonusActive()) {
												switch (gameType) {
													case 1:
														if (SoundManager.forestMusic != null) {
															SoundManager.forestMusic.pause();
														}
														break;
													case 2:
														if (SoundManager.gardenMusic != null) {
															SoundManager.gardenMusic.pause();
														}
														break;
													case 3:
														if (SoundManager.cemeteryMusic != null) {
															SoundManager.cemeteryMusic.pause();
														}
														break;
													default:
														break;
												}
											} else if (SoundManager.propMusic != null) {
												SoundManager.propMusic.pause();
											}
											if (SoundManager.timerWarningMusic != null) {
												SoundManager.timerWarningMusic.pause();
											}
											break;
										default:
											break;
									}
								} else {
									// Released off the button, the frame flips back, which undoes
									// the press.
									switch (pauseButtonFrame) {
										case 0:
											pauseButtonFrame = 1;
											break;
										case 1:
											pauseButtonFrame = 0;
											break;
										default:
											break;
									}
								}
								pauseButtonPressed = false;
							}
							break;
						}
						default:
							break;
					}
					// Every sprite pool gets the raw event for any action, after the buttons, so
					// each sprite does its own hit test.
					for (int j = 0; j < 2; j++) {
						groupZero[j].onTouch(event, x, y);
					}
					for (int j = 0; j < 14; j++) {
						groupOne[j].onTouch(event, x, y);
					}
					for (int j = 0; j < 2; j++) {
						groupTwo[j].onTouch(event, x, y);
					}
					for (int j = 0; j < 2; j++) {
						groupTwoExtra[j].onTouch(event, x, y);
					}
					for (int j = 0; j < 2; j++) {
						groupThree[j].onTouch(event, x, y);
					}
					for (int j = 0; j < 2; j++) {
						groupFour[j].onTouch(event, x, y);
					}
					for (int j = 0; j < 2; j++) {
						groupFive[j].onTouch(event, x, y);
					}
					for (int j = 0; j < 2; j++) {
						groupSix[j].onTouch(event, x, y);
					}
					switch (gameType) {
						case 1:
							for (int j = 0; j < throwOne.length; j++) {
								throwOne[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupSeven.length; j++) {
								groupSeven[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupEight.length; j++) {
								groupEight[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupNine.length; j++) {
								groupNine[j].onTouch(event, x, y);
							}
							break;
						case 2:
							for (int j = 0; j < throwTwo.length; j++) {
								throwTwo[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupTen.length; j++) {
								groupTen[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupEleven.length; j++) {
								groupEleven[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupTwelve.length; j++) {
								groupTwelve[j].onTouch(event, x, y);
							}
							break;
						case 3:
							for (int j = 0; j < throwThree.length; j++) {
								throwThree[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupThirteen.length; j++) {
								groupThirteen[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupFourteen.length; j++) {
								groupFourteen[j].onTouch(event, x, y);
							}
							for (int j = 0; j < groupFifteen.length; j++) {
								groupFifteen[j].onTouch(event, x, y);
							}
							break;
						default:
							break;
					}
				}
				if (playing && menuOpen) {
					activity.menuScreen.onTouch(event, x, y);
				}
			} else {
				// While paused the menu sees the touch first. On this path opening the menu pauses
				// only the map and warning tracks, without checking for item music.
				if (playing && menuOpen) {
					activity.menuScreen.onTouch(event, x, y);
				}
				if (playing) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							if (timeLimit > 0 && !menuOpen && pauseButtonRect.contains(x, y)) {
								pauseButtonPressed = true;
								if (pauseButtonFrame == 0) {
									pauseButtonFrame = 1;
									SoundManager.playSound(1);
									break;
								}
								pauseButtonFrame = 0;
							}
							break;
						case MotionEvent.ACTION_UP:
							if (pauseButtonPressed) {
								if (pauseButtonRect.contains(x, y)) {
									switch (pauseButtonFrame) {
										case 0:
											closePauseMenu();
											break;
										case 1:
											menuPaused = true;
											openPauseMenu();
											switch (gameType) {
												case 1:
													if (SoundManager.forestMusic != null) {
														SoundManager.forestMusic.pause();
													}
													break;
												case 2:
													if (SoundManager.gardenMusic != null) {
														SoundManager.gardenMusic.pause();
													}
													break;
												case 3:
													if (SoundManager.cemeteryMusic != null) {
														SoundManager.cemeteryMusic.pause();
													}
													break;
												default:
													break;
											}
											if (SoundManager.timerWarningMusic != null) {
												SoundManager.timerWarningMusic.pause();
											}
											break;
										default:
											break;
									}
								} else {
									switch (pauseButtonFrame) {
										case 0:
											pauseButtonFrame = 1;
											break;
										case 1:
											pauseButtonFrame = 0;
											break;
										default:
											break;
									}
								}
								pauseButtonPressed = false;
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}

	/**
	 * Starts every idle top popup with the signinTextFocusDark image at (270, 175).
	 */
	public final void showLabelA() {
		for (int i = 0; i < floatingTops.length; i++) {
			if (floatingTops[i].state == 2) {
				floatingTops[i].show(activity.levelScreen.signinTextFocusDark, 270.0f, 175.0f, 10);
			}
		}
	}

	/**
	 * Starts every idle small popup with the cutdown10Sec image at the given point.
	 */
	public final void showLabelB(float x, float y) {
		for (int i = 0; i < smallFloats.length; i++) {
			if (smallFloats[i].state == 2) {
				smallFloats[i].show(activity.levelScreen.cutdown10Sec, x, y, 10);
			}
		}
	}

	/**
	 * Starts the fade-out that ends this screen, and draw carries out target once
	 * FadeEffect.fadeOutDone is set. Setting playing false at once stops spawning and map sprite
	 * updates during the fade.
	 */
	public final void requestTransition(int target) {
		pauseButtonFrame = 0;
		exitTarget = target;
		fading = true;
		activity.fadeEffect.startFadeOut();
		playing = false;
	}

	/**
	 * Launches every idle coin, not just one, on an arc from (px, py) to the counter at (405, 84).
	 */
	public final void fireProjectiles(float px, float py) {
		for (int i = 0; i < 2; i++) {
			if (coinSprites[i].state == 1) {
				BitmapSprite coin = coinSprites[i];
				float startX;
				// A start at exactly x 405 is moved 5 px left, so the horizontal distance is not
				// zero.
				if (px == 405.0f) {
					startX = px - 5.0f;
				} else {
					startX = px;
				}
				coin.startX = startX;
				coin.startY = py;
				coin.position = new float[2];
				coin.position[0] = startX;
				coin.position[1] = py;
				float distanceX = coin.startX - 405.0f;
				// flightTime T solves startY - 84 = 0.75 T², the rise of a path with start speed
				// 1.5 T and gravity 1.5, so the coin reaches y 84 exactly when its time reaches T.
				// Example: startY 384 gives T = √400 = 20 and speedY 30.
				coin.flightTime = (float) Math.abs(Math.sqrt((coin.startY - 84.0f) * 2.0f / 1.5f));
				coin.speedY = coin.flightTime * 1.5f;
				// This speed brings x from startX to 405 at time T. update advances time by 0.5
				// every second update, so T = 20 takes 40 moves.
				coin.speedX = distanceX / coin.flightTime;
				coin.flying = true;
				coin.tick = 0;
				coin.time = 0.0f;
				coin.state = 2;
			}
		}
	}

	/**
	 * With the menu closed, the back key opens it just as the pause button does. With the menu
	 * open, it selects entry 0, closes the menu and clears unlocked. Nothing happens unless a
	 * round is being played with time left.
	 */
	public final void onKey(int keyCode) {
		if (inputEnabled) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					if (playing) {
						if (timeLimit > 0 && !menuOpen) {
							if (pauseButtonFrame == 0) {
								pauseButtonFrame = 1;
								SoundManager.playSound(1);
								menuPaused = true;
								openPauseMenu();
								if (isNoBonusActive()) {
									switch (gameType) {
										case 1:
											if (SoundManager.forestMusic != null) {
												SoundManager.forestMusic.pause();
											}
											break;
										case 2:
											if (SoundManager.gardenMusic != null) {
												SoundManager.gardenMusic.pause();
											}
											break;
										case 3:
											if (SoundManager.cemeteryMusic != null) {
												SoundManager.cemeteryMusic.pause();
											}
											break;
										default:
											break;
									}
								} else if (SoundManager.propMusic != null) {
									SoundManager.propMusic.pause();
								}
								if (SoundManager.timerWarningMusic != null) {
									SoundManager.timerWarningMusic.pause();
								}
							}
							break;
						}
						if (timeLimit > 0 && menuOpen) {
							MenuScreen menu = activity.menuScreen;
							MenuScreen.selected = 0;
							menu.close();
							menu.unlocked = false;
						}
					}
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Starts the first free actor at (px, py) with a stop point 100 px higher. update lifts it 4
	 * px every second update, so it hides after 25 moves.
	 */
	public final void spawnProjectile(float px, float py) {
		int i = 0;
		while (i < 2) {
			if (actors[i].state != 1) {
				i++;
				continue;
			}
			ImageActor actor = actors[i];
			actor.position = new float[2];
			actor.position[0] = px;
			actor.position[1] = py;
			actor.origin = new float[2];
			actor.origin[0] = px;
			actor.origin[1] = py - 100.0f;
			actor.state = 2;
			actor.visible = true;
			actor.frame = 0;
			break;
		}
	}

	/**
	 * Places the first free fade sprite left of and above the point, offset by half the
	 * lianjiBreakImage width plus 10 px and by 30 px. update lifts it 1 px and fades it by 5 each
	 * update, so it reaches the target 50 px up after 50 updates. The call also plays sound 14 and
	 * puts periodicInterval back to 7.
	 */
	public final void showFadeSprite(float px, float py) {
		int i = 0;
		while (i < 2) {
			if (fadeSprites[i].state != 1) {
				i++;
				continue;
			}
			FadeSprite sprite = fadeSprites[i];
			float startX = px - sprite.game.imageCaches.breakCache.lianjiBreakImage.getWidth() / 2 - 10.0f;
			float startY = py - 30.0f;
			sprite.position = new float[2];
			sprite.position[0] = startX;
			sprite.position[1] = startY;
			sprite.target = new float[2];
			sprite.target[0] = startX;
			sprite.target[1] = startY - 50.0f;
			sprite.state = 2;
			sprite.moving = true;
			sprite.tick = 0;
			sprite.alpha = 255;
			SoundManager.playSound(14);
			periodicInterval = 7;
			break;
		}
	}

	/**
	 * Starts a random 5 to 8 of the idle particles 5 px right of and 65 px above the point, each
	 * with a random sheet cell and an upward angle. It stops early once the amount is reached or
	 * the 30 particles run out.
	 */
	public final void spawnParticles(float px, float py) {
		int amount = GameUtil.randomInt(5, 8);
		int count = 0;
		for (int i = 0; i < 30; i++) {
			if (particles.particles[i].state == 1) {
				Particle particle = particles.particles[i];
				int frame = GameUtil.randomInt(0, 4);
				// Frame 0 to 2 maps to row 0, columns 0 to 2, and frames 3 and 4 map to row 1,
				// columns 0 and 1.
				if (frame >= 0 && frame <= 2) {
					particle.frameRow = 0;
					particle.frameColumn = frame;
				} else {
					particle.frameRow = 1;
					frame -= 3;
					particle.frameColumn = frame;
				}
				particle.originX = 5.0f + px;
				particle.originY = py - 65.0f;
				particle.position = new float[2];
				particle.position[0] = 5.0f + px;
				particle.position[1] = py - 65.0f;
				particle.state = 2;
				// Example: 90° gives speed (0, -10), straight up, and 75° gives about (-2.6,
				// -9.7), drifting left.
				float degree = GameUtil.randomInt(75, 105);
				System.out.println("degree:" + degree);
				particle.speedX = (float) (-10.0 * Math.cos(degree * Math.PI / 180.0));
				particle.speedY = (float) (-10.0 * Math.sin(degree * Math.PI / 180.0));
				particle.active = true;
				particle.frameTick = 0;
				particle.travel = 0.0f;
				System.out.println("NNNNNNNNNNNNNNNNNn");
				if (++count >= amount) {
					return;
				}
			}
		}
	}

	/**
	 * The swing is advanced only by the paused branch of update. When it finishes, it clears
	 * paused on activity.challengeScreen.
	 */
	public final void startShake() {
		shaking = true;
		shakeStep = shakeStartStep;
		shakeTick = 0;
		shakingLeft = true;
		shakeAngle = 0.0f;
	}

	/**
	 * Resets every pool of the current map and every common pool except busy groupTwoExtra
	 * sprites. It then shows one growth-stage popup for the score. Example: a score of 17 fails
	 * the 30 and 20 tests, passes 15, and shows growthStages[2] with 3. Below 5, no popup is
	 * shown.
	 */
	public final void refreshSprites() {
		refreshing = true;
		switch (gameType) {
			case 1:
				for (int i = 0; i < 14; i++) {
					throwOne[i].reset();
				}
				for (int i = 0; i < 2; i++) {
					groupSeven[i].reset();
				}
				for (int i = 0; i < 2; i++) {
					groupEight[i].reset();
				}
				for (int i = 0; i < 14; i++) {
					groupNine[i].reset();
				}
				break;
			case 2:
				for (int i = 0; i < 14; i++) {
					throwTwo[i].reset();
				}
				for (int i = 0; i < 2; i++) {
					groupTen[i].reset();
				}
				for (int i = 0; i < 2; i++) {
					groupEleven[i].reset();
				}
				for (int i = 0; i < 14; i++) {
					groupTwelve[i].reset();
				}
				break;
			case 3:
				for (int i = 0; i < 14; i++) {
					throwThree[i].reset();
				}
				for (int i = 0; i < 2; i++) {
					groupThirteen[i].reset();
				}
				for (int i = 0; i < 2; i++) {
					groupFourteen[i].reset();
				}
				for (int i = 0; i < 14; i++) {
					groupFifteen[i].reset();
				}
				break;
			default:
				break;
		}
		for (int i = 0; i < 2; i++) {
			groupZero[i].reset();
		}
		for (int i = 0; i < 14; i++) {
			groupOne[i].reset();
		}
		for (int i = 0; i < 2; i++) {
			if (!groupTwoExtra[i].busy) {
				groupTwoExtra[i].reset();
			}
		}
		for (int i = 0; i < 2; i++) {
			groupThree[i].reset();
		}
		for (int i = 0; i < 2; i++) {
			groupFour[i].reset();
		}
		for (int i = 0; i < 2; i++) {
			groupFive[i].reset();
		}
		for (int i = 0; i < 2; i++) {
			groupSix[i].reset();
		}
		if (score >= 30) {
			showBitmapEffect(activity.levelScreen.growthStages[4], 5);
		} else if (score >= 20) {
			showBitmapEffect(activity.levelScreen.growthStages[3], 4);
		} else if (score >= 15) {
			showBitmapEffect(activity.levelScreen.growthStages[2], 3);
		} else if (score >= 10) {
			showBitmapEffect(activity.levelScreen.growthStages[1], 2);
		} else if (score >= 5) {
			showBitmapEffect(activity.levelScreen.growthStages[0], 1);
		}
		refreshing = false;
	}

	/**
	 * Example: starting at 14 and multiplied by 0.85 every second update, the scale takes 17
	 * steps, or 34 updates, to reach 1. At that point update clamps it and turns the zoom off.
	 */
	public final void startZoom() {
		zooming = true;
		zoomActive = true;
		zoomScale = zoomStart;
		zoomTick = 0;
	}

	public final void resumePlay() {
		pauseButtonFrame = 0;
		playing = true;
		menuPaused = false;
	}

	public final void resumeSpawning() {
		spawningPaused = false;
	}

	/**
	 * Reports whether no sprite is on the board, counting phase 1 or state 1 as on the board. The
	 * current map's pools are checked first, then the common ones.
	 */
	public final boolean isBoardClear() {
		switch (gameType) {
			case 1:
				for (int i = 0; i < 14; i++) {
					if (throwOne[i].phase == 1) {
						return false;
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupSeven[i].state == 1) {
						return false;
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupEight[i].state == 1) {
						return false;
					}
				}
				for (int i = 0; i < 14; i++) {
					if (groupNine[i].state == 1) {
						return false;
					}
				}
				break;
			case 2:
				for (int i = 0; i < 14; i++) {
					if (throwTwo[i].phase == 1) {
						return false;
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupTen[i].state == 1) {
						return false;
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupEleven[i].state == 1) {
						return false;
					}
				}
				for (int i = 0; i < 14; i++) {
					if (groupTwelve[i].state == 1) {
						return false;
					}
				}
				break;
			case 3:
				for (int i = 0; i < 14; i++) {
					if (throwThree[i].phase == 1) {
						return false;
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupThirteen[i].state == 1) {
						return false;
					}
				}
				for (int i = 0; i < 2; i++) {
					if (groupFourteen[i].state == 1) {
						return false;
					}
				}
				for (int i = 0; i < 14; i++) {
					if (groupFifteen[i].state == 1) {
						return false;
					}
				}
				break;
			default:
				break;
		}
		// If the first special sprite is on the board, the answer is false without checking the
		// common pools.
		if (groupTwoExtra[0].state != 1) {
			for (int i = 0; i < 2; i++) {
				if (groupZero[i].state == 1) {
					return false;
				}
			}
			for (int i = 0; i < 14; i++) {
				if (groupOne[i].state == 1) {
					return false;
				}
			}
			for (int i = 0; i < groupTwo.length; i++) {
				if (groupTwo[i].state == 1) {
					return false;
				}
			}
			for (int i = 0; i < groupThree.length; i++) {
				if (groupThree[i].state == 1) {
					return false;
				}
			}
			for (int i = 0; i < groupFour.length; i++) {
				if (groupFour[i].state == 1) {
					return false;
				}
			}
			for (int i = 0; i < groupFive.length; i++) {
				if (groupFive[i].state == 1) {
					return false;
				}
			}
			for (int i = 0; i < groupSix.length; i++) {
				if (groupSix[i].state == 1) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Raises the level, capped at 30, and lays out the flying "level" letters followed by its
	 * digits, centered on the 540-wide layout. Each sprite starts 6 update steps after the one
	 * before it. Example: level 12 adds digit widths 46 and 68 to the 222 px of letters, for a
	 * total of 336.
	 */
	public final void showLevelUp() {
		if (level < 30) {
			level++;
		}
		String num = String.valueOf(level);
		int[] digits = new int[num.length()];
		for (int i = 0; i < digits.length; i++) {
			digits[i] = Integer.valueOf(String.valueOf(num.charAt(i)));
		}
		int totalWidth = 0;
		for (int i = 0; i < levelUpLetterWidths.length; i++) {
			totalWidth = (int) (totalWidth + levelUpLetterWidths[i]);
		}
		for (int i = 0; i < digits.length; i++) {
			totalWidth = (int) (totalWidth + this.levelUpDigitFrames[digits[i]][2]);
		}
		// With total width W and first-letter image width w, the first letter's center goes at
		// (540 - W + w) / 2 in integer math. Each later letter adds the width of the one before
		// it.
		float xPos = (540 - totalWidth + activity.levelScreen.letterFrames[0].getWidth()) / 2;
		int delay = 0;
		for (int i = 0; i < 5; i++) {
			if (i != 0) {
				xPos += levelUpLetterWidths[i - 1];
				delay += 6;
			}
			// The five letters reuse three images in the order 0, 1, 2, 1, 0.
			if (i < 3) {
				levelUpSprites[i].init(activity.levelScreen.letterFrames[i], xPos, delay);
			} else {
				switch (i) {
					case 3:
						levelUpSprites[i].init(activity.levelScreen.letterFrames[1], xPos, delay);
						break;
					case 4:
						levelUpSprites[i].init(activity.levelScreen.letterFrames[0], xPos, delay);
						break;
					default:
						break;
				}
			}
		}
		// Each digit's x moves forward by its own width before it is placed. Its delay continues
		// after the letters' 24, so level 12 uses delays 30 and 36.
		for (int i = 0; i < digits.length; i++) {
			delay += 6;
			xPos += this.levelUpDigitFrames[digits[i]][2];
			FlyingSprite fs = levelUpSprites[i + 5];
			fs.phase = 2;
			fs.position = new float[2];
			fs.position[0] = xPos;
			fs.position[1] = 480.0f;
			fs.altBitmap = activity.levelScreen.showLevelNum;
			fs.trail = this.levelUpDigitFrames;
			fs.frameCount = digits[i];
			fs.reset();
			fs.launch(delay);
		}
		// The level is at most 30, so at most two digits are drawn. This keeps the count within
		// the seven sprites created in initState.
		levelUpCount = digits.length + 5;
		levelUpShown = true;
		// A ParticleThread follows up the level-up display.
		new ParticleThread(this).start();
	}

	/**
	 * Reopens play for the current level. It unblocks spawning, resumes the gauge, re-enables the
	 * level check and loads the level's time and throw rate. Example: entering level 2 after a
	 * 60-second level that ended with 12 left adds 48 to PotatoInfo.gameTime. The level must be 1
	 * to the length of the BonusTable arrays.
	 */
	public final void startLevel() {
		spawningPaused = false;
		levelTransition = false;
		timer.setPaused(false);
		levelCheckEnabled = true;
		if (level > 1) {
			// Adds the time used on the level just finished (its full time minus timeLimit).
			PotatoInfo.gameTime = BonusTable.levelTimes[level - 2] - timeLimit + PotatoInfo.gameTime;
		}
		timeLimit = levelTime = BonusTable.levelTimes[level - 1];
		elapsedMs = 0;
		throwOneRate = BonusTable.throwRates[level - 1];
		throwTwoRate = BonusTable.throwRates[level - 1];
		throwThreeRate = BonusTable.throwRates[level - 1];
	}

	/**
	 * Advances one frame of the round's state. When not paused it runs the game-over slide, fades,
	 * the ready countdown, the zoom, the round clock, the spawners, ambient motion, effects and
	 * the level-target check. When paused it runs only busy group-one sprites, effects, the shake
	 * and fades.
	 */
	public final void update() {
		if (gameOverShown) {
			// slide the game over panel in, then leave after a pause
			if (gameOverSliding && gameOverSlideTick++ >= gameOverSlideDelay) {
				// Start equals target, so the first step already passes the target. The panel
				// snaps into place on the third update and the hold begins.
				gameOverPos[1] -= gameOverSlideStep;
				if (gameOverPos[1] <= gameOverTarget[1]) {
					gameOverPos[1] = gameOverTarget[1];
					gameOverSliding = false;
					gameOverWaiting = true;
					gameOverTick = 0;
				}
				gameOverSlideTick = 0;
			}
			// After a hold of 101 updates, the round exits to the result board.
			if (gameOverWaiting && gameOverTick++ >= gameOverHoldTicks) {
				gameOverTick = 0;
				gameOverWaiting = false;
				requestTransition(3);
			}
		}
		if (!paused) {
			if (fading) {
				activity.fadeEffect.update();
			}
			// A finished fade-in restarts the ready countdown. The state is reset here, and the
			// countdown timer is created further down in this same update.
			if (FadeEffect.fadeInDone) {
				playing = false;
				pauseButtonFrame = 0;
				readyShown = true;
				readyStarting = true;
				readyFinished = false;
				readyValue = -1;
				fading = false;
				FadeEffect.fadeInDone = false;
			}
			if (menuOpen && playing) {
				activity.menuScreen.update();
			}
			// readyStarting makes the one-second StageTask timer start exactly once per countdown.
			if (readyShown) {
				if (readyStarting) {
					readyTimer = new Timer();
					readyTimer.scheduleAtFixedRate(new StageTask(this), 0L, 1000L);
					readyStarting = false;
				}
				// When the countdown ends, the timer is cancelled, the popup is hidden and play
				// begins. The round clock is armed only if it is not already running; otherwise
				// only menuPaused is cleared.
				if (readyFinished) {
					readyTimer.cancel();
					readyTimer = null;
					readyValue = 3;
					readyFinished = false;
					readyShown = false;
					playing = true;
					if (gameOverTimer == null) {
						gameOverPending = true;
						gameOverTimerStarting = true;
						gameOverTimerFinished = false;
						elapsedMs = 0;
					} else {
						menuPaused = false;
					}
					// level is set to 0 just before startNextLevel, and draw shows 1 for it in the
					// meantime.
					level = 0;
					startNextLevel();
				}
			}
			// zoomTick++ == zoomDelay is true on every second call, so the scale decays every
			// other update.
			if (zooming && zoomTick++ == zoomDelay) {
				zoomScale *= zoomDecay;
				if (zoomScale <= 1.0f) {
					zoomScale = 1.0f;
					zoomActive = false;
					zooming = false;
				}
				zoomTick = 0;
			}
			// The CountdownTask is scheduled every 10 ms once per round. When
			// gameOverTimerFinished turns true, the game loop stops, the game-over panel starts,
			// and all music stops before sound 19.
			if (gameOverPending) {
				if (gameOverTimerStarting) {
					gameOverTimer = new Timer();
					gameOverTimer.scheduleAtFixedRate(new CountdownTask(this), 10L, 10L);
					gameOverTimerStarting = false;
				}
				if (gameOverTimerFinished) {
					playing = false;
					gameOverTimer.cancel();
					gameOverTimer = null;
					gameOverTimerFinished = false;
					gameOverPending = false;
					gameLoop.setRunning(false);
					gameOverShown = true;
					gameOverSliding = true;
					switch (gameType) {
						case 1:
							if (SoundManager.forestMusic != null) {
								SoundManager.forestMusic.stop();
								SoundManager.forestMusic = null;
							}
							break;
						case 2:
							if (SoundManager.gardenMusic != null) {
								SoundManager.gardenMusic.stop();
								SoundManager.gardenMusic = null;
							}
							break;
						case 3:
							if (SoundManager.cemeteryMusic != null) {
								SoundManager.cemeteryMusic.stop();
								SoundManager.cemeteryMusic = null;
							}
							break;
						default:
							break;
					}
					if (SoundManager.timerWarningMusic != null) {
						SoundManager.timerWarningMusic.stop();
						SoundManager.timerWarningMusic = null;
					}
					if (SoundManager.propMusic != null) {
						SoundManager.propMusic.stop();
						SoundManager.propMusic = null;
					}
					SoundManager.playSound(19);
				}
			}
			// Only the current map's spawners run, and only while play is live and not held. While
			// item 2 runs, the frenzy spawner replaces the timed and score spawners.
			switch (gameType) {
				case 1:
					if (playing && !menuPaused && !spawningPaused) {
						if (itemLocked[2] == 1) {
							spawnFrenzyMapOne();
							break;
						}
						spawnTimedMapOne();
						spawnAtFiveMapOne();
						spawnAtFifteenMapOne();
						spawnEveryThirtyMapOne();
					}
					break;
				case 2:
					if (playing && !menuPaused && !spawningPaused) {
						if (itemLocked[2] == 1) {
							spawnFrenzyMapTwo();
							break;
						}
						spawnTimedMapTwo();
						spawnAtFiveMapTwo();
						spawnAtFifteenMapTwo();
						spawnEveryThirtyMapTwo();
					}
					break;
				case 3:
					if (playing && !menuPaused && !spawningPaused) {
						if (itemLocked[2] == 1) {
							spawnFrenzyMapThree();
							break;
						}
						spawnTimedMapThree();
						spawnAtFiveMapThree();
						spawnAtFifteenMapThree();
						spawnEveryThirtyMapThree();
					}
					break;
				default:
					break;
			}
			if (playing && !menuPaused) {
				hud.update();
				// The cloud moves 2 px every fifth update and the bird 1 px every fifth update.
				// Each wraps to its start x once it reaches its end x, for example the cloud from
				// 550 back to -258.
				if (cloudTick++ >= cloudDelay) {
					cloudPos[0] += cloudSpeed;
					if (cloudPos[0] >= cloudEnd[0]) {
						cloudPos[0] = cloudStart[0];
					}
					cloudTick = 0;
				}
				if (birdTick++ >= birdDelay) {
					birdPos[0] += birdSpeed;
					if (birdPos[0] >= birdEnd[0]) {
						birdPos[0] = birdStart[0];
					}
					birdTick = 0;
				}
				// The common spawners run in a fixed order each update. While item 2 runs, only
				// the special slot-8 spawner is used.
				if (!spawningPaused) {
					if (itemLocked[2] == 1) {
						spawnSpecialCandidate();
					} else {
						spawnEveryTen();
						trySpawnBonus();
						spawnPeriodic();
						spawnOnProgressA();
						spawnOnProgressB();
						spawnOnProgressC();
						spawnOnProgressD();
					}
				}
				particles.update();
				for (int i = 0; i < 20; i++) {
					ScoreText text = scoreTexts[i];
					// The texts move only on every second update, because tick++ > 0 fails on the
					// update right after each reset.
					if (text.state == 2 && text.rising && text.tick++ > 0) {
						text.y -= 2.0f;
						text.alpha -= 10;
						if (text.y <= text.target[1]) {
							text.y = text.target[1];
							text.rising = false;
							text.alpha = 0;
							text.state = 1;
						}
						text.tick = 0;
					}
				}
				for (int i = 0; i < 2; i++) {
					FadeSprite sprite = fadeSprites[i];
					// tick++ >= 0 is always true, so fade sprites move on every update.
					if (sprite.state == 2 && sprite.moving && sprite.tick++ >= 0) {
						sprite.position[1] -= 1.0f;
						sprite.alpha = (int) (sprite.alpha - 5.0f);
						if (sprite.position[1] <= sprite.target[1]) {
							sprite.position[1] = sprite.target[1];
							sprite.moving = false;
							sprite.alpha = 0;
							sprite.state = 1;
						}
						sprite.tick = 0;
					}
				}
				for (int i = 0; i < 2; i++) {
					ImageActor actor = actors[i];
					// Actors move on every second update, like the score texts.
					if (actor.state == 2 && actor.visible && actor.frame++ > 0) {
						actor.position[1] -= 4.0f;
						if (actor.position[1] <= actor.origin[1]) {
							actor.position[1] = actor.origin[1];
							actor.visible = false;
							actor.state = 1;
						}
						actor.frame = 0;
					}
				}
				for (int i = 0; i < 2; i++) {
					BitmapSprite coin = coinSprites[i];
					if (coin.state == 2 && coin.flying && coin.tick++ > 0) {
						coin.time += 0.5f;
						// riseY is the height gained at time t, and at t = flightTime it equals
						// startY - 84. On landing the coin snaps to (405, 84), goes idle and fires
						// the counter bursts.
						float riseY = coin.speedY * coin.time - 1.5f * coin.time * coin.time / 2.0f;
						float moveX = coin.speedX * coin.time;
						coin.position[0] = coin.startX - moveX;
						coin.position[1] = coin.startY - riseY;
						if (coin.time >= coin.flightTime) {
							coin.position[0] = 405.0f;
							coin.position[1] = 84.0f;
							coin.flying = false;
							coin.state = 1;
							coin.game.challengeScreen.spawnBursts();
						}
						coin.tick = 0;
					}
				}
				for (int i = 0; i < 6; i++) {
					bursts[i].update();
				}
				for (int i = 0; i < 5; i++) {
					floatingBitmaps[i].update();
				}
				for (int i = 0; i < 2; i++) {
					smallFloats[i].update();
				}
				for (int i = 0; i < 3; i++) {
					floatingTops[i].update();
				}
				for (int i = 0; i < frameAnims.length; i++) {
					frameAnims[i].advance();
				}
				timer.tick();
				// Levels 1 to 29 compare bonusCount with the level's coin target. Level 30, and
				// the level 0 set after the ready countdown, never trigger a change.
				boolean reachedTarget;
				if (level >= 30) {
					reachedTarget = false;
				} else if (level - 1 < 0) {
					reachedTarget = false;
				} else {
					reachedTarget = bonusCount >= BonusTable.coinTargets[level - 1];
				}
				if (reachedTarget && levelCheckEnabled) {
					startNextLevel();
					levelCheckEnabled = false;
				}
				return;
			}
		} else {
			if (menuOpen && playing) {
				activity.menuScreen.update();
			}
			if (fading) {
				activity.fadeEffect.update();
			}
			if (playing && !menuPaused) {
				for (int i = 0; i < 14; i++) {
					if (groupOne[i].busy) {
						groupOne[i].update();
					}
				}
				for (int i = 0; i < frameAnims.length; i++) {
					frameAnims[i].advance();
				}
				// rock the screen left and right with a shrinking angle
				if (shaking && shakeTick++ >= 0) {
					// Example: the angle drops 5 per update to -20, climbs to 20, then swings to
					// -15 and 15, -10 and 10, -5 and 5. At step 4 it goes back down to 0, which
					// ends the shake. Each limit is clamped exactly before the direction flips.
					if (shakingLeft) {
						shakeAngle -= shakeSpeed;
						if (shakeAngle <= shakeLeft[shakeStep]) {
							shakeAngle = shakeLeft[shakeStep];
							if (shakeStep == 4) {
								shaking = false;
								// Ending the shake clears paused on activity.challengeScreen,
								// which lets update return to its full branch.
								activity.challengeScreen.paused = false;
							} else {
								shakingLeft = false;
							}
						}
					} else {
						shakeAngle += shakeSpeed;
						if (shakeAngle >= shakeRight[shakeStep]) {
							shakeAngle = shakeRight[shakeStep];
							shakeStep++;
							shakingLeft = true;
						}
					}
				}
				// Small popups keep animating during the pause, so the cutdown label stays
				// visible.
				for (int i = 0; i < 2; i++) {
					smallFloats[i].update();
				}
				if (fading) {
					activity.fadeEffect.update();
				}
				return;
			}
		}
	}

	/**
	 * Unlike the map versions, this has no playing or menuPaused check, so the common pools update
	 * whenever it is called.
	 */
	public final void updateCommonSprites() {
		for (int i = 0; i < 2; i++) {
			groupZero[i].update();
		}
		for (int i = 0; i < 14; i++) {
			groupOne[i].update();
		}
		for (int i = 0; i < 2; i++) {
			groupTwo[i].update();
		}
		for (int i = 0; i < 2; i++) {
			groupTwoExtra[i].update();
		}
		for (int i = 0; i < 2; i++) {
			groupThree[i].update();
		}
		for (int i = 0; i < 2; i++) {
			groupFour[i].update();
		}
		for (int i = 0; i < 2; i++) {
			groupFive[i].update();
		}
		for (int i = 0; i < 2; i++) {
			groupSix[i].update();
		}
	}

	/**
	 * Map one's pools update only while play is live and the menu is not holding it. The map-two
	 * and map-three methods follow the same rule.
	 */
	public final void updateMapOneSprites() {
		if (playing && !menuPaused) {
			for (int i = 0; i < 14; i++) {
				throwOne[i].update();
			}
			for (int i = 0; i < 2; i++) {
				groupSeven[i].update();
			}
			for (int i = 0; i < 2; i++) {
				groupEight[i].update();
			}
			for (int i = 0; i < 14; i++) {
				groupNine[i].update();
			}
		}
	}

	public final void updateMapTwoSprites() {
		if (playing && !menuPaused) {
			for (int i = 0; i < 14; i++) {
				throwTwo[i].update();
			}
			for (int i = 0; i < 2; i++) {
				groupTen[i].update();
			}
			for (int i = 0; i < 2; i++) {
				groupEleven[i].update();
			}
			for (int i = 0; i < 14; i++) {
				groupTwelve[i].update();
			}
		}
	}

	public final void updateMapThreeSprites() {
		if (playing && !menuPaused) {
			for (int i = 0; i < 14; i++) {
				throwThree[i].update();
			}
			for (int i = 0; i < 2; i++) {
				groupThirteen[i].update();
			}
			for (int i = 0; i < 2; i++) {
				groupFourteen[i].update();
			}
			for (int i = 0; i < 14; i++) {
				groupFifteen[i].update();
			}
		}
	}

	/**
	 * Starts a fade-in. When update sees FadeEffect.fadeInDone, it shows the ready countdown.
	 */
	public final void onTimeout() {
		fading = true;
		activity.fadeEffect.startFadeIn();
	}

	/**
	 * Does what the pause button does when released in its pressed state. It opens the menu and
	 * pauses the map track, or the item track while an item runs, plus the warning track.
	 */
	public final void pauseGame() {
		menuPaused = true;
		openPauseMenu();
		if (isNoBonusActive()) {
			switch (gameType) {
				case 1:
					if (SoundManager.forestMusic != null) {
						SoundManager.forestMusic.pause();
					}
					break;
				case 2:
					if (SoundManager.gardenMusic != null) {
						SoundManager.gardenMusic.pause();
					}
					break;
				case 3:
					if (SoundManager.cemeteryMusic != null) {
						SoundManager.cemeteryMusic.pause();
					}
					break;
				default:
					break;
			}
		} else if (SoundManager.propMusic != null) {
			SoundManager.propMusic.pause();
		}
		if (SoundManager.timerWarningMusic != null) {
			SoundManager.timerWarningMusic.pause();
		}
	}
}
