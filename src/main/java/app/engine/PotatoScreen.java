/*
 * Tutorial screen for the potato-pulling game. It holds tip and result texts, fixed layout
 * coordinates, three potato sprites and eight particle bursts, and paints them in one layered
 * pass. The public start and show methods only reset positions, alphas and flags, which draw reads
 * each frame. Draw itself writes only paint settings and puts paint alpha back to 255 after each
 * faded layer. The screen must be built after the view's teach images are loaded, because the skip
 * rectangle takes its size from the skip bitmap.
 */
package app.engine;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.game.sprite.NpcSprite;
import app.game.sprite.ParticleBurst;
import yc.ads.TextDrawer;
import game.yiqibababa.huale.GameView;

public final class PotatoScreen
{
	public GameView game;

	   public static boolean sfxEnabled;
	   public NpcSprite[] potatoes;
	   public ParticleBurst[] bubbles;
	   /**
	    * Indexed by showTip, so valid indexes are 0 to 7; any other index throws
	    * ArrayIndexOutOfBoundsException.
	    */
	   final String[] tipMessages = {
	    	"Wait for the mature potato","Mature potato's leaves will shine","Pull out potatoes by fingers","You pulled out a potato","Let's try again","Great!",
			"Consecutive pulling out mature potatoes to collect combo","Keep the combo state will help you when no more time remained" 
			};
	   
	   /**
	    * Indexed by showMessage with 0, 1 or 2; draw centres the chosen text at messageFinalPos.
	    */
	   final String[] resultMessages  = {
			   	" Too early!","Great!","Too late!"
								};
	   public float[][] spawnPoints;
	   public boolean overlayShown;
	   public int counter;
	   public int comboLevel;
	   public int levelIndex;
	   public boolean hintVisible;
	   public boolean busy;
	   public float[] iconPos;
	   public boolean pullFadeIn;
	   public int messageAlpha;
	   public boolean hintFadingOut;
	   public boolean showingIcon;
	   public boolean iconShowing;
	   public int comboCount;
	   public boolean pulling;
	   public boolean potatoActive;
	   public float[] iconEnd;
	   public boolean comboActive;
	   public boolean armFlag;
	   public float[] messageMid;
	   public float[] messageEnd;
	   float[] panelPos;
	   public int fadeTimer;
	   public float[] messagePos;
	   public float[] messageMidPos;
	   public int hintCounter;
	   boolean tipShown;
	   public boolean messageActive;
	   public float[] messageLowPos;
	   float[] messageEndPos;
	   float[] tipEnd;
	   public int pullAlpha;
	   public boolean panelReady;
	   public boolean armDone;
	   public float[][] tipTargets;
	   float[][] armTargets;
	   public boolean spawnRequested;
	   public float[] tipEndPos;
	   public float[][] armTargets2;
	   public float[] tipPos;
	   public float[] messageFinalPos;
	   public float[] armPos2;

	   public RectF panelRect;

	   final int textSize = 36;
	   int textColor = 0xff000000;
	   /**
	    * Serves as both the paint text size and the line height passed to drawWrappedText.
	    */
	   final float textHeight = 24.0F;

	   float[] tipStart;
	   public float[] tipMid;
	   float[] messageStart;
	   float[] iconStart;

	   public int hideTimer;
	   public int iconAlpha;
	   public int iconTimer;
	   public int iconAlphaStep;

	
	
	public int pullTimer;
	public int pullTicks;
	final int pullLimit = 50;
	final int bubbleCount = 8;
	/**
	 * Sets the length of bubbles, so it decides how many bursts draw paints.
	 */
	final int bubbleTotal = 8;
	final int maxTime = 100;
	/**
	 * Number of potato sprites, matching the three columns in spawnPoints.
	 */
	final int pullCount = 3;
	final int maxPulls = 4;
	String messageText;
	final int hintLimit = 3;
	String tipText;
	final int startPull = 0;
	float[][] handPoints;
	public float[] centerPos;
	final int startCombo = 0;
	final int comboLimit = 3;
	final int startLevel = 0;
	final int levelLimit = 50;
	final int stageLimit = 3;
	final int stageStart = 0;
	final int stepSize = 1;
	final float speedFactor = 2.0F;
	final int speedLimit = 100;
	final float delayFactor = 0.2F;
	final float iconSize = 30F;
	final int iconColor = 0xff000000;
	final float fadeFactor = 0.2F;
	public boolean armReady;
	public int armStep;
	public boolean armLocked;
	
	
	   
	
	/**
	 * Stores the view before initialize runs, because initialize reads its teach images and hands
	 * the view to every sprite and burst.
	 */
	public PotatoScreen(GameView vt){
		game = vt;
		initialize();
	}
	
