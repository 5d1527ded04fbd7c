/*
 * Handles the gateway list's row taps and its Next button. A tap on an online row moves the
 * selection. Next looks up the selected gateway, refuses it if it already holds the most
 * accessories it can take, and otherwise asks the view to start pairing.
 */
package com.mm.android.easy4ip.devices.adddevices.ap.presenter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.ap.view.DeviceBindView;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;

import java.util.List;

public class GatewayClickHandler implements View.OnClickListener, AdapterView.OnItemClickListener {
    private List<Device> gateways;
    private DeviceBindView view;
    private Context context;

    public GatewayClickHandler(List<Device> devices, DeviceBindView view, Context context) {
        this.gateways = devices;
        this.view = view;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Only the Next button's id is acted on; clicks from other views are ignored.
        if(v.getId() == R.id.gateway_list_next) {
            if(gateways != null && gateways.size() > 0) {
                int index = view.getSelectedIndex();
                // The index defaults to 0 even with no adapter, so it is checked against the list
                // bounds.
                if(index >= 0 && index < gateways.size()) {
                    Device device = gateways.get(index);
                    // A gateway holds at most 32 accessories
                    if(ApInfoManager.getInstance().getApInfoList(device.getSN()).size() >= 32) {
                        // The user gets the limit message and pairing does not start.
                        view.showMessage(context.getResources().getString(R.string.add_device_ap_maximum));
                        return;
                    }

                    view.showPairing(device);
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(gateways != null && gateways.size() > 0) {
            // The position indexes the list this handler shares with the adapter.
            Device device = gateways.get(position);
            // Taps on offline rows leave the current selection unchanged.
            if(device != null && "true".equals(device.getIsOnline())) {
                this.view.setSelectedIndex(position);
            }
        }
    }
}
