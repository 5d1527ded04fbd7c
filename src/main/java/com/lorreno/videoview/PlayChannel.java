/*
 * Describes one live stream to play: a ChannelInfo plus a channel number, stream type and play
 * mode. The routing getters and setters pass through to the ChannelInfo; while it is null they
 * return defaults and ignore writes. When a command finishes, onCommandDone starts playback on the
 * cell window's LCSDK_PlayWindow and picks p2p or RTSP by stream level. equals and matches treat
 * two channels as the same stream when channel id, channel number and play mode agree.
 */
package com.lorreno.videoview;

import android.util.Log;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.lcsdk.LCSDK_StatusCode;
import com.lorreno.videoview.commands.SecureSource;
import com.lorreno.videoview.commands.SourceInfo;

/**
 * sourceinfo,实况的播放对象
 */
public class PlayChannel extends BundleStore implements SourceInfo, SecureSource {

    /**
     * Setters below write through to this object, so any other holder of the same ChannelInfo sees
     * the change.
     */
    private ChannelInfo channel;

    private int channelNo;
    private int streamType;
    private int playMode;

    public PlayChannel(ChannelInfo channel, int channelNo, int streamType, int playMode) {
        this.channel = channel;
        this.channelNo = channelNo;
        this.streamType = streamType;
        this.playMode = playMode;
    }

    @Override
    public void setToken(String url) {
        if (channel == null) {
            return;
        }
        channel.setUrl(url);
    }

    @Override
    public int getMediaType() {
        return this.playMode;
    }

    @Override
    public boolean isSecure() {
        if (channel == null) {
            return false;
        }
        return channel.isFromCloud();
    }

    @Override
    public void setSecure(boolean fromCloud) {

    }



    @Override
    public boolean matches(Matchable matchable) {
        // Delegates to equals, so only another PlayChannel can match.
        return this.equals(matchable);
    }

    @Override
    public int getChannelIndex() {
        return this.getChannelNo();
    }

    @Override
    public String getDeviceId() {
        // The channel id also serves as the device id, which onCommandDone passes to
        // Md5Util.isSameOrEmpty.
        return getChannelId();
    }

    @Override
    public String getToken() {
        if (channel == null) {
            return "";
        }
        return channel.getUrl();
    }

    @Override
    public void onCommandDone(CellWindow2 cellWindow) {
        // Without a play window there is nothing to start, so the command ends after logging.
        if (AttributeUtils.isNull(cellWindow.getPlayWindow())) {
            Logger2.log("LCChannel", "play cellWindow.getPlayWindow() == null");
            return;
        }
        // A level below 2 picks p2p. The default of 2, also used when the channel is null, picks
        // RTSP. Stream type 0 maps to the main stream and any other value to sub stream 1.
        if (getStreamLevel() < 2) {
            Log.i("info", "p2p=" + getDeviceCode() + "-" + getDeviceUuid());

            ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).isUseReportSvr(false);
            // 方案一：p2p播放
            ((LCSDK_PlayWindow) cellWindow.getPlayWindow())
                    .playDHRTStream(this.getChannelId(), this.getChannelNo(),
                            this.getStreamType() == 0 ? LCSDK_StatusCode.STREAMMODE.STREAM_MAIN
                                    : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1, this.getDeviceCode(),
                            this.getDeviceUuid());
        } else {
            Log.i("info", "RTSP=" + getDeviceCode() + "-" + getDeviceUuid());

            // 方案二：RTSP播放
            String cryCode;

            // cryCode is the raw token when Md5Util.isSameOrEmpty returns true for the token and
            // device id; otherwise it is the result of Md5Util.md5Lower on the token.
            if (Md5Util.isSameOrEmpty(this.getToken(), this.getDeviceId())) {
                cryCode = this.getToken();
            } else {
                cryCode = Md5Util.md5Lower(this.getToken());
            }

            // Relay overrides the choice above: the report server is turned off and cryCode
            // becomes Md5Util.buildSignature of the token.
            if (this.isUseRelay()) {
                ((LCSDK_PlayWindow) cellWindow.getPlayWindow()).isUseReportSvr(false);
                cryCode = Md5Util.buildSignature(this.getToken());
            }

            ((LCSDK_PlayWindow) cellWindow.getPlayWindow())
                    .playRTStream(this.getChannelId(), this.getChannelNo(), this.getDeviceCode()
                            , this.getDeviceUuid(), this.getStreamType() == 0 ?
                                    LCSDK_StatusCode.STREAMMODE.STREAM_MAIN
                                    : LCSDK_StatusCode.STREAMMODE.STREAM_SUB1,
                            this.isSecure() ? 1 : 0, cryCode, 0, false, 0, false, false, false,
                            null, null);
        }
    }

    public String getChannelId() {
        return this.channel == null ? "" : channel.getChannelId();
    }


    /*
     * 获取流等级
     */
    public int getStreamLevel() {
        // Returns 2 when no channel is set, matching ChannelInfo's own default, so onCommandDone
        // then takes the RTSP branch.
        return this.channel == null ? 2 : channel.getStreamLevel();
    }

    public String getDeviceUuid() {
        return this.channel == null ? "" : channel.getDeviceUuid();
    }

    public String getDeviceCode() {
        return this.channel == null ? "" : channel.getDeviceCode();
    }

    public int getStreamType() {
        return streamType;
    }

    public int getChannelNo() {
        return this.channelNo;
    }

    public ChannelInfo getChannel() {
        return channel;
    }

    public void setChannel(ChannelInfo channel) {
        this.channel = channel;
    }


    /*
     * 是否转发*/
    public boolean isUseRelay() {
        return this.channel == null ? false : channel.isRelay();
    }

    public void setRelay(boolean relay) {
        if (channel == null) {
            return;
        }
        channel.setRelay(relay);
    }

    /*设置流等级
     *
     */
    public void setStreamLevel(int streamLevel) {
        if (channel == null) {
            return;
        }
        channel.setStreamLevel(streamLevel);
    }

    public void setDeviceUuid(String deviceUuid) {
        if (channel == null) {
            return;
        }
        channel.setDeviceUuid(deviceUuid);
    }

    public void setDeviceCode(String deviceCode) {
        if (channel == null) {
            return;
        }
        channel.setDeviceCode(deviceCode);
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    @Override
    public boolean equals(Object o) {

        if (o == this) {
            return true;
        }
        //非空性：对于任意非空引用x，x.equals(null)应该返回false。

        if (o == null) {
            return false;
        }
        //1.类型一致
        if (!(o instanceof PlayChannel)) {
            return false;
        }

        PlayChannel other = (PlayChannel) o;
        // streamType and the token are ignored, so a main and a sub stream of the same channel
        // compare equal. A null channel reads as an empty id, so two channel-less instances with
        // equal number and mode also compare equal.
        if (!(this.getChannelId().equals(other.getChannelId())) ||
                this.getChannelNo() != other.getChannelNo() ||
                this.getMediaType() != other.getMediaType()) {
            return false;
        }
        return true;
    }
}
