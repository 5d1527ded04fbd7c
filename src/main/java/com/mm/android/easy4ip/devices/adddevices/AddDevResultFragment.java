/*
 * Shows the outcome of adding a device: the device image, a result line with an icon, and an
 * action button. An AddResultPresenter is built from the fragment's arguments, takes this fragment
 * as its AddResultView, and handles the button's clicks. newInstance puts the result code and the
 * bound user into those arguments. The device image and the soft-AP checks read the AddDeviceCache
 * singleton, so its device info must be filled before showAddResult or close runs.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.setup.AddResultPresenter;
import com.mm.android.easy4ip.devices.adddevices.view.AddResultView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.logic.utility.StringUtils;

public class AddDevResultFragment extends AddDevBaseFragment implements AddResultView {

    @ViewInject(R.id.add_device_result_dev_image)
    private ImageView devImage;

    @ViewInject(R.id.add_device_result_btn)
    private TextView actionButton;

    @ViewInject(R.id.add_device_result)
    private TextView resultText;

    /**
     * Extra failure tip. It is made visible only in the default branch during soft-AP
     * configuration and is never hidden again here.
     */
    @ViewInject(R.id.add_doorbell_failed_tip)
    private LinearLayout failedTip;

    /**
     * Runs from onActivityCreated, after the views are bound. The button listener holds the only
     * reference to the presenter here.
     */
    private void setupButtonListener() {
        AddResultPresenter presenter = new AddResultPresenter(getActivity(), this, getArguments());
        actionButton.setOnClickListener(presenter);
    }

    /**
     * The bundle set here is the same one setupButtonListener later passes to the presenter
     * through getArguments.
     */
    public static AddDevResultFragment newInstance(int result, String boundUser) {
        Bundle bundle = new Bundle();
        bundle.putInt("addDevResult", result);
        bundle.putString("devBoundUser", boundUser);
        AddDevResultFragment fragment = new AddDevResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void close() {
        // During soft-AP configuration this moves to the soft-AP step, back button hidden, with the
        // cached device SN, instead of calling popBackStack().
        if (AddDeviceCache.instance().isSoftAPConfig()) {
            // getDeviceInfo must return non-null here, or getDeviceSN throws a
            // NullPointerException.
            AddDeviceNavigator.showSoftApConfigStep(this, View.GONE, AddDeviceCache.instance().getDeviceInfo()
                    .getDeviceSN());
            return;
        }
        // Outside soft-AP configuration this simply returns to the previous step.
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setupButtonListener();
    }


    @Override
    public void showAddResult(int result, String boundUser) {
        String text = null;
        // The image depends on the cached device info, not on the result code.
        devImage.setImageResource(AddDeviceNavigator.getDeviceBodyImage(AddDeviceCache.instance().getDeviceInfo()));
        switch (result) {
            case 20000:
                resultText.setText(getResources().getString(R.string.add_device_succeed));
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .device_body_adddevice_successful_n, 0,
                        0, 0);
                text = getResources().getString(R.string.common_next);
                break;
            case 40108:
                String boundText = getResources().getString(R.string.add_devices_bound_other_user);
                String boundUserName = null;
                try {
                    // If String.format or formatUserName throws, the generic repeat-bind text is
                    // shown instead.
                    boundUserName = String.format(boundText, StringUtils.formatUserName(boundUser));
                } catch (Exception e) {
                    boundUserName = getResources().getString(R.string.add_devices_bind_repeat);
                }
                resultText.setText(boundUserName);
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_body_passwordsetting_fail_n,
                        0, 0, 0);
                // The two "bound" cases return early with the button hidden, so the setText at the
                // end is skipped for them. Nothing in this class makes the button visible again.
                actionButton.setVisibility(View.GONE);
                return;
            case 69218:
                resultText.setText(getResources().getString(R.string.add_device_init_failed));
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable
                        .device_body_passwordsetting_fail_n, 0, 0, 0);
                text = getResources().getString(R.string.add_device_bind_try_again);
                break;
            case 40116:
                resultText.setText(getResources().getString(R.string.add_device_bound_by_self));
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_body_passwordsetting_fail_n,
                        0, 0, 0);
                actionButton.setVisibility(View.GONE);
                return;
            // Same text pattern as the default branch, giving the bind-failed text followed by
            // (-5555), but without the soft-AP tip.
            case -5555:
                String errorText = getResources().getString(R.string.add_device_bind_failed);
                String errorCode = String.valueOf(result);
                resultText.setText(StringUtils.concat(errorText, "(", errorCode, ")"));
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_body_adddevice_fail_n,
                        0, 0, 0);
                text = getActivity().getString(R.string.add_device_bind_try_again);
                break;
            default:
                // The tip is shown only when the cache reports soft-AP configuration.
                if (AddDeviceCache.instance().isSoftAPConfig()) {
                    failedTip.setVisibility(View.VISIBLE);
                }
                String bindFailText = getResources().getString(R.string.add_device_bind_failed);
                String result2 = String.valueOf(result);
                bindFailText = StringUtils.concat(bindFailText, "(", result2, ")");
                resultText.setText(bindFailText);
                resultText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.device_body_adddevice_fail_n,
                        0, 0, 0);
                text = getActivity().getString(R.string.add_device_bind_try_again);
        }
        // Reached only from the success, 69218, -5555 and default branches, and each of them sets
        // text.
        actionButton.setText(text);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // Passes GONE for the left title button, VISIBLE for the right, and the enter-code setup
        // title, before the layout is inflated.
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_enter_code_setup);

        return inflater.inflate(R.layout.device_add_setup_result, container, false);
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
    public void showLoading(String msg) {
        // msg is ignored; the loading dialog always gets an empty string and false.
        showLoadingDialog("", false);
    }

    @Override
    public void showResult(String msg, int code) {
        showToast(msg, code);
    }
}
