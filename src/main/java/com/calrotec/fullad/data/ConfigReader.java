/*
 * Loads the library's settings from an asset JSON file into one instance per process. The first
 * getInstance reads the paths, target activity, ad and show types and the fallback asset ads, and
 * writes the two country look-up URLs into IpCountry's static fields. Later calls return that
 * instance and ignore their arguments. Of its values only adType can change, through setAdType.
 * The static read parses the file afresh on each call, so ChannelInfo can use it without the
 * instance.
 */
package com.calrotec.fullad.data;

import android.content.Context;

import com.calrotec.fullad.AdManager;
import com.calrotec.fullad.AdSourceType;
import com.calrotec.fullad.util.IpCountry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The library's settings, read from assets/fullad/config.json (singleton).
 */
public final class ConfigReader {

    private static final String FILE = "fullad/config.json";

    private static ConfigReader instance = null;

    private final String basePath;
    private final String baseUrl;
    private final String targetActivity;
    private final int showType;
    private int adType;
    private final List assetList = new ArrayList();

    /**
     * Any missing key or wrong type throws from a getX call; instance then stays null, so the next
     * getInstance tries again.
     */
    private ConfigReader(Context ctx, AdManager manager) throws IOException, JSONException {
        JSONObject cfg = read(ctx);
        this.basePath = cfg.getString("base_path");
        this.baseUrl = cfg.getString("base_url");
        this.targetActivity = cfg.getString("target_activity");
        this.adType = cfg.getInt("ad_type");
        this.showType = cfg.getInt("show_type");

        JSONArray assets = cfg.getJSONArray("asset_ads");
        for (int i = 0; i < assets.length(); ++i) {
            JSONObject ad = assets.getJSONObject(i);
            // Each entry needs "pic" and "click"; the AdItem constructor takes the package name
            // from the click URL.
            assetList.add(new AdItem(ad.getString("pic"), ad.getString("click"), AdSourceType.ASSET, manager));
        }

        // IpCountry look-ups made before the first getInstance use its empty default URLs.
        IpCountry.remoteUrl = cfg.getString("country_url");
        IpCountry.fallbackUrl = cfg.getString("country_fallback_url");
    }

    public static ConfigReader getInstance(Context ctx, AdManager manager) throws IOException, JSONException {
        if (instance == null) {
            instance = new ConfigReader(ctx, manager);
        }
        return instance;
    }

    /** The settings file as JSON (ChannelInfo reads its ids from it too). */
    public static JSONObject read(Context ctx) throws IOException, JSONException {
        InputStream in = ctx.getAssets().open(FILE);
        try {
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                data.write(buf, 0, n);
            }
            // The bytes are gathered whole before decoding, so a UTF-8 character split between two
            // reads stays intact.
            return new JSONObject(data.toString("UTF-8"));
        } finally {
            // In finally, so the asset stream is closed even when parsing fails.
            in.close();
        }
    }

    public String getBasePath() {
        return basePath;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getTargetActivity() {
        return targetActivity;
    }

    public int getShowType() {
        return showType;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The fallback ads shipped in assets (AdItem), never null. */
    public List getAssetList() {
        return assetList;
    }
}
