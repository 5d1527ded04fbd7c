/*
 * Stand-in for the device SDK (com.company.NetSDK): USER_MANAGE_INFO_NEW, the device users and the rights they may hold.
 */
package com.company.NetSDK;

public class USER_MANAGE_INFO_NEW {
    public int dwRightNum;
    public OPR_RIGHT_NEW[] rightList = new OPR_RIGHT_NEW[0];
    public int dwGroupNum;
    public int dwUserNum;
    public USER_INFO_NEW[] userList = new USER_INFO_NEW[0];
}
