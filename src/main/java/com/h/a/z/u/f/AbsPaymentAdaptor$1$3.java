/*
 * Any click on this dialog button finishes the activity reached through access$0 and then
 * terminates the process with System.exit(0).
 */
package com.h.a.z.u.f;

import android.content.DialogInterface;

class AbsPaymentAdaptor$1$3 implements DialogInterface.OnClickListener {
	final AbsPaymentAdaptor$1 outer;

	AbsPaymentAdaptor$1$3(AbsPaymentAdaptor$1 outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AbsPaymentAdaptor$1.access$0(this.outer).context.finish();
		System.exit(0);
	}
}
