/*
 * Activity that shows a CollectionPointFragment built from its intent extras and reports page
 * pause and resume to the statistics provider.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class CollectionPointSettingActivity extends BaseFragmentActivity {

    private void initFragment() {
        // The intent's extras, which can be null, are handed straight to newInstance.
        CollectionPointFragment collectionPointFragment = CollectionPointFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.comment, collectionPointFragment).commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_common_activity);
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UnifiedApiProviders.getStatisticsProvider().onPagePause(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnifiedApiProviders.getStatisticsProvider().onPageResume(context);
    }

}
