/*
 * Callback contract for an Activity's lifecycle steps plus window focus, attachment, new intents,
 * activity results, configuration changes and back presses.
 */
package com.miui.zeus.landingpage.sdk;

import android.content.Intent;
import android.content.res.Configuration;

public interface ActivityEventListener {
    void onCreate();
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    void onRestart();

    void onNewIntent(Intent intent);
    void onWindowFocusChanged(boolean hasFocus);
    void onAttachedToWindow();
    /**
     * Carries the standard request code, result code and result intent.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onConfigurationChanged(Configuration configuration);
    void onBackPressed();
}
