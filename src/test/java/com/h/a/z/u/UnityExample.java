package com.h.a.z.u;

import android.app.Activity;

import com.h.a.z.u.rank.RankUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The Unity game's part: calls the bridge's entry points; UnityMassager prints each message it
 * receives. Run: mvn -q test -Dtest=UnityExample
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
	@Test
	public void run() {
		// The host activity starts the SDK; the rank server holds these rows.
		Facade.Instance().onCreate(Robolectric.buildActivity(Activity.class).setup().get());
		// The player has rows on levels 1 and 2 and the rival on level 1, so the calls return
		// different rows.
		RankUtil.addRow("player", 1, 120);
		RankUtil.addRow("rival", 1, 90);
		RankUtil.addRow("player", 2, 75);

		Facade4Unity.Init();
		// A two-argument Pay.
		Facade4Unity.Pay(1, "coins100");
		Facade4Unity.GetRank();
		Facade4Unity.GetLevelRank(1);
		Facade4Unity.GetMyselfRank("player");
	}
}
