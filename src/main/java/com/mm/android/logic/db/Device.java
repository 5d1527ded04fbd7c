/*
 * Maps one row of Devices2 with ORMLite. Each annotated field is a column named in its annotation,
 * and for several fields that name differs from the Java name (devType, ability, encryptmode,
 * devEncryptMode), so query builders must use the column names. DeviceManager writes these rows,
 * matching the stored row by SN. Three list fields have no annotation and are never stored.
 * Abilities are kept as comma-joined text and read back as a list. Online state and Wi-Fi link
 * state are read through boolean helpers over their raw column values.
 */
package com.mm.android.logic.db;

import android.text.TextUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A device bound to the account (table Devices2). The SN is the key the app looks devices up
 * by; the password is kept AES-256 encrypted with the account key.
 */
@DatabaseTable(tableName = "Devices2")
public class Device implements Serializable {

    /**
     * Filled in by ORMLite on create. ORMLite's update finds the row by this id, not by SN. That
     * is why DeviceManager copies the stored row's id onto an incoming Device before it updates.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * unique = true puts a UNIQUE constraint on the column when ORMLite creates the table, so a
     * second create with the same SN fails. This is why saves look the SN up first and update on a
     * match.
     */
    @DatabaseField(columnName = "SN", unique = true)
    private String SN;
    @DatabaseField(columnName = "deviceName")
    private String deviceName;
    /**
     * Column devType is the name that DeviceManager.getDevices(int) filters on.
     */
    @DatabaseField(columnName = "devType")
    private int deviceType;
    @DatabaseField(columnName = "channelCount")
    private int channelCount;
    @DatabaseField(columnName = "userName")
    private String userName;
    /**
     * The device's login password, set by DeviceManager.updatePassword. It is kept apart from
     * deviceEncryptPwd, which holds the record password.
     */
    @DatabaseField(columnName = "passWord")
    private String passWord;
    @DatabaseField(columnName = "isShared")
    private int isShared;
    @DatabaseField(columnName = "devPlatform")
    private int devPlatform;
    /**
     * Column "ability", read and written as a list through getAbility and setAbility.
     */
    @DatabaseField(columnName = "ability")
    private String abilityString;
    /**
     * Held as text. isOnline() counts only the exact string "true" as online, so null, "1" or
     * "TRUE" all read as offline.
     */
    @DatabaseField(columnName = "isOnline")
    private String isOnline;
    @DatabaseField(columnName = "areaIndex")
    private int areaIndex;
    @DatabaseField(columnName = "devCoverMode")
    private int devCoverMode;
    @DatabaseField(columnName = "devCoverPath")
    private String devCoverPath;
    @DatabaseField(columnName = "devCoverMd5")
    private String devCoverMd5;
    @DatabaseField(columnName = "isCoverNeedDown")
    private int isCoverNeedDown;
    @DatabaseField(columnName = "port")
    private String port;
    @DatabaseField(columnName = "rtspPort")
    private int rtspPort;
    @DatabaseField(columnName = "previewType")
    private int previewType;
    @DatabaseField(columnName = "playbackType")
    private int playbackType;
    @DatabaseField(columnName = "beginSunTime")
    private String beginSunTime;
    @DatabaseField(columnName = "endSumTime")
    private String endSumTime;
    @DatabaseField(columnName = "timeZone")
    private int timeZone;
    /**
     * Read through isWifiLinkEnable(): only 1 counts as enabled, so the default 0 and any other
     * value read as disabled.
     */
    @DatabaseField(columnName = "wifiLinkEnable")
    private int wifiLinkEnable;
    @DatabaseField(columnName = "wifiSSID")
    private String wifiSSID;
    @DatabaseField(columnName = "wifiIntensity")
    private int wifiIntensity;
    /**
     * Text here, while Channel keeps its electric value as an int.
     */
    @DatabaseField(columnName = "electric")
    private String electric;
    @DatabaseField(columnName = "electricType")
    private String electricType;
    @DatabaseField(columnName = "cloudFreePwd")
    private String cloudFreePwd;
    /**
     * Column encryptmode, written together with deviceEncryptPwd by DeviceManager.setPassword.
     */
    @DatabaseField(columnName = "encryptmode")
    private int encryptMode;
    /**
     * Column devEncryptMode holds the encrypted record password, not a mode.
     * DeviceManager.getPassword reads it.
     */
    @DatabaseField(columnName = "devEncryptMode")
    private String deviceEncryptPwd;
    @DatabaseField(columnName = "panoUrl")
    private String panoUrl;
    @DatabaseField(columnName = "alarmLocalCount")
    private int alarmLocalCount;
    @DatabaseField(columnName = "capacity")
    private String capacity;
    @DatabaseField(columnName = "openChannelsArray")
    private String openChannelsArray;
    @DatabaseField(columnName = "storageState")
    private int storageState;
    @DatabaseField(columnName = "alarmSunscription")
    private String alarmSunscription;
    @DatabaseField(columnName = "devVer")
    private String devVer;
    @DatabaseField(columnName = "classOfDevice")
    private String classOfDevice;
    @DatabaseField(columnName = "fromAccount")
    private String fromAccount;
    @DatabaseField(columnName = "hasAccounts")
    private int hasAccounts;
    /**
     * Free text that DeviceManager.saveDeviceData sets whole; this class does not parse it.
     */
    @DatabaseField(columnName = "deviceData")
    private String deviceData;
    private List<String> channelNames;
    private List<SharedAccount> shareAccounts;
    private List<ApInfo> apList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        // Saving looks the row up by the SN held at that moment. After changing the SN, a save
        // looks for a row with the new SN and leaves the row with the old SN as it is.
        this.SN = SN;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public int getIsShared() {
        return isShared;
    }

