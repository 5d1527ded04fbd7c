/*
 * Describes one device as a DataInfo, so it also has a uuid and optional extra text attributes.
 * Its abilities arrive as one comma-separated string and are queried through hasAbility rather
 * than parsed by callers. State, type, catalog and speech state start at Online, IPC, IPC and
 * Unknown, so a device built without setters reads as an online camera. Other fields are plain
 * values with a getter and setter and no checks.
 */
package com.mm.android.mobilecommon.entity;

import android.text.TextUtils;

/**
 * Device entity for the play, message and settings screens: serial, name, platform, abilities
 * (one comma-separated string), sharing, state, encryption, stream credentials and the voice
 * notice (weather) data.
 */
public class UniDeviceInfo extends DataInfo {

    public enum DeviceState {
        Online, Offline, Upgrade
    }

    public enum DeviceType {
        IPC, IPDOME, DB10, CE_TC5S, BOX, LOCK, SMARLOCK, DEFENCE, CURTAINSENSOR, MAGNETOMER, MOBILESENSOR,
        SMOKEDETECTOR, URGENCYBUTTON, WATERDETECTOR, WD1, WE1, WL1, WM1, WP2, WP3, WR1, WS1;

        /**
         * The type as the cloud names it (the model, e.g. "WD1", or the kind, e.g. "MAGNETOMER").
         */
        public String getDeviceTypeStr() {
            return name();
        }
    }

    public enum DeviceCatalog {
        IPC, NVR, IHG
    }

    /**
     * Names must match the entries of the ability string exactly, case included, since hasAbility
     * compares each trimmed entry with name().
     */
    public enum Abilitys {
        PTZ, AudioTalk, AudioTalkV1, AudioEncodeOff, CloudStorage, CollectionPoint, HeaderDetect, NumberStat,
        Panorama, PlaybackByFilename, RemoteControl, SmartLocate, TimedCruise, UnsupportLiveShare
    }

    /**
     * Switches a device can turn on and off.
     */
    public enum AbilitysSwitch {
        /**
         * These start lower case and are not Abilitys constants: smartLocate does not match an
         * entry "SmartLocate" in hasAbility, which compares with case.
         */
        smartLocate, regularCruise, searchLight, whiteLight
    }

    /**
     * Extra attribute names of shared devices.
     */
    public enum Share {
        ShareFunctions
    }

    public enum SpeechState {
        Open, Close, Unknown
    }

    private String snCode;
    private String name;
    /**
     * Comma-separated ability names; spaces around the commas are tolerated because hasAbility
     * trims each entry.
     */
    private String ability;
    private boolean multiDevice;
    private int devPlatform;
    private int shareState;
    private boolean shareFrom;
    /**
     * With these defaults a fresh device reads as online; setState(Offline) is needed before
     * isOnline returns false.
     */
    private DeviceState state = DeviceState.Online;
    private DeviceType type = DeviceType.IPC;
    private DeviceCatalog catalog = DeviceCatalog.IPC;
    private int encryptMode;
    private String brand;
    /**
     * Stream login name and password are stored as given, with no checks.
     */
    private String RTSPAuthUserName;
    private String RTSPAuthPassword;
    private String pano;
    /**
     * Unknown until set, distinct from Close, so a state never read can be told apart from one
     * turned off.
     */
    private SpeechState speechState = SpeechState.Unknown;
    private String dayWeather;
    private String nightWeather;
    private String temperature;
    private String region;

    public String getSnCode() {
        return snCode;
    }

    public void setSnCode(String snCode) {
        this.snCode = snCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    /**
     * True when the ability list contains the ability's name as one whole entry.
     */
    public boolean hasAbility(Abilitys ability) {
        // Delegates with the constant's name, so Abilitys.PTZ is looked up as "PTZ".
        return hasAbility(ability.name());
    }

    /**
     * String form behind the enum overload; it also accepts names that have no Abilitys constant.
     */
    public boolean hasAbility(String ability) {
        // A null or empty list, or a null query, means no ability, and the string is never split
        // in that case.
        if (TextUtils.isEmpty(this.ability) || ability == null) return false;
        // Example: "PTZ, AudioTalk" splits into "PTZ" and " AudioTalk"; trimming lets the second
        // match AudioTalk, while "Audio" or "ptz" match nothing, since whole entries are compared
        // with case.
        for (String item : this.ability.split(",")) {
            if (item.trim().equals(ability)) return true;
        }
        return false;
    }

    public boolean isMultiDevice() {
        return multiDevice;
    }

    public void setMultiDevice(boolean multiDevice) {
        this.multiDevice = multiDevice;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    /**
     * 1 for a device shared to this account, 4 for an own one.
     */
    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public boolean isShareFrom() {
        return shareFrom;
    }

    public void setShareFrom(boolean shareFrom) {
        this.shareFrom = shareFrom;
    }

    public DeviceState getState() {
        return state;
    }

    public void setState(DeviceState state) {
        this.state = state;
    }

    public boolean isOnline() {
        // Upgrade and Online both give true; only Offline gives false.
        return state != DeviceState.Offline;
    }

    public DeviceType getType() {
        return type;
    }

    public void setType(DeviceType type) {
        this.type = type;
    }

    public DeviceCatalog getCatalog() {
        return catalog;
    }

    public void setCatalog(DeviceCatalog catalog) {
        this.catalog = catalog;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    /**
     * True when the device encrypts its video (encrypt mode 1).
     */
    public boolean getEncryptState() {
        // Any other value, such as 0 or 2, reads as not encrypted; getEncryptMode gives the raw
        // number.
        return encryptMode == 1;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getRTSPAuthUserName() {
        return RTSPAuthUserName;
    }

    public void setRTSPAuthUserName(String RTSPAuthUserName) {
        this.RTSPAuthUserName = RTSPAuthUserName;
    }

    public String getRTSPAuthPassword() {
        return RTSPAuthPassword;
    }

    public void setRTSPAuthPassword(String RTSPAuthPassword) {
        this.RTSPAuthPassword = RTSPAuthPassword;
    }

    public String getPano() {
        return pano;
    }

    public void setPano(String pano) {
        this.pano = pano;
    }

    public SpeechState getSpeechState() {
        return speechState;
    }

    public void setSpeechState(SpeechState speechState) {
        this.speechState = speechState;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
