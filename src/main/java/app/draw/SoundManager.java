/*
 * Holds all game audio in static state. The constructor records the GameView for its context and
 * loads fifty short samples into one SoundPool. playSound then chooses between that pool and a set
 * of looping MediaPlayer tracks. Numbers 1 to 50 play pool samples. Numbers 100 to 106 each start
 * a new thread running one of the music task runnables, which reads activity and replaces one of
 * the public MediaPlayer fields. A SoundManager must be constructed before any music number is
 * played, because the tasks dereference activity.
 */
package app.draw;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.freecasualgame.funnypotatofarm2016.R;

import game.yiqibababa.huale.GameView;

public final class SoundManager {

	/**
	 * Set by the constructor. The music tasks read its context field to create players, so it must
	 * be non-null before playSound uses any number from 100 upward.
	 */
	static GameView activity;

	/**
	 * False while the constructor is issuing load calls. While it is false, playSound sends every
	 * number to the music switch, where numbers below 100 match no case.
	 */
	public static boolean loaded = false;

	/**
	 * Created by each constructor call. playSound's sample branch returns early while it is still
	 * null.
	 */
	static SoundPool soundPool;
	// 音效

	public static MediaPlayer titleMusic, forestMusic, gardenMusic,cemeteryMusic, timerWarningMusic, buttonMusic,propMusic;

	// Constructor

	public SoundManager(GameView gameView) {
		loaded = false;
		activity = gameView;
		System.out.println("开始加载音乐------------------");

		// 音效
		soundPool = new SoundPool(20, // 最多20个音效同时播放
				AudioManager.STREAM_MUSIC, 0);
		// 第一个参数表示SoundPool对象最多能同时管理20个音频流
		// 第二个参数一般设为AudioManager.STREAM_MUSIC
		// 第三个参数，这个参数是声音品质

		soundPool.load(activity.context, R.raw.sound_button, 0);
		// The ids returned by load are discarded. playSound later passes its own number from 1 to
		// 50 as the id, so the mapping holds only while load hands out ids in the order of these
		// calls, starting with sound_button just above. Inserting or removing a call shifts every
		// later number.
		soundPool.load(activity.context, R.raw.saiziout, 0);
		soundPool.load(activity.context, R.raw.mfsmalltudu, 0);
		soundPool.load(activity.context, R.raw.kfsmalltudu, 0);
		soundPool.load(activity.context, R.raw.mcsmalltudu, 0);
		soundPool.load(activity.context, R.raw.oldtudu, 0);
		soundPool.load(activity.context, R.raw.oldwitch, 0);
		soundPool.load(activity.context, R.raw.oldfairly, 0);
		soundPool.load(activity.context, R.raw.growing, 0);
		soundPool.load(activity.context, R.raw.gathering, 0);
		soundPool.load(activity.context, R.raw.croping, 0);
		soundPool.load(activity.context, R.raw.reaping, 0);
		soundPool.load(activity.context, R.raw.harvesting, 0);
		soundPool.load(activity.context, R.raw.combo_break, 0);
		soundPool.load(activity.context, R.raw.start01, 0);
		soundPool.load(activity.context, R.raw.start02, 0);
		soundPool.load(activity.context, R.raw.start03, 0);
		soundPool.load(activity.context, R.raw.start04, 0);
		soundPool.load(activity.context, R.raw.timeout, 0);
		soundPool.load(activity.context, R.raw.timer, 0);// 第一个参数为Context
		// ，第二个参数为资源文件，第三个参数为优先级
		soundPool.load(activity.context, R.raw.sound_pop, 0);
		soundPool.load(activity.context, R.raw.mfbigtu_1, 0);
		soundPool.load(activity.context, R.raw.mfbigtu_2, 0);
		soundPool.load(activity.context, R.raw.mfbigtu_3, 0);
		soundPool.load(activity.context, R.raw.mfbigtu_4, 0);
		soundPool.load(activity.context, R.raw.kfbigtudu_1, 0);
		soundPool.load(activity.context, R.raw.kfbigtudu_2, 0);
		soundPool.load(activity.context, R.raw.kfbigtudu_3, 0);
		soundPool.load(activity.context, R.raw.kfbigtudu_4, 0);
		soundPool.load(activity.context, R.raw.mcbigtudu_1, 0);
		soundPool.load(activity.context, R.raw.mcbigtudu_2, 0);
		soundPool.load(activity.context, R.raw.mcbigtudu_3, 0);
		soundPool.load(activity.context, R.raw.mcbigtudu_4, 0);

		// In call order this block holds the 34th through 50th loads; the last three are the ones
		// playSound plays at full volume.
		soundPool.load(activity.context, R.raw.page1, 0);
		soundPool.load(activity.context, R.raw.page2, 0);
		soundPool.load(activity.context, R.raw.gold, 0);
		soundPool.load(activity.context, R.raw.sound_character1, 0);
		soundPool.load(activity.context, R.raw.pandaoutmusic, 0);
		soundPool.load(activity.context, R.raw.spriteoutmusic, 0);
		soundPool.load(activity.context, R.raw.uniconoutmusic, 0);
		soundPool.load(activity.context, R.raw.floweroutmusic, 0);
		soundPool.load(activity.context, R.raw.nobleoutmusic, 0);
		soundPool.load(activity.context, R.raw.captionoutmusic, 0);
		soundPool.load(activity.context, R.raw.sound_character2, 0);
		soundPool.load(activity.context, R.raw.corpseoutmusic, 0);
		soundPool.load(activity.context, R.raw.vampireoutmusic, 0);
		soundPool.load(activity.context, R.raw.mummyoutmusic, 0);
		soundPool.load(activity.context, R.raw.outboom, 0);
		soundPool.load(activity.context, R.raw.sound_boom, 0);
		soundPool.load(activity.context, R.raw.outgolddaoju, 0);

		System.out.println("加载音乐结束------------------");
		// Set once the load calls have been issued. SoundPool loads asynchronously, so a sample
		// can still be unready the first time playSound uses it.
		loaded = true;

	}

