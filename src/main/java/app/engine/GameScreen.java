/*
 * Runs the end-of-round summary screen: `draw` paints the tallies, score, bottles, bubbles,
 * particles, bonus effect, hand overlay and board buttons from fields that `update` advances once
 * per frame. `update` first routes to whichever modal layer is open (dialog, menu, result fade);
 * otherwise it animates the overlay, spouts bubbles from `slotCounts` on a timer, plays the
 * first-gain bonus effect, flies the middle bottle and fades the board. The static `slotCounts`,
 * `itemCounts`, `bonusActive` and `bonusScore` are shared with other screens. `saveRanking` and
 * `saveStats` persist results through `SharedPrefs`. A scene switch happens inside `draw` once
 * `FadeEffect.fadeOutDone` is set, chosen by `pendingAction`.
 */
package app.engine;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.data.BonusTable;
import app.data.GardenerRank;
import app.data.GradeTable;
import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.draw.GameUtil;
import app.draw.SoundManager;
import app.game.sprite.Effect;
import app.game.sprite.ParticleBurst;
import app.game.sprite.SpriteState;
import game.yiqibababa.huale.GameView;

/**
 * All animation state lives in fields that `update` writes and `draw` reads, so the two must run
 * on the same frame loop and in that order for a frame to show the latest step.
 */
public final class GameScreen {

	/* ================= 数值常量 ================= */
	final int bubbleSlots = 20, ballSlots = 30;
	/**
	 * `launchBalls` scans `balls` up to this size, so it must not exceed `ballSlots`, which sizes
	 * the array.
	 */
	final int ballPoolSize = 30;
	final float hitRadius = 40f;
	final int shadowColor = Color.BLACK;
	final int tapLimit = 100;
	final int rankStep = 1;
	/**
	 * Clamp targets of the squash animation: X shrinks to 0.9 while Y grows to 1.1, then both
	 * return to `unitScale`.
	 */
	final float shrinkScale = 0.9f;
	final float growScale = 1.1f;

	// 缩放动画的收缩/拉伸系数
	final float shrinkFactor = 0.98f;
	/**
	 * Per-step factors of the squash phase; from 1.0, X reaches 0.9 after 6 steps and Y reaches
	 * 1.1 after 5, so the phase turns on the 6th step.
	 */
	final float growFactor = 1.02f;

	final float growFactorLarge = 1.04f;
	final float shrinkFactorLarge = 0.96f;
	/**
	 * The hand overlay restarts here each time it reappears; only the Y of `closePos` is used, as
	 * the stop 100 px higher.
	 */
	final float[] openPos = { 270f, 667f };

	final float[] closePos = { 270f, 567f };
	final int minSpawn = 1;
	/**
	 * Pixels the overlay rises per moving step; with moves on every second frame, 667 to 567 takes
	 * 34 moves.
	 */
	final float launchPower = 3f;
	/**
	 * Overlay alpha falls by 5 per move to this floor, so a full fade from 255 takes 51 moves,
	 * which is what ends each overlay cycle.
	 */
	final int maxAlpha = 255, minAlpha = 0;
	final int spawnDelay = 5, maxTimer = 100;
	/**
	 * The bottle bounce multiplies by 1.02 up to `bounceMax`, then by 0.9 back down to 1.0; from
	 * 1.0 that is 21 rising moves and 4 falling ones.
	 */
	final float bounceGrow = 1.02f;
	final float bounceShrink = 0.9f;
	final float bounceMax = 1.5f;
	final float scorePosX = 70f,
			scorePosY = 85f;

	final float hintY = 30f, hintX = 50f;
	/**
	 * Resting scale for both axes; the squash animation ends when X has grown back to it and Y has
	 * shrunk back to it.
	 */
	final float unitScale = 1.0f;
	final int idleState = 0;
	/**
	 * Gravity term for the bottle flight: vertical offset is velY·t − 1.5·t²/2 with t growing by 1
	 * per frame.
	 */
	final float launchDecay = 1.5f;
	/**
	 * Frames between spout attempts; because the test is `launchTimer++ >= launchDelay`, a value
	 * of 10 gives one attempt every 11 frames.
	 */
	public int launchDelay = 10;
	final int ticksPerStep = 2;
	// 成功概率（百分比）
	int successChance = 95;
	// 计数数字帧
	float[][] bubbleFrames = {
			{ 1, 0, 25, 28 }, { 42, 0, 16, 28 }, { 80, 0, 25, 28 }, { 120, 0, 25, 28 },
			{ 160, 0, 27, 28 },
			{ 1, 44, 25, 28 }, { 42, 44, 24, 28 }, { 84, 44, 24, 28 },
			{ 122, 44, 27, 28 }, { 162, 44, 24, 28 } };

	// 分数数字帧
	float[][] ballFrames = {
			{ 0, 0, 51, 56 }, { 71, 0, 36, 56 }, { 128, 0, 53, 56 }, { 198, 0, 50, 56 },
			{ 260, 0, 53, 56 },
			{ 0, 78, 51, 56 }, { 70, 78, 50, 56 }, { 133, 78, 47, 56 }, { 198, 78, 55, 56 },
			{ 264, 80, 49, 56 } };
	final float dropSpeed = 40f;

	final int defaultColor = Color.BLACK;
	/**
	 * The four tallies are drawn right-aligned at x 444, one row per group, with the small digit
	 * strip.
	 */
	final float[] rankPos1 = { 444f, 120f };
	final float[] rankPos2 = { 444f, 182f };
	final float[] rankPos3 = { 444f, 240f };
	final float[] rankPos4 = { 444f, 300f };
	final float rankSpacing = 60f;
	final int shadowColor2 = Color.BLACK;
	/**
	 * Right edge and top of the score, drawn with the larger digit strip.
	 */
	final float[] scorePosition = { 490f, 378f };
	// === 统计数据 ===
	int countGroup1, countGroup2, countGroup3, countGroup4, score;
	/**
	 * Points per type, indexed by the type passed to `recordBall`, so valid types run 0 to 24; for
	 * example type 3 adds 40 and type 17 adds 3.
	 */
	final int[] typeScores = {
			10, 0, 10, 40, 80,
			40, 80, 20, 40, 80,
			20, 40, 80, 20, 40,
			80, 0, 3, 0, 0,
			3, 0, 0, 3, 0
	};
	/**
	 * Zero used to reset counters and timers after each step.
	 */
	final int initialState = 0;

	// 淡出阶段参数
	float fadeFloor = 0.01f;
	/**
	 * Alpha lost per fade frame; 255 reaches 0 after 51 frames.
	 */
	final int fadeSpeed = 5;
	/**
	 * Set to 0.93 by `startFade`; the scale reaches `fadeFloor` 0.01 after 64 frames, so the
	 * scale, not the alpha, decides when the fade ends.
	 */
	float fadeDecay;

	// Bubble state
	public static int[] slotCounts; // 每个槽位剩余次数
	final float bounceBase = 80f;

