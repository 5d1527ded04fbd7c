package com.mm.android.easy4ip.devicemanager.model;

/**
 * Common base: every holder carries a result code, which is 0 until set.
 */
public class BaseHolder {

    int resultCode;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

}
