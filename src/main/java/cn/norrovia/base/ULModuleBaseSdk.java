/*
 * Base class for a channel SDK module that NorroViaManager loads by reflection. Subclasses
 * implement pay, exit, login and info hooks, and this class turns pay and exit outcomes into game
 * callbacks and activity finishing. A small timestamp throttles repeated login attempts:
 * onLoginStarted records the time, canLogin checks it, and showLoginRetryDialog clears it.
 */
package cn.norrovia.base;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import cn.norrovia.utils.DialogHelper;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

public abstract class ULModuleBaseSdk {
    // 登录开始后这段时间内不再发起新的登录
    private static final long LOGIN_INTERVAL = 3000;

    /**
     * Both fields are filled by NorroViaManager.init before onInitModule is called, so they are
     * null inside the constructor.
     */
    public Context moduleContext;
    public JsonObject moduleConfig;
    /**
     * Holds the elapsedRealtime value at which the last login started; -1 means no login is being
     * throttled.
     */
    private long loginStartTime = -1;

    public enum exitState {
        exitConfirm, exitCancel
    }

    public enum payState {
        paySuccess, payCancel, payFailed
    }

    public enum sortLoopLevel {
    }

    public abstract String getPayInfoKey();

    public abstract String getParam(String paramName);

    public abstract String getInfo(String key);

    public abstract void handleExitState(exitState state);

    public abstract void handlePayState(payState state);

    public abstract sortLoopLevel getSortLoopLevel();

    public abstract void onInitModule();

    public abstract void onDisposeModule();

    public abstract JsonObject fillModuleInfo(JsonObject params);

    public abstract void exit(JsonValue value);

    public abstract void pay(JsonValue value);

    public abstract void onReceiveData(JsonValue value);

    public JsonObject getConfigObject(String key) {
        // Passes null as the fallback, so a missing key gives the caller null.
        return ULTool.getJsonObject(moduleConfig, key, null);
    }

    public void onPayResult(payState state, JsonObject payParams, boolean stopDispatch) {
        // Runs the module's own handling first, even when stopDispatch suppresses the game
        // callback.
        handlePayState(state);
        // With stopDispatch true the game hears nothing; the module is then expected to report the
        // result some other way.
        if (stopDispatch) {
            return;
        }
        JsonObject result = new JsonObject();
        // Codes sent to the game: paySuccess 1, payCancel 2, and payFailed (or any other state) 0.
        switch (state) {
            case paySuccess:
                result.add("code", 1);
                result.add("msg", "支付成功");
                break;
            case payCancel:
                result.add("code", 2);
                result.add("msg", "支付取消");
                break;
            default:
                result.add("code", 0);
                result.add("msg", "支付失败");
                break;
        }
        // payId and userData are echoed from the request so the game can match the result to its
        // order; they become "" when absent.
        result.add("payId", ULTool.getString(payParams, "payId", ""));
        result.add("userData", ULTool.getString(payParams, "userData", ""));
        NorroViaManager.JsonRpcCall("/c/payResult", result);
    }

    public void onExitResult(exitState state, JsonValue value) {
        handleExitState(state);
        // Only a confirmed exit closes the game activity, and only if one has been registered
        // through onCreate.
        if (state == exitState.exitConfirm && NorroViaManager.getGameActivity() != null) {
            NorroViaManager.getGameActivity().finish();
        }
    }

    public boolean canLogin() {
        // For example, a login started at elapsedRealtime 10000 blocks new logins at 12500 and
        // allows them again from 13000 on.
        return loginStartTime < 0 || SystemClock.elapsedRealtime() - loginStartTime >= LOGIN_INTERVAL;
    }

    public void onLoginStarted() {
        loginStartTime = SystemClock.elapsedRealtime();
    }

    public boolean isForceLogin() {
        // Only the value 1 turns forced login on; a missing key falls back to 0.
        return ULTool.getConfigInt("i_sdk_common_force_login", 0) == 1;
    }

    public void showLoginRetryDialog(Activity activity, DialogHelper.OnDialogButtonClickListener retryListener,
                                     DialogHelper.OnDialogButtonClickListener exitListener) {
        // 登录已失败, 重试可以立即开始
        loginStartTime = -1;
        // The exit text is passed with exitListener and the retry text with retryListener, in the
        // argument order DialogHelper expects.
        DialogHelper.getInstance().showConfirmDialog(activity, "登录失败，是否重新登录？", "退出游戏", "重新登录", exitListener, retryListener);
    }
}