	/**
	 * Source of bitmaps, the shared paint, the activity for preferences, and the other screens
	 * drawn and updated from here.
	 */
	public GameView app;
	/**
	 * Bubble pool; `update` treats stage 1 as free to launch and stage 2 as in flight, and returns
	 * a bubble to stage 1 once it leaves the screen.
	 */
	SpriteState[] bubbles;
	/**
	 * The first-gain effect; state 2 while it plays, set to 1 when its exit climb ends.
	 */
	Effect bonusEffect;
	/**
	 * While true, `update` runs only the bonus animation, so spouting, particles and bubble
	 * physics all freeze until the effect finishes.
	 */
	public static boolean bonusActive;
	/**
	 * Added to `score` once, when a spout attempt finds no slot with a count left.
	 */
	public static int bonusScore;
	public boolean ready;
	boolean ballsReady;

	/**
	 * Particle pool; `launchBalls` takes a particle whose state is 2 as free.
	 */
	ParticleBurst[] balls;
	float[] sprite1Pos;
	/**
	 * Built in `initState` from the position and the current frame's size; it is not rebuilt if
	 * the frame index changes later.
	 */
	public RectF sprite1Bounds;
	/**
	 * Frame index into `rankFrames` used by `draw`; the other three sprites follow the same scheme
	 * with their own frame arrays.
	 */
	public int sprite1Index;
	float[] sprite2Pos;
	public RectF sprite2Bounds;
	public int sprite2Index;
	float[] sprite3Pos;
	public RectF sprite3Bounds;
	public int sprite3Index;
	float[] sprite4Pos;
	public RectF sprite4Bounds;
	public int sprite4Index;
	/**
	 * Shares its spot with sprite 4: `draw` shows the jump frame while the board is hidden and the
	 * diary frame once it is visible.
	 */
	float[] overPos;
	public RectF overBounds; // 位图边界框
	public int overIndex;
	/**
	 * Per-type counts read by `saveStats`; it must hold at least 16 entries, because the second
	 * tally loop there reads indexes 0 to 15 unconditionally.
	 */
	public static int[] itemCounts;
	/**
	 * `scorePos` holds the centre X and the top Y of the title image.
	 */
	float[] hintPos, scorePos;
	/**
	 * Chosen by `saveRanking` and used to index `rankTitles` and `chenhaoFrames`; it stays 0 until
	 * `saveRanking` runs.
	 */
	int rankIndex;
	/**
	 * When set, `update` counts `pendingTimer` up past 100 and then shows the board.
	 */
	boolean pendingShow;
	int pendingTimer;
	/**
	 * While true, bottle frames 0 and 2 are drawn squashed by `scaleX`/`scaleY` about (270, 960);
	 * whoever sets it must also set both scales and `scaleShrinking`.
	 */
	public boolean scaling;
	public int scaleTimer;
	public float scaleX, scaleY;
	public boolean scaleShrinking;
	boolean showResult; // 是否显示结算界面
	public boolean showDialog; // 是否显示设置弹窗
	public boolean showMenu; // 是否显示游戏菜单
	public int pendingAction; // 待处理的游戏事件（菜单点击等）
	/**
	 * Cleared when the delayed board appears.
	 */
	public boolean finished;
	public boolean boardVisible; // 结算面板显示
	/**
	 * Top-left corners of the three bottle frames; entry 1 is rewritten every frame while the
	 * bottle flies.
	 */
	float[][] spritePositions;
	/**
	 * Spawn point for bubbles, particles and the bonus effect.
	 */
	float launchX, launchY;
	float[] overlayPos;
	boolean overlayVisible;
	/**
	 * Lets the overlay move on only every second frame: a 0 fails the `> 0` test and is bumped to
	 * 1, a 1 passes and is reset to 0.
	 */
	int bounceTimer;
	int overlayAlpha;
	/**
	 * Arms the countdown that brings the overlay back; `fadeTimer` must climb past 100, so the
	 * wait is 101 frames.
	 */
	boolean fadeArmed;
	int fadeTimer;
	/**
	 * Bottom centre of bottle frame 1 at its start position; the bounce scales about it and the
	 * flight starts from it.
	 */
	float launchOriginX, launchOriginY;
	boolean bounceActive;
	float bounceScale;
	/**
	 * Fixed at bottle frame 1's starting spot, 120 by 105; it does not follow the bottle when it
	 * flies.
	 */
	public RectF bubbleBounds; // 发射气泡的边界框
	public boolean bubbleFlying;
	/**
	 * Cleared once the flying bottle leaves the screen, so frame 1 stops being drawn.
	 */
	boolean showBubble;
	public float pivotX, pivotY;
	/**
	 * Starting velocity of the bottle flight, in pixels per frame; positive Y is upward because
	 * the offset is subtracted from the origin.
	 */
	public float launchVelX, launchVelY;
	/**
	 * Flight time, advanced by 1 per frame and not reset here, so it has to be zeroed before a new
	 * flight.
	 */
	public float bubbleTime;
	public int bubbleTimer;
	/**
	 * Enables spout attempts; it is cleared once every slot count is used up.
	 */
	public boolean launchPending;
	public int launchTimer;
	public boolean tapEnabled;
	boolean bounceUp;
	boolean fading;
	int fadeCounter;
	float fadeScale;
	int fadeAlpha;
	boolean fadeDone;
	/**
	 * When true, `draw` scales and fades the four board buttons by `fadeScale`/`fadeAlpha`;
	 * `startFade` sets it and nothing here clears it.
	 */
	boolean fadeEffect;
	/**
	 * Scale pivots for the fade, one per board button, computed once from the frames in use at
	 * `initState`.
	 */
	public float[] centerSprite1;

	public float[] centerSprite2;
	public float[] centerSprite3;
	public float[] centerSprite4;
	/**
	 * Request flag read and cleared by `update` on the game thread, so one set starts at most one
	 * `UpdateTask`.
	 */
	public boolean tipShown;
	public float baseScale;

	/**
	 * `initState` reads frame sizes from `app.summaryBitmaps`, so those bitmaps must be loaded
	 * before this screen is built.
	 */
	public GameScreen(GameView app) {
		this.app = app;
		initState();
	}

	/**
	 * Tallies one spouted item: types 0 to 15 go to group 4, and 16/19/22, 17/20/23 and 18/21/24
	 * go to groups 1, 2 and 3. Every type adds its `typeScores` entry, and a type outside 0 to 24
	 * throws on that lookup.
	 */
	private void recordBall(int type) {
		if (type >= 0 && type <= 15)
			countGroup4++;
		else if (type == 16 || type == 22 || type == 19)
			countGroup1++;
		else if (type == 17 || type == 20 || type == 23)
			countGroup2++;
		else if (type == 18 || type == 21 || type == 24)
			countGroup3++;
		score += typeScores[type];
	}

	/**
	 * Month and day are written without leading zeros, using the default time zone and locale.
	 */
	private static String todayString() {
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy.M.d");
		return fmt.format(cal.getTime());
	}

