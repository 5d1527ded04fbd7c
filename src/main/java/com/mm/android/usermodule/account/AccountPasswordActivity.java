/*
 * Shows the account and security screen: password change, the cloud decode switch, the login
 * record entry and fingerprint login. onCreate loads the current user, finishing if there is none,
 * reads the security level, binds the views and then sets up the section for guest or normal
 * users. The cloud decode switch reads and writes its state through the account custom provider,
 * showing a progress bar in place of the switch while a request runs. Toggling fingerprint
 * rebuilds the FingerprintIdentify instance and either starts identification, with a delayed
 * handler message that opens the identify screen, or opens the guide to turn it off. The outcome
 * comes back through the identify listener and EventBus events, which update the switch and the
 * stored fpSwitchStatus preference.
 */
package com.mm.android.usermodule.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.user.UniUserInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.account.ExtrasEvent;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.android.usermodule.fingerPrint.FingerprintNavigator;
import com.melleno.android.lib.fingerprintidentify.FingerprintIdentify;
import com.melleno.android.lib.fingerprintidentify.base.BaseFingerprintIdentify;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/UserModule/activity/AccountSafetyActivity")
public class AccountPasswordActivity extends BaseFragmentActivity implements View.OnClickListener, CommonTitle.TitleClickListener {

    private RelativeLayout modifyPasswordLayout;
    private LinearLayout allowLcDecodeLayout;
    private LinearLayout fingerLoginLayout;
    private RelativeLayout loginRecordLayout;
    private TextView cloudDecodeSwitch;
    private ProgressBar progressBar;

    private CommonTitle titleBar;

    private UniUserInfo userInfo;
    private RelativeLayout fingerprintLayout;
    private TextView fingerprintSwitch;
    private TextView allowLcDecodeText;

    /**
     * Last state confirmed by the server, set from loadCloudDecodeStatus or a successful
     * setCloudDecode.
     */
    private boolean cloudDecodeEnabled;

    private FingerprintIdentify fingerprintIdentify;
    /**
     * The what of the delayed message that opens the identify screen; onLockout removes messages
     * with this what.
     */
    private final int openIdentifyMessage = 1000;
    /**
     * Written to preferences; only "open" shows the switch as selected on the next setup.
     */
    private String fpSwitchStatus = "close";

    /**
     * Holds the activity weakly, so a pending delayed message does not keep a finished activity
     * alive.
     */
    private ActivityHandler handler;

    /**
     * Is fingerprint switch open?
     */
    boolean fingerprintOn = false;
    /**
     * True when the app security level is 1; hides the cloud decode and login record rows and
     * skips loading decode status.
     */
    boolean hideSecuritySettings = false;

    private static class ActivityHandler extends Handler {
        WeakReference<AccountPasswordActivity> activityRef;

        public ActivityHandler(AccountPasswordActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            AccountPasswordActivity activity = activityRef.get();
            if (activity != null) {
                // Every message handled here opens the fingerprint identify screen; msg.what is not
                // checked.
                activity.openFingerprintIdentify();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_activity_setting_modify_password);

        // userInfo is loaded on every start, including recreation from saved state. If none is
        // available, the check below finishes the screen.
        userInfo = UnifiedApiProviders.getAccountProvider().getUserInfo();

        if (userInfo == null) {
            finish();
            return;
        }

        // Must exist before initViews, because the FROM_FINGER_GUIDE path there reaches
        // toggleFingerprint, which posts to this handler.
        handler = new ActivityHandler(this);

        hideSecuritySettings = UnifiedApiProviders.getAppProvider().getSecurityLevel() == 1;

        initViews();
        setupSecuritySection();
    }


    private void initViews() {
        // Arriving from the fingerprint guide starts enabling at once. toggleFingerprint creates
        // fingerprintIdentify here, so setupSecuritySection later reuses it instead of building
        // another.
        if (getIntent().getBooleanExtra("FROM_FINGER_GUIDE", false)) {
            enableFingerprint();
        }
        modifyPasswordLayout = (RelativeLayout) findViewById(R.id.setting_modify_password);

        titleBar = (CommonTitle) findViewById(R.id.title);
        titleBar.initView(R.drawable.user_module_title_back, 0, R.string.user_account_safe_account_and_security);
        titleBar.setOnTitleClickListener(this);

        fingerprintLayout = (RelativeLayout) findViewById(R.id.finger_rl);
        cloudDecodeSwitch = (TextView) findViewById(R.id.decode_switch);
        allowLcDecodeLayout = (LinearLayout) findViewById(R.id.setting_allow_lc_decode);
        fingerprintSwitch = (TextView) findViewById(R.id.finger_switch);

        progressBar = (ProgressBar) findViewById(R.id.decode_pb);
        allowLcDecodeText = (TextView) findViewById(R.id.tv_allow_lc_decode);
        loginRecordLayout = (RelativeLayout) findViewById(R.id.setting_history_login_record);
        fingerLoginLayout = (LinearLayout) findViewById(R.id.setting_allow_finger_login);


        // hide cloud decode and login record when the security level is 1
        if (hideSecuritySettings) {
            allowLcDecodeLayout.setVisibility(View.GONE);
            loginRecordLayout.setVisibility(View.GONE);
        } else {
            cloudDecodeSwitch.setOnClickListener(this);
            loginRecordLayout.setOnClickListener(this);
        }
    }

