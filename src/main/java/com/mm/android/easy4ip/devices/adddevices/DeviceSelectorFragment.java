/*
 * Lets the user choose a Wi-Fi or a wired connection for the device being added. The device image
 * is picked from the cached AddDeviceInfo, by model first and then by family. A Wi-Fi tap on a
 * device whose pair mode is 5 flags soft-AP configuration in AddDeviceCache and goes straight to
 * the soft-AP step with the device serial. Every other tap calls AddDeviceNavigator.showNextStep,
 * with isWireless true for the Wi-Fi button and false for the wired one.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;

public class DeviceSelectorFragment extends BaseFragment implements OnTitleLeftClickListener, View.OnClickListener {

    @ViewInject(R.id.add_device_selector_dev_image)
    private ImageView deviceImage;
    @ViewInject(R.id.add_device_selector_wifi)
    private TextView wifiButton;
    @ViewInject(R.id.add_device_selector_wired)
    private TextView wiredButton;

    /**
     * Filled in setupViews from the cache. onClick reads the serial from this field but reads the
     * pair mode from the cache again.
     */
    AddDeviceInfo deviceInfo;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.device_add_selector, container, false);
    }

    /**
     * Takes no arguments; all of its data comes from AddDeviceCache.
     */
    public static DeviceSelectorFragment newInstance() {
        DeviceSelectorFragment fragment = new DeviceSelectorFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Model names are checked first and override the family, ignoring case; for example, "ipc-k22"
     * gets the K22 image whatever its family. The family must not be null, because a String switch
     * on null throws NullPointerException.
     */
    private int getDeviceImageRes() {
        if ("IPC-T26E".equalsIgnoreCase(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
            return R.drawable.device_body_connectrouter_t26e;
        }
        if ("IPC-K22".equalsIgnoreCase(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
            return R.drawable.device_body_connectrouter_k22n;
        }
        switch (AddDeviceCache.instance().getDeviceInfo().getDeviceFamily()) {
            case "K":
                return R.drawable.device_body_connectrouter_k_n;
            case "A":
                return R.drawable.device_body_connectrouter_a_n;
            case "C":
                return R.drawable.device_body_connectrouter_c_n;
            case "SE":
                return R.drawable.device_body_connectrouter_s1_n;
            case "Guardian Station":
                return R.drawable.device_body_connectrouter_guardian_station_n;
            // Any family not listed above, for example "Doorbell", gets the s2 image.
            default:
                return R.drawable.device_body_connectrouter_s2_n;
        }
    }

    private void setupViews() {
        deviceInfo = AddDeviceCache.instance().getDeviceInfo();

        deviceImage.setImageResource(getDeviceImageRes());
        wifiButton.setOnClickListener(this);
        wiredButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_device_selector_wifi:
                // Pair mode 5 is the only value that takes the soft-AP route.
                if (AddDeviceCache.instance().getDeviceInfo().getPairModeStr() == 5) {
                    // The cache flag is set before navigating, so the steps that follow can read
                    // it.
                    AddDeviceCache.instance().setIsSoftAPConfig(true);
                    AddDeviceNavigator.showSoftApConfigStep(this, View.VISIBLE, deviceInfo.getDeviceSN());
                } else {
                    // true marks the wireless path for the next step.
                    AddDeviceNavigator.showNextStep(getActivity(), this, true, false);
                }
                break;
            case R.id.add_device_selector_wired:
                // false marks the wired path.
                AddDeviceNavigator.showNextStep(getActivity(), this, false, false);
                break;
        }
    }
}
