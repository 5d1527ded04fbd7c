/*
 * Loads and saves motion-detection regions for one device channel. The view supplies a grid of 0/1
 * cells. buildConfigRequest turns that grid into a comma-separated name of per-row numbers and
 * copies it into a CFG_MOTION_INFO. The edit click saves through DeviceInterfaceManager, first
 * fetching the current config when the view has none. Replies come back through the Subscriber and
 * ResultCallback fields, and onMessage starts or stops playback, reloading the config when
 * playback starts. The regionInfo stored by loadConfig is passed with both save calls.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.company.NetSDK.CFG_MOTION_INFO;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.MessageListener;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devicemanager.model.MotionDetectHolder;
import com.mm.android.easy4ip.devices.setting.view.contract.MotionConfigView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import rx.Subscriber;

/**
 * 运动侦测
 *
 */

public class MotionDetectPresenter implements View.OnClickListener, OnTitleLeftClickListener, MessageListener {
    private MotionConfigView view;
    private Context context;
    private Device device;
    private String deviceSn;
    private int channel;
    private MotionRegionInfo regionInfo;

    private DeviceInterfaceManager deviceManager;

    /**
     * Serial and channel are read from the view once here; the edit click reads the channel again
     * from getChannelNum() before each save.
     */
    public MotionDetectPresenter(MotionConfigView view) {
        this.view = view;
        this.context = view.getContext();

        this.deviceSn = view.getDevSn();
        this.device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        this.channel = view.getChannelNum();
        this.deviceManager = new DeviceInterfaceManager(device);
    }

