/*
 * Shows the power state of one device channel in a popup: a spinner until data arrives, then an
 * icon, a power-type label and, in battery cases, a percentage. The constructor fixes the source,
 * serial number, channel id and list position, and initView binds the views and picks a loader by
 * source. For CLOUD_CLIENT_CHANNEL the query runs on a new thread and its result returns on the
 * main thread. There it is displayed, saved into the cached channel record and announced on the
 * EventBus together with the position.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * <p>Description: 设备电量弹框显示</p>
 */

public class ElectricPopWindow extends BasePopWindow {
    private Activity activity;
    private int channelId = -1;

    private ProgressBar progressBar;
    private TextView errorText;
    private ImageView statusImage;
    private TextView typeText;
    private TextView valueText;
    private LinearLayout electricLayout;

    private String deviceSn;
    private ElectricSource source;
    /**
     * List position of the caller's row; it is only carried in the refresh event, never used for
     * display.
     */
    private int position;

    public ElectricPopWindow(View contentView, int width, int height,
                             int position, ElectricSource source,
                             String deviceSn, int channelId) {
        super(contentView, width, height);
        this.position = position;
        this.source = source;
        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    @Override
    public void initView(Activity activity) {
        this.activity = activity;
        View contentView = getContentView();
        Button btnClose = contentView.findViewById(R.id.device_electricity_close);
        progressBar = contentView.findViewById(R.id.device_electricity_progress);
        errorText = contentView.findViewById(R.id.device_electricity_error);
        electricLayout = contentView.findViewById(R.id.device_electric_layout);
        statusImage = contentView.findViewById(R.id.device_electricity_status_img);
        typeText = contentView.findViewById(R.id.device_electricity_type);
        valueText = contentView.findViewById(R.id.device_electricity_value);


        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The loaders' callbacks write into the views bound above, so the choice of loader has to
        // stay after those bindings.
        switch (source) {
            case SAAS_DEVICE_SERVER:
                loadSaasInfo();
                break;
            case CLOUD_CLIENT_CHANNEL:
                loadElectricInfo();
                break;
            default:
                break;
        }
    }

    private void loadElectricInfo() {
        Observable.create(new Observable.OnSubscribe<DeviceEletricInfo>() {
            @Override
            public void call(Subscriber<? super DeviceEletricInfo> subscriber) {
                // The request body is a JSON object with a one-element channels array, e.g.
                // {"channels":[3]} for channelId 3.
                JSONObject json = new JSONObject();
                try {
                    JSONArray array = new JSONArray();
                    array.put(channelId);
                    json.put("channels", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Runs on the thread chosen by subscribeOn(Schedulers.newThread()), so this call
                // stays off the main thread.
                String result = Easy4IpComponentApi.instance().GetHubAccessDevElectricInfo(deviceSn, json.toString());
                LogUtils.info("info", " GetHubAccessDevElectricInfo=" + result);

                int resultCode = DeviceJsonParser.parseResultCode(result);

                DeviceEletricInfo deviceEletricInfo = null;
                // Only result code 20000 leads to parsing; any other code leaves the value null,
                // which showElectricInfo renders as a failed query rather than as an error.
                if (resultCode == 20000) {
                    deviceEletricInfo = DeviceJsonParser.getDeviceElectricInfo(channelId, result);
                }
                subscriber.onNext(deviceEletricInfo);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback<DeviceEletricInfo>() {
            @Override
            public void onResult(DeviceEletricInfo deviceEletricInfo) {
                // The view is updated for null too; the channel record and the refresh event are
                // only touched when data was parsed.
                showElectricInfo(deviceEletricInfo);
                if (null != deviceEletricInfo) {
                    // If the channel is not in the cache, saving the record is skipped but the
                    // refresh event is still posted.
                    Channel channel = ChannelManager.getInstance().findChannel(deviceSn, channelId);
                    if (channel != null) {
                        channel.setElectricType(deviceEletricInfo.getType());
                        channel.setElectric(deviceEletricInfo.getDefaultElectric());
                        ChannelManager.getInstance().addChannelRecord(channel);
                    }

                    notifyRefresh();
                }
            }
        });
    }

    private void loadSaasInfo() {

    }

    private void notifyRefresh() {
        // The keys position, channelId and deviceSn identify the row, and the event text
        // "wifiAndElectric" is the same tag WifiStatePopWindow uses for its own refresh event.
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("channelId", channelId);
        bundle.putString("deviceSn", deviceSn);
        ArgumentHolder alarmLocalEvent = new AlarmLocalEvent(bundle);
        alarmLocalEvent.setText("wifiAndElectric");
        EventBus.getDefault().post(alarmLocalEvent);
    }

    private void showElectricInfo(DeviceEletricInfo electricInfo) {
        // Starts from a fixed state: spinner and error hidden, result block and type label shown,
        // and the percentage hidden until a battery case turns it back on.
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
        electricLayout.setVisibility(View.VISIBLE);
        valueText.setVisibility(View.GONE);
        typeText.setVisibility(View.VISIBLE);
        // A default level of -1, like a null result, shows the no-network icon with the
        // query-failed text.
        if (null == electricInfo || electricInfo.getDefaultElectric() == -1) {
            statusImage.setBackgroundResource(R.drawable.homepage_frame_nonetwork);
            typeText.setText(R.string.common_query_failed);
            return;
        }
        // The branches are checked in the order battery, battery adapter, adapter; when none
        // holds, the icon and label keep whatever they showed before.
        if (electricInfo.isBattery()) {
            valueText.setVisibility(View.VISIBLE);
            int defaultElectric = electricInfo.getDefaultElectric();
            valueText.setText(StringUtils.appendUnit(defaultElectric + "", "%"));
            // Battery bands: 100 and up gives the success icon, 80 to 99 the more icon and 21 to
            // 79 the normal icon; e.g. 85 shows the more icon beside the level with the % unit.
            if (defaultElectric >= 100) {
                statusImage.setBackgroundResource(R.drawable.home_frame_electric_success);
            } else if (defaultElectric >= 80 && defaultElectric < 100) {
                statusImage.setBackgroundResource(R.drawable.homepage_frame_electric_more);
            } else if (defaultElectric > 20 && defaultElectric < 80) {
                statusImage.setBackgroundResource(R.drawable.homepage_frame_electric_normal);
            }

            // This separate check covers 20 and below, including negative levels other than -1,
            // with the less icon; e.g. 20 shows the less icon.
            if (defaultElectric <= 20) {
                statusImage.setBackgroundResource(R.drawable.homepage_frame_electric_less);
            }

            typeText.setText(R.string.device_battery_using);

        } else if (electricInfo.isBatteryAdapter()) {
            // Charging on a battery adapter: the success icon only at 100 or more, the charge icon
            // below that.
            valueText.setVisibility(View.VISIBLE);
            int defaultElectric = electricInfo.getDefaultElectric();
            valueText.setText(StringUtils.appendUnit(defaultElectric + "", "%"));
            if (defaultElectric >= 100) {
                statusImage.setBackgroundResource(R.drawable.home_frame_electric_success);
            } else {
                statusImage.setBackgroundResource(R.drawable.homepage_frame_electric_charge);
            }

            typeText.setText(R.string.device_battery_charging);

        } else if (electricInfo.isAdapter()) {
            statusImage.setBackgroundResource(R.drawable.homepage_frame_electric_adapter);

            typeText.setText(R.string.device_electric_source);
        }
    }

    /**
     * Selects the loader that initView runs for this popup.
     */
    public enum ElectricSource {
        CLOUD_CLIENT_CHANNEL,
        SAAS_DEVICE_SERVER
    }
}