	/**
	 * Builds every position array and sprite from fixed layout coordinates and clears the
	 * animation flags. The skip rectangle starts at (45, 748) and takes its width and height from
	 * the skip bitmap.
	 */
	private void initialize()
	{
		overlayShown = false;
	   panelReady = false;

	   panelPos = new float[2];
	   panelPos[0] = 45;
	   panelPos[1] = 748;
	   panelRect = new RectF(panelPos[0],panelPos[1],
			   panelPos[0]+game.teachImages.skip.getWidth(),
			   panelPos[1]+game.teachImages.skip.getHeight()
			   );

	   // Top-left corners of the two button-text images that draw paints around the potatoes.
	   handPoints =new float[2][2];
	   handPoints[0][0] = 225;handPoints[0][1] = 612;
	   handPoints[1][0] = 202;handPoints[1][1] = 618;
	   
	    spawnPoints = new float[][]{
	            {127.0F, 177.0F},
	            {270.0F, 177.0F},
	            {412.0F, 177.0F}
	        };

	    bubbles = new ParticleBurst[bubbleTotal];
	    for(int i=0;i<bubbles.length;i++)
	    {
	    	bubbles[i] = new ParticleBurst(game);
	    }
	    
		centerPos = new float[]{270,645};
		potatoes = new NpcSprite[pullCount];
	    for(int i=0;i<potatoes.length;i++)
	    {
	    	// Each sprite receives its slot index, 0 to 2.
	    	potatoes[i] = new NpcSprite(game,i); 
	    }
	    
		spawnRequested = false;
	    potatoActive = false;

	    showingIcon = false;
	    
		// The hand icon begins at y 553 and can slide up to 472; startSlide spreads the icon's
		// fade over half of this 81-pixel span.
		iconStart = new float[]{256,553};
		iconPos = new float[]{256,553};
		iconEnd = new float[]{256,472};
		iconShowing = false;
	    
	    
	    tipShown = false;
	    tipStart = new float[]{61,349};
	    tipMid= new float[]{61,340};
	    tipEnd= new float[]{270,385};
		

		// tipPos and tipEndPos begin as copies of tipStart and tipEnd; startPullAnim copies them
		// again so each replay starts from the same spots.
		tipEndPos = new float[2];	
		tipPos = new float[2];		
		armPos2 = new float[2];
		
		armTargets = new float[2][2];
		armTargets2 = new float[2][2];
		tipTargets = new float[2][2];
		
		armPos2[0] = 270; armPos2[1] = 376;
		
		 armTargets[0][0] = 270; armTargets[0][1] = 370;
		 armTargets[1][0] = 270; armTargets[1][1] = 405;
		 
		 armTargets2[0][0] = 270; armTargets2[0][1] = 361;
		 armTargets2[1][0] = 270; armTargets2[1][1] = 396;
		 
		 tipPos[0] = 61; tipPos[1] = 349; 
		 tipEndPos[0] = 270; tipEndPos[1] = 385; 
		 
		 tipTargets[0][0] = 270; tipTargets[0][1] = 370;
		 tipTargets[1][0] = 270; tipTargets[1][1] = 405;
		
		armReady = false;
		armDone = false;
		armFlag = false;
		armLocked = false;
	    
		pulling = false;

	    comboActive = false;
	    

	    messageActive = false;
	    messageStart = new float[]{190,676};
	    messagePos = new float[]{190,676};
	    messageMid= new float[]{181,676};
	    messageEnd= new float[]{172,676};
	    messageEndPos= new float[]{285,710};
	    messageMidPos= new float[]{276,710};
	    messageLowPos= new float[]{267,710};
	    messageFinalPos= new float[]{285,710};
	    
	    hintVisible = false;
	    busy = false; 
	    hintFadingOut = false;
	    armReady =true;
	    armStep = 0;
	}
	
	/**
	 * Rearms the tip panel to fade in from fully transparent. Setting pulling makes draw apply
	 * pullAlpha, which starts at 0, and the tip positions and targets are reset from their start
	 * values.
	 */
	public final void startPullAnim()
	{

		pulling = true;
		pullAlpha = 0;
		tipPos[0] = tipStart[0]; tipPos[1] = tipStart[1];
    	tipEndPos[0] = tipEnd[0]; tipEndPos[1] = tipEnd[1];
    	
    	// Copies single values rather than the row arrays, so later edits to tipTargets leave
    	// armTargets unchanged.
    	tipTargets[0][0]  = armTargets[0][0]; tipTargets[0][1]  = armTargets[0][1];
    	tipTargets[1][0]  = armTargets[1][0]; tipTargets[1][1]  = armTargets[1][1];
	}
	
	/**
	 * Shows result text s (0 too early, 1 great, 2 too late) starting transparent. Setting
	 * hintFadingOut makes draw apply messageAlpha, which starts at 0. The dialog and text return
	 * to their start positions.
	 */
	public final void showMessage(int s)
	{
		messageActive = true;
		messageText = resultMessages[s];
		
		hintFadingOut = true; 
		messageAlpha = 0;
	    messagePos[0] = messageStart[0];
	    messagePos[1] = messageStart[1];
	    
	    messageFinalPos[0] = messageEndPos[0];
	    messageFinalPos[1] = messageEndPos[1];
	}
	
