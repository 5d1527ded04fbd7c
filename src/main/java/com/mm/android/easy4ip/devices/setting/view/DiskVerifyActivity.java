/*
 * Collects a device password for a DiskFormatPresenter. The presenter is built from the intent
 * extras and handles the title's back and confirm buttons. It fills in the device name through
 * showDeviceName, reads the entry through getPassword, and uses showLoading and closePage to show
 * progress and leave.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.DiskFormatPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.AlarmSettingView;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;

public class DiskVerifyActivity extends BaseActivity implements AlarmSettingView
{
    @ViewInject(R.id.device_settings_disk_verify_title)
    private CommonTitle title;
    @ViewInject(R.id.device_settings_disk_verify_dev_name)
    private TextView devNameText;
    @ViewInject(R.id.device_settings_disk_verify_dev_pwd)
    private PasswordEditText devPwdEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.device_settings_disk_verify);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
        DiskFormatPresenter presenter = new DiskFormatPresenter(this, this, getIntent().getExtras());
        title.initView(R.drawable.common_title_back, R.string.common_confirm, R.string.device_settings_disk_input_psw);
        title.setOnTitleClickListener(presenter);
        // Focus goes straight to the password field, so typing can start at once.
        devPwdEdit.requestFocus();
    }

    @Override
    public void showDeviceName(String name)
    {
        devNameText.setText(name);
    }

    @Override
    public String getPassword()
    {
        return devPwdEdit.getText().toString();
    }

    @Override
    public void closePage()
    {
        finish();
    }

    @Override
    public void showLoading(String msg)
    {
        showLoadingDialog(msg, false);
    }
}
