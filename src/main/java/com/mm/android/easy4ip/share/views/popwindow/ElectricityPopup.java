/*
 * Queries one hub-attached channel's battery level on a new background thread and shows a spinner
 * until the result arrives on the main thread. On success, the level is capped, shown as a
 * percentage with a full, half or warning icon, and saved into the stored Channel. An EventBus
 * AlarmLocalEvent tagged "wifiAndElectric" is then posted. On failure, the result code becomes
 * part of the error text. The query starts as soon as initView runs, and closing only dismisses
 * the popup.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.StringUtils;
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
 * 电量PopupWindow
 */
class ElectricityPopup extends BasePopWindow {
    /**
     * The device serial and channel id are fixed at construction. They identify both the query and
     * the Channel record that gets updated.
     */
    private String deviceSn;
    private int channelId;

    ElectricityPopup(View contentView, int width, int height, String deviceSn, int channelId) {
        super(contentView, width, height);

        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    @Override
    public void initView(final Activity context) {
        View root = getContentView();
        Button close = (Button) root.findViewById(R.id.device_electricity_close);
        // These views are final so the subscriber callbacks, which run later on the main thread,
        // can update them.
        final ProgressBar progress = (ProgressBar) root.findViewById(R.id.device_electricity_progress);
        final TextView error = (TextView) root.findViewById(R.id.device_electricity_error);
        final TextView lastTime = (TextView) root.findViewById(R.id.device_electricity_last_time);
        final TextView value = (TextView) root.findViewById(R.id.device_electricity_value);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Observable.create(new Observable.OnSubscribe<Integer>() {
                              @Override
                              public void call(Subscriber<? super Integer> subscriber) {
                                  JSONObject object = new JSONObject();
                                  // The request body names the single channel, e.g.
                                  // {"channels":[3]} for channelId 3.
                                  try {
                                      JSONArray array = new JSONArray();
                                      array.put(channelId);
                                      object.put("channels", array);
                                  } catch (JSONException e) {
                                      // If building the JSON fails, the stack trace is printed and
                                      // the request still goes out with whatever the object holds.
                                      e.printStackTrace();
                                  }
                                  // This call runs on the thread chosen by subscribeOn below, not
                                  // on the UI thread.
                                  String result = Easy4IpComponentApi.instance().GetHubAccessDevElectricInfo(deviceSn, object.toString());
                                  Log.i("info", " GetHubAccessDevElectricInfo=" + result);
                                  int resultCode = DeviceJsonParser.parseResultCode(result);
                                  // 20000 is the success code
                                  if (resultCode == 20000) {
                                      int lv = DeviceJsonParser.getElectricByChannel(channelId, result);
                                      subscriber.onNext(lv);
                                  } else {
                                      // The numeric result code travels as the Throwable message.
                                      // onError appends it in parentheses, so code 123 shows as
                                      // the failure text followed by "(123)".
                                      subscriber.onError(new Throwable(String.valueOf(resultCode)));
                                  }
                              }
                          }
        ).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progress.setVisibility(View.GONE);
                        error.setVisibility(View.VISIBLE);
                        error.setText(StringUtils.concat(context.getResources().getString(R.string.device_list_electricity_failed), "(", e.getMessage(), ")"));
                        // On error, the last-time label is removed and the value is made
                        // invisible, so the value keeps its space in the layout.
                        lastTime.setVisibility(View.GONE);
                        value.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        //当电量大于100时，返回的值也是100
                        if (integer > 100) {
                            integer = 100;
                        }
                        progress.setVisibility(View.GONE);
                        error.setVisibility(View.INVISIBLE);
                        lastTime.setVisibility(View.GONE);
                        value.setVisibility(View.VISIBLE);
                        value.setText(StringUtils.concat(String.valueOf(integer), "%"));

                        // Icon bands are 80 and up for full, 21 to 79 for half, and 20 or below
                        // for warning. For example, 50 gets the half icon and 20 gets the warning
                        // icon. Negative values also fall into the warning band.
                        if (integer >= 80) {
                            value.setCompoundDrawables(null, null, CommonHelper.getScaledDrawable(context, R.drawable.homepage_body_list_electricity_full_n), null);
                        } else if (integer > 20 && integer < 80) {
                            value.setCompoundDrawables(null, null, CommonHelper.getScaledDrawable(context, R.drawable.homepage_body_list_electricity_half_n), null);
                        }

                        if (integer <= 20) {
                            value.setCompoundDrawables(null, null, CommonHelper.getScaledDrawable(context, R.drawable.homepage_body_list_electricity_warning_n), null);
                        }

                        // The new level is stored only for a channel that ChannelManager already
                        // knows about. Otherwise the value is just shown.
                        Channel channel = ChannelManager.getInstance().findChannel(deviceSn, channelId);
                        if (channel != null) {
                            channel.setElectric(integer);
                            ChannelManager.getInstance().addChannelRecord(channel);
                        }

                        // The event carries channelId and deviceSn so subscribers can tell which
                        // channel changed. It is posted even when no Channel record was found.
                        Bundle bundle = new Bundle();
                        bundle.putInt("channelId", channelId);
                        bundle.putString("deviceSn", deviceSn);
                        ArgumentHolder holder = new AlarmLocalEvent(bundle);
                        holder.setText("wifiAndElectric");
                        EventBus.getDefault().post(holder);
                    }
                });
    }
}
