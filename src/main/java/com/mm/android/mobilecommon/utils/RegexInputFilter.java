package com.mm.android.mobilecommon.utils;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Pattern;

/**
 * Drops every character of the input that the pattern matches; the pattern names what is not
 * allowed (e.g. "[^0-9]" keeps digits only).
 */
public class RegexInputFilter implements InputFilter {
    private final Pattern pattern;

    public RegexInputFilter(String regex) {
        this.pattern = Pattern.compile(regex);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        String kept = pattern.matcher(input).replaceAll("");
        return kept.contentEquals(input) ? null : kept;
    }
}
