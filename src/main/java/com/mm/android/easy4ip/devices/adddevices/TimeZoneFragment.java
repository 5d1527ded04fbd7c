/*
 * Sets the time zone and summer time of a device being added. The device image is chosen by model
 * first, then by family. The presenter is created in setupViews and is the click listener for five
 * views. The picker activities reply through onActivityResult, which passes every result on to the
 * presenter under request code 0x96 for the zone and 0x97 for summer time. onDetach releases the
 * presenter's handler and dismisses any loading dialog.
 */
package com.mm.android.easy4ip.devices.adddevices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ConfigView;
import com.mm.android.easy4ip.devices.adddevices.setup.DeviceTimeZonePresenter;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.setting.view.SelectTimeZoneActivity;
import com.mm.android.easy4ip.devices.setting.view.SummerTimeActivity;
import com.mm.android.logic.db.AddDeviceInfo;

/**
 * Time zone and summer time step. Every click goes to DeviceTimeZonePresenter, which calls back
 * through ConfigView as follows: setUtcText shows the UTC label, setFromTime and setToTime show
 * the from and to times, showTimeZonePicker opens the zone picker, and showSummerTimePicker opens
 * the summer time picker.
 */
public class TimeZoneFragment extends BaseFragment implements ConfigView {
    @ViewInject(R.id.add_device_time_zone_dev_image)
    private ImageView deviceImage;
    @ViewInject(R.id.add_device_time_zone)
    private LinearLayout timeZoneLayout;
    @ViewInject(R.id.add_device_timezone_utc)
    private TextView utcText;
    @ViewInject(R.id.add_device_summer_time_switch)
    private ImageView summerTimeSwitch;
    @ViewInject(R.id.add_device_summer_time_select)
    private LinearLayout summerTimeLayout;
    @ViewInject(R.id.add_device_date_time_from)
    private TextView fromTimeText;
    @ViewInject(R.id.add_device_date_time_to)
    private TextView toTimeText;
    @ViewInject(R.id.add_device_time_zone_preview)
    private TextView timeZonePreview;
    @ViewInject(R.id.add_device_def_switch)
    private ImageView defSwitch;

    /**
     * Null until setupViews runs; onDetach checks for null before using it.
     */
    private DeviceTimeZonePresenter presenter;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The first flag is GONE here, where the other add-device steps pass VISIBLE.
        AddDeviceNavigator.postShowAddDeviceEvent(View.GONE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return inflater.inflate(R.layout.device_add_time_zone, container, false);
    }

    public static TimeZoneFragment newInstance() {
        TimeZoneFragment fragment = new TimeZoneFragment();
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupViews();
    }

    /**
     * Model checks ignore case, while the Doorbell checks below match exactly. A Doorbell whose
     * serial is neither "Ring1XX" nor "DB11" leaves the switch through break and gets 0. The
     * family must not be null, because the switch is on a String.
     */
    private int getDeviceImageRes() {
        AddDeviceInfo deviceInfo = AddDeviceCache.instance().getDeviceInfo();
        if ("IPC-T26E".equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
            return R.drawable.device_body_adddevice_t26e;
        }
        if ("IPC-K22".equalsIgnoreCase(deviceInfo.getDeviceSerial())) {
            return R.drawable.device_body_adddevice_k22n;
        }
        switch (deviceInfo.getDeviceFamily()) {
            case "A":
                return R.drawable.device_body_adddevice_successful_a_n;
            case "C":
                return R.drawable.device_body_adddevice_successful_c;
            case "K":
                return R.drawable.device_body_adddevice_successful_k_n;
            case "SE":
                return R.drawable.device_body_adddevice_successful_s1_n;
            case "Base Station Pro":
                return R.drawable.device_body_adddevice_successful_hub2;
            case "Guardian Station":
                return R.drawable.device_body_adddevice_successful_guardian_station_n;
            case "Chime":
                return R.drawable.device_body_adddevice_successful_chime_n;

            // Only two exact serials get a Doorbell image; for example, "ring1xx" in lower case
            // falls through to 0.
            case "Doorbell":
                if ("Ring1XX".equals(deviceInfo.getDeviceSerial())) {
                    return R.drawable.device_body_adddevice_successful_doorbell_n;
                }
                if ("DB11".equals(deviceInfo.getDeviceSerial())) {
                    return R.drawable.device_body_adddevice_successful_db11;
                }
                break;

            // Any family not named above gets the s2 image.
            default:
                return R.drawable.device_body_adddevice_successful_s2_n;
        }
        return 0;
    }