	/**
	 * Returns at once unless `randomInt(1, 100)` comes out 30 or lower, so most calls spawn
	 * nothing. Otherwise it spawns one or two particles at the launch point, each into the
	 * lowest-index particle whose state is 2. If none is free, fewer spawn and nothing is
	 * reported.
	 */
	private void launchBalls() {
		if (GameUtil.randomInt(1, 100) > 30)
			return;
		int cnt = GameUtil.randomInt(1, 2);
		for (int i = 0; i < cnt; i++) {
			for (int j = 0; j < ballPoolSize; j++) {
				if (balls[j].state == 2) {
					balls[j].spawn(launchX, launchY, 2);
					break;
				}
			}
		}
	}

	/**
	 * Starts the 101-frame countdown after which `update` brings the overlay back at `openPos`
	 * with a fresh bounce.
	 */
	private void armBounceTimer() {
		fadeArmed = true;
		fadeTimer = 0;
	}

	/**
	 * 初始化游戏状态、位置和资源
	 */
	private void initState() {
		// --- 统计与状态 ---
		countGroup1 = countGroup2 = countGroup3 = countGroup4 = score = initialState;
		// Clears all modal layers so `update` begins in the main branch.
		showDialog = false;
		showMenu = false;
		showResult = false;
		boardVisible = false;
		ready = true;

		// --- Bubble 系统 ---
		bubbles = new SpriteState[bubbleSlots];
		// Allocates every bubble and particle up front; later frames only reuse the pools.
		for (int i = 0; i < bubbleSlots; i++) {
			bubbles[i] = new SpriteState(app);
		}
		ballsReady = true;
		bonusEffect = new Effect(app);
		bonusActive = false;
		balls = new ParticleBurst[ballSlots];
		for (int i = 0; i < ballSlots; i++) {
			balls[i] = new ParticleBurst(app);
		}

		// --- 精灵位置与边界 ---
		sprite1Pos = new float[] { 11f, 718f };
		sprite1Index = 0;
		// Width and height come from the current frame, so the hit area matches what `draw`
		// paints.
		sprite1Bounds = new RectF(
				sprite1Pos[0], sprite1Pos[1],
				sprite1Pos[0] + app.summaryBitmaps.rankFrames[sprite1Index].getWidth(),
				sprite1Pos[1] + app.summaryBitmaps.rankFrames[sprite1Index].getHeight());

		sprite2Pos = new float[] { 82f, 585f };
		sprite2Index = 0;
		sprite2Bounds = new RectF(
				sprite2Pos[0], sprite2Pos[1],
				sprite2Pos[0] + app.summaryBitmaps.mainviewFrames[sprite2Index].getWidth(),
				sprite2Pos[1] + app.summaryBitmaps.mainviewFrames[1].getHeight());

		sprite3Pos = new float[] { 337f, 585f };
		sprite3Index = 0;
		sprite3Bounds = new RectF(
				sprite3Pos[0], sprite3Pos[1],
				sprite3Pos[0] + app.summaryBitmaps.retryFrames[sprite3Index].getWidth(),
				sprite3Pos[1] + app.summaryBitmaps.retryFrames[1].getHeight());

		sprite4Pos = new float[] { 408f, 718f };
		sprite4Index = 0;
		sprite4Bounds = new RectF(
				sprite4Pos[0], sprite4Pos[1],
				sprite4Pos[0] + app.summaryBitmaps.diaryFrames[sprite4Index].getWidth(),
				sprite4Pos[1] + app.summaryBitmaps.diaryFrames[sprite4Index].getHeight());

		// Drawn at sprite 4's position; the two never show together because `boardVisible` picks
		// one.
		overPos = new float[] { 408f, 718f };
		overBounds = new RectF(
				overPos[0], overPos[1],
				overPos[0] + app.summaryBitmaps.jumpFrames[0].getWidth(),
				overPos[1] + app.summaryBitmaps.jumpFrames[0].getHeight());
		overIndex = 0;

		// --- 其他布局/位置 ---
		hintPos = new float[] { 225f, 447f };
		// The title image is centred on x 270 and its top sits at y 490.
		scorePos = new float[] { 270f, 49f + 441 };
		// Bottle frames 0, 1 and 2; only frame 1 bounces and flies.
		spritePositions = new float[][] {
				{ 212f, 703f },
				{ 208f, 658f },
				{ 103f, 708f }
		};
		launchX = 268f;
		launchY = 772f;

		// --- 覆盖层/结算动画 ---
		overlayVisible = false;
		// Copied so that moving the overlay never shifts `openPos`, which each new cycle restarts
		// from.
		overlayPos = openPos.clone();
		// `armBounceTimer` at the end of this method re-arms it, so the overlay first appears 101
		// frames after construction.
		fadeArmed = false;
		bounceActive = false;
		// The bounce and flight both pivot on the bottom centre of bottleFrames[1].
		launchOriginX = spritePositions[1][0] + app.summaryBitmaps.bottleFrames[1].getWidth() / 2;
		launchOriginY = spritePositions[1][1] + app.summaryBitmaps.bottleFrames[1]
				.getHeight();

		// --- 泡泡飞行和开关控制 ---
		bubbleBounds = new RectF(
				spritePositions[1][0], spritePositions[1][1],
				spritePositions[1][0] + 120f,
				spritePositions[1][1] + 105f);
		// The middle bottle starts at rest and visible; the flight is started from outside this
		// class.
		bubbleFlying = false;
		showBubble = true;
		tapEnabled = false;
		launchPending = false;
		pendingShow = false;
		scaling = false;
		finished = false;
		tipShown = false;

		// --- 淡出/特效控制 ---
		fading = false;
		fadeEffect = false;

		// --- 各精灵的中心点 ---
		centerSprite1 = new float[2];
		// `getWidth() / 2` is integer division, so an odd width rounds down; a 101-px frame gives
		// a 50-px offset.
		centerSprite1[0] = sprite1Pos[0]
				+ app.summaryBitmaps.rankFrames[sprite1Index].getWidth() / 2;
		centerSprite1[1] = sprite1Pos[1]
				+ app.summaryBitmaps.rankFrames[sprite1Index].getHeight() / 2;

		centerSprite2 = new float[2];
		centerSprite2[0] = sprite2Pos[0]
				+ app.summaryBitmaps.mainviewFrames[sprite2Index].getWidth() / 2;
		centerSprite2[1] = sprite2Pos[1]
				+ app.summaryBitmaps.mainviewFrames[sprite2Index].getHeight() / 2;

		centerSprite3 = new float[2];
		centerSprite3[0] = sprite3Pos[0]
				+ app.summaryBitmaps.retryFrames[sprite3Index].getWidth() / 2;
		centerSprite3[1] = sprite3Pos[1]
				+ app.summaryBitmaps.retryFrames[sprite3Index].getHeight() / 2;

		centerSprite4 = new float[2];
		centerSprite4[0] = sprite4Pos[0]
				+ app.summaryBitmaps.diaryFrames[sprite4Index].getWidth() / 2;
		centerSprite4[1] = sprite4Pos[1]
				+ app.summaryBitmaps.diaryFrames[sprite4Index].getHeight() / 2;

		// 启动覆盖层定时器
		armBounceTimer();

	}

