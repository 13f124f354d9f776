/*
 * Forwards a rank result to Unity as OnGetLevelRank, passing every map in the varargs array
 * through JSONHelper.toJSON as one payload.
 */
package com.h.a.z.u;

import com.h.a.z.u.rank.RankUtil$IRankResultListener;
import com.h.a.z.u.u.JSONHelper;
import com.h.a.z.u.u.UnityMassager;

import java.util.HashMap;

class Facade4Unity$18$1 implements RankUtil$IRankResultListener {
	final Facade4Unity$18 outer;

	Facade4Unity$18$1(Facade4Unity$18 outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(HashMap... result) {
		UnityMassager.Send("OnGetLevelRank", JSONHelper.toJSON(result));
	}
}
