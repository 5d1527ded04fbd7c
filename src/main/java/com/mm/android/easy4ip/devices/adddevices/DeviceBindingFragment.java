/*
 * Drives the binding step of adding a device. Once the activity exists it asks for coarse
 * location, then builds a DevicePwdPresenter and starts its polling. The presenter gets the device
 * location, or a zero-filled array when the shouldSuppressDialog path runs. The presenter reports
 * back through the ApSetupView methods, which can show a binding animation picked from the cached
 * device's serial and family, a code-input dialog, the time-zone step, the result step or success.
 * Detaching stops the polling and the animation, and isFinished exposes that detached state.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.Manifest;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.setup.DevicePwdPresenter;
import com.mm.android.easy4ip.devices.adddevices.view.ApSetupView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Device;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.utils.LocationUtils;

public class DeviceBindingFragment extends BaseFragment implements ApSetupView {

    @ViewInject(value = R.id.add_device_binging_dev_image)
    private ImageView bindingImage;

    /**
     * Set in onDetach and never reset; isFinished returns it so callers can tell that the view has
     * gone.
     */
    private boolean detached;
    /**
     * Null until a permission callback runs startBinding. showCodeInput passes it to the dialog as
     * its listener, and onDetach checks it for null.
     */
    private DevicePwdPresenter bindingPresenter;

    /**
     * Two exact serials are checked first, ignoring case, and then the device family decides. The
     * family must be non-null, because a switch on a null String throws a NullPointerException.
     * Example: family Doorbell with serial DB11 gives the doorbell11 animation, any other Doorbell
     * serial gives the generic doorbell one, and an unlisted family falls through to the s2
     * animation.
     */
    private int getBindingDrawableRes() {
        if ("IPC-T26E".equalsIgnoreCase(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
            return R.drawable.device_add_binding_t26_gif;
        } else if ("IPC-K22".equalsIgnoreCase(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())){
            return R.drawable.device_add_binding_k22n_gif;
        }
        String deviceFamily = AddDeviceCache.instance().getDeviceInfo().getDeviceFamily();
        switch (deviceFamily) {
            case "Doorbell":
                if ("Ring1XX".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                    return R.drawable.device_add_binding_doorbell_gif;
                } else if ("DB11".equals(AddDeviceCache.instance().getDeviceInfo().getDeviceSerial())) {
                    return R.drawable.device_add_binding_doorbell11_gif;
                }
                return R.drawable.device_add_binding_doorbell_gif;
            case "Base Station Pro":
                return R.drawable.device_add_binding_hub_gif;
            case "K":
                return R.drawable.device_add_binding_k_gif;
            case "C":
                return R.drawable.device_add_binding_c_gif;
            case "Chime":
                return R.drawable.device_add_binding_chime_gif;
            case "Guardian Station":
                return R.drawable.device_add_binding_guardian_station_gif;
            case "SE":
                return R.drawable.device_add_binding_s1_gif;
            case "A":
                return R.drawable.device_add_binding_a_gif;
            default:
                return R.drawable.device_add_binding_s2_gif;
        }
    }

    private void startBinding(boolean isGetLocation, Device device) {
        // Stays {0, 0} when location is not requested.
        double[] location = new double[2];
        if (isGetLocation) {
            location = LocationUtils.getLocation(getActivity());
        }

        // This fragment is passed as the view, so the presenter's results come back through the
        // ApSetupView methods below.
        bindingPresenter = new DevicePwdPresenter(location, this, device);
        bindingPresenter.startPolling();
    }

    private void requestLocationPermission() {
        final Device device;
        // The device is read once, before the request, so both callbacks share the same final
        // value. Without arguments it is null.
        Bundle args = getArguments();
        if (args != null) {
            device = (Device) args.getSerializable("device");
        } else {
            device = null;
        }
        PermissionHelper permissionHelper = new PermissionHelper(this);
        String[] requestPermissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        permissionHelper.requestPermissions(requestPermissions, new DefaultPermissionCallback() {
            @Override
            public void onGranted() {
                startBinding(true, device);
            }

            // This path starts binding without location and returns true.
            @Override
            public boolean shouldSuppressDialog() {
                startBinding(false, device);
                return true;
            }
        });
    }

    public static DeviceBindingFragment newInstance(Device device) {
        Bundle bundle = new Bundle();
        // Stored under the key requestLocationPermission reads back.
        bundle.putSerializable("device", device);
        DeviceBindingFragment fragment = new DeviceBindingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * On success this shows a toast, opens the main activity, then calls close, which does
     * nothing here.
     */
    @Override
    public void showAddSucceeded() {
        showMessage(getResources().getString(R.string.add_device_succeed));
        CommonHelper.openMainActivity(getActivity());
        close();
    }

    @Override
    public void showCodeInput() {
        // Shown through the child fragment manager, which ties the dialog to this fragment; the
        // presenter is set as its listener.
        CodeDialogFragment dialog = CodeDialogFragment.newInstance();
        dialog.setListener(bindingPresenter);
        dialog.show(getChildFragmentManager(), "");
    }

    @Override
    public void showTimeZone() {
        AddDeviceNavigator.postDismissDialogEvent();
        AddDeviceNavigator.showTimeZoneStep(this);
    }

    @Override
    public void close() {
    }

    /**
     * Stops the frame animation started in showLoading. A null background skips this.
     */
    @Override
    public void hideLoading() {
        // Also runs from onDetach, possibly before showLoading has ever set the background.
        AnimationDrawable animationDrawable = (AnimationDrawable) bindingImage
                .getBackground();
        if (animationDrawable != null) {
            animationDrawable.stop();
            bindingImage.clearAnimation();
        }
    }

    @Override
    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    @Override
    public boolean isFinished() {
        return detached;
    }

    /**
     * This only starts the binding animation for the model and does not display msg. The
     * cast requires the drawable to be an AnimationDrawable, or a ClassCastException follows.
     */
    @Override
    public void showLoading(String msg) {
        bindingImage.setBackgroundResource(getBindingDrawableRes());
        ((AnimationDrawable)bindingImage.getBackground()).start();
    }

    /**
     * Moves on to the add result step, passing the error code.
     */
    @Override
    public void showAddResult(int errorCode) {
        AddDeviceNavigator.postDismissDialogEvent();
        AddDeviceNavigator.showAddResultStep(this, errorCode);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding starts only from the permission callbacks requested here.
        requestLocationPermission();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Passes GONE for the left title button, VISIBLE for the right, and the enter-code setup
        // title, before inflating.
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_enter_code_setup);

        return inflater.inflate(R.layout.device_add_bind, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The flag is set first, so isFinished already reports true while polling is stopped and
        // the animation is halted.
        detached = true;
        if (bindingPresenter != null) {
            bindingPresenter.stopPolling();
        }
        hideLoading();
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
    public void showResult(String msg, int code) {
        showToast(msg, code);
    }
}
