/*
 * Base class for debug panels: subclasses build the view, and closePanel removes it from its
 * parent, doing nothing if it is null or already detached.
 */
package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 调试面板: 宿主把createView的结果加到界面上
 */
public abstract class BasePanel {
    public abstract View createView(Activity activity);

    public void closePanel(View panel) {
        if (panel != null && panel.getParent() != null) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }
}
