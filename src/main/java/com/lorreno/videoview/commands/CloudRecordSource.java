/*
 * Describes one cloud recording to play. PlayCommand calls onCommandDone, which hands the stored
 * values to the SDK play window's cloud record call. Values arrive through the setters or the
 * device and channel constructor. The SecureSource part holds the secure flag and token that
 * PlayCommand checks before playing, and as a SourceInfo the class reports its channel as the
 * channel index. Matching goes through equals, which compares only the begin time.
 */
package com.lorreno.videoview.commands;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.BundleStore;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Matchable;

public class CloudRecordSource extends BundleStore implements SecureSource, SourceInfo {
    private int channel;
    private String deviceId;
    private long beginTime;
    private String storagePath;
    /**
     * Stored and returned only; the play call does not receive it.
     */
    private long endTime;
    private String fileName;
    private String thumbnail;
    private int mediaType;
    private int streamIndex;
    private int quality;
    private boolean secure;
    private String token;
    /**
     * Stored and returned only; onCommandDone does not pass it to the play window.
     */
    private long playbackOffset;
    private int speed;

    /**
     * Leaves every field at its default: null strings, zero numbers and secure false.
     */
    public CloudRecordSource() {
    }

    public CloudRecordSource(String deviceId, int channel) {
        this.deviceId = deviceId;
        this.channel = channel;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public boolean isSecure() {
        return this.secure;
    }

    @Override
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    @Override
    public int getMediaType() {
        return this.mediaType;
    }

    /**
     * Delegates to equals, so a source of another class never matches, while two cloud records
     * with the same begin time do.
     */
    @Override
    public boolean matches(Matchable matchable) {
        return equals(matchable);
    }

    @Override
    public int getChannelIndex() {
        return getChannel();
    }

    /**
     * Only logs when the cell window has no play window. The secure flag is sent as 1 or 0, the
     * end time and media type are not passed, and the final three arguments are fixed at 1 and two
     * empty strings.
     */
    @Override
    public void onCommandDone(CellWindow2 cw) {
        if (AttributeUtils.isNull(cw.getPlayWindow())) {
            Logger2.log("CloudRecordCamera", "play cellWindow.getPlayWindow() == null");
        } else {
            ((LCSDK_PlayWindow) cw.getPlayWindow()).playCloudRecordStream(getDeviceId(), getChannel(), getBeginTime(), getFileName(), getThumbnail(), getStoragePath(), getStreamIndex(), getSpeed(), isSecure() ? 1 : 0, getToken(), getQuality(), 1, "", "");
        }
    }

    @Override
    public String getDeviceId() {
        return this.deviceId;
    }

    /**
     * Any CloudRecordSource with an equal begin time counts as equal, whatever its device, channel
     * or file; for example, two records beginning at 1000 on different devices are equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean z = true;
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof CloudRecordSource)) {
            return false;
        }

        CloudRecordSource source = (CloudRecordSource) obj;
        if (getBeginTime() != source.getBeginTime()) {
            z = false;
        }
        return z;
    }

    public int getChannel() {
        return this.channel;
    }

    public int getStreamIndex() {
        return this.streamIndex;
    }

    public long getBeginTime() {
        return this.beginTime;
    }

    public String getStoragePath() {
        return this.storagePath;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getThumbnail() {
        return this.thumbnail;
    }

    public int getSpeed() {
        return this.speed;
    }

    @Override
    public String getToken() {
        return this.token;
    }

    public int getQuality() {
        return this.quality;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }

    public void setPlaybackOffset(long playbackOffset) {
        this.playbackOffset = playbackOffset;
    }

    public long getPlaybackOffset() {
        return this.playbackOffset;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }
}
