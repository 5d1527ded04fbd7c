/*
 * Declares a shared-account list view that shows SharedAccount entries, with loading, confirmation
 * dialogs, toasts and closing. One toast variant pairs a message with a code.
 */
package com.mm.android.easy4ip.devices.setting.view.contract;

import com.mm.android.logic.db.SharedAccount;

import java.util.List;

public interface SharedAccountView {

    void closePage();

    void showToastAsync(String message);

    void showLoading(String message);

    void showConfirmDialog(String message);

    void showSharedAccounts(List<SharedAccount> sharedAccounts);

    void dismissLoadingDialog();

    void showToast(String message, int code);
}
