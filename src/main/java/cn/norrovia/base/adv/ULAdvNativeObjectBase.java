package cn.norrovia.base.adv;

import com.eclipsesource.json.JsonValue;

/**
 * 原生广告位: 由游戏渲染, 点击和关闭由游戏通知
 */
public abstract class ULAdvNativeObjectBase extends ULAdvObjectBase {

    public ULAdvNativeObjectBase(String advId, String advType, String advKey) {
        super(advId, advType, advKey);
    }

    public abstract void clickNativeAdv(JsonValue data);

    public abstract void closeNativeAdv(JsonValue data);
}
