/*
 * Holds a constant integer attribute id, and the private constructor stops instantiation.
 */
package com.mm.UIControl;

public final class R$attr {
    public static final int is_use_surfaceview = 2130968897;
    
    private R$attr() {
    }
}
