/*
 * Holds the shared pieces of the ad flow, namely config, preferences, loader, renderer factory and
 * a single-thread executor, created once from the first Context given. FullAdActivity calls
 * loadAds() to build the ad list from the stored JSON, then getAdView() to create a renderer for
 * the configured type, and forwards resume and pause to that renderer through this class.
 * launchTarget() starts a background fetch, opens the configured activity and closes the ad
 * screen. The ad list, current renderer and visibility flag are state shared across these calls.
 */
package com.calrotec.fullad;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;

import com.calrotec.fullad.ads.AdFactory;
import com.calrotec.fullad.ads.AdRenderer;
import com.calrotec.fullad.ads.PausableAdRenderer;
import com.calrotec.fullad.data.AdItem;
import com.calrotec.fullad.data.ConfigReader;
import com.calrotec.fullad.data.PrefsStore;
import com.calrotec.fullad.util.DebugLog;
import com.calrotec.fullad.util.FileUtils;
import com.calrotec.fullad.util.core.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 广告管理器（单例）。
 *
 * 职责：
 * - 持有并协调 ConfigReader / PrefsStore / AdLoader / AdFactory；
 * - 把 Activity 生命周期（onResume/onPause）分发给当前广告渲染器；
 * - 为 FullAdActivity 提供展示用的 getAdView()，并负责跳转到目标 Activity。
 */
public final class AdManager implements AdSource {
    private static AdManager instance = null;

    private Context context = null;
    private ConfigReader config = null;
    private PrefsStore prefs = null;
    private AdLoader loader = null;
    private ExecutorService executor = null;
    private String cachePath = "";
    private AdFactory adFactory = null;
    private AdRenderer currentAd = null;

    /**
     * appContext is set before the null check. Any exception in the setup below calls
     * launchTarget() and returns without creating the loader.
     */
    private AdManager(Context ctx) {
        this.appContext = ctx;
        if (ctx == null) {
            throw new IllegalArgumentException("err_param");
        }

        DebugLog.debug("-------fullAD_VERSION:3 ------- init()");

        try {
            this.config = ConfigReader.getInstance(ctx, this);
            // The picture cache folder sits under the config's base path and is created with
            // mkdirs if absent.
            this.cachePath = FileUtils.getCachePath(ctx, this.config.getBasePath() + "/Pic");
            File file = new File(this.cachePath);

            if (!file.exists()) {
                DebugLog.debug("create " + file.getPath());
                file.mkdirs();
            }

            this.context = ctx;
            this.executor = Executors.newSingleThreadExecutor();
            this.adFactory = AdFactory.getInstance(this);
            this.prefs = PrefsStore.getInstance(ctx);
        } catch (Exception ex) {
            ex.printStackTrace();
            launchTarget();
            return;
        }

        this.loader = AdLoader.getInstance(ctx, this);
    }

    public static AdManager getInstance(Context ctx) {
        if (instance == null) {
            instance = new AdManager(ctx);
        }
        return instance;
    }

    /**
     * Only renderers implementing PausableAdRenderer are told the pause state; other renderers and
     * a null renderer are skipped.
     */
    private void dispatchPause(boolean paused) {
        if (currentAd != null && currentAd instanceof PausableAdRenderer) {
            ((PausableAdRenderer) currentAd).setPaused(paused);
        }
    }

    private Context appContext;

    public static void onActivityStop() {
        DebugLog.debug("onStop()");
    }

    private boolean finishing = false;
    private boolean visible = false;

