/*
 * Shows the name and serial of the device given by the "devSN" extra. Tapping the name row opens
 * the rename flow with request code 201, and the returned name updates the label and the Device
 * held here. Tapping the serial image shows a device-code popup. The title back button returns the
 * latest renamed value to the caller as RESULT_OK.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

public class BellInfoActivity extends BaseFragmentActivity implements View.OnClickListener{

    @ViewInject(R.id.bell_settings_info_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.bell_settings_info_device_name_ll)
    private LinearLayout deviceNameLayout;
    @ViewInject(R.id.bell_settings_info_name)
    private TextView deviceNameText;
    @ViewInject(R.id.bell_settings_info_serial_sn_img)
    private ImageView snImage;
    @ViewInject(R.id.bell_settings_info_serial_sn_tx)
    private TextView snText;

    private Device device;
    private String devSn;
    /**
     * This is set only by a rename result, so leaving without renaming returns a null "devName"
     * extra.
     */
    private String devName;

    private void initData() {
        devSn = getIntent().getStringExtra("devSN");
        if (TextUtils.isEmpty(devSn)) {
            return;
        }
        device = DeviceManager.getInstance().getDeviceBySN(devSn);
        if (device == null)
            return;
        titleBar.setTitleText(getResources().getString(R.string.device_settings_title));
        titleBar.setRightVisibility(false);
        // Returning through this listener is what hands devName back to the caller that started
        // this page for a result.
        titleBar.setLeftListener(new OnTitleLeftClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("devName", devName);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        deviceNameLayout.setOnClickListener(this);
        snImage.setOnClickListener(this);

        deviceNameText.setText(device.getDeviceName());
        snText.setText(devSn);
        // The listener stays attached, but an offline device's name row is disabled and takes no
        // taps.
        deviceNameLayout.setEnabled(CommonHelper.isOnlineOrLegacy(device));

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201) {
            // data is null when the rename screen closes without a result; resultCode is not
            // checked.
            if (data != null) {
                devName = data.getStringExtra("devName");
                deviceNameText.setText(devName);
                device.setDeviceName(devName);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after a previous one are dropped, so the rename screen or
        // popup is not opened twice.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.bell_settings_info_device_name_ll:
                // Request code 201 must match the check in onActivityResult for the new name to be
                // picked up.
                CommonHelper.openModifyDeviceName(this, device.getSN(), device.getDeviceName(), 201);
                break;
            case R.id.bell_settings_info_serial_sn_img:
                new PopWindowFactory().showPopWindow(this, true, AppConstant.PopWindowType.DevCodePop, device);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bell_info);
        super.onCreate(savedInstanceState);
        initData();
    }
}
