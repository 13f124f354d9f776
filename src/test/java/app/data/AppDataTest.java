/*
 * Robolectric tests of the game's saved data and static tables. Values saved through SharedPrefs
 * in one activity are read back in a second, and unset keys read as 0, "" and false. The potato
 * tables line up at 16 entries each, rank score ranges join without gaps, and a drawable decodes
 * through R.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.freecasualgame.funnypotatofarm2016.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDataTest {

	@Test
	public void savedValuesReadBackAndMissingKeysReadAsDefaults() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		// These keys are still unset in the fresh test app, so these checks assert the defaults.
		assertEquals(0, SharedPrefs.loadInt(activity, PotatoInfo.statKeys[1]));
		assertEquals("", SharedPrefs.loadString(activity, GradeTable.gradeTable[0][1]));
		assertFalse(SharedPrefs.loadBoolean(activity, PotatoInfo.npcIsGainedKeys[0]));
		SharedPrefs.saveInt(activity, PotatoInfo.statKeys[1], 42);
		SharedPrefs.saveString(activity, GradeTable.gradeTable[0][1], GardenerRank.rankTitles[3]);
		SharedPrefs.saveBoolean(activity, PotatoInfo.npcIsGainedKeys[0], true);
		// A second activity reads the same values, which shows they live in app-wide storage and
		// not in the first activity.
		Activity other = Robolectric.buildActivity(Activity.class).get();
		assertEquals(42, SharedPrefs.loadInt(other, PotatoInfo.statKeys[1]));
		// Expects rankTitles[3], saved above, to be "Step On Trip".
		assertEquals("Step On Trip", SharedPrefs.loadString(other, GradeTable.gradeTable[0][1]));
		assertTrue(SharedPrefs.loadBoolean(other, PotatoInfo.npcIsGainedKeys[0]));
	}

	@Test
	public void everyPotatoTypeHasNameTextsAndKeys() {
		int types = PotatoInfo.potatoNames.length;
		assertEquals(16, types);
		assertEquals(types, PotatoInfo.potatoDescriptions.length);
		assertEquals(types, PotatoInfo.potatoDetails.length);
		assertEquals(types, PotatoInfo.npcGainNumKeys.length);
		assertEquals(types, PotatoInfo.npcIsGainedKeys.length);
		assertEquals(StatKeys.statKeys.length, StatKeys.statLimits.length);
	}

	@Test
	public void scoreRangesFollowEachOtherSoEveryTitleCanBeReached() {
		for (int i = 1; i < GardenerRank.scoreRanges.length; i++) {
			// Each range starts one above the end of the one before, so an end of 99 needs the
			// next start at 100 and no score falls between two titles.
			assertEquals(GardenerRank.scoreRanges[i - 1][1] + 1, GardenerRank.scoreRanges[i][0]);
			assertTrue(GardenerRank.scoreRanges[i][0] <= GardenerRank.scoreRanges[i][1]);
		}
	}

	@Test
	public void placeholderArtDecodesThroughTheGeneratedR() {
		Activity activity = Robolectric.buildActivity(Activity.class).get();
		Bitmap mask = BitmapFactory.decodeResource(activity.getResources(), R.drawable.mask_1);
		assertTrue(mask.getWidth() > 0 && mask.getHeight() > 0);
	}
}
