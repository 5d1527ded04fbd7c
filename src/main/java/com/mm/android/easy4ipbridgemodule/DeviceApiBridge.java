/*
 * Serves device operations to the app by combining the local device store, the SaaS cloud
 * provider, the native Easy4Ip component and shared preferences. Many operations run off the
 * caller's thread, either as HandlerTasks on the TaskExecutor made in init or through
 * RxSchedulers' I/O subscription, and report back through the caller's Handler. In those messages,
 * what 1 carries the result in obj and what 2 reports a failure, with its code in arg1 or, for a
 * few methods, in obj. Device passwords are stored encrypted with the account's AES key and are
 * decrypted on read. The device field is a one-entry cache shared across checkPanoramaAuthority
 * calls.
 */
package com.mm.android.easy4ipbridgemodule;

import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ipbridgemodule.utils.BridgeUtils;
import com.mm.android.logic.task2.CloudPasswordCache;
import com.mm.android.logic.devconfig.NetSdkConfigManager;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.IntBooleanParam;
import com.mm.android.logic.params.KeyValueEntry;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.PirPlanInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.entity.things.PirIntervalInfo;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.device.DeviceProvider;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

@Route(path = "/apiModule/provider/DeviceProvider")
public class DeviceApiBridge implements DeviceProvider<UniDeviceInfo> {

    /**
     * Created in init. The HandlerTask-based methods (PIR intervals, alarm audio, the Handler form
     * of getMotionRegion and queryDeviceInfo) submit to it, so calling them before init throws
     * NullPointerException.
     */
    private TaskExecutor taskExecutor;
    /**
     * Device cached by checkPanoramaAuthority. It is reloaded only when it is absent or its SN
     * differs from the requested sn.
     */
    Device device;