	/**
	 * Picks the title from the score, then merges this round into the top-ten table kept in
	 * preferences.
	 */
	public final void saveRanking() {
		// Scores at or above this limit take the last title, 29; below it the first matching range
		// wins, and if no range matches `rankIndex` keeps its previous value.
		if (score < 3227175) {
			for (int i = 0; i < GardenerRank.scoreRanges.length; i++) {
				if (GameUtil.inRange(score, GardenerRank.scoreRanges[i][0], GardenerRank.scoreRanges[i][1])) {
					rankIndex = i;
					break;
				}
			}
		} else
			rankIndex = 29;

		int total = SharedPrefs.loadInt(app.activity, "rankNum");
		// An empty table gets this round as its only entry, in row 0.
		if (total == 0) {
			SharedPrefs.saveInt(app.activity, "rankNum", 1);
			SharedPrefs.saveInt(app.activity, GradeTable.gradeTable[total][0], score);
			SharedPrefs.saveString(app.activity, GradeTable.gradeTable[total][1], GardenerRank.rankTitles[rankIndex]);
			SharedPrefs.saveString(app.activity, GradeTable.gradeTable[total][2], todayString());
			return;
		}

		// One spare slot holds the new round beside the stored entries.
		int[] scores = new int[total + 1];
		String[] names = new String[total + 1];
		String[] dates = new String[total + 1];
		for (int i = 0; i < total; i++) {
			scores[i] = SharedPrefs.loadInt(app.activity, GradeTable.gradeTable[i][0]);
			names[i] = SharedPrefs.loadString(app.activity, GradeTable.gradeTable[i][1]);
			dates[i] = SharedPrefs.loadString(app.activity, GradeTable.gradeTable[i][2]);
		}
		scores[total] = score;
		names[total] = GardenerRank.rankTitles[rankIndex];
		dates[total] = todayString();
		// Exchange sort, highest score first; names and dates swap with their scores so each row
		// stays together.
		for (int i = 0; i < scores.length; i++)
			for (int j = i + 1; j < scores.length; j++) {
				if (scores[i] < scores[j]) {
					int ts = scores[i];
					scores[i] = scores[j];
					scores[j] = ts;
					String tn = names[i];
					names[i] = names[j];
					names[j] = tn;
					String td = dates[i];
					dates[i] = dates[j];
					dates[j] = td;
				}
			}
		// Below ten entries the table grows by one; at ten, the 11 sorted entries are cut to the
		// top ten, so the lowest score is dropped. Either way only rows 0 to 9 of `gradeTable` are
		// touched.
		if (total < 10) {
			SharedPrefs.saveInt(app.activity, "rankNum", ++total);
			for (int i = 0; i < scores.length; i++) {
				SharedPrefs.saveInt(app.activity, GradeTable.gradeTable[i][0], scores[i]);
				SharedPrefs.saveString(app.activity, GradeTable.gradeTable[i][1], names[i]);
				SharedPrefs.saveString(app.activity, GradeTable.gradeTable[i][2], dates[i]);
			}
		} else {
			for (int i = 0; i < 10; i++) {
				SharedPrefs.saveInt(app.activity, GradeTable.gradeTable[i][0], scores[i]);
				SharedPrefs.saveString(app.activity, GradeTable.gradeTable[i][1], names[i]);
				SharedPrefs.saveString(app.activity, GradeTable.gradeTable[i][2], dates[i]);
			}
		}
	}

