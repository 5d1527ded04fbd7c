package com.mm.android.mobilecommon.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The guard schedule of an accessory: the time slices of each day it is armed.
 */
public class ApGuardPlanInfo implements Serializable {
    private List<TimeSlice> rules;

    public List<TimeSlice> getRules() {
        return rules;
    }

    public void setRules(List<TimeSlice> rules) {
        this.rules = rules;
    }
}
