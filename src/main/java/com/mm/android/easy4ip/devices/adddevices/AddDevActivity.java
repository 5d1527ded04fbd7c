/*
 * Hosts the add-device flow as a container of fragment steps under a custom title bar. On a fresh
 * start it reads a serialized Device from the intent and has AddDeviceNavigator show a capture
 * step for it, or an empty capture step when there is none. After recreation it refills the
 * AddDeviceCache singleton from the saved bundle instead. Fragments steer the title bar, close the
 * screen or dismiss dialogs through AddDeviceEvent messages, and the back key is held back while
 * the left title button is hidden. The shared cache is saved with the instance state and cleared
 * in onDestroy.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.event.AddDeviceEvent;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.io.Serializable;

public class AddDevActivity extends BaseFragmentActivity implements CommonTitle.TitleClickListener {

    @ViewInject(R.id.add_device_title)
    private CommonTitle titleBar;

    /**
     * Last left-button visibility, written by updateTitleBar and by event type 1; onKeyDown
     * compares it with View.GONE. It starts at 0, the value of View.VISIBLE.
     */
    private int leftVisibility;

    /**
     * Runs only on a fresh start. A missing extras bundle and a missing device extra both lead to
     * the empty capture step.
     */
    private void initDevice() {
        Bundle bundle = getIntent().getExtras();
        Device dev = null;
        if (bundle != null) {
            dev = (Device) bundle.getSerializable("device");
        }
        if (dev != null) {
            AddDeviceNavigator.showCaptureInActivity(this, dev);
        } else {
            AddDeviceNavigator.showEmptyCapture(this);
        }
    }

    /**
     * Registers this activity as the title listener, so every press on the bar arrives in
     * onTitleClick as an index.
     */
    public void setupTitleBar() {
        titleBar.initView(R.drawable.common_title_back, R.drawable.common_title_close, R.string
                .add_device_accessory);
        titleBar.setOnTitleClickListener(this);
    }

    /**
     * Also forces the bar visible again, which undoes an event type 4 hide, and records
     * leftVisible for onKeyDown.
     */
    public void updateTitleBar(int leftVisible, int rightVisible, int titleRes) {
        titleBar.setVisibility(View.VISIBLE);
        leftVisibility = leftVisible;
        titleBar.setVisibleLeft(leftVisible);
        titleBar.setVisibleRight(rightVisible);
        titleBar.setTitleTextCenter(titleRes);
    }

    @Override
    public void onTitleClick(int index) {
        // The fragment currently in the setup container decides how the close button behaves.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_device_setup);
        // Index 0 pops one step off the back stack and index 2 closes; any other index does
        // nothing.
        if (index == 0) {
            // back
            getSupportFragmentManager().popBackStack();
        } else if (index == 2) {
            // close
            String cancelStr, confirmStr, title;
            CommonDialog.DialogClickListener listener;
            // AddDevBaseFragment steps, such as the result step, finish at once without a
            // confirmation dialog.
            if (fragment instanceof AddDevBaseFragment) {
                finish();
            } else {
                // The time-zone step gets its own quit hint and confirm text, and every other step
                // gets the generic setup-quit wording. Both listeners finish the activity without
                // looking at btnIndex.
                if (fragment instanceof TimeZoneFragment) {
                    cancelStr = getResources().getString(R.string.common_cancel);
                    confirmStr = getResources().getString(R.string.settings_device_share_sure_text);
                    title = getResources().getString(R.string.add_devices_time_zone_quit_hint);
                    listener = new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int btnIndex) {
                            AddDevActivity.this.finish();
                        }
                    };
                } else {
                    cancelStr = getResources().getString(R.string.common_cancel);
                    confirmStr = getResources().getString(R.string.add_devices_setup_quit);
                    title = getResources().getString(R.string.add_devices_setup_quit_hint);
                    listener = new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int btnIndex) {
                            AddDevActivity.this.finish();
                        }
                    };
                }
                showDialogWithButtons(this, cancelStr, confirmStr, title, listener);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 149 with RESULT_OK and a Device extra moves on to the binding step. A
        // null intent or a missing device is ignored.
        if ((requestCode == 149) && (resultCode == RESULT_OK)) {
            if (data != null) {
                Device dev = (Device) data.getSerializableExtra("device");
                if (dev != null) {
                    AddDeviceNavigator.showDeviceBindingInActivity(this, dev);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content is set before super.onCreate. setupTitleBar at the end of this method uses
        // titleBar, which must be bound by then.
        setContentView(R.layout.device_add_layout);
        super.onCreate(savedInstanceState);

        // With saved state the fragment manager restores the steps itself, so initDevice is
        // skipped and no second capture step is pushed; only the singleton cache needs refilling.
        if (savedInstanceState == null) {
            initDevice();
        } else {
            Serializable obj = savedInstanceState.getSerializable("addDeviceCache");
            // Copies four fields from the saved cache into the live singleton. Cache fields not
            // listed here are not restored.
            if (obj != null) {
                AddDeviceCache cache = (AddDeviceCache) obj;
                AddDeviceCache.instance().setAccessoryGateway(cache.getAccessoryGateway());
                AddDeviceCache.instance().setDeviceInfo(cache.getDeviceInfo());
                AddDeviceCache.instance().setIsNeedCode(cache.getIsNeedCode());
                AddDeviceCache.instance().setIsWifiOfflineConfiguration(cache
                        .getIsWifiOfflineConfiguration());
            }
        }
        setupTitleBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared cache is emptied whenever this activity is destroyed, so a later add-device
        // session does not see this session's data unless onCreate restores it.
        AddDeviceCache.instance().clearCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false without calling super skips the default back-key handling, so the
        // hardware key cannot leave a step that hides the back arrow.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (leftVisibility == View.GONE)) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reacts only to AddDeviceEvent; the bundle's addDevEventType chooses the action. Other event
     * types pass through with only the base handling.
     */
    @Override
    public void onMessageEvent(ArgumentHolder holder) {
        super.onMessageEvent(holder);
        if (holder instanceof AddDeviceEvent) {
            AddDeviceEvent addDeviceEvent = (AddDeviceEvent) holder;
            Bundle data = addDeviceEvent.getBundle();
            // Types: 1 updates the title bar, 2 finishes, 3 dismisses the common dialog and 4
            // hides the title bar. Any other value does nothing, including 0, which getInt returns
            // when the key is missing.
            int eventType = data.getInt("addDevEventType");
            if (eventType == 1) {
                // Missing keys fall back to defaults. A bundle holding only type 1 shows both
                // buttons with the enter-code setup title.
                leftVisibility = data.getInt("addDevLeftVisibility", View.VISIBLE);
                int rightVisibility = data.getInt("addDevRightVisibility", View.VISIBLE);
                int titleRes = data.getInt("addDeviceTitle", R.string.add_devices_enter_code_setup);
                updateTitleBar(leftVisibility, rightVisibility, titleRes);
            } else if (eventType == 2) {
                finish();
            } else if (eventType == 3) {
                dismissCommonDialog();
            } else if (eventType == 4) {
                // Guarded against a null titleBar, unlike updateTitleBar.
                if (titleBar != null) {
                    titleBar.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // The singleton is stored under addDeviceCache, the same key onCreate reads back after
            // recreation.
            outState.putSerializable("addDeviceCache", AddDeviceCache.instance());
        }
        super.onSaveInstanceState(outState);
    }
}
