/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_VIDEO_IN_OPTIONS, the video input options of a channel (flip, mirror).
 */
package com.company.NetSDK;

public class CFG_VIDEO_IN_OPTIONS {
    public boolean bFlip;
    public boolean bMirror;
    public int nRotate90;
    public int emSwitchMode;
}
