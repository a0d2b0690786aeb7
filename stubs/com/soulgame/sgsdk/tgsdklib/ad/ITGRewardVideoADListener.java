/* A plain stand-in for the TGSDK (Yomob) ad service, which no registry here serves. */
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGRewardVideoADListener {
    void onADAwardSuccess(String scene_id);

    void onADAwardFailed(String scene_id, String result);
}
