/*
 * Lists the Wi-Fi networks found for a device. WifiConfigPresenter loads them and reacts to item
 * taps and to the loading view. initViews, run from onActivityCreated, reads the Device from the
 * arguments, creates the presenter and binds an adapter to wifiList. The presenter then calls the
 * WlanListView methods: showListLoading, then showWlanList or showLoadFailed for the list,
 * showWifiDetail to open the password step for a network, or showConnectResult to go straight to
 * the result step.
 */
package com.mm.android.easy4ip.devices.adddevices.apconfig;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.WlanAdapter;
import com.mm.android.easy4ip.devices.adddevices.view.WlanListView;
import com.mm.android.easy4ip.devices.adddevices.setup.WifiConfigPresenter;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.views.CommonLoadingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.ArrayList;
import java.util.List;

public class DoorbellWifiListFragment extends BaseFragment implements WlanListView {
    @ViewInject(R.id.doorbell_wifi_list)
    ListView wifiListView;
    @ViewInject(R.id.doorbell_wifi_loading)
    CommonLoadingView loadingView;

    private WifiConfigPresenter presenter;
    private WlanAdapter adapter;
    /**
     * Backing list given to the adapter. showWlanList refills this same instance rather than
     * replacing it.
     */
    private List<WlanInfo> wifiList;

    private Device device;

    private void initViews() {
        Bundle data = getArguments();
        if (data != null) {
            device = (Device) data.getSerializable("device");
        }
        presenter = new WifiConfigPresenter(this, device, getActivity());

        wifiList = new ArrayList<>();
        adapter = new WlanAdapter(R.layout.device_wifi_list_item, wifiList, getActivity());
        wifiListView.setAdapter(adapter);
        // The presenter is both the item click listener and the loading view's handler.
        wifiListView.setOnItemClickListener(presenter);
        loadingView.setLoadingHandler(presenter);
    }

    public static DoorbellWifiListFragment newInstance(Device device) {
        DoorbellWifiListFragment fragment = new DoorbellWifiListFragment();
        Bundle data = new Bundle();
        data.putSerializable("device", device);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // presenter exists once onActivityCreated has run initViews.
        presenter.releaseSubscriptions();
    }

    @Override
    public void showWlanList(List<WlanInfo> wlanInfos) {
        wifiListView.setVisibility(View.VISIBLE);
        // Clearing before adding means a reload replaces the earlier results instead of appending
        // to them. The adapter is then notified.
        wifiList.clear();
        wifiList.addAll(wlanInfos);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoadFailed() {
        // On failure the list is hidden and the loading view shows the failure text instead.
        wifiListView.setVisibility(View.GONE);
        loadingView.setLoadFailedMsg(getActivity().getString(R.string.add_doorbell_get_wifi_failed));
        loadingView.showLoadFailed();
    }

    @Override
    public void showListLoading() {
        // The list stays visible while loading, and wifiList is not cleared here, so earlier
        // results remain on screen until showWlanList replaces them.
        wifiListView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    @Override
    public void showLoading(String message) {
        showLoadingDialog(message, false);

    }

    @Override
    public void showWifiDetail(Device device, WlanInfo currentWlan) {
        AddDeviceNavigator.showDoorbellWifiDetailStep(this, device, currentWlan);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_ap_title);
        return inflater.inflate(R.layout.fragment_apadd_doorbell_wificonfig,
                container, false);
    }

    @Override
    public void showConnectResult(WlanInfo currentWlan) {

        // Combines the device from the arguments with the network the presenter passes in.
        AddDeviceNavigator.showDoorbellConnectResultStep(this, device, currentWlan);
    }
}
