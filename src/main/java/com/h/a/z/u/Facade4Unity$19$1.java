/*
 * Forwards a rank result to Unity as OnGetMyselfRank, sending the JSONHelper serialization of the
 * whole varargs array of maps.
 */
package com.h.a.z.u;

import com.h.a.z.u.rank.RankUtil$IRankResultListener;
import com.h.a.z.u.u.JSONHelper;
import com.h.a.z.u.u.UnityMassager;

import java.util.HashMap;

class Facade4Unity$19$1 implements RankUtil$IRankResultListener {
	final Facade4Unity$19 outer;

	Facade4Unity$19$1(Facade4Unity$19 outer) {
		this.outer = outer;
	}

	@Override
	public void onResult(HashMap... result) {
		UnityMassager.Send("OnGetMyselfRank", JSONHelper.toJSON(result));
	}
}
