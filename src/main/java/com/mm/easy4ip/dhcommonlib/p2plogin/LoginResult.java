/*
 * Plain result of getLoginHandle: the SDK handle, its error number and the device serial.
 */
package com.mm.easy4ip.dhcommonlib.p2plogin;

public class LoginResult {
    public long handle;
    public int errNo;
    public String sn;
}
