/*
 * Holds one alarm message's own fields on top of the id, time and read state it inherits. Two
 * entries with the same id are equal and hash alike even when their bodies, pictures or types
 * differ, so in a set or map a later entry with a known id counts as the one already held. clone
 * gives a copy that shares every field except the picture list, which gets its own list.
 */
package com.mm.android.mobilecommon.entity.message;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm message entry. Equality and the hash are both by message id alone.
 */
public class UniAlarmMessageInfo extends UniMessageInfo {
    private String mUniAlarmMessageType;
    private String deviceId;
    private List<String> picurlArray = new ArrayList<>();
    private String childId;
    private String body;
    private String childType;
    private String name;
    private String launchImage;
    private int queryFlag;

    private String mDescription;
    private boolean mHasLinkage;
    private String region;
    private String newName;
    private String remark;
    public boolean hasAlert;
    private long recordId;

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject == null) {
            return false;
        }
        // Comparing exact classes rather than using instanceof means an instance of a subclass is
        // never equal to a plain instance, even with the same id.
        if (getClass() != anObject.getClass()) {
            return false;
        }
        UniAlarmMessageInfo object = (UniAlarmMessageInfo) anObject;
        // Ids are primitive longs, so == compares their values.
        return object.getId() == getId();
    }

    @Override
    public Object clone() {
        UniAlarmMessageInfo cloneResult = null;
        try {
            // If super.clone throws, the exception is printed and the method returns null.
            cloneResult = (UniAlarmMessageInfo) super.clone();
            if (picurlArray != null) {
                // The list is copied so adding to or removing from the copy's list leaves the
                // original's list alone; the strings are shared. If the list set through
                // setPicurlArray is not an ArrayList, the cast throws, the exception is caught and
                // the shallow copy made above is returned, still sharing the list.
                cloneResult.setPicurlArray((ArrayList<String>) ((ArrayList<String>) picurlArray).clone());
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
        return cloneResult;
    }

    public String getAlarmMessageType() {

        return mUniAlarmMessageType;
    }

    /**
     * Returns the same field as getBody; setBody sets both.
     */
    public String getAlertBody() {

        return body;
    }

    public String getBody() {

        return body;
    }

    public String getChildId() {

        return childId;
    }

    public String getChildType() {
        return childType;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getLaunchImage() {

        return launchImage;
    }

    public String getName() {
        return name;
    }

    public String getNewName() {
        return newName;
    }

    /**
     * Returns the held list itself, so changes through it show in this entry.
     */
    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public int getQueryFlag() {
        return queryFlag;
    }

    public long getRecordId() {
        return recordId;
    }

    public String getRegion() {
        return region;
    }

    public String getRemark() {
        return remark;
    }

    public boolean hasLinkage() {
        return mHasLinkage;
    }

    @Override
    public int hashCode() {
        // equals compares the id alone, so the returned hash is taken from the id alone.
        return Long.valueOf(getId()).hashCode();
    }

    public boolean isHasAlert() {
        return hasAlert;
    }

    public void setAlarmMessageType(String alarmMessageType) {

        mUniAlarmMessageType = alarmMessageType;
    }

    public void setBody(String body) {

        this.body = body;
    }

    public void setChildId(String childId) {

        this.childId = childId;
    }

    public void setChildType(String childType) {
        this.childType = childType;
    }

    public void setDescription(String strDescription) {
        mDescription = strDescription;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setHasAlert(boolean hasAlert) {
        this.hasAlert = hasAlert;
    }

    public void setHasLinkage(boolean bHasLinkage) {
        mHasLinkage = bHasLinkage;
    }

    public void setLaunchImage(String launchImage) {

        this.launchImage = launchImage;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    /**
     * Replaces the reference without copying; null is accepted, and clone then leaves the copy's
     * list null too.
     */
    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    public void setQueryFlag(int queryFlag) {
        this.queryFlag = queryFlag;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