    /**
     * 若保存的目标包已作为非系统应用安装，则交给 InstalledAppHelper 处理。
     */
    private void checkInstalledApp() {
        // Does nothing when the saved target package is empty. Otherwise it compares only against
        // packages without FLAG_SYSTEM, so a system app of that name is not matched.
        String targetPackage = this.prefs.getTargetPackage();
        if (!targetPackage.equals("")) {
            List<String> userApps = new ArrayList<>();

            for (PackageInfo pkg : this.context.getPackageManager().getInstalledPackages(0)) {
                if ((pkg.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    userApps.add(pkg.packageName);
                }
            }

            for (String pkgName : userApps) {
                if (targetPackage.equals(pkgName)) {
                    InstalledAppHelper.launchApp(this.context, targetPackage);
                }
            }
        }
    }

    /**
     * 按配置的广告类型创建渲染器并返回其视图。
     *
     * @return 供 FullAdActivity 展示的视图，可能为 null
     */
    public final View getAdView() {
        // A new renderer replaces currentAd on every call, so later pause and resume reach the
        // newest one; callers set the type with config.setAdType first, as FullAdActivity does.
        this.currentAd = this.adFactory.create(this.config.getAdType());
        return this.currentAd.getView(this.context);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * 触发后台拉取广告，然后启动目标 Activity 并关闭 FullAdActivity。
     */
    public final void launchTarget() {
        // The fetch starts before navigation, so it runs even if starting the activity fails, and
        // finishing is already true if startActivity throws. NEW_TASK is needed because the stored
        // context is the application context when FullAdActivity creates this manager.
        this.loader.fetchAds();
        try {
            this.finishing = true;
            Intent intent = new Intent();
            intent.setClassName(this.context, this.config.getTargetActivity());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
            FullAdActivity.finishActivity();
        } catch (Exception ex) {
            if (Logger.isDebug()) {
                ex.printStackTrace();
            }
        }
    }

    List adList = null;

    /**
     * An empty list is turned into null, both in the field and in the return value.
     */
    public final List getAdList() {
        if (adList != null) {
            if (adList.size() == 0) {
                adList = null;
            }
        }
        return this.adList;
    }

    public final void loadAds() {
        // Reads the JSON saved under net_ads_json with the stored preference type; only a
        // non-empty result switches the config to that type, otherwise the config keeps its
        // current type.
        this.adList = this.loader.getAdsForType(
                this.prefs.prefs().getString("net_ads_json", ""),
                this.prefs.getType()
        );

        if (this.adList == null || this.adList.size() <= 0) {
            DebugLog.warn("\u5e7f\u544a\u7c7b\u578b\u6240\u9700\u8d44\u6e90\u4e0d\u5b8c\u6574\uff0c\u5c06\u4f7f\u7528\u9884\u7f6e\u7c7b\u578b\uff01");
        } else {
            this.config.setAdType(this.prefs.getType());
        }

        // Names are joined with a trailing comma, e.g. "a,b,". When this differs from the saved
        // picNames, it is saved and resetCounts gets four zeros, so an unchanged list keeps its
        // counts.
        String drawableNames = "";
        if (this.adList != null) {
            Iterator iterator = this.adList.iterator();

            while (iterator.hasNext()) {
                AdItem item = (AdItem) iterator.next();
                drawableNames = drawableNames + item.getName() + ",";
            }

            if (!drawableNames.equals(this.prefs.prefs().getString("picNames", ""))) {
                this.prefs.prefs().edit().putString("picNames", drawableNames).commit();
                this.prefs.resetCounts(new int[]{0, 0, 0, 0});
            }
        }

        // Runs whether or not any ads were found.
        this.checkInstalledApp();
        DebugLog.debug("onCreate()");
    }

    public final void onResumeAds() {
        DebugLog.debug("onResume()");
        // finishing is cleared on each resume; the renderer is unpaused first and then, if
        // pausable, resumed.
        this.finishing = false;
        dispatchPause(false);
        if (currentAd instanceof PausableAdRenderer) {
            ((PausableAdRenderer) currentAd).resume();
        }
    }

    public final void onPauseAds() {
        DebugLog.debug("onPause()");
        dispatchPause(true);
    }

    public final ConfigReader getConfig() {
        return this.config;
    }

    public final PrefsStore getPrefs() {
        return this.prefs;
    }

    public final AdLoader getLoader() {
        return this.loader;
    }

    public final String getCachePath() {
        return this.cachePath;
    }

    public final ExecutorService getExecutor() {
        return this.executor;
    }

    public final Context getContext() {
        return context;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
