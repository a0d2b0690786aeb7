/*
 * Runs one interstitial from start to end on the test host and prints what happens; it asserts
 * nothing. The host's part comes first, in a fixed order: the binder of a real DorrarexService is
 * registered so the activity's bindService reaches it, and the AdListener is set before any event
 * can be sent. Then the test plays the role of the player and the page, using the video, end card
 * folder, zip and share JSON given as system properties.
 */
package com.dorrarex.SDK;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.dorrarex.SDK.service.DorrarexService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

/**
 * Start: mvn -q test -Dtest=InterstitialExample -Dvideo=FILE -Dendcard=FOLDER -Dzip=ZIP -Dshare=JSON
 * Does the host's part (binds the real DorrarexService, sets an AdListener, starts the activity),
 * then what the player and the person do: the video plays to its end, the page shares and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        // Any bindService for this component now receives this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DorrarexService.class),
                Robolectric.setupService(DorrarexService.class).onBind(null));
        Dorrarex.sharedInstance().setAdListener(new Dorrarex.AdListener() {
            @Override
            public void onAdEvent(AdEventType type, float value) {
                System.out.println("event: " + type + " " + value);
            }

            @Override
            public void onShareSuccess(JSONObject result) {
                System.out.println("share: " + result);
            }
        });
        // Each -D property becomes an extra. A property left out gives a null extra.
        Intent intent = new Intent(app, InterstitialFADActivity.class)
                .putExtra("path", System.getProperty("video"))
                .putExtra("endcard", System.getProperty("endcard"))
                .putExtra("iecZipPath", System.getProperty("zip"));
        View content = Robolectric.buildActivity(InterstitialFADActivity.class, intent).setup().get()
                .findViewById(android.R.id.content);
        // Running the main looper's queue lets posted work finish, such as fragment transactions
        // and the service connection, before the views are searched.
        shadowOf(Looper.getMainLooper()).idle();

        // The test host decodes no video: its player says the video lasts 15 s.
        VideoView video = InterstitialFADActivityTest.find(content, VideoView.class);
        System.out.println("video: " + shadowOf(video).getVideoURIString());
        // The duration must be set before onPrepared, which reads it; the Play event then carries
        // 15000.
        shadowOf(video).setDuration(15000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        // Completion is what makes the activity replace the video with the end card.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        // The queue is run again so that the end card fragment and its WebView are in place.
        shadowOf(Looper.getMainLooper()).idle();

        WebView page = InterstitialFADActivityTest.find(content, WebView.class);
        System.out.println("end card: " + shadowOf(page).getLastLoadedUrl());
        // The registered object is the ADFragment bridge, so the test can call it directly, as the
        // page would.
        ADFragment.EndCardInterface dorrarex =
                (ADFragment.EndCardInterface) shadowOf(page).getJavascriptInterface("dorrarex");
        // The test runs on the main thread, so runOnUiThread in the bridge runs the callback at
        // once.
        dorrarex.share(System.getProperty("share"));
        // Close comes last, because it ends the process; the line below prints whether it did.
        dorrarex.close();
        System.out.println("process ended: " + ShadowProcess.wasKilled(Process.myPid()));
    }
}
