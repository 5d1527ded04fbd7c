/*
 * Copies up to five color strings from a view's XML attributes into the shared static fields of
 * ColorTheme, so an override changes the theme for every later reader.
 */
package com.lorreno.videoview;

import android.util.AttributeSet;

public class ColorAttrLoader {
    /**
     * Returns the attribute's string, or defaultValue when the lookup yields null; callers pass
     * the field's current value, so a missing attribute leaves it unchanged.
     */
    private static String readColorAttr(AttributeSet attrs, String attrName, String defaultValue) {
        String str = AttributeUtils.getAttribute(attrs, attrName);
        if (str == null) {
            str = defaultValue;
        }
        return str;
    }

    public static void loadColorAttrs(AttributeSet attrs)
    {
        // A null attribute set leaves every ColorTheme field as it was.
        if (attrs != null)
        {
            ColorTheme.darkBackground = readColorAttr(attrs, "video_view_bg_color", ColorTheme.darkBackground);
            ColorTheme.accentColor = readColorAttr(attrs, "selected_color", ColorTheme.accentColor);
            ColorTheme.primaryText = readColorAttr(attrs, "unselected_color", ColorTheme.primaryText);
            ColorTheme.secondaryText = readColorAttr(attrs, "maxed_color", ColorTheme.secondaryText);
            ColorTheme.lightSurface = readColorAttr(attrs, "dragging_src_color", ColorTheme.lightSurface);
        }
    }


}
