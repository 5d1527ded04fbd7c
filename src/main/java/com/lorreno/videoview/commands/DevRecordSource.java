/*
 * Describes one device recording to play. When PlayCommand calls onCommandDone, the source starts
 * playback on the SDK play window by one of three calls. Protocol version 2 or above, the default,
 * uses a signature derived from the token: it picks the session-token call when a session token is
 * set and the report-url call otherwise. Lower versions use the direct device stream call. Two
 * sources are equal, and so match, when device id and channel agree.
 */
package com.lorreno.videoview.commands;

import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.BundleStore;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.Md5Util;

public class DevRecordSource extends BundleStore implements SecureSource,SourceInfo {
    private int channel;
    private int streamIndex;
    private String sessionToken;
    private String deviceId;
    private long playDuration;
    private long beginTime;
    private long startTime;
    private long endTime;
    private String tag;
    /**
     * Public, so it can be set without setReportUrl. Below protocol 2 it is parsed as an integer
     * that picks the stream.
     */
    public String reportUrl;
    private String password;
    private int mediaType;
    private boolean secure;
    private String token;
    /**
     * Defaults to 2, which selects the signed play calls in onCommandDone; only values below 2
     * take the direct device stream path.
     */
    private int protocolVersion = 2;
    private String secretKey;
    /**
     * When true, onCommandDone turns off the window's report server and signs with buildSignature
     * instead.
     */
    private boolean reportUsed = false;

    public int getStreamIndex() {
        return streamIndex;
    }

    public int getProtocolVersion() {
        return protocolVersion;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public String getReportUrl() {
        return reportUrl;
    }

    public String getPassword() {
        return password;
    }

    public boolean isReportUsed() {
        return reportUsed;
    }

    public DevRecordSource() {

    }

    /**
     * codeKey becomes the token. End time, password, report url, secret key and media type stay
     * unset until their setters run.
     */
    public DevRecordSource(String deviceId, int channel, String sessionToken, long beginTime, long playDuration, boolean isSecure, String codeKey, int streamIndex) {
        this.deviceId = deviceId;
        this.channel = channel;
        this.sessionToken = sessionToken;
        this.beginTime = beginTime;
        this.playDuration = playDuration;
        this.secure = isSecure;
        this.token = codeKey;
        this.streamIndex = streamIndex;
    }

    @Override
    public void setToken(String codeKey) {
        this.token = codeKey;
    }

    @Override
    public boolean isSecure() {
        return secure;
    }

    @Override
    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public void setProtocolVersion(int protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }


    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setReportUrl(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public int getMediaType() {
        return mediaType;
    }

    @Override
    public boolean matches(Matchable mPlaySource) {
        return this.equals(mPlaySource);
    }

    @Override
    public int getChannelIndex() {
        return getChannel();
    }

    /**
     * Only logs and returns when the cell window has no play window.
     */
    @Override
    public void onCommandDone(CellWindow2 cw) {
        if (AttributeUtils.isNull(cw.getPlayWindow())) {
            Logger2.log("DevRecordCamera", "play cellWindow.getPlayWindow() == null");
            return;
        }
        // Version 2 and above sign the token. Below 2, the report url is parsed with
        // Integer.parseInt: 0 picks the main stream, any other number sub stream 1, and a
        // non-numeric string throws NumberFormatException. On that path begin time and duration
        // are divided by 1000 in integer arithmetic, e.g. 90500 becomes 90.
        if (getProtocolVersion() >= 2) {
            // Starts empty, then takes the token itself when Md5Util.isSameOrEmpty(token,
            // deviceId) holds, otherwise Md5Util.md5Lower(token).
            String sign = "";
            if (Md5Util.isSameOrEmpty(this.getToken(), this.getDeviceId())) {
                sign = this.getToken();
            } else {
                sign = Md5Util.md5Lower(this.getToken());
            }
            // On this path isUseReportSvr(false) is called only when reportUsed is set, so
            // otherwise the window's report server setting is left as it was.
            if (isReportUsed()) {
                ((LCSDK_PlayWindow) cw.getPlayWindow()).isUseReportSvr(false);
                sign = Md5Util.buildSignature(this.getToken());
            }
            // TextUtils.isEmpty treats null and "" alike, so either takes the report-url call with
            // begin time and duration. A set session token takes the Ex call, which gets the
            // stream index but neither time.
            if (TextUtils.isEmpty(getSessionToken())) {
                ((LCSDK_PlayWindow) cw.getPlayWindow()).playDevRecordStream(getDeviceId(), getChannel(),
                        getReportUrl(), getPassword(),
                        getSecretKey(), getBeginTime(), getPlayDuration(), isSecure() ? 1 : 0,
                        sign, 0, 0, false, false, false, 1, null, "");
            } else {
                ((LCSDK_PlayWindow) cw.getPlayWindow()).playDevRecordStreamEx(getDeviceId(), getChannel(),
                        getSessionToken(),
                        getPassword(), getSecretKey(),
                        isSecure() ? 1 : 0, sign, getStreamIndex(), 0, false, 0L, false, false, 1, null, "");
            }
        } else {
            // Older devices are played through the direct device stream
            ((LCSDK_PlayWindow) cw.getPlayWindow()).isUseReportSvr(false);
            ((LCSDK_PlayWindow) cw.getPlayWindow()).playDHDevRecordStream(getDeviceId(), getChannel(), Integer.parseInt(getReportUrl()) == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1, getBeginTime() / 1000, getPlayDuration() / 1000, 0, getPassword(), getSecretKey());
        }
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Equal when device id and channel match, while stream, times and tokens are ignored; for
     * example, two recordings from one device and channel with different begin times count as
     * equal. This source's device id must be non-null, or the comparison throws
     * NullPointerException.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (!(obj instanceof DevRecordSource)) {
            return false;
        }
        DevRecordSource devRecord = (DevRecordSource) obj;
        if (!getDeviceId().equals(devRecord.getDeviceId())) {
            return false;
        }
        if (getChannel() != devRecord.getChannel()) {
            return false;
        }
        return true;
    }

    public int getChannel() {
        return channel;
    }

    public long getPlayDuration() {
        return playDuration;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * Read by onCommandDone to switch the signing and the report server use.
     */
    public void setReportUsed(boolean reportUsed) {
        this.reportUsed = reportUsed;
    }

    /**
     * Stores the duration given to the report-url call; the session-token call does not receive
     * it.
     */
    public void setPlayDuration(long timeLeast) {
        this.playDuration = timeLeast;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setStreamIndex(int streamIndex) {
        this.streamIndex = streamIndex;
    }
}
