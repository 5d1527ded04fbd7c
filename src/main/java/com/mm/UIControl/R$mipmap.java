/*
 * Holds constant integer image ids, and the private constructor stops instantiation.
 */
package com.mm.UIControl;

public final class R$mipmap
{
    public static final int small_add = 2131558412;
    public static final int video_icon_h_add = 2131558413;

    private R$mipmap()
    {
    }
}
