package cn.norrovia.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.norrovia.launch.ULSplashActivity;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.junit.runner.Result;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/**
 * Starts the program as the host would, under Robolectric: ULApplication from the manifest,
 * ULSplashActivity, then the game activity the splash starts. Then it reads one event a line
 * from standard input, {"event": name, "data": {...}}, posts it and prints each /c/... call
 * the SDK makes to the game, one a line.
 * mvn -q test-compile exec:java -Dexec.mainClass=cn.norrovia.start.Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        int failed = result.getFailureCount();
        System.out.println((result.getRunCount() - failed) + " passed, " + failed + " failed");
        System.exit(failed == 0 ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        serve(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)), System.out);
    }

    /** Starts the splash and the game activity it opens once its ad is over; returns the game activity. */
    public static Activity launch() throws ClassNotFoundException {
        ShadowLooper.idleMainLooper();
        ULSplashActivity splash = Robolectric.buildActivity(ULSplashActivity.class).setup().get();
        // the splash ad plays for some seconds before the splash opens the game
        Intent intent;
        for (int second = 0; (intent = shadowOf(splash).getNextStartedActivity()) == null && second < 30; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Class<? extends Activity> game = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(game, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static void serve(BufferedReader in, final PrintStream out) throws IOException, ClassNotFoundException {
        EventManager.getInstance().addListener(SdkEvent.EVENT_ON_JSON_RPC_CALL, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                JsonObject call = (JsonObject) event.data;
                out.println(call.get("path").asString() + " " + call.get("data"));
            }
        });
        launch();
        String line;
        while ((line = in.readLine()) != null) {
            if (line.trim().isEmpty()) {
                continue;
            }
            JsonObject input = Json.parse(line).asObject();
            EventManager.getInstance().postEvent(input.getString("event", ""), input.get("data"));
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        }
    }
}
