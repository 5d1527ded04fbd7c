/*
 * Describes one accessory attached to a device: its name, type, model and version, online status
 * and on/off state, upgrade details and a text list of abilities. There are two ways to copy:
 * clone makes a new object with the same field values, while copyFrom overwrites this existing
 * object from another, including the inherited extended attribute table. getUuid identifies the
 * accessory by the device serial plus the accessory id, and hasAbility checks the ability text.
 */
package com.mm.android.mobilecommon.entity.message;

import android.text.TextUtils;

import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UuidUtils;

import java.util.Hashtable;

public class UniAlarmPeripheralInfo extends DataInfo implements Cloneable {
    private String apName;
    private String apType;
    private String mDeviceUUID;
    private String apModel;
    private String apVersion;
    private AlarmPeripheralStatus apStatus;
    private AlarmPeripheralEnable apEnable;
    private UniDeviceInfo.DeviceType mDeviceType;
    private boolean mIoType;

    private boolean mCanBeUpgrade;
    private String mDescription;
    private String mDeviceSnCode;
    private String mNewVersion;
    private String mPackageUrl;
    private String mAbility;

    private String apId;

    @Override
    public Object clone() {
        UniAlarmPeripheralInfo cloneResult = null;
        try {
            // If super.clone throws, the exception is printed and the method returns null.
            cloneResult = (UniAlarmPeripheralInfo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloneResult;
    }

    /**
     * Copies every field except mAbility, so after the call hasAbility still answers from this
     * object's own ability text. A null argument throws NullPointerException at the first line.
     */
    public void copyFrom(UniAlarmPeripheralInfo alarmPeripheral) {
        apName = alarmPeripheral.apName;
        apType = alarmPeripheral.apType;
        mDeviceUUID = alarmPeripheral.mDeviceUUID;
        apModel = alarmPeripheral.apModel;
        apVersion = alarmPeripheral.apVersion;
        apStatus = alarmPeripheral.apStatus;
        apEnable = alarmPeripheral.apEnable;
        mDeviceType = alarmPeripheral.mDeviceType;
        mCanBeUpgrade = alarmPeripheral.mCanBeUpgrade;
        mDescription = alarmPeripheral.mDescription;
        mDeviceSnCode = alarmPeripheral.mDeviceSnCode;
        mNewVersion = alarmPeripheral.mNewVersion;
        mPackageUrl = alarmPeripheral.mPackageUrl;
        apId = alarmPeripheral.apId;
        mIoType = alarmPeripheral.mIoType;
        // The source table's entries are copied into this object's own Hashtable rather than
        // sharing the source's instance, so later changes to either table do not reach the other.
        if (alarmPeripheral.extandAttributeTable != null) {
            if (extandAttributeTable == null) {
                extandAttributeTable = new Hashtable<String, String>();
            }
            // When both tables already hold the same entries, for example both {a=1}, the clear
            // and putAll are skipped and the table is left untouched.
            if (!alarmPeripheral.extandAttributeTable.equals(extandAttributeTable)) {
                extandAttributeTable.clear();
                extandAttributeTable.putAll(alarmPeripheral.extandAttributeTable);
            }
        } else {
            // A source with no table leaves this object with no table too, dropping any entries it
            // had.
            extandAttributeTable = null;
        }
    }

    public AlarmPeripheralEnable getApEnable() {
        return apEnable;
    }

    public String getApId() { return apId; }

    public String getApModel() {
        return apModel;
    }

    public String getApName() {

        return apName;
    }

    public AlarmPeripheralStatus getApStatus() {
        return apStatus;
    }

    public String getApType() {
        return apType;
    }

    public String getApVersion() {
        return apVersion;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getDeviceSnCode() {
        return mDeviceSnCode;
    }

    public UniDeviceInfo.DeviceType getDeviceType() {
        return mDeviceType;
    }

    public String getDeviceUUID() {
        return mDeviceUUID;
    }

    public String getNewVersion() {
        return mNewVersion;
    }

    public String getPackageUrl() {
        return mPackageUrl;
    }

    @Override
    public String getUuid() {
        // The result depends only on mDeviceSnCode and apId with the fixed 4, so it stays the same
        // when name, status or version change.
        return UuidUtils.buildUuid(mDeviceSnCode, apId, 4);
    }

    public boolean hasAbility(UniDeviceInfo.Abilitys ability) {
        // A null or empty ability text means the accessory has no ability at all.
        if (TextUtils.isEmpty(mAbility)) {
            return false;
        } else {
            // This is a substring test on the text: with an ability text of "XYZ,ABC", a constant
            // named "AB" also gives true, because "AB" appears inside "ABC".
            return mAbility.contains(ability.name());
        }
    }

    public boolean isCanBeUpgrade() {
        return mCanBeUpgrade;
    }

    public boolean isIoType() {
        return mIoType;
    }

    public void setAbility(String ability) {
        mAbility = ability;
    }

    public void setApEnable(AlarmPeripheralEnable apEnable) {
        this.apEnable = apEnable;
    }

    public void setApId(String apId) { this.apId = apId; }

    public void setApModel(String apModel) {
        this.apModel = apModel;
    }

    public void setApName(String apName) {

        this.apName = apName;
    }

    public void setApStatus(AlarmPeripheralStatus apStatus) {
        this.apStatus = apStatus;
    }

    public void setApType(String apType) {

        this.apType = apType;
    }

    public void setApVersion(String apVersion) {
        this.apVersion = apVersion;
    }

    public void setCanBeUpgrade(boolean canBeUpgrade) {
        mCanBeUpgrade = canBeUpgrade;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        mDeviceSnCode = deviceSnCode;
    }

    public void setDeviceType(UniDeviceInfo.DeviceType deviceType) {
        mDeviceType = deviceType;
    }

    public void setDeviceUUID(String deviceUUID) {
        mDeviceUUID = deviceUUID;
    }

    public void setNewVersion(String newVersion) {
        mNewVersion = newVersion;
    }

    public void setPackageUrl(String packageUrl) {
        mPackageUrl = packageUrl;
    }

    public void setmIoType(boolean ioType) {
        mIoType = ioType;
    }

    public enum AlarmPeripheralEnable {
        on, off
    }

    public enum AlarmPeripheralStatus {
        online, offline
    }
}
