/*
 * Holds one channel's identity, play token, cloud flag and stream routing data (level, relay,
 * device uuid and code), and matches other channels by channel id alone. PlayChannel wraps it and
 * reads these values when it starts playback.
 */
package com.lorreno.videoview;

public class ChannelInfo extends BundleStore {

    //基本信息
    private String channelId;
    private boolean fromCloud;
    private String url;

    //流量信息
    // 流等级
    private int streamLevel = 2;
    // 是否转发
    private boolean relay = false;
    // 设备UUID
    private String deviceUuid;
    // 设备Code
    private String deviceCode;

    public ChannelInfo(String channelId, boolean fromCloud, String playToken) {
        this.channelId = channelId;
        this.fromCloud = fromCloud;
        // The play token is stored as the url, and PlayChannel.getToken reads it back from there.
        this.url = playToken;

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isFromCloud() {
        return fromCloud;
    }

    @Override
    public boolean matches(Matchable matchable) {
        if (matchable == this) {
            return true;
        }
        if (matchable == null) {
            return false;
        }
        if (matchable instanceof ChannelInfo) {
            ChannelInfo other = (ChannelInfo) matchable;
            // Only the id is compared, so two instances with different tokens, stream levels or
            // relay flags still match.
            return other.getChannelId().equals(this.channelId);
        } else {
            return false;
        }
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Starts at 2, which sends PlayChannel down its RTSP branch; only values below 2 make it
     * choose p2p.
     */
    public int getStreamLevel() {
        return streamLevel;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public boolean isRelay() {
        return relay;
    }

    public void setRelay(boolean relay) {
        this.relay = relay;
    }

    public void setStreamLevel(int streamLevel) {
        this.streamLevel = streamLevel;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
