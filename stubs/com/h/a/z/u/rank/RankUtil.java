// Stand-in for the SDK's com.h.a.z.u.rank.RankUtil, which queries the game's rank server (not to be
// had): it answers each query with the rows it holds, each row a map with "user", "level" and "score".
package com.h.a.z.u.rank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankUtil {
	private static final List<HashMap> rows = new ArrayList<HashMap>();

	public static synchronized void addRow(String user, int level, int score) {
		HashMap row = new HashMap();
		row.put("user", user);
		row.put("level", level);
		row.put("score", score);
		rows.add(row);
	}

	public static void getRank(RankUtil$IRankResultListener listener) {
		answer(listener, null, null);
	}

	public static void getLevelRank(int level, RankUtil$IRankResultListener listener) {
		answer(listener, "level", level);
	}

	public static void getMyselfRank(String user, RankUtil$IRankResultListener listener) {
		answer(listener, "user", user);
	}

	private static void answer(RankUtil$IRankResultListener listener, String key, Object value) {
		List<HashMap> found = new ArrayList<HashMap>();
		synchronized (RankUtil.class) {
			for (HashMap row : rows) {
				if (key == null || row.get(key).equals(value)) {
					found.add(row);
				}
			}
		}
		listener.onResult(found.toArray(new HashMap[found.size()]));
	}
}
