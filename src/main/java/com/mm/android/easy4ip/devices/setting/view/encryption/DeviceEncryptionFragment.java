/*
 * Shows one device's video or cloud-storage encryption switch and the password actions that go
 * with it. The device serial comes from the hosting activity's intent, and a
 * DeviceSettingsPresenter is wired as the click listener for the title and controls. Turning
 * encryption on shows a risk dialog and then opens EncryptionPasswordActivity for a result; a
 * RESULT_OK reply turns the switch on. Turning it off, or changing the password, first asks for
 * the current password and checks it on a background thread. The updatingPassword flag, set before
 * the dialog opens, decides whether a verified password opens the update screen or disables
 * encryption.
 */
package com.mm.android.easy4ip.devices.setting.view.encryption;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.devices.setting.presenter.DeviceSettingsPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.SaveView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.task2.CloudPasswordCache;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;

import rx.Observable;
import rx.Subscriber;

public class DeviceEncryptionFragment extends BaseFragment implements SaveView, CheckPasswordDialog.PasswordCheckListener {

    /**
     * Request code that openPasswordSetting starts with and onActivityResult matches. Both read
     * this same static field, so changing it at run time changes both sides.
     */
    public static int requestCode = 1000;

    private Device device;
    private CheckPasswordDialog passwordDialog;

    private String deviceSn;
    /**
     * Copied from the device once in initDevice; only the value 1 shows the switch as on. It stays
     * 0 when the serial or device lookup fails.
     */
    private int encryptMode;
    /**
     * Chooses the branch in onVerifyPasswordSuccess. showModifyPassword sets it to true, which
     * leads to the update screen; requestEncryption(false) sets it to false, which leads to
     * disabling. It must be set before the password dialog is shown.
     */
    private boolean updatingPassword;

    private CommonTitle titleBar;
    private TextView videoEncryptionText;
    private ImageView videoEncryptionSwitch;
    private TextView videoEncryptionTip;
    private LinearLayout passwordFunctionLayout;
    private TextView modifyPasswordText;
    private TextView forgetPasswordText;

