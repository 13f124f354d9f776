/*
 * When the facade reports completion, sends SdkInitSuccess to Unity with the payload
 * Facade4Unity.GetXData returns at that moment.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.UnityMassager;

class Facade4Unity$1$1 implements Facade.ICompleteListener {
	final Facade4Unity$1 outer;

	Facade4Unity$1$1(Facade4Unity$1 outer) {
		this.outer = outer;
	}

	@Override
	public void success() {
		UnityMassager.Send("SdkInitSuccess", Facade4Unity.GetXData());
	}
}
