/*
 * Resolves the app's service interfaces at run time through ARouter. Every static getter builds a
 * postcard for a fixed path, calls navigation() and casts the returned object to the interface it
 * declares. Nothing is cached in this class, so each call goes back through the router. ARouter
 * must already be initialised before any getter runs.
 */
package com.mm.android.unifiedapimodule;

import com.alibaba.android.arouter.launcher.ARouter;

import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.unifiedapimodule.channel.ChannelCacheProvider;
import com.mm.android.unifiedapimodule.channel.ChannelProvider;
import com.mm.android.unifiedapimodule.common.APPProvider;
import com.mm.android.unifiedapimodule.common.CloudRecordDownloadProvider;
import com.mm.android.unifiedapimodule.common.DHCommonLibProvider;
import com.mm.android.unifiedapimodule.common.DecodeProvider;
import com.mm.android.unifiedapimodule.common.FuncControlProvider;
import com.mm.android.unifiedapimodule.common.P2PProvider;
import com.mm.android.unifiedapimodule.common.UserProvider;
import com.mm.android.unifiedapimodule.device.ApProvider;
import com.mm.android.unifiedapimodule.device.DeviceCacheProvider;
import com.mm.android.unifiedapimodule.device.DeviceProvider;
import com.mm.android.unifiedapimodule.device.DoorLockProvider;
import com.mm.android.unifiedapimodule.message.ChannelMessageApi;
import com.mm.android.unifiedapimodule.message.MessageApi;
import com.mm.android.unifiedapimodule.message.MessageSettingsApi;
import com.mm.android.unifiedapimodule.record.EntityStoreApi;
import com.mm.android.unifiedapimodule.record.RecordApi;
import com.mm.android.unifiedapimodule.device2.DeviceApi;
import com.mm.android.unifiedapimodule.live.LiveStreamApi;
import com.mm.android.unifiedapimodule.statistics.StatisticsApi;
import com.mm.android.unifiedapimodule.user.AccountProvider;
import com.mm.android.unifiedapimodule.user.AppSettingsApi;

// Looks up the module providers through the router by their registered paths.
public class UnifiedApiProviders {

    /**
     * The path must match, character for character, the path the implementation registers. The
     * cast throws ClassCastException if the object found does not implement APPProvider, while a
     * null result passes through unchanged.
     */
    public static APPProvider getAppProvider() {
        return (APPProvider) ARouter.getInstance().build("/commonModule/provider/APPProvider").navigation();
    }

    public static UserProvider getUserProvider() {
        return (UserProvider) ARouter.getInstance().build("/commonModule/provider/UserProvider").navigation();
    }

    /**
     * Play-module services live under /playModule, and both this getter and the next resolve
     * there.
     */
    public static DecodeProvider getDecodeProvider() {
        return (DecodeProvider) ARouter.getInstance().build("/playModule/provider/DecodeProvider").navigation();
    }


    public static CloudRecordDownloadProvider getCloudRecordDownloadProvider() {
        return (CloudRecordDownloadProvider) ARouter.getInstance().build("/playModule/provider/CloudRecordDownloadProvider").navigation();
    }

    /**
     * The last path segment is IDHCommonLibProvider, not the interface's own name, so this string
     * cannot be derived from the return type.
     */
    public static DHCommonLibProvider getDHCommonLibProvider() {
        return (DHCommonLibProvider) ARouter.getInstance().build("/DHCommonLib/provider/IDHCommonLibProvider").navigation();
    }

    public static FuncControlProvider getFuncControlProvider() {
        return (FuncControlProvider) ARouter.getInstance().build("/commonModule/provider/FuncControlProvider").navigation();
    }

    /**
     * Account services come from /UserModule, unlike the session data of getUserProvider, which
     * comes from /commonModule.
     */
    public static AccountProvider getAccountProvider() {
        return (AccountProvider) ARouter.getInstance().build("/UserModule/provider/AccountProvider").navigation();
    }

