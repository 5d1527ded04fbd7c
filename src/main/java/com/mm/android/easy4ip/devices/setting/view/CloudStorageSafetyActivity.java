/*
 * Shows a cloud storage safety screen whose back button and safety text are both handled by
 * CloudStorageSettingsPresenter. The presenter reaches back through ErrorView's openModifyPassword
 * and closePage. onCreate runs initData before bindListeners, which needs the presenter to exist.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.CloudStorageSettingsPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.ErrorView;

public class CloudStorageSafetyActivity extends BaseFragmentActivity implements ErrorView {

    @ViewInject(R.id.cloud_storage_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.cloud_storage_safety)
    private TextView safetyText;

    private CloudStorageSettingsPresenter presenter;

    private String devSN;

    private int modifyPasswordType;

    /**
     * Must follow initData, otherwise both views would get a null listener.
     */
    private void bindListeners(){
        titleBar.setLeftListener(presenter);
        safetyText.setOnClickListener(presenter);
    }

    private void initData(){
        devSN = getIntent().getStringExtra("devSN");
        // Falls back to -1 when the extra is absent and is forwarded unchanged.
        modifyPasswordType = getIntent().getIntExtra("modifyPasswordType",-1);
        presenter = new CloudStorageSettingsPresenter(this);
    }

    @Override
    public void openModifyPassword() {
        // Opens the password screen with the same serial and type while this page stays on the
        // back stack.
        Intent it = new Intent(this, ModifyDevPwdActivity.class);
        it.putExtra("devSN",devSN);
        it.putExtra("modifyPasswordType",modifyPasswordType);
        this.startActivity(it);
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_cloudstorage_safety);
        super.onCreate(savedInstanceState);
        initData();
        bindListeners();
    }
}
