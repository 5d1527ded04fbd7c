/*
 * Holds constant integer string ids, and the private constructor stops instantiation.
 */
package com.mm.UIControl;

public final class R$string
{
    public static final int lcsdk_name = 2131690063;
    public static final int app_name = 2131689671;

    private R$string()
    {
    }
}
