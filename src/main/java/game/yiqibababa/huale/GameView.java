/*
 * Runs the game as a single view. The constructor starts a background thread. While `running` is
 * set and `active` is true, that thread updates whichever screen `screenState` selects and then
 * asks for a redraw. `onDraw`, synchronized on the same object as the update block, scales the
 * canvas so every screen draws in 540x960 design units. Touch and key events are sent by the same
 * state value, and touch points are divided by `scaleX`/`scaleY` into design units first. A screen
 * changes by assigning `screenState`, often once a static `FadeEffect` done flag is seen.
 * `releaseScreens` recycles a scene's bitmaps and drops its references.
 */
package game.yiqibababa.huale;

import app.data.SharedPrefs;
import app.draw.GameUtil;
import app.draw.SoundManager;
import app.engine.FadeEffect;
import app.engine.GameScene;
import app.engine.GameScreen;
import app.engine.HintScreen;
import app.engine.HintTask;
import app.engine.LevelSelect;
import app.engine.MenuScreen;
import app.engine.PlayScene;
import app.engine.PotatoScreen;
import app.engine.RankScreen;
import app.engine.RoundState;
import app.engine.SplashScreen;
import app.game.sprite.NpcSprite;
import app.images.BitmapHolder;
import app.images.CollectionBitmaps;
import app.images.CompanyInfoImage;
import app.images.ImageCacheSet;
import app.images.LoadingImages;
import app.images.MainUiImages;
import app.images.MaskImages;
import app.images.PauseImages;
import app.images.RankImages;
import app.images.SpriteCache;
import app.images.SummaryBitmaps;
import app.images.TeachImages;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.media.AudioManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import yc.ads.AdDisplay;
import yc.ads.TextDrawer;

/**
 * Main game view and master controller. Extends {@link View} and implements
 * {@link Runnable} to provide the game loop. Manages all screen states,
 * input handling, resource loading, and rendering dispatch.
 */
public final class GameView extends View implements Runnable {

	// ── Fields set once in constructor ──
	public Context context;
	/**
	 * Set once by the constructor; its shared preferences are read there for the saved music
	 * setting.
	 */
	public Activity activity;
	public Paint paint;

	// ── Static runtime state ──
	public static volatile boolean running;
	/**
	 * When false, the loop thread skips all update work and redraw requests; `setActive` keeps
	 * `GameScene.menuPaused` as its inverse.
	 */
	public static volatile boolean active;
	/**
	 * Selects the branch in `onDraw`, `run`, `onTouchEvent` and `onKeyDown`; only 1, 2, 3, 4, 6
	 * and 8 are handled, and any other value leaves a black frame with no input handling.
	 */
	public static int screenState;
	/**
	 * Target milliseconds per loop iteration; the constructor sets 10, so the loop runs at most
	 * about 100 updates per second.
	 */
	public static int frameDelay;

	// ── Static display / scaling ──
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Screen pixels per design unit; for example a 1080-pixel-wide display gives 1080 / 540 = 2.0,
	 * and a touch at x=540 maps back to 270.
	 */
	public static float scaleX;
	public static float scaleY;

	// ── Static application state ──
	public static boolean musicEnabled = true;

	// ── Core engine references ──
	public GameUtil utils;
	/**
	 * Its `recycleAll` is called by `releaseScreens` whenever a challenge, result or tutorial
	 * scene is released.
	 */
	public ImageCacheSet imageCaches;
	public MaskImages maskImages;
	public FadeEffect fadeEffect;

	// ── Screen references ──
	public PlayScene startScreen;
	public PotatoScreen tutorialScreen;
	public RankScreen rankScreen;
	public GameScreen resultBoard;
	public RoundState configScreen;

	// ── Overlay references ──
	public SummaryBitmaps summaryBitmaps;
	public LoadingImages loadingImages;

	// ── Challenge game state ──
	public GameScene challengeScreen;
	/**
	 * Holds the challenge bitmaps; state 4 draws and updates only when this and `challengeScreen`
	 * are both non-null, and `releaseScreens` recycles its fields.
	 */
	public SpriteCache levelScreen;

	// ── Company info ──
	public CompanyInfoImage background;       // Company logo image

	// ── Further screens and their images ──
	public MainUiImages mainUiImages;
	public RankImages rankImages;
	public CollectionBitmaps collectionBitmaps;
	public SoundManager soundBox;
	public TeachImages teachImages;
	public SplashScreen openingScreen;
	public LevelSelect levelSelect;
	public BitmapHolder helpScreen;
	public PauseImages pauseImages;
	public HintScreen hintScreen;
	public MenuScreen menuScreen;
	public GameScreen chapterScreen;

