/*
 * Runs one fingerprint reading at a time, tied to the activity lifecycle. onResume starts a
 * reading and onPause cancels it, so leaving the screen stops the sensor and coming back starts it
 * again. Each reading reports to identifyListener, whose callbacks leave the screen by one of two
 * exits: openMain on success, or openPasswordLogin on failure or lockout. Both exits finish this
 * activity, so it does not stay beneath the screen it opens.
 */
package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melleno.android.lib.fingerprintidentify.FingerprintIdentify;
import com.melleno.android.lib.fingerprintidentify.base.BaseFingerprintIdentify;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.usermodule.R;

/**
 * Fingerprint login, opened by the login interceptor in place of the main screen when fingerprint
 * login is on and a session is stored. A recognised finger opens the main screen with the extras
 * it was meant to get; after 5 misses, or on "log in with password", the password login opens
 * instead.
 */
@Route(path = "/UserModule/activity/LoginFingerprintActivity")
public class LoginFingerprintActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Attempt limit passed to startIdentify with every reading.
     */
    private static final int MAX_TRIES = 5;

    /**
     * Created and initialised in onCreate, before onResume first uses it.
     */
    private FingerprintIdentify fingerprintIdentify;
    private TextView tipText;

    private final BaseFingerprintIdentify.IdentifyListener identifyListener =
            new BaseFingerprintIdentify.IdentifyListener() {
                @Override
                public void onSucceed() {
                    openMain();
                }

                @Override
                public void onFailed(boolean isDeviceLocked) {
                    // Any failure leaves for the password login, whether or not the device is
                    // locked; only the toast differs from onLockout.
                    showToastById(R.string.user_touch_login_please_login_using_pwd_for_too_many_failed_attempts);
                    openPasswordLogin();
                }

                @Override
                public void onRetry(int leftAttempts) {
                    // Only the tip text changes; no screen is left.
                    tipText.setText(R.string.user_account_safe_fingerprint_try_again);
                }

                @Override
                public void onLockout() {
                    showToastById(R.string.multi_verify_error_try_later);
                    openPasswordLogin();
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_login_fingerprint_activity);
        tipText = (TextView) findViewById(R.id.login_fingerprint_tip);
        findViewById(R.id.login_fingerprint_icon).setOnClickListener(this);
        findViewById(R.id.login_fingerprint_use_password).setOnClickListener(this);
        fingerprintIdentify = new FingerprintIdentify(getApplicationContext());
        fingerprintIdentify.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startIdentify();
    }

    @Override
    protected void onPause() {
        super.onPause();
        fingerprintIdentify.cancelIdentify();
    }

    private void startIdentify() {
        // Without an enrolled finger no reading can succeed, so the screen leaves at once; the
        // return keeps the reading from starting.
        if (!fingerprintIdentify.isRegisteredFingerprint()) {
            showToastById(R.string.user_touch_login_please_turn_on_touch_id_in_system_settings);
            openPasswordLogin();
            return;
        }
        tipText.setText(R.string.user_touch_login_please_verify_touch_id);
        // Tapping the icon also comes here, so the check and the tip reset run again before the
        // reading restarts.
        fingerprintIdentify.startIdentify(MAX_TRIES, identifyListener);
    }

    /**
     * The main screen goes past the interceptors, which would send it back here.
     */
    private void openMain() {
        Bundle extras = getIntent().getExtras();
        // With no extras an empty bundle is passed, so the main screen always receives a bundle.
        ARouter.getInstance().build("/app/activity/MainActivity")
                .with(extras == null ? new Bundle() : extras)
                .greenChannel()
                .navigation(this);
        finish();
    }

    /**
     * The password login is asked to open the main screen once it succeeds.
     */
    private void openPasswordLogin() {
        // Stops any reading still running, because the password button can reach this while the
        // sensor is listening.
        fingerprintIdentify.cancelIdentify();
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras());
        // The extras meant for the main screen are kept; this flag is added alongside them.
        extras.putBoolean("restart_mainactivity", true);
        ARouter.getInstance().build("/UserModule/activity/UserLoginActivity").with(extras).navigation(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_fingerprint_icon) {
            startIdentify();
        } else if (v.getId() == R.id.login_fingerprint_use_password) {
            openPasswordLogin();
        }
    }
}
