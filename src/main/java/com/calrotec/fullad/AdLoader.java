/*
 * Builds the list of ads to show from a JSON response, dropping entries whose target package is
 * already installed and, when the type check allows it, filling gaps from the configured asset
 * list. parseAdResponse first stores the show flags into preferences, then reads either the
 * ad_content array or the appwall object depending on the response's ad type; getAdsForType checks
 * the result against a minimum count for the stored type. It also decodes images from assets and
 * builds the request parameters for the config fetch, which fetchAds runs in the background only
 * when online. One instance is shared, holding the first Context and AdManager passed in.
 */
package com.calrotec.fullad;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.calrotec.fullad.data.AdItem;
import com.calrotec.fullad.data.ConfigReader;
import com.calrotec.fullad.data.PrefsStore;
import com.calrotec.fullad.util.AdTypes;
import com.calrotec.fullad.util.AssetUtils;
import com.calrotec.fullad.util.Codec;
import com.calrotec.fullad.util.DebugLog;
import com.calrotec.fullad.util.IpCountry;
import com.calrotec.fullad.util.JsonUtils;
import com.calrotec.fullad.util.PackageUtils;
import com.calrotec.fullad.util.core.ChannelInfo;
import com.calrotec.fullad.util.core.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告加载器（单例）。
 *
 * 负责：
 * - 解析广告 JSON 并过滤已安装的应用；
 * - 从 assets 读取并解码广告图片；
 * - 联网时在后台拉取广告配置，并构造请求参数。
 */
public final class AdLoader {

    /**
     * Created on the first getInstance call; later calls return it and ignore their arguments.
     */
    private static AdLoader instance = null;
    private Context context;
    AdManager adManager = null;

    private AdLoader(Context ctx, AdManager manager) {
        this.context = ctx;
        this.adManager = manager;
        DebugLog.warn("util_fullad create()!");
    }

    /**
     * Count per ad type: 1 for types 6 and 8, 10 for type 7, 4 for every other value.
     * getAdsForType uses it as a minimum and parseAdContent as a cap.
     */
    private static int getAdCountForType(int adType) {
        int count;
        switch (adType) {
            case 6:
                count = 1;
                break;
            case 7:
                count = 10;
                break;
            case 8:
                count = 1;
                break;
            default:
                count = 4;
        }
        return count;
    }

    /**
     * Decodes a bitmap from the stream and wraps it with this context's resources; any exception
     * yields null, and the finally block closes the stream whether decoding worked or not.
     */
    private BitmapDrawable decodeDrawable(InputStream input) {
        BitmapDrawable drawable = null;
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            drawable = new BitmapDrawable(this.context.getResources(), bitmap);
        } catch (Exception ex) {
            if (Logger.isDebug()) {
                ex.printStackTrace();
            }
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    if (Logger.isDebug()) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        return drawable;
    }

    /**
     * Lazily creates the shared instance; the context and manager matter only on the first call.
     */
    public static AdLoader getInstance(Context context, AdManager manager) {
        if (instance == null) {
            instance = new AdLoader(context, manager);
        }
        return instance;
    }

