package com.mm.android.mobilecommon.entity.message;

import java.io.Serializable;
import java.util.List;

/**
 * Push settings of a channel: on (status 1) or off, and the time spans alarms are pushed in
 * ("HH:mm-HH:mm").
 */
public class UniPushConfigInfo implements Serializable {
    private int status;
    private List<String> receiveTime;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<String> getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(List<String> receiveTime) {
        this.receiveTime = receiveTime;
    }
}
