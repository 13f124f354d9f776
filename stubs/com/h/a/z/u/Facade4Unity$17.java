// Stand-in for the SDK's Facade4Unity$17 (the SDK can't be had; a top-level class because the game's
// code names it with the $): asks RankUtil for the overall rank, answered to Facade4Unity$17$1.
package com.h.a.z.u;

import com.h.a.z.u.rank.RankUtil;

class Facade4Unity$17 implements Runnable {
	@Override
	public void run() {
		RankUtil.getRank(new Facade4Unity$17$1(this));
	}
}
