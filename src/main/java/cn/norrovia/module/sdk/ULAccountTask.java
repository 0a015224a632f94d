/*
 * Keeps running totals of account-task events in the static eventStats tree. onInitModule resets
 * the tree and subscribes to EVENT_UL_ACCOUNT_TASK, and each event's data goes to count. count
 * adds one to the entry for that type and name, and for coinChange or levelComplete it also adds
 * the event's value to change or time.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.utils.ULTool;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;
import com.miui.zeus.landingpage.sdk.EventManager;
import com.miui.zeus.landingpage.sdk.SdkEvent;

/**
 * 打点统计: 按事件类型和名字计数, coinChange累计change, levelComplete累计time
 */
public class ULAccountTask {
    // {type: {name: {count, change|time}}}
    public static JsonObject eventStats = new JsonObject();

    public void onInitModule() {
        eventStats = new JsonObject();
        EventManager.getInstance().addListener(SdkEvent.EVENT_UL_ACCOUNT_TASK, -1, new SdkEvent.EventListener() {
            @Override
            public void onEvent(SdkEvent event) {
                count(ULTool.toJsonObject((JsonValue) event.data, new JsonObject()));
            }
        });
    }

    private static void count(JsonObject data) {
        String type = ULTool.getString(data, "type", "");
        String name = ULTool.getString(data, "name", "");
        JsonObject names = ULTool.getJsonObject(eventStats, type, new JsonObject());
        JsonObject stat = ULTool.getJsonObject(names, name, new JsonObject());
        stat.set("count", ULTool.toInt(stat.get("count"), 0) + 1);
        // Example: coinChange events for name "shop" with values 5 and then -3 leave
        // eventStats.coinChange.shop as {count: 2, change: 2}.
        int value = ULTool.toInt(data.get("value"), 0);
        if ("coinChange".equals(type)) {
            stat.set("change", ULTool.toInt(stat.get("change"), 0) + value);
        } else if ("levelComplete".equals(type)) {
            stat.set("time", ULTool.toInt(stat.get("time"), 0) + value);
        }
        // Both levels are set back so that a new type or name, whose default objects are not yet
        // in the tree, gets stored.
        names.set(name, stat);
        eventStats.set(type, names);
    }
}
