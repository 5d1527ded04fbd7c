/*
 * Maps the tapped device-type button to a step index for ProgressView.showTypeStep. For some types
 * it also presets the model name and pair mode on the device info held in AddDeviceCache, which
 * later screens read.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ProgressView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;

public class DeviceTypeClickListener extends BaseWindowController {
    ProgressView progressView;

    public DeviceTypeClickListener(ProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Doorbell and chime share index 1, and the two preset-model types share 5; any unmatched
        // view id falls to 3. The two preset models lead to the fixed pair-mode-5 branch in
        // AddDeviceSnPresenter.
        int selected = 1;
        switch (v.getId()) {
            case R.id.doorbell_type:
                selected = 1;
                // These setters write into whatever info the cache holds, so one must already be
                // set. Types without a preset leave any earlier model name in place.
                AddDeviceCache.instance().getDeviceInfo().setDeviceSerial("Ring1XX");
                break;
            case R.id.hub_type:
                selected = 2;
                break;
            case R.id.wifi_camera_type:
                selected = 0;
                break;
            case R.id.accessory_type:
                selected = 4;
                break;
            case R.id.kk_type:
                selected = 5;
                AddDeviceCache.instance().getDeviceInfo().setPairModeStr(5);
                AddDeviceCache.instance().getDeviceInfo().setDeviceSerial("IPC-T26E");
                break;
            case R.id.chime_type:
                selected = 1;
                AddDeviceCache.instance().getDeviceInfo().setDeviceSerial("DS11");
                break;
            case R.id.ipc_k22n_type:
                selected = 5;
                AddDeviceCache.instance().getDeviceInfo().setPairModeStr(5);
                AddDeviceCache.instance().getDeviceInfo().setDeviceSerial("IPC-K22");
                break;
            default:
                selected = 3;
                break;
        }
        progressView.showTypeStep(selected);
    }
}
