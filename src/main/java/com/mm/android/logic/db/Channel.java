/*
 * Maps one row of the channels table under an id that ORMLite generates. The owning device is held
 * only as its SN text, with no foreign key. The two list-valued properties, alarm types and
 * abilities, are kept in the row as comma-joined text: the setters join a list into the text, and
 * each read turns the text back into a new list through the shared split helper. The selected flag
 * has no column and lives only on the in-memory object. DeviceManager writes a device's record
 * password onto its channels through cryptKey.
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
 * One video channel of a device (table channels), numbered from 0 within its device.
 */
@DatabaseTable(tableName = "channels")
public class Channel implements Serializable {

    /**
     * Filled in by ORMLite when the row is created. Code that saves a channel relies on this id to
     * tell which row to update.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * Matches Device.SN. The annotation does not enforce that such a device exists, so rows can
     * outlive their device unless they are deleted with it.
     */
    @DatabaseField(columnName = "deviceSN")
    private String deviceSN;
    @DatabaseField(columnName = "num")
    private int num;
    @DatabaseField(columnName = "name")
    private String name;
    /**
     * The Java field and the column have different names. Query builders must use "alarmTypes",
     * and the same holds for "ability" below.
     */
    @DatabaseField(columnName = "alarmTypes")
    private String alarmTypesText;
    @DatabaseField(columnName = "cloud_state")
    private int cloudState;
    /**
     * An int here, while Device keeps its electric value as text.
     */
    @DatabaseField(columnName = "electric")
    private int electric;
    @DatabaseField(columnName = "electricType")
    private String electricType;
    @DatabaseField(columnName = "wifiLinkEnable")
    private int wifiLinkEnable;
    @DatabaseField(columnName = "wifiIntensity")
    private int wifiIntensity;
    @DatabaseField(columnName = "wifiSSID")
    private String wifiSSID;
    @DatabaseField(columnName = "onlineStatus")
    private int onlineStatus;
    @DatabaseField(columnName = "ability")
    private String abilityString;
    @DatabaseField(columnName = "chanCoverPath")
    private String chanCoverPath;
    @DatabaseField(columnName = "cryptKey")
    private String cryptKey;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceSN() {
        return deviceSN;
    }

    public void setDeviceSN(String deviceSN) {
        this.deviceSN = deviceSN;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCloudState() {
        return cloudState;
    }

    public void setCloudState(int cloudState) {
        this.cloudState = cloudState;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }

    public String getElectricType() {
        return electricType;
    }

    public void setElectricType(String electricType) {
        this.electricType = electricType;
    }

    public int getWifiLinkEnable() {
        return wifiLinkEnable;
    }

    public void setWifiLinkEnable(int wifiLinkEnable) {
        this.wifiLinkEnable = wifiLinkEnable;
    }

    public int getWifiIntensity() {
        return wifiIntensity;
    }

    public void setWifiIntensity(int wifiIntensity) {
        this.wifiIntensity = wifiIntensity;
    }

    public String getWifiSSID() {
        return wifiSSID;
    }

    public void setWifiSSID(String wifiSSID) {
        this.wifiSSID = wifiSSID;
    }

    public int getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getAbilityString() {
        return abilityString;
    }

    public void setAbilityString(String abilityString) {
        this.abilityString = abilityString;
    }

    public String getChanCoverPath() {
        return chanCoverPath;
    }

    public void setChanCoverPath(String chanCoverPath) {
        this.chanCoverPath = chanCoverPath;
    }

    public String getCryptKey() {
        return cryptKey;
    }

    public void setCryptKey(String cryptKey) {
        this.cryptKey = cryptKey;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * The alarm types are stored as one comma-separated text; this gives them as a new list each
     * call.
     */
    public List<String> getAlarmTypes() {
        return split(alarmTypesText);
    }

    public void setAlarmTypes(List<String> alarmTypes) {
        // A null list stores null and an empty list stores "". getAlarmTypes turns both back into
        // an empty list. Example: ["motion", "human"] is stored as "motion,human". An element must
        // not contain a comma, since reading would cut it into two elements.
        alarmTypesText = alarmTypes == null ? null : TextUtils.join(",", alarmTypes);
    }

    public List<String> getAbility() {
        // Reads the ability column in the same comma-joined format as the alarm types.
        return split(abilityString);
    }

    public void setAbility(List<String> ability) {
        abilityString = ability == null ? null : TextUtils.join(",", ability);
    }

    /**
     * Returns a fresh mutable ArrayList, so callers may change it without touching the stored
     * text.
     */
    private static List<String> split(String text) {
        List<String> list = new ArrayList<String>();
        // Null and "" both give an empty list. String.split drops trailing empty pieces, so "a,b,"
        // gives [a, b], while ",a" gives ["", a].
        if (text != null && text.length() != 0) {
            list.addAll(Arrays.asList(text.split(",")));
        }
        return list;
    }

}
