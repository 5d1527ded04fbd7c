/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_PARAM, the network timing parameters of the SDK.
 */
package com.company.NetSDK;

public class NET_PARAM {
    public int nWaittime;
    public int nConnectTime;
    public int nConnectTryNum;
    public int nSubConnectSpaceTime;
    public int nGetDevInfoTime;
    public int nConnectBufSize;
    public int nGetConnInfoTime;
    public int nSearchRecordTime;
    public int nsubDisconnetTime;
    public byte byNetType;
}
