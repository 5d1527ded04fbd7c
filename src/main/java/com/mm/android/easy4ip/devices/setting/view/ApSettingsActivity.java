/*
 * readIntentArgs loads the ApInfo and creates the presenter only when both serials are present and
 * the stored entry exists. setupViews then wires the views to the presenter, picks the icon, and
 * hides rows by sub-device type, parent online state and apStatus. On each resume an upgrade check
 * starts if the status allows. openApInfo and onActivityResult share request code 201 so that the
 * name is reread after the info page closes.
 */
package com.mm.android.easy4ip.devices.setting.view;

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
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.ApSettingsPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.OptionView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.ViewUtils2;

/**
 * Settings for one sub-device, found by the "devSN" and "apSN" extras. Clicks are routed to the
 * presenter, and upgrade-check results come back through setNewVersionAvailable.
 */
public class ApSettingsActivity extends BaseActivity implements
        OptionView {

    @ViewInject(R.id.device_settings_ap_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.device_settings_ap_cover_layout)
    private RelativeLayout coverLayout;
    @ViewInject(R.id.device_settings_ap_cover_name_img)
    private ImageView coverImage;
    @ViewInject(R.id.device_settings_ap_name)
    private TextView nameText;
    @ViewInject(R.id.device_settings_ap_cloud_upgrade_rl)
    private RelativeLayout cloudUpgradeLayout;
    @ViewInject(R.id.device_settings_ap_cloud_upgrade_state)
    private TextView cloudUpgradeState;
    @ViewInject(R.id.device_settings_ap_cloud_upgrade_icon)
    private ImageView cloudUpgradeIcon;
    @ViewInject(R.id.device_settings_upgrade_load_pb)
    private ProgressBar upgradeProgress;
    @ViewInject(R.id.device_settings_protection_config)
    private TextView protectionConfig;
    @ViewInject(R.id.device_settings_linkage_camera)
    private TextView linkageCamera;
    @ViewInject(R.id.device_settings_delete_ap)
    private Button deleteButton;

    private String devSn;
    private String apSn;
    private ApInfo apInfo;
    /**
     * The initial value is neither 1 nor -1, so when no entry is loaded, and the presenter is
     * therefore null, refreshCloudUpgrade starts no check.
     */
    private int apStatus = -100;

    private ApSettingsPresenter presenter;

    private void setupViews() {
        // The back listener is set even without an entry, in which case presenter may be null.
        titleBar.setLeftListener(presenter);
        if (apInfo != null) {
            coverLayout.setOnClickListener(presenter);
            cloudUpgradeLayout.setOnClickListener(presenter);
            protectionConfig.setOnClickListener(presenter);
            linkageCamera.setOnClickListener(presenter);
            deleteButton.setOnClickListener(presenter);
            updateApIcon();
            String apName = apInfo.getApName();
            if (apName != null) {
                nameText.setText(apName);
            }

            //对射探头和报警器的  防区配置隐藏
            if (apInfo.getIoType() != 0 || apInfo.getApType() == null || apInfo.getApType().equals("alarmbell")) {
                // These rows are hidden when ioType is nonzero, the type is missing, or the type
                // is "alarmbell".
                protectionConfig.setVisibility(View.GONE);
                linkageCamera.setVisibility(View.GONE);
            }
            // The parent is found through the entry's own parent serial; if it is missing, the
            // online and status rules below are skipped.
            Device currentDevice = DeviceManager.getInstance().getDeviceBySN(apInfo.getParentSn());
            if (currentDevice == null) {
                return;
            }
            boolean isOnline = CommonHelper.isOnlineOrLegacy(currentDevice);
            // For an offline parent, delete is disabled and the cloud rows are hidden; an apStatus
            // of -1 below still re-shows the upgrade row.
            if (!isOnline) {
                ViewUtils2.setEnabled(false, deleteButton);
                hideCloudViews();
            }
            // Any status other than 1 hides the cloud, protection and linkage rows.
            if (apStatus != 1) {
                hideCloudViews();
                if (apStatus == -1) {  //掉线的子设备只显示  云端升级item
                    cloudUpgradeLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    private void refreshCloudUpgrade() {
        // Called from onResume, so every return to this screen starts a new check. The spinner
        // stays until setNewVersionAvailable reports the result.
        if (apStatus == 1 || apStatus == -1) {
            // The old result is cleared and the spinner is shown before the request, so the row
            // shows only progress while waiting.
            cloudUpgradeIcon.setVisibility(View.GONE);
            cloudUpgradeState.setText("");
            upgradeProgress.setVisibility(View.VISIBLE);
            presenter.loadUpgradeInfo();
        }
    }

    private void hideCloudViews() {
        cloudUpgradeLayout.setVisibility(View.GONE);
        protectionConfig.setVisibility(View.GONE);
        linkageCamera.setVisibility(View.GONE);
    }

    private void updateApIcon() {
        // Comparing from the literal handles a null type, which falls through to the default icon.
        if ("alarmbell".equals(apInfo.getApType())) {
            coverImage.setImageResource(R.drawable.gatewaylist_icon_wr1);
        } else if ("magnetomer".equals(apInfo.getApType())) {
            coverImage.setImageResource(R.drawable.gatewaylist_icon_wd1);
        } else if ("defence".equals(apInfo.getApType())) {
            coverImage.setImageResource(R.drawable.gatewaylist_icon_wp2);
        } else if ("curtainsensor".equals(apInfo.getApType())) {
            coverImage.setImageResource(R.drawable.gatewaylist_icon_wp3);
        } else {
            coverImage.setImageResource(R.drawable.gatewaylist_icon_default);
        }
    }

    private void readIntentArgs() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, or with either serial empty, apInfo and presenter stay null and apStatus
        // stays -100.
        if (bundle == null) {
            return;
        }
        apSn = bundle.getString("apSN");
        devSn = bundle.getString("devSN");
        if (TextUtils.isEmpty(apSn) || TextUtils.isEmpty(devSn)) {
            return;
        }
        apInfo = ApInfoManager.getInstance().getApInfo(devSn, apSn);
        if (apInfo == null) {
            return;
        }
        presenter = new ApSettingsPresenter(this, this, devSn, apSn);
        // The status is read once here and is not reread on resume.
        apStatus = apInfo.getApStatus();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_ap_settings);
        super.onCreate(savedInstanceState);
        readIntentArgs();
        setupViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only code 201 is handled, whatever resultCode is. The local apInfo shadows the field, so
        // only the label gets the new name.
        if (requestCode == 201) {
            ApInfo apInfo = ApInfoManager.getInstance().getApInfo(devSn, apSn);
            if (apInfo != null) {
                nameText.setText(apInfo.getApName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshCloudUpgrade();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null)
            presenter.release();
    }

    @Override
    public void openApInfo(int requestCode) {
        // Other request codes open nothing.
        if (requestCode == 201) {
            Bundle bundle = new Bundle();
            bundle.putString("devSN", devSn);
            bundle.putString("apSN", apSn);
            CommonHelper.startActivityForResultWithBundle(this, ApInfoActivity.class,
                    bundle,requestCode);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setNewVersionAvailable(boolean available) {
        // A check result can arrive after the page has started finishing; the views are then left
        // untouched.
        if (isFinishing()) {
            return;
        }
        upgradeProgress.setVisibility(View.GONE);
        if (available) {
            cloudUpgradeIcon.setVisibility(View.VISIBLE);
            cloudUpgradeState.setText("");
        } else {
            cloudUpgradeIcon.setVisibility(View.GONE);
            cloudUpgradeState.setText(getResources().getString(R.string.device_setting_cloud_no_update));
        }
    }

    @Override
    public void confirmDelete(int viewId) {
        // viewId is not used; this only raises the delete confirmation, with the presenter as
        // listener.
        showDialogPositive(this, getString(R.string.common_cancel),
                getString(R.string.common_confirm),
                getString(R.string.device_settings_is_delete_ap), presenter);
    }
}
