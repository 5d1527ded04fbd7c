package com.mm.android.playmodule.calendar;

import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;

/**
 * Same as ChannelHolder: one AlarmEvent reference that has no setter, so it never changes after
 * construction.
 */
public class ChannelWrapper {
    private AlarmEvent channel;

    public ChannelWrapper(AlarmEvent aAlarmEvent) {
        this.channel = aAlarmEvent;
    }

    public AlarmEvent getChannel() {
        return this.channel;
    }
}
