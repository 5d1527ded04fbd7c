/*
 * Lets the user pick a motion-detection sensitivity level from 1 to 5 for one device channel and
 * save it. onCreate runs initViews, which reads the "device" extra and wires the buttons, before
 * initData, which needs that device. initData either trusts a level passed in the intent or loads
 * the channel's motion region and maps its sensitive/threshold pair to a level. savedLevel is the
 * baseline and currentSensitivity the selection; their difference enables the save icon and
 * triggers an exit prompt. Saving runs on an IO thread, and on success the new level is returned
 * to the caller as "DetectionStall".
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.sharing.MotionRegionRepository;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import rx.Observable;
import rx.Subscriber;

/**
 * MDS移动侦测灵敏度设置页面.
 */
public class MdsSensitiveActivity extends BaseActivity implements CommonTitle.TitleClickListener, View.OnClickListener {

    /** 标题栏 */
    @ViewInject(R.id.detection_sensitivity_title) private CommonTitle            title;
    /** 灵敏度设置区域 */
    @ViewInject(R.id.sensitivity_setting_area)    private LinearLayout            settingArea;
    /** 灵敏度档位按钮1 */
    @ViewInject(R.id.sensitivity_setting_1)       private ImageButton             sensitivityButton1;
    /** 灵敏度档位按钮2 */
    @ViewInject(R.id.sensitivity_setting_2)       private ImageButton             sensitivityButton2;
    /** 灵敏度档位按钮3 */
    @ViewInject(R.id.sensitivity_setting_3)       private ImageButton             sensitivityButton3;
    /** 灵敏度档位按钮4 */
    @ViewInject(R.id.sensitivity_setting_4)       private ImageButton             sensitivityButton4;
    /** 灵敏度档位按钮5 */
    @ViewInject(R.id.sensitivity_setting_5)       private ImageButton             sensitivityButton5;
    /** 加载进度条 */
    @ViewInject(R.id.sensitivity_setting_pb)      private ProgressBar             progressBar;
    /** 异常提示文本 */
    @ViewInject(R.id.sensitivity_setting_exception) private TextView               exceptionText;
    /** DB11描述文本 */
    @ViewInject(R.id.tv_db11) TextView                   db11Text;
    /** 档位1标签 */
    @ViewInject(R.id.sensitivity_setting_1_tv) private TextView                   sensitivity1Label;
    /** 档位5标签 */
    @ViewInject(R.id.sensitivity_setting_5_tv) private TextView                   sensitivity5Label;
    /** 移动侦测布局 */
    @ViewInject(R.id.motion_l26)              private LinearLayout            motionLayout;
    /** 灵敏度内容文本 */
    @ViewInject(R.id.sensitive_content) private TextView                   sensitiveContent;
    /** 灵敏度描述 */
    @ViewInject(R.id.motion_desc) private LinearLayout sensitiveDesc;

    /** 灵敏度服务 */
    private MotionRegionRepository              sensitivityService;
    /** 设备序列号 */
    private String                  deviceSn;
    /** 通道号 */
    private int                     channelNum;
    /** 当前灵敏度值 */
    private int            currentSensitivity;
    /** 已保存的灵敏度值 */
    private int                     savedLevel;
    /** 设备实例 */
    private Device                device;

    /**
     * A new subscriber is made for each save, and the latest one is kept so onDestroy can
     * unsubscribe it.
     */
    private Subscriber<Boolean> saveSubscriber;

