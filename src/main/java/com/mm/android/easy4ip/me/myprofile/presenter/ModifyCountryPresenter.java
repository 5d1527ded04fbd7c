/*
 * Drives the country editing screen through a MyProfileView. updateCountry shows a progress dialog
 * and asks the account provider to change the country. On success it reloads the user info, moves
 * push topic subscriptions from the previous country to the new one, closes the screen with a
 * result and shows a success message. A failure carrying a BusinessException is shown as a toast.
 * onClick maps the title and search controls to view actions.
 */
package com.mm.android.easy4ip.me.myprofile.presenter;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.easy4ip.me.myprofile.view.MyProfileView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessageResolver;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;

/**
 * 更换国家或修改国家信息的presenter
 */
public class ModifyCountryPresenter extends BaseWindowController {

    private MyProfileView countryView;
    private Context context;
    /**
     * Taken at construction and replaced by the provider's copy after a successful update.
     */
    private UniUserInfo userInfo;

    public ModifyCountryPresenter(Context context, MyProfileView view) {
        this.context = context;
        this.countryView = view;
        userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
    }

    public void updateCountry(String country) {
        countryView.showProgressDialog();
        UnifiedApiProviders.getAccountProvider().modifyCountry(country, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // Every reply dismisses the dialog first, whether the update succeeded or not.
                countryView.dismissDialog();
                // A what of 1 is success; any other value is treated as a failure.
                if (msg.what == 1) {
                    UniUserInfo newUserInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();
                    userInfo = newUserInfo;
                    if (userInfo != null) {
                        // Topics move from getPreCountry to getCountry of the refreshed user info.
                        CommonHelper.subscribePushTopics(newUserInfo.getPreCountry(), newUserInfo.getCountry());
                    }
                    // The view is closed before the success message is posted.
                    countryView.closeWithResult();
                    countryView.showMessage(R.string.user_account_info_update_success);
                } else {
                    // A failure whose obj is not a BusinessException only closes the dialog and
                    // shows no message.
                    if (msg.obj instanceof BusinessException) {
                        BusinessException e = (BusinessException) msg.obj;
                        Toast.makeText(context, ErrorMessageResolver.getErrorMessage(e, context), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Ids not listed here get only the base class handling.
        switch (v.getId()) {
            case R.id.title_left:
                countryView.close();
            break;
            case R.id.title_right:
                countryView.saveCountry();
                break;
            case R.id.country_search_cancel:
                countryView.cancelSearch();
                break;
            case R.id.country_clear_drawable:
                countryView.clearInput();
                break;
            case R.id.country_input:
                countryView.startSearch();
                break;
        }
    }

    /**
     * Here 20000 counts as success. Topics switch before setCountry, so the first argument is
     * still the old country. Any other code goes to showError along with the code.
     */
    private ResultCallback<Integer> updateCallback = new ResultCallback<Integer>() {
        @Override
        public void onResult(Integer errorCode) {
            countryView.dismissDialog();
            if (errorCode == 20000) {
                CommonHelper.subscribePushTopics(userInfo.getCountry(), countryView.getSelectedCountryCode());
                userInfo.setCountry(countryView.getSelectedCountryCode());
                countryView.closeWithResult();
            } else {
                countryView.showError(R.string.device_settings_wifi_config_save_failed, errorCode);
            }
        }
    };
}