	/**
	 * Paints back to front: background, skip button, tip dialog, result dialog, the first button
	 * text, visible potatoes, the second button text, bursts, hidden potatoes, hand icon, then the
	 * overlay. Each faded layer resets alpha to 255 so later images draw opaque.
	 */
	public final void draw(Canvas g)
	{
		if (game.teachImages.teachBack != null) {
			g.drawBitmap(game.teachImages.teachBack, 0, 0, game.paint);
		}

		if (game.teachImages.skip != null) {
			g.drawBitmap(game.teachImages.skip, panelPos[0], panelPos[1], game.paint);
		}

		if (tipShown) {
			// Alpha changes only during a pull fade; otherwise the tip draws at the paint's
			// current alpha.
			if (pullFadeIn || pulling) {
				game.paint.setAlpha(pullAlpha);
			}
			g.drawBitmap(game.teachImages.dialogs[0], tipPos[0], tipPos[1], game.paint);
			// Wrapping is left to drawWrappedText with a 400-wide box.
			 game.paint.setTextSize(textHeight);
			// The text's top follows tipEndPos, not tipPos, so the text and its dialog are placed
			// independently.
			int textTop = (int)tipEndPos[1];
			TextDrawer.drawWrappedText(g,game.paint,
					tipText,
					100, textTop,
					400,textHeight,textColor);
			game.paint.setAlpha(255);
		}
		
		
		   if ((messageActive))  {
			   if ((hintVisible) || (hintFadingOut)) {
				   game.paint.setAlpha(messageAlpha);
			   }
			   g.drawBitmap(game.teachImages.dialogs[1], messagePos[0], messagePos[1], game.paint);
				 
			   game.utils.drawTextCentered(messageText,
					   messageFinalPos[0], messageFinalPos[1], 30, g, game.paint);
			   
	      
	      
	      
	  	    game.paint.setAlpha(255);
	    }
		
		// Button-text images are optional; a null slot is skipped.
		if (null != game.teachImages.buttonTexts[0]) {
			g.drawBitmap(game.teachImages.buttonTexts[0], handPoints[0][0], handPoints[0][1], game.paint);
	    }
		
		
		// Two passes split the potatoes by their hidden flag. Visible ones go under the second
		// button image and the bursts; hidden ones are painted on top of the bursts.
		for(int i=0;i<potatoes.length;i++)
	    {
			if(potatoes[i].hidden == false)
			{
				potatoes[i].draw(g);
			}
	    }
		
		

		if (null != game.teachImages.buttonTexts[1]) {
			g.drawBitmap(game.teachImages.buttonTexts[1], handPoints[1][0], handPoints[1][1], game.paint);
	    }
		
	    
	    for(int i=0;i<bubbles.length;i++)
	    {
	    	bubbles[i].draw(g);
	    }
		for(int i=0;i<potatoes.length;i++)
	    {
			if(potatoes[i].hidden == true)
			{
				potatoes[i].draw(g);
			}
	    }
		
		// The hand icon uses iconAlpha, which startSlide sets to 255.
		if (showingIcon) {
			game.paint.setAlpha(iconAlpha);
			g.drawBitmap(game.teachImages.hand, iconPos[0], iconPos[1], game.paint);
			game.paint.setAlpha(255);
	    }
		
		   // The fade effect is drawn last so it covers every other layer.
		   if (overlayShown) {
				   game.fadeEffect.draw(g);
			   } 
	}
	
	/**
	 * Sets potatoActive and restarts hideTimer from 0.
	 */
	public final void startFade()
	{
		potatoActive = true;
		hideTimer = 0;
	}
	
	
	
	/**
	 * Sets the tip text; the dialog then appears on every later draw.
	 */
	public final void showTip(int s)
	{
		tipShown = true;
		tipText = tipMessages[s];
	}
	
	/**
	 * Example of the step: (553 − 472) / 2 = 40.5, and 255 / 40.5 ≈ 6.3, which the int cast
	 * truncates to 6.
	 */
	public final void startSlide()
	{
		showingIcon = true;
		iconTimer = 0;

		iconPos[0] = iconStart[0];
		iconPos[1] = iconStart[1];
		iconAlphaStep =(int) (255f/((iconStart[1]-iconEnd[1])/2));
		iconAlpha = 255;
	}
	
	/**
	 * Starts the shared fade-in and sets overlayShown so draw paints the effect above everything
	 * else.
	 */
	public final void showOverlay()
	{
		game.fadeEffect.startFadeIn();
		overlayShown = true;
	}
	/**
	 * Starts the fade-out; overlayShown stays true so draw keeps painting the effect while it
	 * runs.
	 */
	public final void hideOverlay()
	{
		game.fadeEffect.startFadeOut();
		overlayShown = true;
	}
	
	
}
