/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRTRestUrlTask, asks the relay for a
 * live stream address of a device channel.
 */
package com.lorreno.lcsdk.rest;

import com.lorreno.common.rest.client.ProxySeverParameter;
import com.lorreno.lcsdk.Data.URLData;

import java.util.concurrent.Callable;

/**
 * In this stub call builds the address locally through MtsUrls; seven constructor arguments, such
 * as requestId and severParameter, are ignored.
 */
public class GetRTRestUrlTask implements Callable<URLData> {
    private final String deviceSn;
    private final int channelId;
    private final int streamMode;
    private final int encryptMode;
    private final boolean tls;

    public GetRTRestUrlTask(String deviceSn, int channelId, int streamMode, int encryptMode, int isOPT, long context,
                            boolean isSharedLink, String skipAuth, boolean isTls, String requestId,
                            ProxySeverParameter severParameter, int isAssistFrame) {
        this.deviceSn = deviceSn;
        this.channelId = channelId;
        this.streamMode = streamMode;
        this.encryptMode = encryptMode;
        this.tls = isTls;
    }

    @Override
    public URLData call() {
        return new URLData(MtsUrls.relay(deviceSn, "live/" + channelId + "/" + streamMode + "?encrypt=" + encryptMode, tls));
    }
}
