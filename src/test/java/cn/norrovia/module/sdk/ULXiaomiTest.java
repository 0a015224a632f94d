/*
 * Checks the Xiaomi channel module through SDK events: login, auto-login on the version event, a
 * short guard against repeated logins, and the dialog after a cancelled forced login. It also
 * covers payments with their order cache and later reissue, plus user info, exit and channel info.
 * Codes set on MiCommplatform.getInstance() before an event choose the service's answer, so they
 * are set just before the step they steer. Answers are read by path, such as /c/userLoginResult,
 * and events heard on a listened name collect in posted.
 */
package cn.norrovia.module.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.base.NorroViaManager;

import com.eclipsesource.json.JsonObject;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

public class ULXiaomiTest extends SdkTestSupport {

    private void login() {
        post("eventOnUserLogin", json("userData", "u1", "fromGame", true));
    }

    private int payCacheSize() {
        // Counts every entry in the game's payCacheInfo preferences; the tests expect one entry
        // for each order still cached.
        return game.getSharedPreferences("payCacheInfo", Context.MODE_PRIVATE).getAll().size();
    }

    @Test
    public void loginFromGameAnswersWithTheAccount() {
        listen("eventOnUserLoginCallback");
        login();
        JsonObject result = call("/c/userLoginResult");
        assertEquals(1, result.getInt("code", -1));
        assertEquals("u1", result.getString("userData", null));
        JsonObject loginData = result.get("loginData").asObject();
        assertEquals("10001", loginData.getString("mgid", null));
        assertEquals("xiaomi", loginData.getString("channel", null));
        assertEquals("1000001", loginData.getString("openId", null));
        // The login must reach eventOnUserLoginCallback exactly once as well.
        assertEquals(1, posted.size());
    }

    @Test
    public void autoLoginOnSetVersionFollowsTheConfig() {
        listen("eventOnUserLoginCallback");
        post("eventSetVersion", null);
        // With the default config, the version event logs in by itself: the listener hears one
        // event, but no /c/userLoginResult reaches the game.
        assertEquals(1, posted.size());
        assertTrue(calls("/c/userLoginResult").isEmpty());

        config().set("i_sdk_common_auto_login", 0);
        restartModules();
        // Events heard earlier are dropped and the listener is set again, so an empty posted means
        // this post started no login.
        posted.clear();
        listen("eventOnUserLoginCallback");
        post("eventSetVersion", null);
        assertTrue(posted.isEmpty());
    }

    @Test
    public void aLoginJustStartedIsNotStartedAgain() {
        login();
        login();
        // The second login right after the first gets no answer. After 3 s a new one goes through,
        // so the guard lasts no longer than that; the waits in other tests rely on this.
        assertEquals(1, calls("/c/userLoginResult").size());
        waitFor(Duration.ofSeconds(3));
        login();
        assertEquals(2, calls("/c/userLoginResult").size());
    }

    @Test
    public void cancelledForcedLoginOffersRetryAndExit() {
        // A login code of -12 counts as a cancel: a dialog opens and no login answer is sent yet.
        MiCommplatform.getInstance().setLoginCode(-12);
        login();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(calls("/c/userLoginResult").isEmpty());

        MiCommplatform.getInstance().setLoginCode(0);
        // The positive button retries, and with the code now 0 that login answers code 1 once the
        // looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, call("/c/userLoginResult").getInt("code", -1));

        MiCommplatform.getInstance().setLoginCode(-12);
        waitFor(Duration.ofSeconds(3));
        login();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button exits, so the game activity must be finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(game.isFinishing());
    }

    @Test
    public void payBeforeLoginLogsInThenPaysAndUnpaidIsAFailure() {
        listen("eventOpenXiaomiPayCallBack");
        post("eventOpenXiaomiPay", json("payId", "1", "userData", "p1"));
        // No login came first, so the pay logs in, which sets the open id. With no paid code it
        // ends as code 0 with payId and userData echoed, and the order stays cached.
        JsonObject result = call("/c/payResult");
        assertEquals(0, result.getInt("code", -1));
        assertEquals("1", result.getString("payId", null));
        assertEquals("p1", result.getString("userData", null));
        assertEquals(1, posted.size());
        assertEquals("1000001", NorroViaManager.getOpenId());
        assertEquals(1, payCacheSize());
    }

