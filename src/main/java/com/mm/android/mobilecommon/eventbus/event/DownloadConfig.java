package com.mm.android.mobilecommon.eventbus.event;

/**
 * Network change event (connected or not, the network type now and before) and the app-wide
 * flags about downloading and playing over mobile data.
 */
public class DownloadConfig extends BaseEvent {
    public static boolean needRefresh = false;
    public static boolean needReload = false;
    public static boolean needResync = false;
    public static boolean showMobileTip = true;
    public static boolean showMobileNetworkTip = true;
    public static boolean needMobileNetworkTip = true;
    public static boolean mobileDownloadConfirm = false;
    public static boolean mobilePlayConfirm = false;

    public final String networkType;
    public final String message;
    public final boolean connected;

    public DownloadConfig(String networkType, String message, boolean connected) {
        super("event_network_changed");
        this.networkType = networkType;
        this.message = message;
        this.connected = connected;
    }
}