    @Override
    public void getPirIntervals(final String sn, final ArrayList<Integer> channelIds, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // Asks the cloud for the PIR intervals of the listed channels with a 45 s timeout.
                // The handler is re-read through getHandler, and a null handler or a null result
                // posts nothing.
                List<PirIntervalInfo> result = UnifiedApiProviders.getSaasProvider().getPirIntervals(sn, channelIds, 45 * 1000);
                Handler handler = getHandler();
                if (handler != null && result != null) {
                    Message message = handler.obtainMessage(1, result);
                    message.sendToTarget();
                }
            }
        };
        taskExecutor.submit(task);
    }

    @Override
    public void requestWifiState(final String sn, final Handler handler) {
        // The body runs through RxSchedulers' I/O subscription, and the results reach the caller
        // only through the handler.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    WifiStateInfo wifiStateInfo = UnifiedApiProviders
                            .getSaasProvider()
                            .getDeviceWifiState(sn,
                                    15 * 1000);
                    LogUtils.d("32752", "getDeviceWifiStateFromServer  wifiStateInfo->" + wifiStateInfo.toString());
                    // The server's Wi-Fi state is copied onto the stored device, with link enable
                    // saved as 1 or 0, and then written back, so later local reads see it. A null
                    // device throws here inside the try and is posted as what 2 with arg1 1.
                    Device device =  DeviceManager.getInstance().getDeviceBySN(sn);
                    device.setWifiLinkEnable(wifiStateInfo.isLinkEnable() ? 1 : 0);
                    device.setWifiSSID(wifiStateInfo.getSSID());
                    device.setWifiIntensity(wifiStateInfo.getIntensity());
                    DeviceManager.getInstance().updateDevice(device);
                    // Posted only after the local update has succeeded, so a failure to save is
                    // reported as what 2 and not as success.
                    handler.obtainMessage(1, wifiStateInfo).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // In this failure message, arg1 is the BusinessException code, or 1 for any
                    // other exception, and arg2 is always 1.
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    public void setDeviceName(String sn, String devName, Handler handler) {

    }

    public boolean isDeviceOnline() throws BusinessException {
        return true;
    }


    @Override
    public void setAlarmAudioEnabled(final String sn, final boolean state, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                try {
                    // Sends an empty channel with the switch named "alarm", set to "on" when state
                    // is true and "off" otherwise, with a 15 s timeout.
                    boolean result =  UnifiedApiProviders.getSaasProvider().setDeviceSwitch(sn,
                            "",
                            "alarm",
                            state ? "on" : "off",
                            15 * 1000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException ex) {
                    ex.printStackTrace();
                    // This failure layout carries errorCode in arg1, expandCode in arg2 and
                    // errorDescription in obj. Only BusinessException is caught here.
                    handler.obtainMessage(2, ex.errorCode, ex.expandCode, ex.errorDescription).sendToTarget();
                }
            }
        };
        taskExecutor.submit(task);
    }

    @Override
    public void setPirPlan(final String sn, final PirPlanInfo plan, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    ArrayList<PirPlanInfo> pirPlanInfos = new ArrayList<>();
                    pirPlanInfos.add(plan);
                    // The channel id is sent as its decimal string, so 0 becomes "0", together
                    // with the plan's rules. The Boolean result goes out as what 1, and failures
                    // use the setAlarmAudioEnabled layout.
                    boolean result =  UnifiedApiProviders.getSaasProvider().setPirPlan(sn, plan.getChannelId() + "", plan.getRules(), 15 * 1000);
                    handler.obtainMessage(1, result).sendToTarget();
                } catch (BusinessException ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex.errorCode, ex.expandCode, ex.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void getPlanRules(final String sn, final int planType,final  Handler handler) {

        // Queries PIR plans, passing planType as the second argument. A non-empty list is posted as
        // what 1. A null or empty list posts what 2 with Integer -1 in obj and arg1 left at 0.
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<PirPlanInfo>() {
            @Override
            public void call(Subscriber<? super PirPlanInfo> subscriber) {
                try {
                     List<PirPlanInfo> pirPlanInfos =UnifiedApiProviders.getSaasProvider().getPirPlans(sn,planType,15 * 1000);
                    if((null != pirPlanInfos) && !(pirPlanInfos.isEmpty())) {
                        handler.obtainMessage(1, pirPlanInfos).sendToTarget();
                    }else{
                        handler.obtainMessage(2, -1).sendToTarget();
                    }
                } catch (BusinessException ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex.errorCode, ex.expandCode, ex.errorDescription).sendToTarget();
                }
            }
        });
    }

    public void setDevicePassword(final String sn, final String oldpwd, final String newpwd, final Handler handler) {


            RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    try {
                       // Changes the password on the cloud side only. This method leaves the
                       // locally stored encrypted password as it was.
                       boolean isSuccess =  UnifiedApiProviders.getSaasProvider().modifyDevicePassword(sn,oldpwd,newpwd,15*1000);
                        handler.obtainMessage(1, isSuccess).sendToTarget();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                    }
                }
            });

    }

    @Override
    public void init(Context context) {
        // Creates the executor used by the HandlerTask-based methods. Calling init again replaces
        // it with a fresh executor.
        this.taskExecutor = new TaskExecutor();
    }

    public void setDeviceOwner(String sn, String own, Handler handler) {

    }


    public void setDeviceTimeZone(final String sn, final int offset, final String dst, final String zone, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // offset is sent as its decimal string, so 3600 becomes "3600", while dst and
                    // zone pass unchanged. The Boolean result goes out as what 1.
                    boolean isSuccess =   UnifiedApiProviders.getSaasProvider().setDeviceTimeZone(sn,String.valueOf(offset),dst,zone,15*1000);
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setAbilitySwitch(final String sn, final String key, final boolean state, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // A single-entry map yields a request body that sets only this key to state.
                    HashMap<String, Boolean> options = new HashMap<>();
                    options.put(key, state);
                    String makeSetDeviceAbilityStatusBody = JsonRequests.buildDeviceEnableJson(options).toString();
                    LogUtils.d("32752info", "  makeSetDeviceAbilityStatusBody ->" + makeSetDeviceAbilityStatusBody);
                    // The native component receives the SN as BridgeUtils.getDeviceSn derives it
                    // from sn. It returns a result string, whose status code is parsed on the next
                    // line.
                    String resultStatus = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(BridgeUtils.getDeviceSn(sn), makeSetDeviceAbilityStatusBody);
                    int statusCode = DeviceJsonParser.parseResultCode(resultStatus);

                    // Only 20000 counts as success and is posted as an Integer in obj. Any other
                    // code goes out as what 2 with the code as a String in obj, so 500 becomes
                    // "500", and arg1 stays 0.
                    if (statusCode == 20000) {
                        handler.obtainMessage(1, statusCode).sendToTarget();
                    } else {
                        handler.obtainMessage(2,String.valueOf(statusCode)).sendToTarget();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    if(handler != null){
                        handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                    }
                }
            }
        });
    }

    @Override
    public void getMotionRegion(final String sn, final String channelId, final Handler handler) {
       HandlerTask task = new HandlerTask(handler) {
           @Override
           public void execute() throws BusinessException {
              // Fetches the motion region, passing channelId as the second argument, with a 45 s
              // timeout. It posts only a non-null region to a live handler.
              MotionRegionInfo regionInfo  = UnifiedApiProviders.getSaasProvider().getMotionRegion(sn,channelId,45 * 1000);
               Handler handler = getHandler();
               if (handler != null && regionInfo!= null) {
                   handler.obtainMessage(1, regionInfo).sendToTarget();
               }
           }
       };
        taskExecutor.submit(task);
    }

    @Override
    public void getCollectionPoints(final String sn, final int channelIndex, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // channelIndex is sent as its string form. The returned list is posted as what 1
                    // even when null.
                    List<CollectionPointInfo> collectionPointInfoList = UnifiedApiProviders.getSaasProvider().getCollectionPoints(sn,String.valueOf(channelIndex),15*1000);
                    handler.obtainMessage(1, collectionPointInfoList).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode :1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void queryDeviceInfo(final String sn, final boolean fromCloud, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {

                // Converts the locally stored device for sn into a UniDeviceInfo and posts it as
                // what 1 through the handler given to this method.
                UniDeviceInfo deviceInfo = BridgeUtils.toDeviceInfo( DeviceManager.getInstance().getDeviceBySN(sn));
                handler.obtainMessage(1,deviceInfo).sendToTarget();
            }
        };
        taskExecutor.submit(task);
    }

    @Override
    public void bindDeviceAccount(String sn, String userAccount) {
        // userAccount is encrypted with the account's AES key and stored through the same
        // setPassword call, with -1, that saveCloudPassword makes.
        String key = UnifiedApiProviders.getAccountProvider().getAesKey();
        String encryptPwd = Easy4IpComponentApi.instance().AesEncrypt256(key,userAccount);
        DeviceManager.getInstance().setPassword(encryptPwd,-1, sn);
    }

    @Override
    public void setPirIntervals(final String sn, final List<PirIntervalInfo> pirs, final Handler handler) {
        HandlerTask task = new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                // The Boolean result is posted whenever the handler is still present, false
                // included, and a BusinessException skips the post.
                boolean result = UnifiedApiProviders.getSaasProvider().setPirIntervals(sn, pirs, 45 * 1000);
                Handler handler = getHandler();
                if (handler != null) {
                    Message message = handler.obtainMessage(1, result);
                    message.sendToTarget();
                }
            }
        };
        taskExecutor.submit(task);
    }

    @Override
    public void deleteCollectionPoints(final String sn, final int channelIndex, final ArrayList<String> names, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                   // channelIndex is sent as its string form. The success flag is posted as what 1.
                   boolean isSuccess =  UnifiedApiProviders.getSaasProvider().setDeviceTags(sn,String.valueOf(channelIndex),names,15*1000);
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public String getDevicePassword(String sn) {
        // The stored password is encrypted. Null or empty yields null without calling the decrypter.
        String encryptedPassword = DeviceManager.getInstance().getPassword(sn);
        if (TextUtils.isEmpty(encryptedPassword)) {
            return null;
        }
        String key = UnifiedApiProviders.getAccountProvider().getAesKey();
        return Easy4IpComponentApi.instance().AesDecrypt256(key, encryptedPassword);
    }

    @Override
    public String getDeviceRecordPassword(String sn) {
        // Same rule as getDevicePassword: stored encrypted, and null or empty returns null.
        String encryptedPassword = DeviceManager.getInstance().getPassword(sn);
        if(TextUtils.isEmpty(encryptedPassword))
            return  null;
        else{
            String key = UnifiedApiProviders.getAccountProvider().getAesKey();
            return Easy4IpComponentApi.instance().AesDecrypt256(key, encryptedPassword);
        }

    }

    @Override
    public void addCollectionPoint(final String sn, final int channelId, final CollectionPointInfo collectionPointInfo, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // A new point is stored with 0, false and an empty old name, where
                    // renameCollectionPoint passes true and the old name. The returned index
                    // string is posted as what 1.
                    String index = UnifiedApiProviders.getSaasProvider().setCollectionPoint(sn,String.valueOf(channelId),collectionPointInfo,0,false,"",15*1000);
                    handler.obtainMessage(1, index).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public void saveCloudPassword(String sn, String password) {
        // The cache receives password as given; the device store receives only the AES-256
        // encrypted copy.
        CloudPasswordCache.getInstance().setCloudPassword(sn, password);
        String key = UnifiedApiProviders.getAccountProvider().getAesKey();
        String encryptPwd = Easy4IpComponentApi.instance().AesEncrypt256(key,password);
        DeviceManager.getInstance().setPassword(encryptPwd,-1, sn);
    }

    public void setDeviceGroup(String sn, String groupName, Handler handler) {

    }

    @Override
    public void turnToCollectionPoint(final String sn, final int channelIndex, final String name, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // channelIndex is sent as its string form and name unchanged.
                    boolean isSuccess = UnifiedApiProviders.getSaasProvider().setDeviceStream(sn,String.valueOf(channelIndex),name,15*1000);
                    handler.obtainMessage(1, isSuccess).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public boolean isIgnoreSupported(UniDeviceInfo deviceInfo) {
        // Without device info there is nothing to look up, so the answer is not supported.
        if (deviceInfo == null) {
            return false;
        }

        boolean isSupported = false;
        // Supported when any accessory listed under the device's SN has type "alarmbell" in any
        // letter case, for example "AlarmBell". An empty list leaves the answer false.
        List<ApInfo> apInfoList = ApInfoManager.getInstance().getApInfoList(deviceInfo.getSnCode());
        for(ApInfo apInfo: apInfoList){
            if("alarmbell".equals(apInfo.getApType().toLowerCase())){
                isSupported = true;
                break;
            }
        }

        return isSupported;
    }

    @Override
    public void setLightSchedule(final String sn, final LightTimeSectionInfo timeSectionInfo, final Handler handler) {

            RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<Boolean>() {
                @Override
                public void call(Subscriber<? super Boolean> subscriber) {
                    try {
                        // Only BusinessException is caught. The Boolean result goes out as what 1,
                        // and failures use the setAlarmAudioEnabled layout.
                        boolean isSuccess = UnifiedApiProviders.getSaasProvider().setLightTimeSection(sn,timeSectionInfo, 15 * 1000);
                        handler.obtainMessage(1, isSuccess).sendToTarget();
                    } catch (BusinessException ex) {
                        ex.printStackTrace();
                        handler.obtainMessage(2, ex.errorCode, ex.expandCode, ex.errorDescription).sendToTarget();
                    }
                }
            });


    }

    @Override
    public void checkPanoramaAuthority(final String sn, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The shared field is read once into current, so the checks and the query
                    // below all work on one device.
                    Device current = device;
                    // Reloads when nothing is cached or the cached device has another SN, and the
                    // fresh device replaces the cache. Alternating calls for two SNs therefore
                    // reload every time.
                    if(null == current||null != current && !current.getSN().equals(sn)){
                        current = DeviceManager.getInstance().getDeviceBySN(sn);
                        device = current;
                    }
                    // The rights query names the device's user name as key, with "MPTZ" as value
                    // and "AuthManuCtr" as label, and the answer is written into code.
                    KeyValueEntry userKeyValueEntry = new KeyValueEntry();
                    userKeyValueEntry.key = current.getUserName();
                    userKeyValueEntry.value = "MPTZ";
                    userKeyValueEntry.label ="AuthManuCtr";
                    IntBooleanParam code = new IntBooleanParam();
                    // The query needs the handle of a P2P connection, so the device is connected
                    // first. A connection or query failure that throws lands in the catch below.
                    NetSdkConfigManager.getInstance().queryUserRights(DeviceP2pManager.getInstance().connectDevice(current).handle, userKeyValueEntry, code);
                    // index 0 means the query answered, and what 1 then carries enabled as a
                    // Boolean. Any other index is posted as what 2 with that index as an Integer
                    // in obj.
                    if(0 == code.index){
                        if(code.enabled){
                            handler.obtainMessage(1, true).sendToTarget();
                        }else{
                            handler.obtainMessage(1, false).sendToTarget();
                        }
                    }else{
                        handler.obtainMessage(2, code.index).sendToTarget();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }


    @Override
    public UniDeviceInfo getDeviceById(String deviceSn) throws BusinessException {
        // Returns null when no device is stored under that SN.
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        return device == null ? null : BridgeUtils.toDeviceInfo(device);
    }

    /**
     * A device uuid is its SN; a channel or accessory uuid "SN$..." names its device first.
     */
    @Override
    public UniDeviceInfo getDeviceByUuid(String uuid) throws BusinessException {
        // Only the part before the first "$" is used, so "ABC$0$1" gives "ABC". A uuid without "$"
        // is used whole.
        return getDeviceById(uuid.split("\\$")[0]);
    }

    @Override
    public UniChannelInfo getChannelByUuid(String channelUuid) throws BusinessException {
        // Served from the channel cache provider, not from the device store.
        return UnifiedApiProviders.getChannelCacheProvider().getChannel(channelUuid);
    }

    @Override
    public List<UniDeviceInfo> getDeviceList(boolean includeShared, boolean includeOffline) {
        // Both flags pass straight to the device cache provider.
        return UnifiedApiProviders.getDeviceCacheProvider().getDeviceList(includeShared, includeOffline);
    }

    @Override
    public String getDeviceName(String deviceSn) {
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        // Never returns null: a missing device or a missing name both give "".
        return device == null || device.getDeviceName() == null ? "" : device.getDeviceName();
    }

    @Override
    public boolean isDeviceListLoaded() {
        // Counts as loaded as soon as the store holds any device, so an account with no devices
        // always reports false.
        return !DeviceManager.getInstance().getDevices().isEmpty();
    }

    @Override
    public boolean isDetailedErrorEnabled() throws BusinessException {
        // Detailed errors follow the log switch read from AbilityHelper.
        return AbilityHelper.isLogEnable();
    }

    /**
     * Keeps the device's login password, encrypted with the account key.
     */
    @Override
    public void saveDevicePassword(String deviceSn, String password) {
        String key = UnifiedApiProviders.getAccountProvider().getAesKey();
        // Stores through updatePassword, whereas saveCloudPassword and bindDeviceAccount use
        // setPassword with -1.
        DeviceManager.getInstance().updatePassword(Easy4IpComponentApi.instance().AesEncrypt256(key, password), deviceSn);
    }

    @Override
    public String getCloudPassword(String deviceSn) {
        // Returns what saveCloudPassword put in the cache, unencrypted. Nothing is read from the
        // device store.
        return CloudPasswordCache.getInstance().getCloudPassword(deviceSn);
    }

    /**
     * The cloud-free password kept with the device, decrypted; "" when there is none.
     */
    @Override
    public String getCloudRecordPassword(String deviceSn) {
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        if (device == null || TextUtils.isEmpty(device.getCloudFreePwd())) {
            return "";
        }
        // Decrypted with the account's AES key, which is fetched at the time of the call.
        return Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getAesKey(), device.getCloudFreePwd());
    }

    private PreferenceUtils keys() {
        // A PreferenceUtils is fetched from the app context on each call. The key helpers below
        // store their entries under distinct prefixes in it.
        return PreferenceUtils.getInstance(UnifiedApiProviders.getAppProvider().getContext());
    }

    @Override
    public String getDeviceKey(String name) {
        // Device keys live under "device_key_" followed by the name, and an unset key reads as "".
        return keys().getStringOrDefault("device_key_" + name, "");
    }

    @Override
    public void saveDeviceKey(String name, String key) {
        keys().putString("device_key_" + name, key);
    }

    @Override
    public void updateDeviceKey(String deviceSn, String key) {
        // Writes the same entry as saveDeviceKey, using the SN as the name.
        saveDeviceKey(deviceSn, key);
    }

    @Override
    public void saveCloudKey(String uuid, String key) {
        // Cloud keys use their own "cloud_key_" prefix, so they cannot overwrite a device key of
        // the same name.
        keys().putString("cloud_key_" + uuid, key);
    }

    @Override
    public String getEncryptKey(String deviceSn) {
        // A stored cloud key takes precedence. Otherwise the device key is used, and when neither
        // is set the result is "". For example, with only "device_key_SN1" set to "k", the result
        // for SN1 is "k".
        return keys().getStringOrDefault("cloud_key_" + deviceSn, getDeviceKey(deviceSn));
    }

    @Override
    public void updateDeviceCode(String deviceSn, String code) {
        // Stored under "device_code_" followed by the SN.
        keys().putString("device_code_" + deviceSn, code);
    }

    /**
     * Whether the user name and password are the device's own: what 1 with a Boolean.
     */
    @Override
    public void checkRtspAuth(String deviceUuid, String userName, String password, Handler handler) {
        // Takes the SN the same way as getDeviceByUuid, as the part before the first "$".
        String deviceSn = deviceUuid.split("\\$")[0];
        Device device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        // Both the user name and the decrypted stored password must match. TextUtils.equals treats
        // two nulls as equal, so a null password matches a device with no stored password.
        boolean match = device != null && TextUtils.equals(device.getUserName(), userName)
                && TextUtils.equals(getDevicePassword(deviceSn), password);
        // The check runs synchronously on the caller's thread, and only the delivery of the
        // Boolean goes through the handler's queue.
        handler.obtainMessage(1, match).sendToTarget();
    }

    @Override
    public void getWeatherInfo(String deviceUuid, String region, Handler handler) {
        // getWeatherInfo, getSpeechRecognition and getDeviceLocation differ only in the string
        // passed on to queryThings as the kind.
        queryThings(deviceUuid, region, handler);
    }

    @Override
    public void getSpeechRecognition(String deviceUuid, String param, Handler handler) {
        queryThings(deviceUuid, param, handler);
    }

    @Override
    public void getDeviceLocation(String deviceUuid, String param, Handler handler) {
        queryThings(deviceUuid, param, handler);
    }

    /**
     * The device's properties of this kind from the cloud: what 1 with the ThingsInfo.
     */
    private void queryThings(final String deviceUuid, final String kind, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // The SN is the part of the uuid before the first "$". A BusinessException is
                    // posted with errorCode, expandCode and errorDescription, the same layout as
                    // setAlarmAudioEnabled.
                    handler.obtainMessage(1, UnifiedApiProviders.getSaasProvider().getThingsInfo(deviceUuid.split("\\$")[0], kind, 15 * 1000)).sendToTarget();
                } catch (BusinessException ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex.errorCode, ex.expandCode, ex.errorDescription).sendToTarget();
                }
            }
        });
    }

    @Override
    public void setAccessoryAlarm(String gatewaySn, String apSn, String type, boolean enable, Handler handler) {
        // The request and the handler are both handed to the AP provider.
        UnifiedApiProviders.getApProvider().setApAlarm(gatewaySn, apSn, type, enable, handler);
    }

    @Override
    public void addAp(String gatewaySn, String apSn, String apType, Handler handler) {
        // The AP provider receives the gateway SN, the accessory SN and the handler.
        UnifiedApiProviders.getApProvider().addAp(gatewaySn, apSn, handler);
    }

    /**
     * Stores the point again under the new name, over the point with the old name; what 1 carries
     * Boolean true, as the caller reads it.
     */
    @Override
    public void renameCollectionPoint(final String deviceSn, final int channelIndex, final String oldName, final String newName, final Handler handler) {
        RxSchedulers.subscribeOnIo(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    // Only the name is set on the point object that is sent; its other fields keep
                    // their defaults.
                    CollectionPointInfo point = new CollectionPointInfo();
                    point.setName(newName);
                    UnifiedApiProviders.getSaasProvider().setCollectionPoint(deviceSn, String.valueOf(channelIndex), point, 0, true, oldName, 15 * 1000);
                    handler.obtainMessage(1, true).sendToTarget();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    handler.obtainMessage(2, ex instanceof BusinessException ? ((BusinessException) ex).errorCode : 1, 1).sendToTarget();
                }
            }
        });
    }

    @Override
    public MotionRegionInfo getMotionRegion(String deviceSn, String token, int timeout) throws BusinessException {
        // Blocking form: it runs on the caller's thread and throws BusinessException instead of
        // posting to a handler.
        return UnifiedApiProviders.getSaasProvider().getMotionRegion(deviceSn, token, timeout);
    }

    @Override
    public boolean setMotionRegion(String deviceSn, String token, int channelId, int level, int timeout) throws BusinessException {
        // Sets the motion option on the cloud with the given level and returns the provider's
        // Boolean result.
        return UnifiedApiProviders.getSaasProvider().setMotionOption(deviceSn, token, level, timeout);
    }
}
