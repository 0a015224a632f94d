/*
 * Connects the game to the Xiaomi game center for login, payment and recovery of unfinished
 * orders. Pay, login and user-info events registered at init are routed into pay() and
 * startLogin(). These share static state: userId, payParams, payPendingLogin, loginData,
 * loginFromGame and userInfo. A payment requested before any login is stashed, a login is started,
 * and the payment is replayed once login succeeds. Each started order is cached in preferences
 * under its cp order number, and after a login with no payment in flight the remaining cached
 * orders are queried so that successful ones are reported as reissued.
 */
package cn.norrovia.module.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;
import cn.norrovia.base.NorroViaManager;
import cn.norrovia.utils.DialogHelper;
import cn.norrovia.utils.PreferenceHelper;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.landingpage.sdk.ChannelUserInfo;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.pay.QueryOrderCallback;

import java.util.Map;
import java.util.Random;

public class ULXiaomi extends ULModuleBaseSdk {
    private static final String LOG_TAG = "ULXiaomi";

    /**
     * Defaults to true and is overwritten in onInitModule, where config i_sdk_common_auto_login
     * equal to 1 keeps it on; it only gates the login started by eventSetVersion.
     */
    private static boolean autoLoginEnabled = true;
    /**
     * Set when pay arrives while userId is still empty. It makes startLogin skip
     * canLogin/onLoginStarted, and the login callback then either replays the payment or reports
     * it as failed.
     */
    private static boolean payPendingLogin;
    /**
     * Taken from "fromGame" in the last eventOnUserLogin data; only when true is a successful
     * login also sent over /c/userLoginResult.
     */
    private static boolean loginFromGame;
    /**
     * Data of the last eventOnUserLogin; its userData is echoed back in the login result.
     */
    private static JsonObject loginData;
    /**
     * Params of the payment in flight, shared by pay, its pay callback and the login callback. It
     * is set to null after every pay result or failed pay-driven login, and being null after a
     * login is what lets queryUnfinishedOrders run.
     */
    private static JsonObject payParams;
    /**
     * Created on the first successful login and overwritten on later ones; while null,
     * eventGetUserInfoMsg answers with code 0.
     */
    private static ChannelUserInfo userInfo;
    private static final String EMPTY = "";
    /**
     * Stays EMPTY until a successful login stores the Xiaomi uid; pay treats EMPTY as "not logged
     * in".
     */
    private static String userId = EMPTY;

    /**
     * Preference store holding one entry per started order: cp order number mapped to the pay
     * params JSON.
     */
    private static final String PAY_CACHE_KEY = "payCacheInfo";
    /**
     * Per-payment isStopDispatch flag, passed through to every onPayResult for that payment.
     */
    private boolean stopDispatch;

    /**
     * Config key whose object maps each payId to an entry carrying payCode and price.
     */
    @Override
    public String getPayInfoKey() {
        return "o_sdk_pay_xiaomi_pay_info";
    }

    @Override
    public String getParam(String paramName) {
        return null;
    }

    @Override
    public String getInfo(String key) {
        return null;
    }

    @Override
    public void handleExitState(exitState state) {

    }

    @Override
    public void handlePayState(payState state) {

    }

    @Override
    public sortLoopLevel getSortLoopLevel() {
        return null;
    }

    /**
     * Attaches the context before applying config, then registers the event listeners so pay and
     * login events reach this module, reads the auto-login flag, and finally reports user consent
     * to the Xiaomi platform with the game activity.
     */
    @Override
    public void onInitModule() {
        ULLog.info(LOG_TAG, "onInitModule");
        XiaomiSdkInit.attachContext(moduleContext);
        XiaomiSdkInit.applyConfig(moduleConfig);
        registerEventListeners();
        autoLoginEnabled = ULTool.getConfigInt("i_sdk_common_auto_login", 1) == 1;
        MiCommplatform.getInstance().onUserAgreed(NorroViaManager.getGameActivity());
    }

    @Override
    public void onDisposeModule() {
        ULLog.error(LOG_TAG, "onDisposeModule");
    }

