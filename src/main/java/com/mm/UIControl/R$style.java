/*
 * Holds constant integer style ids, and ProgressDialog2 passes myDialog as its theme, while the
 * private constructor stops instantiation.
 */
package com.mm.UIControl;

public final class R$style
{
    public static final int common_button_text_blue = 2131755527;
    public static final int common_tab_text36_blue = 2131755531;
    public static final int common_title_text36_black = 2131755533;
    public static final int myDialog = 2131755570;

    private R$style()
    {
    }
}
