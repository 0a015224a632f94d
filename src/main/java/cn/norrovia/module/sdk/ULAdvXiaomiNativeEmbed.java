package cn.norrovia.module.sdk;

import cn.norrovia.base.adv.ULAdvManager;

public class ULAdvXiaomiNativeEmbed extends ULAdvXiaomiNativeBase {
    public ULAdvXiaomiNativeEmbed(String tag) {
        super(tag, ULAdvManager.typeExp.embed.name(), String.format("%s%s%s", ULAdvXiaomiNativeEmbed.class.getSimpleName(), "_", tag));
        setOldAdvType(ULAdvManager.oldTypeExp.embedded.name());
    }
}
