/*
 * Picks the first password screen from boolean intent extras, checked in the order set, forget,
 * then update. It adds that screen to R.id.comment, with the intent extras as its arguments. The
 * back key pops the fragment back stack while it holds more than one entry and otherwise finishes
 * the activity.
 */
package com.mm.android.easy4ip.devices.setting.view.encryption;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;

public class EncryptionPasswordActivity extends BaseFragmentActivity {
    private void addInitialFragment() {
        Fragment firstFragment = null;

        // With no intent, or with no matching flag, no fragment is added and the container stays
        // empty.
        if (getIntent() == null) {
            return;
        }

        if (getIntent().getBooleanExtra("IS_SETTING_PASSWORD", false)) {
            // 设置密码，新建设备加密时
            firstFragment = new SetPasswordFragment();
        } else if (getIntent().getBooleanExtra("IS_FORGET_PASSWORD", false)) {
            // 忘记密码
            firstFragment = new ForgetPasswordFragment();
        } else if (getIntent().getBooleanExtra("IS_UPDATE_PASSWORD", false)) {
            // 修改密码
            firstFragment = new ModifyPasswordFragment();
        }
        if (firstFragment == null) {
            return;
        }

        firstFragment.setArguments(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.comment, firstFragment);
        // Putting the first fragment on the back stack makes the count 1, so the first back press
        // finishes the activity rather than leaving an empty screen.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_encryption);
        // Runs only on a fresh start; after recreation the fragment manager restores the existing
        // fragment, so adding it again would duplicate it.
        if (savedInstanceState == null) {
            addInitialFragment();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Pop the back stack while more than one fragment is on it, else close
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                getSupportFragmentManager().popBackStack();
            } else {
                finish();
            }
            // Consumes the back key in both branches, so the default handling never runs.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
