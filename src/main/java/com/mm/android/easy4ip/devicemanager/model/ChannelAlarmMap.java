/*
 * Carries an Integer-to-Boolean map next to the inherited result code. The setter keeps the given
 * map itself, and the field is null until it is set.
 */
package com.mm.android.easy4ip.devicemanager.model;

import java.util.HashMap;

public class ChannelAlarmMap extends BaseHolder {

    HashMap<Integer, Boolean> channelMap;

    public HashMap<Integer, Boolean> getChannelMap() {
        return channelMap;
    }

    public void setChannelMap(HashMap<Integer, Boolean> channelMap) {
        this.channelMap = channelMap;
    }

}
