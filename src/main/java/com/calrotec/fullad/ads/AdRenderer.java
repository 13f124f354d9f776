package com.calrotec.fullad.ads;

import android.content.Context;
import android.view.View;

/**
 * Makes the launch-ad screen; null means there is no ad to show.
 */
public interface AdRenderer {

    /**
     * May return null, and the caller must then skip the ad screen.
     */
    View getView(Context ctx);
}
