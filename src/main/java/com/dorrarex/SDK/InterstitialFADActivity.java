package com.dorrarex.SDK;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.dorrarex.SDK.service.DorrarexService;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Full-screen interstitial. It plays a video first, then switches to an end-card fragment, and it
 * reports events to DorrarexService over a bound AIDL interface. Closing ends the whole
 * process.
 */
public class InterstitialFADActivity extends Activity implements ADFragment.AdFragmentListener,VideoFragment.VideoFragmentListener {

    /**
     * Null until onServiceConnected runs; reportEvent and sendShareData skip the remote call while
     * it is null.
     */
    private IDorrarexService serviceProxy;
    /**
     * Set from the bindService result in onStart and cleared on each unbind, so onStop and
     * exitProcess unbind at most once per bind.
     */
    private boolean serviceBound = false;
    private String endCardUrl;
    private String zipUrl;
    private Fragment adFragment;
    private Fragment videoFragment;
    private ConfigurationAwareFragment attachedVideoFragment;

    /**
     * Set on the first switchFragment call and never reset here, so a second switch message is
     * ignored; for example, skip followed by error posts two.
     */
    private boolean fragmentSwitching;
    /**
     * Read from the intent extra "iecOrientionType": 1 gives sensor landscape, 2 gives sensor
     * portrait, and any other value gives unspecified.
     */
    private int orientationType;

    /**
     * Stays 0 when the matching intent extra is absent; both values are passed to
     * VideoFragment.newInstance.
     */
    private int videoWidth;
    private int videoHeight;

