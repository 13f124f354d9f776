/*
 * Forwards a rank query result to Unity as OnGetRank, turning the whole varargs array of maps into
 * one JSON payload with JSONHelper.
 */
package com.h.a.z.u;

import com.h.a.z.u.rank.RankUtil$IRankResultListener;
import com.h.a.z.u.u.JSONHelper;
import com.h.a.z.u.u.UnityMassager;

import java.util.HashMap;

class Facade4Unity$17$1 implements RankUtil$IRankResultListener {
	final Facade4Unity$17 outer;

	Facade4Unity$17$1(Facade4Unity$17 outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(HashMap... result) {
		UnityMassager.Send("OnGetRank", JSONHelper.toJSON(result));
	}
}
