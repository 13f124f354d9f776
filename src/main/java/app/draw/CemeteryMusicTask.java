/*
 * Plays the moonlightcemetery resource on loop at full volume 1.0 in the static
 * SoundManager.cemeteryMusic player; SoundManager.playSound(103) starts it on a new thread.
 */
package app.draw;

import android.media.MediaPlayer;

import com.freecasualgame.funnypotatofarm2016.R;

final class CemeteryMusicTask implements Runnable {
	
	@Override
	public final void run() {
		
		if (SoundManager.cemeteryMusic == null) {
			//mediaplayer初始化起来了,接着开始使用
			SoundManager.cemeteryMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.moonlightcemetery);
			SoundManager.cemeteryMusic.setLooping(true);
			SoundManager.cemeteryMusic.start();
			SoundManager.cemeteryMusic.setVolume(1.0f,1.0f);
			
		} else {

			// A second call restarts the track: the old player is stopped and released first, so
			// repeated calls replace the player instead of stacking new ones.
			SoundManager.cemeteryMusic.stop();
			SoundManager.cemeteryMusic.release();
			SoundManager.cemeteryMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.moonlightcemetery);
			SoundManager.cemeteryMusic.setLooping(true);
			SoundManager.cemeteryMusic.start();
			SoundManager.cemeteryMusic.setVolume(1.0f,1.0f);
		}
	}
}
