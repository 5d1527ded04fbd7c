/*
 * Plain holder pairing an int index with a boolean flag.
 */
package com.mm.android.logic.params;

public class IntBooleanParam {
    /** index */
    public int index;
    /** enabled */
    public boolean enabled;
}
