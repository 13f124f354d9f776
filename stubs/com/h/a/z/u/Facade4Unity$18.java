// Stand-in for the SDK's Facade4Unity$18 (the SDK can't be had; a top-level class because the game's
// code names it with the $): asks RankUtil for one level's rank, answered to Facade4Unity$18$1.
package com.h.a.z.u;

import com.h.a.z.u.rank.RankUtil;

class Facade4Unity$18 implements Runnable {
	final int level;

	Facade4Unity$18(int level) {
		this.level = level;
	}

	@Override
	public void run() {
		RankUtil.getLevelRank(level, new Facade4Unity$18$1(this));
	}
}
