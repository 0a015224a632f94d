/*
 * Treats a null array the same as an empty one.
 */
package com.miui.zeus.landingpage.sdk;

public class ArrayUtil {
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
