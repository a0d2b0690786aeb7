/*
 * Tests AdsYomob under Robolectric against the TGSDK stub, repeating the steps a host takes.
 * create puts the app id into the app's meta-data, initializes PluginWrapper with an activity, and
 * registers an AdsListener that records each result as "code message" in results. It then builds
 * the plug-in and drains the main looper. Tests compare results and the stub's "TGSDK" log lines
 * with expected lists. TGSDK keeps its state in static fields, so a later create re-initializes it
 * and drops any earlier preload.
 */
package com.elravik.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsYomobTest {

    /**
     * JUnit makes a fresh test instance for each test method, so this list starts empty in every
     * test; the preload test clears it between its two runs.
     */
    private final List<String> results = new ArrayList<String>();

    /** What a host does: its meta-data, PluginWrapper.init, an AdsListener, then the plug-in. */
    private AdsYomob create(String appId) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // A null appId leaves YomobAppID out of the meta-data entirely, which is how the no-app-id
        // cases are built.
        if (appId != null) {
            metaData.putString("YomobAppID", appId);
        }
        // The meta-data is placed on the package's ApplicationInfo before the activity and the
        // plug-in are created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        Activity activity = Robolectric.setupActivity(Activity.class);
        PluginWrapper.init(activity);
        AdsWrapper.setAdsListener(new AdsWrapper.AdsListener() {
            @Override
            public void onAdsResult(InterfaceAds adapter, int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        AdsYomob ads = new AdsYomob(activity);
        // Runs any work queued on the main looper during setup, so it has finished before a test
        // checks logs or results.
        shadowOf(Looper.getMainLooper()).idle();
        return ads;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The TGSDK stub logs the activity's toString, so "onStart
            // android.app.Activity@1a2b3c" becomes "onStart" and can be compared exactly.
            messages.add(item.msg.replaceAll(" android.app.Activity@\\w+", ""));
        }
        return messages;
    }

    @Test
    public void createdWithAppIdInitializesTGSDK() {
        create("app-1");
        assertTrue(logs("AdsYomob").contains("init success"));
        assertTrue(logs("TGSDK").contains("onStart"));
    }

    @Test
    public void createdWithoutAppIdLogsInitFail() {
        create(null);
        assertTrue(logs("AdsYomob").contains("init fail"));
    }

    @Test
    public void preloadReportsLoadedOrFailureReason() {
        create("app-1").preloadAd();
        // Two results are expected, one for each stub callback in order (onPreloadSuccess, then
        // onVideoADLoaded), each with a null message because the stub passes null scene ids.
        assertEquals(Arrays.asList("40001 null", "40004 null"), results);

        results.clear();
        // Creating again with no app id re-initializes the stub with initialized false, so the
        // preload fails with the stub's own message.
        create(null).preloadAd();
        assertEquals(Arrays.asList("40002 TGSDK is not initialized"), results);
    }

    @Test
    public void showAdReportsEachStepOnlyWhenReady() {
        AdsYomob ads = create("app-1");
        ads.showAd("s1");
        // Before any preload, showAd is expected to report nothing, not a show failure.
        assertEquals(new ArrayList<String>(), results);
        ads.preloadAd();
        // Drops the two preload results so that only the show's results remain.
        results.clear();
        ads.showAd("s1");
        // Four results in the order the stub fires them: onShowSuccess, onADComplete,
        // onADAwardSuccess, then onADClose, each carrying the scene id.
        assertEquals(Arrays.asList("1 s1", "40000 s1", "40005 s1", "2 s1"), results);
    }

    @Test
    public void answersAdTypeFunctionAndReadinessQueries() {
        AdsYomob ads = create("app-1");
        assertTrue(ads.isAdTypeSupported(1));
        assertTrue(ads.isAdTypeSupported(2));
        assertFalse(ads.isAdTypeSupported(0));
        assertFalse(ads.isAdTypeSupported(7));
        assertTrue(ads.isFunctionSupported("showAd"));
        assertFalse(ads.isFunctionSupported("fly"));
        assertFalse(ads.couldShowAd("s1"));
        ads.preloadAd();
        // The stub is ready only after a preload and for a non-empty scene.
        assertTrue(ads.couldShowAd("s1"));
    }

    @Test
    public void hideAdsReportsRejectedAndOtherCallsOnlyAnswer() {
        AdsYomob ads = create("app-1");
        ads.hideAds(new JSONObject());
        // No scene is passed on, so the stub logs the null as "null".
        assertTrue(logs("TGSDK").contains("reportAdRejected null"));
        ads.showAds(new JSONObject());
        ads.preloadAds(new JSONObject());
        ads.setDebugMode(true);
        ads.spendPoints(5);
        // A delta of 0 makes this an exact comparison.
        assertEquals(0, ads.queryPoints(), 0);
        assertEquals(new ArrayList<String>(), results);
    }

    @Test
    public void hostLifecycleReachesTGSDK() {
        create("app-1");
        PluginWrapper.onPause();
        PluginWrapper.onResume();
        PluginWrapper.onStop();
        PluginWrapper.onDestroy();
        PluginWrapper.onActivityResult(1, 2, new Intent());
        List<String> tgsdk = logs("TGSDK");
        assertEquals(Arrays.asList("onPause", "onResume", "onStop", "onDestroy"),
                tgsdk.subList(tgsdk.size() - 5, tgsdk.size() - 1));
        // Only the prefix is checked because the rest of the line is the Intent's toString.
        assertTrue(tgsdk.get(tgsdk.size() - 1).startsWith("onActivityResult 1 2 Intent"));
    }
}
