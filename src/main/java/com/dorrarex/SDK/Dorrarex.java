package com.dorrarex.SDK;

import org.json.JSONObject;

/**
 * The SDK facade in the app's process. DorrarexService hands it every event of the interstitial,
 * and it passes them on to the app's AdListener.
 */
public class Dorrarex {

    /** Set by the app with setAdListener: the one place where it learns of ad events. */
    public interface AdListener {
        void onAdEvent(AdEventType type, float value);

        void onShareSuccess(JSONObject result);
    }

    /**
     * Created when the class loads, so sharedInstance never returns null.
     */
    private static final Dorrarex instance = new Dorrarex();

    private AdListener adListener;

    public static Dorrarex sharedInstance() {
        return instance;
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void adEventReport(AdEventType type, float value) {
        Logger.i("Dorrarex", "adEventReport: type = [%s], value = [%s]", type, value);
        // Events that arrive before setAdListener are logged and dropped, never queued.
        if (adListener != null) {
            adListener.onAdEvent(type, value);
        }
    }

    /**
     * result is null when the page shared text that is not a JSON object.
     */
    public void notifyShareSuccess(JSONObject result) {
        Logger.i("Dorrarex", "notifyShareSuccess: result = [%s]", result);
        if (adListener != null) {
            adListener.onShareSuccess(result);
        }
    }
}
