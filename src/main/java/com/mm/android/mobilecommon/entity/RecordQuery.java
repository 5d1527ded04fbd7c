/*
 * Collects the parameters of one record search in a serializable bean that callers fill through
 * setters. Every field is stored as given with no checks, except channelId, whose setter turns an
 * int into text. Numeric fields read 0 and text fields null until set.
 */
package com.mm.android.mobilecommon.entity;

import java.io.Serializable;

/**
 * What records to look for: device and channel, time span, event type (a
 * RecordInfo.RecordEventType description), paging, and for device queries the login handle and
 * stream.
 */
public class RecordQuery implements Serializable {
    private String deviceSnCode;
    /**
     * Channel as an int, separate from the text channelId; the two are set independently.
     */
    private int channelIndex;
    private String channelId;
    private long startTime;
    private long endTime;
    private String eventType;
    private String eventTypeName;
    /**
     * Paging values are stored as given; none is checked against the others, and all read 0 until
     * set.
     */
    private int limit;
    private int pageSize;
    private int queryCount;
    private long nextRecordId;
    private int devPlatform;
    /**
     * Handle of a device login, 0 until set; the bean only carries it.
     */
    private long loginHandle;
    private int streamType;
    private String region;
    private long recordId;
    private String token;

    public String getDeviceSnCode() {
        return deviceSnCode;
    }

    public void setDeviceSnCode(String deviceSnCode) {
        this.deviceSnCode = deviceSnCode;
    }

    public int getChannelIndex() {
        return channelIndex;
    }

    public void setChannelIndex(int channelIndex) {
        this.channelIndex = channelIndex;
    }

    /**
     * The channel as the cloud names it; null when the query is not for one channel.
     */
    public String getChannelId() {
        return channelId;
    }

    /**
     * Stores the decimal text of the int, so setChannelId(3) makes getChannelId() return "3"; no
     * setter takes a string, and once set it cannot be put back to null.
     */
    public void setChannelId(int channelId) {
        this.channelId = String.valueOf(channelId);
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

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventTypeName() {
        return eventTypeName;
    }

    public void setEventTypeName(String eventTypeName) {
        this.eventTypeName = eventTypeName;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getQueryCount() {
        return queryCount;
    }

    public void setQueryCount(int queryCount) {
        this.queryCount = queryCount;
    }

    public long getNextRecordId() {
        return nextRecordId;
    }

    public void setNextRecordId(long nextRecordId) {
        this.nextRecordId = nextRecordId;
    }

    public int getDevPlatform() {
        return devPlatform;
    }

    public void setDevPlatform(int devPlatform) {
        this.devPlatform = devPlatform;
    }

    public long getLoginHandle() {
        return loginHandle;
    }

    public void setLoginHandle(long loginHandle) {
        this.loginHandle = loginHandle;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
