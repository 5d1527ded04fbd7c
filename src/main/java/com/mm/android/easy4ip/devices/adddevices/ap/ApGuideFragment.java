/*
 * Shows the intro screen for adding an accessory, with a next button that asks AddDeviceNavigator
 * to open the pairing step.
 */
package com.mm.android.easy4ip.devices.adddevices.ap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

public class ApGuideFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.ap_guide_next)
    private TextView nextButton;


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the host's title to the add-accessory string before inflating, so the shared title
        // bar matches this step.
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_accessory);
        return inflater.inflate(R.layout.device_add_ap_guide, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupNextButton();
    }

    private void setupNextButton() {
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ap_guide_next) {
            AddDeviceNavigator.showApPairingStep(this);
        }
    }
}
