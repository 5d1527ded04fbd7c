/*
 * Serves channel data from the local device and channel database to the unified API, registered
 * for ARouter under a path. The two list methods walk every device, skip some device types, copy
 * each device's abilities onto its channels and convert the result with BridgeUtils. The
 * single-channel lookups do the same merge for one channel and add its live time and, where given,
 * its share state. getChannelMessageInfo gathers a device's channel numbers and, on request, its
 * AP serial numbers.
 */
package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.easy4ipbridgemodule.utils.BridgeUtils;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.PicUrlInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.channel.ChannelCacheProvider;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/ChannelCacheProvider")
public class ChannelProvider implements ChannelCacheProvider<UniChannelInfo> {

    Context context;

    @Override
    public PicUrlInfo getChannelMessageInfo(String sncode, boolean containAp) {
        List<String> channelIds = new ArrayList<>();
        PicUrlInfo persistentPicUrlInfo = new PicUrlInfo();
        persistentPicUrlInfo.setSnCode(sncode);
        if (containAp) {
            List<ApInfo> apList = ApInfoManager.getInstance().getApInfoList(sncode);
            List<String> apStrings = new ArrayList<>();
            // getApInfoList must return non-null for any sncode that is passed with containAp true.
            for (ApInfo ap : apList) {
                apStrings.add(ap.getApSn());
            }
            persistentPicUrlInfo.setApSnList(apStrings);
        }

        List<Channel> channelList = ChannelManager.getInstance().getChannels(sncode);
        Device device = DeviceManager.getInstance().getDeviceBySN(sncode);
        boolean onlyOnline = device != null && device.getDeviceType() == AppConstant.DEVICE_TYPE_ONLINE_ONLY;

        for (Channel channel : channelList) {
            if (onlyOnline && channel.getOnlineStatus() == -1) {
                continue;
            }
            channelIds.add(String.valueOf(channel.getNum()));
        }
        persistentPicUrlInfo.setChannelNums(channelIds);
        return persistentPicUrlInfo;
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

    /**
     * Returns null, not an empty list, when the device list is null.
     */
    @Override
    public List<UniChannelInfo> getChannelList() throws BusinessException {
        List<Channel> allChannelList = new ArrayList<>();
        List<Channel> channels = null;
        List<Device> deviceInfoList = null;
        deviceInfoList = DeviceManager.getInstance().getDevices();
        if (deviceInfoList == null) {
            return null;
        }
        for (Device device : deviceInfoList) {
            List<Channel> tmpChannels = ChannelManager.getInstance().getChannels(device.getSN());
            List<Channel> availableChannels = new ArrayList<>();
            // availableChannels only decides whether an online-only device is skipped: it is
            // dropped when none of its channels has a status other than -1. Preview and excluded
            // types are always skipped.
            for (Channel channel : tmpChannels) {
                if (channel.getOnlineStatus() != -1) {
                    availableChannels.add(channel);
                }
            }
            channels = ChannelManager.getInstance().getChannels(device.getSN());
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_PREVIEW
                    || device.getDeviceType() == AppConstant.DEVICE_TYPE_EXCLUDED
                    || (device.getDeviceType() == AppConstant.DEVICE_TYPE_ONLINE_ONLY
                    && availableChannels.size() == 0)) {
                continue;
            }
            // For each device ability, channels are walked in order. A channel that already holds
            // it is passed over, and others get it added. The first channel with a null ability
            // list stops the walk for that ability. Example: ability A with channels c1 [], c2
            // null, c3 [] gives c1 A, but not c3.
            if (device.getAbility() != null && device.getAbility().size() != 0) {
                for (String ability : device.getAbility()) {
                    for (final Channel info : channels) {
                        if (info.getAbility() != null) {
                            if (info.getAbility().contains(ability)) {
                                continue;
                            }
                            info.getAbility().add(ability);
                        } else {
                            break;
                        }
                    }
                }
            }
            // Every channel of a kept device is added, including those with status -1.
            allChannelList.addAll(channels);
        }
        return BridgeUtils.toChannelInfos(allChannelList);
    }

    @Override
    public UniChannelInfo getChannel(String channelId) throws BusinessException {
        if (channelId == null) {
            return null;
        }
        // Expects "sn$shared$num": "ABC$4$1" gives serial ABC, channel 1 and share state 4. Any
        // other part count returns null; non-numeric parts throw NumberFormatException.
        String[] params = channelId.split("\\$");
        if (params.length != 3) {
            return null;
        }
        return buildChannelInfo(params[0], Integer.parseInt(params[2]), Integer.valueOf(params[1]));
    }


