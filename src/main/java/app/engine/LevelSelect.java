/*
 * Runs a six-page collection screen whose pages are spaced 540 pixels apart and moved sideways by
 * swipes. An intro slides a loading image in, then every page element slides in from the right and
 * snaps to page 0. Outside intro mode, update, draw and onTouch read arrays that only initLayout
 * creates, and initLayout fills the instance held as game.levelSelect. The game loop calls update
 * to step the intro, page snapping, exit slides and the item popup's fade and scale; onTouch only
 * sets flags and targets that update animates and draw renders. Exit buttons, or swiping past
 * either end, slide everything off screen, and onFinish then returns control according to the
 * scene type.
 */
package app.engine;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.data.PotatoInfo;
import app.data.SharedPrefs;
import app.draw.SoundManager;
import app.images.CollectionBitmaps;
import game.yiqibababa.huale.GameView;
import yc.ads.TextDrawer;

public final class LevelSelect {
	GameView game;
	boolean introMode;

	int sceneType;
	     /**
	      * Page indices 0–5. As final fields set from constants they are compile-time constants,
	      * so onTouch can use them as case labels.
	      */
	     final int kind0 = 0;
	     final int kind1 = 1;
	     final int kind2 = 2;
	     final int kind3 = 3;
	     final int kind4 = 4;
	     final int kind5 = 5;
	/**
	 * Pixels the loading image moves left on each intro update.
	 */
	final float tickSpeed = 20.0f;
	/**
	 * idleTicks is compared to this after a post-increment, so at 0 the intro step runs on every
	 * update.
	 */
	final int stateIdle = 0;
	final int maxTicks = 1000;
	int idleTicks;
	/**
	 * Drag distance in pixels from lastTouchX that flips one page. lastTouchX moves to the finger
	 * on each flip, so a further flip needs another 180 pixels once scrolling has ended.
	 */
	final float swipeThreshold = 180f;
	boolean scrolling;
	float lastTouchX;

	final float startOffset = 0f;
	/**
	 * Pixels per update for the exit slides; page snapping uses scrollStep instead.
	 */
	float scrollSpeed = 35f;
	float touchDownX;
	float touchDownY;
	boolean scrollingRight;
	boolean scrollingLeft;
	/**
	 * Target x of scrollPos[0] for each page: 0, -540, -1080, ..., -2700.
	 */
	float[][] pageCenters;
	float[][] basePos;
	/**
	 * Page backgrounds. scrollPos[0][0] is the reference that every scroll compares with its
	 * target.
	 */
	float[][] scrollPos;
	float[][] pagePos;
	
	final float topMargin = 40;
     final float rightEdgeX = 975;
	final float bottomMargin = 40;
	/**
	 * One exit button per page. flagState is 0, or 1 while pressed, and indexes exitButtons.
	 * flagHit is in screen coordinates and is never shifted.
	 */
	float[][] flagPos;
	int[]     flagState;
	RectF[]   flagHit;
	/**
	 * Tilt in degrees for the badge drawn on item 17.
	 */
	final float rotateAngle = -10f;

	/**
	 * dialogOpen means the popup exists and takes every touch. dialogShowing means its animation
	 * is running: touches are ignored and draw scales the popup.
	 */
	boolean dialogOpen;
	boolean dialogShowing;
	final int startStage = 0;
	/**
	 * Item index 0–15, used with unlocked, starCounts and the PotatoInfo arrays.
	 */
	int selectedStage;
	float[] dialogPos;
		boolean fadingIn;
		boolean scaleGrowing;
		int fadeAlpha;
		int animTimer;
		float dialogScale;
		
	
	final int startMode = 1;
	
final float scrollStep = 20f;
	boolean scrollingToPage;

	int     currentPage;
	float[][] arrowOffset;
	
	

	float[] ornamentPos;
	float[] lockPos;
	/**
	 * Shared by the three scroll updaters. Each one resets it to 0 after stepping, so its >= 0
	 * test always passes and each call moves one step.
	 */
	int frameCounter;
	boolean bgVisible;

float[] coinIconPos ;
float[] heartIconPos;
	boolean[] unlocked;
	RectF[] page0Hit;
	RectF[] page1Hit;
	RectF[] page2Hit;
	/**
	 * Set by the final leftward snap step while the loading image is visible, so that the same
	 * shiftX call hides the image.
	 */
	boolean introDone;
	/**
	 * Runs once an exit scroll reaches its end. Type 1 hands control back to the start screen.
	 * Type 2 recycles and drops the rank images, drops the rank screen, and marks the result
	 * screen ready again, as PlayScene.closeLevelSelect does for type 1. Any other type does nothing.
	 */
	private void onFinish(){
		switch(sceneType){
		case 1:
			//首页返回接口
			game.startScreen.closeLevelSelect();
			break;
			
		case 2:
			if (game.resultBoard.app.rankImages != null) {
				game.resultBoard.app.rankImages.recycle();
				game.resultBoard.app.rankImages = null;
			}
			if(game.resultBoard.app.rankScreen!=null){

				game.resultBoard.app.rankScreen= null;}
	game.resultBoard.showDialog=false;

			
			game.resultBoard.ready=true;
			break;
		default:
			break;
		}
	}



