package com.mm.easy4ip.dhcommonlib;

/**
 * Device type codes (Device.getDeviceType(), from the cloud's "DevType" through
 * StoreNavigator.getDeviceType), link directions between doorbells and chimes, and the server
 * the app was started against.
 */
public class AppConstant {
    /** Plain camera. */
    public static final int DEVICE_TYPE_IPC = 0;
    /** Battery camera: it sleeps and has to be woken before it answers. */
    public static final int DEVICE_TYPE_WAKEUP = 1;
    public static final int WAKE_UP_DEVICE_TYPE = DEVICE_TYPE_WAKEUP;
    public static final int DEVICE_TYPE_LOW_POWER = DEVICE_TYPE_WAKEUP;
    public static final int DEVICE_TYPE_SLEEPABLE = DEVICE_TYPE_WAKEUP;
    /** Battery cameras detect motion with their PIR sensor. */
    public static final int DEVICE_TYPE_PIR = DEVICE_TYPE_WAKEUP;
    /** Recorder with several channels (NVR, DVR); it lists the channels it has opened. */
    public static final int DEVICE_TYPE_MULTI_CHANNEL = 2;
    public static final int DEVICE_TYPE_OPEN_CHANNELS = DEVICE_TYPE_MULTI_CHANNEL;
    /** The DB10 doorbell. */
    public static final int DEVICE_TYPE_DB10 = 3;
    /** A device reached directly (not through the cloud). */
    public static final int DEVICE_TYPE_DIRECT = 4;
    /** Video doorbell that calls the app. */
    public static final int DEVICE_TYPE_DOORBELL = 5;
    public static final int DEVICE_TYPE_VIDEO_DOOR = DEVICE_TYPE_DOORBELL;
    public static final int VIDEO_DOOR_TYPE = DEVICE_TYPE_DOORBELL;
    /** Alarm hub with accessories. */
    public static final int DEVICE_TYPE_HUB = 6;
    /** Chime (bell) a doorbell rings. */
    public static final int DEVICE_TYPE_BELL_BASE = 7;
    public static final int BELL_DEVICE_TYPE = DEVICE_TYPE_BELL_BASE;
    /** Camera that only streams live: no recordings to play back. */
    public static final int DEVICE_TYPE_PREVIEW = 8;
    public static final int DEVICE_TYPE_NO_PLAYBACK = DEVICE_TYPE_PREVIEW;
    /** Camera without microphone and speaker: no talk. */
    public static final int DEVICE_TYPE_NO_TALK = 9;
    public static final int DEVICE_TYPE_SILENT = DEVICE_TYPE_NO_TALK;
    /** Device kept in the account but not shown among the cameras. */
    public static final int DEVICE_TYPE_HIDDEN = 10;
    public static final int DEVICE_TYPE_EXCLUDED = DEVICE_TYPE_HIDDEN;
    /** Camera listed only while it is online. */
    public static final int DEVICE_TYPE_ONLINE_ONLY = 11;
    /** Battery cameras with a PIR sensor (the wake-up type). */
    public static final int DEVICE_TYPE_PIR_CAMERA = DEVICE_TYPE_WAKEUP;
    /** Recorders with channels. */
    public static final int DEVICE_TYPE_NVR = DEVICE_TYPE_MULTI_CHANNEL;
    /** Door locks. */
    public static final int DEVICE_TYPE_LOCK = 12;
    /** Accessories paired to a hub (sirens, buttons...). */
    public static final int DEVICE_TYPE_ACCESSORY = 13;
    /** Sensors paired to a hub (door contacts, PIR detectors...). */
    public static final int DEVICE_TYPE_SENSOR = 14;
    /** Types whose settings show motion detection. */
    public static final int MOTION_DETECT_DEVICE_TYPE = DEVICE_TYPE_IPC;
    public static final int MOTION_DETECT_DEVICE_TYPE_EXTRA = DEVICE_TYPE_DIRECT;

    /** Links asked from the doorbell's side (its chimes). */
    public static final int LINK_SOURCE_DOOR = 1;
    /** Links asked from the chime's side (its doorbells). */
    public static final int LINK_SOURCE_BELL = 2;

    /**
     * The server the app talks to: the official one, a test or development one, or one the
     * user entered.
     */
    public enum AppLaunchPad {
        OFFICIAL, TESTING, DEBUG, TESTING_SZ, TESTING_SG, CUSTOM
    }
}
