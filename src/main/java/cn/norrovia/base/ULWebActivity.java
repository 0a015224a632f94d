/*
 * Turns each top-level member of the loaded config into a "name:value" string, in config order.
 * String values appear without quotes; any other value appears as its JSON text.
 */
package cn.norrovia.base;

import com.eclipsesource.json.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ULWebActivity {

    /**
     * 配置中的参数, 每条 "key:value"
     */
    public static List<String> getParamInfoList() {
        List<String> list = new ArrayList<>();
        for (JsonObject.Member member : ULConfig.getConfig()) {
            String value = member.getValue().isString() ? member.getValue().asString() : member.getValue().toString();
            list.add(member.getName() + ":" + value);
        }
        return list;
    }
}