    /**
     * Method names, return types and path segments need not agree: this returns MessageApi from
     * the MessageProvider path, and the next returns MessageSettingsApi from PushConfigProvider.
     */
    public static MessageApi getMessageProvider() {
        return (MessageApi) ARouter.getInstance().build("/MessageModule/provider/MessageProvider").navigation();
    }

    public static MessageSettingsApi getPushConfigProvider() {
        return (MessageSettingsApi) ARouter.getInstance().build("/MessageModule/provider/PushConfigProvider").navigation();
    }

    /**
     * getSaasProvider yields DeviceApi from the device2 package, a different type from the
     * DeviceProvider returned below.
     */
    public static DeviceApi getSaasProvider() {
        return (DeviceApi) ARouter.getInstance().build("/SaasModule/provider/SaasProvider").navigation();
    }

    public static DeviceProvider getDeviceProvider() {
        return (DeviceProvider) ARouter.getInstance().build("/apiModule/provider/DeviceProvider").navigation();
    }

    public static DoorLockProvider getDoorLockProvider() {
        return (DoorLockProvider) ARouter.getInstance().build("/apiModule/provider/DoorLockProvider").navigation();
    }

    public static P2PProvider getP2PProvider() {
        return (P2PProvider) ARouter.getInstance().build("/apiModule/provider/P2PProvider").navigation();
    }

    /**
     * The cast to a parameterised type is unchecked because generics are erased at run time. Only
     * the raw DeviceCacheProvider is verified here, so a cache holding other element types would
     * fail later, when an element is used as UniDeviceInfo.
     */
    @SuppressWarnings("unchecked")
    public static DeviceCacheProvider<UniDeviceInfo> getDeviceCacheProvider() {
        return (DeviceCacheProvider<UniDeviceInfo>) ARouter.getInstance().build("/apiModule/provider/DeviceCacheProvider").navigation();
    }

    /**
     * Same unchecked cast as the device cache, here for UniChannelInfo elements.
     */
    @SuppressWarnings("unchecked")
    public static ChannelCacheProvider<UniChannelInfo> getChannelCacheProvider() {
        return (ChannelCacheProvider<UniChannelInfo>) ARouter.getInstance().build("/apiModule/provider/ChannelCacheProvider").navigation();
    }

    public static ChannelProvider getChannelProvider() {
        return (ChannelProvider) ARouter.getInstance().build("/apiModule/provider/ChannelProvider").navigation();
    }

    public static StatisticsApi getStatisticsProvider() {
        return (StatisticsApi) ARouter.getInstance().build("/apiModule/provider/StatisticsProvider").navigation();
    }

    /**
     * The ShareProvider path is cast to LiveStreamApi.
     */
    public static LiveStreamApi getShareProvider() {
        return (LiveStreamApi) ARouter.getInstance().build("/apiModule/provider/ShareProvider").navigation();
    }

    public static RecordApi getRecordProvider() {
        return (RecordApi) ARouter.getInstance().build("/apiModule/provider/RecordProvider").navigation();
    }

    /**
     * The DownloadDbProvider path is cast to EntityStoreApi from the record package.
     */
    public static EntityStoreApi getDownloadDbProvider() {
        return (EntityStoreApi) ARouter.getInstance().build("/apiModule/provider/DownloadDbProvider").navigation();
    }

    /**
     * Alarm messages come from /DeviceModule, not /MessageModule, and are typed as
     * ChannelMessageApi.
     */
    public static ChannelMessageApi getAlarmMessageProvider() {
        return (ChannelMessageApi) ARouter.getInstance().build("/DeviceModule/provider/AlarmMessageProvider").navigation();
    }

    /**
     * The AccountCustomProvider path is cast to AppSettingsApi.
     */
    public static AppSettingsApi getAccountCustomProvider() {
        return (AppSettingsApi) ARouter.getInstance().build("/apiModule/provider/AccountCustomProvider").navigation();
    }

    /**
     * Like getAlarmMessageProvider, the accessory provider resolves under /DeviceModule.
     */
    public static ApProvider getApProvider() {
        return (ApProvider) ARouter.getInstance().build("/DeviceModule/provider/ApProvider").navigation();
    }

}
