// Stand-in for the ad SDK's com.h.a.z.u.ad.IAd (the SDK can't be had): the ad kinds and game
// positions the game names when it asks the Facade for an ad.
package com.h.a.z.u.ad;

public interface IAd {
	enum AD_MODE {
		INTERSTITIAL, BANNER
	}

	enum AD_POS {
		GAME_START, GAME_PAUSE, GAME_PASSLEVEL, MIDDLE_BOTTOM
	}
}
