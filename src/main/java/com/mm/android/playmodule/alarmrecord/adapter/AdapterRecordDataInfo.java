package com.mm.android.playmodule.alarmrecord.adapter;

import com.mm.android.mobilecommon.entity.RecordInfo;

/**
 * One row of the record list: a record, where it is stored, and whether it is selected.
 */
public class AdapterRecordDataInfo {

    /**
     * Where a record is stored; the ordinal is the row's view type.
     */
    public enum AdapterRecordDataType {
        PublicCloudRecord,
        PrivateCloudRecord,
        LocalRecord
    }

    private final RecordInfo record;
    private final AdapterRecordDataType type;
    private boolean selected;

    public AdapterRecordDataInfo(RecordInfo record, AdapterRecordDataType type) {
        this.record = record;
        this.type = type;
    }

    public RecordInfo getRecord() {
        return record;
    }

    public AdapterRecordDataType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
