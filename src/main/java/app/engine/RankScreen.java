/*
 * Ranking board popup. It loads rankNum entries (value, name and score text) from SharedPrefs
 * using the keys in the matching GradeTable rows, and lays each column out in rows 106 pixels
 * apart. Draw clips the rows to a window and runs an opening or closing scale-and-fade animation.
 * The close ends with the follow-up picked by mode. During a drag inside the window, onTouch
 * starts a ScrollTask timer that writes scrollOffset every 10 ms. applyScroll then moves all rows
 * by that offset within fixed bounds. Touches are ignored while an animation runs.
 */
package app.engine;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import app.data.GradeTable;
import app.data.SharedPrefs;
import game.yiqibababa.huale.GameView;

import java.util.Timer;

public final class RankScreen
{
	GameView game;
	
	/**
	 * Selects what happens once the closing animation ends: 1 notifies the start screen, 2
	 * releases the rank images and this screen and hands input back to the result board.
	 */
	public int mode;
	
	
	
		/**
		 * Number of stored entries, read once in initLayout; it sizes every per-row array and
		 * loop.
		 */
		int rankNum; 
		int[] rankValues; 
		float[][] rankPositions;  	
		String[] rankNames; 
		float[][] namePositions;  	
		String[] scoreTexts; 
		float[][] scorePositions;  	
	  float[] titlePos;
	  
	  /**
	   * A tap that both starts and ends outside this box closes the board.
	   */
	  RectF touchArea;
	  boolean touchedOutside;
	 
	  float[] footerPos;
	  
	 
	  /**
	   * Window the rows are clipped to. A drag must start inside it to scroll, and ScrollTask
	   * updates the offset only while the finger stays inside.
	   */
	  RectF clipRect;       
	  /**
	   * Row background positions that move with scrolling; limitPositions keeps the unscrolled
	   * slots used as scroll bounds.
	   */
	  float[][] cellPositions;     
	  float[][] limitPositions;     
	  
	  
	  
	  float touchX, touchY;
	  
	  boolean scrolling;
	  boolean pendingScroll;
	  /**
	   * Vertical movement since the previous ScrollTask run; the timer thread writes it and
	   * applyScroll reads it.
	   */
	  float scrollOffset;
	  float lastTouchY;
	  Timer scrollTimer;

	  
	  
	  
	  /**
	   * Canvas scale used only while animating, applied about the layout centre.
	   */
	  float scale;
	  int alpha;          
	  boolean fadingIn;
	  boolean scalingIn; 
	  boolean animating;
	  int frameCount;
	  final float minScale = 0.9f;
	  final float closeScale = 0.8f;
	  final float maxScale = 1.1f;
	  final float scaleGrow = 1.035f;
	  final float scaleShrink = 0.98f;
	  final float  scaleDecay = 0.98f;
	  final int initialAlpha = 0;
	  /**
	   * Opening adds 22 alpha per frame and closing removes 43, each clamped to 0..255. Example: a
	   * close from 255 reaches 40 after 5 frames and 0 on the 6th.
	   */
	  int alphaStep = 22;
	  int alphaFadeStep = 43;

	  
	  
		/**
		 * Scrolling is allowed only when there are at least six rows.
		 */
		final int minRankCount = 6;
		final float rankXStart = 150;    
		final float rankYStart = 245;        			
		final float rankTextSize = 25;
		final int shadowColor = 0xff000000;
		final float nameXStart = 150; 
		final float nameYStart = 275;
		final float nameTextSize = 30;
		final int nameColor = 0xff000000;
		final float scoreXStart = 465;
		final float scoreYStart = 245;
		final float scoreTextSize = 25;        
		final int scoreColor = 0xff000000;
		final float cellXStart = 45;     
		final float cellYStart = 230;       
		final float cellSpacing = 106;     
		final int maxCells = 10;
		final int cellCount = 10;
		

	  
	
	
	public RankScreen(GameView v, int m)
	{
		game = v;
		mode = m;
		initLayout();
	}
	

