/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_MOTION_INFO, the motion detection configuration of a channel: grid(s), sensitivity, enable.
 */
package com.company.NetSDK;

public class CFG_MOTION_INFO {
    public int nChannelID;
    public boolean bEnable;
    public int nSenseLevel = 3;
    public int nMotionRow = 18;
    public int nMotionCol = 22;
    public byte[][] byRegion = new byte[32][32];
    public boolean abDetectRegion;
    public int nRegionCount = 1;
    public CFG_MOTION_WINDOW[] stuRegion = new CFG_MOTION_WINDOW[4];

    public CFG_MOTION_INFO() {
        for (int i = 0; i < stuRegion.length; i++) {
            stuRegion[i] = new CFG_MOTION_WINDOW();
        }
    }
}
