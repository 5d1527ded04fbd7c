package com.mm.android.unifiedapimodule.channel;

import android.os.Handler;

import com.mm.android.mobilecommon.base.Presenter;
import com.mm.android.mobilecommon.entity.PanoramaTurnParams;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * Requests on one channel, addressed by the channel uuid ("sn$channel$type"). The Handler methods
 * run in the background and answer with what 1 (obj as noted) or what 2 (arg1 = error code).
 */
public interface ChannelProvider<T extends UniChannelInfo> extends Presenter {

    /** The cached channel for the uuid (as ChannelCacheProvider.getChannel). */
    T getChannelByUuid(String uuid) throws BusinessException;

    /** The cached channels of all devices (as ChannelCacheProvider.getChannelList). */
    List<T> getChannelList() throws BusinessException;

    /** Moves the PTZ; what 1 carries no obj. */
    void controlPtz(String channelUuid, PtzReqParams ptzReqParams, Handler handler);

    /** obj = Boolean: whether the switch (UniDeviceInfo.AbilitysSwitch name) is on. */
    void getAbilitySwitch(String channelUuid, String abilitySwitch, Handler handler);

    // panorama

    /** Starts building the panorama from the given image; obj = Boolean (started). */
    void startBuildPanorama(String channelUuid, String imageUrl, Handler handler);

    /** obj = Integer, the build progress in percent. */
    void getBuildProgress(String channelUuid, Handler handler);

    /** Stops a running build; obj = Boolean. A null handler is allowed (nothing is reported). */
    void stopBuildPanorama(String channelUuid, Handler handler);

    /** obj = String, the URL of the built panorama. */
    void getPanoramaUrl(String channelUuid, Handler handler);

    /** Turns the camera to an offset within the panorama; what 1 carries no obj. */
    void turnToPanoramaPosition(String channelUuid, PanoramaTurnParams params, Handler handler);

    /** obj = Boolean: whether the picture is turned over. */
    void getOverturnStatus(String channelUuid, Handler handler);

    // public live (sharing the live stream by link)

    /** obj = UniPublicLiveInfo. */
    void getPublicLiveInfo(String channelUuid, int channelIndex, Handler handler);

    /** Opens the public live until expireTime; obj = UniPublicLiveInfo. */
    void setPublicLiveExpire(String channelUuid, int channelIndex, long expireTime, Handler handler);

    /** Changes the expiry of the public live opened with token; obj = UniPublicLiveInfo. */
    void setPublicLiveExpireWithToken(String channelUuid, String token, int channelIndex, long expireTime, Handler handler);

    /** Sets the public live status (0 closes it); obj = UniPublicLiveInfo. */
    void setPublicLiveStatus(String channelUuid, int channelIndex, int status, Handler handler);

    // siren and lights of sound-and-light cameras

    /** time is the client's local time "yyyyMMddTHHmmss"; obj = SoundCameraStatusInfo. */
    void startSiren(String channelUuid, String time, Handler handler);

    /** what 1 when stopped. */
    void stopSiren(String channelUuid, Handler handler);

    /** obj = SoundCameraStatusInfo (countdown of a sounding siren). */
    void querySirenStatus(String channelUuid, String time, Handler handler);

    /** obj = String, the light status. */
    void queryLightStatus(String channelUuid, Handler handler);

    /** obj = String, the alarm light status. */
    void queryAlarmLightStatus(String channelUuid, Handler handler);
}
