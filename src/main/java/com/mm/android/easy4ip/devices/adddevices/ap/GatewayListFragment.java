/*
 * Lists the user's devices that carry an accessory gateway, puts online ones first and lets the
 * user pick one to pair the new accessory to. The header shows the small icon for the chosen
 * accessory kind and the serial of the device being added. A GatewayClickHandler serves both the
 * rows and the Next button. It reads and moves the selection through this fragment's
 * DeviceBindView methods and calls showPairing, which caches the gateway and opens the pairing
 * step.
 */
package com.mm.android.easy4ip.devices.adddevices.ap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.ap.adapter.GatewayAdapter;
import com.mm.android.easy4ip.devices.adddevices.ap.comparator.DeviceOnlineComparator;
import com.mm.android.easy4ip.devices.adddevices.ap.view.DeviceBindView;
import com.mm.android.easy4ip.devices.adddevices.ap.presenter.GatewayClickHandler;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GatewayListFragment extends BaseFragment implements DeviceBindView{
    @ViewInject(R.id.gateway_list_type_image)
    private TextView typeImage;
    @ViewInject(R.id.gateway_list)
    private ListView gatewayList;
    @ViewInject(R.id.gateway_list_next) private TextView nextButton;
    @ViewInject(R.id.gateway_list_no_data) private TextView noDataView;

    /**
     * Stays null when no online gateway exists; the selection methods below then fall back to
     * index 0 or do nothing.
     */
    private GatewayAdapter adapter;

    private void loadGateways() {
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        // The icon comes from the device class stored when the accessory kind was tapped.
        typeImage.setCompoundDrawables(null, CommonHelper.getScaledDrawable(getActivity(), AddDeviceNavigator.getSmallDeviceIcon(deviceInfo.getmClass())), null, null);
        typeImage.setText(AddDeviceCache.instance().getDeviceInfo().getDeviceSN());

        List<Device> devices = DeviceManager.getInstance().getDevices(0);
        List<Device> gateways = new ArrayList<>();
        for (Device device : devices) {
            if (CommonHelper.hasAgw(device)) {
                gateways.add(device);
            }
        }
        devices.clear();
        // Online devices come first, and Collections.sort is stable, so the original order is kept
        // inside each group.
        Collections.sort(gateways, new DeviceOnlineComparator());

        // One handler holds the same sorted list the adapter shows, so row positions and the
        // selected index point at the same gateways.
        final GatewayClickHandler clickHandler = new GatewayClickHandler(gateways, this, getActivity());

        // Online gateways are sorted first, so an offline first entry means none is usable
        if(gateways.size() > 0 && "true".equals(gateways.get(0).getIsOnline())) {
            // For example, [offline A, online B] sorts to [B, A]; Next is enabled and the
            // adapter's default index 0 selects B.
            ViewUtils2.setEnabled(true, nextButton);
            nextButton.setOnClickListener(clickHandler);

            gatewayList.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);

            adapter = new GatewayAdapter(gateways, getActivity());
            gatewayList.setAdapter(adapter);
            gatewayList.setOnItemClickListener(clickHandler);
        } else {
            // Reached when there are no gateways or all of them are offline; no adapter or
            // listeners are set, so Next stays inert.
            ViewUtils2.setEnabled(false, nextButton);
            gatewayList.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadGateways();
    }

    @Override
    public void showPairing(Device device) {
        // A cached gateway makes the accessory-kind list skip this step later, and the pairing
        // presenter reads its serial.
        AddDeviceCache.instance().setAccessoryGateway(device);
        AddDeviceNavigator.showApPairingStep(this);
    }

    @Override
    public void showMessage(String message) {
        showToastAsync(message);
    }

    @Override
    public int getSelectedIndex() {
        return adapter == null? 0 : adapter.getSelectedIndex();
    }

    @Override
    public void setSelectedIndex(int index) {
        // Redraws only when the index really changes.
        if(adapter != null && index != adapter.getSelectedIndex()) {
            adapter.setSelectedIndex(index);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_accessory);
        return inflater.inflate(R.layout.device_add_ap_gateway_list, container, false);
    }

    @Override
    public void close() {
        showLoadingDialog("", false);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading(String msg) {
        dismissLoadingDialog();
        showToastAsync(msg);
    }

    @Override
    public void showResult(String msg, int code) {
        showToast(msg, code);
    }
}