	/**
	 * Opening starts at scale 0.9 with alpha 0, grows by 1.035 per frame to 1.1 in 6 frames, then
	 * shrinks by 0.98 to 1.0 in 5 more. Closing starts at 0.9 with alpha 255 and shrinks by 0.98
	 * to 0.8 in 6 frames.
	 */
	private void startTransition(boolean fadeIn)
	{
		scale = 0.9f;    
		animating = true; 
		scalingIn = true;
		frameCount = 0;
		fadingIn = fadeIn;
		if (fadingIn) {
			alpha = 0;           
			scalingIn = true;      
		} else {
			scalingIn = false;   
			alpha = 255;              
		}
	}
	
	/**
	 * Each column's y starts at its own base and adds 106 per row. For example, score row 2 sits
	 * at 245 + 2 × 106 = 457.
	 */
	private void initLayout()
	{
		rankNum = SharedPrefs.loadInt(game.activity, "rankNum");
		rankValues = new int[rankNum];
		for(int i=0;i< rankNum;i++)
		{
			rankValues[i] = SharedPrefs.loadInt(game.activity, GradeTable.gradeTable[i][0]);
		}
		
		
		rankPositions = new float[rankNum][2];
		for(int i=0;i< rankNum;i++)
		{
			if(i == 0)
			{
				rankPositions[i][0] = rankXStart;
				rankPositions[i][1] = rankYStart;
			}else
			{
				rankPositions[i][0] = rankPositions[i-1][0];
				rankPositions[i][1] = rankPositions[i-1][1]+cellSpacing;
			}
		}
		
		rankNames = new String[rankNum];
		for(int i=0;i< rankNum;i++)
		{
			rankNames[i] = SharedPrefs.loadString(game.activity, GradeTable.gradeTable[i][1]);
		}
		
		namePositions = new float[rankNum][2];
		for(int i=0;i< rankNum;i++)
		{
			if(i == 0)
			{
				namePositions[i][0] = nameXStart;
				namePositions[i][1] = nameYStart;
			}else
			{
				namePositions[i][0] = namePositions[i-1][0];
				namePositions[i][1] = namePositions[i-1][1]+cellSpacing;
			}
		}
		
		scoreTexts = new String[rankNum];
		for(int i=0;i< rankNum;i++)
		{
			scoreTexts[i] = SharedPrefs.loadString(game.activity, GradeTable.gradeTable[i][2]);
		}
		
		scorePositions = new float[rankNum][2];
		for(int i=0;i< rankNum;i++)
		{
			if(i == 0)
			{
				scorePositions[i][0] = scoreXStart;
				scorePositions[i][1] = scoreYStart;
			}else
			{
				scorePositions[i][0] = scorePositions[i-1][0];
				scorePositions[i][1] = scorePositions[i-1][1]+cellSpacing;
			}
		}
		
		titlePos = new float[2];
		titlePos[0] = 25;
		titlePos[1] = 111;
		
		touchArea = new RectF(25, 145, 515, 840);
		touchedOutside = false;
		
		footerPos = new float[2];
		footerPos[0] = 22;
		footerPos[1] = 660;
		
		
		// Ten fixed slots from y 230 in 106-pixel steps. The fifth slot, at 230 + 4 × 106 = 654,
		// is the highest point the last row may scroll up to.
		float[][] fixedPos = new float[maxCells][2];
		for (int i = 0; i < maxCells; i++) {
			if (i == 0) {
				fixedPos[i][0] = cellXStart;
				fixedPos[i][1] = cellYStart;
			} else {
				fixedPos[i][0] = fixedPos[i - 1][0];
				fixedPos[i][1] = fixedPos[i - 1][1] + cellSpacing;
			}
		}
		
	    clipRect = new RectF(45, 232, 495, 835);
	    
	    // A separate copy, so scrolling cellPositions leaves the fixed slots in limitPositions
	    // unchanged.
	    float[][] workingClone = new float[maxCells][2];
	    for (int i = 0; i < maxCells; i++) {
	    	workingClone[i][0] = fixedPos[i][0];
	    	workingClone[i][1] = fixedPos[i][1];
	    }
	    limitPositions = fixedPos;
		  
		  cellPositions = workingClone;

	    scrolling = false;
	    pendingScroll = false;
	    scrollOffset = 0;
	    animating = false;
	    // Starts the opening animation; onTouch returns early until it ends.
	    startTransition(true);
	}
	
