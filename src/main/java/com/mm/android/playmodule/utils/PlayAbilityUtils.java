/*
 * Answers yes/no questions about what the playback screen may offer for a channel and its device,
 * and writes encryption settings into a play source. Most checks combine null guards, the
 * share-permission bit mask read by isShareFunctionEnabled for shared devices, and ability flags
 * read from the device for single devices or from the channel for multi-device hosts. Several
 * methods reuse isShareFunctionEnabled, so changing its rules changes all of them. Every method is
 * static and no state is kept.
 */
package com.mm.android.playmodule.utils;

import android.text.TextUtils;

import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.commands.SecureSource;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class PlayAbilityUtils {

    /**
     * 判断分享功能是否可用
     *
     * @param uniChannelInfo
     * @param shareFunctionType
     */
    public static boolean isShareFunctionEnabled(UniChannelInfo uniChannelInfo, int shareFunctionType) {

        // A null channel counts as having no share permission; hasSirenAndSearchLight relies on
        // this to stop before dereferencing the channel.
        if (uniChannelInfo == null) {
            return false;
        }

        if (uniChannelInfo.isShare()) {
            // Shared channels carry a bit mask in the ShareFunctions extended attribute; a missing
            // value means no bits, and a non-numeric value makes parseInt throw
            // NumberFormatException. Example: "9" is binary 1001, so bits 1 and 8 return true and
            // bit 2 returns false.
            int shareFuntions = uniChannelInfo.getExtandAttributeValue(
                    UniDeviceInfo.Share.ShareFunctions.name()) == null ? 0
                    : Integer.parseInt(uniChannelInfo.getExtandAttributeValue(UniDeviceInfo.Share.ShareFunctions.name()));
            return (shareFuntions & shareFunctionType) != 0;
        }

        // Channels not marked as shared skip the mask, so every share function is reported
        // enabled.
        return true;
    }

    /**
     * single devices只判断dev的ability,而multi devices只判断channel即可
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @param abilitys
     * @return
     */
    public static boolean hasAbilityForDevice(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo, UniDeviceInfo.Abilitys abilitys) {
        if (uniChannelInfo != null && uniDeviceInfo != null) {
            // 分享的设备需要有预览权限
            if (uniDeviceInfo.isShareFrom() && !isShareFunctionEnabled(uniChannelInfo, 1)) {
                return false;
            }
            if (!uniDeviceInfo.isMultiDevice()) {
                return uniDeviceInfo.hasAbility(abilitys);
            }
            return uniChannelInfo.hasAbility(abilitys);
        }
        return false;
    }


    /**
     * True when the device supports cloud storage and the channel's cloud storage state is
     * NoneOpen or Fail; any other state, or a null argument, gives false.
     */
    public static boolean needsCloudStorageOpen(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo){
        if(uniChannelInfo!=null && uniDeviceInfo!=null){
            return uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage) && (uniChannelInfo.getCloudStorageState()== UniChannelInfo.CloudStorageState.NoneOpen ||
                    uniChannelInfo.getCloudStorageState()== UniChannelInfo.CloudStorageState.Fail);
        }
        return false;
    }

    /**
     * 判断设备是否拥有采集点ability
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     */
    public static boolean hasCollectionPoint(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo) {
        return hasAbilityForDevice(uniChannelInfo, uniDeviceInfo, UniDeviceInfo.Abilitys.CollectionPoint);
    }

    /**
     * 根据channel是否设置了加密，设置播放源的加密标志和密钥
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @param matchable
     * @return true表示需要密钥但本地没有
     */
    public static boolean applyEncryptionSettings(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo, Matchable matchable) {
        if (uniChannelInfo == null || uniDeviceInfo == null || matchable == null) {
            return false;
        }
        if (!(matchable instanceof SecureSource)) {
            return false;
        }

        SecureSource cameraInfo = (SecureSource) matchable;

        boolean needNext = false;

        // Only an encrypt value of exactly 1 marks the channel secure; any other value is treated
        // as unencrypted.
        boolean isSecure = uniChannelInfo.getEncrypt() == 1;

        cameraInfo.setSecure(isSecure);

        int encryptMode = uniDeviceInfo.getEncryptMode();
        // The stored device key is looked up by the channel's device serial even for unencrypted
        // channels, but it is only used when encryptMode is 1.
        String reversibly = UnifiedApiProviders.getDeviceProvider().getDeviceKey(uniChannelInfo.getDeviceSnCode());
        if (isSecure) {
            if (encryptMode == 1) {
                // This is the only path that sets needNext, so only a secure channel in mode 1
                // without a stored key returns true, with its token blanked.
                if (TextUtils.isEmpty(reversibly)) {
                    cameraInfo.setToken("");
                    needNext = true;
                } else {
                    cameraInfo.setToken(reversibly);
                }
            } else {
                // For any encryptMode other than 1, the device serial number itself becomes the
                // token.
                cameraInfo.setToken(uniDeviceInfo.getSnCode());
            }
        } else {
            cameraInfo.setToken("");
        }
        return needNext;
    }

    /**
     * cannot play cloud video if cloud not show
     * cannot play local video if local not show
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @param recordType
     * @return true if the record type cannot be played
     */
    public static boolean isRecordTypeForbidden(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo,
                                            RecordInfo.RecordType recordType) {
        // && binds tighter than ||, giving three cases: public-cloud devices never play
        // PublicCloud records, PublicCloud needs share bit 8, DeviceLocal needs share bit 32. A
        // null channel fails both share checks, so both record types are then forbidden.
        return isPublicCloudDevice(uniDeviceInfo) && recordType == RecordInfo.RecordType.PublicCloud
                || !isShareFunctionEnabled(uniChannelInfo, 8)
                && recordType == RecordInfo.RecordType.PublicCloud
                || !isShareFunctionEnabled(uniChannelInfo, 32)
                && recordType == RecordInfo.RecordType.DeviceLocal;
    }

    /**
     * single device: device Abilitys.NumberStat
     * single device share from: no NumberStat
     * multi device: channel Abilitys.NumberStat
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     */
    public static boolean hasNumberStat(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo) {
        if (uniChannelInfo != null && uniDeviceInfo != null) {
            // Any shared device, single or multi, is refused before abilities are read, whatever
            // its share bits.
            if (uniDeviceInfo.isShareFrom()) {
                return false;
            }
            if (!uniDeviceInfo.isMultiDevice()) {
                return uniDeviceInfo != null && uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.NumberStat);
            }
            return uniChannelInfo != null && uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.NumberStat);
        }
        return false;
    }

    /**
     * 是否为平台可公有云设备
     *
     * @param uniDeviceInfo
     * @return
     */
    public static boolean isPublicCloudDevice(UniDeviceInfo uniDeviceInfo) {
        if (uniDeviceInfo == null) {
            return false;
        }
        // Both must hold: the app is on the public-cloud platform and the device's platform code
        // is 0.
        return UnifiedApiProviders.getAppProvider().isPublicCloudPlatform()
                && uniDeviceInfo.getDevPlatform() == 0;
    }

    /**
     * 分享的设备要有预览权限,且设备或channel有ptz能力
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean isPtzAvailable(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo) {
        if (uniChannelInfo == null || uniDeviceInfo == null) {
            return false;
        }
        // Unlike hasPtzAbility, this also rejects offline devices and shared devices without
        // preview permission (bit 1).
        if (uniDeviceInfo.getState() == UniDeviceInfo.DeviceState.Offline) {
            return false;
        }
        if (uniDeviceInfo.isShareFrom() && !isShareFunctionEnabled(uniChannelInfo, 1)) {
            return false;
        }
        // Either object may supply PTZ; there is no single/multi split as in hasAbilityForDevice.
        return uniDeviceInfo != null && uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ) ||
                uniChannelInfo != null && uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ);
    }

    /**
     * 判断设备是否有PTZ能力
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean hasPtzAbility(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo) {
        if (uniChannelInfo == null || uniDeviceInfo == null) {
            return false;
        }
        // Pure ability check that ignores device state and share permissions.
        if (uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ)) {
            return true;
        }
        if (uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ)) {
            return true;
        }
        return false;
    }

    /**
     * 设备是否具有全景能力，无预览权限的分享设备不显示
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean hasPanoramaView(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo) {
        if (uniChannelInfo == null || uniDeviceInfo == null) {
            return false;
        }
        if (uniDeviceInfo.isShareFrom() && !isShareFunctionEnabled(uniChannelInfo,
                1)) {
            return false;
        }

        if (uniDeviceInfo.getState() == UniDeviceInfo.DeviceState.Offline) {
            return false;
        }
        if (!uniDeviceInfo.isMultiDevice()) {
            // A single IPDOME device counts as panoramic even without the Panorama flag.
            if (uniDeviceInfo.getType() == UniDeviceInfo.DeviceType.IPDOME) {
                return true;
            }
            if (uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.Panorama)) {
                return true;
            }
        } else {
            // Multi-device hosts use only the channel's Panorama flag; the device type is not
            // checked.
            return uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.Panorama);
        }

        return false;
    }

    /**
     * True when the channel has Siren and SearchLight and share bit 2 is granted, or when the
     * device has both regardless of share bits. A null channel makes isShareFunctionEnabled return
     * false, short-circuiting before the channel is dereferenced.
     */
    public static boolean hasSirenAndSearchLight(UniChannelInfo UniChannelInfo,
                                                 UniDeviceInfo UniDeviceInfo) {
        return (isShareFunctionEnabled(UniChannelInfo,
                2)
                && UniChannelInfo.hasAbility("Siren")
                && UniChannelInfo.hasAbility("SearchLight"))
                || (UniDeviceInfo != null
                && UniDeviceInfo.hasAbility("Siren")
                && UniDeviceInfo.hasAbility("SearchLight"));
    }

    /**
     * 是否有开关警笛标志位
     *
     * @param UniChannelInfo
     * @param UniDeviceInfo
     * @return
     */
    public static boolean hasSirenLight(UniChannelInfo UniChannelInfo,
                                        UniDeviceInfo UniDeviceInfo) {
        // Accepts Siren with WhiteLight on the channel (share bit 2 required) or on the device,
        // then falls back to the Siren plus SearchLight pairing.
        return (isShareFunctionEnabled(UniChannelInfo,
                2)
                && UniChannelInfo != null
                && UniChannelInfo.hasAbility("Siren")
                && UniChannelInfo.hasAbility("WhiteLight"))
                || (UniDeviceInfo != null
                && UniDeviceInfo.hasAbility("Siren")
                && UniDeviceInfo.hasAbility("WhiteLight"))
                || hasSirenAndSearchLight(UniChannelInfo, UniDeviceInfo);
    }

    /**
     * 是否开启了音频能力
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean isAudioEncodeEnabled(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo) {
        // With a null argument audio is reported enabled; only an AudioEncodeOff flag on the
        // device or the channel disables it.
        if (uniChannelInfo != null && uniDeviceInfo != null) {
            //如果关闭了音频能力则不显示声音对讲入口
            if (uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeOff)) {
                return false;
            }
            if (uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeOff)) {
                return false;
            }
        }
        return true;
    }


    /**
     * 是否有报警标志位
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean hasAlarmFlags(
            UniChannelInfo uniChannelInfo,
            UniDeviceInfo uniDeviceInfo){
        if(uniChannelInfo==null || uniDeviceInfo==null){
            return false;
        }
        // Any one of share bits 32, 8 or 64 suffices; for a channel that is not shared all three
        // are true, so the result then depends only on DeviceCheckUtils.isAlarmDisabled.
        boolean alarmAuth = isShareFunctionEnabled(uniChannelInfo,32);
        boolean ioAlarmAuth = isShareFunctionEnabled(uniChannelInfo,8);
        boolean ioConteralAuth = isShareFunctionEnabled(uniChannelInfo,64);

        return !DeviceCheckUtils.isAlarmDisabled(uniDeviceInfo) && (alarmAuth || ioAlarmAuth || ioConteralAuth );
    }

    /**
     * 是否开启语音对讲
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean hasAudioTalk(
            UniChannelInfo uniChannelInfo,
            UniDeviceInfo uniDeviceInfo) {
        if (uniChannelInfo != null && uniDeviceInfo != null) {
            if (uniDeviceInfo.isShareFrom() && !isShareFunctionEnabled(uniChannelInfo,
                    1)) {
                return false;
            }
            // AudioTalk on either object or AudioTalkV1 on the channel is enough, so whenever
            // hasAudioTalkV1 is true this is true too, except for a shared device lacking bit 1.
            return uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioTalk)
                    || uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.AudioTalk)
                    || uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioTalkV1);
        }
        return false;
    }

    /**
     * 是否开启语音对讲
     * 仅配置在channel中
     * 适用于按键说话
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean hasAudioTalkV1(
            UniChannelInfo uniChannelInfo,
            UniDeviceInfo uniDeviceInfo) {
        if (uniChannelInfo != null && uniDeviceInfo != null) {
            // Unlike hasAudioTalk, no share-permission check is made; the device is only
            // null-checked.
            return uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioTalkV1);
        }
        return false;
    }


    /**
     * 是否有轮巡能力
     *
     * @param uniChannelInfo
     * @param uniDeviceInfo
     * @return
     */
    public static boolean hasTimedCruise(UniChannelInfo uniChannelInfo, UniDeviceInfo uniDeviceInfo) {
        if (uniChannelInfo != null && uniDeviceInfo != null) {
            // Multi-device hosts read the channel flag, single devices the device flag; a null
            // argument gives false.
            if (uniDeviceInfo.isMultiDevice()) {
                if (uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.TimedCruise)) {
                    return true;
                }
            } else {

                return uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.TimedCruise);
            }
        }
        return false;
    }
}
