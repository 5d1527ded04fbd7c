/*
 * Shows four bell volume rows for the values 0, 30, 60 and 100, and mirrors a presenter that loads
 * and saves the device's level. onCreate binds the views first. initData then looks up the device
 * from the "devSN" extra and, only if the device is found, wires the title bar and the rows to
 * VolumeSettingPresenter and asks it to load the volume. The activity answers through the
 * SwitchListView contract. Two fields carry the state: level is the stored value and mode the
 * current choice. While they differ, save is enabled and leaving asks for confirmation.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.easy4ip.devices.setting.presenter.VolumeSettingPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.SwitchListView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class BellVolumeSettingActivity extends BaseActivity implements SwitchListView {

    private CommonTitle titleBar;
    private RelativeLayout silentRl,lowRl,mediumRl,highRl;
    private ImageView silentIv,lowIv,mediumIv,highIv;

    private Device device;

    private VolumeSettingPresenter presenter;

    /**
     * The volume currently picked on screen. getSelectedVolume returns it, and confirmExit and the
     * save button compare it with level.
     */
    private int mode;

    /**
     * The value onVolumeLoaded reports, treated as what the device holds; resetSelection copies it
     * back into mode.
     */
    private int level;

    private String devSN;

    /**
     * Returns early when the extra is empty or no device matches, so presenter stays null, no
     * listener is set and no load is started.
     */
    private void initData(){
        devSN = getIntent().getStringExtra("devSN");
        if (TextUtils.isEmpty(devSN)){
            return;
        }
        device = DeviceManager.getInstance().getDeviceBySN(devSN);
        if (device == null){
            return;
        }
        titleBar.initView(R.drawable.common_title_back, R.string.common_save, R.string.volume_setting);
        // One presenter is the click listener for the title bar, all four rows and, through
        // showConfirmDialog, the dialogs, so every user action goes through it.
        presenter = new VolumeSettingPresenter(this,this, devSN);

        titleBar.setOnTitleClickListener(presenter);

        silentRl.setOnClickListener(presenter);
        lowRl.setOnClickListener(presenter);
        mediumRl.setOnClickListener(presenter);
        highRl.setOnClickListener(presenter);

        // Reached only when a device was found, after every click listener is in place.
        presenter.loadVolume();
    }

    /**
     * Must run before initData, which calls titleBar.initView.
     */
    private void initViews(){
        titleBar = (CommonTitle) findViewById(R.id.volume_setting_title);
        silentRl = (RelativeLayout)findViewById(R.id.volume_silent_rl);
        lowRl = (RelativeLayout)findViewById(R.id.volume_low_rl);
        mediumRl = (RelativeLayout)findViewById(R.id.volume_medium_rl);
        highRl = (RelativeLayout)findViewById(R.id.volume_high_rl);
        silentIv = (ImageView)findViewById(R.id.volume_silent_iv);
        lowIv = (ImageView)findViewById(R.id.volume_low_iv);
        mediumIv = (ImageView)findViewById(R.id.volume_medium_iv);
        highIv = (ImageView)findViewById(R.id.volume_high_iv);
    }

    @Override
    public void selectVolume(int mode) {
        this.mode = mode;
        switch (mode){
            case 0:
                silentIv.setSelected(true);
                lowIv.setSelected(false);
                mediumIv.setSelected(false);
                highIv.setSelected(false);
                break;
            case 30:
                silentIv.setSelected(false);
                lowIv.setSelected(true);
                mediumIv.setSelected(false);
                highIv.setSelected(false);
                break;
            case 60:
                silentIv.setSelected(false);
                lowIv.setSelected(false);
                mediumIv.setSelected(true);
                highIv.setSelected(false);
                break;
            case 100:
                silentIv.setSelected(false);
                lowIv.setSelected(false);
                mediumIv.setSelected(false);
                highIv.setSelected(true);
                break;
        }
        // The save button is only enabled when the selection differs from the stored level
        titleBar.setTitleEnabled(!(this.mode == level),2);
    }

    @Override
    public int getSelectedVolume() {
        return this.mode;
    }

    /**
     * Dismisses the loading dialog first, then stores level and calls selectVolume with the same
     * value. That makes mode equal level, so the save button starts out disabled.
     */
    @Override
    public void onVolumeLoaded(int level) {
        this.dismissLoadingDialog();
        this.level = level;
        selectVolume(level);
        // -1 means the volume could not be read from the device
        if(level != -1){
            // temp is always assigned before use, because the default branch covers every level
            // outside the four steps.
            ImageView temp = null;
            switch (level){
                case 0:
                    temp = silentIv;
                    break;
                case 30:
                    temp = lowIv;
                    break;
                case 60:
                    temp = mediumIv;
                    break;
                case 100:
                    temp = highIv;
                    break;
                // An unknown level falls back to highlighting the silent row. selectVolume has
                // already left the icons unchanged for that value.
                default:
                    temp = silentIv;
                    Log.i("32752"," getBellVolumeView  value not in range");
                    break;
            }
            temp.setSelected(true);
        }else {
            // After a failed read, both mode and level are -1, so save stays disabled and back
            // closes the screen without asking.
            silentIv.setSelected(true);
            showToastRes(R.string.common_network_exception);
        }
    }

    @Override
    public void confirmExit() {
        if (this.mode == level){
            finish();
        }else {
            showConfirmDialog(getString(R.string.common_save_confirm),true);
        }
    }

    @Override
    public void showSaveResult(boolean b) {
        if(b){
            super.showToastAsync(getString(R.string.device_settings_wifi_config_save_succeed));
            finish();
        }else {
            super.showToastAsync(getString(R.string.device_settings_wifi_config_save_failed));
        }
    }

    @Override
    public void resetSelection() {
        this.mode = this.level;
    }

    @Override
    public void showLoading() {
        super.showLoadingDialog("",false);
    }

    @Override
    public void showConfirmDialog(String message,boolean isButton) {
        if (isButton) {
            showDialogWithButtons(this,
                    getResources().getString(R.string.common_cancel),
                    getResources().getString(R.string.common_confirm), message,
                    presenter);
        }else{
            showDialogPositive(this,
                    getResources().getString(R.string.common_cancel),
                    getResources().getString(R.string.common_confirm), message,
                    presenter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bell_volume_setting);
        initViews();
        initData();
    }

    /**
     * Back runs confirmExit and consumes the key, so unsaved changes get the confirmation dialog
     * instead of the screen closing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
