/*
 * Hosts the account bind/change flow, reached by its ARouter path or by the two static starters.
 * The starters put USER_VERIFICATION_TYPE, and optionally the current account info, into the
 * intent extras. On a fresh start the type is mapped to an operation code to pick the first
 * fragment, which receives the full extras and goes into R.id.comment on the back stack. Later
 * steps add themselves above it, and back pops until only that first entry remains, then finishes.
 */
package com.mm.android.usermodule.bind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.entity.user.UniAccountUniversalInfo;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.utils.UserModuleUtils;

@Route(path = "/UserModule/activity/UserChangeActivity")
public class UserChangeActivity extends BaseFragmentActivity {

    public static void startForResult(Activity activity, int userVerificationType, int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", userVerificationType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startWithParameter(Activity activity, int userVerificationType, UniAccountUniversalInfo accountUniversalInfo, int requestCode) {
        Intent intent = new Intent(activity, UserChangeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("USER_VERIFICATION_TYPE", userVerificationType);
        // Stored under the key that AccountBindFragment reads in change mode to compare against
        // the newly entered account.
        bundle.putSerializable("USER_VERIFICATION_PARAMETER", accountUniversalInfo);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Operations 4 and 6 start directly at code entry; 2, 3 and every other value start with
     * account entry.
     */
    private Fragment getFragmentForType(int userVerificationType) {
        switch (userVerificationType) {
            case 2:
            case 3:
                return AccountBindFragment.newInstance();
            case 4:
            case 6:
                return VerifyCodeFragment.newInstance();
            default:
                return AccountBindFragment.newInstance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);
        // After recreation the fragment manager restores the existing stack, so adding again would
        // put a second first step on top.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    public void onBackPressed() {
        // One entry means only the first step remains; finishing instead of popping avoids showing
        // an empty container.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        DensityUtils.hideKeyboard(this);
        super.onDestroy();
    }

    private void initFragment() {
        Bundle bundle = getIntent().getExtras();
        // The raw extra is first mapped through getOperationType. The switch sees the mapped value, not
        // the value the caller passed.
        int userVerificationType = UserModuleUtils.getOperationType(bundle.getInt("USER_VERIFICATION_TYPE", 0));
        Fragment instance = getFragmentForType(userVerificationType);

        if (instance == null) {
            finish();
            return;
        }
        // The fragment receives the raw, unmapped type in its arguments; AccountBindFragment maps
        // it again itself in onAttach.
        instance.setArguments(getIntent().getExtras());
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.comment, instance);
        transaction.addToBackStack(null);
        transaction.commit();
    }

}
