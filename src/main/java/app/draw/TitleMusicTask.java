/*
 * Plays the titlemusic resource on loop at volume 0.8 in the static SoundManager.titleMusic
 * player; SoundManager.playSound(100) starts it on a new thread.
 */
package app.draw;

import android.media.MediaPlayer;

import com.sdk.pay.lib.ui.R;

final class TitleMusicTask implements Runnable {
	
	@Override
	public final void run() {
		
		// The null branch runs when no player has been created in this field yet; otherwise the
		// field holds the last player created.
		if (SoundManager.titleMusic == null) {
			//mediaplayer初始化起来了,接着开始使用
			SoundManager.titleMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.titlemusic);
			SoundManager.titleMusic.setLooping(true);
			SoundManager.titleMusic.start();
			SoundManager.titleMusic.setVolume(0.8f,0.8f);
		} else {
			// The stopped player is released, and a fresh one is created each time.
			SoundManager.titleMusic.stop();
			SoundManager.titleMusic.release();
			SoundManager.titleMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.titlemusic);
			SoundManager.titleMusic.setLooping(true);
			SoundManager.titleMusic.start();
			SoundManager.titleMusic.setVolume(0.8f,0.8f);
			
		}
	}
	
}
