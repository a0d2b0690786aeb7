package com.dorrarex.SDK;

import com.dorrarex.SDK.AdEventCallback;

// What InterstitialFADActivity, in its own process, reports to DorrarexService.
interface IDorrarexService {
    void setCallback(AdEventCallback cb);
    void notifyShareSuccess(String result);
    void reportAdEvent(int type, float val);
}
