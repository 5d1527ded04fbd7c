/*
 * Shows the screen reached when smart config ends without a matching device, either by countdown
 * timeout or result message 2. It offers two links: restart opens the device-restart guide popup,
 * and retry pops the fragment back stack. Click listeners and underline styling are set in
 * onActivityCreated, after the injected views are available.
 */
package com.mm.android.easy4ip.devices.adddevices.smartconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.title.OnTitleLeftClickListener;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.AddDevBaseFragment;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;

public class SmartConfigResultFragment extends AddDevBaseFragment implements OnTitleLeftClickListener, View.OnClickListener {
    @ViewInject(R.id.add_device_smartconfig_restart)
    private TextView restartView;
    @ViewInject(R.id.add_device_smartconfig_retry)
    private TextView retryView;

    private void initViews() {
        this.restartView.setOnClickListener(this);
        this.retryView.setOnClickListener(this);
        // Flag value 8 is Paint.UNDERLINE_TEXT_FLAG; setFlags replaces all paint flags, so
        // anti-aliasing is turned back on in the next line.
        this.restartView.getPaint().setFlags(8);
        this.restartView.getPaint().setAntiAlias(true);
    }

    public static SmartConfigResultFragment newInstance() {
        return new SmartConfigResultFragment();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        initViews();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_device_smartconfig_restart:
                new PopWindowFactory().showPopWindow(getActivity(), true, AppConstant.PopWindowType.DevRestartGuidePop, null);
                return;
            case R.id.add_device_smartconfig_retry:
                // Only pops the back stack; the step shown next depends on what AddDeviceNavigator
                // pushed.
                getFragmentManager().popBackStack();
                return;
            default:
                return;
        }
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return layoutInflater.inflate(R.layout.device_add_smartconfig_result, viewGroup, false);
    }
}
