/*
 * A plain stand-in for the TGSDK (Yomob) ad service, which no registry here serves. It shows no
 * ad: it keeps whether it was initialized and preloaded, answers the listeners from that, and logs
 * the other calls under the tag "TGSDK".
 */
package com.soulgame.sgsdk.tgsdklib;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.soulgame.sgsdk.tgsdklib.ad.ITGADListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGPreloadListener;
import com.soulgame.sgsdk.tgsdklib.ad.ITGRewardVideoADListener;

import java.util.HashMap;

public class TGSDK {

    private static final String TAG = "TGSDK";

    private static boolean initialized;
    private static boolean preloaded;
    private static ITGADListener adListener;
    private static ITGRewardVideoADListener rewardVideoADListener;

    /** Fails for a null or empty app id. A new initialization drops what was preloaded. */
    public static void initialize(Activity activity, String appId, TGSDKServiceResultCallBack callBack) {
        initialized = appId != null && !appId.isEmpty();
        preloaded = false;
        if (initialized) {
            callBack.onSuccess(activity, new HashMap<String, String>());
        } else {
            callBack.onFailure(activity, "no app id");
        }
    }

    public static void preloadAd(Activity activity, ITGPreloadListener listener) {
        if (!initialized) {
            listener.onPreloadFailed(null, "TGSDK is not initialized");
            return;
        }
        preloaded = true;
        listener.onPreloadSuccess(null);
        listener.onVideoADLoaded(null);
    }

    public static boolean couldShowAd(String sceneId) {
        return preloaded && sceneId != null && !sceneId.isEmpty();
    }

    public static void showAd(Activity activity, String sceneId) {
        if (!couldShowAd(sceneId)) {
            adListener.onShowFailed(sceneId, "no ad is ready for this scene");
            return;
        }
        adListener.onShowSuccess(sceneId);
        adListener.onADComplete(sceneId);
        rewardVideoADListener.onADAwardSuccess(sceneId);
        adListener.onADClose(sceneId);
    }

    public static void setADListener(ITGADListener listener) {
        adListener = listener;
    }

    public static void setRewardVideoADListener(ITGRewardVideoADListener listener) {
        rewardVideoADListener = listener;
    }

    public static void setDebugModel(boolean debug) {
        Log.d(TAG, "setDebugModel " + debug);
    }

    public static void showAdScene(String sceneId) {
        Log.d(TAG, "showAdScene " + sceneId);
    }

    public static void reportAdRejected(String sceneId) {
        Log.d(TAG, "reportAdRejected " + sceneId);
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
