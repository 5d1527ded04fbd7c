/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_DEVICEINFO_Ex, what a device login returns: serial number, channel and port counts, login attempts left.
 */
package com.company.NetSDK;

public class NET_DEVICEINFO_Ex {
    public byte[] sSerialNumber = new byte[48];
    public int nAlarmInPortNum;
    public int nAlarmOutPortNum;
    public int nDiskNum;
    public int nDVRType;
    public int nChanNum;
    public byte byLimitLoginTime;
    public byte byLeftLogTimes;
    public int nLockLeftTime;
}