    /**
     * Guests get a disabled password row with no click listener and a disabled decode switch, and
     * no decode status is fetched. Other users get the password click and, unless the rows are
     * hidden, a status fetch.
     */
    private void setupSecuritySection() {
        boolean guestMode = UnifiedApiProviders.getAccountProvider().isGuestMode();
        if (guestMode) {
            modifyPasswordLayout.setEnabled(false);
            modifyPasswordLayout.setOnClickListener(null);
            cloudDecodeSwitch.setEnabled(false);
            allowLcDecodeText.setEnabled(false);
        } else {
            modifyPasswordLayout.setEnabled(true);
            modifyPasswordLayout.setOnClickListener(this);
            if (!hideSecuritySettings) {
                loadCloudDecodeStatus();
            }
        }

        // Only built here when the guide path in initViews has not already created one.
        if (fingerprintIdentify == null) {
            fingerprintIdentify = new FingerprintIdentify(getApplicationContext());
            fingerprintIdentify.init();
        }
        // The fingerprint login row is visible only when the device has a fingerprint sensor.
        fingerLoginLayout.setVisibility(fingerprintIdentify.isHardwareEnable() ? View.VISIBLE : View.GONE);
        fingerprintSwitch.setOnClickListener(this);

        String sfs = PreferenceUtils.getInstance(this).getString("fpSwitchStatus");
        // "close" and "false" both leave the switch unselected.
        fingerprintSwitch.setSelected(sfs.equals("open"));
    }

    /**
     * The progress bar takes the switch's place so it cannot be pressed again while a request is
     * pending.
     */
    private void showDecodeProgress() {
        cloudDecodeSwitch.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideDecodeProgress() {
        cloudDecodeSwitch.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Success needs what 1 and arg1 0. If obj is false the switch and cloudDecodeEnabled keep
     * their old values and no toast appears. Any other reply shows the message for the code in
     * arg1.
     */
    private void setCloudDecode(final boolean status) {
        showDecodeProgress();
        UnifiedApiProviders.getAccountCustomProvider().setCloudDecodeEnabled(status, new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                // Skips UI updates when the reply arrives while the activity is finishing.
                if (isFinishing()) return;
                hideDecodeProgress();
                if (msg.what == 1 && msg.arg1 == 0) {
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        cloudDecodeEnabled = status;
                        cloudDecodeSwitch.setSelected(cloudDecodeEnabled);
                    }
                } else {
                    String errorMessage = ErrorMessages.getErrorMessage(msg.arg1, AccountPasswordActivity.this);
                    showToast2(errorMessage);
                }
            }
        });
    }

    /**
     * On success both the switch and cloudDecodeEnabled take the server value from obj; on failure
     * the switch keeps its unselected default and an error toast is shown.
     */
    private void loadCloudDecodeStatus() {
        showDecodeProgress();
        UnifiedApiProviders.getAccountCustomProvider().fetchCloudDecodeStatus(new ApiMessageCallback() {
            @Override
            public void onMessage(Message msg) {
                if (isFinishing()) return;
                hideDecodeProgress();
                if (msg.what == 1 && msg.arg1 == 0) {
                    boolean result = (boolean) msg.obj;
                    cloudDecodeSwitch.setSelected(result);
                    cloudDecodeEnabled = result;
                } else {
                    String errorMessage = ErrorMessages.getErrorMessage(msg.arg1, AccountPasswordActivity.this);
                    showToast2(errorMessage);
                }
            }
        });
    }

    /**
     * Modify login password
     */
    private void openUpdatePassword() {
        // Opens the password change screen with a fixed "password" extra.
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        intent.putExtra("password", "123456");
        startActivity(intent);
    }

    public void openFingerprintIdentify() {
        FingerprintNavigator.startFingerprintIdentify(this);
    }