    public void setIsShared(int isShared) {
        this.isShared = isShared;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getAbilityString() {
        return abilityString;
    }

    public void setAbilityString(String abilityString) {
        this.abilityString = abilityString;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public int getDevCoverMode() {
        return devCoverMode;
    }

    public void setDevCoverMode(int devCoverMode) {
        this.devCoverMode = devCoverMode;
    }

    public String getDevCoverPath() {
        return devCoverPath;
    }

    public void setDevCoverPath(String devCoverPath) {
        this.devCoverPath = devCoverPath;
    }

    public String getDevCoverMd5() {
        return devCoverMd5;
    }

    public void setDevCoverMd5(String devCoverMd5) {
        this.devCoverMd5 = devCoverMd5;
    }

    public int getIsCoverNeedDown() {
        return isCoverNeedDown;
    }

    public void setIsCoverNeedDown(int isCoverNeedDown) {
        this.isCoverNeedDown = isCoverNeedDown;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public int getRtspPort() {
        return rtspPort;
    }

    public void setRtspPort(int rtspPort) {
        this.rtspPort = rtspPort;
    }

    public int getPreviewType() {
        return previewType;
    }

    public void setPreviewType(int previewType) {
        this.previewType = previewType;
    }

    public int getPlaybackType() {
        return playbackType;
    }

    public void setPlaybackType(int playbackType) {
        this.playbackType = playbackType;
    }

    public String getBeginSunTime() {
        return beginSunTime;
    }

    public void setBeginSunTime(String beginSunTime) {
        this.beginSunTime = beginSunTime;
    }

    public String getEndSumTime() {
        return endSumTime;
    }

    public void setEndSumTime(String endSumTime) {
        this.endSumTime = endSumTime;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public int getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public void setWifiLinkEnable(int wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public int getWifiIntensity() {
        return wifiIntensity;
    }

    public void setWifiIntensity(int wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public String getCloudFreePwd() {
        return cloudFreePwd;
    }

    public void setCloudFreePwd(String cloudFreePwd) {
        this.cloudFreePwd = cloudFreePwd;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public String getDeviceEncryptPwd() {
        return deviceEncryptPwd;
    }

    public void setDeviceEncryptPwd(String deviceEncryptPwd) {
        this.deviceEncryptPwd = deviceEncryptPwd;
    }

    public String getPanoUrl() {
        return panoUrl;
    }

    public void setPanoUrl(String panoUrl) {
        this.panoUrl = panoUrl;
    }

    public int getAlarmLocalCount() {
        return alarmLocalCount;
    }

    public void setAlarmLocalCount(int alarmLocalCount) {
        this.alarmLocalCount = alarmLocalCount;
    }

    public String getCapacity() {
        return capacity;
    }

    public void setCapacity(String capacity) {
        this.capacity = capacity;
    }

    public String getOpenChannelsArray() {
        return openChannelsArray;
    }

    public void setOpenChannelsArray(String openChannelsArray) {
        this.openChannelsArray = openChannelsArray;
    }

    public int getStorageState() {
        return storageState;
    }

    public void setStorageState(int storageState) {
        this.storageState = storageState;
    }

    public String getAlarmSunscription() {
        return alarmSunscription;
    }

    public void setAlarmSunscription(String alarmSunscription) {
        this.alarmSunscription = alarmSunscription;
    }

    public String getDevVer() {
        return devVer;
    }

    public void setDevVer(String devVer) {
        this.devVer = devVer;
    }

    public String getClassOfDevice() {
        return classOfDevice;
    }

    public void setClassOfDevice(String classOfDevice) {
        this.classOfDevice = classOfDevice;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public void setFromAccount(String fromAccount) {
        this.fromAccount = fromAccount;
    }

    public int getHasAccounts() {
        return hasAccounts;
    }

    public void setHasAccounts(int hasAccounts) {
        this.hasAccounts = hasAccounts;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    /**
     * Returns the held list itself, not a copy, so changes made through it show on this object. It
     * is null until set.
     */
    public List<String> getChannelNames() {
        return channelNames;
    }

    public void setChannelNames(List<String> channelNames) {
        this.channelNames = channelNames;
    }

    public List<SharedAccount> getShareAccounts() {
        return shareAccounts;
    }

    public void setShareAccounts(List<SharedAccount> shareAccounts) {
        this.shareAccounts = shareAccounts;
    }

    public List<ApInfo> getApList() {
        return apList;
    }

    public void setApList(List<ApInfo> apList) {
        this.apList = apList;
    }

    /**
     * The abilities are stored as one comma-separated text; this gives them as a new list each
     * call.
     */
    public List<String> getAbility() {
        List<String> list = new ArrayList<String>();
        // Null and "" both give an empty list. String.split drops trailing empty pieces, so "a,b,"
        // yields [a, b], and an element holding a comma comes back as two elements.
        if (abilityString != null && abilityString.length() != 0) {
            list.addAll(Arrays.asList(abilityString.split(",")));
        }
        return list;
    }

    public void setAbility(List<String> ability) {
        // Null stores null and an empty list stores "". getAbility turns both back into an empty
        // list. Example: ["ptz", "talk"] becomes "ptz,talk".
        abilityString = ability == null ? null : TextUtils.join(",", ability);
    }

    public boolean isOnline() {
        // Compares starting from the constant, so a null isOnline gives false instead of throwing.
        return "true".equals(isOnline);
    }

    public boolean isWifiLinkEnable() {
        // Example: a stored 1 gives true; 0, 2 or -1 give false.
        return wifiLinkEnable == 1;
    }

}
