/*
 * Scans a QR code to reset a password. The zxing view decodes frames into handleDecode, which
 * starts a SecurityCodeResetTask with the decoded text, and the task reports back through
 * onSecurityCodeReset. Success shows an ExitDialogFragment whose tip includes the account; failure
 * shows a toast chosen by error code and restarts decoding. In onClick, the title bar's right
 * button toggles the torch and the left one closes the screen.
 */
package com.mm.android.easy4ip.me.settings;

import android.app.DialogFragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.Result;
import com.google.zxing.client.android.ZxingView;
import com.google.zxing.client.android.DecodeCallback;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.view.ExitDialogFragment;
import com.mm.android.logic.task2.SecurityCodeResetTask;

public class ResetPwdCaptureActivity extends BaseActivity implements DecodeCallback,
        SecurityCodeResetTask.SecurityCodeResetCallback, OnTitleLeftClickListener {
    @ViewInject(R.id.add_device_capture_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.add_device_zxing_view)
    private ZxingView zxingView;
    @ViewInject(R.id.add_device_zxing_input)
    private TextView inputView;

    private void initViews() {
        // The right button starts with the torch-off icon, and onClick swaps icons according to
        // the state toggleTorch returns.
        this.titleBar.setRightVisibility(true);
        this.titleBar.setRightIcon(R.drawable.common_nav_flashlight_close_selector);
        this.titleBar.setLeftVisibility(true);
        this.titleBar.setTitleText(getResources().getString(R.string.me_settings_reset_pwd));
        // Manual input is hidden; only scanning is offered here.
        this.inputView.setVisibility(View.GONE);

        // The activity is passed as both callbacks, so decoded results come back to handleDecode.
        this.zxingView.init(this, this);
        this.titleBar.setRightListener(this);
        this.titleBar.setLeftListener(this);
    }

    @Override
    public void handleDecode(Result result, Bitmap arg1, float arg2) {
        String code = result.getText();
        // An empty or null decode result starts no task; otherwise a loading dialog covers the
        // task until onSecurityCodeReset dismisses it.
        if (!TextUtils.isEmpty(code)) {
            showLoadingDialog("", false);
            // The task gets an empty argument array; the code reaches it through the constructor.
            new SecurityCodeResetTask(this, code).execute(new String[0]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                // True from toggleTorch shows the torch-on icon and false shows the torch-off
                // icon.
                if (this.zxingView.getCameraManager().toggleTorch()) {
                    this.titleBar.setRightIcon(R.drawable.common_nav_flashlight_selector);
                    return;
                } else {
                    this.titleBar.setRightIcon(R.drawable.common_nav_flashlight_close_selector);
                    return;
                }
            case R.id.title_left:
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        setContentView(R.layout.device_add_capture);
        super.onCreate(bundle);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The zxing view is given each lifecycle step of the activity: destroy, pause and resume.
        if (this.zxingView != null) {
            this.zxingView.onDestroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.zxingView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.zxingView.onResume();
    }

    @Override
    public void onSecurityCodeReset(String errorCode, String account) {
        // The loading dialog from handleDecode is dismissed first, whatever the outcome.
        dismissLoadingDialog();
        String showTip;
        // Only the exact text success counts; the account is formatted into the localized tip, and
        // the dialog is flagged PwdReset.
        if ("success".equals(errorCode)) {
            showTip = String.format(getResources().getString(R.string.me_settings_reset_pwd_tip), account);
            DialogFragment exitFragment = new ExitDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("Flag", "PwdReset");
            bundle.putString("Tip", showTip);
            exitFragment.setArguments(bundle);
            exitFragment.show(getFragmentManager(), "");
            return;
        }

        // E104 and E901 select their own messages; every other code, null included, shows the
        // generic scan-failed text.
        showToastAsync(getString("E104".equals(errorCode) ? R.string.me_reset_device_pwd_maximum
                : "E901".equals(errorCode) ? R.string.me_reset_device_pwd_email_invalid
                : R.string.add_devices_scan_code_failed));

        // Resume scanning after a failed reset
        if ((this.zxingView != null) && (this.zxingView.getCaptureHandler() != null)) {
            this.zxingView.getCaptureHandler().restartPreviewAndDecode();
        }
    }
}
