/*
 * Reads a raw XML attribute value by exact name, scanning the AttributeSet linearly and returning
 * null when no attribute has that name; isNull is a plain null check that the dispatcher and play
 * code call.
 */
package com.lorreno.videoview;

import android.util.AttributeSet;

public class AttributeUtils {

    /**
     * 查找属性的下标
     *
     * @param attrs XML属性
     * @param key   键值
     * @return 找到返回下标，否则返回-1
     */
    private static int indexOfAttribute(AttributeSet attrs, String key) {
        int count = attrs.getAttributeCount();
        for (int i = 0; i < count; i++) {
            String name = attrs.getAttributeName(i);
            // key is the receiver of equals, so a null name at some index just fails to match; the
            // first matching index wins.
            if (key.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取相应的Key值
     *
     * @param attrs XML属性
     * @param key   键值
     * @return 找到key返回Value，否则返回null
     */
    public static String getAttribute(AttributeSet attrs, String key) {
        int index = indexOfAttribute(attrs, key);
        if (index == -1) {
            return null;
        }
        return attrs.getAttributeValue(index);
    }

    public static boolean isNull(Object obj) {
        if (obj == null) {
            return true;
        }
        return false;
    }
}
