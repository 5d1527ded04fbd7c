/*
 * Form for changing a device's cloud-storage password using an old, new and confirm field. The
 * save icon is enabled only while all three fields hold non-blank text. Title-bar clicks go to
 * DevicePasswordPresenter, which was handed this activity as its LoadingView. savePassword checks
 * the new password with PasswordValidator before asking the presenter to change it, and the server
 * code returns in onModifyResult. The back key always opens an ExitDialogFragment instead of
 * leaving directly.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.helper.PasswordValidator;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.view.contract.LoadingView;
import com.mm.android.easy4ip.devices.setting.presenter.DevicePasswordPresenter;
import com.mm.easy4ip.dhcommonlib.widget.PasswordEditText;

public class ModifyCloudPwdActivity extends BaseFragmentActivity implements LoadingView {

	/**
	 * Taken from the "devSN" extra and passed unchanged to modifyPassword.
	 */
	private String deviceSn;

	/**
	 * Filled by validatePasswords and read right after by savePassword, so they always hold the
	 * trimmed values of the last save attempt.
	 */
	private String oldPassword;
	private String newPassword;

	private DevicePasswordPresenter presenter;

	@ViewInject(R.id.cloud_storage_title)
	private CommonTitle titleBar;

	@ViewInject(R.id.cloud_storage_old_password)
	private PasswordEditText oldPasswordEdit;
	@ViewInject(R.id.new_password)
	private PasswordEditText newPasswordEdit;
	@ViewInject(R.id.confirm_password)
	private PasswordEditText confirmPasswordEdit;

	/**
	 * Must run before initListeners, which registers the presenter as the title-bar listener.
	 */
	private void initPresenter() {
		presenter = new DevicePasswordPresenter(this);
		deviceSn = getIntent().getStringExtra("devSN");
	}

	private void initListeners() {
		titleBar.setRightIcon(R.drawable.common_nav_save_h);
		titleBar.setRightListener(presenter);
		titleBar.setLeftListener(presenter);
		// Starts disabled because all three fields begin empty.
		titleBar.setRightEnable(false);
		oldPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSaveButton();
			}
		});
		newPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSaveButton();
			}
		});
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				updateSaveButton();
			}
		});
	}

	/**
	 * Fields are trimmed, so whitespace-only input counts as empty; for example, "  " has length 0
	 * and keeps save disabled.
	 */
	private void updateSaveButton() {
		String oldPwd = oldPasswordEdit.getText().toString().trim();
		String newPwd = newPasswordEdit.getText().toString().trim();
		String confPwd = confirmPasswordEdit.getText().toString().trim();
		boolean enabled = oldPwd.length() != 0 && newPwd.length() != 0 && confPwd.length() != 0;
		titleBar.setRightEnable(enabled);
	}

	/**
	 * Only the new and confirm values are validated here. The old password is checked by the
	 * server, which reports 40002 when it is wrong.
	 */
	private boolean validatePasswords() {
		oldPassword = oldPasswordEdit.getText().toString().trim();
		newPassword = newPasswordEdit.getText().toString().trim();
		String confirmNewPassword = confirmPasswordEdit.getText().toString().trim();

		int validationResult = PasswordValidator.validatePassword(newPassword, confirmNewPassword);
		int errorMessageId;

		// 60001 is treated as a mismatch and 60002/60003 as a length rule; any other code passes.
		switch (validationResult) {
			case 60001:
				errorMessageId = R.string.device_settings_cloud_pwd_modify_dif_pwd;
				break;

			case 60002:
			case 60003:
				errorMessageId = R.string.device_modify_password_rule_length;
				break;

			default:
				return true;
		}

		showToastAsync(getString(errorMessageId));
		return false;
	}

	@Override
	public void showExitDialog() {
		// Created without arguments, so the flag is null: the layout's default text shows, confirm
		// finishes this activity, and cancel just closes the dialog.
		ExitDialogFragment fragment = new ExitDialogFragment();
		fragment.show(getFragmentManager(), "");
	}

	@Override
	public void onModifyResult(int code) {
		// Closes the loading dialog opened in savePassword before any outcome toast appears.
		this.dismissLoadingDialog();
		// Only 20000 closes the screen. 40001 and 40002 have their own messages, and any other
		// code shows the generic failure.
		if (code == 20000) {
			showToastRes(R.string.common_pwd_modify_success);
			this.finish();
		} else if (code == 40001) {
			showToastRes(R.string.device_settings_no_cloud_storage);
		} else if (code == 40002) {
			showToastRes(R.string.device_settings_cloud_oldpwd_error);
		} else {
			showToastRes(R.string.common_pwd_mofify_failed);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the presenter is created before the
		// listeners that use it.
		super.setContentView(R.layout.device_settings_modify_cloud_pwd);
		super.onCreate(savedInstanceState);
		initPresenter();
		initListeners();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super is skipped for back, so leaving goes through the dialog's buttons even with
		// unchanged fields.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialogFragment fragment = new ExitDialogFragment();
			fragment.show(getFragmentManager(), "");
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void savePassword() {
		// On failure the error toast has already been shown and no request is sent.
		if (!validatePasswords()) {
			return;
		}
		showLoadingById(R.string.common_msg_wait, false);
		presenter.modifyPassword(deviceSn, oldPassword, newPassword);
	}
}
