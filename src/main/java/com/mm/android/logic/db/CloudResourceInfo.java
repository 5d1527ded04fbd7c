/*
 * Carries, in memory only, where an alarm's stored picture or video lives and the values that go
 * with it. The class has no ORMLite annotations, so nothing here is written to the database. All
 * fields are strings set and read through plain accessors with no checks, so any of them may be
 * null. Being Serializable, an instance can be handed whole between components.
 */
package com.mm.android.logic.db;

import java.io.Serializable;

/**
 * One stored picture or video of an alarm in cloud storage, and what is needed to fetch and
 * decrypt it.
 */
public class CloudResourceInfo implements Serializable {

    /**
     * Host, bucket, path and region are separate strings. This class neither joins nor checks
     * them; that is left to the code that uses them.
     */
    private String host;
    private String bucket;
    private String path;
    private String region;
    private String verifier;
    private String crypt;
    /**
     * Held beside recordId and deviceSn with no link enforced between them.
     */
    private String alarmID;
    private String alarmType;
    private String recordId;
    private String recordPath;
    private String deviceSn;
    /**
     * Kept as text in whatever format the caller supplies; nothing here parses or compares the two
     * times.
     */
    private String beginTime;
    private String endTime;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getVerifier() {
        return verifier;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public String getCrypt() {
        return crypt;
    }

    public void setCrypt(String crypt) {
        this.crypt = crypt;
    }

    public String getAlarmID() {
        return alarmID;
    }

    public void setAlarmID(String alarmID) {
        this.alarmID = alarmID;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getRecordPath() {
        return recordPath;
    }

    public void setRecordPath(String recordPath) {
        this.recordPath = recordPath;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
