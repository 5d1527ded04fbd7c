/*
 * Holds per-channel time plans for one device, identified by deviceId and a type string. Each
 * PlanInfo pairs a channel number with its list of TimeSlice rules.
 */
package com.mm.android.mobilecommon.entity;

import java.util.ArrayList;
import java.util.List;

public class HumanPlanInfo extends DataInfo {
    private String deviceId;
    private String type;
    /**
     * Package-visible and starts as an empty list, so getmPlanInfo returns an empty list, not
     * null, until a setter replaces it.
     */
    List<PlanInfo> mPlanInfo = new ArrayList<>();

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<PlanInfo> getmPlanInfo() {
        return mPlanInfo;
    }

    public void setmPlanInfo(List<PlanInfo> mPlanInfo) {
        this.mPlanInfo = mPlanInfo;
    }

    public static class PlanInfo extends DataInfo {
        int channelId;
        /**
         * Null until setRules is called.
         */
        List<TimeSlice> rules;

        public int getChannelId() {
            return channelId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public List<TimeSlice> getRules() {
            return rules;
        }

        public void setRules(List<TimeSlice> rules) {
            this.rules = rules;
        }
    }

}
