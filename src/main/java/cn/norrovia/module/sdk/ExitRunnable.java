/*
 * When run, opens the Xiaomi exit dialog on the game activity; the kept owner and JSON value let
 * ExitCallback report the choice back.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonValue;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

class ExitRunnable implements Runnable {
    final ULXiaomi owner;
    final JsonValue value;

    ExitRunnable(ULXiaomi xiaomi, JsonValue exitValue) {
        owner = xiaomi;
        value = exitValue;
    }

    @Override
    public void run() {
        MiCommplatform.getInstance().miAppExit(NorroViaManager.getGameActivity(), new ExitCallback(this));
    }

}
