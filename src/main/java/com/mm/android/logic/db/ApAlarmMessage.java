/*
 * ORMLite entity for table ApAlarmMessage that adds three columns to BaseAlarmMessage.
 * ApAlarmMessageDao selects and deletes these rows by accessoryGatewayId combined with the
 * inherited alarmDeviceId.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An alarm of an accessory (table ApAlarmMessage), kept under its gateway's id.
 */
@DatabaseTable(tableName = "ApAlarmMessage")
public class ApAlarmMessage extends BaseAlarmMessage {

    @DatabaseField(columnName = "accessoryGatewayId")
    private String accessoryGatewayId;
    @DatabaseField(columnName = "apType")
    private String apType;
    @DatabaseField(columnName = "hasLinkage")
    private int hasLinkage;

    public String getAccessoryGatewayId() {
        return accessoryGatewayId;
    }

    public void setAccessoryGatewayId(String accessoryGatewayId) {
        this.accessoryGatewayId = accessoryGatewayId;
    }

    public String getApType() {
        return apType;
    }

    public void setApType(String apType) {
        this.apType = apType;
    }

    public int getHasLinkage() {
        return hasLinkage;
    }

    public void setHasLinkage(int hasLinkage) {
        this.hasLinkage = hasLinkage;
    }

}