    @Override
    public UniChannelInfo getChannel(String sncode, String channelId) throws BusinessException {
        // Here channelId is only the channel number as a decimal string.
        Channel channel = ChannelManager.getInstance().findChannel(sncode, Integer.valueOf(channelId));
        Device device = null;
        device = DeviceManager.getInstance().getDeviceBySN(sncode);
        if (channel == null || device == null) {
            return null;
        } else {
            if (device.getAbility() != null) {
                for (String ability : device.getAbility()) {
                    if (channel.getAbility() != null) {
                        if (channel.getAbility().contains(ability)) {
                            continue;
                        }
                        channel.getAbility().add(ability);
                    } else {
                        break;
                    }
                }
            }

            // Converted after the merge; the channel's live time is then set as its public expiry.
            UniChannelInfo channelInfo = BridgeUtils.toChannelInfo(channel);
            long liveTime = AbilityHelper.getLiveTime(channel.getDeviceSN(), channel.getNum());
            channelInfo.setPublicExpire(liveTime);
            return channelInfo;
        }

    }

    /**
     * Same walk as getChannelList, except that online-only devices are always skipped, not only
     * when all their channels are offline.
     */
    @Override
    public List<UniChannelInfo> refreshChannelList() throws BusinessException {
        List<Channel> allChannelList = new ArrayList<Channel>();
        List<Channel> channels = null;
        List<Device> deviceInfoList = null;
        deviceInfoList = DeviceManager.getInstance().getDevices();
        if (deviceInfoList == null) {
            return null;
        }
        for (Device device : deviceInfoList) {
            List<Channel> tmpChannels = ChannelManager.getInstance().getChannels(device.getSN());
            List<Channel> availableChannels = new ArrayList<>();
            for (Channel channel : tmpChannels) {
                if (channel.getOnlineStatus() != -1) {
                    availableChannels.add(channel);
                }
            }
            channels = ChannelManager.getInstance().getChannels(device.getSN());
            if (device.getDeviceType() == AppConstant.DEVICE_TYPE_PREVIEW
                    || device.getDeviceType() == AppConstant.DEVICE_TYPE_EXCLUDED
                    || device.getDeviceType() == AppConstant.DEVICE_TYPE_ONLINE_ONLY) {
                continue;
            }
            if (device.getAbility() != null && device.getAbility().size() != 0) {
                for (String ability : device.getAbility()) {
                    for (final Channel info : channels) {
                        if (info.getAbility() != null) {
                            if (info.getAbility().contains(ability)) {
                                continue;
                            }
                            info.getAbility().add(ability);
                        } else {
                            break;
                        }
                    }
                }
            }
            allChannelList.addAll(channels);
        }
        return BridgeUtils.toChannelInfos(allChannelList);
    }

    @Override
    public UniChannelInfo getChannel(String sncode, int channel) {
        // Share state is 1 when the device is marked shared (1) and 4 otherwise. An unknown device
        // also gets 4, but buildChannelInfo then returns null for it.
        Device device = DeviceManager.getInstance().getDeviceBySN(sncode);
        int sharedType = 4;
        if (device != null) {
            sharedType = device.getIsShared() == 1 ? 1 : 4;
        }
        return buildChannelInfo(sncode, channel, sharedType);
    }

    /**
     * Returns null when either the channel or its device is missing. If the channel's ability list
     * is null, the merge stops at the first device ability, so the channel gets none.
     */
    private UniChannelInfo buildChannelInfo(String sncode, int channelNum, int shared) {
        Channel channel = ChannelManager.getInstance().findChannel(sncode, channelNum);
        Device device = DeviceManager.getInstance().getDeviceBySN(sncode);
        if (channel == null || device == null) {
            return null;
        }

        if (device.getAbility() != null) {
            for (String ability : device.getAbility()) {
                if (channel.getAbility() != null) {
                    if (channel.getAbility().contains(ability)) {
                        continue;
                    }
                    channel.getAbility().add(ability);
                } else {
                    break;
                }
            }
        }

        UniChannelInfo cInfo = BridgeUtils.toChannelInfo(channel);
        // shared comes from the caller: either the middle part of the id, or the value worked out
        // by getChannel(String, int).
        cInfo.setShareState(shared);
        long liveTime = AbilityHelper.getLiveTime(channel.getDeviceSN(), channel.getNum());
        cInfo.setPublicExpire(liveTime);
        return cInfo;
    }
}
