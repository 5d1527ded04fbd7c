/*
 * Opens the device encryption screen. ARouter can reach it by its route path, and on a fresh start
 * it places a DeviceEncryptionFragment into R.id.comment, with the intent extras as its arguments.
 */
package com.mm.android.easy4ip.devices.setting.view.encryption;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;

@Route(path = "/app/activity/VideoEncryptionActivity")
public class VideoEncryptionActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_encryption);
        if (savedInstanceState == null) {
            Fragment encryptionFragment = new DeviceEncryptionFragment();
            encryptionFragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss commits even after state has been saved. The null check
            // above keeps a recreated activity from adding a second fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.comment, encryptionFragment).commitAllowingStateLoss();
        }
    }
}
