/*
 * Plays the timer_warning resource on loop at volume 0.8 in the static
 * SoundManager.timerWarningMusic player; SoundManager.playSound(104) starts it on a new thread,
 * and it keeps looping until the field's player is replaced.
 */
package app.draw;

import android.media.MediaPlayer;

import com.freecasualgame.funnypotatofarm2016.R;

final class TimerWarningMusicTask implements Runnable {
	
	@Override
	public final void run() {
		
		if (SoundManager.timerWarningMusic == null) {
			//mediaplayer初始化起来了,接着开始使用
			SoundManager.timerWarningMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.timer_warning);
			SoundManager.timerWarningMusic.setLooping(true);
			SoundManager.timerWarningMusic.start();
			SoundManager.timerWarningMusic.setVolume(0.8f,0.8f);
		} else {
			// A stopped MediaPlayer would need preparing again before it could restart, so the old
			// one is released and a freshly created player takes its place.
			SoundManager.timerWarningMusic.stop();
			SoundManager.timerWarningMusic.release();
			SoundManager.timerWarningMusic = MediaPlayer.create(SoundManager.activity.context,R.raw.timer_warning);
			SoundManager.timerWarningMusic.setLooping(true);
			SoundManager.timerWarningMusic.start();
			SoundManager.timerWarningMusic.setVolume(0.8f,0.8f);
		}
	}
}
