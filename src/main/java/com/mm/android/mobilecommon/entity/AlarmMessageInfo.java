/*
 * Holds one alarm message for a device channel: ids, name, description, alarm type and type name,
 * picture URLs and a linkage flag, on top of the fields inherited from UniMessageInfo. Equality
 * and hashing depend only on the inherited id, so two messages with the same id count as one in
 * sets and maps. clone gives each copy its own picture list.
 */
package com.mm.android.mobilecommon.entity;

import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class AlarmMessageInfo extends UniMessageInfo implements Cloneable {
    private String channelId;
    private String deviceId;
    private String mDescription;
    private String name;
    /**
     * Starts empty rather than null, but the setter may replace it with any list, including null,
     * and the getter returns the live list.
     */
    private List<String> picurlArray = new ArrayList<String>();
    private UniAlarmMessageType mAlarmMessageType;
    private String mAlarmMessageTypeName;
    private boolean mHasLinkage;

    public UniAlarmMessageType getAlarmMessageType() {
        return mAlarmMessageType;
    }

    public void setAlarmMessageType(UniAlarmMessageType alarmMessageType) {
        this.mAlarmMessageType = alarmMessageType;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPicurlArray() {
        return picurlArray;
    }

    public void setPicurlArray(List<String> picurlArray) {
        this.picurlArray = picurlArray;
    }

    @Override
    public int hashCode() {
        // For id 5 this gives 31 * 1 + Long.hashCode(5) = 36.
        final int prime = 31;
        int result = 1;
        // equals compares the id alone, so the hash is taken from the id alone.
        result = prime * result + Long.valueOf(getId()).hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a subclass instance is never equal to an
        // AlarmMessageInfo with the same id.
        if (getClass() != obj.getClass())
            return false;
        AlarmMessageInfo other = (AlarmMessageInfo) obj;
        return other.getId() == this.getId();
    }

    @Override
    public Object clone() {
        AlarmMessageInfo alarmMessageInfo = null;
        try {
            // Object.clone copies every field shallowly, so the alarm type object and the strings
            // are shared; only the picture list is replaced below.
            alarmMessageInfo = (AlarmMessageInfo) super.clone();
            if (picurlArray != null) {
                // The copy is made with ArrayList.clone, so picurlArray must be an ArrayList. Any
                // exception is printed and null is returned instead of a copy.
                ArrayList<String> list = (ArrayList<String>) ((ArrayList<String>) picurlArray).clone();
                alarmMessageInfo.setPicurlArray(list);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return alarmMessageInfo;
    }

    public String getAlarmMessageTypeName() {
        return mAlarmMessageTypeName;
    }

    public void setAlarmMessageTypeName(String alarmMessageTypeName) {
        this.mAlarmMessageTypeName = alarmMessageTypeName;
    }

    public boolean hasLinkage() {
        return mHasLinkage;
    }

    public void setHasLinkage(boolean hasLinkage) {
        this.mHasLinkage = hasLinkage;
    }
}
