/*
 * Bridges the channel-provider interface onto the SaaS provider, the Easy4Ip component API and the
 * local device database, for cameras addressed by node or channel IDs. The asynchronous methods
 * first turn that ID into a device SN, and sometimes a channel number, with BridgeUtils on the
 * caller's thread. They then run the remote call inside an RxSchedulers task and report back
 * through the given Handler, never through the Rx subscriber. Results arrive as what=1 with the
 * result in obj, and failures as what=2 with the error code in arg1 and 1 in arg2. The public-live
 * calls also keep AbilityHelper's per-room URL and expiry cache in step with what the server
 * returned.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Handler;

import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ipbridgemodule.playback.PlaybackService;
import com.mm.android.easy4ipbridgemodule.playback.PlaybackServiceImpl;
import com.mm.android.easy4ipbridgemodule.utils.BridgeUtils;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.entity.PanoramaTurnParams;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.channel.ChannelProvider;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * ARouter registers this class under this path, so a lookup of the ChannelProvider by that path
 * yields an instance of it.
 */
@Route(path = "/apiModule/provider/ChannelProvider")
public class Easy4IpBridge implements ChannelProvider {
    /**
     * Device reused by controlPtz across calls for as long as the requested SN matches. It is read
     * and replaced on the caller's thread before each PTZ task is queued.
     */
    Device device;
    @Override
    public void init(Context context) {
    }


