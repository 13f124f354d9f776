/*
 * Reads channel_id and game_id through ConfigReader.read, which parses the settings file afresh,
 * and makes a new object on every getInstance call. A missing key throws JSONException, and an
 * unreadable file throws IOException, to the caller.
 */
package com.calrotec.fullad.util.core;

import android.content.Context;

import com.calrotec.fullad.data.ConfigReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel and game ids sent to the ad server, from the library's settings file.
 */
public final class ChannelInfo {

    private final String channelId;
    private final String gameId;

    private ChannelInfo(JSONObject cfg) throws JSONException {
        this.channelId = cfg.getString("channel_id");
        this.gameId = cfg.getString("game_id");
    }

    public static ChannelInfo getInstance(Context ctx) throws IOException, JSONException {
        return new ChannelInfo(ConfigReader.read(ctx));
    }

    public String getChannelId() {
        return channelId;
    }

    public String getGameId() {
        return gameId;
    }
}
