package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvXiaomiNativeInter extends ULAdvXiaomiNativeBase {
    public ULAdvXiaomiNativeInter(String tag) {
        super(tag, ULAdvManager.typeExp.inter.name(), String.format("%s%s%s", ULAdvXiaomiNativeInter.class.getSimpleName(), "_", tag));
        setOldAdvType(ULAdvManager.oldTypeExp.interstitial.name());
    }
}
