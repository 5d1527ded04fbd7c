/*
 * Carries what is needed to fetch and decrypt one cloud record, on top of the device and channel
 * fields of CameraItem. The constructor fixes the device, region, key and encryption flag; the key
 * and flag cannot change afterwards, while the token, server address, paths and the rest are
 * filled by setters before playback. load replaces the token with the account provider's current
 * one.
 */
package media.camera.model;

import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * A record in cloud storage: where it is stored, the key it is encrypted with, and the account
 * token that may fetch it.
 */
public class CloudRecordItem extends CameraItem {
    private String deviceId;
    private String recordRegionId;
    private final String encryptKey;
    private final boolean encrypted;
    private String token;
    private String userId;
    private String verifier;
    private String crypt;
    private String bucket;
    private String serverIp;
    private String serverPort;
    private String path;
    private String host;
    private String recordId;
    private String recordPath;
    private boolean cloudMode;
    private int recordType;
    private long offsetTime;
    /**
     * Defaults to 30; this class has no setter for it.
     */
    private int timeout = 30;

    public CloudRecordItem(String deviceId, String recordRegionId, String encryptKey, boolean encrypted) {
        this.deviceId = deviceId;
        this.recordRegionId = recordRegionId;
        this.encryptKey = encryptKey;
        this.encrypted = encrypted;
    }

    /**
     * Takes the account's current token again, as after a reconnect.
     */
    public void load() {
        // Overwrites any token given to setToken, so the call order decides which one playback
        // uses.
        token = UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3);
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Writes the same field getDeviceId returns; this class keeps no separate serial.
     */
    public void setDeviceSn(String deviceSn) {
        this.deviceId = deviceSn;
    }

    public String getRecordRegionId() {
        return recordRegionId;
    }

    /**
     * Writes the field getRecordRegionId returns.
     */
    public void setRegion(String region) {
        this.recordRegionId = region;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public String getToken() {
        return token;
    }

    /**
     * A later load replaces this value.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /** The account's numeric id, as AccountProvider.getUserId gives it. */
    public void setUserId(long userId) {
        // Stores the id as decimal text, e.g. 1024 becomes "1024", in the same field the String
        // overload sets.
        this.userId = String.valueOf(userId);
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public void setCrypt(String crypt) {
        this.crypt = crypt;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setHost(String host) {
        this.host = host;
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

    public void setCloudMode(boolean cloudMode) {
        this.cloudMode = cloudMode;
    }

    public int getRecordType() {
        return recordType;
    }

    public long getOffsetTime() {
        return offsetTime;
    }

    /**
     * Seconds the player waits for the record.
     */
    public int getTimeout() {
        return timeout;
    }
}
