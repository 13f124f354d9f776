/*
 * Starts, or restarts from the beginning, a looping track at volume 0.8 in the shared static
 * SoundManager.buttonMusic player; SoundManager.playSound(105) runs it on a new thread.
 */
package app.draw;

import android.media.MediaPlayer;

import com.sdk.pay.lib.ui.R;

final class ButtonMusicTask implements Runnable {
	
	@Override
	public final void run() {
		
		if (SoundManager.buttonMusic == null) {
			//mediaplayer初始化起来了,接着开始使用
			SoundManager.buttonMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.buttonmusic);
			SoundManager.buttonMusic.setLooping(true);
			SoundManager.buttonMusic.start();
			SoundManager.buttonMusic.setVolume(0.8f,0.8f);
			
		} else {
			// A stopped and released MediaPlayer cannot be started again, so the old one is
			// discarded and a new one is created in its place.
			SoundManager.buttonMusic.stop();
			SoundManager.buttonMusic.release();
			SoundManager.buttonMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.buttonmusic);
			SoundManager.buttonMusic.setLooping(true);
			SoundManager.buttonMusic.start();
			SoundManager.buttonMusic.setVolume(0.8f,0.8f);
			
		}
	}
	
}
