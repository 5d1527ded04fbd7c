package com.mm.android.usermodule.fingerPrint;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.account.ExtrasEvent;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The fingerprint dialogs FingerprintNavigator opens. Icon, title, tip and the two buttons come
 * from the "HELP_TO_ACT" bundle (an empty text hides its part); the "Flag" extra says what the
 * right button does: confirm closing fingerprint login, open account and security to turn it on
 * ("first"), or open the system settings to add a finger ("third"). Cancel while a fingerprint is
 * being read stops the reading.
 */
public class FingerprintGuideActivity extends BaseFragmentActivity implements View.OnClickListener {
    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_fingerprint_guide_activity);
        setFinishOnTouchOutside(false);
        Bundle bundle = getIntent().getBundleExtra("HELP_TO_ACT");
        if (bundle == null) {
            bundle = new Bundle();
        }
        // FingerprintNavigator puts the flag in the bundle beside the texts
        flag = bundle.getString("Flag");

        ImageView icon = (ImageView) findViewById(R.id.fingerprint_guide_icon);
        int iconId = bundle.getInt("commonIcon", 0);
        if (iconId != 0) {
            icon.setImageResource(iconId);
        } else {
            icon.setVisibility(View.GONE);
        }
        setTextOrHide(R.id.fingerprint_guide_title, bundle.getString("commonTitle"));
        setTextOrHide(R.id.fingerprint_guide_tips, bundle.getString("commonTips"));
        setTextOrHide(R.id.fingerprint_guide_left, bundle.getString("commonLeftBtnText"));
        setTextOrHide(R.id.fingerprint_guide_right, bundle.getString("commonRightBtnText"));
        findViewById(R.id.fingerprint_guide_left).setOnClickListener(this);
        findViewById(R.id.fingerprint_guide_right).setOnClickListener(this);
    }

    private void setTextOrHide(int id, String text) {
        TextView view = (TextView) findViewById(id);
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fingerprint_guide_left) {
            if ("VERIFY_FINGERPRINT".equals(flag) || "TRY_AGAIN".equals(flag)) {
                EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_CANCEL));
            }
        } else if (v.getId() == R.id.fingerprint_guide_right) {
            if ("FORBIT_FINGERPRINT".equals(flag)) {
                EventBus.getDefault().post(new ExtrasEvent(ExtrasEvent.FINGERPRINT_CLOSE_SUCCESS));
            } else if ("first".equals(flag)) {
                UnifiedApiProviders.getAccountProvider().goToAccountSafety(this, true);
            } else if ("third".equals(flag)) {
                startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            }
        }
        finish();
    }
}
