/*
 * Plays the magicalforest resource on loop at volume 0.8 in the static SoundManager.forestMusic
 * player; SoundManager.playSound(101) starts it on a new thread.
 */
package app.draw;

import android.media.MediaPlayer;

import com.freecasualgame.funnypotatofarm2016.R;

final class ForestMusicTask implements Runnable {
	
	@Override
	public final void run() {
		
		if (SoundManager.forestMusic == null) {
			//mediaplayer初始化起来了,接着开始使用
			SoundManager.forestMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.magicalforest);
			SoundManager.forestMusic.setLooping(true);
			SoundManager.forestMusic.start();
			SoundManager.forestMusic.setVolume(0.8f,0.8f);
			
		} else {

			// Stop and release must happen before the field is reassigned, because after that the
			// old player is no longer reachable and its resources could not be freed.
			SoundManager.forestMusic.stop();
			SoundManager.forestMusic.release();
			SoundManager.forestMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.magicalforest);
			SoundManager.forestMusic.setLooping(true);
			SoundManager.forestMusic.start();
			SoundManager.forestMusic.setVolume(0.8f,0.8f);
		}
	}
}