	/**
	 * Builds unpadded text from a second count. 3725 gives 1h2m5s, 125 gives 2m5s and 45 gives
	 * 45s. Hours are not wrapped into days, so 90000 gives 25h0m0s.
	 */
	private static String formatTime(int totalSeconds) {

        
        int hours = totalSeconds / 3600;
        int minutes = (totalSeconds % 3600) / 60;
        int seconds = totalSeconds % 60;

        if (hours == 0) {
        	if(minutes==0)
        		return seconds + "s";
               // 不显示小时
            return minutes + "m" + seconds + "s";
        } else {
        
            return hours + "h" + minutes + "m" + seconds + "s";
        }
	}

	boolean dialogScaled;
	int[] starCounts;

	/**
	 * Popup title shown for a locked item.
	 */
	String unknownLabel = "unKnow";
	float[] bgPos;
	/**
	 * introPlaying holds while the image slides. When introEnd is true, the next intro update
	 * starts the page slide-in and leaves intro mode.
	 */
	boolean introPlaying;
	boolean introEnd;
	float[] bgEndPos;
	final float titleTextSize = 25f;
	
	final int blackColor = 0xFF000000;
	final float stageTextSize = 19f;
	final int textColor = 0xFF000000;
	
	final float starTextSize = 30f;
	final int iconColor = 0xFF000000;
	final float labelTextSize = 18f;
	final int labelColor = 0xFF000000;
	int[] stageNumbers;
	/**
	 * Absolute right-hand x limit, not a width, for the per-character wrapping in draw.
	 */
	float textWidthLimit;
	 String timeText1;
	 String timeText2;
	float titleTextPos[];
	float[][] stageLabelPos;
	float starCountPos[];
	float iconPos[];
	float dialogTitlePos[];
	/**
	 * Sets up only the intro. bgPos starts at x 540, just past the right edge, and bgEndPos
	 * centers the loading image in 540 by 960. introPlaying ends up true.
	 */
	public LevelSelect(GameView game, int type) {
this.game = game;
       
		sceneType = type;
		bgPos = new float[] {540, (960-game.loadingImages.loadIcon.getHeight())/2};
		bgEndPos = new float[] {(540-game.loadingImages.loadIcon.getWidth())/2, (960-game.loadingImages.loadIcon.getHeight())/2};
		idleTicks = 0;
	    
	        introMode = true;
	        introPlaying = false;
	        introEnd = false;
	        
	        bgVisible = false;
	
	        introPlaying = true;
	        idleTicks = 0;
	        
	  
	}

	// 所有元素水平平移 dx
	private void shiftX(float dx) {
		// basePos, pageCenters, the hit rectangles and dialogPos stay put: the first two are
		// targets and the rest are screen coordinates.
		for (int i = 0; i < scrollPos.length; i++)
			scrollPos[i][0] += dx;
		for (int i = 0; i < pagePos.length; i++)
			pagePos[i][0] += dx;
		for (int i = 0; i < flagPos.length; i++)
			flagPos[i][0] += dx;
	
	
		ornamentPos[0] += dx;
		lockPos[0] += dx;
		
for (int i = 0; i < stageLabelPos.length; i++){
	stageLabelPos[i][0] += dx;}
coinIconPos[0] += dx;
heartIconPos[0] += dx;

// The loading image moves with the pages only during the slide-in. The call that carries introDone
// still moves it and then hides it.
if (bgVisible) {
	bgPos[0] += dx;
	if (introDone)
		bgVisible = false;
}
	}

