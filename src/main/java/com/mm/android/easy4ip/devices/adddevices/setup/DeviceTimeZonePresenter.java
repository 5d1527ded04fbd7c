/*
 * Runs the time-zone step of adding a device. The constructor takes the device whose serial is
 * held in the add-device cache, or a new Device with only that serial, and preselects the first
 * city whose time zone text holds the phone's raw UTC offset. The user can then pick another city,
 * a daylight-saving window and a default flag. On preview the presenter sends either a stored JSON
 * config or one freshly built from the city and summer-time switch, then opens hub detail or,
 * after 3 seconds, playback, and posts a finish event.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.lorreno.videoview.Logger2;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ConfigView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.helper.CityHelper;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.task2.UserPasswordModifyTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.android.logic.utility.StringUtils;

import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;

/**
 * 添加设备 时区设置
 */
public class DeviceTimeZonePresenter extends BaseWindowController implements UserPasswordModifyTask.PasswordModifyCallback {
    private Context context;
    private ConfigView view;

    /**
     * The area index and time zone chosen on this screen are written into this object before it is
     * turned into JSON.
     */
    private Device device;
    /**
     * Daylight-saving window as text, e.g. "03-02-00 02:00:00"; the summer-time picker result
     * replaces it and it is handed back to the picker when that is opened again.
     */
    private String summerTimeBegin;
    private String summerTimeEnd;
    /**
     * Holds only the delayed playback runnable posted from the preview click; releaseHandler drops
     * it.
     */
    private Handler handler = new Handler();
    /**
     * Allows a single retry after an unnamed password-change failure; the second failure only
     * logs.
     */
    private boolean passwordRetried;

    public DeviceTimeZonePresenter(Context context, ConfigView configView) {
        this.context = context;
        this.view = configView;
        // Needs AddDeviceCache to hold device info before this presenter is built, since its
        // serial is read here without a check.
        device = DeviceManager.getInstance().getDeviceBySN(AddDeviceCache.instance().getDeviceInfo().getDeviceSN());
        if (device == null) {
            device = new Device();
            device.setSN(AddDeviceCache.instance().getDeviceInfo().getDeviceSN());
        }
        summerTimeBegin = "03-02-00 02:00:00";
        summerTimeEnd = "11-01-00 02:00:00";
        view.setFromTime(summerTimeBegin);
        view.setToTime(summerTimeEnd);
        // Hub devices show the "next" label on the preview button, matching the hub-only branch of
        // the preview click.
        if (CommonHelper.isHub(device)) {
            view.setPreviewText(R.string.common_next);
        }
        view.setSummerTimeSelected(true);
        // Runs last because it writes the area index into the device chosen above.
        selectCityByTimeZone();
    }

    /**
     * Left-pads value with zeros up to precision digits, e.g. precision 2 and value 5 give "05"; a
     * value with at least precision digits is appended unchanged.
     */
    private void appendPadded(StringBuilder builder, int precision, int value) {
        String text = Integer.toString(value);
        for (int n = 0; n < precision - text.length(); ++n) {
            builder.append("0");
        }
        builder.append(text);
    }

