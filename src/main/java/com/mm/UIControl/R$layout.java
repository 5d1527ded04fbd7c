/*
 * Holds a constant integer layout id, which ProgressDialog2 inflates as its content.
 */
package com.mm.UIControl;

public final class R$layout
{
    public static final int common_progress_dialog_layout = 2131492924;

    private R$layout()
    {
    }
}
