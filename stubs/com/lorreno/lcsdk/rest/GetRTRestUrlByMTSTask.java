/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): rest.GetRTRestUrlByMTSTask, asks the relay
 * for a live stream address of a device channel (answered as plain text).
 */
package com.lorreno.lcsdk.rest;

import java.util.concurrent.Callable;

public class GetRTRestUrlByMTSTask implements Callable<String> {
    private final String deviceSn;
    private final int channelId;
    private final int streamMode;
    private final int encryptMode;

    public GetRTRestUrlByMTSTask(String deviceSn, int channelId, int streamMode, int encryptMode, int isOPT,
                                 long context, String skipAuth, String requestId) {
        this.deviceSn = deviceSn;
        this.channelId = channelId;
        this.streamMode = streamMode;
        this.encryptMode = encryptMode;
    }

    @Override
    public String call() {
        return MtsUrls.relay(deviceSn, "live/" + channelId + "/" + streamMode + "?encrypt=" + encryptMode, false);
    }
}
