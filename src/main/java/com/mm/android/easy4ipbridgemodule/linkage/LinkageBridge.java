/*
 * Implements ApProvider, which ARouter finds by its route path, by forwarding accessory and
 * linkage requests to the SaaS provider from UnifiedApiProviders and reporting the outcome to a
 * Handler that the caller supplies. Most asynchronous methods pass an OnSubscribe to
 * RxSchedulers.subscribeOnIo, make one remote call inside it, and post what 1 with the result as
 * obj. On a BusinessException they post what 2 with errorCode in arg1, expandCode in arg2 and
 * errorDescription in obj. Results reach the caller only through the Handler, and the Rx
 * subscriber is never signalled. Some methods also update the local records kept by ApInfoManager
 * and ApAlarmMessageDao once the remote call returns. loadLinkageDevices merges the cloud linkage
 * list with the channel and device caches through buildLinkageDevices and toLinkageDevice.
 */
package com.mm.android.easy4ipbridgemodule.linkage;

import com.mm.android.logic.upgrade.UpgradeManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.entity.AddApResult;
import com.mm.android.mobilecommon.entity.things.VersionStatus;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import org.json.JSONException;
import org.json.JSONObject;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Handler;

import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.logic.db.ApAlarmMessageDao;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.mobilecommon.entity.LinkageDeviceInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UuidUtils;
import com.mm.android.mobilecommon.entity.things.ThingsInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeProgressInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.device.ApProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;

/**
 * ARouter resolves this class from this path string, so the path must stay equal to the one used
 * for lookups.
 */
@Route(path = "/DeviceModule/provider/ApProvider")
public class LinkageBridge implements ApProvider {
    /**
     * Marks "no current entry" for buildLinkageDevices. When currentIndex equals -1, linkageList
     * is never indexed and no row is flagged as current.
     */
    private final int sentinelValue = -1;

