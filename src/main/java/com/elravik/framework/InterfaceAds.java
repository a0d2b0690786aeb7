package com.elravik.framework;

import org.json.JSONObject;

/** What the framework asks of an ads plug-in such as AdsYomob. */
public interface InterfaceAds {
    void showAds(JSONObject info);

    void hideAds(JSONObject info);

    void preloadAds(JSONObject info);

    /**
     * adsType uses the numbers of AdsWrapper.getAdNameWithType: 0 banner, 1 full screen, 2
     * rewarded video.
     */
    boolean isAdTypeSupported(int adsType);

    void setDebugMode(boolean bDebug);

    float queryPoints();

    void spendPoints(int points);

    String getPluginVersion();

    String getSDKVersion();
}
