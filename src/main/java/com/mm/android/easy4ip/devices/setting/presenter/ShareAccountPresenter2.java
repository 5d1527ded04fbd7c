/*
 * Presenter for a device's shared-accounts page that sits between the view and a
 * SharedAccountPresenter. It registers itself as that presenter's view and forwards loaded or
 * cached lists to SharedAccountView. Cancelling a share takes two steps. onCancel stores the
 * account and asks for confirmation, then the dialog's onClick starts the share task. onResult or
 * onError reports the outcome, and success reloads the list from the database. release detaches
 * from the inner presenter and cancels its requests.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devices.setting.view.AddShareActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.SharedAccountView;
import com.mm.android.easy4ip.devices.adapter.ShareAccountAdapter.OnShareCancelListener;
import com.mm.android.easy4ip.sharing.SharedAccountPresenter;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.SharedAccount;
import com.mm.android.logic.task2.DeviceShareTask.ShareListener;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.mobilecommon.widget.CommonTitle.TitleClickListener;

import java.util.List;

public class ShareAccountPresenter2 extends BaseWindowController implements OnShareCancelListener,
        ShareListener,com.mm.android.easy4ip.sharing.SharedAccountView<List<SharedAccount>>, CommonDialog.DialogClickListener, TitleClickListener {

    private SharedAccountView view;
    private Context context;
    private String deviceSn;
    private SharedAccount sharedAccount;
    private SharedAccountPresenter presenter;

    public ShareAccountPresenter2(Context context, SharedAccountView view, String deviceSn) {
        this.view = view;
        this.context = context;
        this.deviceSn = deviceSn;
        presenter = new SharedAccountPresenter(deviceSn);
        // setView lets the inner presenter's load callbacks reach this class.
        presenter.setView(this);
    }

    @Override
    public void onClick(CommonDialog dialog, int position) {
        // No account has been picked through onCancel yet, so the confirm click does nothing.
        if (sharedAccount == null) {
            return;
        }
        view.showLoading("");
        // The serial and target account come from the stored SharedAccount rather than from
        // deviceSn, and this presenter receives the result.
        TaskLauncher.getInstance().startShareTask(false, sharedAccount.getDeviceSN(), sharedAccount.getToAccount(), this, false);
    }

    @Override
    public void onTitleClick(int leftOrRight) {
        switch (leftOrRight){
            case 0:
                view.closePage();
                break;
            case 2:
                Intent intent = new Intent(context, AddShareActivity.class);
                intent.putExtra("devSN", deviceSn);
                context.startActivity(intent);
                break;
        }
    }

    public void loadAccounts() {
        // This reads only the stored list. reloadAccounts instead shows the loading indicator and
        // calls fetchSharedAccounts, and onAccountsLoaded closes the indicator.
        presenter.loadAccountsFromDb();
    }

    public void reloadAccounts() {
        view.showLoading("");
        presenter.fetchSharedAccounts();
    }

    public void release() {
        presenter.detachView();
        presenter.cancelRequests();
    }

    @Override
    public void onCancel(SharedAccount account) {
        sharedAccount = account;
        view.showConfirmDialog(context.getString(R.string.device_settings_cancel_share_confirm));
    }

    @Override
    public void onResult(int result) {
        view.dismissLoadingDialog();
        // 20000 means success: the list is refreshed from storage and a success toast is shown.
        // Any other code is shown with the failure text.
        if (result==20000) {
            loadAccounts();
            view.showToastAsync(context.getString(R.string.device_settings_share_cancel_success));
        }else {
            view.showToast(context.getString(R.string.device_settings_share_cancel_error), result);
        }
    }

    @Override
    public void onError(String errLog) {
        view.dismissLoadingDialog();
        view.showToastAsync(errLog);
    }

    @Override
    public void onAccountsLoaded(List<SharedAccount> strings) {
        view.dismissLoadingDialog();
        view.showSharedAccounts(strings);
    }

    /**
     * Unlike onAccountsLoaded, this does not call dismissLoadingDialog(), so a cached list can
     * appear while a fetch is still pending.
     */
    @Override
    public void onCachedAccounts(List<SharedAccount> accounts) {
        view.showSharedAccounts(accounts);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat clicks are dropped before the base class sees them.
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.share_list_add:
                Intent intent = new Intent(context, AddShareActivity.class);
                // This uses the same "devSN" extra as the title's add button, so both open the add
                // page for this device.
                intent.putExtra("devSN", deviceSn);
                context.startActivity(intent);
                break;

        }
    }
}
