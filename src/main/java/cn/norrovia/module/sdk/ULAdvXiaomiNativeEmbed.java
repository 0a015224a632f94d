/*
 * Embed variant. The key is class name, "_", advId; for example, advId "7" gives
 * "ULAdvXiaomiNativeEmbed_7". The legacy type is embedded.
 */
package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvXiaomiNativeEmbed extends ULAdvXiaomiNativeBase {
    public ULAdvXiaomiNativeEmbed(String advId) {
        super(advId, ULAdvManager.typeExp.embed.name(), String.format("%s%s%s", ULAdvXiaomiNativeEmbed.class.getSimpleName(), "_", advId));
        setOldAdvType(ULAdvManager.oldTypeExp.embedded.name());
    }
}
