/*
 * Maps the result code of the Xiaomi exit dialog to a confirm or cancel exit state and passes it,
 * with the stored JSON value, to the ULXiaomi owner held by the ExitRunnable.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.ULLog;
import cn.norrovia.base.ULModuleBaseSdk;

import com.xiaomi.gamecenter.sdk.OnExitListner;

class ExitCallback implements OnExitListner {
    final ExitRunnable runnable;

    ExitCallback(ExitRunnable exitRunnable) {
        runnable = exitRunnable;
    }

    @Override
    public void onExit(int code) {
        ULLog.info("ULXiaomi", "code=" + code);
        // 10001: 确认退出
        if (code == 10001) {
            runnable.owner.onExitResult(ULModuleBaseSdk.exitState.exitConfirm, runnable.value);
        } else {
            runnable.owner.onExitResult(ULModuleBaseSdk.exitState.exitCancel, runnable.value);
        }
    }

}
