/*
 * Scan step of the add-device flow. The fragment shows a ZXing camera preview with a flashlight
 * button and a manual-input link, and passes one ScanCodePresenter to the scanner view and to
 * every clickable control. The presenter calls back through the ScanView methods to toggle the
 * torch, open the AP guide, serial-number or gateway-list steps, show toasts, or close the
 * activity. An optional gateway Device comes in through the arguments and is read in onCreate.
 * setupViews later copies it into the shared AddDeviceCache, after clearing the cache. The
 * lifecycle callbacks forward pause, resume and destroy to the scanner view, and the torch is
 * switched off on every pause.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.client.android.ZxingView;
import com.google.zxing.client.android.camera.CameraManager;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.setup.ScanCodePresenter;
import com.mm.android.easy4ip.devices.adddevices.view.ScanView;
import com.mm.android.logic.db.Device;

public class CaptureFragment extends BaseFragment implements ScanView {
    @ViewInject(R.id.add_device_capture_title)
    private CommonTitle titleBar;
    @ViewInject(R.id.add_device_zxing_view)
    private ZxingView zxingView;
    @ViewInject(R.id.add_device_zxing_input)
    private TextView inputText;
    /**
     * Set once in onDetach and never cleared; isFinished returns it.
     */
    private boolean detached;
    /**
     * Gateway passed to newInstance; null when none was given or the arguments lack the "device"
     * entry.
     */
    private Device accessoryGateway;

    /**
     * Runs from onActivityCreated and needs the injected views to be set. The cache is cleared
     * first, so the gateway has to be stored after the clear or the clear would wipe it.
     */
    private void setupViews() {
        ScanCodePresenter scanCodePresenter = new ScanCodePresenter(this, getActivity());
        AddDeviceCache.instance().clearCache();
        if (accessoryGateway != null) {
            AddDeviceCache.instance().setAccessoryGateway(accessoryGateway);
        }
        this.titleBar.setRightVisibility(true);
        // The torch starts off, so the button starts with the same icon that toggleTorch shows for
        // false.
        this.titleBar.setRightIcon(R.drawable.common_nav_flashlight_close_selector);
        this.titleBar.setLeftVisibility(true);
        this.titleBar.setTitleText(getResources().getString(R.string.add_devices_getsn));
        this.zxingView.init(getActivity(), scanCodePresenter);
        // The same presenter instance listens to the input text and to both title buttons.
        this.inputText.setOnClickListener(scanCodePresenter);
        this.titleBar.setRightListener(scanCodePresenter);
        this.titleBar.setLeftListener(scanCodePresenter);
    }

    /**
     * Stores the device under "device", the key that onCreate reads back.
     */
    public static CaptureFragment newInstance(Device device) {
        CaptureFragment captureFragment = new CaptureFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("device", device);
        captureFragment.setArguments(bundle);
        return captureFragment;
    }

    @Override
    public void toggleTorch() {
        if (this.zxingView.getCameraManager().toggleTorch()) {
            this.titleBar.setRightIcon(R.drawable.common_nav_flashlight_selector);
        } else {
            this.titleBar.setRightIcon(R.drawable.common_nav_flashlight_close_selector);
        }
    }

    @Override
    public void showApGuide() {
        AddDeviceNavigator.showApGuideStep(this);
    }

    @Override
    public void showDeviceSn() {
        AddDeviceNavigator.showDeviceSnStep(this);
    }

    @Override
    public void close() {
        getActivity().finish();
    }

    @Override
    public void showGatewayList() {
        AddDeviceNavigator.showGatewayListStep(this);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String str) {
        showToastAsync(str);
    }

    @Override
    public boolean isFinished() {
        return this.detached;
    }

    /**
     * The str argument is not shown; the dialog opens with an empty message.
     */
    @Override
    public void showLoading(String str) {
        showLoadingDialog("", false);
    }

    @Override
    public void showResult(String str, int i) {
        showToast(str, i);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        setupViews();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.accessoryGateway = (Device) arguments.getSerializable("device");
        }
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AddDeviceNavigator.postHideTitleBarEvent();
        return layoutInflater.inflate(R.layout.device_add_capture, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        if (this.zxingView != null) {
            this.zxingView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.detached = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.zxingView != null) {
            CameraManager cameraManager = this.zxingView.getCameraManager();
            if (cameraManager != null) {
                cameraManager.setTorch(false);
            }
            this.titleBar.setRightIcon(R.drawable.common_nav_flashlight_close_selector);
            this.zxingView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.zxingView.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void restartScan() {
        if (this.zxingView != null && this.zxingView.getCaptureHandler() != null) {
            this.zxingView.getCaptureHandler().restartPreviewAndDecode();
        }
    }
}
