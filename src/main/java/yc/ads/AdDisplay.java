/*
 * Forwards game events to the Facade singleton: interstitial ads at pause, level pass and start, a
 * bottom banner, and quitting through onQuit.
 */
package yc.ads;

import com.h.a.z.u.Facade;
import com.h.a.z.u.ad.IAd;

public final class AdDisplay {
	public static byte TYPE_NONE = 0;
	/**
	 * Bit values: TYPE_THREE equals TYPE_ONE | TYPE_TWO. None of these fields is final, so any
	 * code can reassign them.
	 */
	public static int TYPE_ONE = 0b01;
	public static int TYPE_TWO = 0b10;
	public static int TYPE_THREE = 0b11;
	public static int TYPE_FOUR = 0b100;

	public static void showPauseInterstitial() {
		Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, IAd.AD_POS.GAME_PAUSE);
	}

	public static void showBottomBanner() {
		Facade.Instance().showAd(IAd.AD_MODE.BANNER, IAd.AD_POS.MIDDLE_BOTTOM);
	}

	public static void showLevelPassInterstitial() {
		Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, IAd.AD_POS.GAME_PASSLEVEL);
	}

	public static void showStartInterstitial() {
		Facade.Instance().showAd(IAd.AD_MODE.INTERSTITIAL, IAd.AD_POS.GAME_START);
	}

	public static void exitGame() {
		Facade.Instance().onQuit();
	}
}