    /**
     * Both an error and a false result show the save-failed toast and keep the screen open. Only a
     * true result sets RESULT_OK and finishes.
     */
    private Subscriber<Boolean> newSaveSubscriber() {
        return new Subscriber<Boolean>() {

        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable throwable) {
            dismissLoadingDialog();
            showToastAsync(getResources().getString(R.string.device_settings_wifi_config_save_failed));
        }

        @Override
        public void onNext(Boolean result) {
            dismissLoadingDialog();
            if (!result) {
                showToastAsync(getResources().getString(R.string.device_settings_wifi_config_save_failed));
            } else {
                showToastAsync(getResources().getString(R.string.device_settings_wifi_config_save_succeed));
                Intent intent = new Intent();
                intent.putExtra("DetectionStall", currentSensitivity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }


    };
    }

    /**
     * A single instance is used for the one load in initData. Code 20000 with data reveals the
     * buttons. 20000 with null data only hides the progress bar. Any other code or an error hides
     * the controls and shows the exception text.
     */
    private Subscriber<BaseResponse<MotionRegionInfo>> loadSubscriber = new Subscriber<BaseResponse<MotionRegionInfo>>() {
        @Override
        public void onNext(BaseResponse<MotionRegionInfo> resp) {
            progressBar.setVisibility(View.GONE);
            if (resp.getResult() == 20000){
                if (resp.getData() != null){
                    exceptionText.setVisibility(View.GONE);
                    settingArea.setVisibility(View.VISIBLE);
                    applyRegionInfo(resp.getData());
                }
            } else {
                motionLayout.setVisibility(View.GONE);
                exceptionText.setVisibility(View.VISIBLE);
                sensitiveDesc.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(Throwable e) {
            progressBar.setVisibility(View.GONE);
            motionLayout.setVisibility(View.GONE);
            exceptionText.setVisibility(View.VISIBLE);
            sensitiveDesc.setVisibility(View.GONE);
        }

        @Override
        public void onCompleted() {

        }
    };

    /**
     * Example: a level of 3 is passed in and the user taps 4, so this is true and save is enabled.
     * Tapping 3 again makes it false.
     */
    private boolean hasChanges(){
        return savedLevel != currentSensitivity;
    }

    /**
     * The channel is passed as text; the response arrives through loadSubscriber.
     */
    private void loadSensitivity(String sn, String channel){
        Observable observable = sensitivityService.getMotionRegion(sn, channel);
        RxSchedulers.subscribeObservableOnIo(loadSubscriber, observable);
    }

    /**
     * Bands are checked from strictest to loosest and the first match wins. sen 75, thr 2 fails
     * level 5 (75 < 80) and gives 4. sen 65, thr 5 gives 3. sen 90, thr 10 gives 1, because every
     * higher band needs thr ≤ 8.
     */
    private void applyRegionInfo(MotionRegionInfo data){
        int sen = data.getSensitive();
        int thr = data.getThreshold();
        int level = 3;
        if (sen >= 80 && thr <= 1){
            level = 5;
        } else if (sen >= 70 && thr <= 3){
            level = 4;
        } else if (sen >= 60 && thr <= 8){
            level = 3;
        } else if (sen >= 40 && thr <= 8){
            level = 2;
        } else {
            level = 1;
        }
        // Becomes the baseline for hasChanges and the current selection.
        savedLevel = level;
        currentSensitivity = level;
        selectSensitivityButton(level);
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        // -1 means the caller does not know the level, so it is fetched from the device below.
        deviceSn = getIntent().getStringExtra("devSN");
        channelNum = getIntent().getIntExtra("channelNum", 0);
        currentSensitivity = getIntent().getIntExtra("currentSensitiveValue", -1);

        // Without a serial number it returns before the repository is created, so nothing is
        // loaded and the layout stays as inflated.
        if(TextUtils.isEmpty(deviceSn)){
            return;
        }
        sensitiveDesc.setVisibility(View.VISIBLE);
        // Video doors get distance labels for the end levels, and the description shown just above
        // is hidden again.
        if (CommonHelper.isVideoDoor(device)) {
            sensitivity1Label.setText("1(Close)");
            sensitivity5Label.setText("5(Far)");
            db11Text.setVisibility(View.VISIBLE);
            sensitiveContent.setVisibility(View.GONE);
            sensitiveDesc.setVisibility(View.GONE);
        }

        sensitivityService = new MotionRegionRepository();
        // When the level is -1, the baseline stays -1 until the load succeeds, so after a failed
        // load any tap counts as a change.
        savedLevel = currentSensitivity;
        if (currentSensitivity == -1) {
            loadSensitivity(deviceSn, String.valueOf(channelNum));
        } else {
            // A known level skips the network and shows the buttons at once.
            progressBar.setVisibility(View.GONE);
            exceptionText.setVisibility(View.GONE);
            settingArea.setVisibility(View.VISIBLE);
            selectSensitivityButton(currentSensitivity);
        }
    }

    /**
     * 初始化视图和事件.
     */
    private void initViews() {
        device = (Device) getIntent().getSerializableExtra("device");
        // Without a device the title and buttons are never wired, so taps do nothing.
        if (device == null) {
            return;
        }
        title.initView(R.drawable.common_title_back , R.drawable.common_icon_save_selector , R.string.device_settings_detection_sensitivity);
        // Index 2 is the save icon; it stays disabled until the selection differs from savedLevel.
        title.setTitleEnabled(false, 2);
        title.setOnTitleClickListener(this);
        sensitivityButton1.setOnClickListener(this);
        sensitivityButton2.setOnClickListener(this);
        sensitivityButton3.setOnClickListener(this);
        sensitivityButton4.setOnClickListener(this);
        sensitivityButton5.setOnClickListener(this);
        sensitivityButton1.setSelected(false);
        sensitivityButton2.setSelected(false);
        sensitivityButton3.setSelected(false);
        sensitivityButton4.setSelected(false);
        sensitivityButton5.setSelected(false);
    }

    /**
     * Writes the level (1–5) to the channel; the device keeps the sensitive/threshold pair that
     * level stands for (e.g. level 4 is 70 and 3 here), which applyRegionInfo reads back.
     */
    private void saveSensitivity(String sn, String channel, int sensitive) {
        int sen = 0;
        int thr = 0;
        // Each pair sits at the lower edge of its band in applyRegionInfo, so it reads back as the
        // same level. For example, level 2 gives 40/8, which fails level 3 (40 < 60) and matches
        // level 2. Level 1 gives 40/20, which fails every thr ≤ 8 band.
        switch (sensitive){
            case 1:
                sen = 40;
                thr = 20;
                break;
            case 2:
                sen = 40;
                thr = 8;
                break;
            case 3:
                sen = 60;
                thr = 8;
                break;
            case 4:
                sen = 70;
                thr = 3;
                break;
            case 5:
                sen = 80;
                thr = 1;
                break;
            default:
                break;
        }
        // Callers here build channel from channelNum, so parseInt gets a plain integer string.
        Observable saveObservable = sensitivityService.saveMotionRegion(sn, channel, Integer.parseInt(channel), sensitive);
        saveSubscriber = newSaveSubscriber();
        RxSchedulers.subscribeObservableOnIo(saveSubscriber, saveObservable);
    }

    /**
     * 根据灵敏度级别选中对应的按钮.
     *
     * @param level 灵敏度级别（1-5）
     */
    private void selectSensitivityButton(int level) {
        // Clears all five first so that exactly one ends up selected.
        sensitivityButton1.setSelected(false);
        sensitivityButton2.setSelected(false);
        sensitivityButton3.setSelected(false);
        sensitivityButton4.setSelected(false);
        sensitivityButton5.setSelected(false);

        switch (level) {
            case 1:
                sensitivityButton1.setSelected(true);
                break;
            case 2:
                sensitivityButton2.setSelected(true);
                break;
            case 3:
                sensitivityButton3.setSelected(true);
                break;
            case 4:
                sensitivityButton4.setSelected(true);
                break;
            case 5:
                sensitivityButton5.setSelected(true);
                break;
            // Out-of-range values, such as -1, highlight button 1 but do not change
            // currentSensitivity.
            default:
                sensitivityButton1.setSelected(true);
                break;
        }
    }

    private void showExitConfirm(){
        // The left button (cancel text) leaves without saving. The right button saves, and the
        // screen closes only after the save succeeds.
        showDialogBothButtons(this,
                getResources().getString(R.string.mobile_common_cancel),
                getResources().getString(R.string.settings_device_share_sure_text),
                getResources().getString(R.string.common_is_save_time_zone1),
                new CommonDialog.DialogClickListener() {

                    @Override
                    public void onClick(CommonDialog dlg, int resId) {
                        // Without a device, neither button does anything.
                        if (device == null) {
                            return;
                        }
                        switch (resId) {
                            case CommonDialog.LEFT:
                                finish();
                                break;
                            case CommonDialog.RIGHT:
                                showLoadingDialog("", false);
                                saveSensitivity(deviceSn, "" + channelNum, currentSensitivity);
                                break;
                            default:
                                break;
                        }
                    }
                });
    }

    @Override
    public void onTitleClick(int buttonType) {
        // 0 is handled as back and 2 as save, matching the icons given to initView.
        switch (buttonType) {
            case 0:
                // With no pending change, back leaves at once; otherwise the user is asked whether
                // to save first.
                if (!hasChanges()){
                    finish();
                } else {
                    showExitConfirm();
                    return;
                }
                break;
            case 2:
                // Keeps -1, a level never loaded or chosen, from being sent.
                if (currentSensitivity >=1 && currentSensitivity <= 6){
                    showLoadingDialog("", false);
                    saveSensitivity(deviceSn, "" + channelNum, currentSensitivity);
                }
                break;
            default :
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sensitivity_setting_1:
            case R.id.sensitivity_setting_2:
            case R.id.sensitivity_setting_3:
            case R.id.sensitivity_setting_4:
            case R.id.sensitivity_setting_5:
                // Maps each button's id to its level, 1 to 5.
                if (v.getId() == R.id.sensitivity_setting_1) {
                    currentSensitivity = 1;
                } else if (v.getId() == R.id.sensitivity_setting_2) {
                    currentSensitivity = 2;
                } else if (v.getId() == R.id.sensitivity_setting_3) {
                    currentSensitivity = 3;
                } else if (v.getId() == R.id.sensitivity_setting_4) {
                    currentSensitivity = 4;
                } else if (v.getId() == R.id.sensitivity_setting_5) {
                    currentSensitivity = 5;
                }
                selectSensitivityButton(currentSensitivity);
                // Re-evaluated on every tap, so reselecting the saved level disables save again.
                title.setTitleEnabled(hasChanges(), 2);
                break;
            default :
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and initViews must precede initData because
        // initData reads device.
        super.setContentView(R.layout.device_settings_mds_sensitivity);
        super.onCreate(savedInstanceState);
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops late responses from touching views after the activity is destroyed.
        if (loadSubscriber != null){
            loadSubscriber.unsubscribe();
            loadSubscriber = null;
        }
        if (saveSubscriber != null){
            saveSubscriber.unsubscribe();
            saveSubscriber = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back with an unsaved change is intercepted; every other case gets the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && hasChanges()) {
            showExitConfirm();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
