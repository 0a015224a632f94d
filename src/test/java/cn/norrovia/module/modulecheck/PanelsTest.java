/*
 * Drives the module check panels on the launched game activity as a tester would. Each test builds
 * a panel's view, finds widgets by walking the view tree, clicks them and checks what the panel
 * posts or shows. The cases cover the ad and pay checkers, the test-address switch and its
 * confirmation dialog, the event counters, and the config listing panel. SdkTestSupport starts the
 * program and records the events and calls the assertions read.
 */
package cn.norrovia.module.modulecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import cn.norrovia.SdkTestSupport;
import cn.norrovia.utils.PreferenceHelper;
import cn.norrovia.utils.ULTool;

import com.miui.zeus.landingpage.sdk.BasePanel;
import com.miui.zeus.landingpage.sdk.CopTemplatePage;
import com.miui.zeus.landingpage.sdk.EventStatPanel;
import com.miui.zeus.landingpage.sdk.ParamInfoPanel;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

public class PanelsTest extends SdkTestSupport {

    /** Opens the panel as a host does: adds its view to the game's screen. */
    private View open(BasePanel panel) {
        View view = panel.createView(game);
        // Adds only a view that has no parent, so a panel that hands back its already attached
        // view is not added twice.
        if (view.getParent() == null) {
            game.addContentView(view, new ViewGroup.LayoutParams(-1, -1));
        }
        return view;
    }

    /**
     * Walks depth-first in child order, root included, so index 0 is the first matching widget in
     * layout order.
     */
    private static <T extends View> List<T> find(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    private static Button button(View view, String text) {
        for (Button button : find(view, Button.class)) {
            if (text.equals(button.getText().toString())) {
                return button;
            }
        }
        // Matching uses exact text, so the label must equal the panel's string character for
        // character.
        throw new AssertionError("no button " + text);
    }

    /**
     * Button and EditText are also TextViews, so this relies on the result line being added after
     * them, as both checker panels do.
     */
    private static String last(View view) {
        List<TextView> texts = find(view, TextView.class);
        return texts.get(texts.size() - 1).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Runs the tasks the click queued, so the posted event and its callback are handled before
        // the asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void adCheckerPostsTheTypeAndShowsWhatComesBack() {
        post("eventSetVersion", null);
        // Records what the checker posts; the event name is "eventShow" plus the channel name and
        // the mapped type name.
        listen("eventShowXiaomiInter");
        View view = open(new MCULAdvXiaomi());
        Spinner types = find(view, Spinner.class).get(0);
        // The subclass supplies eleven type labels.
        assertEquals(11, types.getCount());
        types.setSelection(1);
        // An empty ad id makes the show fail, and the error returns on the callback event into the
        // result line.
        find(view, EditText.class).get(0).setText("");
        click(button(view, "展示"));
        // Only the typed id and the check flag go in the data; the type is in the event name.
        assertEquals("{\"advId\":\"\",\"isModuleCheck\":true}", posted.get(0).toString());
        assertTrue(last(view), last(view).startsWith("小米广告:"));
        assertTrue(last(view), last(view).contains("empty placement id"));
    }

    @Test
    public void payCheckerPaysAPayIdAndShowsWhatComesBack() {
        View view = open(new MCULXiaomi());
        Spinner payIds = find(view, Spinner.class).get(0);
        // Two pay ids are configured, listed in config key order with "1" first.
        assertEquals(2, payIds.getCount());
        assertEquals("1", payIds.getItemAtPosition(0));
        click(button(view, "支付"));
        // The game gets exactly one payResult call with code 0, while the panel shows the callback
        // data.
        assertEquals(0, call("/c/payResult").getInt("code", -1));
        assertEquals("小米支付:no reason:code=-18003", last(view));
    }

    @Test
    public void copSwitchNeedsAnAddressAndAConfirmation() {
        PreferenceHelper prefs = PreferenceHelper.getInstance();
        prefs.putBoolean(game, "ul_mc_config", "isTestCopOpen", true);
        View view = open(new CopTemplatePage());
        Switch copSwitch = find(view, Switch.class).get(0);
        EditText address = find(view, EditText.class).get(0);
        assertTrue(copSwitch.isChecked());

        // Turning the switch off is saved at once, with no dialog.
        copSwitch.setChecked(false);
        assertFalse(prefs.getBoolean(game, "ul_mc_config", "isTestCopOpen", true));

        address.setText("");
        copSwitch.setChecked(true);
        // With an empty address the switch goes back to off, and an alert gives the reason.
        assertFalse(copSwitch.isChecked());
        assertEquals("测试地址不能为空", org.robolectric.Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());

        address.setText("http://localhost:8080/cop/");
        copSwitch.setChecked(true);
        // Cancelling the confirmation leaves the switch off; confirming below saves both the flag
        // and the address.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(copSwitch.isChecked());
        copSwitch.setChecked(true);
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(prefs.getBoolean(game, "ul_mc_config", "isTestCopOpen", false));
        assertEquals("http://localhost:8080/cop/", prefs.getString(game, "ul_mc_config", "testCopAddr", null));

        click(button(view, "关闭"));
        // Closing removes the panel's view from the screen.
        assertNull(view.getParent());
    }

    @Test
    public void eventStatsCountWhatTheGameAndTheSdkReport() {
        // Two gold changes summing to 20 and one level with value 95; the panel shows count plus
        // change or time for each name.
        post("eventULAccountTask", ULTool.buildAccountTaskData("coinChange", "game", "gold", "30", "success"));
        post("eventULAccountTask", ULTool.buildAccountTaskData("coinChange", "game", "gold", "-10", "success"));
        post("eventULAccountTask", ULTool.buildAccountTaskData("levelComplete", "game", "level1", "95", "success"));
        post("eventSetVersion", null);
        post("eventShowAdv", json("advType", "video", "userData", "v"));
        View view = open(new EventStatPanel());
        List<Spinner> spinners = find(view, Spinner.class);
        // Seven category spinners; a category with no events shows "无" as its first item, as the
        // second one does here.
        assertEquals(7, spinners.size());
        assertEquals("gold:【count=2,change=20】", spinners.get(0).getItemAtPosition(0));
        assertEquals("无", spinners.get(1).getItemAtPosition(0));
        assertEquals("level1:【count=1,time=95】", spinners.get(3).getItemAtPosition(0));
        // Showing a video ad counts as one play start.
        assertEquals("videoPlayStart:【count=1】", spinners.get(6).getItemAtPosition(0));
    }

    @Test
    public void paramPanelShowsTheConfigAndRefreshesWhenOpened() {
        ParamInfoPanel panel = new ParamInfoPanel();
        View view = open(panel);
        // Each entry ends with a newline, so including it matches the whole value "10001".
        assertTrue(last(view).contains("s_sdk_common_account_id:10001\n"));
        // Changing the config and opening again refreshes the text of the same view.
        config().set("s_sdk_common_account_id", "20002");
        open(panel);
        assertTrue(last(view).contains("s_sdk_common_account_id:20002\n"));
        click(button(view, "关闭"));
        assertNull(view.getParent());
    }
}
