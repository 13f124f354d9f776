// Stand-in for the SDK's com.h.a.z.u.f.AbsPaymentAdaptor (the SDK can't be had): holds the game's
// activity and shows the SDK's quit dialog (AbsPaymentAdaptor$1) on the UI thread.
package com.h.a.z.u.f;

import android.app.Activity;

public class AbsPaymentAdaptor {
	public final Activity context;

	public AbsPaymentAdaptor(Activity context) {
		this.context = context;
	}

	public void onQuit() {
		context.runOnUiThread(new AbsPaymentAdaptor$1(this));
	}
}
