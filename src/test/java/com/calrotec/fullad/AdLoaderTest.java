/*
 * Checks how AdLoader.getAdsForType turns fetched ad JSON into a list. Both formats are covered:
 * an app wall with comma-joined picture and click lists, and an array of ad_content objects.
 * Installed apps are faked with the shadow package manager, cached pictures with small files, and
 * the stored type with a prefs entry. The loader skips installed or picture-less ads, lets assets
 * stand in where the type allows, and returns null when the count is short or the JSON is broken.
 */
package com.calrotec.fullad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import com.calrotec.fullad.data.AdItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest {

    private AdManager manager;
    private AdLoader loader;

    @Before
    public void setUp() throws Exception {
        // Clears the library's singletons first, so getInstance builds a fresh manager and loader
        // for each test.
        FullAdActivityTest.resetSingletons();
        manager = AdManager.getInstance(RuntimeEnvironment.getApplication());
        loader = manager.getLoader();
    }

    private void install(String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        // Registers the package with the shadow package manager, so the loader sees the app as
        // installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /** Caches the pictures of these ads, as a fetch would. */
    private void fetched(String... names) throws Exception {
        for (String name : names) {
            // A one-byte file in the cache directory, named after the ad, marks its picture as
            // present.
            Files.write(new File(manager.getCachePath(), name + ".png").toPath(), new byte[] {1});
        }
    }

    private void storedType(int type) {
        manager.getPrefs().prefs().edit().putInt("type", type).commit();
    }

    private static String click(String name) {
        // Each name maps to the package com.t.<name>, which is what AdItem.getName gives in the
        // expected lists.
        return "market://details?id=com.t." + name + "&r=1";
    }

    private static String appWall(String... names) {
        List<String> pics = new ArrayList<>();
        List<String> clicks = new ArrayList<>();
        for (String name : names) {
            pics.add("http://h/pic/" + name + ".png");
            clicks.add(click(name));
        }
        // App-wall format: pictures and click URLs are each joined by commas into one string and
        // matched by position.
        return "{\"ad_type\":\"0\",\"appwall\":{\"pic\":\"" + String.join(",", pics)
                + "\",\"click\":\"" + String.join(",", clicks) + "\"}}";
    }

    private static String content(int type, String... names) {
        List<String> items = new ArrayList<>();
        for (String name : names) {
            items.add("{\"pic\":\"http://h/pic/" + name + ".png\",\"click\":\"" + click(name) + "\"}");
        }
        // Content format: one object per ad, with its own pic and click, under the given ad_type.
        return "{\"ad_type\":\"" + type + "\",\"ad_content\":[" + String.join(",", items) + "]}";
    }

    private static String names(List ads) {
        List<String> names = new ArrayList<>();
        for (Object ad : ads) {
            names.add(((AdItem) ad).getName());
        }
        return String.join(",", names);
    }

    @Test
    public void installedAppsAreSkippedAndAssetsStandInForInvalidAds() throws Exception {
        install("com.t.a");
        install("com.example.puzzle"); // the first asset ad
        fetched("b", "c", "e");
        // a is installed, d has no picture: the first asset not installed stands in for d.
        assertEquals("com.t.b,com.t.c,com.example.racing,com.t.e",
                names(loader.getAdsForType(appWall("a", "b", "c", "d", "e"), 0)));
        // An asset only stands in when the preset type suits the list's type: 3 of 4 is too few.
        manager.getConfig().setAdType(6);
        assertNull(loader.getAdsForType(appWall("b", "c", "d", "e"), 0));
    }

    @Test
    public void eachTypeNeedsItsCount() throws Exception {
        fetched("a", "b", "c", "d", "e");
        // In each case the stored type matches the type passed in, so only the count rule decides.
        storedType(8);
        // Type 8 yields a single ad even when two are valid.
        assertEquals("com.t.a", names(loader.getAdsForType(content(8, "a", "b"), 8)));
        storedType(6); // needs 1, takes up to 4
        assertEquals(4, loader.getAdsForType(content(6, "a", "b", "c", "d", "e"), 6).size());
        storedType(7); // needs 10
        assertNull(loader.getAdsForType(content(7, "a", "b", "c", "d", "e"), 7));
    }

    @Test
    public void malformedJsonGivesNoList() throws Exception {
        fetched("a");
        storedType(6); // needs 1
        // Truncated JSON gives null rather than an exception.
        assertNull(loader.getAdsForType("{\"ad_type\":\"6\",\"ad_content\":[", 6));
        // One broken item drops the items read before it too.
        assertNull(loader.getAdsForType("{\"ad_type\":\"6\",\"ad_content\":[{\"pic\":\"a.png\",\"click\":\""
                + click("a") + "\"},{\"pic\":\"q\"}]}", 6));
    }
}
