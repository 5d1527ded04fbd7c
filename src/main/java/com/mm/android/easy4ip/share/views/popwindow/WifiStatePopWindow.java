/*
 * Shows the Wi-Fi link state of a device or channel in a popup: a spinner first, then an icon and
 * a strength label. initView binds the views and starts one of three loaders, picked by the
 * WifiSource given at construction. Each loader ends in showWifiState, where null means the query
 * failed. On success the loaders write the fresh state into cached channel or device records where
 * they handle them, and post the same wifiAndElectric refresh event as ElectricPopWindow, carrying
 * position, channelId and deviceSn.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.helper.RxSchedulers;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.entity.things.WifiStateInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.usermodule.callback.ApiMessageCallback;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.base.BaseResponse;
import com.mm.easy4ip.dhcommonlib.json.GsonHolder;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Description: 设备连接信号情况</p>
 */

public class WifiStatePopWindow extends BasePopWindow {
    private Activity activity;
    /**
     * Replaced by the constructor argument; it selects the channel in the hub request and in the
     * refresh event.
     */
    private int channelId = -1;

    private ProgressBar progressBar;
    private TextView errorText;
    private ImageView statusImage;
    private TextView strengthText;
    private LinearLayout strengthLayout;

    private String deviceSn;
    private WifiSource source;
    private int position;

    public WifiStatePopWindow(View contentView, int width, int height,
                              int position, WifiSource source,
                              String deviceSn, int channelId) {
        super(contentView, width, height);
        this.position = position;
        this.source = source;
        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    @Override
    public void initView(Activity activity) {
        // Stored for showWifiState, which reads its label strings through the activity.
        this.activity = activity;
        View contentView = getContentView();
        progressBar = contentView.findViewById(R.id.device_wifi_progress);
        errorText = contentView.findViewById(R.id.device_wifi_error);
        strengthLayout = contentView.findViewById(R.id.device_wifi_strength_layout);
        statusImage = contentView.findViewById(R.id.device_wifi_status_img);
        strengthText = contentView.findViewById(R.id.device_wifi_strength);
        Button btnClose = contentView.findViewById(R.id.device_wifi_close);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The loaders' callbacks write into the views bound above, so the switch must stay after
        // the bindings.
        switch (source) {
            case SAAS_DEVICE_SERVER:
                loadSaasWifiInfo();
                break;
            case CLOUD_CLIENT_CHANNEL:
                loadHubWifiInfo();
                break;
            case CLOUD_CLIENT_DEVICE:
                loadCloudWifiInfo();
                break;
        }
    }

    private void loadHubWifiInfo() {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // Same request body as the power query, e.g. {"channels":[2]} for channelId 2.
                JSONObject json = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    array.put(channelId);
                    json.put("channels", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String result = Easy4IpComponentApi.instance().GetHubAccessDevWifiInfo(deviceSn, json.toString());
                LogUtils.info("info", " GetHubAccessDevWifiInfo=" + result);

                int resultCode = DeviceJsonParser.parseResultCode(result);


                // On code 20000 the intensity for this channel goes to the UI first; the worker
                // thread then goes on to apply the same response to all of the device's cached
                // channels.
                if (resultCode == 20000) {
                    int deviceIntensity = DeviceJsonParser.getChannelIntensity(channelId, result);

                    subscriber.onNext(deviceIntensity);
                    List<Channel> channels = ChannelManager.getInstance().getChannels(deviceSn);
                    int applyRet = DeviceJsonParser.applyChannelWifiInfo(channels, result);
                    // Records are saved and the refresh posted only when applyChannelWifiInfo
                    // returns 0; the display has already been updated either way.
                    if (applyRet == 0) {
                        for (Channel channel : channels) {
                            ChannelManager.getInstance().updateChannel(channel);
                        }

                        notifyRefresh();
                    }

                } else {
                    // Any other code becomes an error carrying the code as its message, which
                    // onError turns into the failure display.
                    subscriber.onError(new Throwable(String.valueOf(resultCode)));
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                showWifiState(null);
            }

            @Override
            public void onNext(Integer deviceIntensity) {
                WifiStateInfo wifiStateInfo = null;
                // -1 means there is no usable value and shows the failure state; -2 builds an info
                // with the link disabled, shown as unconnected; any other number is a linked
                // strength, e.g. 3 gives the middle label.
                if (deviceIntensity == -1) {
                    wifiStateInfo = null;
                } else {
                    wifiStateInfo = new WifiStateInfo();
                    wifiStateInfo.setLinkEnable(deviceIntensity != -2);
                    wifiStateInfo.setIntensity(deviceIntensity);
                }
                showWifiState(wifiStateInfo);
            }
        });
    }

