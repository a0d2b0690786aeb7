package com.elravik.framework;

import android.content.Intent;

/** The host activity's lifecycle, as PluginWrapper passes it on to a plug-in. */
public interface IActivityCallback {
    /**
     * Each call comes only when the host forwards it through PluginWrapper.
     */
    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
