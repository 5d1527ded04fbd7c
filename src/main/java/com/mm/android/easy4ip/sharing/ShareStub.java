/*
 * Empty class with no fields or methods.
 */
package com.mm.android.easy4ip.sharing;

public class ShareStub {
}
