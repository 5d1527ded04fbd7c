/*
 * Serializable state of one recording download, changed in place as it runs. The setters hold what
 * to fetch, the keys to read it, where it is saved, and the byte counts. The status field starts
 * at 2, so a new task counts as waiting. equals and hashCode use only recordId, deviceId and
 * sourcePath, so two tasks for the same recording compare equal whatever their progress or status.
 * That lets a collection spot a repeated request. The future field is transient, so a serialized
 * and restored task comes back with a null watchdog.
 */
package com.mm.android.mobilecommon.entity.alarm;

import java.io.Serializable;
import java.util.concurrent.ScheduledFuture;

/**
 * The download of one recording (a cloud record or an alarm's video): what to fetch and with
 * which keys, where to save it, and how far it has come. status is 0 running, 1 done, 2 waiting,
 * 3 failed or stopped; errorCode tells why (11 = wrong video password).
 */
public class AlarmEvent implements Serializable {
    /**
     * Not part of equals, so two tasks with different ids that fetch the same recording still
     * count as one.
     */
    private long id;
    private long recordId;
    private String deviceId;
    private String channelId;
    private String name;
    private long time;
    private String coverUrl;
    private String coverKey;
    private String sourcePath;
    public String filePath;
    private String password;
    private int encryptType;
    private String group;
    private String secretKey;
    private String sessionToken;
    private String downloadKey;
    /**
     * startPosition, totalSize and downloadedSize are independent fields; nothing here keeps them
     * consistent or derives progress from them, so whoever updates one must update the others.
     */
    private long startPosition;
    private long totalSize;
    private long downloadedSize;
    private float progress;
    /**
     * Field default of 2 makes a freshly built task waiting until setStatus changes it.
     */
    private int status = 2;
    private int fileState;
    /**
     * Only meaningful alongside status 3; stays 0 until set.
     */
    private int errorCode;
    /**
     * The progress watchdog of a running download; not stored.
     */
    public transient ScheduledFuture<?> future;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRecordId() {
        return recordId;
    }

    public void setRecordId(long recordId) {
        this.recordId = recordId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCoverKey() {
        return coverKey;
    }

    public void setCoverKey(String coverKey) {
        this.coverKey = coverKey;
    }

    public String getSourcePath() {
        return sourcePath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    public void setDownloadKey(String downloadKey) {
        this.downloadKey = downloadKey;
    }

    public long getStartPosition() {
        return startPosition;
    }

    public void setStartPosition(long startPosition) {
        this.startPosition = startPosition;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    /**
     * Share done, 0 to 1.
     */
    public float getProgress() {
        // Returned as stored; nothing clamps it to 0..1, so a caller that sets 1.5 reads 1.5 back.
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getFileState() {
        return fileState;
    }

    public void setFileState(int fileState) {
        this.fileState = fileState;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    /**
     * Tasks are the same when they fetch the same recording of the same device.
     */
    @Override
    public boolean equals(Object o) {
        // Same reference is equal at once, skipping the field checks.
        if (this == o) return true;
        // instanceof rejects null and other types, and also lets a subclass instance compare equal
        // to an AlarmEvent.
        if (!(o instanceof AlarmEvent)) return false;
        AlarmEvent other = (AlarmEvent) o;
        // Objects.equals treats two null deviceIds or two null sourcePaths as equal. id, status
        // and progress are ignored, so a done task and a waiting task for recordId 5 with the same
        // device and path are equal.
        return recordId == other.recordId && java.util.Objects.equals(deviceId, other.deviceId)
                && java.util.Objects.equals(sourcePath, other.sourcePath);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields equals compares, so equal tasks share a hash. Changing
        // recordId, deviceId or sourcePath while the task sits in a HashSet or is a HashMap key
        // leaves it under its old hash, where lookups won't find it.
        return java.util.Objects.hash(recordId, deviceId, sourcePath);
    }
}
