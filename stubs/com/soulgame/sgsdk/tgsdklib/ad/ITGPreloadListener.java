/* A plain stand-in for the TGSDK (Yomob) ad service, which no registry here serves. */
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGPreloadListener {
    void onPreloadSuccess(String scene_id);

    void onPreloadFailed(String scene_id, String result);

    void onCPADLoaded(String scene_id);

    void onVideoADLoaded(String scene_id);
}
