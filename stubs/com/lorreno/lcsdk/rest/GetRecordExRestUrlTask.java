/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRecordExRestUrlTask, asks the relay
 * for the address of a device record file.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

/**
 * In this stub call builds the address locally through MtsUrls, ignoring isOPT, context, requestId
 * and severParameter.
 */
public class GetRecordExRestUrlTask implements Callable<URLData> {
    private final String deviceSn;
    private final int channelId;
    private final String fileId;
    private final int encryptMode;
    private final boolean tls;

    public GetRecordExRestUrlTask(String deviceSn, int channelId, String fileId, int encryptMode, int isOPT,
                                  long context, boolean isTls, String requestId, ProxySeverParameter severParameter) {
        this.deviceSn = deviceSn;
        this.channelId = channelId;
        this.fileId = fileId;
        this.encryptMode = encryptMode;
        this.tls = isTls;
    }

    @Override
    public URLData call() {
        return new URLData(MtsUrls.relay(deviceSn, "file/" + channelId + "/" + fileId + "?encrypt=" + encryptMode, tls));
    }
}