	/**
	 * Applies the whole offset or none of it. A move that would push the first row below 230 or
	 * lift the last row above 654 is dropped. Example with 7 rows: the last row starts at 230 + 6
	 * × 106 = 866, so the list can rise at most 212 pixels. The offset stays in place until
	 * ScrollTask replaces it, and it becomes 0 once the finger stops.
	 */
	public final void applyScroll() {
	    if (!scrolling) return;
	    float maxOffset = scrollOffset;
	    float topLimit = limitPositions[0][1];
	    if (cellPositions[0][1] + maxOffset > topLimit) return;
	    // the last row may not rise above the fifth fixed row
	    float bottomLimit = limitPositions[4][1];
	    if (cellPositions[rankNum - 1][1] + maxOffset < bottomLimit) return;
	    for (int i = 0; i < rankNum; i++) {
	    	cellPositions[i][1] += maxOffset;
	    }
	    for (int i = 0; i < rankNum; i++) {
	    	rankPositions[i][1] += maxOffset;
	      }
	    for (int i = 0; i < rankNum; i++) {
	    	namePositions[i][1] += maxOffset;
	      }
	    for (int i = 0; i < rankNum; i++) {
	    	scorePositions[i][1]+= maxOffset;
	      }  
	  }


	/**
	 * Draws the dimmed backdrop, the board, the clipped rows and the footer, then advances the
	 * open or close animation by one frame.
	 */
	public final void draw(Canvas g)
	  {
		
	    g.drawColor(0x9f000000);
	    if (animating) {
	    	game.paint.setAlpha(alpha);
	      g.save();
	      // Scales about (270, 480), the centre of the 540×960 layout, so the board grows and
	      // shrinks in place.
	      g.scale(scale, scale, 270.0F, 480.0F);
	    }
	    
	    g.drawBitmap(game.rankImages.rankBack, titlePos[0], titlePos[1], game.paint);

	    // REPLACE sets the row window as the clip so rows scrolled outside it are cut off. The
	    // later full-screen REPLACE restores the whole canvas for the footer.
	    g.clipRect(clipRect,Region.Op.REPLACE);
	    {

	        for(int i=0;i<rankNum;i++)
	        {
	        	g.drawBitmap(game.rankImages.rankLines[i], cellPositions[i][0], cellPositions[i][1], game.paint);
	        }
	    	
	    	game.paint.setFakeBoldText(true);
	        for(int i=0;i<rankNum;i++)
	        {
	        	game.utils.drawText(
	        	          String.valueOf(rankValues[i]),rankPositions[i][0],rankPositions[i][1],rankTextSize,g,game.paint);
	        }
	        game.paint.setFakeBoldText(true);
	        for(int i=0;i<rankNum;i++)
	        {
	        	
	        	game.utils.drawText(
	        	          String.valueOf(rankNames[i]),namePositions[i][0],namePositions[i][1],nameTextSize,g,game.paint);
	        	
	        }
	        
	        game.paint.setFakeBoldText(false);
	        for(int i=0;i<rankNum;i++)
	        {
	        	game.utils.drawTextRight(
	        			String.valueOf(scoreTexts[i]),scorePositions[i][0],scorePositions[i][1],scoreTextSize,g,game.paint);
	        }
	        
	        
	    }
	  
	    g.clipRect(0,0,540,960,Region.Op.REPLACE);
	    g.drawBitmap(game.rankImages.bottomShadow, footerPos[0], footerPos[1], game.paint);
	   

	    if (animating) {
	      g.restore();
	      game.paint.setAlpha(255);
	    }

	    // frameCount is never negative and is reset to 0 below, so this test passes and the
	    // animation steps on every drawn frame.
	    if ((animating) && (frameCount++ >= 0)) {
	      if (scalingIn)
	      {
	    	  if(alpha+alphaStep<255)
	    	  {
	    		  alpha+=alphaStep;
	    	  }else
	    	  {
	    		  alpha = 255;
	    	  }
	    	  System.out.println("mmmmmmmmmmm"+alpha);
	        // Growth phase: when 1.1 is reached, the next frames switch to the shrink branch
	        // below.
	        scale *= scaleGrow;
	        if (scale >= maxScale) {
	          scale = maxScale;
	          scalingIn = false;
	        }
	      } 
	      else
	      {
	    	  System.out.println("-------"+scale);
	        // Second half of opening: alpha keeps rising while the scale settles back to 1.0,
	        // where the animation stops.
	        if (fadingIn) {
	        	if(alpha+alphaStep<255)
	      	  {
	        		alpha+=alphaStep;
	      	  }else
	      	  {
	      		alpha = 255;
	      	  }
	        	  System.out.println("mmmmmmmmmmm"+alpha);
	          scale *= scaleShrink;
	          if (scale <= 1.0F) {
	            scale = 1.0F;
	            animating = false;
	          }
	        } else {
	        	// Closing: alpha drops toward 0 while the scale decays toward 0.8, where the mode
	        	// action runs.
	        	if(alpha-alphaFadeStep>0)
	      	  {
	        		alpha-=alphaFadeStep;
	      	  }else
	      	  {
	      		alpha=0;
	      	  }
	        	System.out.println("VVVVVVVVVVVVVVv"+alpha);
	          scale *= scaleDecay;
	          if (scale <= closeScale) {
	            scale = closeScale;
	            animating = false;
	            
	            // Runs once, on the frame the close reaches 0.8.
	            switch(mode)
					    	{
					    	case 1:
					    		game.startScreen.closeRank();
					    		break;
					    		
					    	case 2:
					    		{
					    			GameScreen board = game.resultBoard;
					    			if (board.app.rankImages != null) {
					    				board.app.rankImages.recycle();
					    				board.app.rankImages = null;
					    			}
					    			if (board.app.rankScreen != null) {
					    				board.app.rankScreen = null;
					    			}
					    			board.showMenu = false;
					    			board.ready = true;
					    			break;
					    		}
					    		
					    	default:
					    		break;
					    	}
	          }
	        }
	      }
	      frameCount = 0;
	    }
	    
	    
	 }

