package com.elravik.framework;

/** Passes the result codes of the ads plug-ins on to the host's AdsListener. */
public class AdsWrapper {

    public interface AdsListener {
        void onAdsResult(InterfaceAds adapter, int code, String msg);
    }

    /**
     * One listener for the whole process: setting another replaces it, and null drops all results.
     */
    private static AdsListener adsListener;

    public static void setAdsListener(AdsListener listener) {
        adsListener = listener;
    }

    /** The name isAdTypeSupported looks up for an ad type, or null for an unknown type. */
    public static String getAdNameWithType(int adsType) {
        // Only 0, 1 and 2 are known. Any other type gives null.
        switch (adsType) {
            case 0:
                return "AD_TYPE_BANNER";
            case 1:
                return "AD_TYPE_FULLSCREEN";
            case 2:
                return "AD_TYPE_REWARDEDVIDEO";
            default:
                return null;
        }
    }

    public static void onAdsResult(InterfaceAds adapter, int code, String msg) {
        // Results that arrive before setAdsListener are dropped.
        if (adsListener != null) {
            adsListener.onAdsResult(adapter, code, msg);
        }
    }
}