    /**
     * close Decode Dialog
     */
    private void showCloseDecodeDialog() {
        // Only the right button turns decoding off; the left button has no listener and just
        // closes the dialog.
        AlertDialog2 closeDecodeDialog = new AlertDialog2.Builder(this)
                .setTitle(R.string.user_account_safe_determine_the_closure)
                .setLeftButton(R.string.common_button_cancel, null)
                .setRightButton(R.string.common_button_close, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        try {
                            UnifiedApiProviders.getStatisticsProvider().onEvent(AccountPasswordActivity.this,
                                    "I05_common_close_cloud_decode",
                                    "I05_common_close_cloud_decode");
                            setCloudDecode(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build();
        closeDecodeDialog.show(getSupportFragmentManager(), null);
    }

    /**
     * Sets the requested state to on before toggling, as the guide path needs.
     */
    private void enableFingerprint() {
        fingerprintOn = true;
        toggleFingerprint();
    }

    /**
     * fingerprintOn holds the requested new state. Turning on starts identification only with a
     * sensor and an enrolled finger. Turning off opens the guide with FORBIT_FINGERPRINT.
     */
    private void toggleFingerprint() {
        // Each toggle cancels the previous instance and builds a new one to replace it.
        if (fingerprintIdentify != null) {
            // Stops any identification still running on the old instance before it is replaced.
            fingerprintIdentify.cancelIdentify();
        }
        fingerprintIdentify = new FingerprintIdentify(getApplicationContext());
        fingerprintIdentify.init();
        if (fingerprintOn) {
            if (fingerprintIdentify.isHardwareEnable()) {
                if (fingerprintIdentify.isRegisteredFingerprint()) {
                    fingerprintIdentify.startIdentify(5, fingerprintCallback);
                    // About 200 ms later the handler opens the identify screen, unless onLockout
                    // removes the message first.
                    handler.sendEmptyMessageDelayed(openIdentifyMessage, 200);
                } else {
                    // A sensor with no enrolled finger only shows a toast; the switch and
                    // preference do not change.
                    showToastById(R.string.user_touch_login_please_turn_on_touch_id_in_system_settings);
                }
            } else {
                showToastById(R.string.user_fingerprint_not_support_fingerprint);
            }
        } else {
            // Turning off goes through the guide, which reports back with
            // FINGERPRINT_CLOSE_SUCCESS or FINGERPRINT_VERIFY_FAILED.
            FingerprintNavigator.startFingerprintGuide(this, "FORBIT_FINGERPRINT");
        }
    }

    /**
     * onSucceed saves the switch state and posts FINGERPRINT_VERIFIED. onLockout drops the pending
     * handler message before reporting the lock. onFailed and onRetry only post events.
     */
    private BaseFingerprintIdentify.IdentifyListener fingerprintCallback =
            new BaseFingerprintIdentify.IdentifyListener() {

        @Override
        public void onSucceed() {
            saveFingerprintStatus();
            EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_VERIFIED));
        }

        @Override
        public void onFailed(boolean isDeviceLocked) {
            EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_FAILED));
        }

        @Override
        public void onLockout() {
            // Removes a still-pending message whose what is openIdentifyMessage, so the
            // fingerprint identify screen does not open after the lock.
            handler.removeMessages(openIdentifyMessage);

            showToastById(R.string.multi_verify_error_try_later);
            EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_LOCKED));
        }

        @Override
        public void onRetry(int leftAttempts) {
            EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_RETRY));
        }

    };


    /**
     * Maps the requested state to "open" or "close", stores it and shows it on the switch. On a
     * successful turn-on fingerprintOn is true, so "open" is saved; after a guide close it is
     * false, so "close" is saved.
     */
    private void saveFingerprintStatus() {
        fpSwitchStatus = fingerprintOn ? "open" : "close";
        PreferenceUtils.getInstance(this).putString("fpSwitchStatus", fpSwitchStatus);
        fingerprintSwitch.setSelected(fingerprintOn);
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof ExtrasEvent) {
            String action = event.getCode();
            int msgId;
            // Cancel only stops the running identification; the switch and preference are left
            // unchanged.
            if (ExtrasEvent.FINGERPRINT_CANCEL.equals(action)) {
                if (fingerprintIdentify == null) {
                    return;
                }
                fingerprintIdentify.cancelIdentify();
            } else if (ExtrasEvent.FINGERPRINT_CLOSE_SUCCESS.equals(action)) {
                msgId = R.string.user_account_safe_fingerprint_close_success;
                saveFingerprintStatus();
                showToastById(msgId);
            } else if (ExtrasEvent.FINGERPRINT_VERIFY_FAILED.equals(action)) {
                msgId = R.string.user_account_safe_fingerprint_verify_failed;
                fingerprintSwitch.setSelected(false);
                fpSwitchStatus = "false";
                PreferenceUtils.getInstance(this).putString("fpSwitchStatus", fpSwitchStatus);
                showToastById(msgId);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels identification so the sensor is not left listening after the screen is gone.
        super.onDestroy();
        if (fingerprintIdentify != null) {
            fingerprintIdentify.cancelIdentify();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.setting_modify_password) {
            openUpdatePassword();
        } else if (viewId == R.id.decode_switch) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(this,
                    "mine_settings_allow_cloud_decode",
                    "mine_settings_allow_cloud_decode");
            // close cloud service decoding
            boolean isCloseDecode = cloudDecodeSwitch.isSelected();
            if (isCloseDecode) {
                showCloseDecodeDialog();
            } else {
                setCloudDecode(true);
            }
        } else if (viewId == R.id.finger_switch) {
            // The requested state is the opposite of what the switch shows: a selected switch
            // gives false and opens the guide, an unselected one gives true and starts
            // identification.
            fingerprintOn = !fingerprintSwitch.isSelected();
            toggleFingerprint();
        } else if (viewId == R.id.setting_history_login_record) {
            UnifiedApiProviders.getAppProvider().openLoginRecord(this);
        }
    }

    @Override
    public void onTitleClick(int buttonType) {
        // Only button 0, back, is handled; the right button was set up with no image.
        if (buttonType == 0) {
            finish();
        }
    }

}
