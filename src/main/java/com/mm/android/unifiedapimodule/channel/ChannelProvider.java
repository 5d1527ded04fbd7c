package com.mm.android.unifiedapimodule.channel;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.ChannelInfo;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;

/**
 * Every method returns void, so a result can only come back through the Handler argument. Some
 * methods take a channel id and others a device serial; both are plain Strings, so mixing them up
 * still compiles.
 */
public interface ChannelProvider<T extends UniChannelInfo> extends Presenter {
    void controlPtz(String chnId, PtzReqParams ptzReqParams, Handler handler);
    /**
     * The schedule travels as a long bit mask, so at most 64 positions fit.
     */
    void setChannelSchedule(String devSn, int handleCode, long scheduleBitMask, Handler handler);
    void setChannelMode(String devSn, int chnModeId, Handler handler);
    void renameChannel(String devSn, String name, Handler handler);
    void setChannelAlias(String chnId, String channelName, Handler handler);
    void enableChannel(String chnId, Handler handler);
    void disableChannel(String chnId, Handler handler);
    void setChannelPassword(String devSn, String password, Handler handler);
    void setChannelSize(String deviceId, int chnNum, int width, Handler handler);
    void refreshChannel(String devSn, Handler handler);
    void syncChannel(String devSn, Handler handler);
    void clearChannel(String devSn, Handler handler);
    void updateChannelInfo(String chnId, ChannelInfo channelInfo, Handler handler);
    void setChannelRange(String devSn, String scope, int scopeType, long rangeBitMask, Handler handler);
    void bindChannel(String devSn, String loginCommand, Handler handler);
    void loadChannelStatus(String devSn, Handler handler);
    void stopChannel(String devSn, Handler handler);
}
