/*
 * Builds and shows the remove-ads dialog when run, wiring Remove to RemoveAdClickListener and
 * Cancel to RemoveAdCancelListener. It must run on the UI thread, which showRemoveAdPrompt
 * arranges.
 */
package com.raldalin.ads;

import android.app.Activity;
import android.app.AlertDialog;

class RemoveAdDialog implements Runnable {
    private final Activity activity;

    RemoveAdDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Remove Ad Now").setMessage("Enjoy your game!Remove it forever!");

        builder.setPositiveButton("Remove", new RemoveAdClickListener(this, activity));
        builder.setNegativeButton("Cancel", new RemoveAdCancelListener(this));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Counted after show(), so show_remove rises once per display.
        AdRemovalHelper.recordShow(activity);
    }
}
