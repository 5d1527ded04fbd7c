/*
 * Reconfigures Wi-Fi for a device that is already known, by running it through the add-device
 * setup steps. initView finds the device from the "devSN" extra and takes one of three paths: DB11
 * and DS11 devices go to the soft-AP step, T26E and K22 devices get a preset serial and pair mode
 * and go to the Wi-Fi password step, and all others first fetch their family, with the next step
 * shown from onFamilyLoaded. Setup state is shared through the AddDeviceCache singleton, which
 * addSetupFragment marks for offline configuration and onDestroy clears. AddDeviceEvent messages
 * from the steps update the title or close the screen.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.event.AddDeviceEvent;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.task2.FamilyQueryTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.widget.CommonTitle;

public class OfflineWifiConfigActivity extends BaseFragmentActivity implements FamilyQueryTask.FamilyListener, CommonTitle.TitleClickListener {
    private CommonTitle commonTitle;
    private Device device;
    private String deviceSN;
    /**
     * Last left-button visibility given to updateTitle; it stays 0 (View.VISIBLE) until then, and
     * onKeyDown reads it.
     */
    private int leftVisibility;

    private void queryDeviceFamily() {
        // The wait dialog opened here is closed by hideProgress in onFamilyLoaded.
        showProgress(R.string.common_msg_wait, false);
        TaskLauncher.getInstance().startFamilyQueryTask(this, device.getSN());
    }

    private void initView() {
        deviceSN = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
        // With no device for the SN nothing is set up, so the screen stays blank.
        if (device == null) {
            return;
        }
        commonTitle = (CommonTitle) findViewById(R.id.offline_wifi_config_title);
        commonTitle.initView(R.drawable.common_title_back, R.drawable.common_title_close, R.string.device_setting_wifi_config);
        commonTitle.setOnTitleClickListener(this);
        // Added before branching, so the soft-AP and family paths end up adding a second fragment
        // of their own.
        Fragment fragment = addSetupFragment();
        if (!CommonHelper.isDB11Device(device) && !CommonHelper.isDS11Device(device)) {
            AddDeviceInfo deviceInfo;
            String deviceSerial;
            if (CommonHelper.isT26EDevice(device)) {
                AddDeviceCache.instance().getDeviceInfo().setPairModeStr(5);
                deviceInfo = AddDeviceCache.instance().getDeviceInfo();
                deviceSerial = "IPC-T26E";
            } else {
                // Devices that are neither T26E nor K22 wait for their family before going on.
                if (!CommonHelper.isK22Device(device)) {
                    queryDeviceFamily();
                    return;
                }
                AddDeviceCache.instance().getDeviceInfo().setPairModeStr(5);
                deviceInfo = AddDeviceCache.instance().getDeviceInfo();
                deviceSerial = "IPC-K22";
            }
            deviceInfo.setDeviceSerial(deviceSerial);
            AddDeviceNavigator.showWifiPasswordStep(fragment);
        } else {
            startSoftApConfig();
        }
    }

    private void showQuitDialog() {
        showDialogPositive(this, getResources().getString(R.string.add_devices_setup_continue),
                getResources().getString(R.string.add_devices_setup_quit),
                getResources().getString(R.string.wifi_setup_quit_hint),
                new CommonDialog.DialogClickListener() {
            @Override
            public void onClick(CommonDialog dialog, int which) {
                OfflineWifiConfigActivity.this.finish();
            }
        });
    }

    private void startSoftApConfig() {
        AddDeviceCache.instance().setIsSoftAPConfig(true);
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // A serial already held in the cache is kept; only an empty one is filled with "DB11" or
        // "DS11".
        if (TextUtils.isEmpty(deviceInfo.getDeviceSerial())) {
            String deviceSerial;
            if (CommonHelper.isDB11Device(device)) {
                deviceSerial = "DB11";
                deviceInfo.setDeviceSerial(deviceSerial);
            } else if (CommonHelper.isDS11Device(device)) {
                deviceSerial = "DS11";
                deviceInfo.setDeviceSerial(deviceSerial);
            }
            AddDeviceCache.instance().setDeviceInfo(deviceInfo);
        }
        // Starts the soft-AP step at index 0 for this SN.
        AddDeviceNavigator.showSoftApConfigStep(addSetupFragment(), 0, deviceSN);
    }

    public void updateTitle(int leftVisibility, int rightVisibility, int titleRes) {
        commonTitle.setVisibility(View.VISIBLE);
        this.leftVisibility = leftVisibility;
        commonTitle.setVisibleLeft(leftVisibility);
        commonTitle.setVisibleRight(rightVisibility);
        commonTitle.setTitleTextCenter(titleRes);
    }

    public Fragment addSetupFragment() {
        // Writes the SN and the offline flag into the cache before the fragment exists, so the
        // step that runs next reads them.
        AddDeviceCache.instance().getDeviceInfo().setDeviceSN(device.getSN());
        AddDeviceCache.instance().setIsWifiOfflineConfiguration(true);
        Fragment fragment = new Fragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.add_device_setup, fragment);
        // Each call pushes one back-stack entry; commit is asynchronous, so the count changes only
        // after the transaction runs.
        transaction.addToBackStack(null);
        transaction.commit();
        return fragment;
    }

    @Override
    public void onTitleClick(int id) {
        // Id 0 acts as back, id 2 asks before quitting, and any other id is ignored.
        if (id != 0) {
            if (id == 2) {
                showQuitDialog();
            }
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onFamilyLoaded(int resultCode, String deviceFamily) {
        hideProgress();
        AddDeviceInfo deviceInfo;
        if (resultCode == 20000) {
            deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        } else {
            deviceInfo = AddDeviceCache.instance().getDeviceInfo();
            // On any result other than 20000 the family is stored as "" and the flow still moves
            // on.
            deviceFamily = "";
        }
        deviceInfo.setDeviceFamily(deviceFamily);
        AddDeviceNavigator.showNextStep(this, addSetupFragment(), true, false);
    }

    public void hideProgress() {
        dismissLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        androidx.fragment.app.FragmentManager fragmentManager = getSupportFragmentManager();
        // Leaving the only remaining setup page closes the screen
        if (fragmentManager.getBackStackEntryCount() <= 1) {
            fragmentManager.popBackStack();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_offline_wifi_config);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the singleton so the offline flags and device info do not carry into a later
        // setup.
        AddDeviceCache.instance().clearCache();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key is ignored while the title's back button is hidden
        return (keyCode != KeyEvent.KEYCODE_BACK || leftVisibility != View.GONE) && super.onKeyDown(keyCode, event);
    }

    @Override
    public void onMessageEvent(ArgumentHolder event) {
        super.onMessageEvent(event);
        if (event instanceof AddDeviceEvent) {
            Bundle bundle = ((AddDeviceEvent) event).getBundle();
            // 1 updates the title (visibilities default to 0), 2 closes the screen, and 3 closes the
            // quit dialog; other types are ignored.
            int eventType = bundle.getInt("addDevEventType");
            if (eventType == 1) {
                updateTitle(bundle.getInt("addDevLeftVisibility", 0), bundle.getInt("addDevRightVisibility", 0),
                        bundle.getInt("addDeviceTitle", R.string.add_devices_enter_code_setup));
            } else if (eventType == 2) {
                finish();
            } else if (eventType == 3) {
                dismissCommonDialog();
            }
        }
    }

    /**
     * Used by queryDeviceFamily; hideProgress closes the same dialog.
     */
    public void showProgress(int resId, boolean cancelable) {
        showLoadingById(resId, cancelable);
    }
}
