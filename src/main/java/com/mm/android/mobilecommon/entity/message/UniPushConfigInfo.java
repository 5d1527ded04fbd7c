package com.mm.android.mobilecommon.entity.message;

import com.mm.android.mobilecommon.entity.TimeSlice;

import java.io.Serializable;
import java.util.List;

/**
 * Push settings of a channel: on (status 1) or off, and the time spans alarms are pushed in.
 */
public class UniPushConfigInfo implements Serializable {
    private int status;
    private List<TimeSlice> receiveTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<TimeSlice> getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(List<TimeSlice> receiveTime) {
        this.receiveTime = receiveTime;
    }
}
