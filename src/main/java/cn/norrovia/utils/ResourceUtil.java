/*
 * Looks up resource ids by name in the context's own package; getIdentifier returns 0 when no
 * layout or id of that name exists.
 */
package cn.norrovia.utils;

import android.content.Context;

/**
 * 按名字查找资源id
 */
public class ResourceUtil {
    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
