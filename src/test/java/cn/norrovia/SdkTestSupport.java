/*
 * Base class for Robolectric tests. Before each test it subscribes to JSON-RPC calls and launches
 * the splash and game activities through Start.launch. The data of each call the SDK sends the
 * game goes to calls, and the data of every other listened event goes to posted. After each test
 * it clears the event bus singleton and resets the listed SDK static fields by reflection, so that
 * no state carries into the next test. Helpers post events and drain the main looper, advance fake
 * time, filter calls by path and build flat JSON objects.
 */
package cn.norrovia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import cn.norrovia.base.NorroViaManager;
import cn.norrovia.base.ULConfig;
import cn.norrovia.module.sdk.ULAdvXiaomiBanner;
import cn.norrovia.module.sdk.ULXiaomi;
import cn.norrovia.start.Start;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the program as Start does and records what the SDK sends the game and what it posts
 * on the given events. The SDK's statics outlive a test in Robolectric's shared class loader:
 * they are reset after each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestSupport {
    /**
     * Raw call objects in arrival order, each with a path and a data member, as calls(String)
     * reads them.
     */
    protected final List<JsonObject> calls = new ArrayList<>();
    /**
     * Data of events subscribed through listen; an entry can be null when an event is posted
     * without data.
     */
    protected final List<Object> posted = new ArrayList<>();
    protected Activity game;

    @Before
    public void startProgram() throws Exception {
        // Subscribing before the launch also records calls made during startup.
        listen(SdkEvent.EVENT_ON_JSON_RPC_CALL);
        game = Start.launch();
    }

    @After
    public void resetStatics() throws Exception {
        // Clearing the singleton gives the next test a new event bus, the same way restartModules
        // does.
        EventManager.instance = null;
        // Puts the ad stub's interaction type back to 2, undoing tests that set another value.
        TTAdNative.setInteractionType(2);
        setStatic(ULConfig.class, "config", null);
        setStatic(NorroViaManager.class, "channelUserId", "");
        setStatic(NorroViaManager.class, "gameActivity", null);
        setStatic(ULAdvXiaomiBanner.class, "bannerContainer", null);
        setStatic(ULXiaomi.class, "userId", "");
        setStatic(ULXiaomi.class, "userInfo", null);
        setStatic(ULXiaomi.class, "payParams", null);
        setStatic(ULXiaomi.class, "loginData", null);
        setStatic(ULXiaomi.class, "payPendingLogin", false);
        setStatic(ULXiaomi.class, "loginFromGame", false);
    }

    /**
     * Reaches private static fields; a renamed field makes getDeclaredField throw
     * NoSuchFieldException, which fails teardown.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Records the data of each event of that name on {@link #posted}; JSON-RPC calls go to {@link #calls}. */
    protected void listen(final String eventName) {
        EventManager.getInstance().addListener(eventName, 100, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                // The list is chosen by the name passed to listen, not per event, so each listener
                // feeds only one list.
                if (SdkEvent.EVENT_ON_JSON_RPC_CALL.equals(eventName)) {
                    calls.add((JsonObject) event.data);
                } else {
                    posted.add(event.data);
                }
            }
        });
    }

    protected void post(String eventName, JsonValue data) {
        EventManager.getInstance().postEvent(eventName, data);
        // Runs the tasks the post queued for the current fake time; delayed tasks wait for
        // waitFor.
        ShadowLooper.idleMainLooper();
    }

    protected void waitFor(Duration duration) {
        // Advances the fake clock and runs each task that falls due within the duration.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The data of the calls on that path, in order. */
    protected List<JsonObject> calls(String path) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject call : calls) {
            // Calls without a string path are skipped rather than failing.
            if (path.equals(call.getString("path", ""))) {
                found.add(call.get("data").asObject());
            }
        }
        return found;
    }

    /** The one call on that path. */
    protected JsonObject call(String path) {
        List<JsonObject> found = calls(path);
        // Both zero and several matches fail, and the message lists every recorded call.
        if (found.size() != 1) {
            throw new AssertionError("expected one " + path + ", got " + found + " of " + calls);
        }
        return found.get(0);
    }

    protected static JsonObject json(Object... keysAndValues) {
        JsonObject json = new JsonObject();
        // Takes names and values in turn; Boolean and Integer keep their JSON type and anything
        // else is cast to String, e.g. json("advType", "video", "n", 1) gives
        // {"advType":"video","n":1}; an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object value = keysAndValues[i + 1];
            if (value instanceof Boolean) {
                json.add((String) keysAndValues[i], (Boolean) value);
            } else if (value instanceof Integer) {
                json.add((String) keysAndValues[i], (Integer) value);
            } else {
                json.add((String) keysAndValues[i], (String) value);
            }
        }
        return json;
    }

    protected static JsonObject config() {
        // Tests set keys on this object, and the SDK sees the change on its next read, as the
        // param panel test shows.
        return ULConfig.getConfig();
    }

    /** Starts the modules again on a new event bus, as after a change of config. */
    protected void restartModules() {
        // A new bus has none of the old listeners, so the recorder is added again before init
        // registers the modules anew.
        EventManager.instance = null;
        listen(SdkEvent.EVENT_ON_JSON_RPC_CALL);
        NorroViaManager.init(RuntimeEnvironment.getApplication());
    }
}
