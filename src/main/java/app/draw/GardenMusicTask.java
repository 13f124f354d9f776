package app.draw;

import android.media.MediaPlayer;

import com.freecasualgame.funnypotatofarm2016.R;

/**
 * Restarts the looping garden track from the beginning on every run, stopping whichever player the
 * field held before.
 */
final class GardenMusicTask implements Runnable {
	
	@Override
	public final void run() {
		
		if (SoundManager.gardenMusic == null) {
			//mediaplayer初始化起来了,接着开始使用
			SoundManager.gardenMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.kingdomgarden);
			SoundManager.gardenMusic.setLooping(true);
			SoundManager.gardenMusic.start();
			SoundManager.gardenMusic.setVolume(0.8f,0.8f);
			
		} else {

			// The old player is stopped and released before a new one is created for the same
			// resource.
			SoundManager.gardenMusic.stop();
			SoundManager.gardenMusic.release();
			SoundManager.gardenMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.kingdomgarden);
			SoundManager.gardenMusic.setLooping(true);
			SoundManager.gardenMusic.start();
			SoundManager.gardenMusic.setVolume(0.8f,0.8f);
		}
	}
}
