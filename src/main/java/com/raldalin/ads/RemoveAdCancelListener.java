/*
 * Dismisses the dialog passed to onClick, whatever the button index; the tap does nothing else.
 */
package com.raldalin.ads;

import android.content.DialogInterface;

/**
 * Negative button: closes the remove-ad dialog.
 */
class RemoveAdCancelListener implements DialogInterface.OnClickListener {
	final RemoveAdDialog owner;

	RemoveAdCancelListener(RemoveAdDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