    /**
     * Nothing to set up: the class holds no state besides the constant above, and every call
     * fetches its providers and managers fresh.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * Asks the SaaS provider to add a linkage called name for channel channelId of sn.
     */
    public void addLinkage(final String sn, final String channelId, final String name, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // The boolean is boxed into obj. A false result still arrives as what 1, so
                    // callers have to read obj and not only what.
                    boolean result = UnifiedApiProviders.getSaasProvider().addLinkage(sn, channelId, name, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    // obtainMessage(what, arg1, arg2, obj) carries the error as arg1 = errorCode,
                    // arg2 = expandCode and obj = errorDescription. Most methods below use this
                    // shape. addApLinkage, upgradeDevice and getUpgradeStatus also post a what 2
                    // that has no obj.
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends linkageInfos to setLinkageList. There is no per-entry delete call here, so the
     * contents of the list the caller passes decide what the cloud is left with.
     */
    @Override
    public void deleteApLinkage(final String sn, final String channelId, final List<LinkageInfo> linkageInfos, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().setLinkageList(sn, channelId, linkageInfos, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Sends snEx together with sn and channelId to updateLinkage and reports the Boolean result
     * the same way as addLinkage.
     */
    public void updateLinkage(final String sn, final String channelId, final String snEx, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().updateLinkage(sn, channelId, snEx, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Reads the full linkage list, with no sn filter, from getLinkageList. linkedList and
     * currentIndex are used only to set the isLinkage and isCurrentIndex flags on the rows that
     * buildLinkageDevices produces.
     */
    @Override
    public void loadLinkageDevices(final List<LinkageInfo> linkedList, final int currentIndex, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<List<LinkageDeviceInfo>>() {
            @Override
            public void call(Subscriber<? super List<LinkageDeviceInfo>> subscriber) {
                try {
                    List<LinkageInfo> linkageDevicesList = UnifiedApiProviders.getSaasProvider().getLinkageList(15000);
                    // buildLinkageDevices catches its own channel and device lookup failures. Only
                    // a failure of getLinkageList reaches the what 2 branch, and a missing channel
                    // list gives what 1 with an empty list.
                    List<LinkageDeviceInfo> deviceInfoList = buildLinkageDevices(linkageDevicesList, linkedList, currentIndex);
                    handler.obtainMessage(1, deviceInfoList).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * The remote query is keyed by the gateway sn stored in the local ApInfo, not by the sn
     * argument.
     */
    @Override
    public void getApLinkageList(final String sn, final String channelId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<List<LinkageInfo>>() {
            @Override
            public void call(Subscriber<? super List<LinkageInfo>> subscriber) {
                try {
                    ApInfo apInfo = ApInfoManager.getInstance().getApInfo(sn, channelId);
                    // With no local ApInfo for sn and channelId, the call ends here without a
                    // remote request and without a Handler message.
                    if (apInfo == null) {
                        return;
                    }

                    // sn serves only as the key for the local lookup. The parent sn from the
                    // record and the same channelId go to getApLinkageList.
                    final String szRouterSn = apInfo.getParentSn();
                    List<LinkageInfo> result = UnifiedApiProviders.getSaasProvider().getApLinkageList(szRouterSn, channelId, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * enable is mapped to the strings "on" and "off" for both the remote call and the local
     * record. getAccessoryEnable later reads "on" back as true.
     */
    @Override
    public void setAccessoryEnable(final String sn, final String channelId, final String type, final boolean enable, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().setLinkageEnabled(sn, channelId, type, enable ? "on" : "off", 15000);
                    // The local state is written only when setLinkageEnabled did not throw, and it
                    // is written even if the returned boolean is false.
                    ApInfoManager.getInstance().updateApEnableState(sn, channelId, enable ? "on" : "off");
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }

            }
        });
    }

    /**
     * Fetches the UpgradeInfo for one accessory and posts it unchanged as obj.
     */
    @Override
    public void getApUpgradeInfo(final String sn, final String channelId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<UpgradeInfo>() {
            @Override
            public void call(Subscriber<? super UpgradeInfo> subscriber) {
                try {
                    UpgradeInfo result = UnifiedApiProviders.getSaasProvider().getUpgradeInfo(sn, channelId, 15000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getApUpgradeProgress(final String sn, final String channelId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<ThingsInfo>() {
            @Override
            public void call(Subscriber<? super ThingsInfo> subscriber) {
                try {
                    // The accessory's properties carry its upgrade state and percent.
                    ThingsInfo things = UnifiedApiProviders.getSaasProvider().getThingsInfo(sn, channelId, 15000);
                    // If things is null or has no properties, an empty UpgradeProgressInfo, with
                    // no status and no percent set, is still posted as what 1.
                    Map<String, String> properties = things == null ? null : things.getProperties();
                    UpgradeProgressInfo result = new UpgradeProgressInfo();
                    if (properties != null) {
                        result.setUpgradeStatus(properties.get("upgradeStatus"));
                        String percent = properties.get("upgradePercent");
                        // The percent string is trimmed and then parsed. For example, " 45"
                        // becomes 45, and a missing "upgradePercent" key gives 0.
                        result.setUpgradePercent(percent == null ? 0 : Integer.parseInt(percent.trim()));
                    }
                    // Only getApUpgradeProgress and copyLinkage accept a null handler. The other methods
                    // call obtainMessage on it directly.
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Passes snEx with sn and channelId to copyLinkage. With a null handler, both the success
     * value and any BusinessException are dropped after the stack trace is printed.
     */
    public void copyLinkage(final String sn, final String channelId, final String snEx, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().copyLinkage(sn, channelId, snEx, 15000);
                    if (handler != null) {
                        handler.obtainMessage(1, result).sendToTarget();
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                    if (handler != null) {
                        handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Resets the accessory's linkage in the cloud, then removes the local alarm messages and
     * ApInfo rows. The result is posted only after that cleanup is done.
     */
    @Override
    public void deleteAp(final String sn, final String channelId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().resetLinkage(sn, channelId, 15000);
                    // A null or empty channelId means every accessory stored under sn. A non-empty
                    // one means just that accessory.
                    if (channelId == null || channelId.length() == 0) {
                        List<ApInfo> apList = ApInfoManager.getInstance().getApInfoList(sn);
                        // Messages are deleted per accessory, using that accessory's own parent sn
                        // and ap sn. The ApInfo list is needed for this loop, so deleteApInfoList
                        // must run after it.
                        for (int i = 0; i < apList.size(); i++) {
                            ApInfo item = apList.get(i);
                            String parent = item.getParentSn();
                            String ap = item.getApSn();
                            ApAlarmMessageDao.getInstance().deleteMessages(parent, ap);
                        }
                        ApInfoManager.getInstance().deleteApInfoList(sn);
                    } else {
                        // For a single accessory, messages and the ApInfo row are both keyed
                        // directly by sn and channelId.
                        ApAlarmMessageDao.getInstance().deleteMessages(sn, channelId);
                        ApInfoManager.getInstance().deleteApInfo(sn, channelId);
                    }
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Saves one linkage for an accessory, but only if that accessory has a local ApInfo record.
     */
    @Override
    public void addApLinkage(final String sn, final String channelId, final LinkageInfo linkageInfo, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    if (ApInfoManager.getInstance().getApInfo(sn, channelId) == null) {
                        // With no local record, no remote call is made. The caller receives what 2
                        // with arg1 = 1, arg2 = 1 and no obj.
                        handler.obtainMessage(2, 1, 1).sendToTarget();
                        return;
                    }
                    // This call uses 30000 as its timeout argument, twice the 15000 used
                    // everywhere else in the class.
                    boolean result = UnifiedApiProviders.getSaasProvider().saveLinkage(sn, channelId, linkageInfo, 30000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });

    }

    /**
     * Renames the accessory in the cloud, then writes the same name into the local ApInfo. The
     * local rename is skipped if the remote call throws.
     */
    @Override
    public void renameApName(final String sn, final String channelId, final String name, final Handler handler) {

        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    boolean result = UnifiedApiProviders.getSaasProvider().renameLinkage(sn, channelId, name, 15000);
                    ApInfoManager.getInstance().updateApName(sn, channelId, name);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    /**
     * Works in two passes. The first keeps each cached channel with share state 4 whose device is
     * cached and is not IHG, and turns it into a row with toLinkageDevice. The second walks every
     * row against every cloud linkage and, for each match, refreshes the row from the caches and
     * sets its flags.
     */
    private List<LinkageDeviceInfo> buildLinkageDevices(List<LinkageInfo> linkageInfoList, List<LinkageInfo> linkageList, int currentIndex) {
        List<UniChannelInfo> channelList = null;
        try {
            channelList = UnifiedApiProviders.getChannelProvider().getChannelList();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        List<LinkageDeviceInfo> deviceList = new ArrayList<>();
        // A failed or null channel lookup yields an empty list, so the caller still gets what 1.
        if (channelList == null) {
            return deviceList;
        }
        for (UniChannelInfo channelInfo : channelList) {
            // Only channels whose share state is exactly 4 are offered as linkage targets.
            if (channelInfo.getShareState() != 4) {
                continue;
            }
            UniDeviceInfo device = null;
            try {
                // A device lookup that throws leaves device null, so that channel is skipped like
                // an unknown device.
                device = getDeviceInfo(channelInfo.getDeviceUuid());
            } catch (BusinessException e) {
                e.printStackTrace();
            }
            // skip unknown devices and IHG devices
            if (device == null || device.getCatalog() == UniDeviceInfo.DeviceCatalog.IHG) {
                continue;
            }
            deviceList.add(toLinkageDevice(channelInfo));
        }

        for (LinkageDeviceInfo deviceInfo : deviceList) {
            for (LinkageInfo linkageInfo : linkageInfoList) {
                // A match needs both ids equal. The row's channelId is the channel index as a
                // string from toLinkageDevice, and its deviceId is the device sn code. For
                // example, a channel with index 2 on device A matches a linkage with linkDeviceId
                // "A" and linkChannelId "2".
                if (linkageInfo.getLinkChannelId().equals(deviceInfo.getChannelId()) && linkageInfo.getLinkDeviceId().equals(deviceInfo.getDeviceId())) {
                    UniChannelInfo channelInfo2 = null;
                    UniDeviceInfo deviceInfo2 = null;
                    try {
                        deviceInfo2 = getDeviceInfo(deviceInfo.getDeviceUuid());
                        if (deviceInfo2 != null) {
                            // Rebuilds the channel UUID from the device sn code, the linkage
                            // channel id and the device share state, then fetches that channel. If
                            // either lookup fails, this linkage leaves the row as the first pass
                            // built it.
                            String uuid = UuidUtils.buildChannelUuid(deviceInfo2.getSnCode(), linkageInfo.getLinkChannelId(), deviceInfo2.getShareState());
                            channelInfo2 = getChannelInfo(uuid);
                        }
                    } catch (BusinessException e) {
                        e.printStackTrace();
                    }
                    if (channelInfo2 == null) {
                        continue;
                    }
                    deviceInfo.setDeviceId(linkageInfo.getLinkDeviceId());
                    deviceInfo.setChannelId(linkageInfo.getLinkChannelId());
                    deviceInfo.setChannelUUid(channelInfo2.getUuid());
                    deviceInfo.setName(channelInfo2.getName());
                    deviceInfo.setIsOnLine(channelInfo2.getState() == UniChannelInfo.ChannelState.Online);
                    // The flags are reset for each matching linkage, so a row matched by several
                    // linkages keeps the flags from the last one that resolved.
                    deviceInfo.setIsLinkage(false);
                    deviceInfo.setIsCurrentIndex(false);
                    // isLinkage becomes true when linkageList holds an entry with the same device
                    // id and channel id.
                    if (!linkageList.isEmpty()) {
                        for (LinkageInfo info : linkageList) {
                            if (info.getLinkDeviceId().equals(linkageInfo.getLinkDeviceId())
                                    && info.getLinkChannelId().equals(linkageInfo.getLinkChannelId())) {
                                deviceInfo.setIsLinkage(true);
                                // When currentIndex is not -1, only the row whose ids equal those
                                // of linkageList[currentIndex] is flagged current. For example, if
                                // currentIndex is 0 and entry 0 is device "A" channel "1", only
                                // row A/1 is flagged.
                                if (currentIndex != sentinelValue) {
                                    LinkageInfo linkageInfo2 = linkageList.get(currentIndex);
                                    if (linkageInfo2.getLinkDeviceId().equals(linkageInfo.getLinkDeviceId())
                                            && linkageInfo2.getLinkChannelId().equals(linkageInfo.getLinkChannelId())) {
                                        deviceInfo.setIsCurrentIndex(true);
                                    }
                                }
                            }
                        }
                    }


                    deviceInfo.setIsLinkageMax(linkageInfo.getIsExceed());
                    // deviceInfo2 cannot be null here, because channelInfo2 is fetched only when
                    // deviceInfo2 is non-null. Each ability counts if either the channel or the
                    // device has it.
                    deviceInfo.setIsEnable(channelInfo2.hasAbility(UniDeviceInfo.Abilitys.RemoteControl) || deviceInfo2.hasAbility(UniDeviceInfo.Abilitys.RemoteControl));
                    deviceInfo.setIsPTZ(channelInfo2.hasAbility(UniDeviceInfo.Abilitys.PTZ) || deviceInfo2.hasAbility(UniDeviceInfo.Abilitys.PTZ));

                }
            }
        }
        return deviceList;
    }

    /**
     * Builds a row straight from the cached channel, with every linkage flag false.
     * buildLinkageDevices overrides these only for rows matched by a cloud linkage.
     */
    private LinkageDeviceInfo toLinkageDevice(UniChannelInfo channelInfo) {
        LinkageDeviceInfo deviceInfo = new LinkageDeviceInfo();
        deviceInfo.setDeviceId(channelInfo.getDeviceSnCode());
        deviceInfo.setDeviceUuid(channelInfo.getDeviceUuid());
        deviceInfo.setChannelId(String.valueOf(channelInfo.getIndex()));
        deviceInfo.setChannelUUid(channelInfo.getUuid());
        deviceInfo.setName(channelInfo.getName());
        deviceInfo.setIsOnLine(channelInfo.getState() == UniChannelInfo.ChannelState.Online);
        deviceInfo.setIsLinkage(false);
        deviceInfo.setIsCurrentIndex(false);
        deviceInfo.setIsLinkageMax(false);
        UniDeviceInfo device = null;

        try {
            // If the device lookup fails, the abilities below fall back to those of the channel
            // alone.
            device = getDeviceInfo(channelInfo.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }


        // && binds tighter than ||, so this reads as: the channel has the ability, or the device
        // is known and has it.
        deviceInfo.setIsEnable(channelInfo.hasAbility(UniDeviceInfo.Abilitys.RemoteControl) || device != null && device.hasAbility(UniDeviceInfo.Abilitys.RemoteControl));
        deviceInfo.setIsPTZ(channelInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ) || device != null && device.hasAbility(UniDeviceInfo.Abilitys.PTZ));
        return deviceInfo;
    }

    /**
     * A direct lookup in the channel cache by UUID. Any BusinessException goes to the caller.
     */
    private UniChannelInfo getChannelInfo(final String channelUUid) throws BusinessException {
        return UnifiedApiProviders.getChannelProvider().getChannelByUuid(channelUUid);
    }

    /**
     * Callers pass the device UUID here, and any BusinessException goes to the caller.
     */
    private UniDeviceInfo getDeviceInfo(final String deviceId) throws BusinessException {
        return UnifiedApiProviders.getDeviceCacheProvider().getDevice(deviceId);
    }


    /**
     * Renames the accessory apSn of the gateway gatewaySn.
     */
    @Override
    public void modifyApName(String gatewaySn, String apSn, String newName, Handler handler) {
        // Through renameApName, the local ApInfo name is updated as well as the cloud one.
        renameApName(gatewaySn, apSn, newName, handler);
    }

    @Override
    public void setAlarmSwitch(String deviceSn, String channelId, String type, boolean enable, Handler handler) {
        // Goes through the same "on"/"off" path as setApAlarm, including the local state update.
        setAccessoryEnable(deviceSn, channelId, type, enable, handler);
    }

    @Override
    public void setApAlarm(String gatewaySn, String apSn, String type, boolean enable, Handler handler) {
        // Same behaviour as setAlarmSwitch, with the gateway and accessory passed as sn and
        // channelId.
        setAccessoryEnable(gatewaySn, apSn, type, enable, handler);
    }

    /**
     * Whether the switch of this type is on: what 1 with a Boolean, what 2 with the error code.
     */
    @Override
    public void getAccessoryEnable(final String gatewaySn, final String apSn, final String type, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    ThingsInfo info = UnifiedApiProviders.getSaasProvider().getThingsInfo(gatewaySn, apSn, 15000);
                    // The switch state is read from the property whose key is the type argument
                    // itself.
                    String state = info == null || info.getProperties() == null ? null : info.getProperties().get(type);
                    // Only the exact string "on" gives true. A null info, a missing property,
                    // "off" or "ON" all give false, never what 2.
                    handler.obtainMessage(1, "on".equals(state)).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryAlarmSwitch(String deviceSn, String channelId, String type, Handler handler) {
        // Reads the switch through getAccessoryEnable, so the result follows the same "on" test.
        getAccessoryEnable(deviceSn, channelId, type, handler);
    }

    /**
     * Starts pairing the accessory with the gateway: what 1 with Boolean.TRUE once the gateway took
     * the request (the result is then polled with queryAddApResult), what 2 with the error code.
     */
    @Override
    public void addAp(final String gatewaySn, final String apSn, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<AddApResult>() {
            @Override
            public void call(Subscriber<? super AddApResult> subscriber) {
                try {
                    // The AddApResult returned by startApAddDevice is discarded. what 1 always
                    // carries Boolean.TRUE once that call returns without throwing.
                    queryAddApResult(gatewaySn, apSn, 15000);
                    handler.obtainMessage(1, Boolean.TRUE).sendToTarget();
                } catch (BusinessException e) {
                    e.printStackTrace();
                    handler.obtainMessage(2, e.errorCode, e.expandCode, e.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public AddApResult queryAddApResult(String gatewaySn, String apSn, int timeout) throws BusinessException {
        // Runs synchronously on the caller's thread and passes timeout through unchanged. A
        // BusinessException goes to the caller, and addAp turns it into what 2.
        return UnifiedApiProviders.getSaasProvider().startApAddDevice(gatewaySn, apSn, timeout);
    }

    /**
     * Starts the upgrade of the accessory deviceId on the gateway deviceSn: what 1 when the cloud
     * took it, else what 2 with the code in arg1.
     */
    @Override
    public void upgradeDevice(final String deviceSn, final String deviceId, final String type, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // The request body is a JSON object with the accessory id under "sn" and type
                // under "type". It is sent to HubAccessDevUpgradeExecute for the gateway deviceSn.
                JSONObject json = new JSONObject();
                try {
                    json.put("sn", deviceId);
                    json.put("type", type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int code = DeviceJsonParser.parseResultCode(Easy4IpComponentApi.instance().HubAccessDevUpgradeExecute(deviceSn, json.toString()));
                // Only result code 20000 counts as success. Any other code gives what 2 with arg2
                // = 1 and no obj, unlike the BusinessException messages.
                if (code == 20000) {
                    handler.obtainMessage(1).sendToTarget();
                } else {
                    handler.obtainMessage(2, code, 1).sendToTarget();
                }
            }
        });
    }

    /**
     * The upgrade state of the accessory: what 1 with a VersionStatus (status, percent).
     */
    @Override
    public void getUpgradeStatus(final String deviceSn, final String deviceId, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<VersionStatus>() {
            @Override
            public void call(Subscriber<? super VersionStatus> subscriber) {
                // The status comes from UpgradeManager rather than from a remote call. Element 0
                // of the array is the status and element 1 is the percent.
                String[] state = UpgradeManager.getInstance().getHubUpgradeStatus(deviceSn, deviceId);
                if (state == null || state[0] == null) {
                    // A null array or a null status gives what 2 with arg1 = -1 and arg2 = 1. A
                    // null percent is passed on as it is.
                    handler.obtainMessage(2, -1, 1).sendToTarget();
                    return;
                }
                VersionStatus status = new VersionStatus();
                status.setStatus(state[0]);
                status.setPercent(state[1]);
                handler.obtainMessage(1, status).sendToTarget();
            }
        });
    }
}
