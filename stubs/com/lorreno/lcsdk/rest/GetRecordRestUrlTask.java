/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRecordRestUrlTask, asks the relay
 * for the address of a device record between two times.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

/**
 * In this stub call builds the address locally through MtsUrls and ignores isOPT, context,
 * requestId and severParameter.
 */
public class GetRecordRestUrlTask implements Callable<URLData> {
    private final String deviceSn;
    private final int channelId;
    private final String subtype;
    private final long startTime;
    private final long endTime;
    private final int encryptMode;
    private final boolean tls;

    public GetRecordRestUrlTask(String deviceSn, int channelId, String subtype, long startTime, long endTime,
                                int encryptMode, int isOPT, long context, boolean isTls, String requestId,
                                ProxySeverParameter severParameter) {
        this.deviceSn = deviceSn;
        this.channelId = channelId;
        this.subtype = subtype;
        this.startTime = startTime;
        this.endTime = endTime;
        this.encryptMode = encryptMode;
        this.tls = isTls;
    }

    @Override
    public URLData call() {
        return new URLData(MtsUrls.relay(deviceSn, "record/" + channelId + "/" + subtype + "?start=" + startTime
                + "&end=" + endTime + "&encrypt=" + encryptMode, tls));
    }
}
