/*
 * Handles the Remove button of the remove-ads dialog: starts the checkout intent for the stored
 * activity, then adds one to the click_remove counter.
 */
package com.raldalin.ads;

import android.app.Activity;
import android.content.DialogInterface;

class RemoveAdClickListener implements DialogInterface.OnClickListener {
    private final Activity activity;
    final RemoveAdDialog owner;

    RemoveAdClickListener(RemoveAdDialog owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AdRemovalHelper.requestCheckout(activity);
        AdRemovalHelper.recordClick(activity);
    }
}
