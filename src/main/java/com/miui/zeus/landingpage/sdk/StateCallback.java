/*
 * Callback contract signalling when an operation begins and finishes.
 */
package com.miui.zeus.landingpage.sdk;

public interface StateCallback {
    void begin();
    void finish();
}
