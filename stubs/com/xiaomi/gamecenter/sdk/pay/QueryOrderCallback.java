package com.xiaomi.gamecenter.sdk.pay;

/** Stand-in for the Xiaomi game center SDK's order query callback. */
public interface QueryOrderCallback {
    void queryResult(String status);

    void onError(int code);
}