	// ── Constructor ──
	public GameView(Activity activity, Context context, Display display) {
		super(context);

		/*
		 * 当视图内没有任何可以获得焦点的视图时, 调用此方法让视图获得焦点(按键和轨迹球事件），此方法必须在
		 * 视图可见后调用才生效,调用之前需要先调用 setFocusable(true) 或者在XML中的view节点设置属性
		 * android:focusable="true"
		 */

		setFocusableInTouchMode(true);
		// 保持屏幕常亮
		setKeepScreenOn(true);

		// 当视图可以获得焦点时, 调用这个方法返回true

		setFocusable(true);
		this.context = context;
		this.activity = activity;
		// 获取屏幕宽度
		screenWidth = display.getWidth();
		// 获取屏幕高度
		screenHeight = display.getHeight();
		// X轴缩放倍率
		scaleX = screenWidth * 1.0f / 540;
		// y轴缩放倍率
		scaleY = screenHeight * 1.0f / 960;

		// 如果保存过音乐开关设置，读取该设置
		musicEnabled = true;
		// The saved music flag is read only when its key exists; otherwise `musicEnabled` keeps
		// the true set above. `PlayScene.musicIndex` becomes 0 for on and 1 for off.
		SharedPreferences commonFile = activity.getSharedPreferences(
				"commontoout", Context.MODE_PRIVATE);
		if (commonFile.contains("new_sjf_music")) {
			musicEnabled = SharedPrefs
					.loadBoolean(activity, "new_sjf_music");
			PlayScene.musicIndex = musicEnabled ? 0 : 1;
		}

		// 初始化画笔的属性
		paint = new Paint();
		// 设置抗锯齿
		paint.setAntiAlias(true);

		// 工具类
		utils = new GameUtil(this);
		// 图片加载器
		imageCaches = new ImageCacheSet();

		// Only the splash-related objects are built here; the start scene, loading images and tip
		// screen come from `initScreens`.
		this.maskImages = new MaskImages(this);

		// 全屏渐变特效
		this.fadeEffect = new FadeEffect(this);

		// 初始化第一张图片
		this.background = new CompanyInfoImage(this);
		this.openingScreen = new SplashScreen(this);

		// 帧间间隔
		frameDelay = 10;
		// 循环标记
		running = true;
		// 活动标记
		active = true;
		// 设置当前场景为开场画面
		screenState = 1;

		// 启动线程
		Thread renderThread = new Thread(this);
		// The thread starts last, so its first iteration already finds state 1 and a non-null
		// opening screen to update.
		renderThread.start();
	}

	/**
	 * 设置游戏活动状态
	 */
	public static void setActive(boolean bool) {
		// While false, `run` skips updates and redraws entirely, so every screen freezes until
		// this is called with true.
		active = bool;
		GameScene.menuPaused = !bool;
	}

	/**
	 * 初始化游戏场景属性
	 */
	public final void initScreens() {
		// States 2 and 8 draw and update only once the objects created here exist; until then
		// state 2 draws plain black.
		this.soundBox = new SoundManager(this);
		this.mainUiImages = new MainUiImages(this);
		this.startScreen = new PlayScene(this);
		this.loadingImages = new LoadingImages(this);
		// Tip screen instance
		this.hintScreen = new HintScreen(this);
	}

