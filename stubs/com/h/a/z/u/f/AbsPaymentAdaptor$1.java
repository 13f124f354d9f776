// Stand-in for the SDK's quit dialog, com.h.a.z.u.f.AbsPaymentAdaptor$1 (the SDK can't be had). Its two
// quit buttons are the game's AbsPaymentAdaptor$1$1 and $1$3; the third button cancels.
package com.h.a.z.u.f;

import android.app.AlertDialog;

class AbsPaymentAdaptor$1 implements Runnable {
	final AbsPaymentAdaptor outer;

	AbsPaymentAdaptor$1(AbsPaymentAdaptor outer) {
		this.outer = outer;
	}

	static AbsPaymentAdaptor access$0(AbsPaymentAdaptor$1 x) {
		return x.outer;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(outer.context).setMessage("Quit the game?")
				.setPositiveButton("Quit", new AbsPaymentAdaptor$1$1(this))
				.setNegativeButton("Cancel", null)
				.setNeutralButton("Exit", new AbsPaymentAdaptor$1$3(this)).show();
	}
}
