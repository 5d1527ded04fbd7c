/*
 * Implements DeviceService over the device SDK: each supported operation is an Observable.create
 * whose subscribe body either starts an SDK task and emits from its callback, or calls
 * Easy4IpComponentApi synchronously and parses the JSON reply with DeviceJsonParser. Each
 * subscription reruns that body, so subscribing twice sends the request twice. No operation calls
 * onCompleted, so subscribers must finish their work in onNext. Two task-based results are
 * normalised so that 20000 means success, the code getTimeZone checks. Several operations return
 * emptyObservable, whose subscribers never hear back.
 */
package com.mm.android.easy4ip.devicemanager.remote;

import android.util.SparseArray;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.easy4ip.devicemanager.model.ChannelAlarmMap;
import com.mm.android.easy4ip.devicemanager.model.DeviceHolder;
import com.mm.android.easy4ip.devicemanager.model.EnabledChannelMap;
import com.mm.android.easy4ip.devicemanager.model.MotionDetectHolder;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devicemanager.model.SparseFlagHolder;
import com.mm.android.easy4ip.devicemanager.model.VideoInOptionsHolder;
import com.mm.android.logic.channel.ChannelTitleTask;
import com.mm.android.logic.devconfig.SetNewDeviceConfigTask;
import com.mm.android.logic.devconfig.SetPacketConfigTask;
import com.mm.android.logic.business.device.DeviceBusiness;
import com.mm.android.logic.business.device.DeviceConfigTask;
import com.mm.android.logic.business.device.EncryptStateTask;
import com.mm.android.logic.task2.InfraredDetectTask;
import com.mm.android.logic.task2.InfraredTask;
import com.mm.android.logic.task2.RecordScheduleCheckTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.UserPasswordModifyTask;
import com.mm.android.logic.business.motion.Business;
import com.mm.android.logic.business.motion.MotionDetectGetInfoTask;
import com.mm.android.logic.business.motion.MotionDetectSetInfoTask;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.push.GetAlarmPushConfigTask;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public class SdkDeviceService implements DeviceService {

    // Observable that never emits anything
    private Observable emptyObservable() {
        // The OnSubscribe body is empty, so a subscriber gets no onNext, onCompleted or onError
        // and stays subscribed until it unsubscribes itself; the raw type lets one helper serve
        // any element type.
        return Observable.create(new rx.Observable.OnSubscribe<Object>() {
            @Override
            public void call(final Subscriber<? super Object> subscriber) {
            }
        });
    }

    @Override
    public Observable<Integer> updateAlarmSettings(String deviceId, int channelIndex
            , HashMap<String, Boolean> scheduleMap) {
        return emptyObservable();
    }

    @Override
    public Observable<MotionDetectHolder> setMotionRegion(final Device mCurrentDevice, final int channelId
            , final MotionDetectHolder motionDevice, final MotionRegionInfo motionRegionInfo) {
        // Made once per returned Observable, outside call(), so every subscription reuses and
        // overwrites this same holder; only its result code is set here.
        final MotionDetectHolder motionHolder = new MotionDetectHolder();
        return Observable.create(new rx.Observable.OnSubscribe<MotionDetectHolder>() {
            @Override
            public void call(final Subscriber<? super MotionDetectHolder> subscriber) {
                // motionDevice must be non-null, because its getMotionInfo is read inside call()
                // when a subscriber arrives.
                Business.getInstance().setMotionDetectInfo(mCurrentDevice, channelId, motionDevice.getMotionInfo()
                        , new MotionDetectSetInfoTask.MotionDetectSetInfoCallback() {
                            @Override
                            public void onMotionDetectSet(int code) {
                                motionHolder.setResultCode(code);
                                subscriber.onNext(motionHolder);
                            }
                        });
            }
        });

    }

    @Override
    public Observable getLocalRecordStreamType(String deviceId, String channelsJson) {
        return emptyObservable();
    }

    @Override
    public Observable<NamedPortHolder> setChannelName(final Device device, final int channel, final String channelName) {
        // Shared by all subscriptions to this Observable, like the holder in setMotionRegion.
        final NamedPortHolder holder = new NamedPortHolder();
        return Observable.create(new rx.Observable.OnSubscribe<NamedPortHolder>() {
            @Override
            public void call(final Subscriber<? super NamedPortHolder> subscriber) {
                TaskLauncher
                        .getInstance().startChannelTitleTask(new ChannelTitleTask.ChannelTitleCallback() {
                    @Override
                    public void onChannelTitleResult(int code, int channel, String channelName) {
                        holder.setResultCode(code);
                        holder.setPort(channel);
                        holder.setName(channelName);
                        subscriber.onNext(holder);
                    }
                }, device, channel, channelName);
            }
        });
    }

    @Override
    public Observable<NamedPortHolder> modifyDeviceInfo(final String deviceId, final String jsonInfo) {
        final NamedPortHolder holder = new NamedPortHolder();
        return Observable.create(new rx.Observable.OnSubscribe<NamedPortHolder>() {
            @Override
            public void call(final Subscriber<? super NamedPortHolder> subscriber) {
                // Synchronous call that runs on whichever thread subscribes, a new thread when
                // called through DeviceInterfaceManager; the reply JSON is reduced to its result
                // code.
                String originJson = Easy4IpComponentApi.instance()
                        .ModifyDeviceInfo(deviceId, jsonInfo);

                holder.setResultCode(DeviceJsonParser.parseResultCode(originJson));

                subscriber.onNext(holder);
            }
        });
    }

    @Override
    public Observable<Integer> checkDeviceStatus(final Device device, String password, final boolean mSupportNewBeath) {
        return Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                TaskLauncher
                        .getInstance().startRecordScheduleCheckTask(device, new RecordScheduleCheckTask.RecordScheduleCallback() {
                    @Override
                    public void onRecordScheduleResult(int ret, boolean recordState) {
                        // A task result of 0 becomes 20000 to match the success code of the
                        // JSON-based calls, e.g. ret 0 emits 20000 while ret 5 emits 5.
                        if (ret == 0) {
                            ret = 20000;
                        }
                        subscriber.onNext(ret);
                    }
                });
            }
        });
    }

    @Override
    public Observable setLocalRecordStreamType(String deviceId, String streamType) {
        return emptyObservable();
    }

    @Override
    public Observable setLocalRecordPlan(String deviceId, String planJson) {
        return emptyObservable();
    }

    @Override
    public Map<String, List<Integer>> getChannelMap(Device device, String deviceId) {
        return null;
    }

    @Override
    public Observable getMotionInfo(final Device device, final String channel) {
        // Shared across subscriptions; each callback overwrites its result code and motion info
        // before emitting it.
        final MotionDetectHolder motionHolder = new MotionDetectHolder();
        return Observable.create(new rx.Observable.OnSubscribe<MotionDetectHolder>() {
            @Override
            public void call(final Subscriber<? super MotionDetectHolder> subscriber) {
                // channel must be a decimal integer string. Anything else
                // throws NumberFormatException inside call().
                Business.getInstance().getMotionDetectInfo(device, Integer.parseInt(channel)
                        , new MotionDetectGetInfoTask.MotionDetectGetInfoCallback() {
                            @Override
                            public void onMotionDetectInfo(int errCode, LoginResult loginResult, int channelId
                                    , CFG_MOTION_INFO motionConfigInfo) {
                                motionHolder.setResultCode(errCode);
                                motionHolder.setMotionInfo(motionConfigInfo);
                                subscriber.onNext(motionHolder);
                            }
                        });
            }
        });
    }

    @Override
    public Observable<Integer> setVideoInOptions(final Device device, final int channel, final VideoInOptionsHolder holder) {
        return Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // This runs a set-config task built from the holder's
                // config type and input parameter. Only the integer result is emitted; errMsg is
                // dropped.
                SetPacketConfigTask task = new SetPacketConfigTask(device, channel
                        , holder.getName(), holder.getOptions()
                        , new SetPacketConfigTask.PacketConfigCallback() {
                    @Override
                    public void onPacketConfigResult(int result, String errMsg) {
                        subscriber.onNext(result);
                    }
                });
                task.execute(new String[0]);
            }
        });
    }

    @Override
    public Observable<Integer> setAlarmEnabled(String username, int channelNum, HashMap<String, Boolean> enabledMap) {
        return null;
    }

    @Override
    public Observable<ChannelAlarmMap> getChannelAbilityMap(String deviceId, HashMap<Integer, String> nameMap) {
        return emptyObservable();
    }

    @Override
    public Observable<EnabledChannelMap> getChannelAbilityStatus(String deviceId, HashMap<Integer, String> enabledMap) {
        return null;
    }

    @Override
    public Observable<Integer> setPirConfig(final Device device, final int channel, final SparseArray<Boolean> channelAlarmFlagArray, final int channelNum) {
        return Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                TaskLauncher
                        .getInstance().startInfraredTask(device, new InfraredTask.InfraredCallback() {
                    @Override
                    public void onInfraredResult(int errcode) {
                        subscriber.onNext(errcode);
                    }
                }, channelAlarmFlagArray, channelNum);
            }
        });
    }

    @Override
    public Observable<ChannelAlarmMap> getAlarmChannelStatus(String deviceId, List<String> thingTypeList, int alarmType) {
        return emptyObservable();
    }

    @Override
    public Observable<VideoInOptionsHolder> queryConfig(final Device device, final int channel, final VideoInOptionsHolder inHolder) {
        return Observable.create(new rx.Observable.OnSubscribe<VideoInOptionsHolder>() {
            @Override
            public void call(final Subscriber<? super VideoInOptionsHolder> subscriber) {
                // inHolder supplies the config name and options only; each callback builds a new
                // holder, so inHolder is never changed.
                SetNewDeviceConfigTask task = new SetNewDeviceConfigTask(device, channel
                        , inHolder.getName(), inHolder.getOptions(), new SetNewDeviceConfigTask.NewDeviceConfigCallback() {
                    @Override
                    public void onNewDeviceConfigResult(int result, int channelId, Object objInfo) {
                        VideoInOptionsHolder holder = new VideoInOptionsHolder();
                        holder.setResultCode(result);
                        holder.setResultOptions(objInfo);
                        subscriber.onNext(holder);
                    }
                });
                // Each subscription creates a new cached thread pool to run this task, while
                // setVideoInOptions and updateDeviceConfig call execute instead.
                task.executeOnExecutor(java.util.concurrent.Executors.newCachedThreadPool(), new String[0]);
            }
        });
    }

    @Override
    public Observable<DeviceHolder> getTimeZone(final String deviceId) {

        return Observable.create(new rx.Observable.OnSubscribe<DeviceHolder>() {
            @Override
            public void call(Subscriber<? super DeviceHolder> subscriber) {
                // Synchronous call on the subscribing thread.
                String timeZoneStr
                        = Easy4IpComponentApi.instance().GetDeviceTimeZoneByWeek(deviceId, "");

                int returnCode = DeviceJsonParser.parseResultCode(timeZoneStr);
                DeviceHolder holder = new DeviceHolder();
                holder.setResultCode(returnCode);
                // Only a 20000 reply is parsed into device time settings; for any other code the
                // holder carries just the code and setDevice is not called.
                if (returnCode == 20000) {
                    holder.setDevice(DeviceJsonParser.parseFormattedDeviceTimeSettings(timeZoneStr));
                }

                subscriber.onNext(holder);
            }
        });
    }

    @Override
    public Observable<NamedPortHolder> getChannelStates(final Device device, List<String> thingTypeList) {
        return Observable.create(new rx.Observable.OnSubscribe<NamedPortHolder>() {
            @Override
            public void call(final Subscriber<? super NamedPortHolder> subscriber) {
                // The channel-state request is answered from DeviceBusiness.queryEncryptState, and
                // the holder's enabled flag takes the callback's allEncypt value.
                DeviceBusiness
                        .getInstance().queryEncryptState(device, new EncryptStateTask.EncryptStateCallback() {
                    @Override
                    public void onEncryptState(int result, boolean allEncypt) {
                        NamedPortHolder holder = new NamedPortHolder();
                        // Same normalisation as checkDeviceStatus: 0 becomes 20000 and other codes
                        // pass through.
                        if (result == 0) {
                            result = 20000;
                        }
                        holder.setResultCode(result);
                        holder.setEnabled(allEncypt);
                        subscriber.onNext(holder);
                    }
                });
            }
        });
    }

    @Override
    public Observable getLocalRecordPlan(String deviceId, String channelsJson) {
        return emptyObservable();
    }

    @Override
    public Observable<SparseFlagHolder> getPirConfig(final Device device, final int channel) {
        return Observable.create(new rx.Observable.OnSubscribe<SparseFlagHolder>() {
            @Override
            public void call(final Subscriber<? super SparseFlagHolder> subscriber) {
                TaskLauncher
                        .getInstance().startInfraredDetectTask(device, new InfraredDetectTask.InfraredDetectCallback() {
                    @Override
                    public void onInfraredResult(int result, SparseArray<Boolean> array, int cChn) {
                        // A new holder per callback: count takes the task's reported cChn, and the
                        // state array goes to setStateArray as received.
                        SparseFlagHolder holder = new SparseFlagHolder();
                        holder.setResultCode(result);
                        holder.setCount(cChn);
                        holder.setStateArray(array);
                        subscriber.onNext(holder);
                    }
                });
            }
        });
    }

    @Override
    public Observable<Integer> setTimeZone(final String deviceId, final String timeZone) {
        return Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Synchronous like getTimeZone; the emitted Integer is the reply's result code as
                // parsed by DeviceJsonParser.
                String jsonString
                        = Easy4IpComponentApi.instance().SetDeviceTimeZoneByWeek(deviceId, timeZone);
                subscriber.onNext(DeviceJsonParser.parseResultCode(jsonString));
            }
        });
    }

    @Override
    public Observable<Integer> setAlarmChannelStatus(Device device, int channelNum, HashMap<String, Boolean> enabledMap) {
        return emptyObservable();
    }

    @Override
    public Observable<VideoInOptionsHolder> updateDeviceConfig(final Device device, final VideoInOptionsHolder holder) {
        return Observable.create(new rx.Observable.OnSubscribe<VideoInOptionsHolder>() {
            @Override
            public void call(final Subscriber<? super VideoInOptionsHolder> subscriber) {
                // Reads the holder's name and options array; the callback declares its own holder,
                // shadowing this one, so the result is emitted in a new object.
                DeviceConfigTask task
                        = new DeviceConfigTask(device, holder.getName(), holder.getOptionsArray()
                        , new DeviceConfigTask.DeviceConfigCallback() {
                    @Override
                    public void onDeviceConfigResult(int result, Object info) {
                        VideoInOptionsHolder holder = new VideoInOptionsHolder();
                        holder.setResultCode(result);
                        holder.setResultOptions(info);
                        subscriber.onNext(holder);
                    }
                });
                task.execute(new String[0]);
            }
        });
    }

    @Override
    public Observable<Integer> changePassword(final Device device, final String oldPassword, final String newPassword) {
        return Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                TaskLauncher
                        .getInstance().startUserPasswordModifyTask(device, oldPassword, newPassword, new UserPasswordModifyTask.PasswordModifyCallback() {
                    @Override
                    public void onPasswordModified(int error) {
                        subscriber.onNext(error);
                    }
                });
            }
        });
    }

    @Override
    public void getAlarmPushConfig(GetAlarmPushConfigTask.GetAlarmPushConfigListener listener, String deviceId) {

    }

    @Override
    public Observable<NamedPortHolder> getAlarmChannelCount(Device device) {
        return emptyObservable();
    }
}
