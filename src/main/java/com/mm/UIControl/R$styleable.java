/*
 * PlayWindow holds the same value as R$attr.is_use_surfaceview, and PlayWindow_is_use_surfaceview
 * is its index, 0, in that array.
 */
package com.mm.UIControl;

public final class R$styleable
{
    public static final int[] PlayWindow = { 2130968897  };
    public static final int PlayWindow_is_use_surfaceview = 0;
    
    private R$styleable() {
    }
}
