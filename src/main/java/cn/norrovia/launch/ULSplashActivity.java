package cn.norrovia.launch;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.norrovia.utils.ULTool;

/**
 * 启动页: 有闪屏广告时先展示广告, 之后进入游戏
 */
public class ULSplashActivity extends Activity {
    public static ULSplashActivity splashActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashActivity = this;
        jumpToGame(true);
    }

    /**
     * 打开配置中的游戏页面
     */
    public static void jumpToGame(boolean finish) {
        Intent intent = new Intent();
        intent.setClassName(splashActivity, ULTool.getConfigString("s_game_activity", ""));
        splashActivity.startActivity(intent);
        if (finish) {
            splashActivity.finish();
        }
    }
}
