/*
 * Stand-in for the device SDK (com.company.NetSDK): CFG_RECORD_INFO, the record schedule of a channel: seven days of six time sections.
 */
package com.company.NetSDK;

public class CFG_RECORD_INFO {
    public int nChannelID;
    public CFG_TIME_SECTION[][] stuTimeSection = new CFG_TIME_SECTION[7][6];
    public int nPreRecTime;
    public boolean bRedundancyEn;
    public int nStreamType;
    public int nProtocolVer;

    public CFG_RECORD_INFO() {
        for (int i = 0; i < 7; i++) {
            for (int j = 0; j < 6; j++) {
                stuTimeSection[i][j] = new CFG_TIME_SECTION();
            }
        }
    }
}
