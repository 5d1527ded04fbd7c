/*
 * Device settings calls go through the Easy4IpComponentApi singleton, and each one follows the
 * same path: build a small JSON request, make one blocking call keyed by the device serial number,
 * read the integer result code with DeviceJsonParser, and wrap the code plus any parsed fields in
 * a holder. The first group of methods passes its work and a ResultCallback to RxSchedulers. The
 * overridden methods instead return Observable.create sources, which do nothing until subscribed
 * and then emit one value, so the subscriber decides the thread. getChannelMap is the one
 * synchronous method; it only parses an alarm-channel reply into lists of channel ids per alarm
 * type.
 */
package com.mm.android.easy4ip.devicemanager.remote;

import android.util.Log;
import android.util.SparseArray;

import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.devicemanager.model.ChannelAlarmMap;
import com.mm.android.easy4ip.devicemanager.model.DeviceHolder;
import com.mm.android.easy4ip.devicemanager.model.EnabledChannelMap;
import com.mm.android.easy4ip.devicemanager.model.GenericHolder;
import com.mm.android.easy4ip.devicemanager.model.MotionDetectHolder;
import com.mm.android.easy4ip.devicemanager.model.NamedPortHolder;
import com.mm.android.easy4ip.devicemanager.model.SparseFlagHolder;
import com.mm.android.easy4ip.devicemanager.model.VideoInOptionsHolder;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.RingsInfo;
import com.mm.android.logic.push.GetAlarmPushConfigTask;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * The class declares no fields, so instances share no state and every call depends only on its
 * arguments and the reply. A few Observables create their holder outside the lambda, so repeated
 * subscriptions to the same returned Observable write into one holder instance.
 */
