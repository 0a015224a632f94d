/*
 * Interstitial variant. The key is class name, "_", advId; for example, advId "7" gives
 * "ULAdvXiaomiNativeInter_7". The legacy type is interstitial.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvXiaomiNativeInter extends ULAdvXiaomiNativeBase {
    public ULAdvXiaomiNativeInter(String advId) {
        super(advId, ULAdvManager.typeExp.inter.name(), String.format("%s%s%s", ULAdvXiaomiNativeInter.class.getSimpleName(), "_", advId));
        setOldAdvType(ULAdvManager.oldTypeExp.interstitial.name());
    }
}
