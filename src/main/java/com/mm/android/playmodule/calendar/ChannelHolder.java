/*
 * Holds one AlarmEvent given at construction and hands it back unchanged; there is no setter.
 */
package com.mm.android.playmodule.calendar;

import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;

public class ChannelHolder {
    private AlarmEvent task;

    public ChannelHolder(AlarmEvent aAlarmEvent) {
        this.task = aAlarmEvent;
    }

    public AlarmEvent getTask() {
        return this.task;
    }
}
