package com.mm.android.unifiedapimodule;

import b.a.a.a.c.a_2;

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
     * No field holds a result, so every call repeats the lookup. The path string is not checked at
     * compile time, and the cast is checked only at run time. If a path is bound to another type,
     * the cast throws ClassCastException. A null result passes through the cast as null.
     */
    public static APPProvider getAppProvider() {
        return (APPProvider) a_2.c().a("/commonModule/provider/APPProvider").z();
    }

    public static UserProvider getUserProvider() {
        return (UserProvider) a_2.c().a("/commonModule/provider/UserProvider").z();
    }

    public static DecodeProvider getDecodeProvider() {
        return (DecodeProvider) a_2.c().a("/playModule/provider/DecodeProvider").z();
    }


    public static CloudRecordDownloadProvider getCloudRecordDownloadProvider() {
        return (CloudRecordDownloadProvider) a_2.c().a("/playModule/provider/CloudRecordDownloadProvider").z();
    }

    public static DHCommonLibProvider getDHCommonLibProvider() {
        // The path ends in IDHCommonLibProvider rather than the interface name; whatever is
        // registered there must implement DHCommonLibProvider.
        return (DHCommonLibProvider) a_2.c().a("/DHCommonLib/provider/IDHCommonLibProvider").z();
    }

    public static FuncControlProvider getFuncControlProvider() {
        return (FuncControlProvider) a_2.c().a("/commonModule/provider/FuncControlProvider").z();
    }

    public static AccountProvider getAccountProvider() {
        return (AccountProvider) a_2.c().a("/UserModule/provider/AccountProvider").z();
    }

    public static MessageApi getMessageProvider() {
        return (MessageApi) a_2.c().a("/MessageModule/provider/MessageProvider").z();
    }

    public static MessageSettingsApi getPushConfigProvider() {
        return (MessageSettingsApi) a_2.c().a("/MessageModule/provider/PushConfigProvider").z();
    }

    /**
     * The method and path say Saas provider, but the cast target is DeviceApi.
     */
    public static DeviceApi getSaasProvider() {
        return (DeviceApi) a_2.c().a("/SaasModule/provider/SaasProvider").z();
    }

    public static DeviceProvider getDeviceProvider() {
        return (DeviceProvider) a_2.c().a("/apiModule/provider/DeviceProvider").z();
    }

    public static DoorLockProvider getDoorLockProvider() {
        return (DoorLockProvider) a_2.c().a("/apiModule/provider/DoorLockProvider").z();
    }

    public static P2PProvider getP2PProvider() {
        return (P2PProvider) a_2.c().a("/apiModule/provider/P2PProvider").z();
    }

    public static DeviceCacheProvider getDeviceCacheProvider() {
        return (DeviceCacheProvider) a_2.c().a("/apiModule/provider/DeviceCacheProvider").z();
    }

    public static ChannelCacheProvider getChannelCacheProvider() {
        return (ChannelCacheProvider) a_2.c().a("/apiModule/provider/ChannelCacheProvider").z();
    }

    public static ChannelProvider getChannelProvider() {
        return (ChannelProvider) a_2.c().a("/apiModule/provider/ChannelProvider").z();
    }

    public static StatisticsApi getStatisticsProvider() {
        return (StatisticsApi) a_2.c().a("/apiModule/provider/StatisticsProvider").z();
    }

    /**
     * The cast target is LiveStreamApi, although the path and method name say ShareProvider.
     */
    public static LiveStreamApi getShareProvider() {
        return (LiveStreamApi) a_2.c().a("/apiModule/provider/ShareProvider").z();
    }

    public static RecordApi getRecordProvider() {
        return (RecordApi) a_2.c().a("/apiModule/provider/RecordProvider").z();
    }

    /**
     * The cast target is EntityStoreApi, while the path names DownloadDbProvider.
     */
    public static EntityStoreApi getDownloadDbProvider() {
        return (EntityStoreApi) a_2.c().a("/apiModule/provider/DownloadDbProvider").z();
    }

    /**
     * This path sits under DeviceModule rather than MessageModule, yet the cast is to
     * ChannelMessageApi.
     */
    public static ChannelMessageApi getAlarmMessageProvider() {
        return (ChannelMessageApi) a_2.c().a("/DeviceModule/provider/AlarmMessageProvider").z();
    }

    /**
     * The cast target is AppSettingsApi, while the path names AccountCustomProvider.
     */
    public static AppSettingsApi getAccountCustomProvider() {
        return (AppSettingsApi) a_2.c().a("/apiModule/provider/AccountCustomProvider").z();
    }

    public static ApProvider getApProvider() {
        // Also under DeviceModule, while the other device providers here use apiModule paths.
        return (ApProvider) a_2.c().a("/DeviceModule/provider/ApProvider").z();
    }

}
