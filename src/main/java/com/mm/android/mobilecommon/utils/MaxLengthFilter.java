package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Limits the text's display width (StringUtils.getDisplayWidth: an ASCII character counts one,
 * any other character two); input that would go over is cut where it still fits.
 */
public class MaxLengthFilter implements InputFilter {
    private final int maxWidth;

    public MaxLengthFilter(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int kept = StringUtils.getDisplayWidth(dest.subSequence(0, dstart))
                + StringUtils.getDisplayWidth(dest.subSequence(dend, dest.length()));
        int room = maxWidth - kept;
        CharSequence input = source.subSequence(start, end);
        if (StringUtils.getDisplayWidth(input) <= room) {
            return null;
        }
        int i = 0;
        int width = 0;
        while (i < input.length()) {
            int w = StringUtils.getDisplayWidth(input.subSequence(i, i + 1));
            if (width + w > room) {
                break;
            }
            width += w;
            i++;
        }
        return input.subSequence(0, i);
    }
}
