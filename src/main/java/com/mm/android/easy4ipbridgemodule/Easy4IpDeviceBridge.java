/*
 * Serves the device-cache interface from the local database, reading Device rows through
 * DeviceManager and converting them to UniDeviceInfo with BridgeUtils.toDeviceInfo. Device JSON is
 * stored either encrypted with the account's key (updateDeviceCache) or as given (cacheDevice),
 * both through the same saveDeviceData call. hasDevice checks a composite child ID against the
 * device, channel and AP tables. The RTSP user name is stored as given, and the password is stored
 * encrypted with the same account key.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.easy4ipbridgemodule.utils.BridgeUtils;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.device.DeviceCacheProvider;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/DeviceCacheProvider")
public class Easy4IpDeviceBridge implements DeviceCacheProvider {
    @Override
    public void init(Context context) {

    }

    /**
     * Encrypts the JSON with the account key before saving, whereas cacheDevice below saves it
     * unencrypted under the same device ID.
     */
    @Override
    public void updateDeviceCache(String deviceId, String deviceJson) {
        String aesKey = UnifiedApiProviders.getAccountProvider().getEncryptKey();
        String subDeviceJson = Easy4IpComponentApi.instance().AesEncrypt256(aesKey, deviceJson);
        DeviceManager.getInstance().saveDeviceData(subDeviceJson, deviceId);
    }

    @Override
    public void cacheDevice(String deviceId, String deviceJson) {
        DeviceManager.getInstance().saveDeviceData(deviceJson, deviceId);
    }

    @Override
    public UniDeviceInfo getDeviceById(String sn) throws BusinessException {
        UniDeviceInfo deviceInfo = BridgeUtils.toDeviceInfo(DeviceManager.getInstance().getDeviceBySN(sn));
        return deviceInfo;
    }

    /**
     * When compact is true, every stored device is returned. When it is false, only devices whose
     * share state is 4 are kept; for example, states 1, 4 and 4 give two entries. A null list from
     * the database yields an empty list.
     */
    @Override
    public List<UniDeviceInfo> getDeviceList(boolean bl, boolean compact) {
        List<Device> dbList = DeviceManager.getInstance().getDevices();
        List<UniDeviceInfo> list = new ArrayList<>();
        if (dbList == null) {
            return list;
        }
        for (Device device : dbList) {
            UniDeviceInfo deviceInfo = BridgeUtils.toDeviceInfo(device);
            if (!compact && deviceInfo.getShareState() != 4) {
                continue;
            }
            list.add(deviceInfo);
        }
        return list;
    }

    /**
     * Same SN lookup and conversion as getDeviceById.
     */
    @Override
    public UniDeviceInfo getDevice(String childDeviceId) throws BusinessException {
        UniDeviceInfo deviceInfo = BridgeUtils.toDeviceInfo(DeviceManager.getInstance().getDeviceBySN(childDeviceId));
        return deviceInfo;
    }

    @Override
    public boolean isApDevice(UniDeviceInfo deviceInfo) {
        if(deviceInfo == null){
            return false;
        }
        // A device counts as an AP device when it reports the "AGW" ability; null yields false.
        return deviceInfo.hasAbility("AGW");
    }

    @Override
    public boolean hasDevice(String childDeviceId) {
        // format: deviceId$channelId$childType
        String[] childInfo = childDeviceId.split("\\$");
        // IDs with fewer than three $-separated fields are rejected, and any fields after the
        // third are ignored.
        if(childInfo.length < 3)return false;
        String deviceId = childInfo[0];
        String channelId = childInfo[1];
        String childType = childInfo[2];
        if(!DeviceManager.getInstance().containsDevice(deviceId)){
            return false;
        }
        // A channel child must exist in ChannelManager. On a direct-connect device, a channel
        // whose online status is -1 also counts as absent. Any other child type must have AP info
        // stored for the device and the channel field string.
        if(UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == Integer.parseInt(childType)){
            Channel channel = ChannelManager.getInstance().findChannel(deviceId,Integer.parseInt(channelId));
            Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
            boolean directConn = false;
            if (device != null && device.getDeviceType() == AppConstant.DEVICE_TYPE_DIRECT){
                directConn = true;
            }
            if(channel == null){
                return false;
            }else if(directConn && channel.getOnlineStatus() == -1){
                return false;
            }

        }else{
            if(ApInfoManager.getInstance().getApInfo(deviceId,channelId)==null){
                return false;
            }
        }

        return true;
    }

    @Override
    public void setRtspAuthUserName(String deviceId, String userName) {
        // An unknown SN is ignored without error, and the user name is stored unencrypted.
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
        if (device != null) {
            device.setUserName(userName);
            DeviceManager.getInstance().updateDevice(device);
        }
    }

    /**
     * Stored encrypted with the account key, as BridgeUtils.toDeviceInfo decrypts it.
     */
    @Override
    public void setRtspAuthPassword(String deviceId, String password) {
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
        if (device != null) {
            String key = UnifiedApiProviders.getAccountProvider().getEncryptKey();
            device.setPassWord(Easy4IpComponentApi.instance().AesEncrypt256(key, password));
            DeviceManager.getInstance().updateDevice(device);
        }
    }
}
