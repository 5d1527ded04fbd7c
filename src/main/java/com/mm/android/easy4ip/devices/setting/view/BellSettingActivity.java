/*
 * Settings page for a bell device given by the "devSN" extra. initData wires every clickable row
 * to a BellSettingPresenter and shows the volume and cloud-upgrade rows only when the device is
 * online. Each resume starts a cloud-upgrade check unless the device is offline or shared, and the
 * result arrives through setNewVersionAvailable. The info page is opened with request code 205,
 * and on return the name and cover are reread from DeviceManager. Delete goes through a
 * non-cancelable dialog that calls the presenter.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.BellSettingPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.TipView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class BellSettingActivity extends BaseFragmentActivity implements TipView {

    @ViewInject(R.id.bell_settings_title)
    CommonTitle titleBar;
    @ViewInject(R.id.bell_settings_cover_name)
    RelativeLayout coverLayout;
    @ViewInject(R.id.bell_settings_device_name)
    TextView nameText;
    @ViewInject(R.id.bell_settings_cover_name_img)
    MLImageView coverImage;
    @ViewInject(R.id.bell_settings_volume_setting)
    TextView volumeSetting;

    @ViewInject(R.id.bell_settings_delete_dev)
    private Button deleteButton;
    @ViewInject(R.id.bell_settings_connect_videodoor)
    TextView connectVideodoor;
    @ViewInject(R.id.bell_settings_wifi_info)
    TextView wifiInfo;

    @ViewInject(R.id.bell_settings_cloud_upgrade)
    RelativeLayout cloudUpgradeLayout;
    @ViewInject(R.id.bell_settings_cloud_upgrade_state)
    TextView cloudUpgradeState;
    @ViewInject(R.id.bell_settings_cloud_upgrade_icon)
    ImageView cloudUpgradeIcon;
    @ViewInject(R.id.device_settings_upgrade_load_pb)
    private ProgressBar upgradeProgress;

    /**
     * Staying false when initData returns early makes onResume return before it touches device or
     * presenter, both of which are null then.
     */
    private boolean canEdit;
    private String devSn;
    private Device device;
    private BellSettingPresenter presenter;

    private void initData() {
        devSn = getIntent().getStringExtra("devSN");
        if (TextUtils.isEmpty(devSn)) {
            return;
        }
        device = DeviceManager.getInstance().getDeviceBySN(devSn);
        if (device == null)
            return;

        titleBar.initView(R.drawable.mobile_common_title_back, 0, R.string.device_settings_title);

        nameText.setText(device.getDeviceName());

        // The presenter is built from the Device object itself rather than from its serial.
        presenter = new BellSettingPresenter(this, this, device);
        titleBar.setOnTitleClickListener(presenter);
        coverLayout.setOnClickListener(presenter);
        volumeSetting.setOnClickListener(presenter);
        connectVideodoor.setOnClickListener(presenter);
        wifiInfo.setOnClickListener(presenter);
        cloudUpgradeLayout.setOnClickListener(presenter);
        deleteButton.setOnClickListener(presenter);
        // The same flag later gates the upgrade check in onResume.
        canEdit = CommonHelper.isOnlineOrLegacy(device);
        volumeSetting.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        cloudUpgradeLayout.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        CommonHelper.loadDeviceCover(device, coverImage);
    }

    @Override
    public void setUpgradeProgressVisible(boolean isVisible) {
        if (isVisible) {
            upgradeProgress.setVisibility(View.VISIBLE);
        } else {
            upgradeProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setNewVersionAvailable(boolean available) {
        if (isFinishing()) {
            return;
        }
        // The spinner is hidden first, so it clears whether or not an update exists.
        setUpgradeProgressVisible(false);
        if (available) {
            cloudUpgradeIcon.setVisibility(View.VISIBLE);
            cloudUpgradeState.setText("");
        } else {
            cloudUpgradeIcon.setVisibility(View.GONE);
            cloudUpgradeState.setText(getResources().getString(R.string.device_setting_cloud_no_update));
        }
    }

    @Override
    public void openPage(Context context, int requestCode) {
        // Only 205 opens the info page, and it is started for a result so that onActivityResult
        // can refresh the name and cover.
        if (requestCode == 205) {
            Intent intent = new Intent(context, BellInfoActivity.class);
            intent.putExtra("devSN", devSn);
            startActivityForResult(intent, 205);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 205) {
            // The name and cover are reread from DeviceManager instead of from the "devName" extra
            // that BellInfoActivity returns.
            Device modifyDevice = DeviceManager.getInstance().getDeviceBySN(devSn);
            nameText.setText(modifyDevice.getDeviceName());
            CommonHelper.loadDeviceCover(modifyDevice, coverImage);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bell_setting);
        super.onCreate(savedInstanceState);
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The || stops at a false canEdit, so device is read only when initData got as far as
        // setting the flag.
        if (!canEdit || device.getIsShared() == 1)
            return;
        // The old result is cleared here; the spinner is left to setUpgradeProgressVisible.
        cloudUpgradeIcon.setVisibility(View.GONE);
        cloudUpgradeState.setText("");
        presenter.checkCloudUpgrade();
    }

    @Override
    public void confirmDelete(int viewId) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(BellSettingActivity.this);
        // Back presses and outside touches do not dismiss the dialog; only its buttons do.
        dialog.setCancelable(false);
        // A one-element final array lets the listener read the value; nothing here changes it, so
        // deleteDevice receives false.
        final boolean[] flag = {false};
        dialog.setTitle(getResources().getString(R.string.device_settings_delete_device_confirm));
        dialog.setPositiveButton(getResources().getString(R.string.common_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.deleteDevice(flag[0]);
                    }
                });

        // A null listener means Cancel only dismisses the dialog.
        dialog.setNegativeButton(getResources().getString(R.string.common_cancel), null);
        dialog.create().show();
    }
}
