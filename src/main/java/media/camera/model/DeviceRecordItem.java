/*
 * Holds the serial, token, time range and encryption settings of one cloud-link stream on top of
 * CameraItem's device and channel fields; getters expose them to the player, and only the serial,
 * channel count, token and start time have setters here.
 */
package media.camera.model;

/**
 * A device's stream through the cloud link: live, or a record from startTime to endTime (epoch
 * seconds) when recordPlay is set.
 */
public class DeviceRecordItem extends CameraItem {
    private String deviceSn;
    private String token;
    private long startTime;
    private long endTime;
    private boolean recordPlay;
    private boolean encrypted;
    private String encryptKey;
    private String recordId;
    private boolean forceRelay;
    private boolean useReportServer;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    /**
     * Fills the public channelNum inherited from CameraItem, which has no setter of its own.
     */
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Epoch seconds, paired with getEndTime when isRecordPlay is true.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isRecordPlay() {
        return recordPlay;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getRecordId() {
        return recordId;
    }

    public boolean isForceRelay() {
        return forceRelay;
    }

    public boolean isUseReportServer() {
        return useReportServer;
    }
}