	public final void update() {

        if(introMode){
        	
	            if(introPlaying){
	                // With stateIdle 0 this passes on every call. For an image 200 wide, the end x
	                // is 170, so the trip from 540 takes 18 steps of 20 and a 19th step that is
	                // clamped.
	                if(idleTicks++>=stateIdle){
	                    bgPos[0] -= tickSpeed;
	                    if(bgPos[0]<=bgEndPos[0]){
	                        bgPos[0]=bgEndPos[0];
	                        introPlaying=false;
	                        introEnd=false;

	                        new Thread(new TickTask(this)).start(); 
	                    }
	                    idleTicks=0;
	                }
	            }
	            // The image is shown again so it travels with the pages, and the snap to page 0
	            // starts from scrollPos[0][0] = 540, moving 20 pixels left per call.
	            if(introEnd){
	            	bgVisible = true;
	    			introDone = false;
	    		

	    			startPageScroll();
	                introMode=false;
	                introEnd=false;
	            }
	        }else{
	
		// Each updater acts only while its own flag is set. onTouch starts a new scroll only while
		// scrolling is false.
		updatePageSnap();
		updateScrollRight();
		updateScrollLeft();
	
		// animTimer is reset below, so this runs on every other call. Alpha climbs 25 per step and
		// is capped at 255 on the 11th step. Scale goes 0.9, 0.945, 0.992, 1.042, 1.094, then is
		// clamped at 1.1. It then shrinks by 0.98 per step until it drops below 1.0, is set to
		// 1.0, and the fade-in ends.
		if (fadingIn && animTimer++ > 0) {
			if (fadeAlpha + fadeStep < 255)
				fadeAlpha += fadeStep;
			else
				fadeAlpha = 255;
			if (scaleGrowing) {
				dialogScale *= scaleUpStep;
				if (dialogScale > maxScaleUp) {
					dialogScale = maxScaleUp;
					scaleGrowing = false;
				}
			} else {
				dialogScale *= scaleDownStep;
				if (dialogScale < unitScale) {
					dialogScale = unitScale;
					fadingIn = false;
					dialogShowing = false;
				}
			}
			animTimer = 0;
		}
	
		// animTimer is not reset here, so only the first call is skipped. The first grow step
		// takes 1.0 to 1.08, which is clamped back to 1.0. After that, 0.98 per step passes below
		// 0.8 on the 12th step (0.785), which clamps the scale and closes the popup.
		if (fadingOut && animTimer++ > 0) {
			if (fadeAlpha - fadeStepOut > 0)
				fadeAlpha -= fadeStepOut;
			else
				fadeAlpha = 255;
			System.out.println("-----------"+fadeAlpha);
			if (scaleGrowingOut) {
				dialogScale *= scaleUpStepOut;
				if (dialogScale > unitScale) {
					dialogScale = unitScale;
					scaleGrowingOut = false;
				}
			} else {
				dialogScale *= scaleDownStepOut;
				if (dialogScale < minScaleOut) {
					dialogScale = minScaleOut;
					fadingOut = false;
					dialogShowing = false;
					dialogOpen = false;
				}
			}
		}
	        }	}

	private void startScrollRight() {
		scrollingRight = true;
		scrolling = true;
		frameCounter = 0;
	}

	/**
	 * Moves 35 pixels per call until scrollPos[0][0] reaches 540, which puts page 0 one screen to
	 * the right. From page 2 (-1080) that is 1620 pixels: 46 full steps, then a final 10.
	 */
	private void updateScrollRight() {
		if (scrollingRight) {
			if (frameCounter++ >= 0) {
				if (scrollPos[0][0] + scrollSpeed < pageCenters[0][0] + 540f)
					shiftX(scrollSpeed);
				else {
					// The exact remainder lands on the target before onFinish runs.
					shiftX(pageCenters[0][0] + 540f - scrollPos[0][0]);
					scrollingRight = false;
					scrolling = false;
	onFinish();
				}
				frameCounter = 0;
			}
		}
	}

	private void startScrollLeft() {
		scrollingLeft = true;
		scrolling = true;
		frameCounter = 0;
	}

	/**
	 * The target is pageCenters[5][0] - 540 = -3240, which puts page 5 one screen to the left.
	 */
	private void updateScrollLeft() {
		if (scrollingLeft) {
			if (frameCounter++ >= 0) {
				if (scrollPos[0][0] - scrollSpeed > pageCenters[5][0] - 540f)
					shiftX(-scrollSpeed);
				else {
					shiftX(pageCenters[5][0] - 540f - scrollPos[0][0]);
					scrollingLeft = false;
					scrollingRight = false;
					scrolling = false;
	onFinish();
				}
				frameCounter = 0;
			}
		}
	}

	private void startPageScroll() {
		scrollingToPage = true;
		scrolling = true;
		frameCounter = 0;
	}

	/**
	 * Moves 20 pixels toward pageCenters[currentPage] in either direction, with the remainder as
	 * the last step. Only an arrival from the right sets introDone, and only while the loading
	 * image is visible.
	 */
	private void updatePageSnap() {
		if (scrollingToPage && frameCounter++ >= 0) {
			if (scrollPos[0][0] < pageCenters[currentPage][0]) {
				if (scrollPos[0][0] + scrollStep < pageCenters[currentPage][0])
					shiftX(scrollStep);
				else {
					float diff = pageCenters[currentPage][0] - scrollPos[0][0];
					shiftX(diff);
					scrollingToPage = false;
					scrolling = false;
				}
			} else if (scrollPos[0][0] > pageCenters[currentPage][0]) {
				if (scrollPos[0][0] - scrollStep > pageCenters[currentPage][0])
					shiftX(-scrollStep);
				else {
					float diff = pageCenters[currentPage][0] - scrollPos[0][0];
					if(bgVisible)
					introDone = true;
					shiftX(diff);
					scrollingToPage = false;
					scrolling = false;
				}
			}
			frameCounter = 0;
		}
	}

	/**
	 * Opens the popup for an item and starts the fade-in from scale 0.9 and alpha 0. update then
	 * grows it and settles it at 1.0.
	 */
	private void selectStage(int index) {
		dialogOpen = true;
		selectedStage = index;
		dialogShowing = true;
		fadingIn = true;
		animTimer = 0;
		dialogScale = minScale;
		scaleGrowing = true;
		fadeAlpha = 0;
	}

