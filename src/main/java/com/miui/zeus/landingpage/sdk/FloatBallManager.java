package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 悬浮球管理器
 */
public class FloatBallManager {
    private Activity activity;

    private OverlayView overlay;
    private FloatBall floatBall;

    private int offsetX;
    private int offsetY;
    private View rootView;
    private View overlayView;
    private String layoutName;
    private String overlayName;

    public FloatBallManager(Activity activity, View rootView, int offsetX, int offsetY) {
        this.activity = activity;
        this.rootView = rootView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        initFloatBall(rootView);
    }

    public FloatBallManager(Activity activity, View rootView, View overlayView, int offsetX, int offsetY) {
        this(activity, rootView, offsetX, offsetY);
        this.rootView = rootView;
        this.overlayView = overlayView;
        this.overlay = new OverlayView(this.activity, overlayView);
    }

    public FloatBallManager(Activity activity, String layoutName, int offsetX, int offsetY) {
        this.activity = activity;
        this.layoutName = layoutName;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        initFloatBallFromName(layoutName);
    }

    public FloatBallManager(Activity activity, String layoutName, String overlayName, int offsetX, int offsetY) {
        this(activity, layoutName, offsetX, offsetY);
        this.overlayName = overlayName;
        this.overlay = new OverlayView(this.activity, overlayName);
    }

    private void initFloatBall(View view) {
        floatBall = new FloatBall(activity, view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, offsetX, offsetY);
        floatBall.setName("floatBall");
        floatBall.setMovable(true);
        floatBall.setEdgeSnap(true);
    }

    private void initFloatBallFromName(String floatBallName) {
        floatBall = new FloatBall(activity, cn.norrovia.utils.ResourceUtil.getLayoutId(activity, floatBallName),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, offsetX, offsetY);
        floatBall.setName("floatBall");
        floatBall.setMovable(true);
        floatBall.setEdgeSnap(true);
    }

    public void destroy() {
        if (floatBall != null) {
            floatBall.destroy();
        }
        if (overlay != null) {
            overlay.hideView();
        }
    }

    public FloatBall getFloatBall() {
        return floatBall;
    }

    public OverlayView getOverlay() {
        return overlay;
    }

    public void hideFloatBall() {
        if (floatBall != null) {
            floatBall.hide();
        }
    }

    public void hideOverlay() {
        if (overlay != null) {
            overlay.dismissView();
        }
    }

    public void setFloatBallEnabled(boolean enable) {
        if (floatBall != null) {
            floatBall.setEnabled(enable);
        }
    }

    public void setFloatBallListener(FloatBall.FloatBallListener listener) {
        if (floatBall != null) {
            floatBall.setListener(listener);
        }
    }

    public void setOverlayListener(OverlayView.ViewListener listener) {
        if (overlay != null) {
            overlay.setListener(listener);
        }
    }

    public void showFloatBall() {
        if (floatBall != null) {
            floatBall.show();
        }
    }

    public void showOverlay() {
        if (overlay != null) {
            overlay.showView();
        }
    }
}
