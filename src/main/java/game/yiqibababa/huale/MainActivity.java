/*
 * Hosts the game on Android. onCreate builds a fullscreen GameView sized from the default display
 * and makes it the content view, then starts Facade, a start interstitial ad and Flurry. Every
 * lifecycle callback forwards to the matching Facade.Instance() method. onStop and onRestart
 * mirror each other: both pick music tracks from the static GameView.screenState,
 * GameView.musicEnabled, GameScene.gameType, GameScene.menuOpen and the challenge screen's bonus
 * state. onStop pauses the chosen tracks and onRestart starts them, so the selection logic must
 * stay identical in both.
 */
package game.yiqibababa.huale;

import app.draw.SoundManager;
import app.engine.GameScene;
import yc.ads.AdDisplay;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import com.davidlee.flurryanalytics.FlurryHelper;
import com.flurry.android.FlurryAgent;
import com.h.a.z.u.Facade;
import com.h.a.z.u.free.IFreeResultListener;

public class MainActivity extends Activity{
	/**
	 * Set in onCreate and null before that runs; being static, it is readable from any class
	 * without a Context.
	 */
	public static AudioManager audioManager;
	
	/**
	 * Assigned in onCreate; onPause null-checks it, but onStop and onRestart dereference it and
	 * its challengeScreen directly when screenState is 4.
	 */
	GameView gameView;
	
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires requestWindowFeature to run before setContentView, so this call must
        // stay ahead of the setContentView call below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);                   // default is full screen, no title bar

        Display display = getWindowManager().getDefaultDisplay();           // obtain device dimensions
        gameView = new GameView(this, this, display);                     // create GameView
        setContentView(gameView);                                           // start GameView
        // While this activity is in front, the hardware volume keys adjust the music stream rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        Facade.Instance().onCreate(this);
        AdDisplay.showStartInterstitial();
        FlurryHelper.flurryInit(this);
    }
    
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();    	
        Facade.Instance().onDestroy();   
    }

	@Override
	protected void onPause() {
		super.onPause();
		// Only screen state 4 does extra work here. pauseGame runs only when gameView and both of
		// its screens are non-null; every other state goes straight to Facade.onPause.
		switch ( GameView.screenState )
		{
			case 4:
			{
				if ( gameView != null && gameView.challengeScreen != null  && gameView.levelScreen != null )
				{
					gameView.challengeScreen.pauseGame();
				}				
			}break;
		}

		Facade.Instance().onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// No result listener is supplied; the cast gives the null argument the listener type.
		Facade.Instance().onResume((IFreeResultListener) null);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Facade.Instance().onStart();
		
		// flurry start
		FlurryAgent.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();	
		Facade.Instance().onStop();
		System.out.println("游戏暂停-------------------------");
		// Paired with setActive(true) in onRestart, which brackets the stopped period.
		GameView.setActive(false);
		switch ( GameView.screenState )
		{
		// States 2 and 6 share titleMusic; any other state except 4 pauses nothing.
		case 2:
		case 6:
			if ( GameView.musicEnabled ) { if ( SoundManager.titleMusic!=null ) { SoundManager.titleMusic.pause(); } }
			break;
		
		case 4:
		{
			if ( GameView.musicEnabled )
			{
				// Game types 1, 2 and 3 use forestMusic, gardenMusic and cemeteryMusic as
				// background. When isNoBonusActive is false, propMusic is paused instead of the
				// background track. timerWarningMusic is paused in both cases. Nothing is paused
				// while the menu is open, and any other gameType value pauses nothing.
				switch ( GameScene.gameType )
				{
					case 1:
					{
						if ( !GameScene.menuOpen )
						{
							if ( gameView.challengeScreen.isNoBonusActive() )
							{
								if ( SoundManager.forestMusic != null ) { SoundManager.forestMusic.pause(); }
							} 
							else
							{
								if ( SoundManager.propMusic != null ) { SoundManager.propMusic.pause(); }
							}
							if ( SoundManager.timerWarningMusic != null ) { SoundManager.timerWarningMusic.pause(); }
						}
					}break;
					
					case 2:
					{
						if ( !GameScene.menuOpen )
						{
							if ( gameView.challengeScreen.isNoBonusActive() )
							{
								if ( SoundManager.gardenMusic != null ) { SoundManager.gardenMusic.pause(); }
							} 
							else
							{
								if ( SoundManager.propMusic != null ) { SoundManager.propMusic.pause(); }
							}
							if ( SoundManager.timerWarningMusic != null ) { SoundManager.timerWarningMusic.pause(); }
						}
					}break;
					
					case 3:
					{
						if ( !GameScene.menuOpen )
						{
							if ( gameView.challengeScreen.isNoBonusActive() )
							{
								if ( SoundManager.cemeteryMusic != null ) { SoundManager.cemeteryMusic.pause(); }
							} 
							else
							{
								if ( SoundManager.propMusic != null ) { SoundManager.propMusic.pause(); }
							}
							if ( SoundManager.timerWarningMusic != null ) { SoundManager.timerWarningMusic.pause(); }
						}
					}break;
				}	
			}
		}break;
		}
		
		// flurry end
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();	
		System.out.println("游戏重新开始-------------------------");
		GameView.setActive(true);
		// Uses the same keys as onStop and calls start instead of pause. For example, with
		// gameType 2, no bonus active and the menu closed, gardenMusic and timerWarningMusic
		// restart.
		switch ( GameView.screenState )
		{
		case 2:
		case 6:
			if ( GameView.musicEnabled ) { if ( SoundManager.titleMusic!=null ) { SoundManager.titleMusic.start(); } }
			break;
		
		case 4:
		{
			if ( GameView.musicEnabled )
			{
				switch ( GameScene.gameType )
				{
					case 1:
					{
						if ( !GameScene.menuOpen )
						{
							if ( gameView.challengeScreen.isNoBonusActive() )
							{
								if ( SoundManager.forestMusic != null ) { SoundManager.forestMusic.start(); }
							} 
							else
							{
								if ( SoundManager.propMusic != null ) { SoundManager.propMusic.start(); }
							}
							if ( SoundManager.timerWarningMusic != null ) { SoundManager.timerWarningMusic.start(); }
						}
						else
						{
							// When the menu is open, no track restarts and the state is recorded
							// in GameScene.menuPaused instead. If musicEnabled is false, this flag
							// is not set at all.
							GameScene.menuPaused = true;
						}
					}break;
					
					case 2:
					{
						if ( !GameScene.menuOpen )
						{
							if ( gameView.challengeScreen.isNoBonusActive() )
							{
								if ( SoundManager.gardenMusic != null ) { SoundManager.gardenMusic.start(); }
							} 
							else
							{
								if ( SoundManager.propMusic != null ) { SoundManager.propMusic.start(); }
							}
							if ( SoundManager.timerWarningMusic != null ) { SoundManager.timerWarningMusic.start(); }
						}
						else
						{
							GameScene.menuPaused = true;
						}
					}break;
					
					case 3:
					{
						if ( !GameScene.menuOpen )
						{
							if ( gameView.challengeScreen.isNoBonusActive() )
							{
								if ( SoundManager.cemeteryMusic != null ) { SoundManager.cemeteryMusic.start(); }
							} 
							else
							{
								if ( SoundManager.propMusic != null ) { SoundManager.propMusic.start(); }
							}
							if ( SoundManager.timerWarningMusic != null ) { SoundManager.timerWarningMusic.start(); }
						}
						else
						{
							GameScene.menuPaused = true;
						}
					}break;
				}	
			}
		}break;
		}
	}
	
}
