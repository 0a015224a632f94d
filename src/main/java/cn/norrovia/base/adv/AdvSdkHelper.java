/*
 * Drives native ad loading by name: factories registered under a name create an AdvItem per
 * request, and the item's callback stores the loaded AdvResult under the advId before notifying
 * the caller's LoadListener. items remembers the latest loader per name, and results holds the
 * loaded ads until they are removed or recycled.
 */
package cn.norrovia.base.adv;

import android.app.Activity;

import com.eclipsesource.json.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 原生广告的加载助手: 按名字注册加载器, 加载结果按advId保存
 */
public class AdvSdkHelper {
    private final Map<String, AdvItemFactory> factories = new HashMap<>();
    private final Map<String, AdvItem> items = new HashMap<>();
    private final Map<String, AdvResult> results = new HashMap<>();

    public void registerFactory(String name, AdvItemFactory factory) {
        factories.put(name, factory);
    }

    public AdvItemFactory getFactory(String name) {
        return factories.get(name);
    }

    public AdvItem getAdvItem(String name) {
        return items.get(name);
    }

    public void requestAdv(Activity activity, final String name, final String advId, final JsonObject json,
                           final LoadListener listener) {
        // A factory must already be registered under name; every request builds a new loader.
        AdvItem item = factories.get(name).create(activity, name, advId, new AdvConfig());
        // Replaces any loader stored earlier under the same name, so getAdvItem returns the newest
        // one.
        items.put(name, item);
        item.load(new AdvItem.LoadCallback() {
            @Override
            public void onLoaded(AdvResult result) {
                // Stored before the listener runs, so the listener can already fetch the ad
                // through getResult(advId).
                results.put(advId, result);
                listener.onLoadSuccess(json, name, advId, result);
            }

            @Override
            public void onFailed(String error) {
                // A failure leaves any earlier result for this advId in place.
                listener.onLoadFailed(json, name, advId, error);
            }
        });
    }

    public AdvResult getResult(String advId) {
        return results.get(advId);
    }

    public void removeResult(String advId) {
        results.remove(advId);
    }

    /**
     * 结果已用过(点击后), 不再保留
     */
    public void recycleResult(AdvResult result) {
        // Removes one map entry whose value is this same object; AdvResult does not override
        // equals, so the match is by identity.
        results.values().remove(result);
    }

    public interface LoadListener {
        void onLoadFailed(JsonObject json, String name, String advId, String errStr);

        void onLoadSuccess(JsonObject json, String name, String advId, AdvResult adResult);
    }
}
