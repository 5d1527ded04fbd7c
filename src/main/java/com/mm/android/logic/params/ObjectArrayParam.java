/*
 * Pairs an int type with an untyped array that starts null.
 */
package com.mm.android.logic.params;

public class ObjectArrayParam {
    public int type;
    public Object[] values ;
}
