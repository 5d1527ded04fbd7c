/*
 * Presenter for the registration entry screen, driving a CountryFragment view. It picks a default
 * country and lets the user change it through the app's country picker. On the register button it
 * pushes AccountRegisterFragment, passing the verification type and the chosen country code. The
 * picker result comes back through the hosting activity, which posts a CountrySelectedEvent; this
 * class receives that event to update its code, its name and the label.
 */
package com.mm.android.usermodule.register;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.eventbus.event.account.CountrySelectedEvent;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.presenter.BaseFragmentPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RegisterEntryFragment extends BaseFragmentPresenter<CountryFragment> implements View.OnClickListener {
    /**
     * This value is overwritten in initViews with the device default and later by any picked
     * country; goToVerification sends whatever it holds at that moment.
     */
    private String countryCode = "CN";
    private String countryName;

    public static Fragment newInstance() {
        return new RegisterEntryFragment();
    }

    @Override
    protected void initViews() {
        super.initViews();
        viewDelegate.setClickListeners(this, R.id.title_back, R.id.regiser_button, R.id.country_button_layout);
        countryCode = CountryUtils.getDefaultCountryCode(getContext().getApplicationContext());
        // The name is derived from the code, so the label and the forwarded code stay consistent.
        countryName = CountryUtils.getCountryName(countryCode);
        viewDelegate.setCountryName(countryName);
    }

    @Override
    protected Class<? extends CountryFragment> getViewClass() {
        return CountryFragment.class;
    }

    public void goToVerification() {
        Fragment fragment = AccountRegisterFragment.newInstance();
        Bundle bundle = new Bundle();
        // The type defaults to 0 when it is absent. It is copied unchanged, so the next screen
        // sees the same value this screen received.
        int type = getArguments().getInt("USER_VERIFICATION_TYPE", 0);
        bundle.putInt("USER_VERIFICATION_TYPE", type);
        bundle.putString("USER_VERIFICATION_PARAMETER_COUNTRYS",countryCode);
        fragment.setArguments(bundle);

        // This screen is hidden rather than replaced and the transaction goes on the back stack.
        // Back then pops the new fragment and reveals this screen with its country intact.
        getFragmentManager().beginTransaction().setCustomAnimations(R.anim.user_module_slide_in_right, R.anim.user_module_slide_out_left,
                R.anim.user_module_slide_left_back_in, R.anim.user_module_slide_right_back_out).
                hide(this).add(R.id.comment, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.regiser_button) {
            goToVerification();
        } else if (id == R.id.country_button_layout) {
            // Request code 1 has to match the check in UserVerificationActivity.onActivityResult,
            // which turns the picker result into the event handled below.
            UnifiedApiProviders.getAppProvider().startCountrySelect(getActivity(), 1, true);
        } else if (id == R.id.title_back) {
            getActivity().finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CountrySelectedEvent event) {
        // Runs on the main thread because it updates the view. Code and name are replaced
        // together, so the next goToVerification sends the newly picked code.
        countryName = event.countryName;
        countryCode = event.countryCode;
        viewDelegate.setCountryName(countryName);
    }
}