    /**
     * Merges any payInfo already in params with the configured pay info and writes it back,
     * otherwise copies the configured pay info in, and always sets isThirdExit. Callers see the
     * result only through the mutated params, since null is returned.
     */
    @Override
    public JsonObject fillModuleInfo(JsonObject params) {
        JsonObject json;
        JsonObject value = ULTool.getJsonObject(params, "payInfo", null);
        if (value != null) {
            json = ULTool.mergeJsonObject(value, getConfigObject(getPayInfoKey()), false);
            params.set("payInfo", json);
        } else if (getConfigObject(getPayInfoKey()) != null) {
            params.set("payInfo", getConfigObject(getPayInfoKey()));
        }
        params.set("isThirdExit", true);
        return null;
    }

    @Override
    public void exit(JsonValue value) {
        // Exit handling runs on the main thread through ExitRunnable.
        new Handler(Looper.getMainLooper()).post(new ExitRunnable(this, value));
    }

    @Override
    public void pay(final JsonValue value) {
        // A null request is ignored and produces no pay result.
        if (value == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Stored before the login check so the login callback can replay this same request
                // through pay(payParams).
                payParams = value.asObject();
                JsonValue payIdValue = payParams.get("payId");
                // The request must carry a string payId.
                String payId = payIdValue.asString();
                JsonObject payJson = ULTool.getJsonObject(getConfigObject(ULXiaomi.this.getPayInfoKey()), payId, null);
                // 未登录时先登录，登录成功后再支付
                if (EMPTY.equals(userId)) {
                    // Payment resumes from the login success branch; if login fails or is
                    // cancelled, the callback reports payFailed instead.
                    payPendingLogin = true;
                    startLogin();
                    return;
                }
                String payCode = ULTool.getString(payJson, "payCode", EMPTY);
                // Order number is the millisecond time, an underscore and a random int that may be
                // negative, e.g. "123456_-789".
                String cpOrderNumber = System.currentTimeMillis() + "_" + new Random().nextInt();
                MiBuyInfo miBuyInfo = new MiBuyInfo();
                miBuyInfo.setCpOrderId(cpOrderNumber);
                miBuyInfo.setProductCode(payCode);//计费代码。
                miBuyInfo.setCount(1);
                stopDispatch = ULTool.getBoolean(payParams, "isStopDispatch", false);
                // Cached before miUniPay, so if no callback arrives the order can still be queried
                // and reissued after a later login.
                savePayCache(NorroViaManager.getGameActivity(), cpOrderNumber, payParams.toString());
                MiCommplatform.getInstance().miUniPay(NorroViaManager.getGameActivity(), miBuyInfo, new OnPayProcessListener() {
                    @Override
                    public void finishPayProcess(int code) {
                        ULLog.info(LOG_TAG, "code=" + code);
                        // Codes 0 and -18004 report success or cancel and drop the cache entry.
                        // -18003 and any other code report failure but keep the entry for a later
                        // status query. -18006 only sends a code 0 "paying" message over
                        // /c/payResult, without onPayResult, and keeps the entry.
                        switch (code) {
                            case 0:// 支付成功
                                onPayResult(ULModuleBaseSdk.payState.paySuccess, payParams, stopDispatch);
                                removePayCache(NorroViaManager.getGameActivity(), cpOrderNumber);
                                break;
                            case -18004:// 支付取消
                                onPayResult(ULModuleBaseSdk.payState.payCancel, payParams, stopDispatch);
                                removePayCache(NorroViaManager.getGameActivity(), cpOrderNumber);
                                break;
                            case -18003:// 支付失败 no reason
                                onPayResult(ULModuleBaseSdk.payState.payFailed, payParams, stopDispatch);
                                EventManager.getInstance().postEvent("eventOpenXiaomiPayCallBack", "no reason:code=" + code);
                                break;
                            case -18006:// 支付已经提交，耐心等待
                                String payId = ULTool.getString(payParams, "payId", EMPTY);
                                String userData = ULTool.getString(payParams, "userData", EMPTY);
                                JsonObject result = new JsonObject();
                                result.add("code", 0);
                                result.add("msg", "支付中,请耐心等待");
                                result.add("payId", payId);
                                result.add("userData", userData);
                                NorroViaManager.JsonRpcCall("/c/payResult", result);
                                break;
                            default://支付失败
                                onPayResult(ULModuleBaseSdk.payState.payFailed, payParams, stopDispatch);
                                EventManager.getInstance().postEvent("eventOpenXiaomiPayCallBack", "code=" + code);
                                break;
                        }
                        // Cleared for every code, which is what allows the next successful login
                        // to run queryUnfinishedOrders.
                        payParams = null;
                    }
                });
            }
        });
    }

    @Override
    public void onReceiveData(JsonValue value) {

    }

    /**
     * Only a login not driven by a pending payment passes the canLogin gate and onLoginStarted; a
     * pay-driven login skips both.
     */
    public void startLogin() {
        if (!payPendingLogin) {
            if (!canLogin()) {
                return;
            }
            onLoginStarted();
        }
        // The retry button re-enters startLogin with the current flags, and the cancel button
        // reports exitConfirm.
        DialogHelper.OnDialogButtonClickListener listener = new DialogHelper.OnDialogButtonClickListener() {
            @Override
            public void onClick(View view) {
                startLogin();
            }
        };
        DialogHelper.OnDialogButtonClickListener cancelListener = new DialogHelper.OnDialogButtonClickListener() {
            @Override
            public void onClick(View view) {
                onExitResult(ULModuleBaseSdk.exitState.exitConfirm, null);
            }
        };

        ULTool.showToast(NorroViaManager.getGameActivity(), "登陆时间可能稍长，请耐心等待，不要做其他操作");
        MiCommplatform.getInstance().miLogin(NorroViaManager.getGameActivity(), new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int code, MiAccountInfo miAccountInfo) {
                ULLog.info(LOG_TAG, "finishLoginProcess:code=" + code);
                // Restores window focus on the game activity after the login UI.
                NorroViaManager.getGameActivity().onWindowFocusChanged(true);
                String message;
                switch (code) {
                    // On success it records the uid, posts eventOnUserLoginCallback with code 1
                    // plus mgid, channel "xiaomi" and openId, and may resume a payment.
                    case 0:
                        message = "登陆成功";
                        ULLog.info(LOG_TAG, "nikeName:" + miAccountInfo.getNikename());      //获取用户的登陆后的用户名
                        ULLog.info(LOG_TAG, "uid:" + miAccountInfo.getUid());          //获取用户的登陆后的UID（即用户唯一标识）
                        if (userInfo == null) {
                            userInfo = new ChannelUserInfo();
                        }
                        userInfo.setUid(miAccountInfo.getUid());          //获取用户的登陆后的UID（即用户唯一标识）
                        userInfo.setNickname(miAccountInfo.getNikename());      //获取用户的登陆后的用户名
                        // Gender is always 0 and the avatar empty, so eventGetUserInfoMsg reports
                        // "0" and "" for them.
                        userInfo.setGender(0);
                        userInfo.setAvatar(EMPTY);
                        ULLog.info(LOG_TAG, userInfo.toString());
                        userId = miAccountInfo.getUid();
                        NorroViaManager.setChannelUserId(userId);
                        String userData = ULTool.getString(loginData, "userData", EMPTY);
                        JsonObject result = new JsonObject();
                        result.set("userData", userData);
                        result.set("code", 1);
                        result.set("msg", "登录成功");
                        JsonObject loginResult = new JsonObject();
                        loginResult.set("mgid", ULTool.getConfigString("s_sdk_common_account_id", EMPTY));
                        loginResult.set("channel", "xiaomi");
                        loginResult.set("openId", NorroViaManager.getOpenId());
                        result.set("loginData", loginResult);
                        EventManager.getInstance().postEvent("eventOnUserLoginCallback", result);
                        if (loginFromGame) {//主动调用
                            NorroViaManager.JsonRpcCall("/c/userLoginResult", result);
                        }

                        //执行登陆成功后的支付操作
                        if (payPendingLogin) {
                            // Cleared before pay() so the tail check below doesn't report this
                            // payment as failed. pay() only posts a Runnable, so payParams is
                            // still set at the next check and queryUnfinishedOrders is skipped
                            // when a payment is replayed.
                            payPendingLogin = false;
                            pay(payParams);
                        }
                        //补发操作
                        if (payParams == null) {
                            queryUnfinishedOrders();
                        }
                        break;
                    // Login still in progress: no result is sent and a pending payment stays
                    // pending.
                    case -18006:
                        message = "正在登陆";
                        break;

                    case -12:
                        // The retry dialog appears only when isForceLogin() is true; otherwise the
                        // cancel just ends with a toast.
                        if (isForceLogin()) {
                            showLoginRetryDialog(NorroViaManager.getGameActivity(), listener, cancelListener);
                        }
                        message = "登陆取消";
                        break;
                    default:
                        // The message shown depends on whether the network is connected, but both
                        // paths count as a failure.
                        if (!ULTool.isNetworkConnected(NorroViaManager.getGameActivity())) {
                            message = "登陆失败" + ":请检查网络";
                        } else {
                            message = "登陆失败";
                        }
                        if (isForceLogin()) {
                            showLoginRetryDialog(NorroViaManager.getGameActivity(), listener, cancelListener);
                        }
                        break;
                }
                ULTool.showToast(NorroViaManager.getGameActivity(), message);
                // Matches every outcome except success and in-progress, e.g. -12 cancel. A payment
                // waiting on this login is then reported as payFailed and dropped. On success the
                // flag was already cleared, so this never fires there.
                if (payPendingLogin && !message.equals("登陆成功") && !message.equals("正在登陆")) {
                    payPendingLogin = false;
                    stopDispatch = ULTool.getBoolean(payParams, "isStopDispatch", false);
                    onPayResult(ULModuleBaseSdk.payState.payFailed, payParams, stopDispatch);
                    EventManager.getInstance().postEvent("eventOpenXiaomiPayCallBack", "登陆失败");
                    payParams = null;
                }
            }
        });
    }

    private void registerEventListeners() {
        // Every listener uses priority -1. All but eventSetVersion call abort before handling the
        // event.
        EventManager.getInstance().addListener("eventShowChannelPay", -1, new SdkEvent.EventListener() {

            @Override
            public void onEvent(SdkEvent event) {
                event.abort();
                // Event data must be a JsonValue; a null payload is ignored by pay.
                pay((JsonValue) event.data);
            }
        });
        EventManager.getInstance().addListener("eventOpenXiaomiPay", -1, new SdkEvent.EventListener() {

            @Override
            public void onEvent(SdkEvent event) {
                event.abort();
                pay((JsonValue) event.data);
            }
        });
        EventManager.getInstance().addListener("eventSetVersion", -1, new SdkEvent.EventListener() {

            @Override
            public void onEvent(SdkEvent event) {
                // Uses the loginData and loginFromGame left by any earlier eventOnUserLogin.
                if (autoLoginEnabled) {
                    startLogin();
                }
            }
        });

        EventManager.getInstance().addListener("eventOnUserLogin", -1, new SdkEvent.EventListener() {

            @Override
            public void onEvent(SdkEvent event) {
                event.abort();
                // Payload must be a JsonObject; it replaces the userData and fromGame used by this
                // and later logins.
                loginData = (JsonObject) event.data;
                loginFromGame = ULTool.getBoolean(loginData, "fromGame", false);
                startLogin();
            }
        });

        EventManager.getInstance().addListener("eventGetUserInfoMsg", -1, new SdkEvent.EventListener() {

            @Override
            public void onEvent(SdkEvent event) {
                event.abort();
                // Answers with code 1 and the stored nickname, gender and avatar once a login has
                // succeeded, otherwise code 0; userData is echoed either way.
                JsonObject dataJson = ULTool.toJsonObject((JsonValue) event.data, null);
                String userData = ULTool.getString(dataJson, "userData", EMPTY);
                JsonObject result = new JsonObject();
                result.set("userData", userData);
                if (userInfo != null) {
                    result.set("code", 1);
                    result.set("msg", "小米用户授权成功");
                    JsonObject userJson = new JsonObject();
                    userJson.set("nickName", userInfo.getNickname());
                    userJson.set("gender", String.valueOf(userInfo.getGender()));
                    userJson.set("avatarUrl", userInfo.getAvatar());
                    result.set("userInfo", userJson);
                } else {
                    result.set("code", 0);
                    result.set("msg", "小米用户授权失败");
                }
                NorroViaManager.JsonRpcCall("/c/getUserInfoMsgResult", result);
            }
        });
    }

    /**
     * Walks every cached order. Empty values are removed, and the others are queried with
     * queryOrderStatus. Only a TRADE_SUCCESS answer reports the order and removes it, so others
     * are queried again at the next login.
     */
    private void queryUnfinishedOrders() {
        ULLog.info(LOG_TAG, "查询订单");
        Map<String, String> payCacheMap = getPayCache(NorroViaManager.getGameActivity());
        for (Map.Entry<String, String> entry : payCacheMap.entrySet()) {
            String cpOrderNumber = entry.getKey();
            final String payParamStr = entry.getValue();
            ULLog.info(LOG_TAG, "cpOrderNumber:" + cpOrderNumber);
            ULLog.info(LOG_TAG, "payParamStr:" + payParamStr);
            if (payParamStr == null || payParamStr.equals(EMPTY)) {
                ULLog.info(LOG_TAG, cpOrderNumber + "订单已消失，清除");
                removePayCache(NorroViaManager.getGameActivity(), cpOrderNumber);
                continue;
            }
            MiCommplatform.getInstance().queryOrderStatus(cpOrderNumber, new QueryOrderCallback() {
                @Override
                public void queryResult(String s) {
                    ULLog.info(LOG_TAG, "queryResult:" + s);
                    int code;
                    // Maps the status string to codes 0–5, or -1 for anything else; only code 0 is
                    // acted on below.
                    switch (s) {
                        case "TRADE_SUCCESS":// 支付成功
                            code = 0;
                            break;
                        case "WAIT_BUYER_PAY":// 等待支付结果
                            code = 1;
                            break;
                        case "TRADE_CLOSED":// 支付取消
                            code = 2;
                            break;
                        case "TRADE_FAIL":// 支付失败 no reason
                            code = 3;
                            break;
                        case "TRADE_TIMEOUT"://交易超时
                            code = 4;
                            break;
                        case "REPEAT_PURCHASE"://重复购买
                            code = 5;
                            break;
                        default://其他状态 no reason
                            code = -1;
                            break;
                    }
                    if (code == 0) {
                        // Rebuilds the original pay params from the cached JSON to recover payId
                        // and userData.
                        final JsonObject payParams = JsonObject.readFrom(payParamStr);
                        String payId = ULTool.getString(payParams, "payId", EMPTY);
                        String userData = ULTool.getString(payParams, "userData", EMPTY);
                        JsonObject payInfo = ULTool.getJsonObject(getConfigObject(getPayInfoKey()), payId, null);
                        //分
                        float price = Float.parseFloat(ULTool.getString(payInfo, "price", "0")) / 100;
                        JsonObject result = new JsonObject();
                        result.add("userData", userData);
                        result.add("payId", payId);
                        result.add("code", 1);
                        result.add("msg", "补发成功");
                        ULLog.info(LOG_TAG, "补发成功");
                        // Reissued orders go to /c/prePayResult with code 1, not through
                        // onPayResult.
                        NorroViaManager.JsonRpcCall("/c/prePayResult", result);
                        //打点
                        EventManager.getInstance().postEvent("eventULAccountTask", ULTool.buildAccountTaskData(String.valueOf(2), LOG_TAG, EMPTY, String.valueOf(price), "success"));
                        // Removed only after the reissue is reported.
                        removePayCache(NorroViaManager.getGameActivity(), cpOrderNumber);
                    }
                }

                @Override
                public void onError(int code) {
                    ULLog.error(LOG_TAG, "onError:code=" + code);
                }
            });
        }
    }

    private Map<String, String> getPayCache(Activity context) {
        // Returns all entries of the order store, cast to string keys and values.
        return (Map<String, String>) PreferenceHelper.getInstance().getAll(context, PAY_CACHE_KEY);
    }

    private String getPayCacheValue(Activity context, String key) {
        return PreferenceHelper.getInstance().getString(context, PAY_CACHE_KEY, key, EMPTY);
    }

    private void savePayCache(Activity context, String key, String value) {
        // One entry per order; saving the same order number again replaces its params.
        PreferenceHelper.getInstance().putString(context, PAY_CACHE_KEY, key, value);
    }

    private void removePayCache(Activity context, String key) {
        // Drops a single order by its cp order number; other cached orders are untouched.
        PreferenceHelper.getInstance().remove(context, PAY_CACHE_KEY, key);
    }


}
