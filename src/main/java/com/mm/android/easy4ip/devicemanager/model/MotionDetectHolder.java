/*
 * Holds a row count, a column count, a region name and a CFG_MOTION_INFO object, all next to the
 * inherited result code. Each setter only stores its argument. No check ties rows or columns to
 * the info object, and the counts start at 0.
 */
package com.mm.android.easy4ip.devicemanager.model;

import com.company.NetSDK.CFG_MOTION_INFO;

public class MotionDetectHolder extends BaseHolder {

    private int columns;

    private String regionName;

    private CFG_MOTION_INFO motionInfo;

    private int rows;

    public int getColumns() {
        return columns;
    }

    public String getRegionName() {
        return regionName;
    }

    public CFG_MOTION_INFO getMotionInfo() {
        return motionInfo;
    }

    public int getRows() {
        return rows;
    }

    public void setColumns(int columns) {
        this.columns = columns;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }


    public void setMotionInfo(CFG_MOTION_INFO info) {
        this.motionInfo = info;
    }

    public void setRows(int rows) {
        this.rows = rows;
    }
}
