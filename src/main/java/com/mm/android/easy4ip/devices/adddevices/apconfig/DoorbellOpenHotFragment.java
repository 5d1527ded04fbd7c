/*
 * Shows the first hotspot-setup step, which tells the user how to switch on the device's hotspot,
 * with the image and text chosen by the cached model. createContentView reads the serial and the
 * left-side visibility from the arguments and posts the header event, and onActivityCreated then
 * fills the views. The Next button passes the serial and model on to the soft-AP step.
 */
package com.mm.android.easy4ip.devices.adddevices.apconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.db.AddDeviceInfo;

public class DoorbellOpenHotFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.step1_next_btn)
    TextView nextButton;
    @ViewInject(R.id.add_device_open_hot_device_image)
    ImageView deviceImage;
    @ViewInject(R.id.doorbell_open_hot_tip)
    TextView openHotTip;
    @ViewInject(R.id.title_tip)
    TextView titleText;

    String deviceSn;
    /**
     * Falls back to DB11 only when AddDeviceCache has no device info. Otherwise the cached value
     * is kept, even if no branch below matches it.
     */
    String deviceSerial = "DB11";

    private void initViews() {
        nextButton.setOnClickListener(this);
        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
        // Defaults come first, so unmatched models keep the generic image and tip. Only the two
        // IPC models also change the title text. DB11 and DS11 match case-sensitively, while the
        // IPC names ignore case.
        deviceImage.setImageResource(R.drawable.add_doorbell_body_step1_db11);
        openHotTip.setText(R.string.add_doorbell_open_hot_tip);
        if (info != null) {
            deviceSerial = info.getDeviceSerial();
            if ("DB11".equals(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.add_doorbell_body_step1_db11);
                openHotTip.setText(R.string.add_doorbell_open_hot_tip_db11);
            } else if ("DS11".equals(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.add_doorbell_body_step1_chime);
                openHotTip.setText(R.string.add_doorbell_open_hot_tip_ds11);
            } else if ("IPC-T26E".equalsIgnoreCase(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.add_device_body_step1_t26e);
                titleText.setText(R.string.add_device_open_hot);
                openHotTip.setText(R.string.add_device_open_hot_tip);
            } else if ("IPC-K22".equalsIgnoreCase(info.getDeviceSerial())) {
                deviceImage.setImageResource(R.drawable.add_device_body_step1_k22n);
                titleText.setText(R.string.add_device_open_hot);
                openHotTip.setText(R.string.add_device_open_hot_tip);
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle data = getArguments();
        // Stays VISIBLE both when the arguments are missing and when the key is absent.
        int leftVisibility = View.VISIBLE;
        if (data != null) {
            deviceSn = data.getString("devSN");
            leftVisibility = data.getInt("leftVisibility", View.VISIBLE);
        }
        AddDeviceNavigator.postShowAddDeviceEvent(leftVisibility, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.fragment_apadd_doorbell_openhot, container, false);
    }

    /**
     * leftVisibility becomes the first value of the header event posted in createContentView, and
     * devSn is what the Next button forwards.
     */
    public static DoorbellOpenHotFragment newInstance(int leftVisibility, String devSn) {
        DoorbellOpenHotFragment fragment = new DoorbellOpenHotFragment();
        Bundle data = new Bundle();
        data.putString("devSN", devSn);
        data.putInt("leftVisibility", leftVisibility);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.step1_next_btn:
                // deviceSn was read in createContentView, which runs before any click can happen.
                // It is null when the arguments had no devSN.
                AddDeviceNavigator.showSoftApStep(this, deviceSn, deviceSerial);
                break;
        }
    }
}
