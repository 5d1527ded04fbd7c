/*
 * Same shape as ChannelHolder: one AlarmEvent fixed at construction and read back through getTask.
 */
package com.mm.android.playmodule.calendar;

import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;

public class ChannelWrapper {
    private AlarmEvent task;

    public ChannelWrapper(AlarmEvent aAlarmEvent) {
        this.task = aAlarmEvent;
    }

    public AlarmEvent getTask() {
        return this.task;
    }
}
