/*
 * Stand-in for the device SDK (com.company.NetSDK): CB_fDownLoadPosCallBack, the progress of a
 * record download (total and downloaded size in KB; downloaded -1 ends the download).
 */
package com.company.NetSDK;

public interface CB_fDownLoadPosCallBack {
    void invoke(long downloadHandle, int totalSize, int downloadSize);
}
