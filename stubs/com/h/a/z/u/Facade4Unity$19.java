// Stand-in for the SDK's Facade4Unity$19 (the SDK can't be had; a top-level class because the game's
// code names it with the $): asks RankUtil for the player's own rank, answered to Facade4Unity$19$1.
package com.h.a.z.u;

import com.h.a.z.u.rank.RankUtil;

class Facade4Unity$19 implements Runnable {
	final String user;

	Facade4Unity$19(String user) {
		this.user = user;
	}

	@Override
	public void run() {
		RankUtil.getMyselfRank(user, new Facade4Unity$19$1(this));
	}
}