    /**
     * 解析 appwall 格式：逗号分隔的 pic 与 click 列表，跳过已安装的应用，最多 4 条。
     */
    private List parseAppWall(String json) {
        // Returns null for null or empty input and also when no ad survives, so a caller gets
        // either null or a non-empty list. Only JSONException is caught here; other exceptions
        // pass up to parseAdResponse.
        List ads = null;
        if (json != null && !"".equals(json)) {
            ads = new ArrayList();

            try {
                JSONObject jsonObj = new JSONObject(json);
                String picList = jsonObj.getString("pic");
                String clickUrls = jsonObj.getString("click");
                String[] picNames = picList.split(",");
                String[] clickUrlArr = clickUrls.split(",");
                // The package name is the text between the first "=" and the first "&" of the
                // click URL. If the URL has no "=", the text starts at index 0.
                // Pictures past the last click entry are not read; the ads read so far stay.
                for (int i = 0; i < picNames.length && i < clickUrlArr.length; ++i) {
                    int url_end = clickUrlArr[i].length();

                    if (clickUrlArr[i].indexOf("&") != -1) {
                        url_end = clickUrlArr[i].indexOf("&");
                    }

                    // For a click of "x?id=pkg.name&r=1" the package name is "pkg.name". A click
                    // whose first "=" comes after its first "&" makes substring throw.
                    String packageName = clickUrlArr[i].substring(clickUrlArr[i].indexOf("=") + 1, url_end);
                    if (clickUrlArr.length > i && !PackageUtils.isInstalled(this.context, packageName)) {
                        AdItem item = new AdItem(this.adManager);
                        item.setSource(AdSourceType.NETWORK);
                        item.setPicName(picNames[i]);

                        if (clickUrlArr.length > i) {
                            item.setClickUrl(clickUrlArr[i]);
                            item.setPackageName(packageName);
                            DebugLog.info("packagename:" + item.getName());
                        } else {
                            item.setClickUrl("");
                            item.setPackageName("");
                        }

                        ads.add(item);

                        // Returns as soon as four ads are collected, even if more entries remain.
                        if (ads.size() >= 4) {
                            return ads;
                        }
                    }
                }
            } catch (JSONException ex) {
                if (Logger.isDebug()) {
                    ex.printStackTrace();
                }
            }

            if (ads.size() <= 0) {
                ads = null;
            }
        }

        return ads;
    }

