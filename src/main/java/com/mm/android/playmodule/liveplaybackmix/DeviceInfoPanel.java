/*
 * Shows weather, temperature and location for a device in the live view and drives the chain of
 * lookups that fills them. updateDeviceInfo renders what the UniDeviceInfo already holds and,
 * unless the window is flagged has_weather, starts loadSpeechState; a speech state other than
 * Close leads to loadRegion, whose success leads to loadWeather. Each step keeps its pending
 * handler in a field and calls cancel() on it before issuing a new request. Region and weather
 * results are written into the info object and stored on the LCVideoView under the window id.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo.DeviceState;
import com.mm.android.mobilecommon.entity.UniDeviceInfo.DeviceType;
import com.mm.android.mobilecommon.entity.UniDeviceInfo.SpeechState;
import com.mm.android.mobilecommon.entity.WeatherInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.playback.LivePreviewFragment;
import com.mm.android.playmodule.ui.TextCanChangedMarqueeView;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;

public class DeviceInfoPanel {

    /**
     * One pending handler per kind of lookup; a new request cancels the previous handler and
     * replaces it.
     */
    private ToastMessageHandler speechCallback;

    private ToastMessageHandler weatherCallback;

    private ToastMessageHandler regionCallback;

    private LivePreviewFragment fragment;

    private LCVideoView videoView;

    LinearLayout speechLayout;

    TextView firstTextView;

    TextView temperatureView;

    TextCanChangedMarqueeView noticeView;

    public DeviceInfoPanel(LivePreviewFragment fragment, LCVideoView videoView, LinearLayout speechLayout, TextView firstTextView, TextView temperatureView, TextCanChangedMarqueeView noticeView) {
        this.fragment = fragment;
        this.videoView = videoView;
        this.speechLayout = speechLayout;
        this.firstTextView = firstTextView;
        this.temperatureView = temperatureView;
        this.noticeView = noticeView;
    }

    /**
     * Fallback text used by the failure paths: the null-weather notice and the null-temperature
     * text. Each caller sets the second notice line on its own.
     */
    private void showDefaultNotice() {
        noticeView.setFirstNotice(noticeView.getResources().getString(R.string.play_module_dev_weather_null));
        temperatureView.setText(R.string.play_module_dev_temperature_null);
    }

    /**
     * Returns the last segment of a slash-separated region, e.g. "A/B/C" gives "C"; an empty or
     * null region gives the location-null string, and text without a slash is returned unchanged.
     */
    private String formatRegion(String region) {
        if (TextUtils.isEmpty(region)) {
            return fragment.getString(R.string.play_module_dev_location_null);
        }
        if (!region.contains("/")) {
            return region;
        }
        String[] results = region.split("/");
        region = results[results.length - 1];
        return region;
    }

    /**
     * Joins the non-empty parts with "/" and drops one trailing slash: ("A", "", "C") gives "A/C",
     * ("A", "B", "") gives "A/B", and all empty gives "".
     */
    private String joinRegion(String country, String province, String city) {
        StringBuffer region = new StringBuffer();
        if (!TextUtils.isEmpty(country)) {
            region.append(country);
            region.append("/");
        }
        if (!TextUtils.isEmpty(province)) {
            region.append(province);
            region.append("/");
        }
        if (!TextUtils.isEmpty(city)) {
            region.append(city);
        }
        String result = region.toString();
        if (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * INVISIBLE keeps the layout space; only the first text view and speech layout are toggled,
     * and the marquee is restarted each time the panel is shown.
     */
    public void setPanelVisible(boolean show) {
        firstTextView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        speechLayout.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        if (show) {
            noticeView.startMarquee();
        }
    }

    /**
     * Only CE_TC5S devices show the panel; any other type hides it and stops. An offline device
     * gets fallback text, a dimmed disabled speech layout and no lookup. An online device is
     * re-enabled first, then dimmed again when isShareFrom() is true.
     */
    public void updateDeviceInfo(int id, UniDeviceInfo info, boolean needCheckSpeech) {
        if (info == null) {
            return;
        }
        if (fragment == null) {
            return;
        }
        if (info.getType() != DeviceType.CE_TC5S) {
            setPanelVisible(false);
            return;
        } else {
            setPanelVisible(true);
        }
        if (info.getState() != DeviceState.Online) {
            showDefaultNotice();
            noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_can_not_get));
            speechLayout.setEnabled(false);
            speechLayout.setAlpha(0.3f);
            return;
        } else {
            speechLayout.setEnabled(true);
            speechLayout.setAlpha(1f);
            firstTextView.setEnabled(true);
            firstTextView.setAlpha(1f);
            if (info.isShareFrom()) {
                speechLayout.setEnabled(false);
                speechLayout.setAlpha(0.3f);
                firstTextView.setEnabled(false);
                firstTextView.setAlpha(0.3f);
            }
        }

        // Open shows the weather already held in info, day or night by the current time; Close
        // shows the fallback with the speech-off notice; Unknown leaves the text as it was.
        if (info.getSpeechState() == SpeechState.Open) {
            noticeView.setFirstNotice(DeviceCheckUtils.isDaytime() ? info.getDayWeather() : info.getNightWeather());
            noticeView.setSecondNotice(formatRegion(info.getRegion()));
            temperatureView.setText(info.getTemperature());
        } else if (info.getSpeechState() == SpeechState.Close) {
            showDefaultNotice();
            noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_speech_interaction_false));
        }
        // has_weather is set by a successful loadWeather for this window id, so once it is set,
        // later updates render stored data without rerunning the lookup chain.
        boolean hasWeather = videoView.getBooleanProperty(id, "has_weather");
        if (!hasWeather && needCheckSpeech) {
            loadSpeechState(id, info);
        }
    }

    /**
     * Asks the device provider for the speech recognition state by the device uuid and records the
     * answer on info before deciding the next step.
     */
    public void loadSpeechState(final int id, final UniDeviceInfo info) {
        if (!videoView.isCameraExist(id)) {
            return;
        }
        if (info == null) {
            return;
        }
        LogUtils.debug("test", "getSpeechRecognition: ");
        if (speechCallback != null) {
            speechCallback.cancel();
            speechCallback = null;
        }
        speechCallback = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isFragmentReady()) {
                    return;
                }
                if (msg.what == 1) {
                    SpeechState state = UniDeviceInfo.SpeechState.Unknown;
                    Integer value = (Integer) msg.obj;
                    // 0 maps to Close, 1 to Open, and any other value stays Unknown.
                    switch (value) {
                        case 0:
                            state = UniDeviceInfo.SpeechState.Close;
                            break;
                        case 1:
                            state = UniDeviceInfo.SpeechState.Open;
                            break;
                    }

                    info.setSpeechState(state);
                    // Any state other than Close goes on to load the region
                    if (info.getSpeechState() == SpeechState.Close) {
                        showDefaultNotice();
                        noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_speech_interaction_false));
                    } else if (info.getSpeechState() != SpeechState.Close) {
                        loadRegion(id, info);
                    } else {
                        showDefaultNotice();
                        noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                    }
                } else {
                    // A failed query resets the state to Unknown and shows the location-null
                    // fallback without loading the region.
                    info.setSpeechState(SpeechState.Unknown);
                    showDefaultNotice();
                    noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                }
            }
        };
        UnifiedApiProviders.getDeviceProvider().getSpeechRecognition(info.getUuid(), "", speechCallback);
    }

    /**
     * Sends info's current region with the request, so it is called only after loadRegion has
     * stored one.
     */
    private void loadWeather(final int id, final UniDeviceInfo info) {
        if (!videoView.isCameraExist(id)) {
            return;
        }
        if (info == null) {
            return;
        }
        if (weatherCallback != null) {
            weatherCallback.cancel();
            weatherCallback = null;
        }
        weatherCallback = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isFragmentReady()) {
                    return;
                }
                if (msg.what == 1) {
                    WeatherInfo temp = (WeatherInfo) msg.obj;
                    info.setDayWeather(temp.getDayWeather());
                    info.setNightWeather(temp.getNightWeather());
                    info.setTemperature(temp.getTemperature());
                    noticeView.setFirstNotice(DeviceCheckUtils.isDaytime() ? info.getDayWeather() : info.getNightWeather());
                    temperatureView.setText(info.getTemperature());
                    // Storing both the updated info and has_weather lets updateDeviceInfo skip the
                    // chain next time for this window.
                    if (videoView != null) {
                        videoView.putSerializableProperty(id, "deviceInfo", info);
                        videoView.putBooleanProperty(id, "has_weather", true);
                    }
                } else {
                    // On failure the region already known is still shown as the second line.
                    showDefaultNotice();
                    noticeView.setSecondNotice(formatRegion(info.getRegion()));
                }
            }
        };
        UnifiedApiProviders.getDeviceProvider().getWeatherInfo(info.getUuid(), info.getRegion(), weatherCallback);
    }

    /**
     * Fetches the device location as a list of parts, joins them for storage and shows only the
     * last part.
     */
    private void loadRegion(final int id, final UniDeviceInfo info) {
        if (!videoView.isCameraExist(id)) {
            return;
        }
        if (info == null) {
            return;
        }
        if (regionCallback != null) {
            regionCallback.cancel();
            regionCallback = null;
        }
        regionCallback = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isFragmentReady()) {
                    return;
                }
                if (msg.what == 1) {
                    ArrayList<String> result = (ArrayList<String>) msg.obj;
                    if (result == null) {
                        showDefaultNotice();
                        noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                        return;
                    }
                    // Any count other than three, e.g. two parts, is treated as an unknown
                    // location and ends the chain before loadWeather.
                    if (result.size() != 3) {
                        showDefaultNotice();
                        noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                        return;
                    }
                    String s1 = result.get(0);
                    String s2 = result.get(1);
                    String s3 = result.get(2);
                    String region = joinRegion(s1, s2, s3);
                    info.setRegion(region);
                    if (videoView != null) {
                        videoView.putSerializableProperty(id, "deviceInfo", info);
                    }
                    noticeView.setSecondNotice(formatRegion(info.getRegion()));
                    // Weather is requested only after the region is stored, since loadWeather
                    // sends info.getRegion().
                    loadWeather(id, info);
                } else {
                    showDefaultNotice();
                    noticeView.setSecondNotice(fragment.getString(R.string.play_module_dev_location_null));
                }
            }
        };
        UnifiedApiProviders.getDeviceProvider().getDeviceLocation(info.getUuid(), "", regionCallback);
    }

    /**
     * Every reply handler checks this first, so no view is touched after the fragment is detached.
     */
    private boolean isFragmentReady() {
        if (fragment == null) {
            return false;
        }
        if (fragment.getActivity() == null) {
            return false;
        }
        if (!fragment.isAdded()) {
            return false;
        }
        return true;
    }

}
