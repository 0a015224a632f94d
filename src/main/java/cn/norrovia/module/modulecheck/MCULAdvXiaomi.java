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
        String[] tmps_type = new String[]{"默认", "插屏", "全屏视频", "视频", "横幅", "原生模板(自定义)", "原生模板(插屏)", "原生模板(横幅)", "原生插屏", "原生横幅", "原生嵌入"};
        HashMap<String, String> tmps_type_name = new HashMap<>();
        tmps_type_name.put("默认", "default");
        tmps_type_name.put("插屏", "Inter");
        tmps_type_name.put("全屏视频", "InterVideo");
        tmps_type_name.put("视频", "Video");
        tmps_type_name.put("横幅", "Banner");
        tmps_type_name.put("原生模板(自定义)", "Template");
        tmps_type_name.put("原生模板(插屏)", "TemplateInter");
        tmps_type_name.put("原生模板(横幅)", "TemplateBanner");
        tmps_type_name.put("原生插屏", "NativeInter");
        tmps_type_name.put("原生横幅", "NativeBanner");
        tmps_type_name.put("原生嵌入", "NativeEmbed");
        setTypes(tmps_type);
        setTypeNameMap(tmps_type_name);
    }

    @Override
    public void initExtraData() {

    }

    @Override
    public String getCallbackEvent() {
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