	/**
	 * fx and fy are the touch point already in layout coordinates; only the action is read from
	 * the event.
	 */
	public final void onTouch(MotionEvent e, float fx, float fy) {
		if (animating) {
			return;
		}
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = fx;
			touchY = fy;
			// Remembers a press outside the board; the close fires only if the release is also
			// outside.
			if (!touchArea.contains(touchX, touchY)) {
				touchedOutside = true;
			}

			// Needs at least six rows and a press inside the row window. The first MOVE after it
			// then starts the timer.
			if ((rankNum >= minRankCount)
					&& (scrolling == false)) {
				if (clipRect.contains(touchX, touchY)) {
					scrolling = true;
					pendingScroll = true;
					lastTouchY = touchY;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			touchX = fx;
			touchY = fy;
			if ((scrolling) && (pendingScroll)) {
				// One timer per drag: clearing pendingScroll means later moves only update touchX
				// and touchY, which the task reads every 10 ms.
				scrollTimer = new Timer();
				scrollTimer.schedule(new ScrollTask(this), 0L, 10);
				pendingScroll = false;
			}
			break;

		case MotionEvent.ACTION_UP:
			if (touchedOutside) {
				if (!touchArea.contains(fx, fy)) {
					startTransition(false);
				}
				touchedOutside = false;
			}
			// Release cancels the timer and zeroes scrollOffset so applyScroll stops shifting the
			// rows.
			if (scrolling) {
				if (scrollTimer != null) {
					scrollTimer.cancel();
					scrollTimer = null;
				}
				scrolling = false;
				scrollOffset = 0;
			}
			break;
		}
	}

}