	/**
	 * Builds every layout array on game.levelSelect, not on this instance. It also replaces the
	 * shared CollectionBitmaps, recycling the old one first.
	 */
	public final void initLayout() {
		// The bitmaps are rebuilt first because the rectangles below take their sizes from them.
		if (game.collectionBitmaps != null) {
			game.collectionBitmaps.recycleBitmaps();
			game.collectionBitmaps = null;
		}
		game.collectionBitmaps = new CollectionBitmaps(game);
		LevelSelect g =  game.levelSelect;
	 
		g.dialogScaled = false;
		g.dialogOpen = false;
		g.currentPage = 0;
		// Page k is centered when scrollPos[0][0] equals -540*k.
		g.pageCenters = new float[6][2];
		for (int i = 0; i < g.pageCenters.length; i++) {
			if (i == 0) {
				g.pageCenters[i][0] = 0.0f;
				g.pageCenters[i][1] = 0.0f;
			} else {
				g.pageCenters[i][0] = g.pageCenters[i - 1][0] - 540;
				g.pageCenters[i][1] = g.pageCenters[i - 1][1];
			}
		}

		float[][] basePositions = new float[6][2];
		for (int i = 0; i < basePositions.length; i++) {
			if (i == 0) {
				basePositions[i][0] = 0.0f;
				basePositions[i][1] = 0.0f;
			} else {
				basePositions[i][0] = basePositions[i - 1][0] + 540;
				basePositions[i][1] = basePositions[i - 1][1];
			}
		}

		// Rows run 0, 540, ..., 2700. An array clone is shallow, so the rows are shared with the
		// local array.
		g.basePos = basePositions.clone();

		g.scrollPos = new float[6][2];

		for (int i = 0; i < g.scrollPos.length; i++) {
			// Everything starts one screen to the right so the intro's snap can slide it in.
			g.scrollPos[i][0] = g.basePos[i][0] + 540;
			g.scrollPos[i][1] = g.basePos[i][1];
		}

		// Item corners within a single page. The middle page of the three item pages uses the
		// second set.
		float[][] flagPositions1 = { { 74, 119 }, { 282, 101 }, { 94, 353 },
				{ 280, 346 }, { 68, 578 }, { 266, 606 } };
		float[][] flagPositions2 = { { 16, 100 }, { 277, 118 }, { 46, 346 },
				{ 267, 354 }, { 48, 604 }, { 285, 574 } };

		// Items 0–5, 6–11 and 12–17 sit on pages 0, 1 and 2 once the slide-in has removed the
		// extra 540.
		g.pagePos = new float[18][2];
		for (int i = 0; i < g.pagePos.length; i++) {
			if (i >= 0 && i <= 5) {
				g.pagePos[i][0] = flagPositions1[i][0] + 540f;
				g.pagePos[i][1] = flagPositions1[i][1];
			} else if (i >= 6 && i <= 11) {
				g.pagePos[i][0] = flagPositions2[i - 6][0] + 1080.0f;
				g.pagePos[i][1] = flagPositions2[i - 6][1];
			} else {
				g.pagePos[i][0] = flagPositions1[i - 12][0] + 1620f;
				g.pagePos[i][1] = flagPositions1[i - 12][1];
			}
		}

		// Hit rectangles are in screen coordinates and sized to the mask frames. page2Hit is a
		// shallow clone, so it shares its RectF objects with page0Hit.
		RectF tmp1[] = new RectF[6];

		for (int i = 0; i < tmp1.length; i++) {
			float x1 = flagPositions1[i][0];
			float y1 = flagPositions1[i][1];
			tmp1[i] = new RectF(x1 , y1, x1
					+ g.game.collectionBitmaps.maskFrames[i].getWidth(),
					y1 + g.game.collectionBitmaps.maskFrames[i]
							.getHeight());
		}
		RectF tmp2[] = new RectF[6];
		for (int i = 0; i < tmp2.length; i++) {
			float x1 = flagPositions2[i][0];
			float y1 = flagPositions2[i][1];
			tmp2[i] = new RectF(x1 , y1, x1
					+ g.game.collectionBitmaps.maskFrames[i+6].getWidth(),
					y1 + g.game.collectionBitmaps.maskFrames[i+6]
							.getHeight());
		}
		g.page0Hit = tmp1.clone();
		g.page1Hit = tmp2.clone();
		g.page2Hit = tmp1.clone();

// One press flag for each of the 16 selectable items.
g.pressed = new boolean[16];


				g.arrowOffset = new float[][] {	{ 36f, 105f }, {45f, 78f } };
				
	// Centered on page 3 (2160 less the 540 slide-in is 1620) and raised 70 pixels.
	g.ornamentPos = new float[] { (540 - g.game.collectionBitmaps.comingSoonImage
							.getWidth())
							/ 2
							+ 2160,
							(960 - g.game.collectionBitmaps.comingSoonImage
									.getHeight())
									/ 2 - 70 };
	

	g.unlocked = new boolean[16];
	for(int i =0;i<g.unlocked.length;i++){
		g.unlocked[i] = SharedPrefs.loadBoolean(g.game.activity, PotatoInfo.npcIsGainedKeys[i]);
	}
	g.flagState = new int[6];

	g.flagPos = new float[6][2];

	
	// Even buttons start at 540, 1620 and 2700, which after the slide are the left edges of pages
	// 0, 2 and 4. Odd buttons start at 1515, 2595 and 3675, which is x 435 on pages 1, 3 and 5.
	// Every y comes from topMargin.
	for (int i = 0; i < g.flagPos.length; i++) {
			if (i % 2 == 0) { // 偶数列
	
				if (i == 0) {
					g.flagPos[i][0] = 540f;
					g.flagPos[i][1] = topMargin;

				} else {
					// 偶数列在前一偶数列基础上平移 1080f，y轴同上一行
					g.flagPos[i][0] = g.flagPos[i - 2][0] + 1080f;
					g.flagPos[i][1] = g.flagPos[i - 1][1];
				}

			} else { // 奇数列
	
				if (i == 1) {
					g.flagPos[i][0] = rightEdgeX + 540f;
					g.flagPos[i][1] = topMargin;

				} else {
					// 奇数列在前一奇数列基础上平移 1080f，y轴同上一行
					g.flagPos[i][0] = g.flagPos[i - 2][0] + 1080f;
					g.flagPos[i][1] = g.flagPos[i - 1][1];
				}
			}
		}

		// Even pages test a button-sized box at (0, 40); odd pages test from x 435.
		g.flagHit = new RectF[6];
		for (int i = 0; i < g.flagHit.length; i++) {
			if (i % 2 == 0) { // 偶数列

				float x1 = 0;
				float y1 = topMargin;

				float right = x1
						+ g.game.collectionBitmaps.exitButtons[0]
								.getWidth();
				float bottom = y1
						+ g.game.collectionBitmaps.exitButtons[0]
								.getHeight();
				g.flagHit[i] = new RectF(x1, y1, right, bottom);
			} else {
				float x1 = rightEdgeX - 540;
				float y1 = topMargin;
				// 右侧列：右边界以 rightEdgeX 为基准
				float right = rightEdgeX
						+ g.game.collectionBitmaps.exitButtons[0]
								.getWidth();
				float bottom = y1
						+ g.game.collectionBitmaps.exitButtons[0]
								.getHeight();

				g.flagHit[i] = new RectF(x1, y1, right, bottom);
			}
		}

		// The popup is centered horizontally in 540 and placed 150 pixels from the top.
		g.dialogPos= new float[] {(540 - g.game.collectionBitmaps.popWindowImage
				.getWidth())/2,150f};

		// 信息
	 g.titleTextPos = new float[]{298,340};
		g.textWidthLimit = 498;
		g.dialogTitlePos = new float[]{397,245};
		g.starCountPos = new  float[]{157,584};
	
		g.starCounts = new int[16];
		for( int i =0;i< g.starCounts.length;i++){
g.starCounts[i] = SharedPrefs.loadInt(g.game.activity, PotatoInfo.npcGainNumKeys[i]);
		}

	g.iconPos = new float[]{157,364};
		
		// After the 540 slide, the record icon (2260) and the right-aligned stat labels (2620)
		// fall on page 4, and the two images at 2905 and 2765 fall on page 5.
		g.lockPos = new float[]{2800f, 240f};
	
		g.stageLabelPos = new float[6][2];
		g.stageLabelPos[0][0] = 3160+   0  ;
		g.stageLabelPos[0][1] = 313+   0  ;

		g.stageLabelPos[1][0] = 3160+  0;
		g.stageLabelPos[1][1] = 370+  0;

		g.stageLabelPos[2][0] = 3160+  0;
		g.stageLabelPos[2][1] = 421+  0;

		g.stageLabelPos[3][0] = 3160+  0;
		g.stageLabelPos[3][1] = 475+  0;

		g.stageLabelPos[4][0] = 3160+  0;
		g.stageLabelPos[4][1] = 527+  0;

		g.stageLabelPos[5][0] = 3160+  0;
		g.stageLabelPos[5][1] = 577+  0;

		
	
		g.stageNumbers = new int[6];
		for( int i =0;i< g.stageNumbers.length;i++){
			g.stageNumbers  [i] = SharedPrefs.loadInt(g.game.activity, PotatoInfo.statKeys[i]);
				}
		
	
		
		g.coinIconPos = new float [] {3445,285};
		
		g.heartIconPos = new float[] { 3305, 460};
	
		
		// Stats 2 and 5 are seconds shown as time. They are formatted only here, so later changes
		// show only after initLayout runs again.
		g.timeText1=formatTime(g.stageNumbers[2]);
		g.timeText2=formatTime(g.stageNumbers[5]);
	
		
		// Clears scroll and popup flags; the intro flags are left as they are.
		g.scrollingToPage = false;
		g.scrolling = false;
		g.scrollingRight = false;
		g.dialogShowing = false;
		g.fadingIn = false; // 初始弹窗不自动淡入
	}

