/*
 * Maps mode 2 to 1 and every other value, including 1, to 2.
 */
package com.mm.android.logic.utility;

public class ModeUtils {

    public static int swapMode(int mode) {
        return mode == 2 ? 1 : 2;
    }
}