	/**
	 * Layers are painted back to front: background and numbers, bottles, bubbles, particles, bonus
	 * effect, overlay, board, then menus and the result fade on top.
	 */
	public final void draw(Canvas canvas) {
		// 绘制背景图
		canvas.drawBitmap(app.summaryBitmaps.summaryBack, 0, 0, app.paint);
		// Group tallies are drawn right-aligned so they grow to the left as digits are added.
		app.utils.drawNumberRight(bubbleFrames, app.summaryBitmaps.countNumImage, countGroup1, rankPos1[0], rankPos1[1], canvas);
		app.utils.drawNumberRight(bubbleFrames, app.summaryBitmaps.countNumImage, countGroup2, rankPos2[0], rankPos2[1], canvas);
		app.utils.drawNumberRight(bubbleFrames, app.summaryBitmaps.countNumImage, countGroup3, rankPos3[0], rankPos3[1], canvas);
		app.utils.drawNumberRight(bubbleFrames, app.summaryBitmaps.countNumImage, countGroup4, rankPos4[0], rankPos4[1], canvas);
		app.utils.drawNumberRight(ballFrames, app.summaryBitmaps.gradeCountImage, score, scorePosition[0], scorePosition[1], canvas);

		if (scaling) { // 缩放标志
			canvas.save();

			// Frames 0 and 2 share this pivot so they squash together.
			canvas.scale(scaleX, scaleY, 270, 960);
			canvas.drawBitmap(app.summaryBitmaps.bottleFrames[0], spritePositions[0][0], spritePositions[0][1],
					app.paint);

			// 恢复画布状态
			canvas.restore();
		} else {
			canvas.drawBitmap(app.summaryBitmaps.bottleFrames[0], spritePositions[0][0], spritePositions[0][1],
					app.paint);
		}
		// ---------------------------------------------------------------------------
		// 绘制运动中的球
		for (int i = 0; i < bubbleSlots; i++) {
			SpriteState bs = bubbles[i];
			if (bs.stage != 2 || bs.bitmap == null)
				continue;

			// 按当前角度旋转
			canvas.save();
			// `update` keeps `startX` as the heading in degrees and `startY`/`maxSpeed` as the
			// bubble's bottom centre, so each bubble turns about its own base.
			canvas.rotate(bs.startX, bs.startY, bs.maxSpeed);
			canvas.drawBitmap(bs.bitmap, bs.positions[0], bs.positions[1], bs.game.paint);
			canvas.restore();
		}
		// ---------------------------------------------------------------------------

		// 绘制粒子
		for (int i = 0; i < ballSlots; i++) {
			// Each particle draws itself; free ones are left to `ParticleBurst` to skip.
			balls[i].draw(canvas);
		}
		// ――――――――――――――――――――――――――――――――――――――――――――――
		// 绘制获奖特效
		if (bonusActive && bonusEffect.state == 2) {
			// 遮罩层（半透明黑色）
			canvas.drawColor(0x9F000000);

			// 光环中心位置计算
			float cx = bonusEffect.position[0] - bonusEffect.frames[0].getWidth() / 2;
			// The ring pivot sits half of frame 1's height above the anchor, near the middle of
			// the main image.
			float cy = bonusEffect.position[1] - bonusEffect.frames[1].getHeight() / 2;
			float px =bonusEffect.position[0];
			float py =bonusEffect.position[1] - bonusEffect.frames[1].getHeight() / 2;
			// 缩放效果
			if (bonusEffect.scaling) {
				// The saves are nested scale, then spin, then ring; the restores below undo them
				// in reverse order, so the main image is scaled but not spun.
				canvas.save();
				canvas.scale(bonusEffect.scale, bonusEffect.scale, px, py);
				System.out.println("MMMMMMMMMMMMMM"+bonusEffect.scale);
			}
			// 旋转光环效果
			
			if (bonusEffect.spinEnabled) {
				canvas.save();
				canvas.rotate(bonusEffect.angle, px, py);
			}

			// 绘制五个角度的光环
			canvas.save();
			canvas.drawBitmap(bonusEffect.frames[0], cx, cy, bonusEffect.game.paint);
			canvas.rotate(72, px, py);
			canvas.drawBitmap(bonusEffect.frames[0], cx, cy, bonusEffect.game.paint);
			canvas.rotate(72, px, py);
			canvas.drawBitmap(bonusEffect.frames[0], cx, cy, bonusEffect.game.paint);
			canvas.rotate(72, px, py);
			canvas.drawBitmap(bonusEffect.frames[0], cx, cy, bonusEffect.game.paint);
			canvas.rotate(72, px, py);
			canvas.drawBitmap(bonusEffect.frames[0], cx, cy, bonusEffect.game.paint);
			canvas.restore();

			// 恢复旋转状态
			if (bonusEffect.spinEnabled) {
				canvas.restore();
			}

			// 主位图
			canvas.drawBitmap(bonusEffect.frames[1],
					bonusEffect.position[0] - bonusEffect.frames[1].getWidth() / 2,
					bonusEffect.position[1] - bonusEffect.frames[1].getHeight(),
					bonusEffect.game.paint);

			// 恢复缩放状态
			if (bonusEffect.scaling) {
				canvas.restore();
			}
		}
		// ――――――――――――――――――――――――――――――――――――――――――――――

		if (showBubble) {
			// Scaling only Y about the bottle's bottom centre makes it stretch upward while its
			// base stays put.
			if (bounceActive) {
				// 保存画布状态
				canvas.save();
				// 按弹动比例纵向缩放
				canvas.scale(1, bounceScale, launchOriginX, launchOriginY);
				canvas.drawBitmap(app.summaryBitmaps.bottleFrames[1], spritePositions[1][0], spritePositions[1][1], app.paint);

				canvas.restore();
				// 非缩放状态下的绘制
			} else {
				canvas.drawBitmap(app.summaryBitmaps.bottleFrames[1], spritePositions[1][0], spritePositions[1][1], app.paint);
			}
		}

		if (scaling) { // 缩放标志
			canvas.save();

			canvas.scale(scaleX, scaleY, 270, 960);
			canvas.drawBitmap(app.summaryBitmaps.bottleFrames[2], spritePositions[2][0], spritePositions[2][1],
					app.paint);
			// 恢复画布状态
			canvas.restore();
		} else {
			canvas.drawBitmap(app.summaryBitmaps.bottleFrames[2], spritePositions[2][0], spritePositions[2][1],
					app.paint);
		}
		if (overlayVisible) {
			// The paint is shared, so its alpha is put back to 255 right after; otherwise every
			// later draw would be translucent.
			app.paint.setAlpha(overlayAlpha);
			canvas.drawBitmap(app.summaryBitmaps.handImage, overlayPos[0], overlayPos[1], app.paint);
			app.paint.setAlpha(255);
		}
		if (boardVisible) {
			// Each button is scaled about its own centre, so they all shrink in place while
			// fading.
			if (fadeEffect) {
				// 保存当前画布状态，以便稍后进行恢复
				canvas.save();
				// 以精灵中心为缩放中心
				canvas.scale(fadeScale, fadeScale, centerSprite1[0], centerSprite1[1]);
				app.paint.setAlpha(fadeAlpha);
				canvas.drawBitmap(app.summaryBitmaps.rankFrames[sprite1Index], sprite1Pos[0],
						sprite1Pos[1], app.paint);
				app.paint.setAlpha(255);
				// 恢复画布到未缩放前的状态
				canvas.restore();

				// 保存当前画布状态，以便稍后进行恢复
				canvas.save();
				// 以精灵中心为缩放中心
				canvas.scale(fadeScale, fadeScale, centerSprite2[0], centerSprite2[1]);
				app.paint.setAlpha(fadeAlpha);
				canvas.drawBitmap(app.summaryBitmaps.mainviewFrames[sprite2Index], sprite2Pos[0],
						sprite2Pos[1], app.paint);
				app.paint.setAlpha(255);
				// 恢复画布到未缩放前的状态
				canvas.restore();

				// 保存当前画布状态，以便稍后进行恢复
				canvas.save();
				// 以精灵中心为缩放中心
				canvas.scale(fadeScale, fadeScale, centerSprite3[0], centerSprite3[1]);
				app.paint.setAlpha(fadeAlpha);
				canvas.drawBitmap(app.summaryBitmaps.retryFrames[sprite3Index], sprite3Pos[0],
						sprite3Pos[1], app.paint);
				app.paint.setAlpha(255);
				// 恢复画布到未缩放前的状态
				canvas.restore();

				// 保存当前画布状态，以便稍后进行恢复
				canvas.save();
				// 以精灵中心为缩放中心
				canvas.scale(fadeScale, fadeScale, centerSprite4[0], centerSprite4[1]);
				app.paint.setAlpha(fadeAlpha);
				canvas.drawBitmap(app.summaryBitmaps.diaryFrames[sprite4Index], sprite4Pos[0],
						sprite4Pos[1], app.paint);
				app.paint.setAlpha(255);
				// 恢复画布到未缩放前的状态
				canvas.restore();

			} else {
				canvas.drawBitmap(app.summaryBitmaps.rankFrames[sprite1Index], sprite1Pos[0],
						sprite1Pos[1], app.paint);
				canvas.drawBitmap(app.summaryBitmaps.mainviewFrames[sprite2Index], sprite2Pos[0],
						sprite2Pos[1], app.paint);
				canvas.drawBitmap(app.summaryBitmaps.retryFrames[sprite3Index], sprite3Pos[0],
						sprite3Pos[1], app.paint);
				canvas.drawBitmap(app.summaryBitmaps.diaryFrames[sprite4Index], sprite4Pos[0],
						sprite4Pos[1], app.paint);
			}

			canvas.drawBitmap(app.summaryBitmaps.promotionIcon, hintPos[0], hintPos[1], app.paint);
			// Centred horizontally on `scorePos[0]`.
			canvas.drawBitmap(app.summaryBitmaps.chenhaoFrames[rankIndex],
					scorePos[0] - app.summaryBitmaps.chenhaoFrames[rankIndex].getWidth() / 2,
					scorePos[1], app.paint);
		} else {
			canvas.drawBitmap(app.summaryBitmaps.jumpFrames[overIndex], overPos[0], overPos[1], app.paint);
		}
		// 菜单
		if (showMenu && app.rankScreen != null) {
			app.rankScreen.draw(canvas);
		}
		// 设置弹窗
		if (showDialog && app.levelSelect != null) {
			app.levelSelect.draw(canvas);
		}
		// 显示结算界面
		if (showResult) {
			app.fadeEffect.draw(canvas);
		}
		// 淡出完成后根据待处理事件切换场景
		if (FadeEffect.fadeOutDone) {
			canvas.drawColor(Color.BLACK);
			switch (pendingAction) {
				case 1:
					// 释放现有场景并启动新场景
					app.releaseScreens();
					app.startScreen = new PlayScene(app);

					GameView.screenState = 2;
					SoundManager.playSound(100);
					break;
				case 2:
					// 释放所有屏幕资源
					app.releaseScreens();

					app.hintScreen.pickTip();
					GameView.screenState = 8;
					// 停止并释放标题音乐资源
					if (SoundManager.titleMusic != null) {
						SoundManager.titleMusic.stop();
						SoundManager.titleMusic = null;
					}
					break;
				default:
					break;
			}
			FadeEffect.fadeOutDone = false;
		}

	}

