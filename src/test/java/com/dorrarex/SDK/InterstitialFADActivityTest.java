/*
 * Robolectric tests that drive InterstitialFADActivity against the binder of a real
 * DorrarexService. Every event that reaches the app's AdListener is recorded as a short "Name
 * value" string, and every share result is kept. The helpers stand in for the video player by
 * calling the listeners that ShadowVideoView holds, and run the main looper so that posted work
 * takes effect. Further tests cover the service on its own and FileUtils.unzip.
 */
package com.dorrarex.SDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.dorrarex.SDK.service.DorrarexService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class InterstitialFADActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<String>();
    private final List<JSONObject> shares = new ArrayList<JSONObject>();
    private ActivityController<InterstitialFADActivity> controller;
    private InterstitialFADActivity activity;
    private VideoView video;

    @Before
    public void bindRealService() {
        // create() runs the service's onCreate before its binder is handed out.
        ServiceController<DorrarexService> service = Robolectric.buildService(DorrarexService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, DorrarexService.class), service.get().onBind(null));
        Dorrarex.sharedInstance().setAdListener(new Dorrarex.AdListener() {
            @Override
            public void onAdEvent(AdEventType type, float value) {
                // For example, AD_EVENT_TYPE_Play with 3000.0f is recorded as "Play 3000"; any
                // fraction is dropped.
                events.add(type.name().replace("AD_EVENT_TYPE_", "") + " " + (int) value);
            }

            @Override
            public void onShareSuccess(JSONObject result) {
                shares.add(result);
            }
        });
    }

    /**
     * A test may call this more than once. Each call replaces controller, activity and video,
     * while events and shares keep growing.
     */
    private void start(Intent extras) {
        Intent intent = new Intent(app, InterstitialFADActivity.class).putExtras(extras);
        controller = Robolectric.buildActivity(InterstitialFADActivity.class, intent).setup();
        activity = controller.get();
        // The queue is idled before the search, so that the video fragment's view exists.
        idle();
        video = find(content(), VideoView.class);
    }

    private Intent extras() {
        return new Intent().putExtra("path", "/sdcard/ad.mp4");
    }

    /**
     * The duration must be set first, because the prepared listener reads it for the Play event.
     */
    private void prepare(int duration) {
        shadowOf(video).setDuration(duration);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
    }

    private void complete() {
        // The player is passed as null, since the completion listener does not use it.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View content() {
        return activity.findViewById(android.R.id.content);
    }

    private List<View> withText(String text) {
        ArrayList<View> views = new ArrayList<View>();
        content().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /**
     * Searches depth-first in child order and returns the first view of the type, or null when
     * there is none. InterstitialExample uses it too.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Plays a 1000 ms video to its end, so events begin with "Play 1000" and "Finished 0". It then
     * returns the bridge that the end card page would call.
     */
    private ADFragment.EndCardInterface endCard() {
        prepare(1000);
        complete();
        return (ADFragment.EndCardInterface) shadowOf(find(content(), WebView.class)).getJavascriptInterface("dorrarex");
    }

    @Test
    public void playsLocalPathOrStreamingUrlAndReportsPlayWithLength() {
        start(extras());
        assertEquals("file:///sdcard/ad.mp4", shadowOf(video).getVideoURIString());
        prepare(3000);
        assertEquals(Arrays.asList("Play 3000"), events);

        // With isStreamingVideo set, mp4URL is played instead of path.
        start(extras().putExtra("isStreamingVideo", true).putExtra("mp4URL", "https://ads.example/v.mp4"));
        assertEquals("https://ads.example/v.mp4", shadowOf(video).getVideoURIString());
    }

    @Test
    public void muteThenUnmute() {
        start(extras());
        prepare(3000);
        withText("Mute").get(0).performClick();
        withText("Unmute").get(0).performClick();
        assertEquals(Arrays.asList("Play 3000", "Mute 0", "UnMute 0"), events);
    }

    @Test
    public void skipIsOfferedAfterCloseShowTimeThenShowsEndCard() {
        start(extras());
        prepare(3000);
        // Idling 4900 ms and then 100 more shows that Skip appears exactly 5000 ms after start
        // with these extras.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertTrue(withText("Skip").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        withText("Skip").get(0).performClick();
        idle();
        // After Skip, the player is stopped, "Skip 0" is reported, the end card fragment tagged
        // "ad" is added, and with no iecOrientionType the orientation stays unspecified.
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
        assertEquals(Arrays.asList("Play 3000", "Skip 0"), events);
        assertTrue(activity.getFragmentManager().findFragmentByTag("ad").isAdded());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void completionReportsFinishedAndShowsEndCardInRequestedOrientation() {
        // iecOrientionType 2 asks for sensor portrait; the error test below uses 1 for sensor
        // landscape.
        start(extras().putExtra("iecOrientionType", 2));
        prepare(3000);
        complete();
        assertEquals(Arrays.asList("Play 3000", "Finished 0"), events);
        assertTrue(activity.getFragmentManager().findFragmentByTag("ad").isAdded());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    public void playerErrorReportsFinishedAndShowsEndCard() {
        start(extras().putExtra("iecOrientionType", 1));
        // The error is reported to the app as Finished, and the end card still follows.
        assertTrue(shadowOf(video).getOnErrorListener().onError(null, 1, -1004));
        idle();
        assertEquals(Arrays.asList("Finished 0"), events);
        assertTrue(activity.getFragmentManager().findFragmentByTag("ad").isAdded());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void endCardZipIsUnzippedIntoMissingFolder() throws Exception {
        File zip = folder.newFile("card.zip");
        // The zip holds index.html and css/card.css. The card folder does not exist yet, so
        // unzipping must create it and its css subfolder.
        writeZip(zip, "index.html", "css/card.css");
        File endCard = new File(folder.getRoot(), "card");
        start(extras().putExtra("endcard", endCard.getPath()).putExtra("iecZipPath", zip.getPath()));
        endCard();
        assertTrue(new File(endCard, "index.html").isFile());
        assertTrue(new File(endCard, "css/card.css").isFile());
        assertEquals("file://" + endCard.getPath() + "/index.html",
                shadowOf(find(content(), WebView.class)).getLastLoadedUrl());

        // With no zip, the end card fragment is still added, even for a folder that does not
        // exist.
        start(extras().putExtra("endcard", new File(folder.getRoot(), "none").getPath()));
        endCard();
        assertTrue(activity.getFragmentManager().findFragmentByTag("ad").isAdded());
    }

    @Test
    public void downloadReportsActionThenCloseAndEndsProcess() {
        start(extras());
        // A download reports Action and then Close, and the process ends.
        endCard().download();
        assertEquals(Arrays.asList("Play 1000", "Finished 0", "Action 0", "Close 0"), events);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void shareHandsParsedJsonToAppAndNullForText() throws Exception {
        start(extras());
        ADFragment.EndCardInterface page = endCard();
        // Valid JSON reaches the app as an object. Other text still reports Share, but hands null
        // to onShareSuccess, and the process keeps running.
        page.share("{\"title\":\"x\"}");
        page.share("not json");
        assertEquals(Arrays.asList("Play 1000", "Finished 0", "Share 0", "Share 0"), events);
        assertEquals("x", shares.get(0).getString("title"));
        assertNull(shares.get(1));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void closeReportsCloseUnbindsAndEndsProcess() {
        start(extras());
        endCard().close();
        assertEquals("Close 0", events.get(events.size() - 1));
        // Close unbinds exactly one connection.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void stopUnbindsAfterServiceDisconnected() {
        start(extras());
        // Even after the service has disconnected, stopping the activity unbinds its connection
        // exactly once.
        shadowOf(app).getBoundServiceConnections().get(0).onServiceDisconnected(null);
        controller.pause().stop();
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
    }

    @Test
    public void rotationSizesVideoAgain() {
        start(extras().putExtra("videoWidth", 1600).putExtra("videoHeight", 900));
        // The default screen is 320x470 dp at density 1, and "+land" swaps it to 470x320, giving
        // 320 in portrait and 470x264 in landscape.
        assertEquals(320, video.getLayoutParams().width);
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(new Configuration(app.getResources().getConfiguration()));
        assertEquals(470, video.getLayoutParams().width);
        assertEquals(264, video.getLayoutParams().height);
    }

    @Test
    public void serviceStopsItselfWhenTaskIsRemoved() {
        DorrarexService service = Robolectric.setupService(DorrarexService.class);
        // Removing the task makes the service stop itself.
        service.onTaskRemoved(new Intent());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void unzipFiltersEntriesCreatesFoldersAndRefusesNonZip() throws Exception {
        File zip = folder.newFile("all.zip");
        writeZip(zip, "a/b/keep.html", "skip.txt");
        File dest = new File(folder.getRoot(), "out");
        // Only .html entries pass, so the nested a/b folders are created for keep.html and
        // skip.txt is left out. A plain text file is not a zip, so unzip returns false.
        assertTrue(FileUtils.unzip(zip, dest.getPath(), new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".html");
            }
        }));
        assertTrue(new File(dest, "a/b/keep.html").isFile());
        assertFalse(new File(dest, "skip.txt").exists());
        assertFalse(FileUtils.unzip(folder.newFile("plain.txt"), dest.getPath(), null));
    }

    private static void writeZip(File zip, String... names) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                // Each entry's content is simply the bytes of its own name.
                out.write(name.getBytes("UTF-8"));
                out.closeEntry();
            }
        }
    }
}
