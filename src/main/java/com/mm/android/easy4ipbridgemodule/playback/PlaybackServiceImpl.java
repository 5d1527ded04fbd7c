/*
 * Picks, per device, between a SaaS unified API and a direct network-SDK connection, then routes
 * record queries and PTZ control through that path. The choice is fixed in the constructor. On the
 * SDK path each call first connects through DeviceP2pManager and uses the returned handle as the
 * login handle; record queries also wake devices of the wake-up type before RecordSdkImpl does the
 * work. On both paths, returned records get the username and decrypted password of the locally
 * stored device matching the first record's serial.
 */
package com.mm.android.easy4ipbridgemodule.playback;

import com.mm.android.easy4ipbridgemodule.netsdk.RecordSdkImpl;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.ModeUtils;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;

import java.util.List;

public class PlaybackServiceImpl implements PlaybackService {

    // device
    Device device;

    /**
     * Stays false when the device is null because the constructor returns early. Such an instance
     * takes the SDK path, where record queries return null.
     */
    boolean useUnifiedApi = false;

    public PlaybackServiceImpl(Device device) {
        super();
        if (device == null) {
            return;
        }
        // 平台类型为2时走统一接口
        useUnifiedApi = device.getDevPlatform() == 2 ? true : false;

        this.device = device;
    }

    @Override
    public void controlPtz(PtzReqParams info) throws Exception {

        if (useUnifiedApi) {
            double horizontalSpeed = 0;/* 水平方向速度 */
            double verticalSpeed = 0;/* 垂直方向速度 */
            double zoomSpeed = 0;/* 倍率方向速度 */
            long duration = 0;// 持续时间
            if (info.getOperation() == PtzReqParams.Operation.Move) {
                // Long moves last 10000 and all others 200. For example, a short Left sends
                // horizontal -0.625, vertical 0 and zoom 0 for 200.
                duration = info.getDuration() == PtzReqParams.Duration.Long ? 10000 : 200;
                if (info.getDirection() == PtzReqParams.Direction.Left) {
                    horizontalSpeed = -0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.Right) {
                    horizontalSpeed = 0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.Up) {
                    verticalSpeed = 0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.Down) {
                    verticalSpeed = -0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.Left_up) {
                    horizontalSpeed = -0.625;
                    verticalSpeed = 0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.Left_down) {
                    horizontalSpeed = -0.625;
                    verticalSpeed = -0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.Right_up) {
                    horizontalSpeed = 0.625;
                    verticalSpeed = 0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.Right_down) {
                    horizontalSpeed = 0.625;
                    verticalSpeed = -0.625;
                } else if (info.getDirection() == PtzReqParams.Direction.ZoomIn) {
                    // ZoomIn sends a negative zoom speed and ZoomOut a positive one.
                    zoomSpeed = -0.5;
                } else if (info.getDirection() == PtzReqParams.Direction.ZoomOut) {
                    zoomSpeed = 0.5;
                }
            } else {
                // Stop, and any other non-Move operation, sends all speeds 0 with duration 0.
                if (info.getOperation() == PtzReqParams.Operation.Stop) {
                    duration = 0;
                }
            }

            UnifiedApiProviders.getSaasProvider().controlPtz(info.getTag(), info.getPreset() + "", horizontalSpeed, verticalSpeed, zoomSpeed, duration, 15000);
        } else {
            // The connection handle goes into the timeout field, which RecordSdkImpl.controlPtz
            // passes as its first SDK argument. A zero handle means no connection, and the command
            // is dropped without an error.
            info.setTimeout(DeviceP2pManager.getInstance().connectDevice(device).handle);

            if (info.getTimeout() == 0) {
                return;
            }

            // The caller's speed is overwritten with the configured PTZ step.
            info.setSpeed(AppConfig.getPtzStep());
            RecordSdkImpl.getInstance().controlPtz(info);
        }

    }

