/*
 * Abstract loader for one native ad placement. It keeps the activity, name and tag for subclasses,
 * and load reports its outcome through LoadCallback.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

/**
 * 一个原生广告位的加载器
 */
public abstract class AdvItem {
    protected final Activity activity;
    protected final String name;
    protected final String tag;

    public AdvItem(Activity activity, String name, String tag, AdvConfig advConfig) {
        this.activity = activity;
        this.name = name;
        this.tag = tag;
    }

    /**
     * AdvSdkHelper passes a callback that stores the AdvResult on success and forwards failures to
     * its listener.
     */
    public abstract void load(LoadCallback callback);

    public abstract void close();

    public interface LoadCallback {
        void onLoaded(AdvResult result);

        void onFailed(String error);
    }
}
