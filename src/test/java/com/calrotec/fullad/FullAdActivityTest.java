/*
 * Drives FullAdActivity through four starts against a local stub server. AsyncTask work runs
 * inline, so each fetch finishes during setup. The first start goes to the game and stores the
 * fetched JSON. The second shows the ad grid, and Back goes to the game. On the third, a tap opens
 * the ad and the game and keeps the ad's package as the target. Once that package has a launcher
 * activity, the fourth start opens it and clears the target. Singletons are reset before each test
 * so state comes only from preferences.
 */
package com.calrotec.fullad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrotec.fullad.data.ConfigReader;
import com.calrotec.fullad.data.PrefsStore;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FullAdActivityTest {

    /**
     * The activity every path ends in, compared by class name.
     */
    static final String GAME = "game.yiqibababa.huale.MainActivity";

    private StubServer server;

    /** The library keeps singletons; each test starts from none, as a new process would. */
    static void resetSingletons() throws Exception {
        // Sets the static instance field of each class to null by reflection. AdLoaderTest calls
        // this too.
        for (Class<?> c : new Class<?>[] {AdManager.class, AdLoader.class, ConfigReader.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        // The stub server on port 8765 answers the fetch, and AsyncTask work runs on the calling
        // thread, so the fetch is done before setup() returns.
        server = StubServer.start(8765);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent nextStarted() {
        // Pops the next started intent from the application's shadow, or null when nothing more
        // was started.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static ViewGroup adGrid(FullAdActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The activity's root view holds the grid as its first child, and the grid's children are
        // the rows.
        return (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    @Test
    public void firstStartGoesToGameAndFetchesThenLaterStartsShowTheAds() {
        FullAdActivity first = Robolectric.buildActivity(FullAdActivity.class).setup().get();
        // With nothing stored yet, the first start goes straight to the game, finishes, and saves
        // fetched JSON that has an appwall section.
        assertEquals(GAME, nextStarted().getComponent().getClassName());
        assertTrue(first.isFinishing());
        PrefsStore prefs = PrefsStore.getInstance(first);
        assertTrue(prefs.prefs().getString("net_ads_json", "").contains("appwall"));

        // Later start: the four fetched ads, two rows of two; Back goes to the game.
        FullAdActivity second = Robolectric.buildActivity(FullAdActivity.class).setup().get();
        // A start that has ads to show starts nothing.
        assertNull(nextStarted());
        ViewGroup grid = adGrid(second);
        assertNotSame(first, grid.getContext());
        // Four ads laid out as two rows of two; the second row's second image has its picture set.
        assertEquals(2, grid.getChildCount());
        assertEquals(2, ((ViewGroup) grid.getChildAt(1)).getChildCount());
        assertNotNull(((ImageView) ((ViewGroup) grid.getChildAt(1)).getChildAt(1)).getDrawable());
        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(GAME, nextStarted().getComponent().getClassName());
        assertTrue(second.isFinishing());

        // A tap starts the game, opens the ad's click URL and keeps its package as the target.
        FullAdActivity third = Robolectric.buildActivity(FullAdActivity.class).setup().get();
        ((ViewGroup) adGrid(third).getChildAt(0)).getChildAt(0).performClick();
        Intent open = nextStarted(); // started last, so it comes first
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=com.example.bubbles&referrer=local", open.getDataString());
        assertEquals(GAME, nextStarted().getComponent().getClassName());
        // The tapped ad's package is stored as the target for later starts.
        assertEquals("com.example.bubbles", prefs.getTargetPackage());

        // Once that app is installed, the next start opens it (once).
        ComponentName app = new ComponentName("com.example.bubbles", "com.example.bubbles.Main");
        ShadowPackageManager pm = shadowOf(first.getPackageManager());
        // A MAIN/LAUNCHER filter lets the package manager resolve a launch intent for the package.
        pm.addActivityIfNotPresent(app);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(app, launcher);
        Robolectric.buildActivity(FullAdActivity.class).setup();
        assertEquals(app, nextStarted().getComponent());
        // The stored target is emptied once it has been opened.
        assertEquals("", prefs.getTargetPackage());
    }
}