    @Override
    public List<RecordInfo> loadRecords(RecordQuery query, List<RecordInfo> result, int pageIndex) throws Exception {
        if (useUnifiedApi) {
            // The result parameter is replaced by the SaaS list, so callers must use the return
            // value. pageIndex plays no part on this path.
            result = UnifiedApiProviders.getSaasProvider().queryRecords(query, 15000);
            for (int i = 0; i < result.size(); i++) {
                result.get(i).setDeviceSnCode(query.getDeviceSnCode());
                result.get(i).setChannelIndex(query.getChannelIndex() + "");
            }

            Device queryInfo;
            String pw = "";

            if (result.size() != 0) {
                // All records were just given the query's serial, so the lookup finds the queried
                // device if it is stored locally. If it is not found, the username is "" and an
                // empty password still goes through AesDecrypt256.
                queryInfo = DeviceManager.getInstance().getDeviceBySN(result.get(0).getDeviceSnCode());
                pw = null != queryInfo ? queryInfo.getPassWord() : "";

                // The stored password is decrypted with the account's key before being copied onto
                // every record.
                pw = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getDecryptKey(), pw);
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).setUsername(null != queryInfo ? queryInfo.getUserName() : "");
                    result.get(i).setPassword(pw);
                }
            }
        } else {
            if (device == null) {
                LogUtils.log("device ", "device == null");
                return null;
            }

            // The SDK path appends to the caller's list in place. A zero login handle means the
            // connection failed, and the method returns null.
            query.setLoginHandle(DeviceP2pManager.getInstance().connectDevice(device).handle);
            if (query.getLoginHandle() == 0) {
                return null;
            }

            if (device.getDeviceType() == AppConstant.WAKE_UP_DEVICE_TYPE) {
                Easy4IpComponentApi.instance().DeviceWakeUp(device.getSN(), "");
            }

            // Only page 0 applies the device's playback type before the first query.
            if (pageIndex == 0) {
                RecordSdkImpl.getInstance().setDeviceMode(query.getLoginHandle(), device.getPlaybackType());
            }

            // Each call queries one page of at most 16 files. A return of 0 means the page filled.
            int result1 = RecordSdkImpl.getInstance().queryRecordFiles(query, result);
            // The retry runs only when page 0 finished with no records. It switches to the swapped
            // mode and queries once more, ignoring that second return value, so a failed retry
            // leaves the list empty.
            if (result1 == 1 && result.size() == 0 && pageIndex == 0) {// 查询结束且无录像时，切换设备模式后重新拉取录像
                int mode = ModeUtils.swapMode(device.getPlaybackType());
                RecordSdkImpl.getInstance().setDeviceMode(query.getLoginHandle(), mode);
                RecordSdkImpl.getInstance().queryRecordFiles(query, result);
            }

            String pw = "";
            // Records on this path already carry the query's serial, set by RecordSdkImpl, so the
            // lookup uses the queried device.
            if (result != null && result.size() != 0) {
                Device queryInfo = DeviceManager.getInstance().getDeviceBySN(result.get(0).getDeviceSnCode());
                pw = null != queryInfo ? queryInfo.getPassWord() : "";
                pw = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getDecryptKey(), pw);
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).setUsername(null != queryInfo ? queryInfo.getUserName() : "");
                    result.get(i).setPassword(pw);
                }
            }
        }

        return result;
    }

    @Override
    public List<RecordInfo> refreshRecords(RecordQuery query, List<RecordInfo> result) throws Exception {

        if (useUnifiedApi) {
            result = UnifiedApiProviders.getSaasProvider().queryRecords(query, 15000);
            for (int i = 0; i < result.size(); i++) {
                result.get(i).setDeviceSnCode(query.getDeviceSnCode());
                result.get(i).setChannelIndex(query.getChannelIndex() + "");
            }

            Device queryInfo;
            String pw = "";

            if (result.size() != 0) {
                queryInfo = DeviceManager.getInstance().getDeviceBySN(result.get(0).getDeviceSnCode());
                pw = null != queryInfo ? queryInfo.getPassWord() : "";

                pw = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getDecryptKey(), pw);
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).setUsername(null != queryInfo ? queryInfo.getUserName() : "");
                    result.get(i).setPassword(pw);
                }
            }
        } else {
            if (device == null) {
                LogUtils.log("device ", "device == null");
                return null;
            }

            query.setLoginHandle(DeviceP2pManager.getInstance().connectDevice(device).handle);
            if (query.getLoginHandle() == 0) {
                return null;
            }

            if (device.getDeviceType() == AppConstant.WAKE_UP_DEVICE_TYPE) {
                Easy4IpComponentApi.instance().DeviceWakeUp(device.getSN(), "");
            }

            // Unlike loadRecords, no mode is set before the first query. Mode changes happen only
            // in the empty-result retry, and that retry runs regardless of page.
            int result1 = RecordSdkImpl.getInstance().queryRecordFiles(query, result);
            if (result1 == 1 && result.size() == 0) {
                // The playback type is set and then immediately replaced by the swapped mode, so
                // the retry query runs in the swapped mode.
                RecordSdkImpl.getInstance().setDeviceMode(query.getLoginHandle(), device.getPlaybackType());
                int mode = ModeUtils.swapMode(device.getPlaybackType());

                RecordSdkImpl.getInstance().setDeviceMode(query.getLoginHandle(), mode);
                RecordSdkImpl.getInstance().queryRecordFiles(query, result);
            }

            String pw = "";
            if (result != null && result.size() != 0) {
                Device queryInfo = DeviceManager.getInstance().getDeviceBySN(result.get(0).getDeviceSnCode());
                pw = null != queryInfo ? queryInfo.getPassWord() : "";
                pw = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getDecryptKey(), pw);
                for (int i = 0; i < result.size(); i++) {
                    result.get(i).setUsername(null != queryInfo ? queryInfo.getUserName() : "");
                    result.get(i).setPassword(pw);
                }
            }
        }

        return result;
    }
}
