/*
 * Holds, in static fields, the host activity given to init and one IActivityCallback, and forwards
 * each host lifecycle call to that callback. Every forwarding method does nothing while no
 * callback is set. Setting a callback again replaces the earlier one, and setting null stops the
 * forwarding.
 */
package com.elravik.framework;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The host's side of the framework. The host calls init first, and calls the lifecycle methods
 * from its own activity's; they go to the plug-in's IActivityCallback.
 */
public class PluginWrapper {

    private static Context sContext;
    private static IActivityCallback sActivityCallback;

    public static void init(Activity activity) {
        // This stores the Activity itself. It is what getContext returns to PluginHelper and the
        // plug-ins until init is called again.
        sContext = activity;
    }

    public static Context getContext() {
        return sContext;
    }

    public static void runOnMainThread(Runnable runnable) {
        // A new Handler on the main looper is made for each call. The runnable runs later on the
        // main thread, even when the caller is already on it.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setActivityCallback(IActivityCallback callback) {
        sActivityCallback = callback;
    }

    public static void onResume() {
        if (sActivityCallback != null) {
            sActivityCallback.onResume();
        }
    }

    public static void onPause() {
        if (sActivityCallback != null) {
            sActivityCallback.onPause();
        }
    }

    public static void onStop() {
        if (sActivityCallback != null) {
            sActivityCallback.onStop();
        }
    }

    public static void onDestroy() {
        if (sActivityCallback != null) {
            sActivityCallback.onDestroy();
        }
    }

    public static void onRestart() {
        if (sActivityCallback != null) {
            sActivityCallback.onRestart();
        }
    }

    public static void onNewIntent(Intent intent) {
        if (sActivityCallback != null) {
            sActivityCallback.onNewIntent(intent);
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (sActivityCallback != null) {
            sActivityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }
}
