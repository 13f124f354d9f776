/*
 * Fetches ads in the background: takes a JSON object from the AdLoader, downloads the picture of
 * each ad that is not yet valid to its cache file, then stores the JSON text and the ad type under
 * "net_ads_json" and "type". A null JSON ends the task with nothing stored.
 */
package com.calrotec.fullad;

import android.os.AsyncTask;

import com.calrotec.fullad.data.AdItem;
import com.calrotec.fullad.util.AdTypes;
import com.calrotec.fullad.util.DebugLog;
import com.calrotec.fullad.util.JsonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.List;

import org.json.JSONObject;

/**
 * 后台拉取广告：请求广告服务器，下载图片到缓存目录，再保存 JSON 与广告类型，供下次启动展示。
 */
public final class AdFetchTask extends AsyncTask<Void, Void, Void> {

    private final AdLoader loader;

    public AdFetchTask(AdLoader loader) {
        this.loader = loader;
    }

    @Override
    protected Void doInBackground(Void... params) {
        JSONObject json = loader.buildRequestParams();
        if (json == null) {
            return null;
        }

        // The pictures are stored before the JSON, so a stored list only names pictures that
        // were fetched (a failed one leaves its ad invalid).
        List ads = loader.parseAdResponse(json);
        if (ads != null) {
            for (Object item : ads) {
                AdItem ad = (AdItem) item;
                // Asset ads and server ads whose cache file is already non-empty are skipped, so
                // pictures fetched on an earlier run are reused.
                if (!ad.isValid()) {
                    download(ad.getPicName(), ad.getPicFile());
                }
            }
        }

        // A missing or non-numeric ad_type stores type 0; " 6 " is trimmed and stored as 6.
        loader.adManager.getPrefs().prefs().edit()
                .putString("net_ads_json", json.toString())
                .putInt("type", AdTypes.toType(JsonUtils.getString(json, "ad_type", "0")))
                .commit();
        return null;
    }

    private static void download(String url, File file) {
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (Exception ex) {
            DebugLog.warn("pic " + url + ": " + ex);
            // A failed copy can leave a partial file; deleting it keeps the ad invalid, so the
            // next fetch tries again.
            file.delete();
        }
    }
}
