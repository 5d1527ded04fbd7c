/*
 * Holds an Android SparseArray of Boolean flags plus a separate count, next to the inherited
 * result code. setCount is independent of the array, so count need not equal the array's size.
 */
package com.mm.android.easy4ip.devicemanager.model;

import android.util.SparseArray;

public class SparseFlagHolder extends BaseHolder {

    SparseArray<Boolean> stateArray;
    int count;

    public SparseArray<Boolean> getStateArray() {
        return stateArray;
    }

    public int getCount() {
        return count;
    }

    public void setStateArray(SparseArray<Boolean> array) {
        this.stateArray = array;
    }

    public void setCount(int count) {
        this.count = count;
    }

}
