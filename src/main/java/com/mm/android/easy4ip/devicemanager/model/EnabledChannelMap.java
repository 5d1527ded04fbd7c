/*
 * Wraps an Integer-to-Boolean map with the inherited result code. The getter returns the stored
 * map itself, so edits a caller makes to it also change the holder.
 */
package com.mm.android.easy4ip.devicemanager.model;

import java.util.HashMap;

public class EnabledChannelMap extends BaseHolder {

    private HashMap<Integer, Boolean> enabledMap;

    public HashMap<Integer, Boolean> getEnabledMap() {
        return enabledMap;
    }

    public void setEnabledMap(HashMap<Integer, Boolean> enabledMap) {
        this.enabledMap = enabledMap;
    }

}
