/*
 * ORMLite row for table ApInfo with a generated int id. ApInfoManager finds rows by the parentSn
 * and apSn pair rather than by id, and copies a found row's id into the incoming object before
 * updating. apCapacity is stored as one comma-joined string, set only through setApCapacity.
 */
package com.mm.android.logic.db;

import android.text.TextUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;
import java.util.List;

/**
 * An accessory (AP) attached to a gateway device (table ApInfo), keyed by the gateway SN and its
 * own SN.
 */
@DatabaseTable(tableName = "ApInfo")
public class ApInfo implements Serializable {

    /**
     * ORMLite fills this in on create. An object built in code has 0 until it is created or is
     * given a stored row's id.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField(columnName = "parentSn")
    private String parentSn;
    @DatabaseField(columnName = "apSn")
    private String apSn;
    @DatabaseField(columnName = "apName")
    private String apName;
    @DatabaseField(columnName = "apType")
    private String apType;
    @DatabaseField(columnName = "apModel")
    private String apModel;
    @DatabaseField(columnName = "ioType")
    private int ioType;
    @DatabaseField(columnName = "apVersion")
    private String apVersion;
    @DatabaseField(columnName = "apStatus")
    private int apStatus;
    @DatabaseField(columnName = "apEnable")
    private String apEnable;
    @DatabaseField(columnName = "apCapacity")
    private String apCapacity;
    private boolean addApTag;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParentSn() {
        return parentSn;
    }

    public void setParentSn(String parentSn) {
        this.parentSn = parentSn;
    }

    public String getApSn() {
        return apSn;
    }

    public void setApSn(String apSn) {
        this.apSn = apSn;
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

    public int getIoType() {
        return ioType;
    }

    public void setIoType(int ioType) {
        this.ioType = ioType;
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

    public boolean isAddApTag() {
        return addApTag;
    }

    public void setAddApTag(boolean addApTag) {
        this.addApTag = addApTag;
    }

    /**
     * For example, ["a","b"] is stored as "a,b" and an empty list as "", while a null list stores
     * null.
     */
    public void setApCapacity(List<String> apCapacity) {
        this.apCapacity = apCapacity == null ? null : TextUtils.join(",", apCapacity);
    }

}
