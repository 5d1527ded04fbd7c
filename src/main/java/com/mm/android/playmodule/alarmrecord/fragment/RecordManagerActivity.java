/*
 * Hosts the record-query screen under an ARouter path. It places a RecordQueryTabFragment into
 * content_fragment with the intent extras as its arguments, forwards activity results to it, and
 * gives the back key to a visible cloud or device list fragment found by tag before falling back
 * to default handling.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;

@Route(path = "/playModule/activity/RecordManagerActivity")
public class RecordManagerActivity extends BaseFragmentActivity {
    /**
     * Set when the fragment is created or found after a restore; it stays null if no
     * RecordQueryTabFragment is among the restored fragments.
     */
    private RecordQueryTabFragment queryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_activity_records_manage);

        // Only a fresh start creates the query fragment; on restore the fragment manager brings
        // back the previous one and queryFragment is looked up from the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            queryFragment = new RecordQueryTabFragment();
            queryFragment.setArguments(getIntent().getExtras());
            transaction.add(R.id.content_fragment, queryFragment).commit();
        } else {
            // The container also holds the query fragment's children, added after it.
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                // If several matches are present, the last one in the manager's list wins.
                if (restored instanceof RecordQueryTabFragment) {
                    queryFragment = (RecordQueryTabFragment) restored;
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the query fragment whenever one is attached to this instance.
        if (queryFragment != null) {
            queryFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The cloud list is checked before the device list. Either one, when added and
            // visible, takes the back press and the key is consumed.
            Fragment cloudRecordFragment = getSupportFragmentManager().findFragmentByTag("CloudRecordQueryFragment");
            if(cloudRecordFragment != null && cloudRecordFragment.isAdded() && cloudRecordFragment.isVisible()) {
                    LogUtils.debug("RecordManagerActivity", "onKeyDown = "
                            + cloudRecordFragment.getClass().getSimpleName());
                    ((BaseFragment) cloudRecordFragment).shouldInterceptBack();
                    return true;
            }

            Fragment deviceRecordFragment = getSupportFragmentManager().findFragmentByTag("DeviceRecordQueryFragment");
            if(deviceRecordFragment != null && deviceRecordFragment.isAdded() && deviceRecordFragment.isVisible()) {
                LogUtils.debug("RecordManagerActivity", "onKeyDown = "
                        + deviceRecordFragment.getClass().getSimpleName());
                ((BaseFragment) deviceRecordFragment).shouldInterceptBack();
                return true;
            }

        }
        // Reached for other keys, or when neither list is visible, so the default back behaviour
        // applies.
        return super.onKeyDown(keyCode, event);
    }
}
