/*
 * Serializable bean for a channel's motion-detection settings, read and written whole through
 * plain getters and setters with no checks, so a caller can hold values that don't fit together.
 */
package com.mm.android.mobilecommon.entity.things;

import java.io.Serializable;
import java.util.List;

/**
 * Motion detection of a channel: sensitivity stall, grid size (rows, columns), sensitivity,
 * threshold and the selected region (one bit string per row).
 */
public class MotionRegionInfo implements Serializable {
    /**
     * stall and sensitive both describe sensitivity, but nothing here links them, so setting one
     * leaves the other unchanged.
     */
    private int stall;
    private int row;
    private int column;
    private int sensitive;
    private int threshold;
    /**
     * One string per grid row, so a well-formed region has row entries, each column characters
     * long. For example, a 2 by 3 grid gives two strings such as "101" and "000". Nothing here
     * checks these sizes or that the list is non-null.
     */
    private List<String> region;

    public int getStall() {
        return stall;
    }

    public void setStall(int stall) {
        this.stall = stall;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public int getSensitive() {
        return sensitive;
    }

    public void setSensitive(int sensitive) {
        this.sensitive = sensitive;
    }

    public int getThreshold() {
        return threshold;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public List<String> getRegion() {
        return region;
    }

    public void setRegion(List<String> region) {
        this.region = region;
    }
}
