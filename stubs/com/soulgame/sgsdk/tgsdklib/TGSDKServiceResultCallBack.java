/* A plain stand-in for the TGSDK (Yomob) ad service, which no registry here serves. */
package com.soulgame.sgsdk.tgsdklib;

import java.util.Map;

/** The result of TGSDK.initialize. */
public interface TGSDKServiceResultCallBack {
    void onSuccess(Object object, Map<String, String> map);

    void onFailure(Object object, String error);
}
