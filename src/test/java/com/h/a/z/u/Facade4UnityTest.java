/*
 * Calls each Facade4Unity entry once, after Facade's onCreate and two rank rows are set up. It
 * then checks the messages UnityMassager.sent records, in call order: the init message carries the
 * package name, Pay reports a cancel as "id:text,count", and the three rank queries send JSON
 * arrays of rows.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.h.a.z.u.rank.RankUtil;
import com.h.a.z.u.u.UnityMassager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Facade4UnityTest {
	@Test
	public void eachPartSendsItsMessageToUnity() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Facade.Instance().onCreate(activity);
		RankUtil.addRow("ann", 1, 50);
		RankUtil.addRow("bob", 2, 70);
		// Drops any earlier messages, so index 0 is the one from Init.
		UnityMassager.sent.clear();
		Facade4Unity.Init();
		Facade4Unity.Pay(3, "ok", 2);
		Facade4Unity.GetRank();
		Facade4Unity.GetLevelRank(2);
		Facade4Unity.GetMyselfRank("ann");

		assertArrayEquals(new String[] { "SdkInitSuccess", activity.getPackageName() }, UnityMassager.sent.get(0));
		assertArrayEquals(new String[] { "PaymentOnCancel", "3:ok,2" }, UnityMassager.sent.get(1));
		String[] names = { "OnGetRank", "OnGetLevelRank", "OnGetMyselfRank" };
		String[] users = { "ann,bob", "bob", "ann" };
		for (int i = 0; i < 3; i++) {
			String[] message = UnityMassager.sent.get(2 + i);
			assertEquals(names[i], message[0]);
			JSONArray rows = new JSONArray(message[1]);
			StringBuilder found = new StringBuilder();
			for (int r = 0; r < rows.length(); r++) {
				found.append(r == 0 ? "" : ",").append(rows.getJSONObject(r).getString("user"));
			}
			assertEquals(users[i], found.toString());
		}
		// Index 3 is the level-2 rank, whose only row, bob, has score 70.
		assertEquals(70, new JSONArray(UnityMassager.sent.get(3)[1]).getJSONObject(0).getInt("score"));
		assertEquals(5, UnityMassager.sent.size());
	}
}