public class DeviceApiImpl implements DeviceService, DeviceConnector {
    /**
     * Emits a holder with the result code and the list of linked device ids. The list is empty
     * unless the code is 20000 and the reply carries a non-empty array under the reply key.
     */
    public void queryLinkThings(int linkType, String src, ResultCallback<GenericHolder<List<String>>> callback) {
        RxSchedulers.subscribeOnNewThread(callback, n -> {
            // The request key names the source device, the reply key the linked devices
            String target = "bellDev";
            String result = "doorDev";
            // Example: with linkType LINK_SOURCE_DOOR and src "A", the request is {"doorDev":"A"},
            // and a reply holding "bellDev":["B","C"] yields ["B","C"]. The bell source keeps the
            // defaults, with the keys swapped.
            if (linkType == AppConstant.LINK_SOURCE_DOOR) {
                target = "doorDev";
                result = "bellDev";
            } else if (linkType != AppConstant.LINK_SOURCE_BELL) {
                target = "";
                result = "";
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put(target, src);
                String resultBody = Easy4IpComponentApi.instance().QueryLinkThings(jsonObject.toString());
                int code = DeviceJsonParser.parseResultCode(resultBody);
                GenericHolder<List<String>> holder = new GenericHolder<>();
                holder.setResultCode(code);
                List<String> dest = new ArrayList<>();
                if (code == 20000) {
                    JSONArray array = new JSONObject(resultBody).optJSONArray(result);
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            dest.add(array.getString(i));
                        }
                    }
                }
                holder.setValue(dest);
                n.onNext(holder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Sends {"index":index} and passes the raw result code through, without checking it.
     */
    public void setBellMusic(String sn, int index, ResultCallback<Integer> callback) {
        RxSchedulers.subscribeOnNewThread(callback, n -> {
            JSONObject object = new JSONObject();
            try {
                object.put("index", index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().SetBellMusic(sn, object.toString()));
            n.onNext(code);
        });
    }

    /**
     * The ring list is parsed and attached only when the code is 20000. On any other code the
     * response carries just the code, and its data is left unset.
     */
    public void getBellMusicList(String sn, ResultCallback<BaseResponse<List<RingsInfo>>> callback) {
        RxSchedulers.subscribeOnNewThread(callback, n -> {
            String resultBody = Easy4IpComponentApi.instance().GetBellMusicList(sn, "");
            int code = DeviceJsonParser.parseResultCode(resultBody);
            BaseResponse<List<RingsInfo>> response = new BaseResponse<>();
            response.setResult(code);
            if (code == 20000) {
                List<RingsInfo> ringsInfos = DeviceJsonParser.parseRingsInfoList(resultBody);
                response.setData(ringsInfos);
            }
            n.onNext(response);
        });
    }

    /**
     * Sends {"type":type} and emits the raw result code.
     */
    public void setThirdRingType(String sn, int type, ResultCallback<Integer> callback) {
        RxSchedulers.subscribeOnNewThread(callback, n -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", type);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().ThirdRingTypeNty(sn, jsonObject.toString()));
            n.onNext(code);
        });
    }

    /**
     * linkThings and unlinkThings build the same source/target body with
     * JsonRequests.buildSourceTargetJson. They differ only in which component call receives it.
     */
    public void linkThings(String src, List<String> dest, ResultCallback<Integer> callback) {
        RxSchedulers.subscribeOnNewThread(callback, n -> {
            String text = JsonRequests.buildSourceTargetJson(src, dest);
            int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().LinkThings(text));
            n.onNext(code);
        });
    }

    public void unlinkThings(String src, List<String> dest, ResultCallback<Integer> callback) {
        RxSchedulers.subscribeOnNewThread(callback, n -> {
            String text = JsonRequests.buildSourceTargetJson(src, dest);
            int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().unLinkThings(text));
            n.onNext(code);
        });
    }

    /**
     * Fire-and-forget: there is no callback, the subscriber is never signalled, and the reply of
     * UserTestBellRing is discarded. The for-each over bellDevs requires a non-null list. Example
     * body: index 2 with devices ["X"] gives {"index":2,"bellDev":["X"]}.
     */
    public void userTestBellRing(String sn, int index, List<String> bellDevs) {
        RxSchedulers.subscribeOnIo(subscriber -> {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("index", index);
                JSONArray jsonArray = new JSONArray();
                for (String str : bellDevs) {
                    jsonArray.put(str);
                }
                jsonObject.put("bellDev", jsonArray);
                Easy4IpComponentApi.instance().UserTestBellRing(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The alarm input count rides in the holder's port field. It stays 0 when the code is not
     * 20000, when the reply lacks AlarmInChannels (optInt defaults to 0), or when the reply is not
     * valid JSON.
     */
    @Override
    public Observable<NamedPortHolder> getAlarmChannelCount(Device device) {
        return Observable.<NamedPortHolder>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().GetAlarmChannelNum(device.getSN(), "");
            int code = DeviceJsonParser.parseResultCode(resultBody);
            int count = 0;
            if (code == 20000) {
                try {
                    JSONObject json = new JSONObject(resultBody);
                    count = json.optInt("AlarmInChannels");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            NamedPortHolder holder = new NamedPortHolder();
            holder.setResultCode(code);
            holder.setPort(count);
            subscriber.onNext(holder);
        });
    }

    /**
     * The device object is filled from the reply only when the code is 20000. Otherwise the holder
     * carries just the code.
     */
    @Override
    public Observable<DeviceHolder> getTimeZone(String sn) {
        return Observable.<DeviceHolder>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().GetDeviceTimeZoneByWeek(sn, "");
            int code = DeviceJsonParser.parseResultCode(resultBody);
            DeviceHolder holder = new DeviceHolder();
            holder.setResultCode(code);
            if (code == 20000) {
                holder.setDevice(DeviceJsonParser.parseFormattedDeviceTimeSettings(resultBody));
            }
            subscriber.onNext(holder);
        });
    }

    /**
     * Asks the device for the enable state of the given ability types. The holder's enabled flag
     * starts false and is only overwritten when the code is 20000 and the parsed map is non-empty.
     */
    @Override
    public Observable<NamedPortHolder> getChannelStates(Device device, List<String> types) {
        return Observable.<NamedPortHolder>create(subscriber -> {
            String content = JsonRequests.buildDeviceTypesJson(types).toString();
            String resultBody = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(device.getSN(), content);
            int code = DeviceJsonParser.parseResultCode(resultBody);
            boolean enable = false;
            if (code == 20000) {
                Map<String, Boolean> map = DeviceJsonParser.parseDeviceTypeEnableMap(resultBody);
                if (map.size() > 0) {
                    // The last entry's state wins
                    for (String key : map.keySet()) {
                        enable = map.get(key);
                    }
                }
            }
            NamedPortHolder holder = new NamedPortHolder();
            holder.setResultCode(code);
            holder.setEnabled(enable);
            subscriber.onNext(holder);
        });
    }

    /**
     * Emits true only when the hangup reply parses to code 20000. The raw reply is logged first.
     */
    @Override
    public Observable<Boolean> hangupRingBell(String sn) {
        return Observable.<Boolean>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().HangupRingBell(sn, "");
            Log.i("32752", "HangupRingBell ->" + resultBody);
            subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody) == 20000);
        });
    }

    /**
     * filterTimeZoneJson can throw JSONException. In that case the device is not called and
     * nothing is emitted.
     */
    @Override
    public Observable<Integer> setTimeZone(String sn, String timezone) {
        return Observable.create(subscriber -> {
            try {
                String content = JsonRequests.filterTimeZoneJson(timezone);
                String resultBody = Easy4IpComponentApi.instance().SetDeviceTimeZoneByWeek(sn, content);
                subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Copies only DevName from the caller's JSON, renamed to devName. Example: {"DevName":"Porch"}
     * sends {"devName":"Porch"}. An empty or missing name, or unparsable content, still sends the
     * empty object {}. The request object and the holder are created once per returned Observable.
     */
    @Override
    public Observable<NamedPortHolder> modifyDeviceInfo(String sn, final String content) {
        final NamedPortHolder holder = new NamedPortHolder();
        final JSONObject object = new JSONObject();
        return Observable.<NamedPortHolder>create(subscriber -> {
            try {
                JSONObject srcObject = new JSONObject(content);
                String name = srcObject.optString("DevName");
                if (!"".equals(name)) {
                    object.put("devName", name);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().SetDeviceNameInfo(sn, object.toString()));
            holder.setResultCode(code);
            subscriber.onNext(holder);
        });
    }

    /**
     * Despite the name, this writes state rather than reading it: it wraps the single key/enable
     * pair in a one-entry map, posts it with SetDeviceAbilityStatus, and emits the raw code.
     */
    @Override
    public Observable<Integer> checkDeviceStatus(Device device, String key, boolean enable) {
        return Observable.<Integer>create(subscriber -> {
            HashMap<String, Boolean> abilityStatus = new HashMap<>();
            abilityStatus.put(key, enable);
            String content = JsonRequests.buildDeviceEnableJson(abilityStatus).toString();
            String resultBody = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(device.getSN(), content);
            subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody));
        });
    }

    /**
     * Only the flip flag of the options is sent, as direction "reverse" when set and "normal"
     * otherwise. The channel number is passed as its decimal string.
     */
    @Override
    public Observable<Integer> setVideoInOptions(Device device, int channel, VideoInOptionsHolder config) {
        return Observable.<Integer>create(subscriber -> {
            JSONObject object = new JSONObject();
            try {
                object.put("direction", config.getOptions().bFlip ? "reverse" : "normal");
                String resultBody = Easy4IpComponentApi.instance().SetVideoDirection(device.getSN(), channel + "", object.toString());
                subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Reads the direction for one channel. It stays "normal" when the code is not 20000, when the
     * reply lacks the key, or when the reply fails to parse. The returned holder is new and
     * carries the code and that direction.
     */
    @Override
    public Observable<VideoInOptionsHolder> queryConfig(Device device, int channel, VideoInOptionsHolder config) {
        return Observable.<VideoInOptionsHolder>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().GetVideoDirection(device.getSN(), channel + "", "");
            int code = DeviceJsonParser.parseResultCode(resultBody);
            String direction = "normal";
            if (code == 20000) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    direction = jsonObject.optString("direction", direction);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            VideoInOptionsHolder holder = new VideoInOptionsHolder();
            holder.setResultCode(code);
            holder.setDirection(direction);
            subscriber.onNext(holder);
        });
    }

    /**
     * Each position i from 0 to size-1 is read with get(i), which SparseArray looks up by key, so
     * staffs must hold every key from 0 to size-1 for the Boolean unboxing to succeed. Example:
     * {0:true,1:false} with count 5 sends
     * {"shapedEnable":[{"index":0,"enable":"on"},{"index":1,"enable":"off"}],"radius":5}.
     */
    @Override
    public Observable<Integer> setPirConfig(Device device, int channel, SparseArray<Boolean> staffs, int count) {
        return Observable.<Integer>create(subscriber -> {
            try {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < staffs.size(); i++) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("index", i);
                    jsonObject.put("enable", staffs.get(i) ? "on" : "off");
                    jsonArray.put(jsonObject);
                }
                JSONObject object = new JSONObject();
                object.put("shapedEnable", jsonArray);
                object.put("radius", count);
                String resultBody = Easy4IpComponentApi.instance().SetDevicePir(device.getSN(), object.toString());
                subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * The map of channel to type name becomes the request body. The returned map of channel to
     * enabled flag is empty unless the code is 20000.
     */
    @Override
    public Observable<ChannelAlarmMap> getChannelAbilityMap(String sn, HashMap<Integer, String> map) {
        return Observable.create(subscriber -> {
            String content = JsonRequests.buildChannelTypesJson(map).toString();
            String resultBody = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(sn, content);
            int code = DeviceJsonParser.parseResultCode(resultBody);
            HashMap<Integer, Boolean> enableMap = new HashMap<>();
            if (code == 20000) {
                enableMap = DeviceJsonParser.parseDetailEnableMap(resultBody);
            }

            ChannelAlarmMap holder = new ChannelAlarmMap();
            holder.setResultCode(code);
            holder.setChannelMap(enableMap);
            subscriber.onNext(holder);
        });
    }

    /**
     * Queries channels 0 to channelCount-1 by index. Example: channelCount 3 sends
     * {"channels":[0,1,2]}, and 0 or a negative count sends an empty array. A JSONException
     * anywhere in the block means nothing is emitted.
     */
    @Override
    public Observable<ChannelAlarmMap> getAlarmChannelStatus(String sn, List<String> channels, int channelCount) {
        return Observable.<ChannelAlarmMap>create(subscriber -> {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            try {
                for (int i = 0; i < channelCount; ++i) {
                    array.put(i);
                }
                object.put("channels", array);
                String resultBody = Easy4IpComponentApi.instance().GetDeviceAlarmChannelStatus(sn, object.toString());
                int code = DeviceJsonParser.parseResultCode(resultBody);
                HashMap<Integer, Boolean> enableMap = new HashMap<>();
                if (code == 20000) {
                    enableMap = DeviceJsonParser.parseChannelEnableMap(resultBody);
                }

                ChannelAlarmMap holder = new ChannelAlarmMap();
                holder.setResultCode(code);
                holder.setChannelMap(enableMap);
                subscriber.onNext(holder);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Passes the reply through unparsed, so the subscriber must read the result code itself.
     * getLocalRecordStreamType and setLocalRecordPlan work the same way.
     */
    @Override
    public Observable<String> getLocalRecordPlan(String sn, String value) {
        return Observable.<String>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().GetLocalRecordPlan(sn, value);
            Log.i("32752", "getLocalVideosPlan ->" + resultBody);
            subscriber.onNext(resultBody);
        });
    }

    /**
     * This is the read counterpart of setPirConfig. Each shapedEnable entry is stored under its
     * own index from the reply, with true only for "on". Example: {"index":2,"enable":"on"} puts 2
     * to true. Radius defaults to 0, and count and array are set only when parsing completes
     * without a JSONException.
     */
    @Override
    public Observable<SparseFlagHolder> getPirConfig(Device device, int channel) {
        return Observable.<SparseFlagHolder>create(subscriber -> {
            JSONObject object = new JSONObject();
            SparseFlagHolder holder = new SparseFlagHolder();
            SparseArray<Boolean> array = new SparseArray<>();
            String resultBody = Easy4IpComponentApi.instance().GetDevicePir(device.getSN(), "");
            int code = DeviceJsonParser.parseResultCode(resultBody);
            holder.setResultCode(code);
            if (code == 20000) {
                try {
                    JSONObject jsonObject = new JSONObject(resultBody);
                    int count = jsonObject.optInt("radius", 0);
                    JSONArray shapedArray = jsonObject.optJSONArray("shapedEnable");
                    for (int i = 0; i < shapedArray.length(); ++i) {
                        JSONObject o = (JSONObject) shapedArray.get(i);
                        array.put(o.optInt("index"), o.opt("enable").equals("on"));
                    }
                    holder.setCount(count);
                    holder.setStateArray(array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            subscriber.onNext(holder);
        });
    }

    /**
     * Fills rows, columns and region name only on code 20000. optInt and optString fall back to 0
     * and the empty string when a key is missing. The holder is shared by every subscription to
     * the returned Observable.
     */
    @Override
    public Observable getMotionInfo(Device device, final String channel) {
        final MotionDetectHolder holder = new MotionDetectHolder();
        return Observable.<MotionDetectHolder>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().GetDeviceAlarmRange(device.getSN(), channel, "");
            int code = DeviceJsonParser.parseResultCode(resultBody);
            if (code == 20000) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(resultBody);
                    holder.setRows(jsonObject.optInt("row"));
                    holder.setColumns(jsonObject.optInt("column"));
                    holder.setRegionName(jsonObject.optString("region"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            holder.setResultCode(code);
            subscriber.onNext(holder);
        });
    }

    /**
     * The channel and its key-to-flag map are turned into a body string by
     * JsonRequests.buildChannelSwitchJson, and the raw code is emitted.
     */
    @Override
    public Observable<Integer> setAlarmChannelStatus(Device device, int channel, HashMap<String, Boolean> abilityStatus) {
        return Observable.<Integer>create(subscriber -> {
            String local = JsonRequests.buildChannelSwitchJson(channel, abilityStatus);
            String resultBody = Easy4IpComponentApi.instance().SetDeviceAlarmChannelStatus(device.getSN(), local);
            subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody));
        });
    }

    /**
     * Makes one GetVideoDirection call per channel, one after another, so the time grows with
     * channelCount. A negative channelCount makes the array allocation throw. A flag is true only
     * when that channel's code is 20000 and its direction differs from "normal". Example: two
     * channels replying "reverse" and then a non-20000 code give [true,false]. The holder's result
     * code is not set.
     */
    @Override
    public Observable<VideoInOptionsHolder> updateDeviceConfig(Device device, VideoInOptionsHolder config) {
        return Observable.<VideoInOptionsHolder>create(subscriber -> {
            int channelCount = device.getChannelCount();
            boolean[] options = new boolean[channelCount];
            for (int i = 0; i < channelCount; ++i) {
                String resultBody = Easy4IpComponentApi.instance().GetVideoDirection(device.getSN(), i + "", "");
                int code = DeviceJsonParser.parseResultCode(resultBody);
                // If a 20000 reply fails to parse, the exception is caught inside the loop, so
                // that channel keeps false and the remaining channels are still queried.
                try {
                    options[i] = code == 20000 && !"normal".equals(new JSONObject(resultBody).optString("direction", "normal"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            VideoInOptionsHolder holder = new VideoInOptionsHolder();
            holder.setFlags(options);
            subscriber.onNext(holder);
        });
    }

    /**
     * Builds the per-channel ability body with buildChannelDetailJson and logs both request and
     * reply. updateAlarmSettings sends the same body to the same call without logging.
     */
    @Override
    public Observable<Integer> setAlarmEnabled(String sn, int channel, HashMap<String, Boolean> abilityStatus) {
        return Observable.<Integer>create(subscriber -> {
            String localBody = JsonRequests.buildChannelDetailJson(channel, abilityStatus).toString();
            String resultBody = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(sn, localBody);
            LogUtils.log("32752", "SetDeviceAbilityStatus request body->" + localBody + "result->" + resultBody);
            subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody));
        });
    }

    /**
     * Uses the same request and parsing as getChannelAbilityMap but wraps the result in an
     * EnabledChannelMap and logs the exchange.
     */
    @Override
    public Observable<EnabledChannelMap> getChannelAbilityStatus(String sn, HashMap<Integer, String> typeNamesMap) {
        return Observable.<EnabledChannelMap>create(subscriber -> {
            String localBody = JsonRequests.buildChannelTypesJson(typeNamesMap).toString();
            String resultBody = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(sn, localBody);
            LogUtils.log("32752", "getChannelAbilityStatus request body->" + localBody + "result->" + resultBody);
            int code = DeviceJsonParser.parseResultCode(resultBody);
            HashMap<Integer, Boolean> enableMap = new HashMap<>();
            if (code == 20000) {
                enableMap = DeviceJsonParser.parseDetailEnableMap(resultBody);
            }

            EnabledChannelMap holder = new EnabledChannelMap();
            holder.setResultCode(code);
            holder.setEnabledMap(enableMap);
            subscriber.onNext(holder);
        });
    }

    /**
     * Uses the same SetDeviceNameInfo call as modifyDeviceInfo with a channel-list body. Example:
     * position 1 and name "Door" send {"channels":[{"channelId":1,"channelName":"Door"}]}. The
     * holder echoes position and name whatever the result code, so callers must check the code
     * before trusting them.
     */
    @Override
    public Observable<NamedPortHolder> setChannelName(final Device device, final int position, final String name) {
        final NamedPortHolder holder = new NamedPortHolder();
        return Observable.<NamedPortHolder>create(subscriber -> {
            JSONObject parent = new JSONObject();
            try {
                JSONObject child = new JSONObject();
                JSONArray array = new JSONArray();
                child.put("channelId", position);
                child.put("channelName", name);
                array.put(child);
                parent.put("channels", array);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().SetDeviceNameInfo(device.getSN(), parent.toString()));
            holder.setResultCode(code);
            holder.setPort(position);
            holder.setName(name);
            subscriber.onNext(holder);
        });
    }

    @Override
    public Observable<String> setLocalRecordPlan(String sn, String planJson) {
        return Observable.<String>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().SetLocalRecordPlan(sn, planJson);
            Log.i("32752", "setLocalVideosPlan ->" + resultBody);
            subscriber.onNext(resultBody);
        });
    }

    /**
     * Emits the requested stream type back on code 20000 and the empty string otherwise, so
     * subscribers compare the emitted value rather than a code.
     */
    @Override
    public Observable<String> setLocalRecordStreamType(String sn, String streamType) {
        return Observable.<String>create(subscriber -> {
            String content = JsonRequests.buildChannelStreamJson(sn, streamType);
            String resultBody = Easy4IpComponentApi.instance().SetLocalRecordMedia(sn, content);
            Log.i("32752", "setLocalVideosStreamType ->" + resultBody);
            subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody) == 20000 ? streamType : "");
        });
    }

    @Override
    public Observable<String> getLocalRecordStreamType(String sn, String params) {
        return Observable.<String>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().GetLocalRecordMedia(sn, params);
            Log.i("32752", "getLocalVideosStreamType ->" + resultBody);
            subscriber.onNext(resultBody);
        });
    }

    /**
     * Turns an alarm-channel reply into lists of channel ids keyed by alarm type. The branch
     * depends on whether the platform check passes and whether the device is a doorbell. The
     * returned map is never null and is empty when the reply is rejected or fails to parse.
     */
    @Override
    public Map<String, List<Integer>> getChannelMap(Device device, String resultBody) {
        Map<String, List<Integer>> map = new HashMap<>();
        // Platform branches read a reply where the Result key is optional but, when present, must
        // equal 20000. Channel data comes from a Content object if there is one, or from the
        // top-level object otherwise.
        if (CommonHelper.isPlatformAtLeastOne(device)) {
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_DOORBELL) {
                try {
                    JSONObject object = new JSONObject(resultBody);
                    if (!object.has("Result") || object.getInt("Result") == 20000) {
                        JSONObject content = null;
                        if (object.has("Content")) {
                            content = object.optJSONObject("Content");
                        } else {
                            object = new JSONObject(resultBody);
                            content = object;
                        }
                        if (content != null) {
                            JSONArray channelArray = content.optJSONArray("channels");
                            List<Integer> motion = new LinkedList<>();
                            List<Integer> remove = new LinkedList<>();
                            List<Integer> answered = new LinkedList<>();
                            if (channelArray != null) {
                                // Each channel contributes its channelid once per matching type
                                // entry. Example:
                                // {"channelid":1,"channelalarmtype":[{"type":"PreventRemove"}]}
                                // appends 1 to the PreventRemove list. Types other than the three
                                // doorbell ones are ignored.
                                for (int i = 0; i < channelArray.length(); ++i) {
                                    JSONObject jsonObject = channelArray.optJSONObject(i);
                                    int id = jsonObject.optInt("channelid");
                                    JSONArray channelAlarmtypes = jsonObject.optJSONArray("channelalarmtype");
                                    if (channelAlarmtypes != null && channelAlarmtypes.length() != 0) {
                                        for (int j = 0; j < channelAlarmtypes.length(); ++j) {
                                            String code = channelAlarmtypes.optJSONObject(j).optString("type");
                                            if (code.equals("PassiveInfrared")) {
                                                motion.add(id);
                                            } else if (code.equals("PreventRemove")) {
                                                remove.add(id);
                                            } else if (code.equals("CallNoAnswered")) {
                                                answered.add(id);
                                            }
                                        }
                                    }
                                }
                            }
                            // All three doorbell keys are added even when their lists are empty.
                            // This happens only after the whole loop, so a JSONException midway
                            // leaves the map empty rather than partial.
                            map.put("PassiveInfrared", motion);
                            map.put("PreventRemove", remove);
                            map.put("CallNoAnswered", answered);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject object = new JSONObject(resultBody);
                    if (!object.has("Result") || object.getInt("Result") == 20000) {
                        JSONObject content = null;
                        if (object.has("Content")) {
                            content = object.optJSONObject("Content");
                        } else {
                            object = new JSONObject(resultBody);
                            content = object;
                        }
                        if (content != null) {
                            JSONArray channelArray = content.optJSONArray("channels");
                            List<Integer> motion = new ArrayList<>();
                            List<Integer> local = new ArrayList<>();
                            if (channelArray != null) {
                                for (int i = 0; i < channelArray.length(); ++i) {
                                    JSONObject jsonObject = channelArray.optJSONObject(i);
                                    int id = jsonObject.optInt("channelid");
                                    JSONArray channelAlarmtypes = jsonObject.optJSONArray("channelalarmtype");
                                    if (channelAlarmtypes != null && channelAlarmtypes.length() != 0) {
                                        for (int j = 0; j < channelAlarmtypes.length(); ++j) {
                                            String code = channelAlarmtypes.optJSONObject(j).optString("type");
                                            if (code.equals("VideoMotion")) {
                                                motion.add(id);
                                            } else if (code.equals("AlarmLocal")) {
                                                local.add(id);
                                            }
                                        }
                                    }
                                }
                            }
                            // The non-doorbell platform form keeps only VideoMotion and
                            // AlarmLocal. Example: channel 0 carrying both types puts [0] under
                            // each key.
                            map.put("VideoMotion", motion);
                            map.put("AlarmLocal", local);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (device.getDeviceType() == AppConstant.DEVICE_TYPE_DOORBELL) {
            try {
                JSONObject object = new JSONObject(resultBody);
                if (object.getInt("Result") == 20000) {
                    JSONArray channelArray = object.getJSONArray("Content");
                    if (channelArray != null) {
                        List<Integer> pir = new LinkedList<>();
                        List<Integer> remove = new LinkedList<>();
                        List<Integer> answered = new LinkedList<>();
                        for (int i = 0; i < channelArray.length(); ++i) {
                            JSONObject jsonObject = channelArray.getJSONObject(i);
                            String channelAlarmType = jsonObject.getString("Code");
                            if ("PassiveInfrared".equals(channelAlarmType)) {
                                JSONArray array = jsonObject.getJSONArray("Indexs");
                                for (int j = 0; j < array.length(); ++j) {
                                    // Indexs elements are cast straight to Integer, so they must
                                    // be JSON integers. A failed cast is a ClassCastException,
                                    // which the JSONException handler does not catch.
                                    pir.add((Integer) array.get(j));
                                }
                                // A key is added only when its Code appears. A Code repeated in
                                // the reply appends to the same list, because each list is created
                                // once before the loop. Unlike the platform branches, earlier keys
                                // stay in the map if a later entry throws.
                                map.put(channelAlarmType, pir);
                            } else if ("PreventRemove".equals(channelAlarmType)) {
                                JSONArray array = jsonObject.getJSONArray("Indexs");
                                for (int j = 0; j < array.length(); ++j) {
                                    remove.add((Integer) array.get(j));
                                }
                                map.put(channelAlarmType, remove);
                            } else if ("CallNoAnswered".equals(channelAlarmType)) {
                                JSONArray array = jsonObject.getJSONArray("Indexs");
                                for (int j = 0; j < array.length(); ++j) {
                                    answered.add((Integer) array.get(j));
                                }
                                map.put(channelAlarmType, answered);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // A plain substring test picks the format: a body containing the text Result
                // anywhere is read as an object with Result and Content, and anything else is read
                // as a top-level array of {Code, Indexs} entries.
                if (resultBody.contains("Result")) {
                    JSONObject object = new JSONObject(resultBody);
                    if (object.getInt("Result") == 20000) {
                        JSONArray channelArray = object.getJSONArray("Content");
                        if (channelArray != null) {
                            List<Integer> motion = new ArrayList<>();
                            List<Integer> local = new ArrayList<>();
                            for (int i = 0; i < channelArray.length(); ++i) {
                                JSONObject jsonObject = channelArray.getJSONObject(i);
                                String channelAlarmType = jsonObject.getString("Code");
                                if ("VideoMotion".equals(channelAlarmType)) {
                                    JSONArray array = jsonObject.getJSONArray("Indexs");
                                    for (int j = 0; j < array.length(); ++j) {
                                        motion.add((Integer) array.get(j));
                                    }
                                    map.put(channelAlarmType, motion);
                                } else if ("AlarmLocal".equals(channelAlarmType)) {
                                    JSONArray array = jsonObject.getJSONArray("Indexs");
                                    for (int j = 0; j < array.length(); ++j) {
                                        local.add((Integer) array.get(j));
                                    }
                                    map.put(channelAlarmType, local);
                                }
                            }
                        }
                    }
                } else {
                    // Example of the array form: [{"Code":"VideoMotion","Indexs":[0,2]}] yields
                    // VideoMotion mapped to [0,2]. Entries with other codes are skipped, and
                    // optJSONObject returns null for a non-object element.
                    JSONArray array = new JSONArray(resultBody);
                    List<Integer> motion = new ArrayList<>();
                    List<Integer> local = new ArrayList<>();
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        String channelAlarmType = jsonObject.optString("Code");
                        if ("VideoMotion".equals(channelAlarmType)) {
                            JSONArray array1 = jsonObject.getJSONArray("Indexs");
                            for (int j = 0; j < array1.length(); ++j) {
                                motion.add((Integer) array1.get(j));
                            }
                            map.put(channelAlarmType, motion);
                        } else if ("AlarmLocal".equals(channelAlarmType)) {
                            JSONArray array1 = jsonObject.getJSONArray("Indexs");
                            for (int j = 0; j < array1.length(); ++j) {
                                local.add((Integer) array1.get(j));
                            }
                            map.put(channelAlarmType, local);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * Delegates to GetAlarmPushConfigTask, started with params. Its result reaches the listener
     * through that task, not through an Observable.
     */
    @Override
    public void getAlarmPushConfig(GetAlarmPushConfigTask.GetAlarmPushConfigListener listener, String params) {
        new GetAlarmPushConfigTask(listener).execute(params);
    }

    /**
     * The channel map becomes the per-channel body from buildChannelDetailJson, is posted with
     * SetDeviceAbilityStatus, and the raw result code is emitted.
     */
    @Override
    public Observable<Integer> updateAlarmSettings(String sn, int channel, HashMap<String, Boolean> channelMap) {
        return Observable.<Integer>create(subscriber -> {
            JSONObject object = JsonRequests.buildChannelDetailJson(channel, channelMap);
            String localBody = object.toString();
            String akJsonBody = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(sn, localBody);
            subscriber.onNext(DeviceJsonParser.parseResultCode(akJsonBody));
        });
    }

    /**
     * Sensitivity and threshold are added only when regionInfo is non-null, while the region name
     * is always taken from region, which must therefore be non-null. The holder carries only the
     * result code and is shared by every subscription to the returned Observable.
     */
    @Override
    public Observable<MotionDetectHolder> setMotionRegion(Device device, int channel, MotionDetectHolder region,
            MotionRegionInfo regionInfo) {
        final MotionDetectHolder holder = new MotionDetectHolder();
        return Observable.<MotionDetectHolder>create(subscriber -> {
            JSONObject object = new JSONObject();
            try {
                if (regionInfo != null) {
                    object.put("sensitive", regionInfo.getSensitive());
                    object.put("threshold", regionInfo.getThreshold());
                }
                object.put("region", region.getRegionName());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance()
                    .SetDeviceAlarmRange(device.getSN(), "" + channel, object.toString()));
            holder.setResultCode(code);
            subscriber.onNext(holder);
        });
    }

    /**
     * The level is wrapped by JsonRequests.buildPercentJson, and the Observable emits true only on
     * code 20000.
     */
    @Override
    public Observable<Boolean> setRingVolume(String sn, int state) {
        return Observable.<Boolean>create(subscriber -> {
            String content = JsonRequests.buildPercentJson(state);
            String resultBody = Easy4IpComponentApi.instance().SetRingMusicSize(sn, content);
            Log.i("32752", "SetRingMusicSize ->" + resultBody);
            subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody) == 20000);
        });
    }

    /**
     * The percent is parsed straight from the reply. No result code is checked here, so what a
     * failed call yields depends on DeviceJsonParser.parsePercent.
     */
    @Override
    public Observable<Integer> getRingVolume(String sn) {
        return Observable.<Integer>create(subscriber -> {
            String resultBody = Easy4IpComponentApi.instance().GetRingMusicSize(sn, "");
            Log.i("32752", "GetRingMusicSize ->" + resultBody);
            subscriber.onNext(DeviceJsonParser.parsePercent(resultBody));
        });
    }

    /**
     * User name, old password and new password are each encrypted separately with the same derived
     * key and sent as three fields. The raw result code is emitted. Either caught exception ends
     * the call with nothing emitted.
     */
    @Override
    public Observable<Integer> changePassword(Device device, String oldPwd, String newPwd) {
        return Observable.<Integer>create(subscriber -> {
            try {
                String sn = device.getSN();
                // The AES key is the first 16 characters of the digest of the upper-cased serial number
                String md5sn = Md5Utils.md5(sn.toUpperCase());
                byte[] md5Bytes = md5sn.getBytes();
                // Takes the first 16 bytes of the digest string in the platform default charset,
                // so the digest must be at least 16 bytes long or the String constructor throws.
                String md5Sub = new String(md5Bytes, 0, 16);
                String nameBody = Easy4IpComponentApi.instance().AesEncrypt(md5Sub, device.getUserName());
                String oldBody = Easy4IpComponentApi.instance().AesEncrypt(md5Sub, oldPwd);
                String newBody = Easy4IpComponentApi.instance().AesEncrypt(md5Sub, newPwd);
                JSONObject object = new JSONObject();
                object.put("userName", nameBody);
                object.put("oldPassword", oldBody);
                object.put("newPassword", newBody);
                String resultBody = Easy4IpComponentApi.instance().ModifyDevicePasswd(sn, object.toString());
                Log.i("32752", "ModifyDevicePasswd->" + resultBody);
                subscriber.onNext(DeviceJsonParser.parseResultCode(resultBody));
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        });
    }
}
