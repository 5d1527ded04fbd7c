/*
 * Account-safety screen whose one control is the fingerprint-login switch. At creation it reads
 * the stored fingerprint status through AbilityHelper to set the icon, and passes icon and
 * back-button clicks to a FingerprintPresenter. The presenter reads availability and the checked
 * state through MsgNotifyView and writes new states with setFingerprintState, which also stores
 * them. When opened with verifyFingerprint set, it starts verification at once and posts an iKnow
 * event on close; bus messages cancel or turn off fingerprint login, and pausing posts
 * dismissDialog and pauses authentication.
 */
package com.mm.android.easy4ip.me.settings;

import android.os.Bundle;
import android.widget.ImageView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.me.settings.presenter.FingerprintPresenter;
import com.mm.android.easy4ip.me.settings.view.MsgNotifyView;
import com.mm.android.logic.utility.AbilityHelper;

import org.greenrobot.eventbus.EventBus;

public class AccountSafetyActivity extends BaseActivity implements MsgNotifyView {
    /**
     * Both flags start false, are set from the stored status in updateFingerprintState and are
     * changed by setFingerprintState; the presenter reads them through isFingerprintAvailable and
     * isChecked.
     */
    private boolean fingerprintAvailable;
    private boolean fingerprintSelected;
    /**
     * True only when the launching intent carried verifyFingerprint as true; a missing extras
     * bundle leaves it false.
     */
    private boolean verifyFingerprint;
    private ImageView fingerprintIcon;
    private FingerprintPresenter presenter;
    private CommonTitle titleBar;

    private void initViews() {
        this.titleBar = (CommonTitle) findViewById(R.id.account_safety_title);
        this.fingerprintIcon = (ImageView) findViewById(R.id.fingerprint_login_right_icon);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            this.verifyFingerprint = bundle.getBoolean("verifyFingerprint");
        }

        this.presenter = new FingerprintPresenter(this, this.verifyFingerprint);
        this.titleBar.setTitleText(getString(R.string.account_safety));
        this.titleBar.setLeftListener(this.presenter);
        this.fingerprintIcon.setOnClickListener(this.presenter);

        // Runs before the verification below, so the flags already hold the stored status when it
        // starts.
        updateFingerprintState();

        if (this.verifyFingerprint) {
            this.presenter.verifyFingerprint(false);
        }
    }

    private void updateFingerprintState() {
        int fingerprintStatus = AbilityHelper.getFingerprintStatus();

        // Status -1 disables the icon; 0 and 1 make it usable, unselected or selected. Any other
        // value leaves both flags unchanged, which on the first call means both stay false.
        if (-1 == fingerprintStatus) {
            this.fingerprintIcon.setEnabled(false);
            this.fingerprintAvailable = false;
        } else if (fingerprintStatus == 0) {
            this.fingerprintAvailable = true;
            this.fingerprintIcon.setSelected(false);
            this.fingerprintSelected = false;
        } else if (1 == fingerprintStatus) {
            this.fingerprintAvailable = true;
            this.fingerprintSelected = true;
            this.fingerprintIcon.setSelected(true);
        }
    }

    @Override
    public void close() {
        if (this.verifyFingerprint) {
            // Only in verification mode does closing post the iKnow text before finishing.
            EventBus.getDefault().post(new ArgumentHolder("iKnow") {});
        }
        finish();
    }

    @Override
    public boolean isFingerprintAvailable() {
        return this.fingerprintAvailable;
    }

    @Override
    public void showMessage(String message) {
        showToastAsync(message);
    }

    @Override
    public boolean isChecked() {
        return this.fingerprintSelected;
    }

    @Override
    public void setFingerprintState(int value) {
        switch (value) {
            case -1:
                // Value -1 also removes the click listener, so the icon stays inert until the
                // screen is recreated, and it leaves fingerprintSelected as it was; each handled
                // value is written back through AbilityHelper, and other values are ignored.
                this.fingerprintIcon.setOnClickListener(null);
                ClickUtils.setEnabled(false, this.fingerprintIcon);
                AbilityHelper.setFingerprintStatus(-1);
                return;
            case 0:
                this.fingerprintSelected = false;
                this.fingerprintIcon.setSelected(false);
                AbilityHelper.setFingerprintStatus(0);
                return;
            case 1:
                this.fingerprintSelected = true;
                this.fingerprintIcon.setSelected(true);
                AbilityHelper.setFingerprintStatus(1);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_safety);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            this.presenter.release();
            this.presenter = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whenever the screen leaves the foreground, any open dialog is asked to close through the
        // bus and authentication is paused.
        EventBus.getDefault().post(new ArgumentHolder("dismissDialog") {});
        this.presenter.pauseAuth();
    }

    @Override
    public void onMessageEvent(ArgumentHolder holder) {
        super.onMessageEvent(holder);

        // Texts are matched exactly; any other text is handled only by the base-class call above.
        if (holder.getText().equals("cancleVerifyFingerprint")) {
            this.presenter.cancelAuth();
        } else if (holder.getText().equals("closeFingerprint")) {
            this.presenter.closeFingerprint();
        }
    }
}
