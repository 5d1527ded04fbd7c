/*
 * Hosts LinkageVideoFragment, copying six intent extras into its arguments, and gives that
 * fragment the first chance to handle the back key. When no fragments remain as the activity is
 * destroyed, it reinitialises the player SDK.
 */
package com.mm.android.easy4ip.devices.setting.view.linkagevideo;

import android.os.Bundle;
import android.view.KeyEvent;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;

public class ConfigLinkageVideoActivity extends BaseFragmentActivity {

    private MediaPlayBaseFragment linkageFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_linkage_video_layout);

        initFragment();
    }

    private void initFragment() {
        // Without a channel_uuid no fragment is created and linkageFragment stays null, so back
        // simply closes the activity.
        if(!getIntent().hasExtra("channel_uuid")){
            return;
        }
        linkageFragment = new LinkageVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("channel_uuid", getIntent().getStringExtra("channel_uuid"));
        bundle.putString("ap_uuid", getIntent().getStringExtra("ap_uuid"));
        bundle.putString("devSN", getIntent().getStringExtra("devSN"));
        bundle.putSerializable("linkage_info", getIntent().getSerializableExtra("linkage_info"));
        bundle.putString("link_device_name", getIntent().getStringExtra("link_device_name"));
        bundle.putString("ap_name", getIntent().getStringExtra("ap_name"));


        linkageFragment.setArguments(bundle);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.comment, linkageFragment)
                .commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // initPlayerSdk runs only when getFragments returns a non-null, empty list.
        if (getFragments() != null && getFragments().size() == 0) {
            LCVideoView.initPlayerSdk();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the fragment handles back itself, the event is consumed without closing;
            // otherwise the activity finishes.
            if (linkageFragment != null && linkageFragment.shouldInterceptBack()) {
                return true;
            }

            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
