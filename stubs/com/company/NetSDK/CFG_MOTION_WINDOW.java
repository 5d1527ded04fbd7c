/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_MOTION_WINDOW, one motion detection window: its grid and sensitivity.
 */
package com.company.NetSDK;

public class CFG_MOTION_WINDOW {
    public int nWindowID;
    public byte[] szWindowName = new byte[128];
    public int nSensitive = 60;
    public int nThreshold = 5;
    public int nMotionRow = 18;
    public int nMotionCol = 22;
    public byte[][] byRegion = new byte[32][32];
}
