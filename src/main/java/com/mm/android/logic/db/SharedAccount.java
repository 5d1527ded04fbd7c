/*
 * Maps one sharing record, a device serial number and the account it goes to, onto a row of the
 * SharedAccount table.
 */
package com.mm.android.logic.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.Serializable;

/**
 * An account a device is shared to (table SharedAccount).
 */
@DatabaseTable(tableName = "SharedAccount")
public class SharedAccount implements Serializable {

    /**
     * The database sets this on create; a new object holds 0 until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /**
     * No unique constraint is declared, so the same device and account pair can be stored more
     * than once.
     */
    @DatabaseField(columnName = "deviceSN")
    private String deviceSN;
    @DatabaseField(columnName = "toAccount")
    private String toAccount;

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

    public String getToAccount() {
        return toAccount;
    }

    public void setToAccount(String toAccount) {
        this.toAccount = toAccount;
    }

}
