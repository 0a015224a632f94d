/*
 * Base for native ad placements that the game draws itself. It holds a log tag, a shown flag and
 * the last ad data for subclasses. ULAdvManager delivers native click and close events, matched by
 * advId, through the two abstract hooks.
 */
package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * 原生广告位: 由游戏渲染, 点击和关闭由游戏通知
 */
public abstract class ULAdvNativeObjectBase extends ULAdvObjectBase {
    private String logTag;
    /**
     * Set by subclasses; false until one of them calls setNativeAdvShown(true).
     */
    private boolean nativeAdvShown;
    private JsonObject nativeAdvData;

    public ULAdvNativeObjectBase(String advId, String advType, String advKey) {
        super(advId, advType, advKey);
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public String getLogTag() {
        return logTag;
    }

    public void setNativeAdvShown(boolean shown) {
        nativeAdvShown = shown;
    }

    public boolean isNativeAdvShown() {
        return nativeAdvShown;
    }

    /**
     * 最近一次展示的广告数据(标题, 描述, 图片...)
     */
    public void setNativeAdvData(JsonObject data) {
        nativeAdvData = data;
    }

    /**
     * Both hooks receive the raw event data, including the advId the event was matched on.
     */
    protected abstract void clickNativeAdv(JsonValue data);

    protected abstract void closeNativeAdv(JsonValue data);
}
