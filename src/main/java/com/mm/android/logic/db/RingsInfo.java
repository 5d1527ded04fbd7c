/*
 * Carries one ring tone entry (its index, its name and whether it is checked) as a plain
 * serializable bean with no table mapping.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * One ring tone a device offers; checked marks the one in use.
 */
public class RingsInfo implements Serializable {

    private int index;
    private String ringsName;
    /**
     * Nothing here keeps a single entry checked; whatever fills a list of these has to enforce
     * that.
     */
    private boolean checked;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getRingsName() {
        return ringsName;
    }

    public void setRingsName(String ringsName) {
        this.ringsName = ringsName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
