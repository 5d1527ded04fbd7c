/*
 * Describes one recording as a DataInfo, so it also carries a uuid and optional extra text
 * attributes. The kind of event is kept twice, as a RecordEventType constant and as free text, and
 * the two are set separately. RecordEventType maps each constant to the text a query sends, which
 * is what RecordQuery's eventType holds. Every other field is a plain value with a getter and
 * setter and no checks.
 */
package com.mm.android.mobilecommon.entity;

/**
 * A recording: on the device's card or in the cloud, its span, kind of event and where to fetch
 * it.
 */
public class RecordInfo extends DataInfo {

    public enum RecordType {
        DeviceLocal, PublicCloud, PrivateCloud
    }

    /**
     * Kinds of recordings. The description is the name the query uses: the device's file type,
     * or the cloud's business code.
     */
    public enum RecordEventType {
        /**
         * Three constants share the description "all", so a description does not map back to a
         * single constant; look constants up by name with valueOf instead.
         */
        All("all"),
        DeviceAll("all"),
        SaasDeviceAll("all"),
        DeviceNormal("normal"),
        DeviceDetect("videomotion"),
        DeviceEvent("event"),
        DeviceHuman("human"),
        DeviceHeaderDetect("headerdetect"),
        /**
         * Cloud descriptions are digit strings kept as text, so "1" and "1000" are distinct codes
         * compared with equals.
         */
        CloudManual("1"),
        CloudVideoMsg("2"),
        CloudAlarmMsg("1000"),
        CloudHeaderDetect("1001"),
        CloudTimeRecord("2000");

        private final String description;

        RecordEventType(String description) {
            this.description = description;
        }

        public String getDescription() {
            return description;
        }
    }

    /**
     * Numeric id of the record, separate from the uuid inherited from DataInfo.
     */
    private long id;
    private String deviceSnCode;
    /**
     * Channel and stream are text here, while RecordQuery keeps channelIndex and streamType as
     * ints, so copying between the two needs a conversion.
     */
    private String channelIndex;
    private String streamType;
    /**
     * Both enum fields start null, so code switching on type or eventType must handle a record
     * where they were never set.
     */
    private RecordType type;
    private RecordEventType eventType;
    /**
     * Free-text event kind kept beside eventType; setting one never updates the other.
     */
    private String recordEventType;
    private long startTime;
    private long endTime;
    private String cloudUrl;
    /**
     * Address of a thumbnail picture, stored as given.
     */
    private String backgroudThumbUrl;
    private String region;
    private String recordPath;
    private int encryptMode;
    private long size;
    private String fileName;
    private int devPlatform;
    /**
     * Login name and password carried with the record; the class only stores and returns them.
     */
    private String username;
    private String password;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public String getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(String channelIndex) {
        this.channelIndex = channelIndex;
    }

    public String getStreamType() {
        return streamType;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public RecordType getType() {
        return type;
    }

    public void setType(RecordType type) {
        this.type = type;
    }

    public RecordEventType getEventType() {
        return eventType;
    }

    public void setEventType(RecordEventType eventType) {
        this.eventType = eventType;
    }

    public String getRecordEventType() {
        return recordEventType;
    }

    public void setRecordEventType(String recordEventType) {
        this.recordEventType = recordEventType;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getCloudUrl() {
        return cloudUrl;
    }

    public void setCloudUrl(String cloudUrl) {
        this.cloudUrl = cloudUrl;
    }

    public String getBackgroudThumbUrl() {
        return backgroudThumbUrl;
    }

    public void setBackgroudThumbUrl(String backgroudThumbUrl) {
        this.backgroudThumbUrl = backgroudThumbUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public int getEncryptMode() {
        return encryptMode;
    }

    public void setEncryptMode(int encryptMode) {
        this.encryptMode = encryptMode;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
