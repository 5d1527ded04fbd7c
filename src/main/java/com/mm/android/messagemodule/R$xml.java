/*
 * Holds a single int identifier, countries, as a compile-time constant.
 */
package com.mm.android.messagemodule;

public final class R$xml {
    public static final int countries = 2131886080;

    private R$xml() {}
}
