/*
 * Lets the user edit their nickname and send it to the account provider. The current user arrives
 * as a serialized UniUserInfo under USER_INFO and fills the input, which is restricted by a
 * character filter and a 20-character limit. The save button is enabled only while the input is
 * non-empty; pressing it checks the text and then calls updateNickName. On success the new
 * nickname goes back to the caller as USER_MODULE_NICK_NAME with RESULT_OK and the screen closes;
 * on failure an error toast is shown and the screen stays open.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.MaxLengthFilter;
import com.mm.android.mobilecommon.utils.RegexInputFilter;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.common.customview.ClearEditText;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.mobilecommon.widget.TextWatcherAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.callback.ApiMessageCallback;

public class AccountNickNameActivity extends BaseFragmentActivity implements CommonTitle.TitleClickListener {

	private ClearEditText nickNameEdit;
	private CommonTitle titleBar;

	private UniUserInfo userInfo;

	private String nickName;


	/**
	 * Cap passed to MaxLengthFilter, so the field accepts at most 20 units of input.
	 */
	private final int maxNameLength = 20;


	private void closeActivity() {
		finish();
	}


	/**
	 * Assumes the launching intent has extras holding a UniUserInfo under USER_INFO; no extras at
	 * all makes getExtras return null and this throws.
	 */
	private void readIntentUser() {
		Bundle bundle = getIntent().getExtras();
		userInfo = (UniUserInfo) bundle.getSerializable("USER_INFO");
	}
	
	private void initTitle() {
        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.user_module_title_back, R.drawable.user_module_common_title_save_selector, R.string.user_account_info_modify_nickname);
        titleBar.setOnTitleClickListener(this);
    }

	/**
	 * Runs after readIntentUser, because it reads userInfo to prefill the field.
	 */
	private void initViews() {
		initTitle();
		nickNameEdit = (ClearEditText) findViewById(R.id.acc_modify_nickname_confirm);

		// The pattern matches any single character other than ASCII letters, digits, hyphen, the
		// CJK range 4E00 to 9FA5, underscore and @; it is applied before the length filter.
		InputFilter keyNoFilter = new RegexInputFilter("[^a-zA-Z0-9\\-\\u4e00-\\u9fa5\\_\\@]");
		InputFilter maxLengthFilter = new MaxLengthFilter(maxNameLength);
		InputFilter[] filters = new InputFilter[] {keyNoFilter, maxLengthFilter};
		nickNameEdit.setFilters(filters);
		// The watcher is attached before setText below, so prefilling a nickname also runs it and
		// enables save.
		nickNameEdit.addTextChangedListener(nickNameWatcher);
		
		// With no nickname the field stays empty and setText is never called, so the watcher does
		// not run here.
		if( userInfo.getNickName() == null ){
			return;
		}
		String name = userInfo.getNickName().toString();
		nickNameEdit.setText(name);
		if (userInfo.getNickName() != null) {
			// Puts the cursor after the prefilled text, for example after position 5 for a
			// five-character name.
			nickNameEdit.setSelection(nickNameEdit.getText().toString().length());
		}
	}

	/**
	 * Button index 2 is the save button set up in initTitle; disabling it on empty text stops an
	 * empty nickname being submitted.
	 */
	private TextWatcherAdapter nickNameWatcher = new TextWatcherAdapter() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (nickNameEdit.getText().toString().length() > 0) {
				titleBar.setTitleEnabled(true, 2);
			} else {
				titleBar.setTitleEnabled(false, 2);
			}
		}
	};

	/**
	 * Shows a progress dialog that the callback or onDestroy dismisses.
	 */
	private void submitNickName() {
		showProgress(R.layout.user_module_common_progressdialog_layout);
		UnifiedApiProviders.getAccountProvider().updateNickName(nickName, new ApiMessageCallback() {
			@Override
			public void onMessage(Message msg) {
				// The reply can arrive after the screen is gone; returning early avoids touching
				// views or results of a destroyed activity.
				if (isActivityDestroyed()) {
					return;
				}
				dismissProgress();
				if (msg.what == 1) {
					UnifiedApiProviders.getStatisticsProvider().onEvent(AccountNickNameActivity.this,
							"I19_common_update_user_name",
							"I19_common_update_user_name");
					showToastById(R.string.user_account_info_update_success);
					// obj is a UniUserInfo on success, and its nickname, not the local text, is
					// returned to the caller.
					UniUserInfo userInfoResult = (UniUserInfo) msg.obj;
					Intent data = new Intent();
					data.putExtra("USER_MODULE_NICK_NAME", userInfoResult.getNickName());
					setResult(RESULT_OK,data);
					closeActivity();

				} else {
					// Any what other than 1 is treated as failure with a BusinessException in obj,
					// turned into text by ErrorMessageResolver.
					BusinessException exception = (BusinessException) msg.obj;
					String errorMessage = ErrorMessageResolver.getErrorMessage(exception, AccountNickNameActivity.this);
					showToast2(errorMessage);
				}
			}
		});
	}

    /**
     * Stores the field text in nickName for submitNickName, then compares it with its copy from
     * keepValidAccountChars; any difference rejects it with a toast and returns false.
     */
    private boolean validateNickName() {
		nickName = nickNameEdit.getText().toString();
		nickName.trim();
		String nickNameRegex = StringUtils.keepValidAccountChars(nickName);
		if (!nickName.equals(nickNameRegex)) {
			showToastById(R.string.user_account_info_update_failed);
			return false;
		}
		return true;
	}

	@Override
	public void onTitleClick(int buttonType) {
		// Button 0 is back and closes without a result; button 2 is save and submits only after
		// validation passes.
		switch (buttonType) {
		case 0:
			closeActivity();
			break;
		case 2:
			if (!validateNickName()) {
				break;
			}
			submitNickName();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.user_module_account_modify_nickname);

		// Keeps the keyboard hidden on entry and resizes the layout when it opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		readIntentUser();
		initViews();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing progress dialog so it does not outlive the window.
		dismissProgress();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with no result set and is consumed here, so the base handling does not
		// run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
