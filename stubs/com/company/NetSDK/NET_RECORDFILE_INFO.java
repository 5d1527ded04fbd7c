/*
 * Stand-in for the device SDK (com.company.NetSDK): NET_RECORDFILE_INFO, one record file on the device (channel, name, size in KB, start and end time, type).
 */
package com.company.NetSDK;

import java.io.Serializable;

public class NET_RECORDFILE_INFO implements Serializable {
    private static final long serialVersionUID = 1L;

    public int ch;
    public byte[] filename = new byte[124];
    public int framenum;
    public int size;
    public NET_TIME starttime = new NET_TIME();
    public NET_TIME endtime = new NET_TIME();
    public int driveno;
    public int startcluster;
    /** 0 ordinary record, 1 alarm (motion) record. */
    public byte nRecordFileType;
    public byte bImportantRecID;
    public byte bHint;
    public byte bRecType;
}
