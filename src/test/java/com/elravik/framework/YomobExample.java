/*
 * Runs the plug-in once as a host would, taking the app id and scene from the appId and scene
 * system properties. It prints the log output and each ad result to standard output and asserts
 * nothing.
 */
package com.elravik.framework;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Start: mvn -q test -Dtest=YomobExample -DappId=ID -Dscene=NAME
 * Does the host's part: YomobAppID in the app's meta-data, PluginWrapper.init, an AdsListener,
 * the plug-in, a preload, a show, then pause and resume.
 */
@RunWith(RobolectricTestRunner.class)
public class YomobExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        // Without -DappId the meta-data has no YomobAppID, which takes the init-fail path that
        // AdsYomobTest checks.
        if (System.getProperty("appId") != null) {
            metaData.putString("YomobAppID", System.getProperty("appId"));
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        Activity activity = Robolectric.setupActivity(Activity.class);
        // Set before PluginWrapper.init, so log lines from initialization are printed as well.
        ShadowLog.stream = System.out;
        PluginWrapper.init(activity);
        AdsWrapper.setAdsListener(new AdsWrapper.AdsListener() {
            @Override
            public void onAdsResult(InterfaceAds adapter, int code, String msg) {
                System.out.println("result: " + code + " " + msg);
            }
        });
        AdsYomob ads = new AdsYomob(activity);
        // Lets work queued on the main looper during setup finish before the preload.
        shadowOf(Looper.getMainLooper()).idle();
        ads.preloadAd();
        // Without -Dscene the scene is null, which the TGSDK stub never treats as ready to show.
        ads.showAd(System.getProperty("scene"));
        PluginWrapper.onPause();
        PluginWrapper.onResume();
    }
}
