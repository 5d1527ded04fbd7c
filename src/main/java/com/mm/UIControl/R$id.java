/*
 * Holds constant integer view ids, and the private constructor stops instantiation.
 */
package com.mm.UIControl;

public final class R$id
{
    public static final int dialog_massage = 2131296896;
    public static final int dialog_title = 2131296898;
    public static final int loading = 2131297260;

    private R$id()
    {
    }
}
