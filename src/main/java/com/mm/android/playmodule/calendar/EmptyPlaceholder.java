/*
 * Has no fields or methods, so an instance carries only its type.
 */
package com.mm.android.playmodule.calendar;

public class EmptyPlaceholder {
}
