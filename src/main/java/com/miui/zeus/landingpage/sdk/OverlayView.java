package com.miui.zeus.landingpage.sdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import cn.norrovia.utils.ResourceUtil;

/**
 * 页面上的布局
 */
public class OverlayView {

    private Activity activity;
    private View view;
    private String layoutName;
    private List<String> itemIds;
    private ViewListener listener;

    public OverlayView(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        itemIds = new ArrayList<>();
        initView();
    }

    public OverlayView(Activity activity, String name) {
        this.activity = activity;
        this.layoutName = name;
        itemIds = new ArrayList<>();

        initView();
    }

    private void initView() {

        if (view == null && layoutName != null) {
            view = activity.getLayoutInflater().inflate(ResourceUtil.getLayoutId(activity, layoutName), null);
        }

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        activity.addContentView(view, lp);
        view.setVisibility(View.GONE);
    }

    public void hideView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    public void dismissView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setVisibility(View.GONE);
                    if (view.getParent() != null) {
                        ((ViewGroup) view.getParent()).removeView(view);
                    }
                }
            }
        });
    }

    public void setListener(ViewListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onIdsLoaded(itemIds);
            for (String itemId : itemIds) {
                int id = ResourceUtil.getId(activity, itemId);
                listener.onViewFound(itemId, view.findViewById(id));
            }
        }
    }

    public void showView() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    if (view.getParent() == null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT);
                        activity.addContentView(view, lp);

                    }
                    view.setVisibility(View.VISIBLE);
                    view.bringToFront();
                }
            }
        });
    }

    public interface ViewListener {
        void onIdsLoaded(List<String> itemIds);

        void onViewFound(String id, View view);
    }
}
