package com.mm.android.mobilecommon.entity.message;

/**
 * A notice pushed to this user: title, text, the page it links to, and the device and
 * channel it is about with its kind (type).
 */
public class UniUserPushMessageInfo extends UniMessageInfo {
    private String title;
    private String content;
    private String url;
    private String deviceId;
    private String channelId;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
