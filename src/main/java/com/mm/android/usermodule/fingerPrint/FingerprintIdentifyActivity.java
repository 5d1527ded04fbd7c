package com.mm.android.usermodule.fingerPrint;

import android.os.Bundle;
import android.view.View;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.account.ExtrasEvent;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Shown over account and security while the fingerprint that turns fingerprint login on is being
 * read. The reading itself runs there; this screen follows its events: a miss shows "try again",
 * success closes, a failure closes with FINGERPRINT_VERIFY_FAILED, and cancel asks for the
 * reading to stop.
 */
public class FingerprintIdentifyActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_fingerprint_identify_activity);
        setFinishOnTouchOutside(false);
        findViewById(R.id.fingerprint_identify_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_CANCEL));
                finish();
            }
        });
        showTip(new VerifyFingerprintTip());
    }

    private void showTip(FingerprintTipBase tip) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fingerprint_identify_tip, tip)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_CANCEL));
        super.onBackPressed();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (!(event instanceof ExtrasEvent) || isFinishing()) {
            return;
        }
        String code = event.getCode();
        if (ExtrasEvent.FINGERPRINT_RETRY.equals(code)) {
            showTip(new TryAgainFingerprintTip());
        } else if (ExtrasEvent.FINGERPRINT_VERIFIED.equals(code)
                || ExtrasEvent.FINGERPRINT_LOCKED.equals(code)) {
            finish();
        } else if (ExtrasEvent.FINGERPRINT_FAILED.equals(code)) {
            EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_VERIFY_FAILED));
            finish();
        }
    }
}