	boolean pressed[] ;

	
	
	/**
	 * Fade-out parameters: alpha falls 19 per step and scale goes from 1.0 down to 0.8.
	 */
	boolean fadingOut;
	final int fadeStepOut = 19;
	
	final float minScaleOut = 0.8f;
	final float scaleUpStepOut = 1.08f;
	final float scaleDownStepOut = 0.98f;
	boolean scaleGrowingOut;

	/**
	 * Fade-in parameters: scale rises from 0.9 past 1.1, then settles at 1.0, while alpha rises 25
	 * per step.
	 */
	final float maxScaleUp = 1.1f;
	final float minScale = 0.9f;
	final float scaleUpStep = 1.05f;
	final float scaleDownStep = 0.98f;
	final int fadeStep = 25;


	 public final void onTouch(MotionEvent e, float touchX, float touchY) {
		// Touches are dropped during the intro and while a popup animation runs.
		if (this.dialogShowing  || introMode )
			return;


		// While the popup is open, any release anywhere starts its fade-out, and nothing beneath
		// it gets the touch.
		if(this.dialogOpen){	switch (e.getAction()) {

		case MotionEvent.ACTION_DOWN:
			touchDownX = touchX;
			touchDownY = touchY;
			break;
		case MotionEvent.ACTION_UP:
			
			this.fadingOut=false;
			// Setting dialogShowing again blocks touches and makes draw scale the popup during the
			// fade-out.
			this.dialogShowing=true;
			

				this.fadingOut = true;
				this.animTimer = 0; 
			
			this.fadeAlpha = 255;
			this. dialogScale =unitScale;
			scaleGrowingOut = true;
			break;
		}
		return;	
		}

		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = touchX;
			touchDownY = touchY;

			// Presses count only while no scroll runs. lastTouchX becomes the baseline for swipe
			// detection.
			if (!scrolling) {

				lastTouchX = touchDownX;
				switch (currentPage) {

				case kind0:

					// A press on the exit button shows its pressed frame and plays a sound; the
					// action waits for the release.
					if (this.flagHit[0].contains(touchX, touchY)) {
						
					    this.flagState[0] = 1; 
					    SoundManager.playSound(1);}
				
					// Page 0 marks only the first rectangle hit and page 1 marks every rectangle
					// hit. Page 2 checks only four, so items 16 and 17 can't be selected.
					for (int i = 0; i < page0Hit.length; i++) {
						if (page0Hit[i].contains(touchX, touchY)) {
							pressed[i] = true;
							break;
						}
					}
					break;
				case kind1:

					if (this.flagHit[1].contains(touchX, touchY)) {
						
					    this.flagState[1] = 1; 
					    SoundManager.playSound(1);}
				
					for (int i = 0; i < page1Hit.length; i++) {
						
						if (page1Hit[i].contains(touchX, touchY)) {
							pressed[6+i] = true;
							
						}
					}
					
					break;	
									
				case kind2:
					if (this.flagHit[2].contains(touchX, touchY)) {
					    this.flagState[2] = 1; 
					    SoundManager.playSound(1);}
					for (int i = 0; i < 4; i++) {
						if (page2Hit[i].contains(touchX, touchY)) {
							pressed[i+12] = true;}
						}
					break;
				case kind3:
					if (this.flagHit[3].contains(touchX, touchY)) {
					    this.flagState[3] = 1; 
					    SoundManager.playSound(1);}
					break;
				case kind4:
					if (this.flagHit[4].contains(touchX, touchY)) {
					    this.flagState[4] = 1; 
					    SoundManager.playSound(1);}
					break;
				case kind5:
					if (this.flagHit[5].contains(touchX, touchY)) {
					    this.flagState[5] = 1; 
					    SoundManager.playSound(1);}
					break;

				}

			}
			break;

		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {

				// A right swipe goes back one page; on page 0 it slides everything off to the
				// right instead.
				if (touchX - lastTouchX >= swipeThreshold) {
					if (currentPage > 0) {
						currentPage--;
						startPageScroll();
						lastTouchX = touchX;
	// The sound is chosen by the parity of the page after the flip, or of the unchanged page on an
	// exit.
	if (currentPage % 2 == 0){ 	SoundManager.playSound(34);
		}else{
			SoundManager.playSound(35);
		}
					} else {
						startScrollRight();
						lastTouchX = touchX;
if (currentPage % 2 == 0){ 	SoundManager.playSound(34);
		}else{
			SoundManager.playSound(35);
		}
					}
				}
				// A left swipe moves forward; on page 5 it slides everything off to the left
				// instead.
				if (touchX - lastTouchX <= -swipeThreshold) {
					if (currentPage < 5) {
						currentPage++;
						startPageScroll();
						lastTouchX = touchX;
if (currentPage % 2 == 0){ 	SoundManager.playSound(34);
		}else{
			SoundManager.playSound(35);
		}
					} else {
						startScrollLeft();
						lastTouchX = touchX;
if (currentPage % 2 == 0){ 	SoundManager.playSound(34);
		}else{
			SoundManager.playSound(35);
		}
				}
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			if (!scrolling) {

				switch (currentPage) {
		
				case kind0:

					// The exit fires only if the button was pressed on down and the release is
					// still inside it. The pressed frame is cleared either way.
					if (this.flagState[0] == 1) {
						
						if (this.flagHit[0].contains(touchX, touchY)) {
							
							this.startScrollRight();}
						
						flagState[0] = 0; }

					// An item opens only when both down and up fall in its rectangle. Its flag is
					// cleared either way.
					for (int i = 0; i < 6; i++) {
						
						if (pressed[i]) {
							if (page0Hit[i].contains(touchX, touchY)) {this.selectStage(i);}
							pressed[i] = false;}}
					break;
				case kind1:
					if (this.flagState[1] == 1) {
						
						if (this.flagHit[1].contains(touchX, touchY)) {
	
							// Odd pages exit leftward and even pages exit rightward.
							this.startScrollLeft();}
						
						flagState[1] = 0; }
						
					for (int i = 6; i < 12; i++) {
						
						if (pressed[i]) {
							if ( page1Hit[i-6].contains(touchX, touchY)){
								this.selectStage(i);
							}
							pressed[i] = false;
						}
					}
				
					
	
					break;	
						
	         case kind2:
	        	 if (this.flagState[2] == 1) {
					
					if (this.flagHit[2].contains(touchX, touchY)) {
					    
						this.startScrollRight();}
				flagState[2] = 0; }
	        	 for (int i = 12; i < 16; i++) {
							
							if (pressed[i]) {
								if ( page2Hit[i-12].contains(touchX, touchY)){
									this.selectStage(i);
								}
								pressed[i] = false;
							}
						}
					
					break;
	case kind3:
		
		if (this.flagState[3] == 1) {
			
			if (this.flagHit[3].contains(touchX, touchY)) {
			    
				this.startScrollLeft();}
		flagState[3] = 0; 
		}

		
		break;
case kind4:
	if (this.flagState[4] == 1) {
		
		if (this.flagHit[4].contains(touchX, touchY)) {
		    
			this.startScrollRight();}
	flagState[4] = 0;
}
		
		break;
case kind5:
	if (this.flagState[5] == 1) {
		
		if (this.flagHit[5].contains(touchX, touchY)) {
		    
			this.startScrollLeft();}
	flagState[5] = 0;
}
		
		break;
				}

			}
			break;
		}

	}
	final float unitScale = 1.0f;
     public final void  draw(Canvas canvas) {
	if (!introMode) {
			// A translucent black wash covers the screen before the pages are drawn.
			canvas.drawColor(0x9F000000);
            if(bgVisible)	canvas.drawBitmap(game.loadingImages.loadIcon, bgPos[0], bgPos[1], game.paint);
	// Page backgrounds alternate between two bitmaps by parity.
	for (int i = 0; i < scrollPos.length; i++) {
		if (i % 2 == 0) {
			canvas.drawBitmap(game.collectionBitmaps.buttonTexts[0],
					scrollPos[i][0], scrollPos[i][1], game.paint);
		} else {
			canvas.drawBitmap(game.collectionBitmaps.buttonTexts[1],
					scrollPos[i][0], scrollPos[i][1], game.paint);
		}
	}
// Items 0–15 show their NPC frame once unlocked, or a mask frame otherwise; items 12–15 reuse
// masks 0–3. Items 16 and 17 always show masks 4 and 5 with the exception badge.
for(int i =0;i<pagePos.length;i++) { if(i>=0&&i<=11){
	if (unlocked[i]) {
canvas.drawBitmap(game.collectionBitmaps.npcFrames[i],pagePos[i][0] , pagePos[i][1]  ,game.paint);
} else {
	canvas.drawBitmap(game.collectionBitmaps.maskFrames[i], pagePos[i][0], pagePos[i][1], game.paint);
}
}else if(i<16) {if (unlocked[i]) {
	canvas.drawBitmap(game.collectionBitmaps.npcFrames[i],pagePos[i][0] , pagePos[i][1]  ,game.paint);
} else {
	canvas.drawBitmap(game.collectionBitmaps.maskFrames[i-12], pagePos[i][0], pagePos[i][1], game.paint);
}		
			}

			else {
				canvas.drawBitmap(game.collectionBitmaps.maskFrames[i-12], pagePos[i][0], pagePos[i][1], game.paint);
				 
				if (i == 16) {
					canvas.drawBitmap(game.collectionBitmaps.exceptionImage, pagePos[i][0]+arrowOffset[0][0],
							pagePos[i][1] +	arrowOffset[0][1], game.paint);
				} else {
					// The badge on item 17 is tilted by rotateAngle about its own top-left corner,
					// and save/restore keeps the tilt off later drawing.
					canvas.save();
					canvas.rotate(rotateAngle,pagePos[i][0]+arrowOffset[1][0],
							pagePos[i][1] +	arrowOffset[1][1]);
					canvas.drawBitmap(game.collectionBitmaps.exceptionImage, pagePos[i][0]+arrowOffset[1][0],
							pagePos[i][1] +	arrowOffset[1][1], game.paint);
					canvas.restore();
				}
		}
			
	}	
	
	canvas.drawBitmap(game.collectionBitmaps.comingSoonImage,
			ornamentPos[0], ornamentPos[1], game.paint);

	canvas.drawBitmap(game.collectionBitmaps.personRecordIcon, lockPos[0], lockPos[1],
			
			
			game.paint);
	

	
	
	
// Stats are right-aligned at their label points, with indices 2 and 5 using the preformatted time
// text.
for(int i = 0;i<stageNumbers.length;i++){

if(i==2){
	game.utils.drawTextRight(timeText1,
			stageLabelPos[i][0], stageLabelPos[i][1], labelTextSize, canvas,
			game.paint);
}else if(i==5){
	game.utils.drawTextRight(timeText2,
			stageLabelPos[i][0], stageLabelPos[i][1], labelTextSize, canvas,
			game.paint);
}else{
	game.utils.drawTextRight(String.valueOf(stageNumbers[i]),
			stageLabelPos[i][0], stageLabelPos[i][1], labelTextSize, canvas,
			game.paint);}}

canvas.	drawBitmap(game.collectionBitmaps.aboutImage,
		coinIconPos[0], coinIconPos[1], game.paint);
canvas.drawBitmap(game.collectionBitmaps.companyInfoImage,
		heartIconPos[0], heartIconPos[1], game.paint);
	for (int i = 0; i < flagPos.length; i++) {
	canvas.drawBitmap(game.collectionBitmaps.exitButtons[flagState[i]], flagPos[i][0], flagPos[i][1],game.paint);
	}

	if (this.dialogOpen) {
		if (dialogShowing) {
			// Scales about the popup's center while its animation runs. dialogScaled records the
			// save so that exactly one restore follows.
			canvas.save();
			canvas.scale(dialogScale, dialogScale,
					dialogPos[0] + game.collectionBitmaps.popWindowImage.getWidth() / 2,
					dialogPos[1] + game.collectionBitmaps.popWindowImage.getHeight() / 2);
		
			dialogScaled = true;
		}
	
	
	
		canvas.drawColor(0x7F000000);

	canvas.drawBitmap(game.collectionBitmaps.popWindowImage,this. dialogPos[0],  dialogPos[1],game.paint);	
	// Unlocked items show a name, details and an icon. Locked items show unknownLabel, a
	// description and the noGainIcon.
	if(unlocked[selectedStage]){
		game.utils.drawTextCentered(PotatoInfo.potatoNames[selectedStage],this.dialogTitlePos[0], this.dialogTitlePos[1], this.titleTextSize,
				canvas, game.paint);
		
		String str = PotatoInfo.potatoDetails[selectedStage];
		float x = this.titleTextPos[0];
		float y = this.titleTextPos[1];
		Paint paint = game.paint;
		float maxWidth = this.textWidthLimit;
		int color = textColor;
		
		paint.setColor(color);
        paint.setTextSize(this.stageTextSize);

        int currentIndex = 0; // 当前行索引
        int currentColumn = 0; // 当前列索引

        // Each character takes a fixed 19-pixel cell. With x 298 and a limit of 498, 10 characters
        // fit per line; baselines start at 359 and step 19. On overflow the column resets and the
        // same character is retried on the next line, so the limit must be at least x plus one
        // cell or the loop never advances.
        for (int i = 0; i < str.length(); i++) {
            String tmp = String.valueOf(str.charAt(i));
            float currentX = x + (currentColumn + 1) * this.stageTextSize;

            if (currentX <= maxWidth) {
                canvas.drawText(tmp, x + (currentColumn * this.stageTextSize), y + (currentIndex * this.stageTextSize) + this.stageTextSize, paint);
            } else {
                currentIndex++; // 移动到下一行
                currentColumn = -1; // 重置列索引
                i--; // 不处理当前字符，重新处理
            }
            currentColumn++; // 移动到下一列
        }
		
		canvas.drawBitmap(this.game.collectionBitmaps.iconFrames[selectedStage],this.iconPos[0]-this.game.collectionBitmaps.iconFrames[selectedStage].getWidth()/2,
				this.iconPos[1]-this.game.collectionBitmaps.iconFrames[selectedStage].getHeight()/2,  game.paint);
		}else {
		game.utils.drawTextCentered(unknownLabel,this.dialogTitlePos[0], this.dialogTitlePos[1], titleTextSize,canvas, game.paint);
	 
	       // The locked description is wrapped by TextDrawer instead, 15 pixels lower.
	       TextDrawer.drawWrappedText(canvas, game.paint, PotatoInfo.potatoDescriptions[selectedStage], 
	                (int) this.titleTextPos[0], (int) this.titleTextPos[1]+15, 140, this.stageTextSize, textColor);
		
		canvas.drawBitmap(game.collectionBitmaps.noGainIcon,this.iconPos[0]-game.collectionBitmaps.noGainIcon.getWidth()/2,
				this.iconPos[1]-game.collectionBitmaps.noGainIcon.getHeight()/2,  game.paint);}
		
			// The star count is drawn for locked and unlocked items alike.
			game.utils.drawTextCentered(String.valueOf(this.starCounts[selectedStage]),
			this.starCountPos[0], this.starCountPos[1], starTextSize , canvas,
			game.paint);

	
		if (dialogScaled) {
			canvas.restore();
			dialogScaled = false;
		}
		
		}
	return;
	}
        else
           
          if (introMode){ 
            canvas.drawColor(0x9F000000);
            canvas .drawBitmap(game.loadingImages.loadIcon,bgPos[0],bgPos[1],game.paint);
        } 
       
	}
	
	
}
