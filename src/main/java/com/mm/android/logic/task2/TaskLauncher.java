/*
 * Starts each of the app's background device and cloud tasks from one place. Every method builds a
 * fresh task from its arguments and starts it at once; the launcher holds no state besides its own
 * instance, so calls are independent of each other. Most tasks start with execute(), while the
 * password change uses the thread pool executor.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.SparseArray;

import com.company.NetSDK.CFG_NETAPP_WLAN;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.company.NetSDK.SDKDEV_WLAN_DEVICE_LIST_EX;
import com.mm.android.logic.channel.ChannelTitleTask;
import com.mm.android.logic.devconfig.SetDeviceConfigTask;
import com.mm.android.logic.devconfig.SetNewDeviceConfigTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

public class TaskLauncher {

    private static TaskLauncher instance;

    /**
     * Created on first call; since the launcher keeps no other fields, every caller shares the
     * same stateless object.
     */
    public static TaskLauncher getInstance(){
        if(instance == null){
            instance = new TaskLauncher();
        }
        return instance;
    }

    public void startSetStorageTypeTask(SetStorageTypeTask.StorageCallback callback, Device device, String linkageMode, int durationTime){
        // execute() runs on AsyncTask's default serial executor, so tasks started here wait behind
        // any AsyncTask still running there.
        new SetStorageTypeTask(callback,device,linkageMode,durationTime).execute();
    }

    public void startInfraredTask(Device device, InfraredTask.InfraredCallback callback, SparseArray<Boolean> detectZones, int radius){
        new InfraredTask(device,callback,detectZones,radius).execute();
    }

    public void startShareTask(boolean share,String deviceSN,String toAccount,DeviceShareTask.ShareListener shareListener,boolean deleteLocal){
        new DeviceShareTask(share,deviceSN,toAccount,shareListener,deleteLocal).execute();
    }

    public void startUnbindTask(UnbindDeviceTask.UnbindListener unbindListener,String deviceSN,boolean needAlarm,int deviceType,String account){
        // needAlarm becomes the DelCloudRecord flag, and a deviceType of 1 sets the second flag so
        // UnbindDeviceTask removes this account's share instead of unbinding the device.
        new UnbindDeviceTask(unbindListener,deviceSN,account).execute(needAlarm,deviceType == 1);
    }

    public void startHubUnbindTask(HubUnbindTask.HubUnbindListener hubUnbindListener,String deviceSN,int channelId){
        new HubUnbindTask(hubUnbindListener,deviceSN,channelId).execute();
    }

    public void startImageUpdateTask(ImageUpdateTask.ImageUpdateListener imageUpdateListener,String deviceSN,byte[] imageByte){
        // The image is passed as the single execute argument, which ImageUpdateTask reads as
        // params[0].
        new ImageUpdateTask(imageUpdateListener,deviceSN).execute(imageByte);
    }

    public void startDeviceInfoModifyTask(String devSN, DeviceInfoModifyTask.DeviceInfoModifyCallback callback, String devName){
        // The device serial goes to execute while the new name goes to the constructor.
        new DeviceInfoModifyTask(callback, devName).execute(devSN);
    }

    public void startBindDeviceTask(double[] position, BindDeviceTask.BindCallback bindCallback, String token, Device device){
        new BindDeviceTask(position, bindCallback, token, device).execute();
    }

    public void startWlanTask(Device device, WlanInfo wlanInfo, String strPassword, WlanConfigTask.WlanCallback wlanCallback){
        new WlanConfigTask(device, wlanInfo, strPassword, wlanCallback).execute();
    }

    public void startRecordScheduleTask(Device device, RecordScheduleTask.RecordCallback callback, boolean allDay){
        new RecordScheduleTask(device, callback, allDay).execute();
    }

    public void startDeviceCheckTask(String deviceCode,String deviceSerial,String deviceSN,DeviceInfoCheckTask.InfoCheckListener infoCheckListener){
        // The three strings are passed in the order DeviceInfoCheckTask reads them: code, serial,
        // SN.
        new DeviceInfoCheckTask(infoCheckListener).execute(deviceCode,deviceSerial,deviceSN);
    }

    public void startInitAccountTask(DEVICE_NET_INFO_EX deviceNetInfoEx,int contactType,String contactWay,String password,InitDeviceAccountTask.InitAccountListener initAccountListener){
        new InitDeviceAccountTask(deviceNetInfoEx,contactType,contactWay,password,initAccountListener).execute();
    }

    public void startDiskControlTask(Device device,NET_DEV_DISKSTATE disk,DiskControlTask.DiskControlListener diskControlListener){
        // The disk state is passed as it is; DiskControlTask copies the reference into its control
        // parameter.
        new DiskControlTask(device,disk,diskControlListener).execute();
    }

    public void startDeviceListTask(DeviceListTask.DeviceListListener deviceListListener,String deviceSN){
        new DeviceListTask(deviceListListener,deviceSN).execute();
    }

    public void startFamilyQueryTask(FamilyQueryTask.FamilyListener familyListener,String deviceSN){
        new FamilyQueryTask(familyListener,deviceSN).execute();
    }

    public void startWlanListTask(Device device,SetDeviceConfigTask.DeviceConfigCallback callback){
        SDKDEV_WLAN_DEVICE_LIST_EX wlanDeviceList = new SDKDEV_WLAN_DEVICE_LIST_EX();
        // A new structure is made on every call, so two tasks started together never share one;
        // the numeric arguments are passed as they stand.
        new SetDeviceConfigTask(device, 0, 88, wlanDeviceList, callback).execute();
    }

    public void startWlanConfigTask(Device device,SetNewDeviceConfigTask.NewDeviceConfigCallback callback){
        CFG_NETAPP_WLAN newWlanConfig = new CFG_NETAPP_WLAN();
        // Like the list call above, this builds a new CFG_NETAPP_WLAN each time and uses the
        // config name "WLan".
        new SetNewDeviceConfigTask(device, -1, "WLan", newWlanConfig, callback).execute();
    }

    public void startElectricQueryTask(ElectricQueryTask.ElectricListener electricListener, String deviceSN,int channel){
        new ElectricQueryTask(electricListener,deviceSN,channel).execute();
    }

    public void startShareStreamTask(ShareStreamTask.ShareStreamListener shareStreamListener, String operation, Channel channel,int validSecs){
        new ShareStreamTask(shareStreamListener,operation,channel,validSecs).execute();
    }

    public void startShareLinkTask(ShareLinkTask.ShareLinkCallback shareLinkCallback, String videoUrl){
        new ShareLinkTask(shareLinkCallback,videoUrl).execute();
    }

    public void startInfraredDetectTask(Device device, InfraredDetectTask.InfraredDetectCallback callback){
        new InfraredDetectTask(device, callback).execute();
    }

    public void startRecordCryptKeyTask(String deviceSN, String jsonType, String recordCryptKey, RecordCryptKeyTask.RecordCryptKeyCallback callback){
        new RecordCryptKeyTask(deviceSN, jsonType, recordCryptKey, callback).execute();
    }

    public void startUserPasswordModifyTask(Device device, String strNewPassword, String cryptKey, UserPasswordModifyTask.PasswordModifyCallback passwordModifyCallback){
        // This task alone runs on THREAD_POOL_EXECUTOR, so it can run alongside the serial tasks
        // instead of waiting behind them.
        new UserPasswordModifyTask(device, strNewPassword, cryptKey, passwordModifyCallback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void startPtzMoveTask(PtzMoveTask.PtzMoveCallback callback, String deviceSN, int channel, double mode, double paramS1, int paramS2){
        new PtzMoveTask(callback, deviceSN, channel, mode, paramS1, paramS2).execute();
    }

    public void startCloudChannelStateTask(CloudChannelStateTask.CloudStateCallback callback, Device device){
        new CloudChannelStateTask(callback, device).execute();
    }

    public void startHardDiskStateTask(Device device, HardDiskStateTask.HardDiskStateCallback callback){
        new HardDiskStateTask(device, callback).execute();
    }

    public void startRecordScheduleCheckTask(Device device, RecordScheduleCheckTask.RecordScheduleCallback recordScheduleCallback){
        new RecordScheduleCheckTask(device, recordScheduleCallback).execute();
    }

    public void startDeviceParamQueryTask(Device device, String intervalRecord, DeviceParamQueryTask.DeviceParamCallback queryCallback){
        // The interval-record name is the only execute argument here, while the alarm variant
        // below passes two strings to the same task class.
        new DeviceParamQueryTask(device,queryCallback).execute(intervalRecord);
    }

    public void startAlarmConfigQueryTask(Device dev, String alarmConfig, String alarmConfigName, DeviceParamQueryTask.DeviceParamCallback alarmConfigQueryCallback){
        // Reuses DeviceParamQueryTask with the alarm config and its name as two execute arguments.
        new DeviceParamQueryTask(dev,alarmConfigQueryCallback).execute(alarmConfig,alarmConfigName);
    }

    public void startStorageConfigQueryTask(StorageConfigQueryTask.StorageConfigCallback storageConfigCallback, String devSN){
        new StorageConfigQueryTask(storageConfigCallback, devSN).execute();
    }

    public void startChannelTitleTask(ChannelTitleTask.ChannelTitleCallback callback, Device device, int channelId, String channelTitle){
        new ChannelTitleTask(callback, device, channelId, channelTitle).execute();
    }

    public void startSetEnableTask(SetEnableTask.EnableCallback enableCallback, String deviceSN, boolean enable){
        new SetEnableTask(enableCallback, deviceSN, enable).execute();
    }

}
