/*
 * Static helpers for laying out text: they classify brackets and punctuation by explicit
 * characters, ASCII ranges or Unicode blocks, swap one space literal for another, and sum
 * per-character Paint widths into an integer width.
 */
package com.mm.android.messagemodule.ui.widget;

import android.graphics.Paint;

import java.lang.Character.UnicodeBlock;

public class TextLayoutUtils {
    /**
     * normalize spaces
     */
    public static String normalizeSpaces(String str) {
        // The first literal is a regular expression pattern and every match is replaced; a null
        // str throws.
        return str.replaceAll(" ", " ");
    }

    /**
     * is opening bracket
     */
    public static boolean isOpeningBracket(char ch) {
        return ch == '“' || ch == '《' || ch == '（' || ch == '【' || ch == '(' || ch == '<' || ch == '[' || ch == '{';
    }

    /**
     * is closing bracket
     */
    public static boolean isClosingBracket(char ch)
    {
        return ch == '”' || ch == '》' || ch == '）' || ch == '】' || ch == ')'|| ch == '>'|| ch == ']'|| ch == '}';
    }

    /**
     * is ascii punctuation
     */
    public static boolean isAsciiPunctuation(char ch) {
        // Printable ASCII except space, digits and letters: '@' (0x40) is true, while '0' (0x30)
        // and 'A' (0x41) are false.
        return 0x21 <= ch && ch <= 0x2f || 0x3a <= ch && ch <= 0x40 || 0x5b <= ch && ch <= 0x60 || 0x7b <= ch && ch <= 0x7e;
    }

    /**
     * is cjk punctuation
     */
    public static boolean isCjkPunctuation(char ch) {
        return UnicodeBlock.of(ch) == UnicodeBlock.GENERAL_PUNCTUATION || UnicodeBlock.of(ch) == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION || UnicodeBlock.of(ch) == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
    }

    /**
     * measure text
     */
    public static int measureText(String text, Paint paint) {
        if (text == null || text.equals("") || paint == null) return 0;

        int textWidth = 0;
        int textLen = text.length();
        float[] widths = new float[textLen];
        paint.getTextWidths(text, widths);
        for (int i = 0; i < textLen; i++) {
            // The cast truncates after each addition, so fractions drop per character: widths 2.6
            // and 2.6 give 2, then 4, not 5.
            textWidth = (int) (textWidth + widths[i]);
        }

        return textWidth;
    }

}
