/* A plain stand-in for the TGSDK (Yomob) ad service, which no registry here serves. */
package com.soulgame.sgsdk.tgsdklib.ad;

public interface ITGADListener {
    void onShowSuccess(String scene_id);

    void onShowFailed(String scene_id, String error);

    void onADComplete(String scene_id);

    void onADClick(String scene_id);

    void onADClose(String scene_id);
}