    /**
     * 解析 ad_content 数组，跳过已安装的应用，数量上限取决于广告类型。
     */
    private List parseAdContent(String json, int adType) {
        // Unlike parseAppWall, a parse that finds nothing returns an empty list, not null; any
        // exception, such as a missing pic or click key in one entry or a bad substring range,
        // discards the whole list and returns null.
        List ads = null;

        if (json != null && !"".equals(json)) {
            try {

                JSONArray jsonArr = new JSONArray(json);
                ads = new ArrayList();
                int maxAdCount = getAdCountForType(adType);

                for (int i = 0; i < jsonArr.length(); ++i) {
                    JSONObject jsonObj = jsonArr.getJSONObject(i);
                    String pic = jsonObj.getString("pic");
                    String click = jsonObj.getString("click");
                    int url_end = click.length();

                    if (click.indexOf("&") != -1) {
                        url_end = click.indexOf("&");
                    }

                    String packageName = click.substring(click.indexOf("=") + 1, url_end);
                    if (!PackageUtils.isInstalled(this.context, packageName)) {
                        ads.add(new AdItem(pic, click, AdSourceType.NETWORK, adManager));

                        // The cap is the per-type count, except type 6, which is capped at 4 here
                        // instead of 1; e.g. type 7 returns once 10 uninstalled ads are collected,
                        // and a shorter array returns whatever it had.
                        int targetCount = maxAdCount;
                        if (adType == 6) {
                            targetCount = 4;
                        }

                        if (ads.size() >= targetCount) {
                            return ads;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                ads = null;
            }

        }

        return ads;
    }

    /**
     * 从 assets 读取并解码图片。
     *
     * @return 图片资源，失败时为 null
     */
    public final BitmapDrawable loadAssetDrawable(String filePath) {

        // The asset stream passes through AssetUtils.decode, using the type derived from the
        // channel's game id, before the bitmap is decoded; a failure to open, decode or build the
        // drawable returns null.
        AssetManager assetManager = this.context.getResources().getAssets();
        BitmapDrawable content = null;

        try {
            InputStream inputStream = assetManager.open(filePath);
            InputStream input = AssetUtils.decode(inputStream, AdTypes.toType(ChannelInfo.getInstance(context).getGameId()));
            content = decodeDrawable(input);
        } catch (Exception ex) {
            if (Logger.isDebug()) {
                ex.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 解析广告 JSON 并过滤：已安装或无效的网络广告在类型匹配时由 assets 中的广告替补。
     *
     * @param json 广告 JSON 字符串
     * @param adType 广告类型
     * @return 广告列表，数量不足时为 null
     */
    public final List getAdsForType(String json, int adType) {

        // Returns null for empty input, when parsing yields null, on any exception, or when fewer
        // ads result than the count for the stored preference type.
        List ads = null;
        if ("".equals(json) || json == null) {
            DebugLog.debug("");
            return ads;
        }

        try {
            JSONObject jsonObj = new JSONObject(json);
            List parsedAds = parseAdResponse(jsonObj);
            if (parsedAds == null) {
                return ads;
            }

            ads = new ArrayList();

            List assets = adManager.getConfig().getAssetList();
            // A parsed ad is kept if its package isn't installed and it is valid; otherwise, when
            // the type check passes, at most one asset ad that is not installed and not yet in the
            // list takes its place. Each parsed ad therefore adds at most one entry.
            for (int i = 0; i < parsedAds.size(); ++i) {
                AdItem ad = (AdItem) parsedAds.get(i);
                if (!PackageUtils.isInstalled(this.context, ad.getName())
                        && ad.isValid()) { // 添加网络广告
                    ads.add(ad);
                } else {
                    int configType = this.adManager.getConfig().getAdType();
                    // The swap applies when adType is non-negative and the configured type is 0 to
                    // 5, when both types are 9 or more with the configured type 9 or 10, or when
                    // the two are equal; e.g. adType 7 with configured type 3 passes the first
                    // clause.
                    if ((adType >= 0 && configType >= 0 && configType <= 5)
                            || (adType >= 9 && configType >= 9 && configType <= 10)
                            || adType == configType) {
                        DebugLog.debug(ad.getLabel() + " not exist,get assets's ... ");
                        for (Iterator iterator = assets.iterator(); iterator.hasNext(); ) {
                            AdItem asset = (AdItem) iterator.next();
                            if (!PackageUtils.isInstalled(this.context, asset.getName())) {
                                // List.contains compares by AdItem.equals, which decides whether
                                // an asset counts as already added.
                                if (!ads.contains(asset)) {
                                    // The object taken from getAssetList() is itself marked as
                                    // ASSET and added, not a new item.
                                    asset.setSource(AdSourceType.ASSET);
                                    ads.add(asset);
                                    DebugLog.debug("add assest:" + asset.getLabel());
                                    break;
                                }
                            }
                        }
                        // An invalid network ad is reset only on this branch, after a replacement
                        // was looked for.
                        if (!ad.isValid()) {
                            ad.reset();
                        }
                    }
                }
            }

            // The minimum comes from the stored preference type, not the adType argument; e.g.
            // with preference type 7 a list of 9 ads becomes null.
            int adCount = getAdCountForType(this.adManager.getPrefs().getType());

            if (ads.size() < adCount) {
                ads = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            ads = null;
        }

        return ads;
    }

    /**
     * Stores show_type, types and audit into preferences before parsing, each with its own commit,
     * so these flags are saved even when the ad list then fails to parse. The defaults given to
     * JsonUtils.getString are "0", "1" and "0", and audit is true only for the string "1".
     */
    public final List parseAdResponse(JSONObject jsonObj) {
        List ads = null;
        if (jsonObj != null && jsonObj.length() > 0) {
            try {
                String isShow = JsonUtils.getString(jsonObj, "show_type", "0");
                String showType = JsonUtils.getString(jsonObj, "types", "1");
                boolean isAudit = JsonUtils.getString(jsonObj, "audit", "0").equals("1");
                this.adManager.getPrefs().prefs().edit().putString("isShow", isShow).commit();
                this.adManager.getPrefs().prefs().edit().putString("showType", showType).commit();
                PrefsStore prefs = this.adManager.getPrefs();
                prefs.prefs().edit().putBoolean("audit", isAudit).commit();
                Log.i("setAdudit", String.valueOf(prefs.prefs().getBoolean("audit", false)));
                // Types 6 to 10 read the ad_content array, any other type reads appwall; a missing
                // key throws into the catch below and null is returned.
                int adType = AdTypes.toType(JsonUtils.getString(jsonObj, "ad_type", "0"));

                switch (adType) {
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                        ads = parseAdContent(jsonObj.getString("ad_content"), adType);
                        break;
                    default:
                        ads = parseAppWall(jsonObj.getString("appwall"));
                }
            } catch (Exception ex) {
                if (Logger.isDebug()) {
                    ex.printStackTrace();
                }
            }
        }
        return ads;
    }

    /**
     * 联网时在后台任务中拉取广告。
     */
    public final void fetchAds() {
        // Does nothing when offline. From Honeycomb on, the task runs on the thread pool executor
        // rather than the serial default of execute().
        if (PackageUtils.isOnline(adManager.getContext())) {
            AdFetchTask task = new AdFetchTask(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }
        }

    }

    /**
     * Collects channel and game ids, then device details, as name-value pairs; the string
     * Codec.encode returns for the base URL plus "&" and the form-encoded pairs is parsed as the
     * returned JSON, and any Throwable along the way yields null.
     */
    public final JSONObject buildRequestParams() {
        JSONObject jsonObj = null;

        try {
            List parameters = new ArrayList();
            Context ctx = this.context;

            String channelId = ChannelInfo.getInstance(ctx).getChannelId();
            parameters.add(new BasicNameValuePair("channelId", channelId));

            String gameId = ChannelInfo.getInstance(ctx).getGameId();
            parameters.add(new BasicNameValuePair("gameId", gameId));

            // A failure in this device section is caught here, so the request is still built with
            // the pairs gathered before the failure.
            try {
                ctx.getSystemService(Context.TELEPHONY_SERVICE);
                String countryCode;
                // The country lookup order is picked at random: remote then fallback, or local
                // then remote. If both give an empty value, IpCountry.reset() is called and the
                // empty value is still sent.
                if (new Random().nextBoolean()) {
                    countryCode = IpCountry.lookupRemote(true);
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = IpCountry.lookupFallback(true);
                        if (TextUtils.isEmpty(countryCode)) {
                            IpCountry.reset();
                        }
                    }
                }else {
                    countryCode = IpCountry.lookupLocal();
                    if (TextUtils.isEmpty(countryCode)) {
                        countryCode = IpCountry.lookupRemote(true);
                        if (TextUtils.isEmpty(countryCode)) {
                            IpCountry.reset();
                        }
                    }
                }
                parameters.add(new BasicNameValuePair("countryCode4IP", countryCode));
                String ver = String.valueOf(android.os.Build.VERSION.SDK_INT); // 系统 API 级别
                parameters.add(new BasicNameValuePair("androidVersion", ver));

                String sdcardMounted = String.valueOf(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
                parameters.add(new BasicNameValuePair("sdcard", sdcardMounted));

                String country = Locale.getDefault().getCountry(); // 客户端所在国
                parameters.add(new BasicNameValuePair("country", country));

                String language = Locale.getDefault().getLanguage();
                parameters.add(new BasicNameValuePair("language", language));

                // Width and height are each read into a fresh DisplayMetrics; e.g. 1080 by 1920 is
                // sent as "1080-1920".
                WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();

                wm.getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
                dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                int height = dm.heightPixels;
                String screen = width + "-" + height; // 屏幕像素
                parameters.add(new BasicNameValuePair("screen", screen));

                String packName = ctx.getPackageName(); // 应用包名
                parameters.add(new BasicNameValuePair("appPackname", packName));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            String response = Codec.encode(ConfigReader.getInstance(this.context, this.adManager).getBaseUrl() + "&"
                    + URLEncodedUtils.format(parameters, "UTF-8"));
            jsonObj = new JSONObject(response);
        } catch (Throwable ex) {
            if (Logger.isDebug()) {
                ex.printStackTrace();
            }
        }

        return jsonObj;
    }

}
