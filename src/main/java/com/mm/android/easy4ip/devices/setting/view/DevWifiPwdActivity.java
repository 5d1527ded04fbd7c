/*
 * Collects the password for one chosen Wi-Fi network and hands it back to the list page. The
 * serialized "device" and "wlanInfo" extras go to a WifiConnectPresenter, which handles the title
 * buttons and reads the text through getPassword. returnPassword then puts the text in the
 * "ssidPassword" extra with RESULT_OK and closes the page. The save button is enabled only while
 * the field holds at least one character.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.WifiConnectPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceSettingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;

public class DevWifiPwdActivity extends BaseActivity implements DeviceSettingView {
    @ViewInject(R.id.device_settings_wifi_pwd_title)
    private CommonTitle title;
    @ViewInject(R.id.device_settings_wifi_pwd)
    private PasswordEditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.device_settings_wifi_config_pwd);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView()
    {
    	Bundle bundle = getIntent().getExtras();
        // The bundle is used without a null check, so the page must be started with extras.
        WifiConnectPresenter presenter = new WifiConnectPresenter(this, this, (Device) bundle.getSerializable("device"), (WlanInfo) bundle.getSerializable("wlanInfo"));
        title.setLeftListener(presenter);
        title.setRightListener(presenter);
        title.setRightIcon(R.drawable.common_nav_save_h);

        WlanInfo wlanInfo = (WlanInfo) bundle.getSerializable("wlanInfo");
        // A stored password is prefilled and the cursor is moved to its end, so editing continues
        // after the last character.
        if (wlanInfo != null) {
            passwordEdit.setText(wlanInfo.getWlanPassword());
        }
        if (passwordEdit.getText().toString().length() > 0) {
            setSaveEnabled(true);
            passwordEdit.setSelection(passwordEdit.getText().toString().length());
        } else {
            setSaveEnabled(false);
        }

        // Keeps the save button in step with the text: typing any character enables it, and
        // clearing the field disables it.
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    setSaveEnabled(true);
                } else {
                    setSaveEnabled(false);
                }
            }
        });
    }

    @Override
    public void returnPassword(String password) {
        Intent intent=new Intent();
        intent.putExtra("ssidPassword",password);
        setResult(Activity.RESULT_OK,intent);
        closePage();
    }

    @Override
    public void showLoading(String msg) {
        showLoadingDialog(msg, false);
    }

    @Override
    public void closePage()
    {
        finish();
    }

    @Override
    public String getPassword() {
        return passwordEdit.getText().toString();
    }

    public void setSaveEnabled(boolean enabled) {
        title.setRightEnable(enabled);
    }
}
