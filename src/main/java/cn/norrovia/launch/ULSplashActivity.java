/*
 * Launch activity that shows the first configured splash ad and then opens the game activity named
 * in the config. The current instance is kept in a static field, so ULAdvManager and the ad
 * objects can check isActive and call jumpToGame. The static flags canJump and nativeAdShowing are
 * set by ad code and shared across instances.
 */
package cn.norrovia.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.base.adv.ULAdvObjectBase;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;

import java.util.List;

/**
 * 启动页: 有闪屏广告时先展示广告, 之后进入游戏
 */
public class ULSplashActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no splash is alive.
     */
    public static ULSplashActivity splashActivity;
    // 点击广告离开后, 回来前不进入游戏
    private static boolean canJump = true;
    // 原生开屏广告正在展示
    private static boolean nativeAdShowing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        // Only the first splash object in config order is used.
        List<ULAdvObjectBase> splashAdvObjects = ULAdvManager.getAdvObjectsOfType(ULAdvManager.typeExp.splash.name());
        if (splashAdvObjects.isEmpty()) {
            // Without a splash ad the game opens at once and the splash closes.
            jumpToGame(true);
        } else {
            // The empty request makes every reply for this show carry userData "".
            splashAdvObjects.get(0).showAdv(new JsonObject());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still points to this instance, so a newer splash isn't cleared by an
        // older one being destroyed.
        if (splashActivity == this) {
            splashActivity = null;
        }
    }

    public static void setCanJump(boolean jump) {
        // canFinish returns this value for code that decides whether leaving the splash is allowed
        // yet.
        canJump = jump;
    }

    public static boolean canFinish() {
        return canJump;
    }

    public static void setNativeAdShowing(boolean showing) {
        nativeAdShowing = showing;
    }

    public static boolean isActive() {
        // False once finish has been called, which stops onShowFailed from jumping to the game
        // twice.
        return splashActivity != null && !splashActivity.isFinishing();
    }

    /**
     * 打开配置中的游戏页面
     */
    public static void jumpToGame(boolean finish) {
        Intent intent = new Intent();
        // splashActivity must not be null here; the target class name comes from the config key
        // s_game_activity.
        intent.setClassName(splashActivity, ULTool.getConfigString("s_game_activity", ""));
        splashActivity.startActivity(intent);
        // With false the splash stays in the back stack under the game.
        if (finish) {
            splashActivity.finish();
        }
    }
}
