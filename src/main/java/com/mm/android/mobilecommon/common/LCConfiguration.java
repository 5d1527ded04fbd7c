package com.mm.android.mobilecommon.common;

public class LCConfiguration {

    public static String  UPDATE_PHOTO_ACTION = "updatePhoto";
    public static String RESET_PHOTO_ACTION = "resetPhoto";

    public static String VENDOR_NAME = "examplevendor";
    public static boolean  photoSyncEnabled = false;
    public static String BG_START_PERMISSION_KEY = "isBgStartPermissionAllowed";
    /** Build switch: true makes door calls ring without the talk (call) option. */
    public static final boolean DISABLE_TALK_CALL = false;
    /**
     * True while the app's lock screen is shown; a doorbell call then rings as a notification.
     */
    public static boolean isLock = false;

    /**
     * Stages of adding a device. Ordinals follow declaration order, so inserting a value shifts
     * every later ordinal.
     */
    public static enum AddDeviceStage {

        QUERY_STATUS,//查询设备状态
        INITING,//初始化
        MODEFY_IP,//修改ip地址
        ENABLE_DHCP,//启用dhcp
        CONFIG//配置设备
    }
}
