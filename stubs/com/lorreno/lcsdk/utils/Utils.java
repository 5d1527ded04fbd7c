/*
 * Stand-in for the P2P/player SDK (com.lorreno.lcsdk): utils.Utils, the stream addresses on a local
 * P2P link port (live, device record by time, device record by file), in RTSP or the device's HTTP
 * form.
 */
package com.lorreno.lcsdk.utils;

/**
 * In this stub every address points at localhost on the given port, channels are numbered from one
 * (channel 0 gives channel=1), and the HTTP forms add action=getStream under a cgi-bin path.
 */
public class Utils {
    private static final String HOST = "localhost";

    public static String buildP2pUrl(int port, int channel, int streamMode, int encryptMode, int isAssistFrame) {
        return "rtsp://" + HOST + ":" + port + "/cam/realmonitor?channel=" + (channel + 1) + "&subtype=" + streamMode
                + "&encrypt=" + encryptMode + "&assist=" + isAssistFrame;
    }

    public static String buildDHHTTPP2pUrl(int port, int channel, int streamMode, int encryptMode, boolean sharedLink, int isAssistFrame) {
        return "http://" + HOST + ":" + port + "/cgi-bin/realmonitor.cgi?action=getStream&channel=" + (channel + 1)
                + "&subtype=" + streamMode + "&encrypt=" + encryptMode + "&shared=" + (sharedLink ? 1 : 0) + "&assist=" + isAssistFrame;
    }

    public static String buildDevRecordUrl(int port, int channel, String subtype, long startTime, long endTime, int encryptMode) {
        return "rtsp://" + HOST + ":" + port + "/cam/playback?channel=" + (channel + 1) + "&subtype=" + subtype
                + "&starttime=" + startTime + "&endtime=" + endTime + "&encrypt=" + encryptMode;
    }

    public static String buildDHHTTPDevRecordUrl(int port, int channel, String subtype, long startTime, long endTime, int encryptMode) {
        return "http://" + HOST + ":" + port + "/cgi-bin/playback.cgi?action=getStream&channel=" + (channel + 1)
                + "&subtype=" + subtype + "&starttime=" + startTime + "&endtime=" + endTime + "&encrypt=" + encryptMode;
    }

    public static String buildDevRecordUrlEx(int port, String fileId, int encryptMode) {
        return "rtsp://" + HOST + ":" + port + "/cam/playback?file=" + fileId + "&encrypt=" + encryptMode;
    }

    public static String buildDHHTTPDevRecordUrlEx(int port, String fileId, int encryptMode) {
        return "http://" + HOST + ":" + port + "/cgi-bin/playback.cgi?action=getStream&file=" + fileId + "&encrypt=" + encryptMode;
    }
}
