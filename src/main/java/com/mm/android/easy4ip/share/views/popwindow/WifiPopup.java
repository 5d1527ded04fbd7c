/*
 * Queries Wi-Fi information for one hub-attached channel on a new background thread and shows a
 * spinner until the level arrives on the main thread. On success, the channel's signal level is
 * emitted for display. The same response is then applied to every stored channel of the device,
 * and each one is saved. An AlarmLocalEvent tagged "wifiAndElectric" is posted only when that
 * apply step returns 0. A result code other than success becomes the error message. The query
 * starts when initView runs, and the close button only dismisses the popup.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.StringUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WifiPopup extends BasePopWindow {

    /**
     * Set once in the constructor. These identify the device and channel for the request, for the
     * channel lookup and for the event payload.
     */
    private String deviceSn;
    private int channelId;

    public WifiPopup(View contentView, int width, int height, String deviceSn, int channelId) {
        super(contentView, width, height);
        this.deviceSn = deviceSn;
        this.channelId = channelId;
    }

    @Override
    public void initView(final Activity context) {
        View root = getContentView();
        Button close = (Button) root.findViewById(R.id.device_wifi_close);
        // These views are final so the subscriber callbacks, which run later on the main thread,
        // can change them.
        final ProgressBar progress = (ProgressBar) root.findViewById(R.id.device_wifi_progress);
        final TextView error = (TextView) root.findViewById(R.id.device_wifi_error);
        final LinearLayout layout = (LinearLayout) root.findViewById(R.id.device_wifi_strength_layout);
        final ImageView status = (ImageView) root.findViewById(R.id.device_wifi_status_img);
        final TextView strength = (TextView) root.findViewById(R.id.device_wifi_strength);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        Observable.create(new Observable.OnSubscribe<Integer>() {
                              @Override
                              public void call(Subscriber<? super Integer> subscriber) {
                                  // The request body lists the single channel, e.g.
                                  // {"channels":[3]} for channelId 3.
                                  JSONObject object = new JSONObject();
                                  try {
                                      JSONArray array = new JSONArray();
                                      array.put(channelId);
                                      object.put("channels", array);
                                  } catch (JSONException e) {
                                      // A JSON failure is only printed, and the call still
                                      // proceeds.
                                      e.printStackTrace();
                                  }
                                  // This runs on the thread chosen by subscribeOn below, not on
                                  // the main thread.
                                  String result = Easy4IpComponentApi.instance().GetHubAccessDevWifiInfo(deviceSn, object.toString());
                                  Log.i("info", " GetHubAccessDevWifiInfo=" + result);
                                  int resultCode = DeviceJsonParser.parseResultCode(result);
                                  // 20000 is the success code
                                  if (resultCode == 20000) {
                                      int lv = DeviceJsonParser.getChannelIntensity(channelId, result);
                                      // The level is emitted before the channel records are
                                      // updated. The popup can therefore display it while the
                                      // saves are still running on this background thread.
                                      subscriber.onNext(lv);
                                      List<Channel> channels = ChannelManager.getInstance().getChannels(deviceSn);
                                      // Applies the response to the device's Channel objects. A
                                      // return value of 0 is the only case that leads to saving
                                      // and to the event. Any other value skips both, while the
                                      // popup still shows the level.
                                      int ret = DeviceJsonParser.applyChannelWifiInfo(channels, result);
                                      if (ret == 0) {
                                          // Every channel of the device is saved, not just
                                          // channelId, because the response was applied to the
                                          // whole list.
                                          for (Channel channel : channels) {
                                              ChannelManager.getInstance().updateChannel(channel);
                                          }
                                          Bundle bundle = new Bundle();
                                          bundle.putInt("channelId", channelId);
                                          bundle.putString("deviceSn", deviceSn);
                                          ArgumentHolder holder = new AlarmLocalEvent(bundle);
                                          holder.setText("wifiAndElectric");
                                          // The event is posted from the background thread. The
                                          // thread it is delivered on depends on each subscriber's
                                          // EventBus thread mode.
                                          EventBus.getDefault().post(holder);
                                      }
                                  } else {
                                      // The result code becomes the Throwable message, which
                                      // onError appends in parentheses after the failure text.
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
                        error.setText(StringUtils.concat(context.getResources().getString(R.string.device_list_wifi_failed), "(", e.getMessage(), ")"));
                        // On error, the whole strength row is hidden but keeps its space in the
                        // layout.
                        layout.setVisibility(View.INVISIBLE);
                        status.setVisibility(View.INVISIBLE);
                        strength.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onNext(Integer integer) {
                        progress.setVisibility(View.GONE);
                        // The error view is removed from the layout on success. Case -1 below
                        // makes it visible again.
                        error.setVisibility(View.GONE);
                        layout.setVisibility(View.VISIBLE);
                        // -2: not connected, -1: query failed, 0..5: signal level
                        switch (integer) {
                            case -2:
                                status.setBackgroundResource(R.drawable.device_body_wifi2);
                                strength.setText(R.string.device_list_wifi_unconnect);
                                break;
                            case -1:
                                // Unlike onError, this shows the failure text without a code
                                // suffix, and it hides the strength row.
                                error.setVisibility(View.VISIBLE);
                                error.setText(StringUtils.concat(context.getResources().getString(R.string.device_list_wifi_failed)));
                                layout.setVisibility(View.INVISIBLE);
                                status.setVisibility(View.INVISIBLE);
                                strength.setVisibility(View.INVISIBLE);
                                break;
                            // Levels are paired: 0-1 is poor, 2-3 is middle and 4-5 is preferable.
                            // For example, 3 shows the plain wifi icon with the middle text.
                            case 0:
                            case 1:
                                status.setBackgroundResource(R.drawable.device_body_wifi3);
                                strength.setText(R.string.device_list_wifi_poor);
                                break;
                            case 2:
                            case 3:
                                status.setBackgroundResource(R.drawable.device_body_wifi);
                                strength.setText(R.string.device_list_wifi_middle);
                                break;
                            case 4:
                            case 5:
                                status.setBackgroundResource(R.drawable.device_body_wifi4);
                                strength.setText(R.string.device_list_wifi_preferable);
                                break;
                        }
                    }
                });
    }
}