    @Test
    public void payResultsFollowTheServiceCode() {
        login();
        MiCommplatform.getInstance().setPayCode(0);
        post("eventOpenXiaomiPay", json("payId", "1", "userData", "paid"));
        MiCommplatform.getInstance().setPayCode(-18006);
        post("eventShowChannelPay", json("payId", "2", "userData", "pending"));
        MiCommplatform.getInstance().setPayCode(-18004);
        post("eventOpenXiaomiPay", json("payId", "1", "userData", "cancel"));
        MiCommplatform.getInstance().setPayCode(0);
        post("eventOpenXiaomiPay", json("payId", "1", "isStopDispatch", true));

        // -18006 answers code 0 with the pending message, -18004 code 2, and 0 code 1.
        // isStopDispatch keeps the last order's answer from the game, so only three answers are
        // recorded.
        assertEquals(3, calls("/c/payResult").size());
        JsonObject paid = calls("/c/payResult").get(0);
        assertEquals(1, paid.getInt("code", -1));
        assertEquals("paid", paid.getString("userData", null));
        JsonObject pending = calls("/c/payResult").get(1);
        assertEquals(0, pending.getInt("code", -1));
        assertEquals("支付中,请耐心等待", pending.getString("msg", null));
        assertEquals("2", pending.getString("payId", null));
        assertEquals(2, calls("/c/payResult").get(2).getInt("code", -1));
        // paid, cancelled and the undispatched paid order leave the cache; the pending one stays
        assertEquals(1, payCacheSize());
    }

    @Test
    public void reissueAfterLoginDeliversPaidOrdersOnly() {
        listen("eventULAccountTask");
        post("eventOpenXiaomiPay", json("payId", "1", "userData", "p1"));
        assertEquals(1, payCacheSize());

        waitFor(Duration.ofSeconds(3));
        login();
        // While the order status is not a success, logging in reissues nothing and the order stays
        // cached.
        assertTrue(calls("/c/prePayResult").isEmpty());
        assertEquals(1, payCacheSize());

        MiCommplatform.getInstance().setOrderStatus("TRADE_SUCCESS");
        waitFor(Duration.ofSeconds(3));
        login();
        // With TRADE_SUCCESS, the next login delivers the cached order as a code-1 prePayResult
        // with its payId and userData, and empties the cache.
        JsonObject result = call("/c/prePayResult");
        assertEquals(1, result.getInt("code", -1));
        assertEquals("1", result.getString("payId", null));
        assertEquals("p1", result.getString("userData", null));
        assertEquals(0, payCacheSize());
        // The first eventULAccountTask heard carries the value "6.0" as a string.
        assertEquals("6.0", ((JsonObject) posted.get(0)).getString("value", null));
    }

    @Test
    public void userInfoNeedsALogin() {
        post("eventGetUserInfoMsg", json("userData", "i1"));
        login();
        post("eventGetUserInfoMsg", json("userData", "i2"));
        JsonObject before = calls("/c/getUserInfoMsgResult").get(0);
        // Asked before login, user info answers code 0 with no userInfo; after login it answers
        // code 1 with the nickname and the request's userData.
        assertEquals(0, before.getInt("code", -1));
        assertNull(before.get("userInfo"));
        JsonObject after = calls("/c/getUserInfoMsgResult").get(1);
        assertEquals(1, after.getInt("code", -1));
        assertEquals("i2", after.getString("userData", null));
        assertEquals("xiaomi_player", after.get("userInfo").asObject().getString("nickName", null));
    }

    @Test
    public void exitFinishesTheGameOnlyWhenConfirmed() {
        // Exit code 10002 leaves the game running, and 10001 finishes it.
        MiCommplatform.getInstance().setExitCode(10002);
        post("eventExitGame", null);
        assertFalse(game.isFinishing());
        MiCommplatform.getInstance().setExitCode(10001);
        post("eventExitGame", null);
        assertTrue(game.isFinishing());
    }

    @Test
    public void channelInfoHoldsThePayInfoAndThirdExit() {
        JsonObject info = NorroViaManager.getChannelInfo();
        assertTrue(info.getBoolean("isThirdExit", false));
        JsonObject payInfo = info.get("payInfo").asObject();
        assertEquals("cn.norrovia.coin60", payInfo.get("1").asObject().getString("payCode", null));
    }
}
