/*
 * Supplies the fixed settings a module checker reports for the ad SDK module: it ties the checker
 * to ULAdvXiaomi by simple name and gives the ad type labels, a label-to-key map, the callback
 * event name, a display prefix and a channel name.
 */
package cn.norrovia.module.modulecheck;

import cn.norrovia.module.sdk.ULAdvXiaomi;

import java.util.HashMap;

public class MCULAdvXiaomi extends MCULAdvBase {
    @Override
    public String getSdkClassName() {
        return ULAdvXiaomi.class.getSimpleName();
    }

    @Override
    public String getCheckerName() {
        return this.getClass().getSimpleName();
    }

    @Override
    public void initData() {
        // The array fixes the label order, and typeNames maps each label to a key. Every key
        // except "default" is also a suffix passed to registerShowEvents in ULAdvXiaomi.
        String[] types = new String[]{"默认", "插屏", "全屏视频", "视频", "横幅", "原生模板(自定义)", "原生模板(插屏)", "原生模板(横幅)", "原生插屏", "原生横幅", "原生嵌入"};
        HashMap<String, String> typeNames = new HashMap<>();
        typeNames.put("默认", "default");
        typeNames.put("插屏", "Inter");
        typeNames.put("全屏视频", "InterVideo");
        typeNames.put("视频", "Video");
        typeNames.put("横幅", "Banner");
        typeNames.put("原生模板(自定义)", "Template");
        typeNames.put("原生模板(插屏)", "TemplateInter");
        typeNames.put("原生模板(横幅)", "TemplateBanner");
        typeNames.put("原生插屏", "NativeInter");
        typeNames.put("原生横幅", "NativeBanner");
        typeNames.put("原生嵌入", "NativeEmbed");
        setTypes(types);
        setTypeNameMap(typeNames);
    }

    @Override
    public void initExtraData() {

    }

    @Override
    public String getCallbackEvent() {
        // This is the same event name that ULAdvXiaomiBanner passes to sendAdvEvent when a load or
        // show fails.
        return "eventShowXiaomiAdvCallBack";
    }

    @Override
    public String getDisplayPrefix() {
        return "小米广告:";
    }

    @Override
    public String getChannelName() {
        return "Xiaomi";
    }
}
