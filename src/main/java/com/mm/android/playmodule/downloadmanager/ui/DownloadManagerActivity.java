/*
 * Hosts the download list screen. It sets a container layout and adds a new
 * DownloadManagerFragment to it only on a fresh start, because after recreation the fragment
 * manager restores the existing fragment itself.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.R;

public class DownloadManagerActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_module_fragment_container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new DownloadManagerFragment()).commit();
        }
    }
}
