/*
 * Presenter for changing a device's password, either through DeviceInterfaceManager or through the
 * record crypt key task. A right title click runs checkInput, then shows a confirm dialog. The
 * dialog callback shows a loading message and starts one of the two requests, picked by
 * modifyType. Replies land in onPasswordModified or onRecordCryptKeyResult. Each dismisses the
 * loading message and either stores the new password locally and closes the page, or shows an
 * error. The device, found by serial number in the constructor, is shared by every step, and
 * unsubscribe stops results from the first path.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.helper.PasswordValidator;
import com.mm.android.easy4ip.devicemanager.DeviceInterfaceManager;
import com.mm.android.easy4ip.devices.setting.view.ExitDialogFragment;
import com.mm.android.easy4ip.devices.setting.view.ModifyDevPwdActivity;
import com.mm.android.easy4ip.devices.setting.view.contract.AccountSettingView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.task2.RecordCryptKeyTask.RecordCryptKeyCallback;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.UserPasswordModifyTask.PasswordModifyCallback;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

public class ModifyDevPwdPresenter extends BaseWindowController implements
        PasswordModifyCallback, CommonDialog.DialogClickListener, RecordCryptKeyCallback {

    /**
     * Must be a ModifyDevPwdActivity, because onClick(View) casts it to one to show the exit
     * dialog.
     */
    private Context context;

    private AccountSettingView view;

    private Device device;
    /**
     * Value 0 uses DeviceInterfaceManager with untrimmed passwords. Any other value uses the
     * record crypt key task with trimmed passwords and an extra check that the new password
     * differs from the serial number.
     */
    private int modifyType;
    private DeviceInterfaceManager deviceInterfaceManager;

    /**
     * Receives the result of deviceInterfaceManager.changePassword. onError shows the generic
     * failure with code -1.
     */
    Subscriber<Integer> resultSubscriber = new Subscriber<Integer>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            view.dismissLoadingDialog();
            view.showSaveResult(-1, context.getResources().getString(R.string.common_pwd_mofify_failed));
        }

        @Override
        public void onNext(Integer status) {
            // The PAAS branch dismisses the loading dialog itself, and the SDK branch leaves that
            // to onPasswordModified. Other device types drop the result and leave the progress
            // message shown.
            switch (deviceInterfaceManager.getDeviceType()) {
                case PAAS_TYPE:
                    view.dismissLoadingDialog();
                    // map the platform result codes to the local result codes
                    if (status.intValue() == 20000) {
                        onPasswordModified(0);
                    } else if (status.intValue() == 40035) {
                        onPasswordModified(-2147483531);
                    } else {
                        view.showSaveResult(status, context.getResources().getString(R.string.common_pwd_mofify_failed));
                    }
                    break;
                case SDK_TYPE:
                    onPasswordModified(status);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The device is looked up once by serial number. The DeviceInterfaceManager built from it
     * supplies the device type that resultSubscriber switches on.
     */
    public ModifyDevPwdPresenter(Context context, AccountSettingView view, String deviceSN, int type) {
        this.context = context;
        this.view = view;
        this.modifyType = type;
        device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
        deviceInterfaceManager = new DeviceInterfaceManager(device);
    }

    /**
     * Runs only after setPassWord and updateDevice in onPasswordModified, so the single device
     * handed to the P2P login manager already holds the new encrypted password. The event then
     * tells other listeners about the change.
     */
    private void postPasswordChanged() {
        List<Device> list = new ArrayList<Device>();
        list.add(device);
        P2pLoginManager.getInstance().addDevices(CommonHelper.buildLoginParams(list));
        EventBus.getDefault().post(new ArgumentHolder("modifyDevicePasswordSuccess") {
        });
    }

    /**
     * Returns true when input may be saved. Each failure is reported to the view with a validator
     * code before false is returned.
     */
    private boolean checkInput() {
        view.hideSoftKeyboard();
        boolean rvFlag = true;
        if (modifyType == 0) {
            int rv = PasswordValidator.validatePassword(view.getNewPassword(), view.getConfirmPassword());
            // For type 0, every validator result other than these three passes, and a failing code
            // is shown as it is.
            if (rv != 60001 && rv != 60002 && rv != 60003) {
                return true;
            }
            view.showSaveResult(rv, "");
            return false;
        }

        String newPwd = view.getNewPassword().trim();
        String rePwd = view.getConfirmPassword().trim();
        // Here 60002 is reported as 60003. The serial-number check below still runs after a
        // failure, so a mismatched confirmation whose new password equals the serial number shows
        // 60003 and then 60004.
        switch (PasswordValidator.validatePassword(newPwd, rePwd)) {
            case 60001:
                view.showSaveResult(60001, "");
                rvFlag = false;
                break;
            case 60002:
            case 60003:
                view.showSaveResult(60003, "");
                rvFlag = false;
                break;
            default:
                break;
        }

        // the new password must not be the device serial number
        if (newPwd.equals(device.getSN())) {
            view.showSaveResult(60004, "");
            return false;
        }
        return  rvFlag;
    }


    /**
     * Callback for the record crypt key task. Only 20000 counts as success; 40001 and 40002 get
     * their own messages, and any other code gets the generic failure shown as -1.
     */
    @Override
    public void onRecordCryptKeyResult(int resultId, String cryptKey, String tokenKey) {
        view.dismissLoadingDialog();
        if (resultId == 20000) {
            String tokenKey2 = UnifiedApiProviders.getAccountProvider().getTokenKey();
            // The encrypted crypt key is stored for the device and its channels only when both the
            // account token key and cryptKey are non-empty. Otherwise nothing is stored, but
            // success is still shown and the page closes.
            if (null != tokenKey2 && 0 != tokenKey2.length() && null != cryptKey && 0 != cryptKey.length()) {
                DeviceManager.getInstance().setPassword(Easy4IpComponentApi.instance().AesEncrypt256(tokenKey2, cryptKey), 1, tokenKey);
                DeviceManager.getInstance().updateChannelPassword(Easy4IpComponentApi.instance().AesEncrypt256(tokenKey2, cryptKey), 1, tokenKey);
            }
            view.showToastAsync(context.getResources().getString(R.string.common_pwd_modify_success));
            view.closePage();
        } else {
            if (resultId == 40001) {
                view.showSaveResult(resultId, context.getResources().getString(R.string.device_settings_no_cloud_storage));
            } else  if (resultId == 40002) {
                view.showSaveResult(resultId, context.getResources().getString(R.string.device_settings_cloud_oldpwd_error));
            } else {
                view.showSaveResult(-1, context.getResources().getString(R.string.common_pwd_mofify_failed));
            }
        }
    }

    @Override
    public void onClick(CommonDialog dialog, int id) {
        // This message stays until a result callback calls view.dismissLoadingDialog().
        view.showLoading(context.getResources().getString(R.string.common_msg_save_cfg));

        // Type 0 sends the raw old and new passwords. Other types send them trimmed, matching the
        // trimmed values checked in checkInput.
        if(modifyType == 0) {
            deviceInterfaceManager.changePassword(device, view.getOldPassword(), view.getNewPassword(), resultSubscriber);
        } else {
            TaskLauncher.getInstance().startRecordCryptKeyTask(device.getSN(), view.getOldPassword().trim(), view.getNewPassword().trim(), this);
        }

    }

    /**
     * Stops resultSubscriber from receiving any later changePassword result. It does not affect
     * the record crypt key task.
     */
    public void unsubscribe() {
        resultSubscriber.unsubscribe();
    }

    /**
     * Reached directly with the SDK status, or from the PAAS branch after mapping 20000 to 0 and
     * 40035 to -2147483531. On 0, the new password from the view is AES-encrypted with the account
     * token key and saved to the device record before the change is posted.
     */
    @Override
    public void onPasswordModified(int resultId) {
        view.dismissLoadingDialog();
        if (resultId == 0) {
            String tokenKey = UnifiedApiProviders.getAccountProvider().getTokenKey();
            String cryptKey = Easy4IpComponentApi.instance().AesEncrypt256(tokenKey, view.getNewPassword());
            device.setPassWord(cryptKey);
            DeviceManager.getInstance().updateDevice(device);
            postPasswordChanged();
            view.showToastAsync(context.getResources().getString(R.string.common_pwd_modify_success));
            view.closePage();
        } else  if(resultId == -2147483623) {
            view.showSaveResult(resultId, ErrorMessageMapper.getErrorMessage(resultId, context));
        } else  if(resultId == -2147483544
                || resultId == -2147483548
                || resultId == -2147483498
                || resultId == -2147483531) {
            view.showSaveResult(resultId, "");
        } else {
            view.showSaveResult(-1, context.getResources().getString(R.string.common_pwd_mofify_failed));
        }

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                // The left title does not close the page directly; it opens the exit dialog on the
                // activity's fragment manager.
                new ExitDialogFragment().show(((ModifyDevPwdActivity) context).getFragmentManager(), "");
                break;
            case R.id.title_right:
                // Nothing is sent here. The request starts in onClick(CommonDialog, int), the
                // DialogClickListener callback for the confirmation.
                if (checkInput()) {
                    this.view.showConfirmDialog(context.getString(R.string.common_msg_sure_save));
                }
                break;
            default:
                break;
        }
    }

}
