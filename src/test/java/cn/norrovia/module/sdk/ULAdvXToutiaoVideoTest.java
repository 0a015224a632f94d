/*
 * Tests the rewarded video ad module through the event bus: start order against the other ad
 * module, rewards for full and skipped views, load errors and download notices. A test may change
 * the config, restart the modules on a new bus and mark the game as ready. It then posts show
 * requests and checks the recorded calls.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.adv.ULAdvManager;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ULAdvXToutiaoVideoTest extends SdkTestSupport {

    private void gameReady() {
        // Drops the calls made by startup and by the version post, so the asserts see only show
        // results.
        post("eventSetVersion", null);
        calls.clear();
    }

    private void show(String advType, String userData) {
        post("eventShowAdv", json("advType", advType, "userData", userData));
    }

    @Test
    public void mimoStartsOnlyAfterToutiaoWhenAToutiaoVideoIsConfigured() {
        listen("eventInitULAdvXiaomi");
        // With this app id set, the other module's init event is not posted, so an inter show
        // finds no ad object.
        config().set("s_sdk_adv_toutiao_appid", "0");
        restartModules();
        gameReady();
        show("inter", "waits");
        assertTrue(posted.isEmpty());
        assertEquals("广告对象还未创建，初始化还未完成,无法展示广告", call("/c/showAdvResult").getString("msg", null));

        // without a Toutiao video, MiMo starts at once
        config().set("o_sdk_adv_objects", Json.parse("{\"ULAdvXiaomiInter\": [\"i1\"]}"));
        // Restarting applies the new ad object list, and the inter show then succeeds with code 1.
        restartModules();
        gameReady();
        show("inter", "at once");
        assertEquals(1, call("/c/showAdvResult").getInt("code", -1));
    }

    @Test
    public void toutiaoVideoRewardsOnlyWhenWatchedToTheEnd() {
        gameReady();
        show("video", "full");
        // Runs the delayed tasks so the first video plays to its end before the second starts.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        show("video", "early");
        // Closing early gives a reward result with code 0 and the skipped message instead of a
        // reward.
        TTRewardVideoAd.lastShown.close();
        List<JsonObject> rewards = calls("/c/advRewardResult");
        assertEquals(2, rewards.size());
        assertEquals(1, rewards.get(0).getInt("code", -1));
        assertEquals("full", rewards.get(0).getString("userData", null));
        assertEquals(0, rewards.get(1).getInt("code", -1));
        assertEquals(ULAdvManager.MSG_ADV_SKIPPED, rewards.get(1).getString("msg", null));
    }

    @Test
    public void aLoadErrorComesBackOnTheCallbackEvent() {
        // The ad object's empty id makes the load fail.
        config().set("o_sdk_adv_objects", Json.parse("{\"ULAdvXToutiaoVideo\": [\"\"]}"));
        restartModules();
        // Listens after the restart, since restartModules replaced the bus and every listener on
        // it.
        listen("eventShowToutiaoAdvCallBack");
        gameReady();
        show("video", "v");
        JsonObject result = call("/c/showAdvResult");
        assertEquals(0, result.getInt("code", -1));
        assertTrue(result.getString("msg", ""), result.getString("msg", "").contains("empty code id"));
        // The same error also goes out on the callback event that the check panels listen to.
        assertTrue(posted.toString(), posted.toString().contains("empty code id"));
    }

    @Test
    public void downloadAdsToastPauseAndFailure() {
        // Changes the stub ad's interaction type for this test only; resetStatics puts it back.
        TTAdNative.setInteractionType(4);
        restartModules();
        gameReady();
        show("video", "d");
        // Each download state shows its own toast, checked through the latest toast.
        TTRewardVideoAd.lastShown.pauseDownload();
        assertEquals("下载暂停，点击下载区域继续", ShadowToast.getTextOfLatestToast());
        TTRewardVideoAd.lastShown.failDownload();
        assertEquals("下载失败，点击下载区域重新下载", ShadowToast.getTextOfLatestToast());
    }
}
