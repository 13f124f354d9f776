// Stand-in for the SDK's com.h.a.z.u.u.JSONHelper (the SDK can't be had): rank rows to JSON text,
// handing on to org.json.
package com.h.a.z.u.u;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

public class JSONHelper {
	public static String toJSON(HashMap[] maps) {
		JSONArray array = new JSONArray();
		for (HashMap map : maps) {
			array.put(new JSONObject(map));
		}
		return array.toString();
	}
}
