package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Toutiao (Pangle) ad SDK, an ad service not served by any registry:
 * init fails for an empty or "0" app id. Answers arrive on the main looper.
 */
public class TTAdSdk {
    private static final TTAdManager adManager = new TTAdManager();

    public static void init(Context context, final String appId, final InitCallback callback) {
        answer(new Runnable() {
            @Override
            public void run() {
                if (appId == null || appId.isEmpty() || "0".equals(appId)) {
                    callback.fail(4000, "invalid app id");
                } else {
                    callback.success();
                }
            }
        });
    }

    public static TTAdManager getAdManager() {
        return adManager;
    }

    static void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public interface InitCallback {
        void success();

        void fail(int code, String msg);
    }
}
