/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): LCSDK_DownloadListener, what a record
 * download reports: bytes written so far, and its state ("2" with error 1 = done, "11" with error 1
 * = key error, error 99 = failed).
 */
package com.lorreno.lcsdk;

public interface LCSDK_DownloadListener {
    void onDownloadReceiveData(int index, int currentLength);

    void onDownloadState(int index, String result, int error);
}
