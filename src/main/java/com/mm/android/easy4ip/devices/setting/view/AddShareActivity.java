/*
 * Single text field screen for entering an account to share the device named by the "devSN" extra.
 * ShareAccountPresenter does the work: it listens for title clicks, text changes and editor
 * actions. It reads the input through getAccount and drives the save button, loading dialog,
 * confirm dialog and closing through the LoginView callbacks.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.text.InputFilter;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.ShareAccountPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.LoginView;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class AddShareActivity extends BaseActivity implements LoginView {

    @ViewInject(R.id.common_edit_text_title)
    private CommonTitle titleBar;

    @ViewInject(R.id.common_edit_text_content)
    private ClearEditText contentEdit;

    private ShareAccountPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_edit_text_layout);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // The presenter must exist before the listener calls below, which register it.
        this.presenter = new ShareAccountPresenter(this, this, this.getIntent().getStringExtra("devSN"));
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_save_selector, R.string.device_settings_share_add);
        titleBar.setOnTitleClickListener(this.presenter);
        // Button 2 starts disabled; setShareEnabled toggles the same index later.
        titleBar.setTitleEnabled(false, 2);
        // Input is capped at 64 characters.
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(64)});
        contentEdit.setHint(getResources().getString(R.string.device_settings_share_add_account));
        contentEdit.addTextChangedListener(presenter);
        contentEdit.setOnEditorActionListener(presenter);
    }

    @Override
    public void showLoading(String address) {
        showLoadingDialog(address, false);
    }

    @Override
    public String getAccount() {
        // Leading and trailing whitespace is trimmed, so an entry of only spaces yields an empty
        // string.
        return contentEdit.getEditableText().toString().trim();
    }

    @Override
    public void closePage() {
        finish();
    }

    @Override
    public void setShareEnabled(boolean enable) {
        // Index 2 is the same title button disabled in initViews; the presenter decides when it
        // becomes enabled.
        titleBar.setTitleEnabled(enable, 2);
    }

    @Override
    public void showConfirmDialog(String status) {
        // The status text is the dialog message; the presenter handles both buttons.
        showDialogPositive(this, getResources().getString(R.string.common_cancel), getResources().getString(R.string.common_confirm), status, presenter);
    }
}
