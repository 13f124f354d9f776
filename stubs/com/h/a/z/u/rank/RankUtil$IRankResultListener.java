// Stand-in for the SDK's com.h.a.z.u.rank.RankUtil$IRankResultListener (the SDK can't be had; the
// game's code names it with the $, so it is a top-level type): receives the rows of a rank query.
package com.h.a.z.u.rank;

import java.util.HashMap;

public interface RankUtil$IRankResultListener {
	void onResult(HashMap... result);
}
