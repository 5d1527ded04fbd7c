/*
 * Plain holder pairing an int code with an untyped data object.
 */
package com.mm.android.logic.params;

public class IntObjectParam {
    public int code;
    public Object data;
}
