/*
 * Plays the useprop resource on loop at volume 0.8 in the static SoundManager.propMusic player;
 * SoundManager.playSound(106) starts it on a new thread.
 */
package app.draw;

import android.media.MediaPlayer;

import com.freecasualgame.funnypotatofarm2016.R;

final class PropMusicTask implements Runnable {
	
	@Override
	public final void run() {
		
		if (SoundManager.propMusic == null) {
			//mediaplayer初始化起来了,接着开始使用
			SoundManager.propMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.useprop);
			SoundManager.propMusic.setLooping(true);
			SoundManager.propMusic.start();
			SoundManager.propMusic.setVolume(0.8f,0.8f);
			
		} else {
			// Each call restarts the track from the start instead of resuming it, because the
			// previous player is released rather than reused.
			SoundManager.propMusic.stop();
			SoundManager.propMusic.release();
			SoundManager.propMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.useprop);
			SoundManager.propMusic.setLooping(true);
			SoundManager.propMusic.start();
			SoundManager.propMusic.setVolume(0.8f,0.8f);
			
		}
	}
	
}