    /**
     * Stays null when initDevice returns early, and then no control has a click listener.
     */
    private DeviceSettingsPresenter clickHandler;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_encryption, container, false);
        titleBar = (CommonTitle) view.findViewById(R.id.encryption_title);
        videoEncryptionText = (TextView) view.findViewById(R.id.video_encryption_tx);
        videoEncryptionSwitch = (ImageView) view.findViewById(R.id.video_encryption_img);
        videoEncryptionTip = (TextView) view.findViewById(R.id.video_encryption_tip);
        passwordFunctionLayout = (LinearLayout) view.findViewById(R.id.password_function_layout);
        modifyPasswordText = (TextView) view.findViewById(R.id.device_settings_modify_psw_tx);
        forgetPasswordText = (TextView) view.findViewById(R.id.device_settings_forget_psw_tx);

        return view;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initDevice must run first because updateViews reads deviceSn, device and encryptMode,
        // which it fills in.
        initDevice();
        updateViews();
    }

    private void initDevice() {
        // Reads the serial from the hosting activity's intent extras, not from fragment arguments,
        // so that activity must be started with extras.
        deviceSn = getActivity().getIntent().getExtras().getString("devSN");
        // On an empty serial or an unknown device, no listeners are set and encryptMode stays 0,
        // so updateViews still runs and shows the switch off.
        if (TextUtils.isEmpty(deviceSn)) {
            return;
        }
        device = DeviceManager.getInstance().getDeviceBySN(deviceSn);
        if (device == null) {
            return;
        }

        clickHandler = new DeviceSettingsPresenter(this, device);
        titleBar.setOnTitleClickListener(clickHandler);
        videoEncryptionSwitch.setOnClickListener(clickHandler);
        modifyPasswordText.setOnClickListener(clickHandler);
        forgetPasswordText.setOnClickListener(clickHandler);

        encryptMode = device.getEncryptMode();
    }

    private void updateViews() {
        // Picks the wording by platform: platform-two devices get the video-encryption title and
        // tip, all others the cloud-storage password strings.
        if (CommonHelper.isPlatformTwoBySn(deviceSn)) {
            titleBar.initView(R.drawable.common_title_back, 0, R.string.device_settings_user_video_encryption);
            videoEncryptionText.setText(R.string.device_settings_user_video_encryption);
            videoEncryptionTip.setText(R.string.device_settings_video_encryption_tip);
        } else {
            titleBar.initView(R.drawable.common_title_back, 0, R.string.device_setting_cloud_storage_safe);
            videoEncryptionText.setText(R.string.device_settings_cloud_password_title);
            videoEncryptionTip.setText(R.string.device_settings_cloud_psw_tip);
        }

        setEncryptionEnabled(encryptMode == 1);
        // Hides the tip only for a device with exactly one channel whose device and channel-0
        // ability strings have no "MT".
        if (device != null && device.getChannelCount() == 1 && !hasMtAbility()) {
            videoEncryptionTip.setVisibility(View.GONE);
        }
    }

    private boolean hasMtAbility() {
        // Returns false whenever channel 0 of this serial is not found, even if the device's own
        // ability string has "MT".
        Channel channel = ChannelManager.getInstance().findChannel(deviceSn, 0);
        return device != null && channel != null && (device.getAbilityString().contains("MT") || device.getAbilityString().contains("MTS")
                || channel.getAbilityString().contains("MT") || channel.getAbilityString().contains("MTS"));
    }

    @Override
    public void requestEncryption(boolean isEncryptionSelected) {
        // Enabling never asks for the current password, while disabling must pass verifyPassword
        // first.
        if (isEncryptionSelected) {
            // 开启加密
            showRiskTipDialog();
        } else {
            // 关闭加密
            updatingPassword = false;
            showPasswordDialog();
        }
    }

    @Override
    public void showModifyPassword() {
        updatingPassword = true;
        showPasswordDialog();
    }

    /**
     * The dialog type is ignored; every confirm goes to verification.
     */
    @Override
    public void onConfirm(int type, String password) {
        verifyPassword(password);
    }

    @Override
    public void showForgetPassword() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_FORGET_PASSWORD", true);
        bundle.putString("devSN", deviceSn);
        // Started without a result code, so returning from this screen leaves the switch as it is.
        CommonHelper.startActivityWithBundle(getActivity(), EncryptionPasswordActivity.class, bundle);
    }

    @Override
    public void closePage() {
        getActivity().finish();
    }

    /**
     * Needs showPasswordDialog to have run first, because passwordDialog is only created there.
     */
    @Override
    public void cancel() {
        passwordDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the password-setting screen, with RESULT_OK, turns the switch on; encryptMode
        // itself is not updated here.
        if (requestCode == DeviceEncryptionFragment.requestCode && resultCode == Activity.RESULT_OK) {
            setEncryptionEnabled(true);
        }
    }

    /**
     * Keeps the switch state and the password actions' visibility in step: the actions show only
     * while encryption is on.
     */
    private void setEncryptionEnabled(boolean enabled) {
        videoEncryptionSwitch.setSelected(enabled);
        passwordFunctionLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void showRiskTipDialog() {
        new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.dev_encryption_risk_tip_title)
                .setMessage(R.string.dev_encryption_risk_tip_content)
                .setLeftButton(R.string.common_cancel, null)
                .setRightButton(R.string.settings_device_share_sure_text, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 alertDialog2, int which, boolean isChecked) {
                        proceedAfterRisk();
                    }
                })
                .build()
                .show(getActivity().getSupportFragmentManager(), null);
    }

    private void proceedAfterRisk() {
        openPasswordSetting();
    }

    /**
     * Only the message differs: devices with more than one channel get the multi-channel wording.
     * Both Continue buttons lead to openPasswordSetting.
     */
    private void showLiveContentDialog() {
        AlertDialog2.Builder builder;
        if (device.getChannelCount() > 1) {
            builder = new AlertDialog2.Builder(getActivity())
                    .setTitle(R.string.device_settings_video_encrypt)
                    .setMessage(R.string.dev_encryption_if_live_content)
                    .setLeftButton(R.string.common_cancel, null)
                    .setRightButton(R.string.add_devices_setup_continue, new AlertDialog2.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog2 alertDialog2, int which, boolean isChecked) {
                            openPasswordSetting();
                        }
                    });
        } else {
            builder = new AlertDialog2.Builder(getActivity())
                    .setTitle(R.string.device_settings_video_encrypt)
                    .setMessage(R.string.dev_encryption_live_content)
                    .setLeftButton(R.string.common_cancel, null)
                    .setRightButton(R.string.add_devices_setup_continue, new AlertDialog2.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog2 alertDialog2, int which, boolean isChecked) {
                            openPasswordSetting();
                        }
                    });
        }

        builder.build().show(getActivity().getSupportFragmentManager(), null);
    }

    private void openPasswordSetting() {
        Intent intent = new Intent(getContext(), EncryptionPasswordActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("devSN", deviceSn);
        bundle.putBoolean("IS_SETTING_PASSWORD", true);
        intent.putExtras(bundle);
        // Started for a result so that onActivityResult can turn the switch on after a successful
        // setup.
        startActivityForResult(intent, requestCode);
    }

    public void showPasswordDialog() {
        // The dialog is created once and reused. Because it cannot be cancelled, only its own
        // confirm or cancel path closes it.
        if (passwordDialog == null) {
            passwordDialog = new CheckPasswordDialog(this, R.string.device_settings_video_encrypt, R.string.dev_encryption_modify_content);
            passwordDialog.setCancelable(false);
        }

        // Skips showing when the dialog is already added, visible or being removed, so repeated
        // taps do not stack copies.
        if (!passwordDialog.isAdded() && !passwordDialog.isVisible() && !passwordDialog.isRemoving()) {
            passwordDialog.show(getActivity().getSupportFragmentManager(), passwordDialog.getClass().getName());
        }
    }

    public void verifyPassword(final String password) {
        // The loading dialog is not cancellable and stays up until onResult runs.
        showLoadingById(R.string.common_msg_wait, false);

        RxSchedulers.subscribeOnNewThread(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer status) {
                dismissLoadingDialog();
                // The password dialog is dismissed whatever the status, so after a wrong password
                // the user has to open it again.
                if (passwordDialog != null && passwordDialog.isVisible()) {
                    passwordDialog.dismiss();
                }
                // 20000 is the status the code treats as success. 40216 gets the wrong-password
                // toast, and any other status is shown with its number in a generic failure toast.
                if (status == 20000) {
                    onVerifyPasswordSuccess("");
                } else if (status == 40216) {
                    // 密码错误
                    showToastRes(R.string.playback_pwd_error_try_again);
                } else {
                    showToastWithDuration(R.string.common_verify_failed, status);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Runs on the new thread: it sends the typed password, wrapped by
                // buildCloudKeyJson, to CheckRecordCryptKey and emits only the parsed status.
                String json = Easy4IpComponentApi.instance().CheckRecordCryptKey(deviceSn, JsonRequests.buildCloudKeyJson(password).toString());
                int status = JsonRequests.parseResultStatus(json);

                subscriber.onNext(status);
            }
        });
    }

    public void onVerifyPasswordSuccess(final String password) {
        // Dismisses again in case the dialog is still visible when this is called directly.
        if (passwordDialog != null && passwordDialog.isVisible()) {
            passwordDialog.dismiss();
        }

        if (updatingPassword) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_UPDATE_PASSWORD", true);
            bundle.putString("devSN", deviceSn);
            CommonHelper.startActivityWithBundle(getActivity(), EncryptionPasswordActivity.class, bundle);
        } else {
            disableEncryption(password);
        }
    }

    /**
     * Asks the device to reset its record key, using the serial number as the key argument, and
     * turns the switch off only on status 20000.
     */
    public void disableEncryption(final String password) {
        showLoadingById(R.string.common_msg_wait, false);

        RxSchedulers.subscribeOnNewThread(new ResultCallback<Integer>() {
            @Override
            public void onResult(Integer status) {
                dismissLoadingDialog();

                if (status == 20000) {
                    showToastRes(R.string.common_close_success);
                    setEncryptionEnabled(false);
                } else {
                    showToastWithDuration(R.string.common_close_failed, status);
                }
            }
        }, new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                String json = Easy4IpComponentApi.instance().SetRecordCryptKey(deviceSn, deviceSn);
                int status = JsonRequests.parseResultStatus(json);

                // Local passwords are cleared only after the device call succeeds, and only when
                // the account password and the serial are both non-empty; the stored device
                // password and the cached cloud password for this serial are both emptied.
                if (status == 20000) {
                    String cloudPassword = UnifiedApiProviders.getAccountProvider().getAccountPassword();
                    if (cloudPassword != null && cloudPassword.length() != 0 && deviceSn != null && deviceSn.length() != 0) {
                        DeviceManager.getInstance().setPassword("", 0, deviceSn);
                        CloudPasswordCache.getInstance().setCloudPassword(deviceSn, "");
                        DeviceManager.getInstance().setPassword("", 0, deviceSn);
                    }
                }

                subscriber.onNext(status);
            }
        });
    }

    /**
     * On status 20000, live info with a positive public expiry shows the live-content warning
     * before password setup; no info or a zero expiry goes straight to openPasswordSetting. Any
     * other status shows the open-failed toast with its number.
     */
    ResultCallback<BaseResponse<UniPublicLiveInfo>> liveInfoCallback = new ResultCallback<BaseResponse<UniPublicLiveInfo>>() {
        @Override
        public void onResult(BaseResponse<UniPublicLiveInfo> result) {
            dismissLoadingDialog();

            int status = result.getResult();
            if (status == 20000) {
                UniPublicLiveInfo liveInfo = result.getData();
                if (liveInfo != null && liveInfo.getPublicExpire() > 0) {
                    showLiveContentDialog();
                } else {
                    openPasswordSetting();
                }
            } else {
                showToastWithDuration(R.string.common_open_failed, status);
            }
        }
    };
}
