/*
 * Native banner for one ad id. It passes the banner type name and a key made of the simple class
 * name, "_" and the id.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvXiaomiNativeBanner extends ULAdvXiaomiNativeBase {
    public ULAdvXiaomiNativeBanner(String advId) {
        super(advId, ULAdvManager.typeExp.banner.name(), String.format("%s%s%s", ULAdvXiaomiNativeBanner.class.getSimpleName(), "_", advId));
    }
}