    /**
     * Sets the siren state through the SaaS sound-camera call, with time passed through unchanged;
     * stopSiren reuses this with "0". It runs via runSerial, like controlPtz, while the other
     * tasks here use runAsync.
     */
    @Override
    public void startSiren(String sn, final String time, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(sn);
        RxSchedulers.runSerial(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The same 15_000 is passed as the last argument to every SaaS call in this
                    // class.
                    SoundCameraStatusInfo statusInfo = UnifiedApiProviders.getSaasProvider().setSoundCameraStatus(deviceId, time, 15_000);
                    // A null status sends no message at all, so the handler hears nothing in that
                    // case.
                    if (statusInfo != null) {
                        handler.obtainMessage(1, statusInfo).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Error mapping used by every catch block here: a BusinessException with
                    // errorCode 3 gives what=2, arg1=3, arg2=1, and any other exception, such as a
                    // NullPointerException, gives arg1=1.
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }


    /**
     * Closes public live for the room on the server and then drops the cached final URL and live
     * time for that device and room.
     */
    @Override
    public void setPublicLiveStatus(final String nodeId, final int room, final int status, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo uniPublicLiveInfo = UnifiedApiProviders.getSaasProvider().closePublicLive(deviceId, String.valueOf(room), 15_000);
                    // The cache is cleared only after closePublicLive returns. If that call
                    // throws, the cached URL and expiry stay as they were and only the error
                    // message is sent.
                    AbilityHelper.removeFinalUrl(deviceId, room);
                    AbilityHelper.removeLiveTime(deviceId, room);
                    handler.obtainMessage(1, uniPublicLiveInfo).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void querySirenStatus(final String nodeId, final String time, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Reads the sound-camera status, passing time through as the second argument.
                    SoundCameraStatusInfo statusInfo = UnifiedApiProviders.getSaasProvider().getSoundCameraStatus(deviceId, time, 15_000);
                    // As in startSiren, a null status produces no message.
                    if (statusInfo != null) {
                        handler.obtainMessage(1, statusInfo).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    /**
     * Fetches the panorama URL, reports it as what=1, and then stores it on the local Device
     * record.
     */
    @Override
    public void getPanoramaUrl(String sn, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(sn);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    String panoUrl = UnifiedApiProviders.getSaasProvider().getPanoUrl(deviceId, 15_000);
                    handler.obtainMessage(1,panoUrl).sendToTarget();
                    // The handler is told before the URL is persisted, so a listener may see the
                    // URL before DeviceManager holds it.
                    Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
                    device.setPanoUrl(panoUrl);
                    DeviceManager.getInstance().updateDevice(device);
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryLightStatus(String sn, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(sn);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The JSON string from syncChannel is handed to the handler unparsed, so the
                    // receiver must parse it.
                    String uniDeviceglJson = UnifiedApiProviders.getSaasProvider().syncChannel(deviceId, 15_000);
                    handler.obtainMessage(1,uniDeviceglJson).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getBuildProgress(final String nodeId, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The int from enableChannel is boxed into an Integer in obj.
                    int enableChannels = UnifiedApiProviders.getSaasProvider().enableChannel(deviceId, 15_000);
                    handler.obtainMessage(1, enableChannels).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void stopBuildPanorama(final String nodeId, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().disableChannel(deviceId, 15_000);
                    // A null handler is tolerated in this method, both on success and on failure,
                    // so it can be fired without a listener.
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (handler != null) {
                        int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                        handler.obtainMessage(2,errorCode,1).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void queryAlarmLightStatus(String nodeId, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // A null result sends no message, while a non-null string is passed on as is.
                    String result = UnifiedApiProviders.getSaasProvider().clearChannel(deviceId, 15_000);
                    if (result != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void turnToPanoramaPosition(String nodeId, final PanoramaTurnParams coordinateInfo, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Only the horizontal and vertical offsets of the params reach the server.
                    boolean result = UnifiedApiProviders.getSaasProvider().updateChannelInfo(deviceId, coordinateInfo.getHorizontalOffset(), coordinateInfo.getVerticalOffset(), 15_000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    /**
     * Opens public live for the room with the given expiry, then caches the returned page as the
     * final URL and expireTime as the live time.
     */
    @Override
    public void setPublicLiveExpire(String nodeId, final int room, final long expireTime, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    UniPublicLiveInfo uniPublicLiveInfo = UnifiedApiProviders.getSaasProvider().openPublicLive(deviceId, String.valueOf(room), expireTime, 15_000);
                    // The cache is written only after openPublicLive returns, so a failed open
                    // leaves the earlier cache entry in place.
                    AbilityHelper.setFinalUrl(deviceId, room, uniPublicLiveInfo.getPage());
                    AbilityHelper.setLiveTime(deviceId, room, expireTime);
                    handler.obtainMessage(1, uniPublicLiveInfo).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setPublicLiveExpireWithToken(String nodeId, String token, final int room, final long expireTime, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // expireTime is both sent to the server and cached as the room's expiry.
                    UniPublicLiveInfo uniPublicLiveInfo = UnifiedApiProviders.getSaasProvider().modifyPublicLive(deviceId, String.valueOf(room), expireTime, 15_000);
                    AbilityHelper.setFinalUrl(deviceId, room, uniPublicLiveInfo.getPage());
                    AbilityHelper.setLiveTime(deviceId, room, expireTime);
                    handler.obtainMessage(1, uniPublicLiveInfo).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends imageUrl with the device SN through bindChannel and reports the Boolean result.
     */
    @Override
    public void startBuildPanorama(String nodeId, String imageUrl, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().bindChannel(deviceId,imageUrl, 15_000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });

    }

    @Override
    public void controlPtz(final String nodeId, final PtzReqParams ptzReqParams, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        // This mutates the caller's params: the SN and channel index parsed from nodeId are
        // written into them, and nodeId as the tag (the channel the cloud's PTZ call names). The SN
        // must be set first, because the device lookup below reads it back from the params.
        ptzReqParams.setTag(nodeId);
        ptzReqParams.setDeviceSn(deviceId);
        int channelId = BridgeUtils.getChannelNumber(nodeId);
        ptzReqParams.setChannelIndex(channelId);
        // reload the cached device only when it is missing or belongs to another SN
        if (device == null || device != null && !device.getSN().equals(deviceId) ) {
            device = DeviceManager.getInstance().getDeviceBySN(ptzReqParams.getDeviceSn());
        }
        // A new PlaybackService is built around the cached device on each call, so every queued
        // PTZ task keeps the device that was current when it was queued.
        final PlaybackService service = new PlaybackServiceImpl(device);
        RxSchedulers.runSerial(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    service.controlPtz(ptzReqParams);
                    // Success carries no obj, only what=1.
                    handler.obtainMessage(1).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    public void renameChannel(String deviceId, String name, final Handler handler) {

    }

    /**
     * Reports as a Boolean in obj whether the SaaS provider says the device supports half-duplex
     * audio.
     */
    public void queryHalfDuplexAudioSupport(String sn, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(sn);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean isHalfDuplexAudioSupported = UnifiedApiProviders.getSaasProvider().isHalfDuplexAudioSupported(deviceId, 15_000);
                    handler.obtainMessage(1,isHalfDuplexAudioSupported).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getPublicLiveInfo(String sn, final int channel, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(sn);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The channel number is sent to the server as a decimal string, for example 2
                    // as "2".
                    UniPublicLiveInfo info = UnifiedApiProviders.getSaasProvider().getPublicLive(deviceId, String.valueOf(channel),
                            15_000);
                    // Cache rules: if info has a page, the live time becomes its public expiry and
                    // the final URL becomes the page. If info is null or has no page, the live
                    // time is set to 0 and any cached final URL is left untouched. In every case
                    // info, which may be null, is sent as what=1.
                    if (info != null) {
                        if (info.getPage() != null) {
                            AbilityHelper.setLiveTime(deviceId, channel, info.getPublicExpire());
                            AbilityHelper.setFinalUrl(deviceId, channel, info.getPage());
                        } else {
                            AbilityHelper.setLiveTime(deviceId, channel, 0L);
                        }
                    } else {
                        AbilityHelper.setLiveTime(deviceId, channel, 0L);
                    }
                    handler.obtainMessage(1, info).sendToTarget();
                } catch (Exception e) {
                    e.printStackTrace();
                    int errorCode = e instanceof BusinessException ? ((BusinessException) e).errorCode : 1;
                    handler.obtainMessage(2,errorCode,1).sendToTarget();
                }
            }
        });
    }


    @Override
    public void getOverturnStatus(String nodeId, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(nodeId);
        final int channelId = BridgeUtils.getChannelNumber(nodeId);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The channel number goes to the component API as a string, for example "0" for
                // channel 0.
                String json = Easy4IpComponentApi.instance().GetVideoDirection(deviceId, "" + channelId, "");
                // Result code 20000 is parsed for the direction. Any other code is reported as
                // what=2 with that code.
                int result = DeviceJsonParser.parseResultCode(json);
                if (result == 20000) {
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // A missing direction counts as "normal". Any other value, for example
                        // "flip", makes reverse true.
                        String direction = jsonObject.optString("direction", "normal");
                        boolean reverse = !"normal".equals(direction);
                        handler.obtainMessage(1, reverse).sendToTarget();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed JSON body is reported as what=2 with arg1=1, the same code
                        // the SaaS methods use for non-business errors.
                        handler.obtainMessage(2,1,1).sendToTarget();
                    }
                } else {
                    handler.obtainMessage(2, result, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * The channel as the channel cache has it.
     */
    @Override
    public UniChannelInfo getChannelByUuid(String uuid) throws BusinessException {
        return UnifiedApiProviders.getChannelCacheProvider().getChannel(uuid);
    }

    /**
     * Raw list straight from the channel cache provider, with no filtering or conversion.
     */
    @Override
    public List getChannelList() throws BusinessException {
        return UnifiedApiProviders.getChannelCacheProvider().getChannelList();
    }

    /**
     * Stops the siren by asking for a siren time of 0.
     */
    @Override
    public void stopSiren(String sn, Handler handler) {
        startSiren(sn, "0", handler);
    }

    /**
     * Whether one ability switch of the channel is on: what 1 with a Boolean, what 2 with the
     * error code.
     */
    @Override
    public void getAbilitySwitch(final String channelUuid, final String abilitySwitch, final Handler handler) {
        final String deviceId = BridgeUtils.getDeviceSn(channelUuid);
        final int channel = BridgeUtils.getChannelNumber(channelUuid);
        RxSchedulers.runAsync(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The request names one channel, keyed by its number, with the switch to read.
                // buildChannelTypesJson turns this map into the request body.
                HashMap<Integer, String> names = new HashMap<Integer, String>();
                names.put(channel, abilitySwitch);
                String response = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(deviceId, JsonRequests.buildChannelTypesJson(names).toString());
                int result = DeviceJsonParser.parseResultCode(response);
                if (result == 20000) {
                    // A channel missing from the parsed map, or a null entry, reads as false, so
                    // only an explicit true yields true.
                    Boolean enabled = DeviceJsonParser.parseDetailEnableMap(response).get(channel);
                    handler.obtainMessage(1, enabled != null && enabled).sendToTarget();
                } else {
                    handler.obtainMessage(2, result, 1).sendToTarget();
                }
            }
        });
    }
}
