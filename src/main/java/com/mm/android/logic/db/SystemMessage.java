/*
 * Holds one system notice as received from the cloud: a type code, title, text, image reference
 * and time, all kept as given, with no table mapping.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * A system notice from the cloud (GetSystemNty).
 */
public class SystemMessage implements Serializable {

    /**
     * The code is stored as received; nothing here checks or interprets its values.
     */
    private int notifyType;
    private String notifyTitle;
    private String notifyContent;
    private String notifyImage;
    /**
     * Kept as a string, so ordering or comparing times is left to the caller's own parsing.
     */
    private String notifyTime;

    public int getNotifyType() {
        return notifyType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public String getNotifyTitle() {
        return notifyTitle;
    }

    public void setNotifyTitle(String notifyTitle) {
        this.notifyTitle = notifyTitle;
    }

    public String getNotifyContent() {
        return notifyContent;
    }

    public void setNotifyContent(String notifyContent) {
        this.notifyContent = notifyContent;
    }

    public String getNotifyImage() {
        return notifyImage;
    }

    public void setNotifyImage(String notifyImage) {
        this.notifyImage = notifyImage;
    }

    public String getNotifyTime() {
        return notifyTime;
    }

    public void setNotifyTime(String notifyTime) {
        this.notifyTime = notifyTime;
    }

}
