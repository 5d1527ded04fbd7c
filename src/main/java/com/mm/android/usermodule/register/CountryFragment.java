/*
 * View delegate for the country screen: it inflates its layout and binds one label, whose text the
 * presenter updates each time the chosen country changes.
 */
package com.mm.android.usermodule.register;

import android.widget.TextView;

import com.mm.android.usermodule.R;
import com.mm.android.usermodule.base.BaseFragment;

public class CountryFragment extends BaseFragment {

    private TextView countryText;

    @Override
    public void bindViews() {
        super.bindViews();
        countryText = (TextView) findView(R.id.country_button);
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_module_user_country_fragment;
    }

    /**
     * Works only after bindViews has run, because countryText is assigned there.
     */
    public void setCountryName(String countryName) {
        countryText.setText(countryName);
    }
}