    private void setupViews() {
        deviceImage.setImageResource(getDeviceImageRes());

        // Created after the image is set. The same presenter instance handles the clicks of all
        // five views below.
        presenter = new DeviceTimeZonePresenter(getActivity(), this);
        timeZoneLayout.setOnClickListener(presenter);
        summerTimeSwitch.setOnClickListener(presenter);
        summerTimeLayout.setOnClickListener(presenter);
        timeZonePreview.setOnClickListener(presenter);
        defSwitch.setOnClickListener(presenter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded unfiltered; the presenter tells the zone picker (0x96) from
        // the summer time picker (0x97) by request code.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (presenter != null) {
            // Lets the presenter stop its handler so that no callbacks reach a detached fragment.
            presenter.releaseHandler();
        }
        // Dismisses any loading dialog so it does not outlive the fragment.
        hideLoading();
    }

    @Override
    public void setUtcText(String name) {
        utcText.setText(name);
    }

    @Override
    public void setDefaultSelected(boolean enabled) {
        // The switch's on/off state is the ImageView's selected state, which isDefaultSelected
        // reads back.
        defSwitch.setSelected(enabled);
    }

    @Override
    public boolean isDefaultSelected() {
        return defSwitch.isSelected();
    }

    @Override
    public void setPreviewText(int textRes) {
        // textRes must be a string resource id, since TextView.setText(int) resolves it as one.
        timeZonePreview.setText(textRes);
    }

    @Override
    public void setSummerTimeSelected(boolean checked) {
        // As with defSwitch, the selected state is the on/off state that isSummerTimeSelected
        // returns.
        summerTimeSwitch.setSelected(checked);
    }

    @Override
    public boolean isSummerTimeSelected() {
        return summerTimeSwitch.isSelected();
    }

    @Override
    public void setSummerTimeVisibility(int visibility) {
        // visibility goes straight to setVisibility, so it must be View.VISIBLE, INVISIBLE or GONE.
        summerTimeLayout.setVisibility(visibility);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showLoading(String msg) {
        // The msg argument is ignored, and the dialog is shown with empty text.
        showLoadingDialog("", false);
    }

    @Override
    public void showSummerTimePicker(String fromTime, String toTime) {
        // fromTime and toTime are passed as the "from_time" and "to_time" extras.
        Intent intent = new Intent(getActivity(), SummerTimeActivity.class);
        intent.putExtra("from_time", fromTime);
        intent.putExtra("to_time", toTime);
        // 0x97 is the request code the presenter must match to read the summer time result.
        startActivityForResult(intent, 0x97);
    }

    @Override
    public void setToTime(String time) {
        toTimeText.setText(time);
    }

    @Override
    public void showTimeZonePicker(int areaIndex) {
        Intent intent = new Intent(getActivity(), SelectTimeZoneActivity.class);
        // The current area index is passed under the "AreaIndex" key so the picker can preselect
        // it.
        intent.putExtra("AreaIndex", areaIndex);
        // 0x96 is the request code for the zone picker's result.
        startActivityForResult(intent, 0x96);
    }

    @Override
    public void setFromTime(String time) {
        fromTimeText.setText(time);
    }

    @Override
    public void close() {
        // Closing shows the loading dialog, as showLoading does, rather than dismissing anything.
        showLoadingDialog("", false);
    }

    @Override
    public void showMessage(String msg) {
        // showMessage uses the async toast, while showResult passes the code on with the text.
        showToastAsync(msg);
    }

    @Override
    public void showResult(String msg, int code) {
        showToast(msg, code);
    }
}
