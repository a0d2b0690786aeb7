/*
 * Android bound service that hands clients an IDorrarexService binder; binder calls record the
 * client's callback or forward share results and ad events to the shared Dorrarex instance, and
 * the service stops itself when its task is removed.
 */
package com.dorrarex.SDK.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorrarex.SDK.AdEventCallback;
import com.dorrarex.SDK.AdEventType;
import com.dorrarex.SDK.Dorrarex;
import com.dorrarex.SDK.IDorrarexService;
import com.dorrarex.SDK.Logger;
import com.dorrarex.SDK.ShareParser;

public class DorrarexService extends Service {

    // Callback handed over by the bound client.
    private AdEventCallback callback;

    private IDorrarexService.Stub binder = new IDorrarexService.Stub() {

        @Override
        public void setCallback(AdEventCallback cb) {
            // Each call overwrites the previous callback, so only the most recent client's
            // callback is held.
            callback = cb;
        }

        @Override
        public void notifyShareSuccess(String result) {
            Dorrarex.sharedInstance().notifyShareSuccess(ShareParser.parse(result));
        }

        @Override
        public void reportAdEvent(int type, float val) {
            // The raw int code is mapped through AdEventType.fromInt before reporting.
            Dorrarex.sharedInstance().adEventReport(AdEventType.fromInt(type), val);
        }
    };

    public DorrarexService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("Dorrarex", "binder start.");
        return binder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Logger.i("Dorrarex", "stop service.");
        // Ends the service once the user removes the app's task.
        stopSelf();
    }
}