	/**
	 * Adds this round's counts to the running totals in preferences and raises the stored bests.
	 * Calling it twice adds everything twice.
	 */
	public final void saveStats() {
		for (int i = 0; i < itemCounts.length; i++) {
			// Only types 0 to 15 have their own per-type keys; zero counts skip a pointless read
			// and write.
			if (i >= 0 && i <= 15 && itemCounts[i] != 0) {
				int oldCount = SharedPrefs.loadInt(app.activity, PotatoInfo.npcGainNumKeys[i]);
				oldCount += itemCounts[i];
				SharedPrefs.saveInt(app.activity, PotatoInfo.npcGainNumKeys[i], oldCount);
			}
		}
		int maxScore = SharedPrefs.loadInt(app.activity, PotatoInfo.statKeys[0]);
		// 如果当前分数超过存档的最高分，就更新最高分
		if (score > maxScore) {
			SharedPrefs.saveInt(app.activity, PotatoInfo.statKeys[0], score);
		}
		int totalBubbles = SharedPrefs.loadInt(app.activity, PotatoInfo.statKeys[3]);
		// 计算本局所有道具数量
		int currentTotal = 0;
		// The overall total covers every entry of `itemCounts`, while the next one covers only 0
		// to 15.
		for (int i = 0; i < itemCounts.length; i++) {
			currentTotal += itemCounts[i];
		}

		// 累加并保存历史总道具数量
		SharedPrefs.saveInt(app.activity, PotatoInfo.statKeys[3], totalBubbles + currentTotal);

		// ―――
		// 读取并累加前 16 项的道具数量
		int p1To16Total = SharedPrefs.loadInt(app.activity, PotatoInfo.statKeys[4]);
		currentTotal = 0;
		for (int j = 0; j <= 15; j++) {
			currentTotal += itemCounts[j];
		}
		// 保存累计的前 16 项总数
		SharedPrefs.saveInt(app.activity, PotatoInfo.statKeys[4], p1To16Total + currentTotal);

		// ―――
		// 累加本局奖励并更新最高值
		int bestLevel = SharedPrefs.loadInt(app.activity, PotatoInfo.statKeys[2]);
		// GameScene.level must be at least 1, because the bonus table is indexed with level - 1.
		PotatoInfo.gameTime += BonusTable.levelTimes[GameScene.level - 1];
		if (PotatoInfo.gameTime > bestLevel) {
			SharedPrefs.saveInt(app.activity, PotatoInfo.statKeys[2], PotatoInfo.gameTime);
		}
		// 累加到历史总数
		int gameTotal = SharedPrefs.loadInt(app.activity, PotatoInfo.statKeys[5]);
		SharedPrefs.saveInt(app.activity, PotatoInfo.statKeys[5], PotatoInfo.gameTime + gameTotal);
	}

	/**
	 * With both `overlayVisible` and `fadeArmed` cleared, no branch in `update` re-arms the
	 * countdown, so the overlay stays gone until `initState` runs again.
	 */
	public final void stopBounce() {
		overlayVisible = false;
		fadeArmed = false;
		bounceActive = false;
	}

