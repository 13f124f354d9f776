/*
 * Reads a JSON field as a string, with a default when it is absent.
 */
package com.calrotec.fullad.util;

import org.json.JSONObject;

public final class JsonUtils {

    public static String getString(JSONObject json, String key, String def) {
        return json.optString(key, def);
    }
}