    /**
     * The region info is kept only when the result code is 20000 and the data is non-null. Errors
     * and other codes leave the previous value, possibly null, in place.
     */
    private Subscriber<BaseResponse<MotionRegionInfo>> regionSubscriber = new Subscriber<BaseResponse<MotionRegionInfo>>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(BaseResponse<MotionRegionInfo> baseResponse) {
            if (baseResponse.getResult()==20000){
                if (baseResponse.getData()!=null){
                    regionInfo = baseResponse.getData();
                }
            }
        }
    };

    /**
     * The name and the copied grid come from one view snapshot, so both describe the same cells.
     * If motionInfo is null, fillRegion returns early, and the holder ends up with a region name
     * but a null config.
     */
    private MotionDetectHolder buildConfigRequest(CFG_MOTION_INFO motionInfo) {
        byte[][] region = view.getRegions();
        String name = encodeRegion(region);
        MotionDetectHolder holder = new MotionDetectHolder();
        holder.setRegionName(name);
        this.fillRegion(motionInfo, region);
        holder.setMotionInfo(motionInfo);
        return holder;
    }

    /**
     * Each row's cells are joined as binary digits, read as a base-2 int, and the results are
     * joined with commas. For rows {1,0,1} and {0,1,1} the digit strings are "101" and "011",
     * giving "5,3". Every cell must be 0 or 1, and every row must be non-empty and fit in an int.
     * A 32-cell row starting with 1 exceeds the int range, so parseInt throws. An empty grid
     * leaves the buffer empty, and the substring with end -1 throws.
     */
    private String encodeRegion(byte[][] region) {
        StringBuffer regionName = new StringBuffer();
        String[] valueString = new String[region.length];
        for (int i = 0; i < region.length; i++) {
            StringBuffer temp = new StringBuffer();
            for (int j = 0; j < region[i].length; j++) {
                temp.append(region[i][j]);
            }
            valueString[i] = String.valueOf(Integer.parseInt(temp.toString(), 2));
            regionName.append(valueString[i]+",");
        }
        // Drops the comma added after the last row.
        return regionName.substring(0, regionName.length() - 1);
    }

    public void loadConfig(Device device,int sensit) {

        this.view.showLoadingById(R.string.common_msg_wait, true);
        // The sensitivity is sent as a decimal string. regionSubscriber handles the reply and
        // keeps the data for later saves.
        deviceManager.getMotionRegion(device.getSN(),sensit+"",regionSubscriber);
    }

    /**
     * Writes the view grid into a fixed 32 by 32 target, so the target array must be at least that
     * size. Cells with no matching input cell are set to 0, and input beyond 32 rows or columns is
     * ignored. For a 2 by 3 input, cells [0..1][0..2] are copied and the other 1018 become 0.
     */
    public void fillRegion(CFG_MOTION_INFO mNewMotionInfo, byte[][] region) {
        if (mNewMotionInfo == null) {
            return;
        }

        byte[][] newRegion;
        // When abDetectRegion is set, only the first stuRegion entry receives the grid. Otherwise
        // the top-level byRegion does.
        if (mNewMotionInfo.abDetectRegion) {
            newRegion = mNewMotionInfo.stuRegion[0].byRegion;
        } else {
            newRegion = mNewMotionInfo.byRegion;
        }
        for (int i = 0; i < 32; i++) {
            if (i < region.length) {
                for (int j = 0; j < 32; j++) {
                    if (j < region[i].length) {
                        newRegion[i][j] = region[i][j];
                    } else {
                        newRegion[i][j] = 0;
                    }
                }
            } else {
                for (int j = 0; j < 32; j++) {
                    newRegion[i][j] = 0;
                }
            }
        }
    }

    public void unsubscribeAll() {
        if (getCfgSubscriber != null) {
            getCfgSubscriber.unsubscribe();
        }
        if (saveCfgSubscriber != null) {
            saveCfgSubscriber.unsubscribe();
        }
        if(tempSubscriber != null){
            tempSubscriber.unsubscribe();
        }
    }

    /**
     * Handles the reply to a config load. A non-null motion info goes to the view together with
     * its result code. Without one, code 20000 shows the grid size and region name from the reply,
     * and any other code shows a load failure. The loading dialog is closed on every path.
     */
    Subscriber<MotionDetectHolder>  getCfgSubscriber = new Subscriber<MotionDetectHolder>() {
        @Override
        public void onCompleted() {
            view.dismissLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
        }

        @Override
        public void onNext(MotionDetectHolder motionDetectHolder) {
            view.dismissLoadingDialog();
            int result = motionDetectHolder.getResultCode();
            if (motionDetectHolder.getMotionInfo() != null) {
                view.setMotionInfo(result, motionDetectHolder.getMotionInfo());
            } else {
                if (result==20000){
                    view.showRegions(motionDetectHolder.getRows(),motionDetectHolder.getColumns(),motionDetectHolder.getRegionName());
                }else {
                    view.showToastAsync(context.getResources().getString(R.string.common_msg_get_cfg_failed));
                }
            }
        }
    };

    Subscriber<MotionDetectHolder> saveCfgSubscriber = new Subscriber<MotionDetectHolder>() {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            view.showToastAsync(context.getResources().getString(R.string.common_msg_save_cfg_failed));
        }

        @Override
        public void onNext(MotionDetectHolder motionDetectHolder) {
            view.dismissLoadingDialog();
            int result = motionDetectHolder.getResultCode();
            // The success code depends on the backend: 0 for SDK_TYPE and 20000 for PAAS_TYPE. Any
            // other type only closes the dialog.
            switch (deviceManager.getDeviceType()){
                case SDK_TYPE:
                    if (result==0){
                        view.showToastAsync(context.getResources().getString(R.string.common_msg_save_cfg_success));
                    }else{
                        view.showToastWithDuration(R.string.common_msg_save_cfg_failed, result);
                    }
                    break;
                case PAAS_TYPE:
                    if (result==20000){
                        view.showToastAsync(context.getResources().getString(R.string.common_msg_save_cfg_success));
                    }else{
                        view.showToastWithDuration(R.string.common_msg_save_cfg_failed, result);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Second step of a save when the view has no motion info. A fetched config with result 0 and
     * non-null info is filled with the view grid and saved. Otherwise the save stops and the
     * failure code is shown.
     */
    ResultCallback<MotionDetectHolder> tempSubscriber = new ResultCallback<MotionDetectHolder>() {
        @Override
        public void onResult(MotionDetectHolder motionDetectHolder) {
            int result = motionDetectHolder.getResultCode();
            if (result==0 && motionDetectHolder.getMotionInfo()!=null){
                Log.i("jdoe","subscriberTemp success");
                MotionDetectHolder holder = buildConfigRequest(motionDetectHolder.getMotionInfo());
                deviceManager.setMotionRegion(device,channel,holder,saveCfgSubscriber,regionInfo);
            }else {
                Log.i("jdoe","subscriberTemp failed");
                view.dismissLoadingDialog();
                view.showToastWithDuration(R.string.common_msg_save_cfg_failed,result);
            }

        }
    };

    @Override
    public void onMessage(Message msg) {
        // num is read from the bundle for every message type and is 0 when absent.
        int num = msg.getData().getInt("num");
        switch (msg.what){
            // 103 only stops the playback; 123 also shows the message below.
            case 103:
                view.stopPlayback(num);
                break;
            case 123:
                view.stopPlayback(num);
                // falls through to show the error message
            case 200:
                String error = msg.getData().getString("msg");
                if (!TextUtils.isEmpty(error)){
                    if (view.getContext()!=null){
                        view.showToastAsync(error);
                    }
                }
                break;
            // Starts the playback, then reloads the motion config for the channel held at this
            // point.
            case 102:
                view.startPlayback(num);
                // This uses the channel field, which each edit click refreshes from the view, so
                // the reload follows the channel of the last save.
                deviceManager.getMotionInfo(device,channel,getCfgSubscriber);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Log.d("SectionController", "onclick");
        switch (id) {
            case R.id.motion_edit:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    view.showLoadingById(R.string.common_msg_wait, false);
                    CFG_MOTION_INFO mNewMotionInfo=view.getMotionInfo();
                    channel=view.getChannelNum();
                    // If the view has no motion info and the device is not platform two, the
                    // current config is fetched through tempSubscriber and then saved. In every
                    // other case the save runs at once. For platform two with no info, fillRegion
                    // skips the copy and the holder carries only the region name.
                    if(mNewMotionInfo==null && !CommonHelper.isPlatformTwo(device)){
                        Log.i("jdoe","motionInfo == null");
                        deviceManager.getMotionInfo(device,channel,tempSubscriber);
                    }else {
                        Log.i("jdoe","motionInfo != null");
                        MotionDetectHolder holder = this.buildConfigRequest(mNewMotionInfo);

                        deviceManager.setMotionRegion(device,channel,holder,saveCfgSubscriber,regionInfo);
                    }
                } else {
                    // This shows the mapper's message for the no-network case.
                    view.showToastAsync(ErrorMessageMapper.getErrorMessage
                            (60005, context));
                }
                break;
            case R.id.motion_delete:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    view.resetRegions();
                } else {
                    view.showToastAsync(ErrorMessageMapper.getErrorMessage
                            (60005, context));
                }
                break;
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.channel_selected_container:
                view.openChannelList(view.getContext(), 0);
                break;
        }
    }
}