	/**
	 * Modal layers take priority in a fixed order: dialog, menu, then the result fade. While any
	 * of them is open, none of the main animations advance. The `fadeInDone` check at the end runs
	 * on every frame whatever branch was taken.
	 */
	public final void update() {

		if (showDialog) {
			if (app.levelSelect != null) {
				app.levelSelect.update();
			}
		} else if (showMenu) {
			if (app.rankScreen != null) {
				app.rankScreen.applyScroll();
			}

		} else if (showResult) {
			app.fadeEffect.update();
		} else {
			// 覆盖层上移淡出
			if (overlayVisible) {
				// Each move raises the overlay, dims it and advances the bounce. With both limits
				// reached, the cycle ends after 51 moves, about 102 frames.
				if (bounceTimer++ > 0) { // 首帧停留
					// 轻微缩放弹动
					if (bounceActive) {
						if (bounceUp) {
							bounceScale *= bounceGrow;
							if (bounceScale >= bounceMax) {
								bounceScale = bounceMax;
								bounceUp = false;
							}
						} else {
							bounceScale *= bounceShrink;
							if (bounceScale <= 1.0f) {
								bounceScale = 1.0f;
								bounceActive = false;
							}
						}
					}
					// 垂直往上移动
					overlayPos[1] -= launchPower;
					if (overlayPos[1] <= closePos[1]) {
						overlayPos[1] = closePos[1];
					}
					// 渐隐
					overlayAlpha -= 5;
					if (overlayAlpha <= minAlpha)
						overlayAlpha = minAlpha;
					// 完全CLOSE
					if (overlayAlpha <= minAlpha && overlayPos[1] <= closePos[1] && !bounceActive) {
						overlayVisible = false;
						armBounceTimer();
					}
					bounceTimer = initialState;
				}
			}
			/* 延迟一段时间后重新显示覆盖层，准备下一轮 */
			if (fadeArmed && fadeTimer++ >= 100) { // 到时间
				fadeArmed = false;
				overlayVisible = true; // 重新显示
				overlayPos[0] = openPos[0];
				overlayPos[1] = openPos[1]; // 回到 OPEN
				bounceTimer = 0;
				overlayAlpha = 255;
				bounceActive = true;
				bounceUp = true;
				bounceScale = 1.0f;
			}

			if (!bonusActive) { // Bubble 发射 & 成功概率控制
				if (launchPending && launchTimer++ >= launchDelay) {
					// A draw of `randomInt(1, 100)` not above `successChance` lets the attempt go
					// on; otherwise this attempt spouts nothing and the timer still resets.
					if (GameUtil.randomInt(1, 100) <= successChance) {
						// 查找是否还有剩余次数的槽位
						boolean found = false;
						for (int s = 0; s < slotCounts.length; s++) {
							if (slotCounts[s] > 0) {
								found = true;
								break;
							}
						}

						// When every count is spent, the bonus score is added once, because
						// clearing `launchPending` stops further attempts, and a `ResetThread` is
						// started. The rest of this attempt then launches nothing, since `found`
						// is false.
						if (!found) {
							// 没有剩余槽位，加上奖励分并结束发射
							score += bonusScore;
							launchPending = false;
							new ResetThread(this, new ResetTask(this)).start();
						}

						// 查找空闲气泡
						boolean idleFound = false;
						for (int i = 0; i < bubbleSlots; i++) {
							if (bubbles[i].stage == 1) {
								idleFound = true;
								break;
							}
						}

						if (idleFound && found) {
							// 随机选择一个仍有剩余次数的槽位
							boolean picked = false;
							int slot = 0;
							// Draws random slots until one has a nonzero count; `found` guarantees
							// one with a positive count exists, so the loop ends.
							while (!picked) {
								slot = GameUtil.randomInt(0, slotCounts.length - 1);
								if (slotCounts[slot] != 0) {
									slotCounts[slot]--;
									picked = true;
								}
							}

							// 遍历所有气泡，首次获得时显示获奖特效，否则发射空闲气泡
							for (int i = 0; i < bubbles.length; i++) {
								boolean firstGain = slot >= 0
										&& slot <= 15
										&& !SharedPrefs.loadBoolean(app.activity, PotatoInfo.npcIsGainedKeys[slot]);

								// 首次获得该类型：显示获奖特效
								if (firstGain) {
									// The effect rises from the launch point to y 520 at 5 px per
									// frame, about 51 frames, while its scale grows from 0.5 by
									// 1.02 per frame and is held at 1.2. It then holds for 101
									// frames and climbs on to y 200 while shrinking.
									bonusActive = true;
									Bitmap[] frames = { app.summaryBitmaps.shawlineImage, app.summaryBitmaps.tuduFrames[slot] };
									float centerX = launchX;
									float centerY = launchY;
									bonusEffect.frames = frames;
									float[] start = { centerX, centerY };
									bonusEffect.startPos = start;
									bonusEffect.upPos = new float[] { start[0], 520f };
									bonusEffect.downPos = new float[] { start[0], 200f };
									bonusEffect.state = 2;
									bonusEffect.position = new float[] { centerX, centerY };
									bonusEffect.rising = false;
									bonusEffect.holding = false;
									bonusEffect.fadingOut = false;
									bonusEffect.spinning = false;
									bonusEffect.spinEnabled = false;
									bonusEffect.scaling = false;
									bonusEffect.rising = true;
									bonusEffect.frameTick = 0;
									bonusEffect.scaling = true;
									bonusEffect.scale = 0.5f;
									bonusEffect.spinning = true;
									bonusEffect.spinEnabled = true;
									bonusEffect.spinCount = 0;
									bonusEffect.angle = 0f;
									launchBalls();
									recordBall(slot);
									// 记录该类型已获得
									SharedPrefs.saveBoolean(app.activity, PotatoInfo.npcIsGainedKeys[slot], true);
									break;
								}
								// 处理普通气泡发射
								if (bubbles[i].stage == 1) {
									SpriteState bs = bubbles[i];

									// 初始化气泡精灵数据
									Bitmap bitmap = app.summaryBitmaps.tuduFrames[slot];
									float centerX = launchX;
									float centerY = launchY;
									bs.scoreX = centerX;
									bs.scoreY = centerY;
									bs.bitmap = bitmap;
									bs.positions = new float[2];
									bs.positions[0] = centerX - bitmap.getWidth() / 2;
									bs.positions[1] = centerY - bitmap.getHeight();
									bs.paused = true;
									bs.gravity = 0f;
									bs.hits = 0;
									// 随机初速度与发射角度（度）
									float speed = GameUtil.randomInt(50, 70);
									double radians = (bs.launchAngle = GameUtil.randomInt(70, 110)) * Math.PI / 180.0;
									bs.speedX = (float) (speed * Math.cos(radians));
									bs.speedY = (float) (Math.sin(radians) * speed);
									bs.startX = 0f;
									bs.visible = true;
									bs.landed = false;
									bs.stage = 2;
									// 触发粒子效果并记录槽位信息
									launchBalls();
									recordBall(slot);
									break;
								}
							}
						}
					}
					launchTimer = initialState;
				}
				// 粒子更新
				for (int si = 0; si < ballSlots; si++)
					balls[si].update();

				// 小球运动、抛物线物理与单帧自旋逻辑
				for (int bi = 0; bi < bubbleSlots; bi++) {
					SpriteState bs = bubbles[bi];
					// A bubble moves only while it is in stage 2 with `paused` set; both are set
					// on launch and cleared on recycle.
					if (bs.stage != 2 || !bs.paused) {
						continue;
					}

					// `hits` is reset to 0 each time, so this test passes on every frame and the
					// step runs once per frame.
					if (bs.hits++ >= 0) {
						// 时间步进
						bs.gravity += 0.3f;
						// 计算当前偏移量
						float vx = bs.speedX * bs.gravity;
						float vy = bs.speedY * bs.gravity
								- bs.gravity * bs.gravity * 1.8f / 2f;
						// 计算朝向角度
						float denom = bs.speedY - 1.8f * bs.gravity;

						// 竖直速度为负时进入下落段
						if ((bs.speedY - 1.8f * bs.gravity) < 0) {
							bs.visible = false;
							bs.startX = 180f + (float) (Math.atan(bs.speedX / denom) * 180f / Math.PI); // 计算当前绘制角度
						} else {
							bs.startX = (float) (Math.atan(bs.speedX / denom) * 180f / Math.PI);// 计算当前绘制角度
						}
						// `startY`/`maxSpeed` store the bottom-centre point that `draw` rotates
						// about.
						bs.startY = vx + bs.scoreX;
						bs.maxSpeed = bs.scoreY - vy;
						// 更新位置
						bs.positions[0] = bs.startY - bs.bitmap.getWidth() / 2;
						bs.positions[1] = bs.maxSpeed - bs.bitmap.getHeight();

						// 边界检测，超出屏幕则回收
						if (!GameUtil.inScreen(bs.positions[0],
								bs.positions[1],
								bs.positions[0] + bs.bitmap.getWidth(),
								bs.positions[1] + bs.bitmap.getHeight())) {
							bs.paused = false;
							bs.stage = 1; // 回收
						}
						bs.hits = initialState;
					}
				}
				// ――――――――――――――――――――――――――――――――――――――――――――――
				// 获奖特效动画
			} else if (bonusEffect.state == 2) {

				// 特效上升动画（上移 + 放大）
				if (bonusEffect.rising) {
					// The test passes on every frame since `frameTick` is reset to 0, so the
					// effect moves 5 px and grows 2% each frame.
					if (bonusEffect.frameTick++ >= 0) {
						bonusEffect.position[1] -= 5;
						bonusEffect.scale *= 1.02f;
						if (bonusEffect.scale >= 1.2f) {
							bonusEffect.scale = 1.2f;
						}
						if (bonusEffect.position[1] <= bonusEffect.upPos[1]) {
							bonusEffect.position[0] = bonusEffect.upPos[0];
							bonusEffect.position[1] = bonusEffect.upPos[1];
							bonusEffect.rising = false;
							bonusEffect.holding = true;
							bonusEffect.holdCount = 0;
							bonusEffect.scale = 1.2f;
						}
						bonusEffect.frameTick = 0;
					}
				}

				// 特效停留一段时间后转入淡出阶段
				if (bonusEffect.holding) {
					// During the hold, the spin stops after 50 frames and restarts when the exit
					// begins, after frame 100.
					if (bonusEffect.holdCount >= 50) {
						bonusEffect.spinning = false;
					}
					if (bonusEffect.holdCount++ >= 100) {
						bonusEffect.holding = false;
						bonusEffect.fadingOut = true;
						bonusEffect.frameTick = 0;
						bonusEffect.spinning = true;
					}
				}

				// 特效退出动画（缩小 + 上移）
				if (bonusEffect.fadingOut) {
					if (bonusEffect.frameTick++ >= 0) {
						bonusEffect.scale *= 0.99f;
						if (bonusEffect.scale <= 0.5f) {
							bonusEffect.scale = 0.5f;
						}
						bonusEffect.position[1] -= 5;
						if (bonusEffect.position[1] <= bonusEffect.downPos[1]) {
							bonusEffect.position[0] = bonusEffect.downPos[0];
							bonusEffect.position[1] = bonusEffect.downPos[1];
							bonusEffect.fadingOut = false;
							bonusEffect.state = 1;
							bonusActive = false;
							bonusEffect.spinning = false;
							bonusEffect.spinEnabled = false;
							bonusEffect.scaling = false;
						}
						bonusEffect.frameTick = 0;
					}
				}

				// 特效旋转逻辑
				if (bonusEffect.spinning) {
					// One degree per frame, wrapping from above 360 back to 1.
					if (bonusEffect.spinCount++ >= 0) {
						bonusEffect.angle++;
						if (bonusEffect.angle > 360) {
							bonusEffect.angle = 1;
						}
						bonusEffect.spinCount = 0;
					}
				}

			}

			// 缩放动画
			// ――――――――――――――――――――――――――――――――――――――――――――――
			if (scaling) {
				// Steps on every second frame, like the overlay. Starting from 1.0, the squash
				// phase takes 6 steps; the return then takes 3 steps for X at 1.05 per step, with
				// Y needing 2 at 0.95.
				if (scaleTimer++ > 0) {
					if (scaleShrinking) {
						scaleX *= shrinkFactor; // Shrink X
						if (scaleX <= shrinkScale)
							scaleX = shrinkScale;

						scaleY *= growFactor; // Grow Y
						if (scaleY >= growScale)
							scaleY = growScale;

						// Check if animation should switch direction
						if (scaleX <= shrinkScale && scaleY >= growScale) {
							scaleX = shrinkScale; // Set to minimum values
							scaleY = growScale; // Set to maximum values

							scaleShrinking = false;

						}
					} else {
						scaleX *= 1.05f; // Grow X
						if (scaleX >= unitScale)
							scaleX = unitScale; // Clamp to max value

						scaleY *= 0.95f; // Shrink Y
						if (scaleY <= unitScale)
							scaleY = unitScale; // Clamp to min value

						// Check if animation has finished
						if (scaleX >= unitScale && scaleY <= unitScale) {
							scaleX = unitScale; // Set to maximum values
							scaleY = unitScale; // Set to minimum values
							scaling = false;

						}
					}
					scaleTimer = initialState; // Reset scale timer
				}
			}

			// ――――――――――――――――――――――――――――――――――――――――――――――

			// 延迟显示结算面板
			if (pendingShow && pendingTimer++ >= 100) {
				pendingShow = false;
				boardVisible = true;
				finished = false;
			}

			// 气泡飞行逻辑
			if (bubbleFlying && bubbleTimer++ >= 0) {
				bubbleTime += 1f; // 调整时间步长
				// 计算气泡当前位移
				float vx = launchVelX * bubbleTime;
				float vy = launchVelY * bubbleTime
						- (launchDecay * bubbleTime * bubbleTime) / 2f;
				float xr = vx + launchOriginX;
				float yr = launchOriginY - vy;
				spritePositions[1][0] = xr - app.summaryBitmaps.bottleFrames[1].getWidth() / 2;
				spritePositions[1][1] = yr - app.summaryBitmaps.bottleFrames[1].getHeight();
				if (!GameUtil.inScreen(
						spritePositions[1][0],
						spritePositions[1][1],
						spritePositions[1][0] + app.summaryBitmaps.bottleFrames[1].getWidth(),
						spritePositions[1][1] + app.summaryBitmaps.bottleFrames[1].getHeight())) {
					bubbleFlying = false;
					showBubble = false;
					SoundManager.playSound(100);
				}
				bubbleTimer = initialState;
			}

			// ――――――――――――――――――――――――――――――――――――――――――――――
			// The skip flag is taken here, on the game thread, so one press starts one task; once the
			// spouting has ended (pendingShow) the counts are already saved.
			if (tipShown) {
				tipShown = false;
				if (!pendingShow)
					new StepThread(this, new UpdateTask(this)).start();
			}

			// ――――――――――――――――――――――――――――――――――――――――――――――

			// 结算淡出动画逻辑
			if (fading && fadeCounter++ >= 0) {
				fadeScale *= fadeDecay;
				if (fadeScale <= fadeFloor)
					fadeScale = fadeFloor;
				fadeAlpha -= fadeSpeed;
				if (fadeAlpha <= minAlpha)
					fadeAlpha = minAlpha;
				if (fadeScale <= fadeFloor && fadeAlpha <= minAlpha) {
					fadeScale = fadeFloor;
					fadeAlpha = minAlpha;
					fading = false;
					fadeDone = true;
				}
				fadeCounter = initialState;
			}

			// Showing the result routes later frames to `fadeEffect.update`, and `draw` switches
			// scenes once `fadeOutDone` is set.
			if (fadeDone) {
				showResult = true; // Trigger display of result
				app.fadeEffect.startFadeOut();
				fadeDone = false;
			}
		}
		// 淡入完成后关闭结算界面
		if (FadeEffect.fadeInDone) {
			// Clears the result layer when the fade-in finishes, even while a dialog or menu is
			// open.
			showResult = false;
			FadeEffect.fadeInDone = false;
		}
	}

	/**
	 * Starts the board fade from full size and full alpha; it also sets `fadeEffect`, so `draw`
	 * uses the scaled path from the next frame on.
	 */
	public final void startFade() {
		fadeDone = false;
		fading = true;
		fadeEffect = true;
		fadeCounter = initialState;
		fadeAlpha = 255;
		fadeScale = 1.0f;
		fadeDecay = 0.93f;
	}
}
