/*
 * Two alternative shapes of CFG_VIDEO_IN_OPTIONS data share this one holder, and nothing links
 * them, so a reader must know which fields the producer filled. Arrays are stored as the
 * references passed in.
 */
package com.mm.android.easy4ip.devicemanager.model;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;

/**
 * Holds an options array with its flags, or a single options object, plus name, direction and the
 * options the device returned, untyped.
 */
public class VideoInOptionsHolder extends BaseHolder {

    CFG_VIDEO_IN_OPTIONS[] optionsArray;
    /**
     * Set independently of optionsArray; no setter checks that the two arrays have the same
     * length.
     */
    boolean[] flags;

    String name;
    String direction;
    CFG_VIDEO_IN_OPTIONS options;

    /**
     * Typed as Object, so a reader has to cast it to whatever type the producer stored.
     */
    Object resultOptions;

    public String getName() {
        return name;
    }

    public String getDirection() {
        return direction;
    }

    public Object getResultOptions() {
        return resultOptions;
    }

    public boolean[] getFlags() {
        return flags;
    }

    public CFG_VIDEO_IN_OPTIONS getOptions() {
        return options;
    }

    public CFG_VIDEO_IN_OPTIONS[] getOptionsArray() {
        return optionsArray;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setResultOptions(Object resultOptions) {
        this.resultOptions = resultOptions;
    }

    public void setFlags(boolean[] flags) {
        this.flags = flags;
    }

    public void setOptions(CFG_VIDEO_IN_OPTIONS options) {
        this.options = options;
    }

    public void setOptionsArray(CFG_VIDEO_IN_OPTIONS[] optionsArray) {
        this.optionsArray = optionsArray;
    }
}
