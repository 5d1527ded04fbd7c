/*
 * A plain serializable pair of a bell's SN and name, with no database mapping. Both fields start
 * null until set through their accessors.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * A bell linked to a device.
 */
public class ConnectBellInfo implements Serializable {

    private String bellSN;
    private String bellName;

    public String getBellSN() {
        return bellSN;
    }

    public void setBellSN(String bellSN) {
        this.bellSN = bellSN;
    }

    public String getBellName() {
        return bellName;
    }

    public void setBellName(String bellName) {
        this.bellName = bellName;
    }

}