    /**
     * Builds offset text from milliseconds: it divides down to whole minutes, splits off the sign,
     * then writes two-digit hours and minutes. Example: 19800000 ms is 330 minutes, giving
     * "GMT+05:30"; -18000000 ms is -300 minutes, giving "GMT-05:00".
     */
    private String formatOffset(boolean withGmt,
                                boolean withColon, int millis) {
        millis /= 60000;
        char sign = '+';
        if (millis < 0) {
            sign = '-';
            millis = -millis;
        }

        // Nine characters fit the longest output, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (withGmt) {
            builder.append("GMT");
        }
        builder.append(sign);
        appendPadded(builder, 2, millis / 60);
        if (withColon) {
            builder.append(':');
        }
        appendPadded(builder, 2, millis % 60);
        return builder.toString();
    }

    private String currentOffsetText() {
        // The raw offset leaves daylight saving out, so the phone's summer shift never changes the
        // preselected city.
        return formatOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    private void selectCityByTimeZone() {
        List<CityHelper.City> cityList = CityHelper.getHelper().getCityList(context);
        for (CityHelper.City city : cityList) {
            // substring(3) drops "GMT", so "+05:30" is searched inside the city's time zone text.
            // Only the first match is taken. If no city matches, the area index and UTC text stay
            // unchanged.
            if (city.getTimeZone().contains(currentOffsetText().substring(3))) {
                Log.d("wxh===", "city.getTimeZone()=" + city.getTimeZone() + "::getCurrentTimeZone=" + currentOffsetText().substring(3));
                device.setAreaIndex(city.getId());
                String cityInfo = StringUtils.concat("(", city.getTimeZone(), ")", city.getName());
                view.setUtcText(cityInfo);
                break;
            }
        }
    }

    private void changeDevicePassword() {
        view.showLoading("");
        String password = StringUtils.generateRandomPassword();
        // Each attempt sets a new random password. onPasswordModified comes back here once for a
        // failure other than the two logged codes.
        TaskLauncher.getInstance().startUserPasswordModifyTask(device, "D1alup", password, this);
    }

    /**
     * Writes the matching zone id and the summer-time fields into the device, builds the time-zone
     * JSON from it, and stores that JSON together with the default flag in AppConfig. It returns
     * "" if building the JSON throws.
     */
    private String saveDeviceTimeZone() {
        String result = "";
        try {
            List<CityHelper.Zone> zoneList = CityHelper.getHelper().getZoneList(context);
            for (CityHelper.Zone zone : zoneList) {
                // The area index is used as a list position here, while the pickers store a city
                // id in it, so city ids must equal their positions in the city list. The first
                // zone whose name contains the offset text wins.
                if (zone.getName().contains(CityHelper.getHelper().getCityList(context).get(device.getAreaIndex()).getTimeZone().substring(3))) {
                    Log.i("info", "zone=" + zone.getId());
                    device.setTimeZone(zone.getId());
                    break;
                }
            }
            // With the switch off, the window fields go back to their start values and the
            // device's begin and end times are cleared to empty strings.
            if (!view.isSummerTimeSelected()) {
                summerTimeBegin = "03-02-00 02:00:00";
                summerTimeEnd = "11-01-00 02:00:00";
                device.setBeginSunTime("");
                device.setEndSumTime("");
            } else {
                device.setBeginSunTime("03-02-00 02:00:00");
                device.setEndSumTime("11-01-00 02:00:00");
            }
            result = JsonRequests.buildTimeZoneJson(device);
            // Kept so that a later preview with the default flag set sends this same JSON without
            // rebuilding it.
            AppConfig.setSummerDefConfig(result);
            AppConfig.setSummerDefSet(view.isDefaultSelected());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Call when the screen goes away so the delayed playback step cannot run afterwards.
     */
    public void releaseHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. Request 150 carries the city picker's "city"
        // extra, and 151 carries the summer-time picker's begin and end texts.
        if (resultCode == Activity.RESULT_OK)
            switch (requestCode) {
                case 150:
                    CityHelper.City city = (CityHelper.City) data.getSerializableExtra("city");
                    device.setAreaIndex(city.getId());
                    String zoneInfo = StringUtils.concat("(", city.getTimeZone(), ")", city.getName());
                    view.setUtcText(zoneInfo);
                    break;
                case 151:
                    summerTimeBegin = data.getStringExtra("beginSumTime");
                    summerTimeEnd = data.getStringExtra("endSumTime");
                    view.setFromTime(summerTimeBegin);
                    view.setToTime(summerTimeEnd);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onPasswordModified(int errorCode) {
        // On success the flow stops here if the default config is set or the platform check fails.
        // Otherwise it opens playback when the device has channels and posts the finish event.
        if (errorCode == 0) {
            view.hideLoading();
            if (AppConfig.isSummerDefSet() || !CommonHelper.isPlatformAtLeastOne(device)) {
                return;
            }
            List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
            if (channels.size() > 0) {
                CommonHelper.openPlayback(context, device, channels);
            }
            AddDeviceNavigator.postFinishEvent();
        } else if (errorCode == -2147483623) {
            view.hideLoading();
            Logger2.log("onModifyPwdResult", "NET_NOT_AUTHORIZED===");
        } else if (errorCode == -2147483544) {
            view.hideLoading();
            Logger2.log("onModifyPwdResult", "NET_LOGIN_ERROR_LOCKED===");
        } else if (!passwordRetried) {
            passwordRetried = true;
            changeDevicePassword();
        } else {
            view.hideLoading();
            Logger2.log("onModifyPwdResult", "errorCode===" + errorCode);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_device_time_zone:
                this.view.showTimeZonePicker(device.getAreaIndex());
                break;
            case R.id.add_device_def_switch:
                this.view.setDefaultSelected(!this.view.isDefaultSelected());
                break;
            case R.id.add_device_summer_time_switch:
                // The switch flips the selected state, and the summer-time row is hidden in both
                // cases.
                boolean _checked = !this.view.isSummerTimeSelected();
                this.view.setSummerTimeSelected(_checked);
                this.view.setSummerTimeVisibility(View.GONE);
                break;
            case R.id.add_device_summer_time_select:
                this.view.showSummerTimePicker(summerTimeBegin, summerTimeEnd);
                break;
            case R.id.add_device_time_zone_preview:
                this.view.showLoading("");
                String config;
                // With the default flag saved, the config from the last saveDeviceTimeZone is sent
                // unchanged, so the city picked now is not encoded.
                if (AppConfig.isSummerDefSet()) {
                    config = AppConfig.getSummerDefConfig();
                } else {
                    config = saveDeviceTimeZone();
                }
                AddDeviceNavigator.updateTimeZone(context, device, config);
                if (CommonHelper.isHub(device)) {
                    // The name is a fixed prefix plus the last four characters of the serial, e.g.
                    // a serial ending "A1B2" gives a name ending "-A1B2". This requires a serial
                    // of at least four characters.
                    device.setDeviceName("Base Station Pro-" + device.getSN().substring(device.getSN().length() - 4));
                    CommonHelper.openHubDetail(context, device, true);
                    this.view.hideLoading();
                    AddDeviceNavigator.postFinishEvent();
                } else {
                    // Non-hub devices get 3000 ms before their channels are read. Playback opens
                    // only if there are channels, but the finish event is posted either way.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            List<Channel> channels = ChannelManager.getInstance().getChannels(device.getSN());
                            if (channels.size() > 0) {
                                CommonHelper.openPlayback(context, device, channels);
                            }
                            AddDeviceNavigator.postFinishEvent();
                        }
                    }, 3000);
                }
                break;
            default:
                break;
        }
    }


}
