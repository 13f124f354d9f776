/*
 * Full-screen ad entry screen: on creation it loads ads, picks a renderer type from the
 * first-start flag and the saved preferences, and shows that view or goes straight to the target
 * activity through launchTarget(). Back also leads to launchTarget(), and resume and pause are
 * forwarded to AdManager.
 */
package com.calrotec.fullad;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.calrotec.fullad.data.PrefsStore;
import com.calrotec.fullad.util.core.Logger;

public class FullAdActivity extends Activity {
    /**
     * Static reference to the most recently created instance, so AdManager.launchTarget() can
     * close it through finishActivity(). onDestroy() clears it while it is this instance.
     */
    private static FullAdActivity activeInstance = null;

    private AdManager adManager = null;

    public static void finishActivity() {
        if (activeInstance != null) {
            activeInstance.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so finishActivity() can close this screen even when launchTarget() runs
        // during onCreate.
        activeInstance = this;
        Logger.init(getApplicationContext());

        adManager = AdManager.getInstance(getApplicationContext());
        adManager.loadAds();

        PrefsStore adPrefs = PrefsStore.getInstance(this);
        // The flag is cleared as soon as it reads true, so the first-start branch runs only on
        // that one launch, even when no ad is shown.
        boolean isFirst = adPrefs.prefs().getBoolean("isFirstStart", true);

        if (isFirst) {
            adPrefs.prefs().edit().putBoolean("isFirstStart", false).commit();
        }

        if (isFirst) {
            // 首次启动的特殊广告分支
            switch (adManager.getConfig().getShowType()) {
                default:
                    adManager.launchTarget();
                    break;

                case 2:
                    adManager.getConfig().setAdType(14);
                    View adView2 = adManager.getAdView();
                    if (adView2 != null) {
                        setContentView(adView2);
                    } else {
                        adManager.launchTarget();
                    }
                    break;

                case 3:
                    adManager.getConfig().setAdType(0);
                    View adView3 = adManager.getAdView();
                    if (adView3 != null) {
                        setContentView(adView3);
                    } else {
                        adManager.launchTarget();
                    }
            }
        } else {
            // 非首次启动的广告展示分支
            if (adPrefs.prefs().getString("isShow", "0").equals("0")) {
                int storedType = adPrefs.getType();

                int adType;
                if (storedType == 6) {
                    adType = Integer.parseInt("1" + adPrefs.prefs().getString("showType", "1"));
                } else if (storedType == 0) {
                    adType = 0;
                } else {
                    adType = 14;
                }

                adManager.getConfig().setAdType(adType);
                View adView = adManager.getAdView();

                if (adView != null) {
                    setContentView(adView);
                } else {
                    adManager.launchTarget();
                }
            } else {
                adManager.launchTarget();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never returns to an earlier screen here; it goes through launchTarget(), which
        // finishes this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            adManager.launchTarget();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.onResumeAds();
    }

    @Override
    protected void onPause() {
        super.onPause();
        adManager.onPauseAds();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AdManager.onActivityStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this instance, so a newer instance's reference set in
        // its own onCreate is kept.
        if (activeInstance == this) {
            activeInstance = null;
        }
        System.out.println(3);
    }
}