    private ServiceConnection serviceConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName className,
                IBinder service) {
            // 连接上service
            Logger.i("Dorrarex", "Service has connected.");
            serviceProxy = IDorrarexService.Stub.asInterface(service);
            serviceBound = true;
        }

        public void onServiceDisconnected(ComponentName className) {
            // 与service失去连接
            Logger.i("Dorrarex", "Service has disconnected.");
            // serviceProxy and the binding are kept after a disconnect, so onStop still unbinds.
            // Later calls may then throw a RemoteException, which reportEvent catches and prints.
        }
    };

    /**
     * Reports an event only while connected; a RemoteException is printed and not rethrown, so
     * callers never fail on reporting.
     */
    private void reportEvent(int type, float value) {
        try {
            if (serviceProxy != null) {
                serviceProxy.reportAdEvent(type, value);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private boolean fileExists(String filePath) {
        Logger.i("ADFragment checkiec endcard", filePath);
        File f=null;
        try{
            f= new File(Uri.parse(filePath).getPath());
            if(f.exists()) {
                return true;
            }
        }catch(Exception e){

        }
        return false;
    }

    /**
     * Created when the activity is constructed on the main thread, so handleMessage, and with it
     * switchFragment, runs on the main looper.
     */
    private final ActivityHandler handler = new ActivityHandler(this);


    /**
     * Holds the activity weakly, so a queued message neither keeps a finished activity alive nor
     * touches it once it is collected.
     */
    private static class ActivityHandler extends Handler {
        final WeakReference<InterstitialFADActivity> activityRef;

        ActivityHandler(InterstitialFADActivity activity) {
            this.activityRef = new WeakReference<InterstitialFADActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Logger.d("ContentValues", "handleMessage() called with: msg = [" + msg + "]");
            switch (msg.what) {
                case 1: {
                    if (activityRef != null) {
                        final InterstitialFADActivity activity = activityRef.get();
                        if (activity != null) {
                            activity.switchFragment();
                        }
                    }
                    break;
                }
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Runs only through message 1. The guard flag makes the first call the only one that changes
     * the fragments.
     */
    private synchronized void switchFragment() {
        if (fragmentSwitching) {

        } else {
            fragmentSwitching = true;
            Logger.d("ContentValues", "switchFragment() called with: fragment = [" + adFragment + "]");

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Without a prepared end card fragment there is nothing to show, so the ad is closed
            // instead.
            if (adFragment == null){
                close("");
            }
            switch (orientationType) {

                case 1:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;
                case 2:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    break;
                default:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    break;
            }
            ((ADFragment)adFragment).setFragmentCallback(new FragmentCallback() {
                @Override
                public void onDownload() {
                    download("");
                }

                @Override
                public void onShare(String path) {
                    share(path);
                }

                @Override
                public void onClose() {
                    close("");
                }
            });

            // The end card goes into the content container under the tag "ad", or is only shown if
            // it is already added.
            if (!adFragment.isAdded()) {
                transaction.add(android.R.id.content, adFragment, "ad").commit();
            } else {
                transaction.show(adFragment).commit();
            }

            if (videoFragment != null && videoFragment.isAdded()) {
                transaction.remove(videoFragment);
            }

            videoFragment = null;
        }
    }


    /**
     * The time argument is only logged. A Close event is reported before the process ends, while
     * the service may still be bound.
     */
    private void close(String time) {
        Logger.d("ContentValues", "close() called with: time = [%s]", time);
        reportEvent(AdEventType.AD_EVENT_TYPE_Close.getValue(), 0);
        exitProcess();
    }

    /**
     * The first call builds the fragment without checking files because of the short-circuit.
     * Later calls rebuild it only when prepareAdFiles finds or unzips the end card. Example: start
     * creates it; finish then runs prepareAdFiles and replaces it if the files exist, or keeps the
     * first one.
     */
    private void prepareFragment() {
        if (adFragment == null || prepareAdFiles()) {
            adFragment = ADFragment.newInstance(endCardUrl,zipUrl,orientationType);
        }
    }

    /**
     * Reports the Action event, then close adds a Close event and ends the process.
     */
    private void download(String time) {
        Logger.d("ContentValues", "download() called with: time = [%s]", time);
        reportEvent(AdEventType.AD_EVENT_TYPE_Action.getValue(), 0);
        close("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String videopath = getIntent().getStringExtra("path");
        String videoUrl  = getIntent().getStringExtra("mp4URL");
        boolean useUrl = getIntent().getBooleanExtra("isStreamingVideo", false);

        orientationType = getIntent().getIntExtra("iecOrientionType",0);

        getIntent().getBooleanExtra("autorotation",false);
        getIntent().getBooleanExtra("isPortrait",false);

        if (getIntent().hasExtra("videoHeight")) {
            videoHeight = getIntent().getIntExtra("videoHeight", -1);
        }
        if (getIntent().hasExtra("videoWidth")) {
            videoWidth = getIntent().getIntExtra("videoWidth", -1);
        }


        endCardUrl = "file://" + getIntent().getStringExtra("endcard");
        zipUrl = "file://" + getIntent().getStringExtra("iecZipPath");
        String videopathLink = "file://" + videopath;

        String videolink = null;
        // The streaming flag picks the remote URL; otherwise the local file link is played.
        if (useUrl){
            videolink = videoUrl;
        }else {
            videolink = videopathLink;
        }


        // Defaults to 5 when the extra is absent and is passed to the video fragment with the
        // "inter" label.
        int time = getIntent().getIntExtra("close_show_time",5);
        videoFragment = VideoFragment.newInstance(videolink,"inter",time,videoWidth,videoHeight);
        Logger.d("ContentValues", "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");
        try{
            ((VideoFragment)videoFragment).setPlayerEventListener(new PlayerEventListener() {
                @Override
                public void onPlayFinished() {
                    Logger.d("ContentValues", "OnPlayerFinished() called");
                    prepareFragment();
                    // Message 1 defers the switch to the handler instead of changing fragments
                    // inside the player callback.
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onPlayerStart(int length) {
                    Logger.d("ContentValues", "onPlayerStart() called");
                    // The Play event carries the length given by the player as its value.
                    reportEvent(AdEventType.AD_EVENT_TYPE_Play.getValue(), length);
                    prepareFragment();
                }

                @Override
                public void onPlayerError(Error error) {
                    Logger.e("ContentValues", "OnPlayerError() called with: error = [%s]", error);
                    // A playback error is reported as Finished and still moves on to the end card.
                    prepareFragment();
                    reportEvent(AdEventType.AD_EVENT_TYPE_Finished.getValue(), 0);
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onSoundMuteChanged(boolean isMute, int time) {
                    Logger.d("ContentValues", "OnSoundMuteChanged() called with: isMute = [%b]", isMute);
                    if (isMute) {
                        reportEvent(AdEventType.AD_EVENT_TYPE_Mute.getValue(), time);
                    } else {
                        reportEvent(AdEventType.AD_EVENT_TYPE_UnMute.getValue(), time);
                    }
                }

                @Override
                public void onPlayFinishedNotify() {
                    // Reports completion only; moving to the end card happens in onPlayFinished.
                    reportEvent(AdEventType.AD_EVENT_TYPE_Finished.getValue(), 0);
                }

                @Override
                public void onPlayerSkip(int length) {
                    Logger.d("ContentValues", "OnPlayerSkip() called");
                    prepareFragment();
                    // The switch is only queued here, so the Skip event below is sent before
                    // switchFragment runs.
                    handler.sendEmptyMessage(1);
                    reportEvent(AdEventType.AD_EVENT_TYPE_Skip.getValue(), length);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The video plays in the user's orientation. The end card applies orientationType later,
        // in switchFragment.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        // The video fragment fills the content container; onAttachFragment records it for
        // configuration changes.
        final FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(android.R.id.content, videoFragment);
        transaction.commit();
    }

    /**
     * Returns true if the end card path exists. Otherwise, if the zip exists, it is unzipped into
     * the end card path and true is returned whatever the unzip did. It returns false only when
     * neither path exists.
     */
    public boolean prepareAdFiles() {
        boolean exists = fileExists(endCardUrl);
        if (!exists) {
            exists = fileExists(zipUrl);
            if(!exists){
                return false;
            }else{
                FileUtils.unzip(new File(Uri.parse(zipUrl).getPath()), Uri.parse(endCardUrl).getPath(),null);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = new Intent(this,
                DorrarexService.class);

        // Binds on each start with auto-create, so the service is started if it is not running.
        serviceBound = bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    protected void onStop() {
        super.onStop();
        if(serviceBound) {
            Logger.i("Dorrarex", "%s: unbindService.", this.toString());
            unbindService(serviceConnection);
            serviceBound = false;
        }
    }

    private void sendShareData(String zipPath) {
        try {
            if (serviceProxy != null) {
                serviceProxy.notifyShareSuccess(zipPath);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports the Share event, then passes the path to the service.
     */
    private void share(String path) {
        Logger.i("ContentValues", "WXShare");
        reportEvent(AdEventType.AD_EVENT_TYPE_Share.getValue(), 0);
        sendShareData(path);
    }

    /**
     * Skips the exit animation, unbinds if still bound, then kills this process by its own pid,
     * which ends every component running in it.
     */
    private void exitProcess() {
        overridePendingTransition(0,0);
        if(serviceBound) {
            Logger.i("Dorrarex", "%s: unbindService.", this.toString());
            unbindService(serviceConnection);
            serviceBound = false;
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
    @Override
    public void onBackPressed(){
        Logger.d("ContentValues","onBackPressed() called");
    }

    /**
     * Forwards the change to the video fragment recorded in onAttachFragment. That reference is
     * not cleared after the switch.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (attachedVideoFragment != null) {
            attachedVideoFragment.applyConfiguration(newConfig);
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        try {
            if (fragment instanceof VideoFragment) {
                attachedVideoFragment = (VideoFragment) fragment;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onAttachFragment(fragment);
    }

}
