/*
 * Carries one paired accessory's data as a serializable bean: each private field has one getter
 * and one setter, with no checks or conversion, and fields that were never set read false, 0 or
 * null.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * The accessory a gateway reports after pairing: whether it was already there, its name,
 * type, model, version, status (1 = online), enable state and input type.
 */
public class AddApResult implements Serializable {
    private boolean exist;
    private String apName;
    private String apType;
    private String apModel;
    private String apVersion;
    /**
     * Stored as the raw number, so a caller tests getApStatus() == 1 for online rather than
     * reading a boolean.
     */
    private int apStatus;
    /**
     * Kept as text, not a boolean, so callers compare the received string; null means it was never
     * set.
     */
    private String apEnable;
    private int ioType;

    public boolean isExist() {
        return exist;
    }

    public void setExist(boolean exist) {
        this.exist = exist;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public String getApModel() {
        return apModel;
    }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public String getApVersion() {
        return apVersion;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public int getApStatus() {
        return apStatus;
    }

    public void setApStatus(int apStatus) {
        this.apStatus = apStatus;
    }

    public String getApEnable() {
        return apEnable;
    }

    public void setApEnable(String apEnable) {
        this.apEnable = apEnable;
    }

    public int getIoType() {
        return ioType;
    }

    public void setIoType(int ioType) {
        this.ioType = ioType;
    }
}