	/**
	 * 按下手机音量加减键时调整手机音量大小
	 */
	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// States 2 and 4 pass the key to their scene; state 6 handles only the back key here.
		// Every other state goes straight to the volume handling below.
		switch (screenState) {
		case 2:
			if (this.startScreen != null) {
				this.startScreen.onKeyDown(keyCode);
			}
			break;
		case 4:
			if (this.challengeScreen != null) {
				this.challengeScreen.onKey(keyCode);
			}
			break;
		case 6:
			if (this.resultBoard != null) {
				GameScreen setting = this.resultBoard;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back acts only when the board is showing with no dialog or menu open and
					// input is ready. Clearing `ready` keeps a second press from restarting the
					// fade.
					if (!setting.showDialog && !setting.showMenu && setting.boardVisible) {
						if (setting.ready) {
							setting.startFade();
							// Action 1 is the same exit the main-view button takes on touch.
							setting.pendingAction = 1;
							if (SoundManager.titleMusic != null) {
								SoundManager.titleMusic.stop();
								SoundManager.titleMusic = null;
							}
							setting.ready = false;
						}
					}
				}
			}
			break;
		}
		// Volume keys adjust the music stream in every state, after the scene has seen the key.
		switch (keyCode) {
		// 音量键
		case KeyEvent.KEYCODE_VOLUME_UP:
			MainActivity.audioManager.adjustStreamVolume(
					AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			MainActivity.audioManager.adjustStreamVolume(
					AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
					AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);

			break;
		default:
			break;
		}
		// 消费掉该事件
		return true;
	}

	/**
	 * 拆分场景触屏方法
	 */
	@Override
	public final boolean onTouchEvent(MotionEvent event) {

		// 缩放后的触屏点坐标
		float touchX = event.getX() / scaleX;
		float touchY = event.getY() / scaleY;

		switch (screenState) {
		case 2:
			if (this.startScreen != null && this.mainUiImages != null) {
				this.startScreen.onTouch(event, touchX, touchY);
			}
			break;
		case 3:
			// The tutorial (state 3) is handled inline: a dismissable panel first, then drag
			// gestures on each waiting potato sprite.
			if (this.tutorialScreen != null && this.teachImages != null) {
				PotatoScreen level = tutorialScreen;
				// While the overlay is fading, touches are ignored completely.
				if (!level.overlayShown) {
					int action = event.getAction();
					switch (action) {
					case MotionEvent.ACTION_DOWN:
						// The panel closes only if the press and the release are both inside
						// `panelRect`; `panelReady` remembers that the press began inside.
						if (level.panelRect.contains(touchX, touchY)) {
							level.panelReady = true;
						}
						break;
					case MotionEvent.ACTION_UP:
						if (level.panelReady) {
							if (level.panelRect.contains(touchX, touchY)) {
								level.hideOverlay();
							}
							level.panelReady = false;
						}
						break;
					default:
						break;
					}

					int i = 0;
					// Every sprite in state 1 sees the same event, so one gesture can affect
					// several overlapping sprites.
					while (i < level.potatoes.length) {
						NpcSprite sprite = level.potatoes[i];
						if (sprite.state == 1) {
							int action1 = event.getAction();
							switch (action1) {
							case MotionEvent.ACTION_DOWN:
								sprite.startX = touchX;
								sprite.startY = touchY;
								// The sprite with index 0 reacts only after its hint is shown; the
								// others react whenever they are not yet active.
								if (sprite.index == 0) {
									if (sprite.showHint) {
										if (!sprite.active && sprite.bounds.contains(touchX, touchY)) {
											// `baseScale` holds the press Y here, not a scale; the
											// move handler measures the upward drag from it.
											sprite.baseScale = touchY;
											sprite.flipped = true;
											sprite.startScaleUp();
										}
									}
								} else if (!sprite.active && sprite.bounds.contains(touchX, touchY)) {
									sprite.baseScale = touchY;
									sprite.flipped = true;
									sprite.startScaleUp();
								}
								break;
							case MotionEvent.ACTION_MOVE:
								if (sprite.index == 0) {
									if (sprite.showHint) {
										if (!sprite.active && sprite.flipped) {
											// Launch happens after an upward drag of 64*2/3 ≈
											// 42.67 design units; for example, a press at y=500
											// moved to y=455 gives 45 and launches.
											if (sprite.baseScale - touchY >= 64 * 2.0f / 3) {
												sprite.stopScaling();
												sprite.startHitScale();
												sprite.active = true;
												sprite.selectBitmap();
												sprite.hidden = true;
												sprite.launch();
												// Launching the index-0 sprite also clears both
												// tutorial icon flags on the tutorial screen.
												PotatoScreen currentLevel = sprite.context.tutorialScreen;
												currentLevel.showingIcon = false;
												currentLevel.iconShowing = false;
												sprite.flipped = false;
											} else {
												if (sprite.scalingUp) {
													// Below the launch threshold the sprite grows with
													// the drag: scale = (drag + 64) / 64. A 32-unit drag
													// gives 1.5, and a downward drag would go below 1,
													// so it is clamped to 1.
													sprite.npcScale = (sprite.baseScale - touchY + 64) / 64;
													if (sprite.npcScale < 1) {
														sprite.npcScale = 1;
													}
												}
											}
										}
									}
								} else if (!sprite.active) {
									if (sprite.flipped) {
										if (sprite.baseScale - touchY >= 64 * 2.0f / 3) {
											sprite.stopScaling();
											sprite.startHitScale();
											sprite.active = true;
											sprite.selectBitmap();
											sprite.hidden = true;
											sprite.launch();
											sprite.flipped = false;
										} else {
											if (sprite.scalingUp) {
												// Same growth rule as for the index-0 sprite: 1.0 at
												// no drag, rising toward about 1.67 just before the
												// launch threshold.
												sprite.npcScale = (sprite.baseScale - touchY + 64) / 64;
												if (sprite.npcScale < 1) {
													sprite.npcScale = 1;
												}
											}
										}
									}
								}
								break;
							case MotionEvent.ACTION_UP:
								if (!sprite.active) {
									// On release without a launch, -100 makes any further drag
									// distance negative until a new press, so a stray move cannot
									// launch the sprite; the scale-down animation starts from tick
									// 0.
									sprite.baseScale = -100;
									sprite.stopScaling();
									sprite.animating = true;
									sprite.scalingDown = true;
									sprite.scaleDownTicks = 0;
								}
								break;
							default:
								break;
							}
						}
						i++;
					}
				}
			}
			break;
		case 4:
			if (this.challengeScreen != null && this.levelScreen != null) {
				this.challengeScreen.onTouch(event, touchX, touchY);
			}
			break;
		// The result board nests four input modes. An open dialog sends touches to the level
		// selector, an open menu sends them to the rank screen, and a visible board offers four
		// buttons. Before the board shows, a bubble can be flung.
		case 6:
			if (this.resultBoard != null && this.summaryBitmaps != null) {
				GameScreen result = this.resultBoard;
				if (!result.showDialog) {
					if (!result.showMenu) {
						if (result.boardVisible) {
							if (result.ready) {
								int action2 = event.getAction();
								switch (action2) {
								// A press marks each button whose bounds contain it (index 1 is
								// the pressed look) and plays sound 1; overlapping bounds could
								// mark more than one.
								case MotionEvent.ACTION_DOWN:
									result.pivotX = touchX;
									result.pivotY = touchY;
									if (result.sprite1Bounds.contains(result.pivotX, result.pivotY)) {
										result.sprite1Index = 1;
										SoundManager.playSound(1);
									}

									if (result.sprite2Bounds.contains(result.pivotX, result.pivotY)) {
										result.sprite2Index = 1;
										SoundManager.playSound(1);
									}
									if (result.sprite3Bounds.contains(result.pivotX, result.pivotY)) {
										result.sprite3Index = 1;
										SoundManager.playSound(1);
									}
									if (result.sprite4Bounds.contains(result.pivotX, result.pivotY)) {
										result.sprite4Index = 1;
										SoundManager.playSound(1);
									}
									break;
								case MotionEvent.ACTION_UP:
									// The first button acts only if the release is also inside it.
									// It rebuilds the rank images and rank screen (mode 2), opens
									// the menu and shows the bottom banner.
									if (result.sprite1Index == 1) {
										if (result.sprite1Bounds.contains(touchX, touchY)) {
											if (result.app.rankImages != null) {
												result.app.rankImages.recycle();
												result.app.rankImages = null;
											}
											if (result.app.rankScreen != null) {
												result.app.rankScreen = null;
											}
											result.app.rankImages = new RankImages(
													result.app);
											result.app.rankScreen = new RankScreen(
													result.app, 2);
											result.showMenu = true;
											AdDisplay
													.showBottomBanner();
											result.ready = false;
										}
										result.sprite1Index = 0;
									}
									if (result.sprite2Index == 1) {
										// Starts the fade with pending action 1 and stops the
										// title music, the same steps the back key takes.
										if (result.sprite2Bounds.contains(touchX, touchY)) {
											result.startFade();
											result.pendingAction = 1;
											if (SoundManager.titleMusic != null) {
												SoundManager.titleMusic.stop();
												SoundManager.titleMusic = null;
											}
											result.ready = false;
										}
										result.sprite2Index = 0;
									}
									if (result.sprite3Index == 1) {
										// The retry and diary buttons test the press point, not the
										// release point, so they fire even if the finger slides
										// off before lifting.
										if (result.sprite3Bounds.contains(
												result.pivotX, result.pivotY)) {
											result.startFade();
											result.pendingAction = 2;
											if (SoundManager.titleMusic != null) {
												SoundManager.titleMusic.stop();
												SoundManager.titleMusic = null;
											}
											result.ready = false;
										}
										result.sprite3Index = 0;
									}
									if (result.sprite4Index == 1) {
										if (result.sprite4Bounds.contains(result.pivotX,
												result.pivotY)) {
											// A fresh level selector (mode 2) is built on each use
											// and the dialog opens, so later touches go to it.
											if (result.app.levelSelect != null) {
												result.app.levelSelect = null;
											}
											result.app.levelSelect = new LevelSelect(
													result.app, 2);
											result.showDialog = true;
											result.ready = false;
										}
										result.sprite4Index = 0;
									}
									break;
								}
							}
						} else if (result.ready) {
							int action3 = event.getAction();
							switch (action3) {
							case MotionEvent.ACTION_DOWN:
								// A press on the over button only marks it; elsewhere, once
								// `finished`, it restarts a shrink animation. `launchDelay` drops
								// by one only while it is at least 3, so it stops at 2: 3 becomes
								// 2, 2 stays 2.
								if (result.overBounds.contains(touchX, touchY)) {
									result.overIndex = 1;
								} else if (result.finished) {
									result.scaling = true;
									result.scaleTimer = 0;
									result.scaleX = 1.0f;
									result.scaleY = 1.0f;
									result.scaleShrinking = true;
									int delay = result.launchDelay - 1;
									if (delay >= 2) {
										result.launchDelay--;
									}
								}
								result.pivotX = touchX;
								result.pivotY = touchY;
								// Before the first launch, a press inside the bubble records its Y
								// as the drag origin in `baseScale`.
								if (!result.tapEnabled) {
									if (result.bubbleBounds.contains(result.pivotX,
											result.pivotY)) {
										result.baseScale = result.pivotY;
									}
								}
								break;
							case MotionEvent.ACTION_MOVE:
								if (!result.tapEnabled) {
									// An upward drag of 80 units launches the bubble at a random
									// angle of 70–85° and speed of 30–50. For example, 80° at
									// speed 40 gives vx ≈ 6.95 and vy ≈ 39.39. Setting
									// `tapEnabled` allows only one launch.
									if (result.baseScale - touchY >= 80) {
										SoundManager.playSound(2);
										result.bubbleFlying = true;
										float angle = GameUtil.randomFloat(
												70.0f, 85.0f);
										float speed = GameUtil.randomFloat(
												30.0f, 50.0f);
										result.launchVelX = (float) (speed * Math
												.cos(angle * Math.PI
														/ 180));
										result.launchVelY = (float) (speed * Math
												.sin(angle * Math.PI
														/ 180));
										result.bubbleTime = 0.0f;
										result.bubbleTimer = 0;
										result.finished = true;
										result.stopBounce();
										result.launchPending = true;
										result.launchTimer = 0;
										result.tapEnabled = true;
									}
								}
								break;
							case MotionEvent.ACTION_UP:
								// Releasing on the over button after pressing it shows the board
								// and cancels any pending launch.
								if (result.overIndex == 1) {
									if (result.overBounds.contains(touchX, touchY)) {
										result.tipShown = true;
										result.launchPending = false;
										result.boardVisible = true;
									}
									result.overIndex = 0;
								}
								break;
							}
						}
					} else if (result.app.rankScreen != null) {
						result.app.rankScreen.onTouch(event, touchX, touchY);
					}
				} else if (result.app.levelSelect != null) {
					result.app.levelSelect.onTouch(event, touchX, touchY);
				}
			}
			break;
		}
		return true;
	}

	/**
	 * 绘画方法(场景切换监听)
	 * 
	 * @param c
	 *            画布
	 */
	@Override
	protected final synchronized void onDraw(Canvas c) {
		// 将画布状态保存
		c.save();
		// 画布缩放，适配全面屏
		c.scale(scaleX, scaleY, 0, 0);
		// 设置画布过滤效果，抗锯齿
		c.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		// 设置背景颜色
		c.drawColor(Color.BLACK);

		// 根据当前场景，绘制相应界面内容
		switch (screenState) {
		// Splash: a white background with the logo bitmap at `splash.center`. A finished fade-in
		// clears `ready`, so the fade overlay stops drawing.
		case 1:
			if (this.openingScreen != null) {
				SplashScreen splash = this.openingScreen;
				c.drawColor(Color.WHITE);
				// 绘制公司标志
				c.drawBitmap(splash.game.background.companyInfoImage,
						splash.center[0], splash.center[1], splash.game.paint);
				if (FadeEffect.fadeInDone) {
					splash.ready = false;
					FadeEffect.fadeInDone = false;
				}
				if (splash.ready) {
					splash.game.fadeEffect.draw(c);
				}
			}
			break;
		case 2:
			if (this.startScreen != null && this.mainUiImages != null) {
				this.startScreen.draw(c);
			} else {
				c.drawColor(Color.BLACK);
			}
			break;
		case 3:
			if (this.tutorialScreen != null && this.teachImages != null) {
				this.tutorialScreen.draw(c);
			}
			break;
		case 4:
			if (this.challengeScreen != null && this.levelScreen != null) {
				this.challengeScreen.draw(c);
			} else {
				c.drawColor(Color.BLACK);
			}
			break;
		case 6:
			if (this.resultBoard != null && this.summaryBitmaps != null) {
				this.resultBoard.draw(c);
			} else {
				c.drawColor(Color.BLACK);
			}
			break;
		case 8:
			// Tip screen: loading background, wrapped tip text in black at size 22, then the fade
			// overlay while `ready` is set.
			if (this.hintScreen != null && this.loadingImages != null) {
				HintScreen tipObtained = this.hintScreen;
				// 绘画背景图片
				c.drawBitmap(tipObtained.game.loadingImages.loadingImage,
						0, 0, tipObtained.game.paint);

				if (tipObtained.tip != null) {
					// 设定画笔文字大小
					tipObtained.game.paint.setTextSize(22);
					// 绘制文本
					TextDrawer.drawWrappedText(c, tipObtained.game.paint,
							tipObtained.tip,
							148,
							625, 200, 22,
							Color.BLACK);
				}
				if (tipObtained.ready) {
					// 绘画全屏特效
					tipObtained.game.fadeEffect.draw(c);
				}
				// When the fade-out completes at stage 1, this draw call switches to state 4,
				// resets the challenge map and starts its game loop. Clearing `fadeOutDone`
				// afterwards keeps the loop from being started twice.
				if (FadeEffect.fadeOutDone) {
					switch (HintScreen.stage) {
					case 1:
						// 设置页面跳转到游戏界面
						GameView.screenState = 4;
						// 初始化游戏地图
						tipObtained.game.challengeScreen.onTimeout();
						tipObtained.game.challengeScreen.gameLoop
								.setRunning(true);
						// 开启地图
						tipObtained.game.challengeScreen.gameLoop.start();
						break;
					default:
						break;
					}

					tipObtained.ready = false;
					// 关闭全屏特效
					FadeEffect.fadeOutDone = false;
				}
			} else {
				c.drawColor(Color.BLACK);
			}
			break;
		}
		// 另存画布，回滚到保存状态
		c.restore();
	}

	/**
	 * 构造方法后线程调用的方法
	 */
	@Override
	public final void run() {
		// 主循环
		while (running) {
			// Each pass holds the view's lock for the whole update, the same lock `onDraw` takes,
			// so a state switch and the release it triggers never interleave with a draw.
			if (active) {
				// 开始时间
				long startTime = System.currentTimeMillis();
				// 根据当前场景更新相应的逻辑
				// Under the view's lock, as onDraw, so no screen is freed while it is drawn.
				synchronized (this) { switch (screenState) {

				case 1:
					if (this.openingScreen != null) {
						SplashScreen splash = this.openingScreen;
						// After the splash fade-out, switch to the start scene, play sound 100 and
						// free the logo bitmap. `onDraw` state 1 dereferences `background`, which
						// is safe only because the state change happens under the same lock.
						if (FadeEffect.fadeOutDone) {
							// 跳转到游戏首页并释放开场图片
							screenState = 2;
							SoundManager.playSound(100);
							if (splash.game.openingScreen != null) {
								splash.game.openingScreen = null;
								GameUtil.recycle(splash.game.background.companyInfoImage);
								splash.game.background = null;
							}
							FadeEffect.fadeOutDone = false;
							splash.ready = false;
						}
						// The shared fade advances only while the splash has started it.
						if (splash.ready && splash.game.fadeEffect != null) {
							splash.game.fadeEffect.update();
						}
						// done starts the fade exactly once, then is cleared.
						if (splash.done) {
							splash.game.fadeEffect.startFadeOut();
							splash.ready = true;
							splash.done = false;
						}
					}
					break;
				case 2:
					if (this.startScreen != null && this.mainUiImages != null) {
						this.startScreen.update();
					}
					break;
				case 3:
					if (this.tutorialScreen != null && this.teachImages != null) {
						PotatoScreen level = this.tutorialScreen;
						// 如果显示提示面板
						if (level.overlayShown) {
							level.game.fadeEffect.update();

							if (FadeEffect.fadeInDone) {
								level.overlayShown = false;
								// 关闭全屏特效
								FadeEffect.fadeInDone = false;
							}
							if (FadeEffect.fadeOutDone) {
								level.overlayShown = false;
								// 关闭全屏特效
								FadeEffect.fadeOutDone = false;
								if (PotatoScreen.sfxEnabled) {
									// 随机抽一条 tips
									level.game.hintScreen.pickTip();
									// 设置页面跳转到Tip界面
									GameView.screenState = 8;
								} else {
									level.game.releaseScreens();
									level.game.startScreen = new PlayScene(level.game);
									// 设置界面跳转到游戏首页
									GameView.screenState = 2;
									SoundManager.playSound(100);
									// Leaves the state-3 case so the rest of the tutorial update
									// does not run for a screen `releaseScreens` has just dropped.
									break;
								}
							}
						}

						// 手臂状态揭示
						if (level.armReady) {
							level.armStep++;
							switch (level.armStep) {
							case 200:
								level.showTip(0);
								level.armFlag = true;
								level.startPullAnim();
								break;
							case 400:
								level.showTip(1);
								level.armFlag = true;
								level.startFade();
								level.startPullAnim();
								break;
							case 600:
								level.showTip(2);
								level.armFlag = false;
								level.startPullAnim();
								level.armReady = false;
								break;
							}
						}

						if (level.armDone) {
							level.armStep++;
							switch (level.armStep) {
							case 100:
								level.showTip(3);
								level.armFlag = true;
								level.startPullAnim();
								break;
							case 300:
								level.showTip(4);
								level.armFlag = false;
								level.startPullAnim();
								level.armDone = false;
								level.startFade();
								break;
							}
						}
						if (level.armLocked) {
							level.armStep++;
							switch (level.armStep) {
							case 100:
								level.showTip(5);
								level.armFlag = true;
								level.startPullAnim();
								break;
							case 300:
								level.showTip(6);
								level.armFlag = true;
								level.startPullAnim();
								break;
							case 500:
								level.showTip(7);
								level.armFlag = false;
								level.startPullAnim();
								break;
							case 800:
								level.armLocked = false;
								level.hideOverlay();
								break;
							}
						}
						// 马铃薯地鼠移动逻辑
						if (level.potatoActive) {
							// The post-increment fires when the old value reaches 100, on the
							// 101st tick, ending the visible period and requesting a new spawn.
							if (level.hideTimer++ >= 100) {
								level.potatoActive = false;
								level.spawnRequested = true;
							}
						}

						// 手臂黄色爆炸效果消失
						if (level.comboActive) {
							// After 51 ticks the combo ends; when `armFlag` is set, a fade-down of
							// the tip starts from full alpha.
							if (level.comboCount++ >= 50) {
								level.comboActive = false;
								if (level.armFlag) {
									level.pullFadeIn = true;
									level.comboLevel = 0;
									level.pullAlpha = 255;
								}
							}
						}
						// 悬浮抬起
						if (level.pulling) {
							// `pullTicks` is reset to 0 each time, so this runs every tick. Alpha
							// rises 3 per tick (85 ticks from 0 to 255) while the tip drifts up
							// 0.2 per tick. Reaching 255 stops the pull and starts the combo
							// timer.
							if (level.pullTicks++ >= 0) {
								// Increase alpha
								level.pullAlpha += 3;
								// Move Y coordinate upward
								level.tipPos[1] -= 0.2f;
								level.tipEndPos[1] -= 0.2f;
								level.tipTargets[0][1] -= 0.2f;
								level.tipTargets[1][1] -= 0.2f;
								// Clamp to min Y
								if (level.tipPos[1] <= level.tipMid[1]) {
									// Once the tip reaches its middle position, all related points
									// snap to their final arm positions, so they stop drifting.
									level.tipPos[1] = level.tipMid[1];
									level.tipEndPos[1] = level.armPos2[1];
									level.tipTargets[0][1] = level.armTargets2[0][1];
									level.tipTargets[1][1] = level.armTargets2[1][1];
								}
								// Clamp to max alpha
								if (level.pullAlpha >= 255) {
									level.pullAlpha = 255;
									level.pulling = false;
									// Trigger subsequent flash logic
									level.comboActive = true;
									level.comboCount = 0;
								}
								level.pullTicks = 0;
							}
						}

						// 闪烁
						if (level.pullFadeIn) {
							// Runs every tick for the same reason as the pull: alpha falls 3 per
							// tick until it reaches 0.
							if (level.comboLevel++ >= 0) {
								// Decrease alpha
								level.pullAlpha -= 3;
								// Clamp to minimum
								if (level.pullAlpha <= 0) {
									level.pullAlpha = 0;
									level.pullFadeIn = false;
								}
								level.comboLevel = 0;
							}
						}

						// 新建地鼠
						if (level.spawnRequested) {
							for (int i = 0; i < level.potatoes.length; i++) {
								if (!level.potatoes[i].finished) {
									if (level.potatoes[i].state == 2) {
										NpcSprite potato = level.potatoes[i];
										float centerX = level.centerPos[0];
										float centerY = level.centerPos[1];
										potato.position = new float[2];
										potato.position[0] = centerX;
										potato.position[1] = centerY;
										potato.targetX = centerX;
										potato.targetY = centerY;
										// For a centre of (270, 480), the bounds become (206, 416,
										// 334, 480), a 128-wide box above the centre point, and
										// `offsetY` is 585.
										potato.offsetY = 105.0f + potato.targetY;
										potato.bounds = new RectF(potato.position[0] - 64.0f,
												potato.position[1] - 64.0f,
												potato.position[0] + 64.0f,
												potato.position[1]);
										potato.bitmap = null;
										// Reset all boolean flags
										potato.wobbleIn = false;
										potato.wobbleDone = false;
										potato.landing = false;
										potato.showHint = false;
										potato.jumpUp = false;
										potato.squashing = false;
										potato.flying = false;
										potato.timeoutActive = false;
										potato.active = false;
										potato.flipped = false;
										potato.savedCanvas = false;
										potato.restoreCanvas = false;
										potato.animating = false;
										potato.scalingUp = false;
										potato.scalingDown = false;
										potato.hitScaling = false;
										if (potato.index == 0) {
											System.out.println("MMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMMm");
										}
										// Reinitialize
										potato.state = 1;
										potato.hidden = false;
										potato.wobbleIn = true;
										potato.wobbleOut = true;
										potato.wobbleTicks = 0;
										potato.wobbleY = 1.2f;
										potato.wobbleX = 0.8f;
										potato.frame = 0;
										potato.subFrame = 0;
										// Reset slot flag
										level.spawnRequested = false;
									}
									break;
								}
							}
						}
						// 提示板淡出
						if (level.hintVisible) {
							if (level.fadeTimer++ >= 0) {
								// Update position
								level.messagePos[0] -= 0.2f;
								level.messageFinalPos[0] -= 0.2f;

								// Clamp to lower target
								if (level.messagePos[0] <= level.messageEnd[0]) {
									level.messagePos[0] = level.messageEnd[0];
									level.messageFinalPos[0] = level.messageLowPos[0];
								}

								// Fade
								level.messageAlpha -= 3;
								if (level.messageAlpha <= 0) {
									level.messageAlpha = 0;
									level.hintVisible = false;
									level.messageActive = false;
								}
								level.fadeTimer = 0;
							}
						}
						// Message display duration timer
						if (level.busy) {
							// Holds the fully visible message for 51 ticks, then hands over to the
							// fade-out above.
							if (level.counter++ >= 50) {
								// Display period complete, transition to fade-out
								level.busy = false;
								level.hintVisible = true;
								level.fadeTimer = 0;
								level.messageAlpha = 255;
							}
						}

						// Message display state logic
						if (level.hintFadingOut) {
							// Raises alpha 3 per tick while sliding to the middle position; at 255
							// it starts the hold timer, giving the order fade-in, hold, fade-out.
							if (level.hintCounter++ >= 0) {
								// Update position
								level.messagePos[0] -= 0.2f;
								level.messageFinalPos[0] -= 0.2f;

								// Clamp to middle target
								if (level.messagePos[0] <= level.messageMid[0]) {
									level.messagePos[0] = level.messageMid[0];
									level.messageFinalPos[0] = level.messageMidPos[0];
								}

								// Fade
								level.messageAlpha += 3;
								if (level.messageAlpha >= 255) {
									level.messageAlpha = 255;
									level.hintFadingOut = false;
									level.busy = true;
									level.counter = 0;
								}

								level.hintCounter = 0;
							}
						}
						// 地鼠移动更新
						for (int i = 0; i < level.potatoes.length; i++) {
							level.potatoes[i].update();
						}

						// 地鼠出坑泡泡
						for (int i = 0; i < level.bubbles.length; i++) {
							level.bubbles[i].update();
						}

						// 爆炸效果
						if (level.showingIcon) {
							// `iconTimer` is reset to 0 after each step, so `> 0` passes only
							// every second tick. The icon therefore rises 2 units and fades by
							// `iconAlphaStep` on alternate ticks.
							if (level.iconTimer++ > 0) {
								level.iconPos[1] -= 2.0f;
								level.iconAlpha -= level.iconAlphaStep;
								level.iconTimer = 0;
								// Clamp position to minimum
								if (level.iconPos[1] < level.iconEnd[1]) {
									level.iconPos[1] = level.iconEnd[1];
								}

								if (level.iconAlpha < 0) {
									level.iconAlpha = 0;
								}

								// End condition: alpha depleted and position at minimum
								if (level.iconAlpha <= 0 && level.iconPos[1] <= level.iconEnd[1]) {
									level.showingIcon = false;
									level.iconShowing = true;
									level.pullTimer = 0;
								}
							}
						}

						if (level.iconShowing) {
							// The slide starts on the 101st tick of the wait.
							if (level.pullTimer++ >= 100) {
								// After 100 ticks, exit current state and enter slide-in
								level.iconShowing = false;
								level.startSlide();
							}
						}
					}
					break;

				case 4:
					if (this.challengeScreen != null && this.levelScreen != null) {
						this.challengeScreen.update();
					}
					break;
				case 6:
					if (this.resultBoard != null && this.summaryBitmaps != null) {
						this.resultBoard.update();
					}
					break;
				case 8:
					if (this.hintScreen != null && this.loadingImages != null) {
						HintScreen tipObtained = this.hintScreen;
						if (tipObtained.ready) {
							tipObtained.game.fadeEffect.update();
						}

						// Each time `tipShown` is set, one task runs on a new thread; the flag is
						// cleared right away so only one is started.
						if (tipObtained.tipShown) {
							HintTask keepTask = new HintTask(tipObtained);
							new Thread(keepTask).start();
							tipObtained.tipShown = false;
						}

						// `finished` starts the fade-out once; `onDraw` then watches `fadeOutDone`
						// to switch to the challenge.
						if (tipObtained.finished) {
							// Start the full-screen fade
							tipObtained.game.fadeEffect.startFadeOut();
							tipObtained.ready = true;
							tipObtained.finished = false;
						}
						if (FadeEffect.fadeInDone) {
							// Reset ready flag after fade completes
							tipObtained.ready = false;
							// Reset fade done flag
							FadeEffect.fadeInDone = false;
						}
					}
					break;
				} }
				// The redraw is requested from the loop thread; onDraw runs on the UI thread, never
				// during these updates.
				this.postInvalidate();
				// Sleep only for what remains of the frame: a 3 ms update sleeps 7 ms, while a 12
				// ms update does not sleep at all.
				long costTime = System.currentTimeMillis() - startTime;
				long sleepTime = frameDelay - costTime;
				if (sleepTime > 0) {
					// 让线程休眠
					GameUtil.sleep(sleepTime);
				}
			}
		}
	}

	/**
	 * 释放旧场景图片资源
	 */
	public final void releaseScreens() {
		// The start scene is only dropped; none of its bitmaps are recycled here.
		if (this.startScreen != null) {
			this.startScreen = null;
		}
		if (this.challengeScreen != null) {
			// Bitmaps are read from `levelScreen` whenever `challengeScreen` is set, so the two
			// must be created and cleared together.
			SpriteCache level = this.levelScreen;
			level.game.imageCaches.recycleAll();
			GameUtil.recycleAll(level.smallCharFrames);
			GameUtil.recycleAll(level.bigCharFrames);
			GameUtil.recycleAll(level.mfCloudFrames);
			GameUtil.recycle(level.magicalForest);
			GameUtil.recycle(level.oldTudu);
			GameUtil.recycle(level.smallTudu);
			GameUtil.recycle(level.spriteTuduHead);
			GameUtil.recycle(level.spriteTuduFull);
			GameUtil.recycle(level.flowerHead);
			GameUtil.recycle(level.flowerFull);
			GameUtil.recycle(level.unicornHead);
			GameUtil.recycle(level.unicornFull);
			GameUtil.recycle(level.shineEffectOne);
			GameUtil.recycle(level.tuduLeafOut);
			GameUtil.recycle(level.timeTuduHead);
			GameUtil.recycle(level.timeTuduFull);
			GameUtil.recycle(level.plusOneIcon);
			GameUtil.recycle(level.goldTuduHead);
			GameUtil.recycle(level.goldTuduFull);
			GameUtil.recycle(level.smallPandaHead);
			GameUtil.recycle(level.smallPandaFull);
			GameUtil.recycle(level.oldWitchHead);
			GameUtil.recycle(level.oldWitchFull);
			GameUtil.recycle(level.oldFairyHead);
			GameUtil.recycle(level.oldFairyFull);
			GameUtil.recycleAll(level.pauseButton);
			GameUtil.recycleAll(level.timeMarker);
			GameUtil.recycle(level.coinIcon);
			GameUtil.recycleAll(level.growthStages);
			GameUtil.recycle(level.cutdown10Sec);
			GameUtil.recycleAll(level.itemButtonOne);
			GameUtil.recycleAll(level.itemButtonTwo);
			GameUtil.recycleAll(level.itemButtonThree);
			GameUtil.recycleAll(level.timePauseShows);
			GameUtil.recycleAll(level.itemButtonDisabled);
			GameUtil.recycle(level.numCon);
			GameUtil.recycle(level.goldOutMe);
			GameUtil.recycle(level.gainAll);
			GameUtil.recycle(level.signinTextDisabledFocusDark);
			GameUtil.recycle(level.signinTextFocusDark);
			GameUtil.recycle(level.signinTextDisabledDark);
			GameUtil.recycle(level.signinTextDark);
			GameUtil.recycle(level.coinDigits);
			GameUtil.recycle(level.clock);
			GameUtil.recycle(level.djsStart);
			GameUtil.recycle(level.gameOverPanel);
			GameUtil.recycle(level.promotionIcon);
			GameUtil.recycleAll(level.timeBar);
			GameUtil.recycle(level.signinTextFocusLight);
			GameUtil.recycle(level.smallSpiritFull);
			GameUtil.recycle(level.spiritFull);
			GameUtil.recycle(level.oldSpiritFull);
			GameUtil.recycle(level.corpseHead);
			GameUtil.recycle(level.corpseFull);
			GameUtil.recycle(level.mummyHead);
			GameUtil.recycle(level.mummyFull);
			GameUtil.recycle(level.vampireHead);
			GameUtil.recycle(level.vampireFull);
			GameUtil.recycle(level.shineEffectThree);
			GameUtil.recycleAll(level.mlcCloudFrames);
			GameUtil.recycle(level.moonlightSky);
			GameUtil.recycle(level.moonlightCemetery);
			GameUtil.recycle(level.promotionIconFive);
			GameUtil.recycle(level.promotionIconFour);
			GameUtil.recycle(level.signinIconPressedLight);
			GameUtil.recycle(level.nobleHead);
			GameUtil.recycle(level.nobleFull);
			GameUtil.recycle(level.signinTextFocusAlt);
			GameUtil.recycle(level.shineEffectTwo);
			GameUtil.recycle(level.smallPrinceFull);
			GameUtil.recycle(level.princeFull);
			GameUtil.recycle(level.kingFull);
			GameUtil.recycleAll(level.kgCloudFrames);
			GameUtil.recycle(level.kingdomGarden);
			GameUtil.recycleAll(level.letterFrames);
			GameUtil.recycle(level.signinIconPressedDark);
			GameUtil.recycle(level.levelDigits);
			GameUtil.recycle(level.levelLabel);
			GameUtil.recycle(level.showLevelNum);
			this.levelScreen = null;
			// The game loop is stopped before the scene is dropped so it no longer runs for a
			// released scene.
			this.challengeScreen.gameLoop.setRunning(false);
			GameScene.playing = false;
			this.challengeScreen = null;
		}
		// Recycles the result board's bitmaps, then clears both references so state 6 falls back
		// to black.
		if (this.resultBoard != null) {
			SummaryBitmaps map = this.summaryBitmaps;
			map.host.imageCaches.recycleAll();
			GameUtil.recycle(map.summaryBack);
			GameUtil.recycleAll(map.bottleFrames);
			GameUtil.recycle(map.handImage);
			GameUtil.recycleAll(map.tuduFrames);
			GameUtil.recycleAll(map.rankFrames);
			GameUtil.recycleAll(map.mainviewFrames);
			GameUtil.recycleAll(map.retryFrames);
			GameUtil.recycleAll(map.diaryFrames);
			GameUtil.recycle(map.promotionIcon);
			GameUtil.recycleAll(map.chenhaoFrames);
			GameUtil.recycle(map.shawlineImage);
			GameUtil.recycle(map.countNumImage);
			GameUtil.recycle(map.gradeCountImage);
			GameUtil.recycleAll(map.jumpFrames);
			this.summaryBitmaps = null;
			this.resultBoard = null;
		}

		// The pause bitmaps are recycled only when a menu screen exists.
		if (this.menuScreen != null) {
			PauseImages textures = this.pauseImages;
			GameUtil.recycle(textures.wawa);
			GameUtil.recycle(textures.branch);
			GameUtil.recycleAll(textures.backButtons);
			GameUtil.recycleAll(textures.zImages);
			this.pauseImages = null;
			this.menuScreen = null;
		}

		// Rank bitmaps are released through their own `recycle` call.
		if (this.rankScreen != null) {
			RankImages rank = this.rankImages;
			rank.recycle();
			this.rankScreen = null;
		}

		// Collection bitmaps are recycled and cleared together with the level selector they belong
		// to.
		if (this.levelSelect != null) {
			CollectionBitmaps collection = this.collectionBitmaps;
			collection.recycleBitmaps();
			this.collectionBitmaps = null;
			this.levelSelect = null;
		}
		
		// Tutorial bitmaps are recycled and each field is set to null, so a later draw cannot
		// reach a recycled bitmap through the `TeachImages` object.
		if (this.tutorialScreen != null) {
			TeachImages teach = this.teachImages;
			teach.activity.imageCaches.recycleAll();
			GameUtil.recycle(teach.teachBack);
			GameUtil.recycle(teach.skip);
			GameUtil.recycleAll(teach.buttonTexts);
			GameUtil.recycleAll(teach.dialogs);
			GameUtil.recycle(teach.tudouLeafOut);
			GameUtil.recycleAll(teach.tuduImages);
			GameUtil.recycle(teach.shine);
			GameUtil.recycle(teach.hand);
			teach.teachBack = null;
			teach.skip = null;
			teach.buttonTexts = null;
			teach.dialogs = null;
			teach.tudouLeafOut = null;
			teach.tuduImages = null;
			teach.shine = null;
			teach.hand = null;
			this.teachImages = null;
			this.tutorialScreen = null;
		}

	}
}
