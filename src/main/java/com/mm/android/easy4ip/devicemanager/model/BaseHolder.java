package com.mm.android.easy4ip.devicemanager.model;

/**
 * Common base: every holder carries an index, which is 0 until set.
 */
public class BaseHolder {

    int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
