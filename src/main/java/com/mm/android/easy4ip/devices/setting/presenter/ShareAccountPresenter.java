/*
 * Shares a device with another account typed into the view. Text changes toggle the share button,
 * and the keyboard's Go action or title id 2 runs checkShareAccount, which shows a confirmation
 * dialog only if the account passes. Any click in that dialog starts the share task with this
 * object as listener, and onResult maps the returned code to a toast, closing the page only on
 * 20000.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devices.setting.view.contract.LoginView;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.DeviceShareTask.ShareListener;
import com.mm.android.logic.db.DbCacheManager;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.List;

/**
 * share account
 */
public class ShareAccountPresenter implements TextWatcher, TextView.OnEditorActionListener,
        ShareListener, CommonDialog.DialogClickListener,
        CommonTitle.TitleClickListener {

    private LoginView view;
    private Context context;
    private String deviceId;

    public ShareAccountPresenter(Context context, LoginView view, String deviceId) {

        this.view = view;
        this.context = context;
        this.deviceId = deviceId;
    }

    /**
     * Checks run in order: an empty account fails without a toast, then a match with the current
     * user, then the cached share list for this device.
     */
    private boolean checkShareAccount() {

        String account = view.getAccount();
        if (account.length() == 0) {

            return false;
        }
        // Both sides are lowercased, so "Bob@x" matches "bob@x" and counts as the user's own
        // account.
        if (account.toLowerCase().equals(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3).toLowerCase())) {

            view.showToastAsync(context.getString(R.string.device_settings_share_not_to_self));
            return false;
        } else {

            List<SharedAccount> sharedAccountList = DbCacheManager.getInstance().getSharedAccounts(deviceId);
            // With no cached list, the limit and duplicate checks are both skipped and the account
            // passes.
            if (null == sharedAccountList) {

                return true;
            }
            // Six or more existing shares block another one before the duplicate check runs.
            if (sharedAccountList.size() >= 6) {

                view.showToastAsync(context.getString(R.string.device_settings_share_max));
                return false;
            } else {

                for (SharedAccount sharedAccount : sharedAccountList) {

                    // An account already in the list fails, compared case-insensitively as with
                    // the user's own account.
                    if (sharedAccount.getToAccount().toLowerCase().equals(account.toLowerCase())) {

                        view.showToastAsync(context.getString(R.string.device_settings_shared_account));
                        return false;
                    }
                }

                return true;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        // Only emptiness is checked while typing; the full validation waits until the user
        // submits.
        view.setShareEnabled(view.getAccount().length() != 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        switch (actionId) {

            case EditorInfo.IME_ACTION_GO:
                view.hideKeyboard();
                if (checkShareAccount()) {

                    view.showConfirmDialog(context.getString(R.string.device_settings_share_confirm));
                }
                break;
        }

        // Returning false leaves the Go action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void onClick(CommonDialog dialog, int which) {

        // which is not checked, so either dialog button starts the share, using the account text
        // as it reads at click time.
        view.showLoading("");
        TaskLauncher.getInstance().startShareTask(true, deviceId, view.getAccount(), this, false);
    }

    @Override
    public void onTitleClick(int id) {

        switch (id) {

            // Id 0 closes the page and id 2 submits like Go; other ids are ignored.
            case 0:
                view.closePage();
                break;

            case 2:
                view.hideKeyboard();
                if (checkShareAccount()) {

                    view.showConfirmDialog(context.getString(R.string.device_settings_share_confirm));
                }
                break;
        }
    }

    @Override
    public void onResult(int result) {

        view.dismissLoadingDialog();
        // 40207 and 40206 get their own messages, and any other failure shows a generic error
        // together with its code.
        if (result == 20000) {

            view.showToastAsync(context.getString(R.string.device_settings_share_success));
            view.closePage();
        } else if (result == 40207) {

            view.showToastAsync(context.getString(R.string.device_settings_share_user_not_exist));
        } else if (result == 40206) {

            view.showToastAsync(context.getString(R.string.device_settings_share_max));
        } else {

            view.showToast(context.getString(R.string.device_settings_share_error), result);
        }
    }
}
