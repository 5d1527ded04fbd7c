package com.mm.android.easy4ip.devicemanager.model;

/**
 * One typed value plus the result code inherited from BaseHolder.
 */
public class GenericHolder<T> extends BaseHolder {

    T value;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

}
