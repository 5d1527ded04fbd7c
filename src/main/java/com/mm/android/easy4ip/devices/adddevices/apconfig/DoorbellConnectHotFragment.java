/*
 * Shows the step where the phone must join the device's own Wi-Fi hotspot, and hands the
 * connection work to DoorbellHotConnectPresenter. newInstance stores the serial and type in the
 * arguments. onActivityCreated reads them in loadDevice, builds the expected hotspot name, picks
 * the step image, starts the presenter's connect attempt and wires a link to the system Wi-Fi
 * picker. The presenter reports back through the NetInfoView methods to show loading, messages,
 * failure or the next password step. When the user returns from the picker, onResume checks the
 * hotspot again and either notifies the presenter or stops waiting, and onDetach releases the
 * presenter.
 */
package com.mm.android.easy4ip.devices.adddevices.apconfig;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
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
import com.mm.android.easy4ip.devices.adddevices.view.NetInfoView;
import com.mm.android.easy4ip.devices.adddevices.setup.DoorbellHotConnectPresenter;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.wifi.WifiConnectionManager;
import com.mm.android.logic.db.AddDeviceInfo;
import com.mm.android.mobilecommon.utils.ViewUtils2;

public class DoorbellConnectHotFragment extends BaseFragment implements NetInfoView {
    @ViewInject(R.id.img_add_wifi)
    private ImageView addWifiImage;
    @ViewInject(R.id.tip)
    private TextView tipText;
    @ViewInject(R.id.fail_tip)
    private TextView failTipText;
    @ViewInject(R.id.go_wifi_setting)
    private TextView wifiSettingText;

    private DoorbellHotConnectPresenter presenter;
    /**
     * Set to true on pause and just before the Wi-Fi picker is opened.
     */
    private boolean paused;
    /**
     * Expected hotspot name built from the serial and type. It stays null when the arguments are
     * missing, and then showConnectFailed skips the detailed tip.
     */
    private String deviceAddress;
    private boolean finished;
    private String deviceType;


    /**
     * Clickable span covering the whole settings link text. It turns off the default underline
     * drawing, while setupSettingLink adds an UnderlineSpan and a theme color span on the same
     * range.
     */
    class WifiSettingSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            // Ignores a second tap that arrives too quickly, so the picker is not launched twice.
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }
            paused = true;

            // Opens the system Wi-Fi picker so the user can join the device hotspot
            Intent intent = new Intent();
            // NEW_TASK lets the picker start as its own task, and NO_HISTORY keeps it off the back
            // stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.fragment_apadd_doorbell_connecthot, container, false);
    }

    private void setupSettingLink() {
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        wifiSettingText.setMovementMethod(LinkMovementMethod.getInstance());
        String settingText = getString(R.string.add_device_setting_wifi);
        SpannableString spanString = new SpannableString(settingText);

        // All three spans run from 0 to the string length, so the whole text acts as one link.
        spanString.setSpan(new WifiSettingSpan(), 0, settingText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.common_theme_color)), 0,
                settingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString
                .setSpan(new UnderlineSpan(), 0, settingText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        wifiSettingText.setText(spanString);
    }

    /**
     * The serial goes under devSN and the type under deviceType; loadDevice reads them back by
     * these keys.
     */
    public static DoorbellConnectHotFragment newInstance(String devSn, String deviceType) {
        DoorbellConnectHotFragment fragment = new DoorbellConnectHotFragment();
        Bundle data = new Bundle();
        data.putString("devSN", devSn);
        data.putString("deviceType", deviceType);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDevice();
    }

    /**
     * If the Bundle has no devSN, this returns before the presenter is created, leaving presenter
     * null, which onResume and onDetach check for. With no Bundle at all, deviceSn stays empty,
     * deviceAddress stays null, and the presenter is still created with the empty serial.
     */
    public void loadDevice() {
        Bundle data = getArguments();
        String deviceSn = "";
        if (data != null) {
            deviceSn = data.getString("devSN");
            deviceType = data.getString("deviceType");
            if (deviceSn == null) {
                return;
            }

            WifiConnectionManager helper = new WifiConnectionManager(getActivity());
            deviceAddress = helper.buildDeviceSsid(deviceSn, deviceType);
        }


        // The image follows the cached serial: exact matches of DB11 and DS11 get their own
        // drawables and any other value gets the generic Wi-Fi image. With no cached info, the
        // layout's image stays.
        AddDeviceInfo info = AddDeviceCache.instance().getDeviceInfo();
        if (info != null) {
            if ("DB11".equals(info.getDeviceSerial())) {
                addWifiImage.setImageResource(R.drawable.add_doorbell_body_step2_wifi_doorbell);
            } else if ("DS11".equals(info.getDeviceSerial())) {
                addWifiImage.setImageResource(R.drawable.add_doorbell_body_step2_wifi_chime);
            } else {
                addWifiImage.setImageResource(R.drawable.add_device_body_step2_wifi);
            }
        }


        // The presenter gets this fragment as its NetInfoView, so its results come back through
        // the overridden methods below.
        presenter = new DoorbellHotConnectPresenter(getActivity(), this, deviceSn, deviceType);
        presenter.connectHotspot();

        setupSettingLink();
    }

    /**
     * Reads the base class's loadingDialog and returns false when it was never created.
     */
    public boolean isLoadingShowing() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    @Override
    public boolean isProgressShowing() {
        return isLoadingShowing();
    }

    @Override
    public void showPassword(boolean isEthernet) {
        AddDeviceNavigator.showPasswordStep(this, isEthernet);
    }

    @Override
    public void showInitPassword(boolean isEthernet, DEVICE_NET_INFO_EX netInfo) {
        AddDeviceNavigator.showInitPasswordStep(this, isEthernet, netInfo);
    }

    @Override
    public void showMessage(String message) {
        showToastAsync(message);
    }

    /**
     * The only place finished is set. The loading dialog is dismissed through hideLoading.
     */
    public void stopWaiting() {
        hideLoading();
        finished = true;
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading() {
        showLoadingDialog("", false);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void showConnectFailed() {
        stopWaiting();
        wifiSettingText.setVisibility(View.VISIBLE);
        failTipText.setVisibility(View.VISIBLE);
        if (deviceAddress == null || getActivity() == null) {
            return;
        }
        String tip = getString(R.string.add_doorbell_connect_failed, deviceAddress);
        tipText.setText(tip);
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        // Runs on first display and again on return from the Wi-Fi picker. If the phone is on the
        // device hotspot, only Android 10 (API 29) and later notify the presenter here, and older
        // releases do nothing in this branch. If the phone is not on the hotspot, waiting stops.
        super.onResume();
        if (presenter == null) {
            return;
        }
        if (presenter.isConnectedToHot()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                presenter.onHotspotConnected();
            }
        } else {
            stopWaiting();
        }

    }

    @Override
    public void onDetach() {
        // Releases the presenter when the fragment leaves its activity. presenter is null here if
        // loadDevice returned early.
        super.onDetach();
        if (presenter != null) {
            presenter.release();
        }
    }
}
