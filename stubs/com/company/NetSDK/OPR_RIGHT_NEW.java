/*
 * Stand-in for the device SDK (com.company.NetSDK): OPR_RIGHT_NEW, one right a device user may hold.
 */
package com.company.NetSDK;

public class OPR_RIGHT_NEW {
    public int dwID;
    public char[] name = new char[32];
    public char[] memo = new char[32];
}
