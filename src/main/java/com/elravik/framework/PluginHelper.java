/*
 * Gives plug-ins the host application's manifest meta-data and its debuggable flag, plus thin
 * logging wrappers over android.util.Log. Both lookups use PluginWrapper.getContext(), so
 * PluginWrapper.init must have run first.
 */
package com.elravik.framework;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.Hashtable;

/** What a plug-in reads of the host application, and the plug-ins' logging. */
public class PluginHelper {

    private static final String LOG_TAG = "PluginHelper";

    /** The application's meta-data, each value as text. */
    public static Hashtable<String, String> getParamsInfo() {
        Hashtable<String, String> params = new Hashtable<String, String>();
        Context context = PluginWrapper.getContext();
        try {
            Bundle metaData = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    // String.valueOf turns each value, whether int, boolean or string, into text;
                    // a null value becomes "null".
                    params.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the failure is logged and the empty table is returned.
            LogE(LOG_TAG, "getParamsInfo failed", e);
        }
        return params;
    }

    public static boolean getDebugModeStatus() {
        // This is true only when the application is built debuggable.
        return (PluginWrapper.getContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void LogE(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }
}
