/*
 * Converts the app's Channel and Device database records into UniChannelInfo and UniDeviceInfo
 * views. It also parses the "sn$shareState$channel" uuid those channel views carry, and builds
 * file paths for snapshots, photos and recordings. Recording names pack the serial, the type and a
 * record-time slot between '_' separators, and updateRecordTimeInPath later rewrites that slot.
 * All methods are static and keep no state.
 */
package com.mm.android.easy4ipbridgemodule.utils;

import android.text.TextUtils;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UuidUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BridgeUtils {



    /**
     * A null or empty list gives null rather than an empty list; otherwise each channel is
     * converted in order by toChannelInfo.
     */
    public static List<UniChannelInfo> toChannelInfos(List<Channel> channels) {
        if (channels == null || channels.size() == 0) return null;
        List<UniChannelInfo> list = new ArrayList<UniChannelInfo>();
        for (Channel channel : channels) {
            list.add(toChannelInfo(channel));
        }
        return list;
    }

    /**
     * The parent device is looked up by serial. When it is not found, every device-dependent field
     * takes its fallback: not shared, online, encrypt 1, and a name without a prefix. A null
     * channel gives null.
     */
    public static UniChannelInfo toChannelInfo(Channel channel) {
        UniChannelInfo info = new UniChannelInfo();
        if (null == channel) {
            return null;
        }
        Device device = DeviceManager.getInstance().getDeviceBySN(channel.getDeviceSN());
        int shareState = (device != null && device.getIsShared() == 1) ? 1 : 4;
        info.setShare(shareState == 1);
        info.setShareState(shareState);
        UniChannelInfo.ChannelState state = UniChannelInfo.ChannelState.Online;
        // Devices on platform 0 are always online here; other devices go offline only when
        // isOnline is exactly "false".
        if (device != null && device.getDevPlatform() != 0 && device.getIsOnline().equals("false")) {
            state = UniChannelInfo.ChannelState.Offline;
        }
        // For multi-channel devices the channel's own status overrides the device check: status 0
        // is offline, anything else is online.
        if (device != null && device.getDeviceType() == AppConstant.DEVICE_TYPE_MULTI_CHANNEL) {
            if (channel.getOnlineStatus() == 0) {
                state = UniChannelInfo.ChannelState.Offline;
            } else {
                state = UniChannelInfo.ChannelState.Online;
            }
        }
        // Example: serial ABC, share state 4 and channel 2 give "ABC$4$2", which getDeviceSn and
        // getChannelNumber split back apart.
        info.setUuid(channel.getDeviceSN() + "$" + shareState + "$" + channel.getNum());
        info.setState(state);
        ImageDownloader.Scheme scheme = ImageDownloader.Scheme.FILE;
        String snapShot = scheme.wrap(PathUtils.getSnapshotDir() + channel.getDeviceSN() + "_" + channel.getNum() + ".jpg");
        // With cover mode 1 on a single-channel device, channel 0 uses the device-wide "<sn>.jpg"
        // instead of "<sn>_0.jpg".
        if (device != null && device.getDevCoverMode() == 1 && channel.getNum() == 0 && device.getChannelCount() == 1) {
            snapShot = scheme.wrap(PathUtils.getSnapshotDir() + device.getSN() + ".jpg");
        }
        info.setBackgroudImgURL(snapShot);
        info.setDeviceSnCode(channel.getDeviceSN());
        info.setIndex(channel.getNum());
        String name = device != null ? device.getDeviceName() + "-" : "";
        name += channel.getName();
        info.setName(name);
        info.setDeviceUuid(channel.getDeviceSN());
        // Platforms 0 and 1 are marked unencrypted; platform 2 and above, or a missing device, are
        // marked encrypted.
        if (device != null && device.getDevPlatform() < 2) {
            info.setEncrypt(0);
        } else {
            info.setEncrypt(1);
        }
        //通道能力集处理
        String channelAbility = channel.getAbilityString();
        if (device != null) {
            String devAbility = device.getAbilityString();
            // Device abilities are appended after a comma when both lists are non-empty.
            channelAbility += (TextUtils.isEmpty(channelAbility) || TextUtils.isEmpty(devAbility) ? "" : ",") + devAbility;
            // Platform 2 needs "MT" in the combined list and other platforms need "MTS"; without
            // it, live sharing is flagged unsupported. Because "MTS" contains "MT", either marker
            // satisfies platform 2.
            if (channelAbility != null && (device.getDevPlatform() == 2 && !channelAbility.contains("MT") ||
                    (device.getDevPlatform() != 2 && !channelAbility.contains("MTS")))) {
                channelAbility += ",UnsupportLiveShare";
            }

        }
        info.setAbility(channelAbility);
        int cloudState = channel.getCloudState();
        // Cloud states other than 1, 2 and 3 leave the storage state at whatever UniChannelInfo
        // starts with.
        switch (cloudState) {
            case 1:
                info.setCloudStorageState(UniChannelInfo.CloudStorageState.NoneOpen);
                break;
            case 2:
                info.setCloudStorageState(UniChannelInfo.CloudStorageState.Useing);
                break;
            case 3:
                info.setCloudStorageState(UniChannelInfo.CloudStorageState.Fail);
                break;
        }
        //videoMonitor,configure,alarmMsg,videoRecord,realtime,localVideoRecord,seniorConfigure
        info.setExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name(), UuidUtils.encode("videoMonitor,configure,alarmMsg,videoRecord,realtime,localVideoRecord,seniorConfigure"));
        return info;
    }

    // 确认目录是否存在，如果不存在则创建
    public static boolean ensureDirectory(File parent, String dir) {
        // Only the directories before the last '/' are created. For "/a/b/c.mp4" the leading '/'
        // is stripped and "a" is made; the call then recurses with "b/c.mp4" to make "a/b", and
        // stops because "c.mp4" has no further '/'. A string without '/' returns false, and a
        // failed mkdir returns false and ends the walk.
        int i = dir.indexOf("/");
        if (i == -1) return false;
        else if (i == 0) {
            dir = dir.substring(i + 1, dir.length());
            i = dir.indexOf("/");
        }
        String name = dir.substring(0, i);
        File file;
        if (parent == null)
            file = new File(name);
        else
            file = new File(parent.getPath() + "/" + name);
        if (!file.exists()) {
            if (!file.mkdir()) return false;
        }
        if (i < dir.length() - 1 && dir.indexOf("/", i + 1) != -1) {
            return ensureDirectory(file, dir.substring(i + 1, dir.length()));
        }
        return true;
    }

    /**
     * A null device gives null. Online state follows the same platform rule as toChannelInfo,
     * without the multi-channel override.
     */
    public static UniDeviceInfo toDeviceInfo(Device device) {
        UniDeviceInfo info = new UniDeviceInfo();
        if (null == device) {
            return null;
        }
        info.setSnCode(device.getSN());
        info.setName(device.getDeviceName());
        info.setAbility(device.getCapacity());
        info.setMultiDevice(device.getChannelCount() > 1);
        info.setDevPlatform(device.getDevPlatform());
        info.setUuid(device.getSN());
        info.setShareState(device.getIsShared() == 1 ? 1 : 4);
        UniDeviceInfo.DeviceState state = UniDeviceInfo.DeviceState.Online;
        if (device.getDevPlatform() != 0 && device.getIsOnline().equals("false")) {
            state = UniDeviceInfo.DeviceState.Offline;
        }
        info.setState(state);
        info.setEncryptMode(device.getEncryptMode());
        String ability = device.getAbilityString();
        // TimedCruise is removed together with a following comma: "PTZ,TimedCruise,Audio" becomes
        // "PTZ,Audio".
        if (!TextUtils.isEmpty(ability) && ability.contains("TimedCruise")) {
            ability = ability.replace("TimedCruise,", "").replace("TimedCruise", "");
        }
        // Every device not on platform 0 advertises CloudStorage, which becomes the whole list
        // when nothing else remains.
        if (device.getDevPlatform() != 0) {
            if (TextUtils.isEmpty(ability)) {
                ability = "CloudStorage";
            } else {
                ability += ",CloudStorage";
            }
        }
        info.setAbility(ability);
        info.setBrand("general");
        info.setRTSPAuthUserName(device.getUserName());
        info.setPano(device.getPanoUrl());
        // The stored password is decrypted with the account's encryption key before being exposed
        // as the RTSP password.
        info.setRTSPAuthPassword(Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getEncryptKey(), device.getPassWord()));
        if (device.getDeviceType() == AppConstant.DEVICE_TYPE_DB10) {
            info.setType(UniDeviceInfo.DeviceType.DB10);
        }
        info.setShareFrom(device.getIsShared() == 1 ? true : false);
        return info;
    }

    /**
     * "ABC$4$2" gives 2. A uuid without exactly three parts gives 0, and a non-numeric third part
     * throws NumberFormatException.
     */
    public static int getChannelNumber(String uuid) {
        String[] params = uuid.split("\\$");
        if (params.length != 3) {
            return 0;
        }
        return Integer.valueOf(params[2]);
    }

    public static String buildSnapshotPath(String sn, int channelNumber) {
        return PathUtils.getSnapshotDir() + sn + "_" + channelNumber + ".jpg";
    }


    public static String[] buildVideoPaths(String deviceSN) {
        return buildMediaPaths(deviceSN, "L");
    }

    /**
     * Returns the serial, or an empty string when the uuid does not have exactly three parts.
     */
    public static String getDeviceSn(String uuid) {
        String[] params = uuid.split("\\$");
        if (params.length != 3) {
            return "";
        }
        return params[0];
    }


    /**
     * Named by the current time to the second, with Locale.US so the digits are ASCII; two calls
     * within one second give the same path.
     */
    public static String buildPhotoPath() {

        Date dt = new Date();
        SimpleDateFormat fullDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        return PathUtils.getPhotoDir()
                + fullDate.format(dt) + ".jpg";

    }

    /**
     * The .mp4 and .jpg share one base name and one timestamp. Both date formats use the default
     * locale.
     */
    public static String[] buildMediaPaths(String deviceSN, String type) {
        String[] paths = new String[2];
        Date dt = new Date();
        SimpleDateFormat fullDate = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat shortDate = new SimpleDateFormat("MMddHHmmss");
        // year code: 1 for 2015, 2 for 2016, ...
        int yearsSince = dt.getYear() - 115 + 1;
        // Date.getYear counts from 1900, so subtracting 115 and adding 1 gives the code described
        // above, zero-padded to two digits.
        String yearCode = String.format("%02d", yearsSince);
        // Name is <fullDate>_<sn>_<type>_0_<type><yearCode><shortDate>. Split on '_', token 3 is
        // the "0" slot that updateRecordTimeInPath rewrites. This holds only if the serial has no
        // '_'.
        String baseName = PathUtils.getVideoDir() + fullDate.format(dt) + "_"
                + deviceSN + "_" + type + "_0_" + type + yearCode
                + shortDate.format(dt);
        paths[0] = baseName + ".mp4";
        paths[1] = baseName + ".jpg";

        // Only the directory part is created, not the files. Both paths share a directory, so the
        // second call finds it already there.
        ensureDirectory(null, paths[0]);
        ensureDirectory(null, paths[1]);

        return paths;
    }


    /**
     * Replaces the fourth '_' token after the video directory with the record time. The path must
     * start with that directory and have at least four tokens. A null path gives "default".
     */
    public static String updateRecordTimeInPath(String path, int recordTime) {
        // Example: for "<videoDir>T_ABC_L_0_L10X.mp4" with record time 42, the tokens are T, ABC,
        // L, 0 and L10X.mp4. Token 3 becomes 42, and rejoining gives "T_ABC_L_42_L10X.mp4". Fewer
        // than four tokens throws ArrayIndexOutOfBoundsException.
        String temp = PathUtils.getVideoDir();
        int length = temp.length();
        if (path == null) {
            return "default";
        }
        String subpath = path.substring(length);
        String[] tokens = subpath.split("_");
        tokens[3] = String.valueOf(recordTime);
        StringBuffer buf = new StringBuffer();
        int size = tokens.length;
        for (int i = 0; i < size; i++) {
            buf.append(tokens[i]).append("_");
        }
        String result = buf.substring(0, buf.length() - 1);
        // String.replace swaps every occurrence of the tail after the video directory.
        return path.replace(subpath, result);
    }

}
