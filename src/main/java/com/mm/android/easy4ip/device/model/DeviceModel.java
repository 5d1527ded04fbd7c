/*
 * Loads the device list for a screen on worker threads started by RxSchedulers.subscribeWithPool,
 * either from the local database or from the network page by page, and refreshes per-device
 * details afterwards. The network path fetches every page first, then merges locally kept fields
 * into the fetched devices and replaces the stored devices and channels. The detail refresh reads
 * stored devices and channels and runs cloud-package, alarm-config, hub battery and Wi-Fi, and
 * cloud Wi-Fi requests one after another, writing each result back through DeviceManager or
 * ChannelManager. The shared cancelled flag, set by cancel, is read only by the paging loop and is
 * never reset. A cancelled instance therefore emits nothing from later network loads.
 */
package com.mm.android.easy4ip.device.model;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;
import com.mm.easy4ip.dhcommonlib.json.GsonHolder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class DeviceModel {

    // ============================================
    // Public API
    // ============================================

    private volatile boolean cancelled = false;

    /**
     * Reads all stored devices on a pool thread and hands them to the subscriber in a single
     * onNext. The log line calls size(), so a null list from getDevices would throw before
     * anything is emitted.
     */
    public void loadDeviceListFromDb(Subscriber<List<Device>> subscriber) {
        RxSchedulers.subscribeWithPool(subscriber, new Observable.OnSubscribe<List<Device>>() {
            @Override
            public void call(Subscriber<? super List<Device>> subscriber) {
                List<Device> deviceList = DeviceManager.getInstance().getDevices();
                Log.d("29217", "call(DeviceModel.java:107)------->>database get device list" + deviceList.size());
                subscriber.onNext(deviceList);
            }
        });
    }

    /**
     * Requests pages until one comes back shorter than pageSize. For example, with a page size of
     * 10 and 23 devices, pages 0 and 1 return 10 each and page 2 returns 3, so 23 devices are
     * saved and emitted. If the total is an exact multiple of the page size, one extra request
     * returns an empty page, and that ends the loop.
     */
    public void loadDeviceListFromNetwork(Subscriber<BaseResponse<List<Device>>> subscriber) {
        RxSchedulers.subscribeWithPool(subscriber, new Observable.OnSubscribe<BaseResponse<List<Device>>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<List<Device>>> subscriber) {
                /**** parse device ****/
                int pageSize = AppConstant.DEVICE_LIST_PAGE_SIZE;
                int curPageIndex = 0;
                List<Device> deviceList = new ArrayList<>();
                List<Channel> channelList = new ArrayList<>();
                // The same response object serves every outcome. Data is set only on success, so
                // failures carry a result code with no list.
                BaseResponse<List<Device>> deviceResponse = new BaseResponse<>();
                while(!cancelled){
                    Log.d("29217", "call(DeviceModel.java:64)------->>network get device list" + curPageIndex);
                    String response = Easy4IpComponentApi.instance().GetDeviceList(curPageIndex, pageSize);
                    // These lists hold one page only. They are added to the running totals only
                    // after the page parsed with result 20000.
                    LinkedList<Device> pageDevices = new LinkedList();  // 每次请求返回的设备结果
                    LinkedList<Channel> pageChannels = new LinkedList();    // 每次请求返回的结果
                    try {
                        int result = DeviceJsonParser.parseDeviceList(response, pageDevices, pageChannels);
                        if(result == 20000){
                            deviceList.addAll(pageDevices);
                            channelList.addAll(pageChannels);
                            if(pageDevices.size() != pageSize){
                                Log.d("29217", "call(DeviceModel.java:80)------->>finish network get device list" + deviceList.size());
                                // The database is replaced only after the last page arrives. An
                                // error on any page therefore leaves the stored devices as they
                                // were.
                                saveDevicesAndChannels(deviceList, channelList);
                                deviceResponse.setResult(20000);
                                deviceResponse.setData(deviceList);
                                subscriber.onNext(deviceResponse);
                                break;
                            }else {
                                curPageIndex++;
                            }
                        }else {
                            // The parser's own code is passed through as the result. Devices
                            // gathered from earlier pages are dropped without being saved.
                            deviceResponse.setResult(result);
                            subscriber.onNext(deviceResponse);
                            break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Malformed JSON is reported as result 60007 through onNext rather than
                        // onError, so the subscriber sees every outcome the same way.
                        deviceResponse.setResult(60007);
                        subscriber.onNext(deviceResponse);
                        break;
                    }
                }
            }
        });
    }

    /**
     * Runs all detail requests sequentially on one pool thread and then emits the stored device
     * list. A null or empty list returns before onNext, so the subscriber then receives nothing.
     * Cloud state runs before alarm configs, and both run before the hub and Wi-Fi queries.
     */
    public void refreshDeviceDetails(Subscriber<List<Device>> subscriber) {
        RxSchedulers.subscribeWithPool(subscriber, new Observable.OnSubscribe<List<Device>>() {
            @Override
            public void call(Subscriber<? super List<Device>> subscriber) {
                List<Device> deviceList = DeviceManager.getInstance().getDevices();
                if(deviceList == null || deviceList.isEmpty()) return;
                /**** get cloud ****/
                for(Device device:deviceList){
                    // Only devices passing isPlatformAtLeastOne get a cloud-package request. Each
                    // of these issues its own network call.
                    if(CommonHelper.isPlatformAtLeastOne(device))
                        saveChannelsCloudState2(device.getSN());
                }
                loadAlarmConfigs(deviceList);
                /**** get electric info ****/
                for(Device device:deviceList){
                    // Each hub costs two requests. Both build their channel list from
                    // ChannelManager, so they see channel rows already updated by the cloud step
                    // above.
                    if(CommonHelper.isHub(device)){
                        loadChannelsElectricInfo(device.getSN());
                        loadChannelsWifiInfo(device.getSN());
                    }
                }
                /**** get cloud wifi info ****/
                for(Device device:deviceList){
                    // loadDeviceWifiFromCloud changes the Device objects inside deviceList itself,
                    // so the list emitted below carries the new Wi-Fi values.
                    if(CommonHelper.isDB11Device(device)){
                        loadDeviceWifiFromCloud(device);
                    }
                }
                subscriber.onNext(deviceList);
            }
        });
    }

    /**
     * Affects only the paging loop of loadDeviceListFromNetwork. The database load and
     * refreshDeviceDetails do not read the flag.
     */
    public void cancel(){
        cancelled = true;
    }


    // ============================================
    // Private Helpers
    // ============================================

    private void saveDevicesAndChannels(List<Device> deviceList, List<Channel> channelList) {
        // Must run before deleteAll, because it looks up each device's stored record by SN. After
        // the delete every lookup would find nothing, and every device would lose its kept
        // passwords and Wi-Fi fields.
        mergeLocalDeviceState(deviceList);
        DeviceManager.getInstance().deleteAll();
        DeviceManager.getInstance().addDevices(deviceList);
        ChannelManager.getInstance().refreshChannels(deviceList);
        ChannelManager.getInstance().saveChannels(channelList);
        ApInfoManager.getInstance().syncWithDevices(deviceList);
    }

    /**
     * The platform-two test comes first, so a device that also passes isPlatformAtLeastOne lands
     * only in the platform-two group. Each group then uses a different request path. The two batch
     * paths are called even with an empty group, while loadDeviceAbilityStatus returns early.
     */
    private void loadAlarmConfigs(List<Device> deviceList){
        if (deviceList == null || deviceList.isEmpty()) return;
        Log.d("29217", "getAlarmConfigs(DeviceModel.java:164)------->>get alarm configs" + deviceList.size());
        List<Device> deviceListPlatformOne = new ArrayList<>();
        List<Device> deviceListPlatformTwo = new ArrayList<>();
        List<Device> deviceListOthers = new ArrayList<>();
        for(Device device:deviceList){
            if(CommonHelper.isPlatformTwo(device)){
                deviceListPlatformTwo.add(device);
            }else if(CommonHelper.isPlatformAtLeastOne(device)){
                deviceListPlatformOne.add(device);
            }else {
                deviceListOthers.add(device);
            }
        }
        loadAlarmPushConfig(deviceListPlatformOne);
        loadDeviceAbilityStatus(deviceListPlatformTwo);
        loadPushConfigContent(deviceListOthers);
    }

    /**
     * Sends the hub's stored channel numbers as {"channels":[...]}, so channels 0, 1 and 3 become
     * {"channels":[0,1,3]}. Nothing is written unless the server result is 20000 and
     * applyChannelElectric returns 0.
     */
    private void loadChannelsElectricInfo(String deviceId) {
        Log.d("29217", "getChannelsElectricInfo(DeviceModel.java:186)------->>hub get electric info" + deviceId);
        List<Channel> channelList = ChannelManager.getInstance().getChannels(deviceId);
        JSONObject param = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (Channel channel : channelList) {
                jsonArray.put(channel.getNum());
            }
            param.put("channels", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = Easy4IpComponentApi.instance().GetHubAccessDevElectricInfo(deviceId, param.toString());
        if(DeviceJsonParser.parseResultCode(response) != 20000) return;
        // applyChannelElectric works on the same Channel objects that the loop then writes back.
        // Any nonzero return skips every write for this hub.
        if(DeviceJsonParser.applyChannelElectric(channelList, response) != 0) return;
        for (Channel channel : channelList) {
            ChannelManager.getInstance().updateChannel(channel);
        }
    }

    /**
     * Follows the same request, check and write-back sequence as loadChannelsElectricInfo, but
     * asks for the hub's per-channel Wi-Fi information.
     */
    private void loadChannelsWifiInfo(String deviceId) {
        Log.d("29217", "getChannelsWifiInfo(DeviceModel.java:215)------->>hub get wifi info" + deviceId);
        List<Channel> channelList = ChannelManager.getInstance().getChannels(deviceId);
        JSONObject param = new JSONObject();
        try {
            JSONArray jsonArray = new JSONArray();
            for (Channel channel : channelList) {
                jsonArray.put(channel.getNum());
            }
            param.put("channels", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String response = Easy4IpComponentApi.instance().GetHubAccessDevWifiInfo(deviceId, param.toString());
        if(DeviceJsonParser.parseResultCode(response) != 20000) return;
        if(DeviceJsonParser.applyChannelWifiInfo(channelList, response) != 0) return;
        for (Channel channel : channelList) {
            ChannelManager.getInstance().updateChannel(channel);
        }

    }

    /**
     * A null parse or a result other than 20000 leaves the device untouched. On success the
     * boolean link flag is stored as 1 or 0, and the changed device is persisted.
     */
    private void loadDeviceWifiFromCloud(Device device) {
        Log.d("29217", "getDevcieWifiFromCloudClient(DeviceModel.java:244)------->>db11 get wifi and cloud" + device.getSN());
        String jsonData = Easy4IpComponentApi.instance().GetCurrentWifiInfo(device.getSN(), "");
        BaseResponse<WifiStateInfo> wifiStateResponse = GsonHolder.parseResponse(jsonData, WifiStateInfo.class);
        if(wifiStateResponse == null || wifiStateResponse.getResult() != 20000) return;
        WifiStateInfo wifiStateInfo = wifiStateResponse.getData();
        device.setWifiLinkEnable(wifiStateInfo.isLinkEnable() ? 1 : 0);
        device.setWifiSSID(wifiStateInfo.getSSID());
        device.setWifiIntensity(wifiStateInfo.getIntensity());
        DeviceManager.getInstance().updateDevice(device);
    }

    /**
     * Sends one batch request {"deviceArray":[sn,...]} for all platform-one devices. With an empty
     * list no request is made, but the parser is still called with an empty string before the size
     * check returns.
     */
    private void loadAlarmPushConfig(List<Device> deviceList){
        String deviceResponse = "";
        if (deviceList.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (Device device : deviceList) {
                    jsonArray.put(device.getSN());
                }
                jsonObject.put("deviceArray", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deviceResponse = Easy4IpComponentApi.instance().BatchGetAlarmPushConfig(jsonObject.toString());
        }
        List<String> channelResponseList = DeviceJsonParser.parseAndSaveContentList(deviceList, deviceResponse);
        if(deviceList.size() <= 0 || channelResponseList.size() <= 0) return;
        // The parsed list is read by position, entry i for device i. It must therefore hold at
        // least as many entries as deviceList has devices.
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            List<Channel> channels = DeviceJsonParser.parseChannelAlarmTypesByChannelId(device, channelResponseList.get(i));
            for(int j = 0;j < channels.size(); j++){
                // The list position j is stored as the channel number, not channel.getNum().
                ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), j, channels.get(j).getAlarmTypes());
            }
        }
    }

    /**
     * Follows the same batch flow as loadAlarmPushConfig, but each device is named "push-" plus
     * its SN under "NameArray". A device with SN ABC is sent as "push-ABC", and the reply is read
     * with parseChannelAlarmTypes.
     */
    private void loadPushConfigContent(List<Device> deviceList){
        String deviceResponse = "";
        if(deviceList.size() > 0){
            JSONObject jsonObject = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (Device device : deviceList) {
                    jsonArray.put(StringUtils.concat("push-",device.getSN()));
                }
                jsonObject.put("NameArray",jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            deviceResponse = Easy4IpComponentApi.instance().BatchGetConfigContent(jsonObject.toString());
        }
        List<String> channelResponseList = DeviceJsonParser.parseAndSaveContentList(deviceList, deviceResponse);
        if(deviceList.size() <= 0 || channelResponseList.size() <= 0) return;
        for (int i = 0; i < deviceList.size(); i++) {
            Device device = deviceList.get(i);
            List<Channel> channels = DeviceJsonParser.parseChannelAlarmTypes(device, channelResponseList.get(i));
            for(int j = 0;j < channels.size(); j++){
                ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), j, channels.get(j).getAlarmTypes());
            }
        }
    }

    /**
     * Makes one request per device rather than a batch. The body lists every stored channel as
     * {"channleId":n,"type":[t]}, with the key spelled exactly as the request uses it.
     */
    private void loadDeviceAbilityStatus(List<Device> deviceList){
        if(deviceList == null || deviceList.size() == 0) return;
        for(Device device:deviceList) {
            JSONObject jsonObject = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
            try {
                for(Channel channel:channels){
                    JSONObject ob = new JSONObject();
                    ob.put("channleId", channel.getNum());
                    JSONArray arr = new JSONArray();
                    String type = "motionDetect";
                    // Non-hub channels always ask for motionDetect. Hub channels ask for
                    // mobileDetect when their ability string contains the MobileDetect name, and
                    // alarmPIR otherwise.
                    if(CommonHelper.isHub(device)){
                        type = channel.getAbility().contains(UniAlarmMessageType.MobileDetect.name()) ? "mobileDetect" : "alarmPIR";
                    }
                    arr.put(type);
                    ob.put("type", arr);
                    jsonArray.put(ob);
                }
                jsonObject.put("channels", jsonArray);
            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON build error skips only this device. The loop moves on to the next one
                // without sending a request.
                continue;
            }

            String response = Easy4IpComponentApi.instance().GetDeviceAbilityStatus(device.getSN(), jsonObject.toString());
            // Maps a channel id to its enabled detect type, or to an empty string when enable is
            // not "on". With several detail entries for one channel, the last one wins. For
            // example, [{motionDetect,on},{x,off}] leaves an empty string.
            SparseArray<String> detectMap = new SparseArray<>();
            try {
                JSONObject obj = new JSONObject(response);
                // Any other Result leaves every channel's stored alarm types unchanged.
                if(obj.getInt("Result") == 20000){
                    JSONArray channelArray = obj.getJSONArray("channels");
                    for(int i = 0;i < channelArray.length();i++){
                        JSONObject channelObj = channelArray.getJSONObject(i);
                        int channelId = channelObj.getInt("channelId");
                        JSONArray detailArr = channelObj.getJSONArray("detail");
                        for(int j = 0;j < detailArr.length();j++){
                            JSONObject detailObj = detailArr.getJSONObject(j);
                            String detect = "";
                            if(detailObj.getString("enable").equals("on")){
                                detect = detailObj.getString("type");
                            }
                            detectMap.put(channelId, detect);
                        }
                    }

                    // Each channel's alarm types are replaced by a new list holding at most one
                    // entry. That entry is the enabled type; the list is empty when the type is
                    // disabled or the channel is absent from the reply.
                    for(Channel channel:channels){
                        String configDetect = detectMap.get(channel.getNum());
                        List<String> alarmTypes = new ArrayList<>();
                        if(!TextUtils.isEmpty(configDetect) && configDetect.length() > 0){
                            if(!alarmTypes.contains(configDetect)){
                                alarmTypes.add(configDetect);
                            }
                        }else {
                            if(alarmTypes.contains(configDetect)){
                                alarmTypes.remove(configDetect);
                            }
                        }
                        channel.setAlarmTypes(alarmTypes);
                        ChannelManager.getInstance().saveChannelAlarmTypes(device.getSN(), channel.getNum(), alarmTypes);
                    }
                }
            } catch (Exception e) {
                // A missing key or unparsable response stops work on this device's remaining
                // channels. Channels already saved stay saved, and the next device is still
                // queried.
                e.printStackTrace();
            }
        }
    }

    /**
     * A missing Result reads as 404 and is treated like any failure, so nothing changes. A
     * successful reply without "Channels" resets every stored channel of the device to
     * CLOUD_STATE_NONE.
     */
    private void saveChannelsCloudState2(String deviceId) {
        List<Channel> channelList = ChannelManager.getInstance().getChannels(deviceId);
        Log.d("29217", "saveChannelsCloudState(DeviceModel.java:258)------->>get cloud package" + deviceId);
        String jsonData = Easy4IpComponentApi.instance().GetCloudPackage(deviceId, 0, "");

        try {
            JSONObject json = new JSONObject(jsonData);
            if(json.optInt("Result", 404) == 20000) {
                if(json.has("Channels")) {
                    JSONArray arr = json.getJSONArray("Channels");
                    for(int i = 0; i < arr.length(); i++) {
                        int state = AppConstant.CLOUD_STATE_NONE;
                        JSONObject obj = arr.getJSONObject(i);
                        int channelId = obj.optInt("ChannelID");
                        // "Package" may be an object or an array. In an array, any Condition 1
                        // gives ACTIVE and stops the scan; otherwise any Condition 2 gives
                        // EXPIRED, and anything else, including an empty array, gives INACTIVE.
                        // For example, [2,0] gives EXPIRED and [2,1] gives ACTIVE. If Package is
                        // absent, the state stays NONE.
                        if(obj.optJSONObject("Package") == null) {
                            if(obj.optJSONArray("Package") != null) {
                                JSONArray arrPack = obj.getJSONArray("Package");
                                boolean expired = false;
                                boolean active = false;
                                for(int j = 0; j < arrPack.length(); j++) {
                                    JSONObject obPkg = arrPack.getJSONObject(j);
                                    if(obPkg.optInt("Condition") == 1) {
                                        active = true;
                                        break;
                                    } else if(obPkg.optInt("Condition") == 2) {
                                        expired = true;
                                    }
                                }
                                if(active) {
                                    state = AppConstant.CLOUD_STATE_ACTIVE;
                                } else if(!expired) {
                                    state = AppConstant.CLOUD_STATE_INACTIVE;
                                } else {
                                    state = AppConstant.CLOUD_STATE_EXPIRED;
                                }
                            }
                        } else {
                            JSONObject objPkg = obj.optJSONObject("Package");
                            // optString yields an empty string when RemainingDays is missing, so
                            // only an explicit "0" gives INACTIVE. Anything else, including a
                            // missing field, counts as ACTIVE.
                            if("0".equals(objPkg.optString("RemainingDays"))) {
                                state = AppConstant.CLOUD_STATE_INACTIVE;
                            } else {
                                state = AppConstant.CLOUD_STATE_ACTIVE;
                            }
                        }

                        // ChannelID is used as a position in the stored channel list. A missing
                        // ChannelID reads as 0 and updates the first channel. Channels not listed
                        // in the reply keep their previous state.
                        if(channelId >= 0 && channelId < channelList.size()) {
                            Channel channel = channelList.get(channelId);
                            channel.setCloudState(state);
                            ChannelManager.getInstance().updateChannel(channel);
                        }
                    }
                } else {
                    for(Channel channel:channelList) {
                        channel.setCloudState(AppConstant.CLOUD_STATE_NONE);
                        ChannelManager.getInstance().updateChannel(channel);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param deviceList
     * 合并本地信息：封面是否需要下载、免密密码、加密密码、Wi-Fi状态、Wi-Fi名称、Wi-Fi信号
     */
    private void mergeLocalDeviceState(List<Device> deviceList) {
        // New devices always need their cover downloaded. For known devices, a null local MD5
        // becomes an empty string before comparing, so a null server MD5 still differs and sets
        // the flag. The flag is only ever raised here, never cleared.
        for (Device dev : deviceList) {
            Device localDevice = DeviceManager.getInstance().getDeviceBySN(dev.getSN());
            if (localDevice == null) {
                dev.setIsCoverNeedDown(1);
            } else {
                String localMd5 = localDevice.getDevCoverMd5() == null ? "" : localDevice.getDevCoverMd5();
                if (!localMd5.equals(dev.getDevCoverMd5())) {
                    dev.setIsCoverNeedDown(1);
                }
                // Passwords and Wi-Fi fields come from the stored record and overwrite whatever
                // the parsed device held.
                dev.setCloudFreePwd(localDevice.getCloudFreePwd());
                dev.setDeviceEncryptPwd(localDevice.getDeviceEncryptPwd());

                dev.setWifiLinkEnable(localDevice.isWifiLinkEnable() ? 1 : 0);
                dev.setWifiSSID(localDevice.getWifiSSID());
                dev.setWifiIntensity(localDevice.getWifiIntensity());
            }
        }
    }
}
