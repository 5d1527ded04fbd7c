package com.mm.android.common.helper;

/**
 * Joins texts.
 */
public class StringHelper {

    /**
     * The parts one after another; a null part adds nothing.
     */
    public static String concat(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (part != null) {
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
