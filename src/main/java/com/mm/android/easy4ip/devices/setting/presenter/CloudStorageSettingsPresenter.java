package com.mm.android.easy4ip.devices.setting.presenter;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.contract.ErrorView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

/**
 * Back closes the page and the safety row opens the modify password page. Other clicks are ignored.
 */
public class CloudStorageSettingsPresenter extends BaseWindowController {
    private ErrorView view;

    public CloudStorageSettingsPresenter(ErrorView errorOverview) {
        this.view = errorOverview;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.cloud_storage_safety:
                view.openModifyPassword();
                break;
            default:
        }
    }
}
