/*
 * Stand-in for the device SDK (com.company.NetSDK): USER_INFO_NEW, one device user account.
 */
package com.company.NetSDK;

public class USER_INFO_NEW {
    public int dwID;
    public int dwGroupID;
    public char[] name = new char[128];
    public char[] passWord = new char[0];
    public int dwRightNum;
    public int[] rights = new int[0];
    public char[] memo = new char[32];
    public int dwFouctionMask;
}
