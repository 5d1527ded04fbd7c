/*
 * Hosts the user verification flow in a single container. onCreate first reads whether the app
 * type is 1, then adds the first fragment: either the registration entry screen with its country
 * picker, or AccountRegisterFragment directly. Callers start the activity through startForResult
 * with a verification type in the extras. It relays the country picker result as a
 * CountrySelectedEvent, and when Back would empty the container it finishes instead of popping.
 */
package com.mm.android.usermodule.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.account.CountrySelectedEvent;
import com.mm.android.mobilecommon.utils.ActivityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.utils.UserModuleUtils;

import org.greenrobot.eventbus.EventBus;

public class UserVerificationActivity extends BaseFragmentActivity {
    /**
     * Set in onCreate before showInitialFragment reads it; it is true when the app type is 1.
     */
    private boolean registerMode = false;

    private void showInitialFragment() {
        Fragment fragment;
        Bundle bundle;

        // The operation part of the encoded type decides the path. The entry screen is shown only
        // when registerMode is true and the operation is 0.
        int type = UserModuleUtils.getOperationType(getIntent().getExtras().getInt("USER_VERIFICATION_TYPE", 0));

        if (registerMode && type == 0) {
            fragment = RegisterEntryFragment.newInstance();
            bundle = getIntent().getExtras();
        } else {
            fragment = AccountRegisterFragment.newInstance();
            bundle = getIntent().getExtras();
            // Without the entry screen no country is picked, so the country code is fixed at CN.
            bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS","CN");
        }
        fragment.setArguments(bundle);

        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.add(R.id.comment, fragment);
        // The first fragment goes on the back stack too, which is why onBackPressed compares the
        // count against 1 rather than 0.
        t.addToBackStack(null);
        t.commit();
    }

    public static void startForResult(Activity activity, int type, int requestCode) {
        Intent intent = new Intent(activity, UserVerificationActivity.class);
        intent.putExtra("USER_VERIFICATION_TYPE", type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 is the one RegisterEntryFragment passes to startCountrySelect. The result is
        // posted as an event so RegisterEntryFragment.onMessageEvent can update its country.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String countryName = intent.getStringExtra("ACCOUNT_COUNTRY");
            String countryCode = intent.getStringExtra("ACCOUNT_COUNTRY_CODE");
            EventBus.getDefault().post(new CountrySelectedEvent(countryName,countryCode));
        }
    }

    @Override
    public void onBackPressed() {
        // With only one entry left, popping would leave an empty container, so the activity
        // finishes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_module_user_verification_activity);

        registerMode = UnifiedApiProviders.getAppProvider().getAppType() == 1;
        // After recreation the fragment manager restores the existing fragments, so adding the
        // first fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            showInitialFragment();
        }
    }

    @Override
    protected void onDestroy() {
        ActivityUtils.release(this);
        super.onDestroy();
    }
}
