/*
 * Drives the Xiaomi ad module through SDK events under Robolectric and checks what it answers the
 * game for splash, interstitial, rewarded video, banner, template and native ads, and for
 * module-check shows. A test posts events such as eventShowAdv and runs the main looper so ad
 * callbacks arrive. It then reads the recorded answers by path, for example /c/showAdvResult or
 * /c/advCloseResult. The ad read from MMAdStandIn.lastShown is clicked, closed or dismissed by
 * hand to act as the user. Tests that change ad objects or the app id edit the config and restart
 * the modules before the game is made ready, and clear recorded calls so counts start at the step
 * under test.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norrovia.R;
import cn.norrovia.SdkTestSupport;
import cn.norrovia.game.GameActivity;
import cn.norrovia.launch.ULSplashActivity;
import cn.norrovia.base.adv.ULAdvManager;
import cn.norrovia.start.Start;
import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.xiaomi.ad.mediation.MMAdStandIn;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;
import com.xiaomi.ad.mediation.template.MMTemplateAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

public class ULAdvXiaomiTest extends SdkTestSupport {

    /** The game is ready: ad objects whose SDK is ready load now. */
    private void gameReady() {
        // The version event is what these tests treat as readiness. Clearing the recorded calls
        // right after it keeps the answers it causes out of the counts and indexes that later
        // asserts use.
        post("eventSetVersion", null);
        calls.clear();
    }

    private void show(String advType, String userData) {
        post("eventShowAdv", json("advType", advType, "userData", userData));
    }

    private void playToEnd() {
        // Runs every main-looper task, delayed ones too, so an ad that ends on a timer finishes at
        // once and its close callbacks come in before the next step.
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    private static int code(JsonObject result) {
        // A missing code reads as -1, which matches neither 0 nor 1, so an answer without a code
        // fails the asserts instead of passing as a failure.
        return result.getInt("code", -1);
    }

    private void useAdvObjects(String objects) {
        // Json set replaces the whole o_sdk_adv_objects value rather than merging into it, and the
        // restart makes the modules start from the changed config.
        config().set("o_sdk_adv_objects", Json.parse(objects));
        restartModules();
    }

    @Test
    public void splashAtStartShowsItsAdThenOpensTheGame() {
        // Nothing is posted in this test, so the code-1 show, the single close and the running
        // game all come from the start-up done before the test body.
        assertEquals(1, code(call("/c/showAdvResult")));
        assertEquals(1, calls("/c/advCloseResult").size());
        assertTrue(game != null && !game.isFinishing());
    }

    @Test
    public void failedSplashGoesOnToTheGame() throws Exception {
        // A single splash object with an empty id makes the splash fail, yet launching must still
        // return non-null, and the show answer carries code 0.
        useAdvObjects("{\"ULAdvXiaomiSplash\": [\"\"]}");
        calls.clear();
        assertTrue(Start.launch() != null);
        assertEquals(0, code(call("/c/showAdvResult")));
    }

    @Test
    public void interstitialsShowCloseAndLoadAgain() {
        gameReady();
        for (String type : new String[]{"inter", "interVideo"}) {
            show(type, "a");
            playToEnd();
            show(type, "b");
        }
        List<JsonObject> shows = calls("/c/showAdvResult");
        // Showing "b" right after "a" finishes works only if the closed ad loaded again, so four
        // code-1 answers, two per type, show the reload. The first close carries "a", the user
        // data of the show it closes.
        assertEquals(4, shows.size());
        for (JsonObject shown : shows) {
            assertEquals(1, code(shown));
        }
        assertEquals("a", calls("/c/advCloseResult").get(0).getString("userData", null));
    }

    @Test
    public void showBeforeLoadOrAfterALoadErrorFails() {
        calls.clear();
        // The event is posted straight to EventManager, unlike gameReady, and the show follows at
        // once, so the interstitial is still loading and the show gets the loading message.
        EventManager.getInstance().postEvent("eventSetVersion", null);
        show("inter", "early");
        assertEquals("广告加载中,跳过展示", call("/c/showAdvResult").getString("msg", null));

        listen("eventShowXiaomiAdvCallBack");
        // With isModuleCheck, the first press for the empty advId only creates an interstitial
        // whose load then fails. Its answers are cleared so that the second press's answer is the
        // one read.
        post("eventShowXiaomiInter", json("advId", "", "isModuleCheck", true));
        calls.clear();
        post("eventShowXiaomiInter", json("advId", "", "isModuleCheck", true, "userData", "broken"));
        JsonObject failed = call("/c/showAdvResult");
        assertEquals(0, code(failed));
        // The load error text must reach both the show answer and the event heard on
        // eventShowXiaomiAdvCallBack.
        assertTrue(failed.getString("msg", ""), failed.getString("msg", "").contains("empty placement id"));
        assertTrue(posted.toString(), posted.toString().contains("empty placement id"));
    }

    @Test
    public void initFailureWithAppIdZeroLoadsNothing() {
        // An app id of "0" makes init fail, so no ad object exists, and a show gets the
        // not-yet-created message instead of the loading one.
        config().set("s_sdk_adv_xiaomi_appid", "0");
        restartModules();
        gameReady();
        show("inter", "x");
        assertEquals("广告对象还未创建，初始化还未完成,无法展示广告", call("/c/showAdvResult").getString("msg", null));
    }

    @Test
    public void rewardedVideoRewardsOnlyWhenWatchedToTheEnd() {
        useAdvObjects("{\"ULAdvXiaomiVideo\": [\"v1\"]}");
        gameReady();
        show("video", "full");
        playToEnd();
        show("video", "early");
        ((MMRewardVideoAd) MMAdStandIn.lastShown).close();
        // "full" plays its whole time and earns code 1. "early" is closed by hand before its
        // timer, so its reward is code 0 with MSG_ADV_SKIPPED. Both shows still produce a close.
        List<JsonObject> rewards = calls("/c/advRewardResult");
        assertEquals(1, code(rewards.get(0)));
        assertEquals(0, code(rewards.get(1)));
        assertEquals(ULAdvManager.MSG_ADV_SKIPPED, rewards.get(1).getString("msg", null));
        assertEquals(2, calls("/c/advCloseResult").size());
    }

    @Test
    public void bannerShowsAtTheBottomAndCloses() {
        gameReady();
        show("banner", "b1");
        MMBannerAd ad = (MMBannerAd) MMAdStandIn.lastShown;
        assertEquals(1, code(call("/c/showAdvResult")));
        ViewGroup content = game.findViewById(android.R.id.content);
        // The banner's layout is the first child of the first view in the activity content, and it
        // must carry the align-parent-bottom rule, so changing that nesting breaks this lookup.
        View bannerLayout = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        int[] rules = ((RelativeLayout.LayoutParams) bannerLayout.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        // The close answer keeps "b1" from the show, while the response to this close request
        // carries "b2", the user data sent with eventCloseAdv.
        post("eventCloseAdv", json("advType", "banner", "userData", "b2"));
        assertEquals("b1", call("/c/advCloseResult").getString("userData", null));
        JsonObject response = call("/c/advResponse");
        assertEquals(1, code(response));
        assertEquals("关闭广告", response.getString("msg", null));
        assertEquals("b2", response.getString("userData", null));
        // Two clicks on the banner must give a single click answer.
        ad.click();
        ad.click();
        assertEquals(1, calls("/c/advClickResult").size());
    }

    /** The container an ad object of that type renders its ads into. */
    private static ViewGroup adContainer(String advType, String fieldName) throws Exception {
        // Takes the first object of that type from ULAdvManager and reads a private field by name
        // through reflection, so renaming that field in the ad class makes getDeclaredField throw
        // NoSuchFieldException.
        Object advObject = ULAdvManager.getAdvObjectsOfType(advType).get(0);
        Field field = advObject.getClass().getDeclaredField(fieldName);
        field.setAccessible(true);
        return (ViewGroup) field.get(advObject);
    }

    @Test
    public void templateKindsFollowTheirStyleAndReloadAfterDismiss() throws Exception {
        config().get("o_sdk_adv_xiaomi_template_style_setting").asObject().set("tb1", Json.parse("{\"height\": 0.2}"));
        useAdvObjects("{\"ULAdvXiaomiTemplate\": [\"t1\"], \"ULAdvXiaomiTemplateBanner\": [\"tb1\"],"
                + " \"ULAdvXiaomiTemplateInter\": [\"ti1\"]}");
        gameReady();
        int screenWidth = ULTool.getScreenWidth(game);
        int screenHeight = ULTool.getScreenHeight(game);
        // These are the field names in the same order as types: adContainer for the template,
        // adLayout for the template banner and templateFrame for the template interstitial.
        String[] containers = {"adContainer", "adLayout", "templateFrame"};
        String[] types = {"template", "banner", "inter"};
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            show(type, type + "1");
            MMTemplateAd ad = (MMTemplateAd) MMAdStandIn.lastShown;
            // The second click must not reach the game. Over three types this gives the three
            // click answers, and the three dismissals give the three closes checked below.
            ad.click();
            ad.click();
            ad.dismiss();
            playToEnd();
            show(type, type + "2");
            // the ad dismissed before the reload is destroyed: only the new one is left
            assertEquals(type, 1, adContainer(type, containers[i]).getChildCount());
        }
        // "*" sets the template's width to 0.8 of the screen and its height to 0.5, "tb1" the template banner's height to 0.2
        ViewGroup.LayoutParams template = adContainer("template", "adContainer").getLayoutParams();
        // On a 1080 by 1920 screen, the template is (int)(0.8*1080)=864 wide and
        // (int)(0.5*1920)=960 high, and the template banner is (int)(0.2*1920)=384 high; the cast
        // drops any fraction.
        assertEquals((int) (0.8 * screenWidth), template.width);
        assertEquals((int) (0.5 * screenHeight), template.height);
        assertEquals((int) (0.2 * screenHeight), adContainer("banner", "adLayout").getLayoutParams().height);
        // Two shows for each of the three types give six answers.
        assertEquals(6, calls("/c/showAdvResult").size());
        for (JsonObject shown : calls("/c/showAdvResult")) {
            assertEquals(shown.toString(), 1, code(shown));
        }
        assertEquals(3, calls("/c/advClickResult").size());
        assertEquals(3, calls("/c/advCloseResult").size());
    }

    @Test
    public void clicksReachTheGameOncePerShow() {
        gameReady();
        show("inter", "c1");
        MMAdStandIn.lastShown.click();
        MMAdStandIn.lastShown.click();
        playToEnd();
        show("inter", "c2");
        MMAdStandIn.lastShown.click();
        List<JsonObject> clicks = calls("/c/advClickResult");
        // The click guard resets with each show: c1's two clicks give one answer, and c2's single
        // click gives the second.
        assertEquals(2, clicks.size());
        assertEquals("c2", clicks.get(1).getString("userData", null));
    }

    @Test
    public void moduleCheckCreatesAndShowsEachType() {
        gameReady();
        for (String type : new String[]{"Inter", "Video", "Template"}) {
            // Clearing for each type keeps the skip answer at index 0 and the second press's
            // answer at index 1.
            calls.clear();
            // created and loading: the first press is skipped, the next press shows that ad
            post("eventShowXiaomi" + type, json("advId", "mc1", "isModuleCheck", true, "userData", "a"));
            assertEquals("广告加载中,跳过展示", call("/c/showAdvResult").getString("msg", null));
            post("eventShowXiaomi" + type, json("advId", "mc1", "isModuleCheck", true, "userData", "b"));
            // The second show's answer comes in only once the main looper has run the ad's load
            // callbacks.
            ShadowLooper.idleMainLooper();
            assertEquals(type, 1, code(calls("/c/showAdvResult").get(1)));
        }
        // an id from the config shows on the first press
        calls.clear();
        post("eventShowXiaomiInter", json("advId", "1d576761b7701d436f5a9253e7cf9572", "isModuleCheck", true));
        ShadowLooper.idleMainLooper();
        assertEquals(1, code(call("/c/showAdvResult")));
    }

    @Test
    public void nativeAdsAnswerWithTheirDataAndReportClickAndClose() {
        useAdvObjects("{\"ULAdvXiaomiNativeInter\": [\"n1\"], \"ULAdvXiaomiNativeEmbed\": [\"n2\"]}");
        gameReady();
        for (String type : new String[]{"inter", "embed"}) {
            String advId = "inter".equals(type) ? "n1" : "n2";
            calls.clear();
            // The advId sent with the show is the same one the click and close events below use,
            // and the answer must carry the ad's title, description, empty url and button text.
            post("eventShowAdv", json("advType", type, "advId", advId, "userData", type));
            JsonObject response = call("/c/advResponse");
            assertEquals(1, code(response));
            assertEquals(type, response.getString("userData", null));
            JsonObject data = response.get("data").asObject();
            assertEquals("广告", data.getString("title", null));
            assertEquals("哇!这个实在太棒啦!", data.getString("desc", null));
            assertEquals("", data.getString("url", null));
            assertEquals("查看广告", data.getString("targetTitle", null));

            // Two clicks on the same native ad must give one click answer.
            post("eventClickNativeAdv", json("advId", advId));
            post("eventClickNativeAdv", json("advId", advId));
            assertEquals(1, calls("/c/advClickResult").size());
            post("eventCloseNativeAdv", json("advId", advId));
            post("eventCloseNativeAdv", json("advId", advId));
            // one close when the data is delivered, one when the game closes the ad
            assertEquals(2, calls("/c/advCloseResult").size());
        }
    }

    @Test
    public void nativeSplashCountsDownOrSkipsToTheGame() throws Exception {
        useAdvObjects("{\"ULAdvXiaomiNativeSplash\": [\"ns1\"]}");
        calls.clear();
        assertTrue(Start.launch() != null);
        // With only a native splash configured, launching answers a code-1 show plus an
        // advResponse whose data holds the native ad's content.
        assertEquals(1, code(call("/c/showAdvResult")));
        assertEquals("广告", call("/c/advResponse").get("data").asObject().getString("title", null));

        // setup() takes the splash through create, start and resume, while the timeout test below
        // only creates it.
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView countdown = splash.findViewById(R.id.ul_native_time_text);
        // About 1.1 s in, the text reads 4s, so the countdown starts at 5 s and drops by one each
        // second.
        waitFor(Duration.ofMillis(1100));
        assertEquals("4s", countdown.getText().toString());
        // Tapping skip must finish the splash within 300 ms and start GameActivity.
        splash.findViewById(R.id.ul_native_skip_text).performClick();
        waitFor(Duration.ofMillis(300));
        assertTrue(splash.isFinishing());
        assertEquals(GameActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nativeSplashWithoutAnswerIn3sFails() throws Exception {
        useAdvObjects("{\"ULAdvXiaomiNativeSplash\": [\"ns1\"]}");
        ShadowLooper.idleMainLooper();
        calls.clear();
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).create().get();
        // Real time passes here, 300 ms beyond the 3 s in the test name, before the looper runs
        // what is due. After that the splash must report the timeout message and finish.
        Thread.sleep(3300);
        ShadowLooper.idleMainLooper();
        assertEquals("request time is too lang", call("/c/showAdvResult").getString("msg", null));
        assertTrue(splash.isFinishing());
    }
}