	/**
	 * Plays one sound by number, and does nothing unless GameView.musicEnabled is set. Numbers 100
	 * to 106 start a music task on a fresh thread, numbers 1 to 50 play a pool sample once, and
	 * any other number is ignored. Example: with loaded true, playSound(3) calls soundPool.play(3,
	 * 0.8f, 0.8f, 0, 0, 1); before loading finishes, playSound(3) falls into the music switch and
	 * plays nothing.
	 */
	public static void playSound(int sound) {
		if (GameView.musicEnabled) {
			if (sound >= 100 || !loaded) {
				// 大于等于100的为丢在线程中播放的音乐
				/*
				 * * Plays a sound * @param sound The index of the sound to be
				 * played
				 */
				switch (sound) {
				// Every call creates a new thread. The task restarts its track from the beginning
				// and replaces any player already held in its field.
				case 100:

					new Thread(new TitleMusicTask()).start();
					break;
				case 101:
					new Thread(new ForestMusicTask()).start();

					break;
				case 102:
					new Thread(new GardenMusicTask()).start();
					break;
				case 103:
					new Thread(new CemeteryMusicTask()).start();
					break;
				case 104:
					new Thread(new TimerWarningMusicTask()).start();
					break;
				case 105:
					new Thread(new ButtonMusicTask()).start();
					break;
				case 106:
					new Thread(new PropMusicTask()).start();
					break;
				}

			} else {
				if (soundPool == null) {
					return;
				}
				// 下面是正经使用soundPool播放声音的
				switch (sound) {
				// After the id come the left and right volume of 0.8, priority 0, a loop count of
				// 0 so the sample plays once, and a playback rate of 1 for normal speed.
				case 1:
					soundPool.play(1, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 2:
					soundPool.play(2, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 3:
					soundPool.play(3, 0.8f, 0.8f, 0, 0, 1);

					break;
				case 4:
					soundPool.play(4, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 5:
					soundPool.play(5, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 6:
					soundPool.play(6, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 7:
					soundPool.play(7, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 8:
					soundPool.play(8, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 9:
					soundPool.play(9, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 10:
					soundPool.play(10, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 11:
					soundPool.play(11, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 12:
					soundPool.play(12, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 13:
					soundPool.play(13, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 14:
					soundPool.play(14, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 15:
					soundPool.play(15, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 16:
					soundPool.play(16, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 17:
					soundPool.play(17, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 18:
					soundPool.play(18, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 19:
					soundPool.play(19, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 20:
					soundPool.play(20, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 21:
					soundPool.play(21, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 22:
					soundPool.play(22, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 23:
					soundPool.play(23, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 24:
					soundPool.play(24, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 25:
					soundPool.play(25, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 26:
					soundPool.play(26, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 27:
					soundPool.play(27, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 28:
					soundPool.play(28, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 29:
					soundPool.play(29, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 30:
					soundPool.play(30, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 31:
					soundPool.play(31, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 32:
					soundPool.play(32, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 33:
					soundPool.play(33, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 34:
					soundPool.play(34, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 35:
					soundPool.play(35, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 36:
					soundPool.play(36, 0.8f, 0.8f, 0, 0, 1);

					break;
				case 37:
					soundPool.play(37, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 38:
					soundPool.play(38, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 39:
					soundPool.play(39, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 40:
					soundPool.play(40, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 41:
					soundPool.play(41, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 42:
					soundPool.play(42, 0.8f, 0.8f, 0, 0, 1);

					break;
				case 43:
					soundPool.play(43, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 44:
					soundPool.play(44, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 45:
					soundPool.play(45, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 46:
					soundPool.play(46, 0.8f, 0.8f, 0, 0, 1);
					break;
				case 47:
				soundPool.play(47, 0.8f, 0.8f, 0, 0, 1);
					break;
				// Numbers 48 to 50 play at full volume 1.0 instead of 0.8.
				case 48:
					soundPool.play(48, 1f, 1f, 0, 0, 1);
					break;
				case 49:
					soundPool.play(49, 1f, 1f, 0, 0, 1);
					break;
				case 50:
				soundPool.play(50, 1f, 1f, 0, 0, 1);

				System.out.println("MMMMMMMMMMMMm");
				break;

				}

			}// else

		}// if enalbe music mnu

	}// method end

}
