/*
 * Shows the wired-connection step of adding a device: two pictures for the network and power
 * hookup, chosen from the cached device family, and a next button that hands control to a
 * WiredSearchPresenter. The isEthernet flag set by newInstance reaches that presenter through the
 * fragment arguments. The presenter answers through the ConnectView methods below, which show or
 * hide loading, show messages, hide the hint, or move on to a password step. The presenter's
 * search is stopped when the fragment detaches from its activity.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ConnectView;
import com.mm.android.easy4ip.devices.adddevices.setup.WiredSearchPresenter;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;

public class AddWiredFragment extends BaseFragment implements ConnectView {

    @ViewInject(R.id.add_device_wired_dev_image1)
    private ImageView wiredImage1;
    @ViewInject(R.id.add_device_wired_dev_image2)
    private ImageView wiredImage2;
    @ViewInject(R.id.add_devices_wired_next)
    private TextView nextButton;
    @ViewInject(R.id.add_devices_wired_hint)
    private TextView hintText;

    private WiredSearchPresenter presenter;


    /**
     * Stores the flag under the "isEthernet" key. setupViews hands the whole arguments bundle to
     * the presenter, so this key is how the flag reaches it.
     */
    public static AddWiredFragment newInstance(boolean isEthernet) {
        AddWiredFragment fragment = new AddWiredFragment();
        Bundle args = new Bundle();
        args.putBoolean("isEthernet", isEthernet);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Maps the cached device family to a network picture. A null or empty family becomes "" and,
     * like any unlisted family, falls to the s2 image. For example "SE" gives the s1 image, and an
     * unknown family such as "B" gives s2.
     */
    private int getInternetImageRes() {
        String deviceFamily =  TextUtils.isEmpty(AddDeviceCache.instance().getDeviceInfo().getDeviceFamily()) ? "" : AddDeviceCache.instance().getDeviceInfo().getDeviceFamily();
        int internetImageRes;
        switch (deviceFamily) {
            case "A":
                internetImageRes = R.drawable.device_body_adddevice_wire_internet_a_n;
                break;
            case "K":
                internetImageRes = R.drawable.device_body_adddevice_wire_internet_k_n;
                break;
            case "C":
                internetImageRes = R.drawable.device_body_adddevice_wire_internet_c_n;
                break;
            case "SE":
                internetImageRes = R.drawable.device_body_adddevice_wire_internet_s1_n;
                break;
            case "Guardian Station":
                internetImageRes = R.drawable.device_body_adddevice_wire_internet_guardian_station_n;
                break;
            default:
                internetImageRes = R.drawable.device_body_adddevice_wire_internet_s2_n;
                break;
        }
        return internetImageRes;
    }

    /**
     * Uses the same family lookup as getInternetImageRes so both pictures show one model. Family
     * "K" takes the plain power image rather than one with a K suffix.
     */
    private int getPowerImageRes() {
        String deviceFamily = TextUtils.isEmpty(AddDeviceCache.instance().getDeviceInfo().getDeviceFamily()) ? "" : AddDeviceCache.instance().getDeviceInfo().getDeviceFamily();
        int powerImageRes;
        switch (deviceFamily) {
            case "A":
                powerImageRes = R.drawable.device_body_adddevice_wire_power_a_n;
                break;
            case "K":
                powerImageRes = R.drawable.device_body_adddevice_wire_power_n;
                break;
            case "C":
                powerImageRes = R.drawable.device_body_adddevice_wire_power_c_n;
                break;
            case "SE":
                powerImageRes = R.drawable.device_body_adddevice_wire_power_s1_n;
                break;
            case "Guardian Station":
                powerImageRes = R.drawable.device_body_adddevice_wire_power_guardian_station_n;
                break;
            default:
                powerImageRes = R.drawable.device_body_adddevice_wire_power_s2_n;
                break;
        }
        return powerImageRes;
    }

    /**
     * Runs from onActivityCreated, once the layout exists. The presenter is created here, so it
     * stays null until then; onDetach later calls stopSearch on it. The presenter also serves as
     * the next button's click listener.
     */
    private void setupViews() {
        wiredImage1.setImageResource(getInternetImageRes());
        wiredImage2.setImageResource(getPowerImageRes());

        presenter = new WiredSearchPresenter(getActivity(), this, getArguments());
        nextButton.setOnClickListener(presenter);
    }


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Posts an event carrying two visibility flags and the enter-code setup title so the host
        // screen can update its shared title area before this layout is returned.
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.device_add_wired, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    @Override
    public void hideHint() {
        hintText.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        showToastAsync(message);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", false);
    }

    @Override
    public void showPassword(boolean isEthernet) {
        AddDeviceNavigator.showPasswordStep(this, isEthernet);
    }

    @Override
    public void showInitPassword(boolean isEthernet, DEVICE_NET_INFO_EX mDevInfo) {
        AddDeviceNavigator.showInitPasswordStep(this, isEthernet, mDevInfo);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the presenter's device search so it does not go on after the fragment leaves its
        // activity; super runs first.
        presenter.stopSearch();
    }
}
