/*
 * Parses device alarm configuration JSON into maps from alarm type name to channel numbers, and
 * starts the background tasks that read, set and upload push configuration. getAlarmPushConfig
 * starts a fetch task. parseAlarmChannels and parseLocalAlarmIndexes turn a response string into
 * such a map, choosing the JSON layout from CommonHelper.isPlatformAtLeastOne and the device type.
 * setAlarmPushConfig and setPushNotify hand a HashMap of the same shape to their tasks. The class
 * has no fields, so its methods share no state and can be called in any order.
 */
package com.mm.android.easy4ip.sharing;

import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.push.AlarmPushConfigTask;
import com.mm.android.logic.push.AlarmPushIosConfigTask;
import com.mm.android.logic.push.GetAlarmPushConfigTask;
import com.mm.android.logic.push.UploadConfigTask;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlarmConfigManager {

    /**
     * Creates a new task with the listener and executes it with str as its only parameter; nothing
     * is returned here, and each call starts a separate task.
     */
    public void getAlarmPushConfig(GetAlarmPushConfigTask.GetAlarmPushConfigListener listener, String str) {
        GetAlarmPushConfigTask getAlarmPushConfigTask = new GetAlarmPushConfigTask(listener);
        String[] params = new String[1];
        params[0] = str;
        getAlarmPushConfigTask.execute(params);
    }

    /**
     * Returns a map from alarm type name to channel numbers, read from one of three layouts. When
     * isPlatformAtLeastOne is true it reads a channels list. Otherwise it reads a Result-wrapped
     * Content array of Code and Indexs items, which doorbells always use and other devices use
     * when the text contains Result, or else a bare array of such items. Doorbells use the keys
     * PassiveInfrared, PreventRemove and CallNoAnswered; other devices use VideoMotion and
     * AlarmLocal. A JSONException is printed and the map built so far is returned.
     */
    public Map<String, List<Integer>> parseAlarmChannels(Device device, String str) {
        HashMap hashMap = new HashMap();
        // Channel layout: a channels array whose entries carry a channelid and a channelalarmtype
        // list of objects with a type string.
        if (CommonHelper.isPlatformAtLeastOne(device)) {
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_DOORBELL) {
                try {
                    JSONObject response = new JSONObject(str);
                    // Result is optional here; when it is present and not 20000, the map is
                    // returned empty.
                    if (response.has("Result") && response.getInt("Result") != 20000) {
                        return hashMap;
                    }
                    JSONObject content;
                    // Without a Content key, the whole string is parsed again as the content
                    // object, so both wrapped and unwrapped payloads are read.
                    if (response.has("Content")) {
                        content = response.optJSONObject("Content");
                    } else {
                        content = new JSONObject(str);
                    }
                    // If Content exists but is not an object, optJSONObject gives null and no keys
                    // are put.
                    if (content != null) {
                        JSONArray channels = content.optJSONArray("channels");
                        LinkedList infraredChannels = new LinkedList();
                        LinkedList removeChannels = new LinkedList();
                        LinkedList callChannels = new LinkedList();
                        if (channels != null) {
                            for (int i = 0; i < channels.length(); i++) {
                                JSONObject channel = channels.optJSONObject(i);
                                // optInt yields 0 when channelid is missing, so such a channel is
                                // recorded as channel 0.
                                int channelId = channel.optInt("channelid");
                                JSONArray alarmTypes = channel.optJSONArray("channelalarmtype");
                                // An absent or empty channelalarmtype skips the channel entirely.
                                if (alarmTypes != null && alarmTypes.length() != 0) {
                                    for (int i2 = 0; i2 < alarmTypes.length(); i2++) {
                                        String type = alarmTypes.optJSONObject(i2).optString("type");
                                        // A channel is added once per matching entry, so a type
                                        // listed twice on channel 3 puts 3 in that list twice;
                                        // unknown types are ignored.
                                        if (type.equals("PassiveInfrared")) {
                                            infraredChannels.add(Integer.valueOf(channelId));
                                        } else if (type.equals("PreventRemove")) {
                                            removeChannels.add(Integer.valueOf(channelId));
                                        } else if (type.equals("CallNoAnswered")) {
                                            callChannels.add(Integer.valueOf(channelId));
                                        }
                                    }
                                }
                            }
                        }
                        // All three keys are put even when their lists are empty. For example,
                        // channels [{channelid:1, channelalarmtype:[{type:PreventRemove}]}] gives
                        // PassiveInfrared [], PreventRemove [1] and CallNoAnswered [].
                        hashMap.put("PassiveInfrared", infraredChannels);
                        hashMap.put("PreventRemove", removeChannels);
                        hashMap.put("CallNoAnswered", callChannels);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject content;
                    JSONObject response = new JSONObject(str);
                    if (response.has("Result") && response.getInt("Result") != 20000) {
                        return hashMap;
                    }
                    if (response.has("Content")) {
                        content = response.optJSONObject("Content");
                    } else {
                        content = new JSONObject(str);
                    }
                    if (content != null) {
                        JSONArray channels = content.optJSONArray("channels");
                        List motionChannels = new ArrayList();
                        List localAlarmChannels = new ArrayList();
                        if (channels != null) {
                            for (int i3 = 0; i3 < channels.length(); i3++) {
                                JSONObject channel = channels.optJSONObject(i3);
                                int channelId = channel.optInt("channelid");
                                JSONArray alarmTypes = channel.optJSONArray("channelalarmtype");
                                if (alarmTypes != null && alarmTypes.length() != 0) {
                                    for (int i4 = 0; i4 < alarmTypes.length(); i4++) {
                                        String type = alarmTypes.optJSONObject(i4).optString("type");
                                        if (type.equals("VideoMotion")) {
                                            motionChannels.add(Integer.valueOf(channelId));
                                        } else if (type.equals("AlarmLocal")) {
                                            localAlarmChannels.add(Integer.valueOf(channelId));
                                        }
                                    }
                                }
                            }
                        }
                        // Trace: channel 0 with VideoMotion and AlarmLocal, plus channel 2 with
                        // VideoMotion, gives VideoMotion [0, 2] and AlarmLocal [0]. Both keys
                        // exist even when empty.
                        hashMap.put("VideoMotion", motionChannels);
                        hashMap.put("AlarmLocal", localAlarmChannels);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (device.getDeviceType() == AppConstant.DEVICE_TYPE_DOORBELL) {
            try {
                JSONObject response = new JSONObject(str);
                if (response.getInt("Result") == 20000) {
                    // Content must be an array of objects with Code and Indexs; getJSONArray
                    // throws if it is missing.
                    JSONArray content = response.getJSONArray("Content");
                    if (content != null) {
                        LinkedList infraredIndexes = new LinkedList();
                        LinkedList removeIndexes = new LinkedList();
                        LinkedList callIndexes = new LinkedList();
                        for (int i5 = 0; i5 < content.length(); i5++) {
                            JSONObject item = content.getJSONObject(i5);
                            // getString throws on an item without Code, which ends parsing with
                            // only the earlier items in the map.
                            String code = item.getString("Code");
                            if ("PassiveInfrared".equals(code)) {
                                JSONArray indexes = item.getJSONArray("Indexs");
                                for (int i6 = 0; i6 < indexes.length(); i6++) {
                                    infraredIndexes.add((Integer) indexes.get(i6));
                                }
                                // Keys appear only for codes that are present. A second item with
                                // the same Code appends to the same list and puts it again, so
                                // Indexs [1] then [4] yields [1, 4].
                                hashMap.put(code, infraredIndexes);
                            } else if ("PreventRemove".equals(code)) {
                                JSONArray indexes = item.getJSONArray("Indexs");
                                for (int i6 = 0; i6 < indexes.length(); i6++) {
                                    removeIndexes.add((Integer) indexes.get(i6));
                                }
                                hashMap.put(code, removeIndexes);
                            } else if ("CallNoAnswered".equals(code)) {
                                JSONArray indexes = item.getJSONArray("Indexs");
                                for (int i6 = 0; i6 < indexes.length(); i6++) {
                                    callIndexes.add((Integer) indexes.get(i6));
                                }
                                hashMap.put(code, callIndexes);
                            }
                        }
                        return hashMap;
                    }
                }
                return hashMap;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (str.contains("Result")) {
            try {
                JSONObject response = new JSONObject(str);
                if (response.getInt("Result") == 20000) {
                    JSONArray content = response.getJSONArray("Content");
                    if (content != null) {
                        List motionIndexes = new ArrayList();
                        List localAlarmIndexes = new ArrayList();
                        for (int i9 = 0; i9 < content.length(); i9++) {
                            JSONObject item = content.getJSONObject(i9);
                            String code = item.getString("Code");
                            if ("VideoMotion".equals(code)) {
                                JSONArray indexes = item.getJSONArray("Indexs");
                                for (int i10 = 0; i10 < indexes.length(); i10++) {
                                    motionIndexes.add((Integer) indexes.get(i10));
                                }
                                hashMap.put(code, motionIndexes);
                            } else if ("AlarmLocal".equals(code)) {
                                JSONArray indexes = item.getJSONArray("Indexs");
                                for (int i11 = 0; i11 < indexes.length(); i11++) {
                                    localAlarmIndexes.add((Integer) indexes.get(i11));
                                }
                                hashMap.put(code, localAlarmIndexes);
                            }
                        }
                        return hashMap;
                    }
                }
                return hashMap;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Bare-array layout: each element is an item with Code and Indexs, and no Result check
            // applies.
            try {
                JSONArray items = new JSONArray(str);
                List motionIndexes = new ArrayList();
                List localAlarmIndexes = new ArrayList();
                for (int i12 = 0; i12 < items.length(); i12++) {
                    JSONObject item = items.optJSONObject(i12);
                    // optString gives an empty string for a missing Code, so such an item is
                    // skipped instead of throwing.
                    String code = item.optString("Code");
                    if ("VideoMotion".equals(code)) {
                        JSONArray indexes = item.getJSONArray("Indexs");
                        for (int i13 = 0; i13 < indexes.length(); i13++) {
                            motionIndexes.add((Integer) indexes.get(i13));
                        }
                        hashMap.put(code, motionIndexes);
                    } else if ("AlarmLocal".equals(code)) {
                        JSONArray indexes = item.getJSONArray("Indexs");
                        for (int i13 = 0; i13 < indexes.length(); i13++) {
                            localAlarmIndexes.add((Integer) indexes.get(i13));
                        }
                        hashMap.put(code, localAlarmIndexes);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached by the channel layouts, by the bare-array layout and after any caught exception.
        return hashMap;
    }

    /**
     * Collects only the local-alarm channels, matching ALARMLOCAL or LOCALALARM without regard to
     * case, and returns them under the single key AlarmLocal. Unlike parseAlarmChannels, the key
     * is left out when nothing matches, so an empty map means that no channel matched or that
     * parsing failed.
     */
    public HashMap<String, LinkedList<Integer>> parseLocalAlarmIndexes(Device device, String str) {
        HashMap<String, LinkedList<Integer>> hashMap = new HashMap<>();
        LinkedList<Integer> linkedList;
        if (CommonHelper.isPlatformAtLeastOne(device)) {
            try {
                JSONObject response = new JSONObject(str);
                // Proceeds when Result is absent or equals 20000; any other value returns the
                // empty map.
                if (!response.has("Result") || response.getInt("Result") == 20000) {
                    JSONObject content;
                    if (response.has("Content")) {
                        content = response.optJSONObject("Content");
                    } else {
                        content = new JSONObject(str);
                    }
                    if (content != null) {
                        JSONArray channels = content.optJSONArray("channels");
                        linkedList = new LinkedList<>();
                        if (channels != null) {
                            for (int i = 0; i < channels.length(); i++) {
                                JSONObject channel = channels.optJSONObject(i);
                                int channelId = channel.optInt("channelid");
                                JSONArray alarmTypes = channel.optJSONArray("channelalarmtype");
                                if (alarmTypes != null && alarmTypes.length() != 0) {
                                    for (int i3 = 0; i3 < alarmTypes.length(); i3++) {
                                        // Upper-casing lets alarmLocal, AlarmLocal and LocalAlarm
                                        // all match, and every matching channel across the whole
                                        // channels array is collected.
                                        String toUpperCase = alarmTypes.optJSONObject(i3).optString("type").toUpperCase();
                                        if (toUpperCase.equals("ALARMLOCAL") || toUpperCase.equals("LOCALALARM")) {
                                            linkedList.add(Integer.valueOf(channelId));
                                        }
                                    }
                                }
                            }
                        }
                        if (linkedList.size() != 0) {
                            hashMap.put("AlarmLocal", linkedList);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // The same Result substring test as parseAlarmChannels chooses between a wrapped
                // object and a bare array.
                if (str.contains("Result")) {
                    JSONObject response = new JSONObject(str);
                    if (response.getInt("Result") == 20000) {
                        JSONArray content = response.getJSONArray("Content");
                        if (content != null) {
                            linkedList = new LinkedList<>();
                            // Only the first local alarm entry is taken
                            for (int i2 = 0; i2 < content.length(); i2++) {
                                JSONObject item = content.getJSONObject(i2);
                                String code = item.getString("Code");
                                if (code.toUpperCase().equals("ALARMLOCAL") || code.toUpperCase().equals("LOCALALARM")) {
                                    // Indexs values are copied in order; for example, Indexs [0,
                                    // 2] yields AlarmLocal [0, 2].
                                    JSONArray indexes = item.getJSONArray("Indexs");
                                    for (int i = 0; i < indexes.length(); i++) {
                                        linkedList.add((Integer) indexes.get(i));
                                    }
                                    if (linkedList.size() != 0) {
                                        hashMap.put("AlarmLocal", linkedList);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Bare array of Code and Indexs items; optString makes an item without Code a
                    // non-match.
                    JSONArray items = new JSONArray(str);
                    linkedList = new LinkedList<>();
                    // Only the first local alarm entry is taken
                    for (int i2 = 0; i2 < items.length(); i2++) {
                        JSONObject item = items.optJSONObject(i2);
                        String code = item.optString("Code");
                        if (code.toUpperCase().equals("ALARMLOCAL") || code.toUpperCase().equals("LOCALALARM")) {
                            // getJSONArray throws if a matching item has no Indexs, and since
                            // nothing has been put yet, the catch leaves the map empty.
                            JSONArray indexes = item.getJSONArray("Indexs");
                            for (int i = 0; i < indexes.length(); i++) {
                                linkedList.add((Integer) indexes.get(i));
                            }
                            if (linkedList.size() != 0) {
                                hashMap.put("AlarmLocal", linkedList);
                            }
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return hashMap;
    }

    /**
     * Creates the config task with the listener, i and the channel map, then executes it with
     * params; no result is returned here.
     */
    public void setAlarmPushConfig(AlarmPushConfigTask.AlarmPushConfigListener alarmPushConfigListener, int i, String[] params, HashMap<String, LinkedList<Integer>> hashMap) {
        AlarmPushConfigTask alarmPushConfigTask = new AlarmPushConfigTask(alarmPushConfigListener, i, hashMap);
        alarmPushConfigTask.execute(params);
    }

    /**
     * Same as setAlarmPushConfig, except that the task also receives the device.
     */
    public void setPushNotify(Device device, AlarmPushIosConfigTask.IosConfigListener iosConfigListener, int i, String[] params, HashMap<String, LinkedList<Integer>> hashMap) {
        AlarmPushIosConfigTask alarmPushIosConfigTask = new AlarmPushIosConfigTask(device, iosConfigListener, i, hashMap);
        alarmPushIosConfigTask.execute(params);
    }

    /**
     * Starts an upload task built from the listener and i, executing it with params.
     */
    public void uploadConfig(UploadConfigTask.UploadConfigListener uploadConfigListener, String[] params, int i) {
        UploadConfigTask uploadConfigTask = new UploadConfigTask(uploadConfigListener, i);
        uploadConfigTask.execute(params);
    }
}
