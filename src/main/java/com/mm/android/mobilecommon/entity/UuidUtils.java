package com.mm.android.mobilecommon.entity;

/**
 * Identities of channels and child devices, "SN$x$y", and the bit set of share functions.
 */
public class UuidUtils {
    /**
     * Share functions in bit order: videoMonitor is 1, configure 2, alarmMsg 4, videoRecord 8,
     * realtime 16, localVideoRecord 32, seniorConfigure 64.
     */
    private static final String[] SHARE_FUNCTIONS = {"videoMonitor", "configure", "alarmMsg", "videoRecord",
            "realtime", "localVideoRecord", "seniorConfigure"};

    /**
     * The channel identity SN$shareState$channelId, as the channel list builds it.
     */
    public static String buildChannelUuid(String deviceSn, String channelId, int shareState) {
        return deviceSn + "$" + shareState + "$" + channelId;
    }

    /**
     * The identity of a child of a device: SN$childId$childType.
     */
    public static String buildUuid(String deviceSn, String childId, int childType) {
        return deviceSn + "$" + childId + "$" + childType;
    }

    /**
     * The bits of the comma-separated share function names, as decimal text; unknown names add
     * nothing.
     */
    public static String encode(String functions) {
        int bits = 0;
        if (functions == null) {
            return String.valueOf(bits);
        }
        for (String name : functions.split(",")) {
            for (int i = 0; i < SHARE_FUNCTIONS.length; i++) {
                if (SHARE_FUNCTIONS[i].equals(name.trim())) {
                    bits |= 1 << i;
                }
            }
        }
        return String.valueOf(bits);
    }
}
