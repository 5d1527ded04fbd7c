/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_TIME_SECTION, one time section of a schedule: record mask and begin/end time.
 */
package com.company.NetSDK;

public class CFG_TIME_SECTION {
    public int dwRecordMask;
    public int nBeginHour;
    public int nBeginMin;
    public int nBeginSec;
    public int nEndHour;
    public int nEndMin;
    public int nEndSec;
}
