package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

/**
 * Stand-in for the Xiaomi game center SDK (sign-in and billing service), which is not
 * served by any registry. Login answers success with the account it holds; billing answers
 * unpaid (-18003) and order queries "WAIT_BUYER_PAY"; exit answers confirm (10001).
 * Only a test's own call to the set* methods changes an answer. Answers arrive on the main looper.
 */
public class MiCommplatform {
    private static MiCommplatform instance;

    private final MiAccountInfo account = new MiAccountInfo("1000001", "xiaomi_player");
    private int loginCode = 0;
    private int payCode = -18003;
    private String orderStatus = "WAIT_BUYER_PAY";
    private int exitCode = 10001;

    /** Each start gets a platform with the default answers. */
    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform();
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public void onUserAgreed(Activity activity) {
    }

    public void miLogin(Activity activity, final OnLoginProcessListener listener) {
        final int code = loginCode;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.finishLoginProcess(code, code == 0 ? account : null);
            }
        });
    }

    public void miUniPay(Activity activity, MiBuyInfo buyInfo, final OnPayProcessListener listener) {
        final int code = payCode;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.finishPayProcess(code);
            }
        });
    }

    public void queryOrderStatus(String cpOrderId, final QueryOrderCallback callback) {
        final String status = orderStatus;
        answer(new Runnable() {
            @Override
            public void run() {
                callback.queryResult(status);
            }
        });
    }

    public void miAppExit(Activity activity, final OnExitListner listener) {
        final int code = exitCode;
        answer(new Runnable() {
            @Override
            public void run() {
                listener.onExit(code);
            }
        });
    }

    /** For tests: the code the next logins answer (0 success, -12 cancelled, ...). */
    public void setLoginCode(int code) {
        loginCode = code;
    }

    /** For tests: the code the next payments answer (0 paid, -18004 cancelled, -18006 pending, ...). */
    public void setPayCode(int code) {
        payCode = code;
    }

    /** For tests: the status the next order queries answer. */
    public void setOrderStatus(String status) {
        orderStatus = status;
    }

    /** For tests: the code the next exits answer (10001 confirm). */
    public void setExitCode(int code) {
        exitCode = code;
    }

    private void answer(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