    private void loadCloudWifiInfo() {
        RxSchedulers.subscribeOnNewThread(new ResultCallback<BaseResponse<WifiStateInfo>>() {
            @Override

            public void onResult(BaseResponse<WifiStateInfo> response) {
                // Success needs a non-null response with result 20000; the data is shown first,
                // then copied into the device record, with the link flag stored as 1 or 0.
                if (null != response && response.getResult() == 20000) {
                    WifiStateInfo data = response.getData();
                    showWifiState(data);
                    Device deviceByClientID = DeviceManager.getInstance().getDeviceBySN(deviceSn);
                    if (null != deviceByClientID) {
                        deviceByClientID.setWifiLinkEnable(data.isLinkEnable() ? 1 : 0);
                        deviceByClientID.setWifiSSID(data.getSSID());
                        deviceByClientID.setWifiIntensity(data.getIntensity());
                        DeviceManager.getInstance().updateDevice(deviceByClientID);
                    }

                    // Posted even when the device is not found in the manager.
                    notifyRefresh();
                } else {
                    showWifiState(null);
                }
            }
        }, new Observable.OnSubscribe<BaseResponse<WifiStateInfo>>() {
            @Override
            public void call(Subscriber<? super BaseResponse<WifiStateInfo>> subscriber) {
                // Passes an empty string as the second argument and parses the JSON reply into a
                // BaseResponse of WifiStateInfo.
                subscriber.onNext(GsonHolder.parseResponse(Easy4IpComponentApi.instance().GetCurrentWifiInfo(deviceSn, ""), WifiStateInfo.class));
            }
        });
    }

    private void loadSaasWifiInfo() {
        UnifiedApiProviders.getDeviceProvider().requestWifiState(deviceSn, new ApiMessageCallback() {
            @Override
            public void onMessage(Message message) {
                // A what value of 1 marks success with a WifiStateInfo in obj; any other value
                // shows the failure state without a refresh event.
                if (1 == message.what) {
                    WifiStateInfo info = (WifiStateInfo) message.obj;
                    showWifiState(info);

                    notifyRefresh();
                } else {
                    showWifiState(null);
                }
            }
        });
    }

    private void notifyRefresh() {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("channelId", channelId);
        bundle.putString("deviceSn", deviceSn);
        ArgumentHolder alarmLocalEvent = new AlarmLocalEvent(bundle);
        alarmLocalEvent.setText("wifiAndElectric");
        EventBus.getDefault().post(alarmLocalEvent);
    }

    private void showWifiState(WifiStateInfo wifiStateInfo) {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        // Shared by all loaders: the spinner and error are hidden and the strength block and icon
        // are shown before the content is chosen.
        strengthLayout.setVisibility(View.VISIBLE);
        statusImage.setVisibility(View.VISIBLE);
        if (wifiStateInfo == null) {
            statusImage.setBackgroundResource(R.drawable.homepage_frame_nonetwork);
            strengthText.setText(R.string.common_query_failed);
        } else {
            if (wifiStateInfo.isLinkEnable()) {
                // Intensity bands: 0 or 1 is poor, 2 or 3 middle and 4 or 5 preferable; e.g. 4
                // shows the wifi_more icon with the preferable label.
                switch (wifiStateInfo.getIntensity()) {
                    case 0:
                    case 1:
                        statusImage.setBackgroundResource(R.drawable.homepage_frame_wifi_less);
                        strengthText.setText(activity.getString(R.string.device_list_wifi_poor));
                        break;
                    case 2:
                    case 3:
                        statusImage.setBackgroundResource(R.drawable.homepage_frame_wifi_normal);
                        strengthText.setText(activity.getString(R.string.device_list_wifi_middle));
                        break;
                    case 4:
                    case 5:
                        statusImage.setBackgroundResource(R.drawable.homepage_frame_wifi_more);
                        strengthText.setText(activity.getString(R.string.device_list_wifi_preferable));
                        break;
                    // Values outside 0 to 5 leave the icon and label unchanged.
                    default:
                        break;
                }
            } else {
                // A disabled link overrides any intensity, including the -2 case from the hub
                // loader.
                statusImage.setBackgroundResource(R.drawable.homepage_frame_wifi_warning);
                strengthText.setText(activity.getString(R.string.device_list_wifi_unconnect));
            }
        }
    }

    /**
     * Chooses the loader: CLOUD_CLIENT_DEVICE asks the cloud for the whole device,
     * CLOUD_CLIENT_CHANNEL asks the hub for one channel, and SAAS_DEVICE_SERVER goes through the
     * device provider.
     */
    public enum WifiSource {
        CLOUD_CLIENT_DEVICE,
        CLOUD_CLIENT_CHANNEL,
        SAAS_DEVICE_SERVER
    }
}
