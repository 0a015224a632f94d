/*
 * Reads norrovia_config.json from the app's assets once and caches the parsed object for all later
 * callers.
 */
package cn.norrovia.base;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * assets中的sdk配置, 只读取一次
 */
public class ULConfig {
    private static final String TAG = "ULConfig";
    private static final String CONFIG_FILE = "norrovia_config.json";
    private static JsonObject config;

    public static JsonObject getConfig() {
        // Lazy, so the first caller triggers the read; that first call must come after
        // ULApplication has stored its context.
        if (config == null) {
            try (Reader reader = new InputStreamReader(ULApplication.getContext().getAssets().open(CONFIG_FILE), "UTF-8")) {
                config = Json.parse(reader).asObject();
            } catch (IOException e) {
                ULLog.error(TAG, "read " + CONFIG_FILE + " failed:" + e.getMessage());
                // An empty object is cached on an IO failure, so later calls don't retry the read
                // and key lookups find nothing.
                config = new JsonObject();
            }
        }
        return config;
    }
}
