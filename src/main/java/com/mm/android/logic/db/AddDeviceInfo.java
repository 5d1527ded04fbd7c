/*
 * Serializable bean holding what the device-add lookup reports about a device. It has only plain
 * getters and setters, with no defaults or checks, so any field the filler leaves unset stays
 * null, 0 or false.
 */
package com.mm.android.logic.db;

import java.io.Serializable;
import java.util.List;

/**
 * What the cloud reports about a device being added (CheckDeviceInfo): whether it exists and is
 * bound, its family, class and pairing mode.
 */
public class AddDeviceInfo implements Serializable {

    private String deviceSN;
    private String deviceSerial;
    private String deviceCode;
    private String deviceFamily;
    /**
     * Kept as a String rather than a boolean, as is devCodeMatch; callers must compare the text
     * themselves.
     */
    private String devExist;
    private String devCodeMatch;
    private int platForm;
    private int onOffLine;
    private int pairMode;
    /**
     * An int, even though the name suggests text.
     */
    private int pairModeStr;
    /**
     * Exposed through getIsAP and setIsAP, not through isAP().
     */
    private boolean isAP;
    private String mClass;
    /**
     * The setter stores the given list itself, not a copy, and the getter returns null until a
     * list has been set.
     */
    private List<String> users;

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public void setDeviceSerial(String deviceSerial) {
        this.deviceSerial = deviceSerial;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceFamily() {
        return deviceFamily;
    }

    public void setDeviceFamily(String deviceFamily) {
        this.deviceFamily = deviceFamily;
    }

    public String getDevExist() {
        return devExist;
    }

    public void setDevExist(String devExist) {
        this.devExist = devExist;
    }

    public String getDevCodeMatch() {
        return devCodeMatch;
    }

    public void setDevCodeMatch(String devCodeMatch) {
        this.devCodeMatch = devCodeMatch;
    }

    public int getPlatForm() {
        return platForm;
    }

    public void setPlatForm(int platForm) {
        this.platForm = platForm;
    }

    public int getOnOffLine() {
        return onOffLine;
    }

    public void setOnOffLine(int onOffLine) {
        this.onOffLine = onOffLine;
    }

    public int getPairMode() {
        return pairMode;
    }

    public void setPairMode(int pairMode) {
        this.pairMode = pairMode;
    }

    public int getPairModeStr() {
        return pairModeStr;
    }

    public void setPairModeStr(int pairModeStr) {
        this.pairModeStr = pairModeStr;
    }

    public List<String> getUsers() {
        return users;
    }

    public void setUsers(List<String> users) {
        this.users = users;
    }

    public boolean getIsAP() {
        return isAP;
    }

    public void setIsAP(boolean isAP) {
        this.isAP = isAP;
    }

    /**
     * The accessor names keep the field's m prefix: getmClass and setmClass.
     */
    public String getmClass() {
        return mClass;
    }

    public void setmClass(String mClass) {
        this.mClass = mClass;
    }

}
