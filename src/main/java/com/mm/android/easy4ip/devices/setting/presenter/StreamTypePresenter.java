/*
 * Presenter for a device's recording stream-type screen. It loads the local record plan and the
 * per-channel stream types from DeviceService, sending a JSON list of the device's channel numbers
 * with each request. It also saves a chosen stream type. Each call runs on a new thread and
 * delivers its result on the main thread to handlers that update the TimeTableView. The
 * constructor does not set that view, so setView must come before any load, save or click.
 * Record-plan replies are parsed into time slices and grouped by period in timeSliceMap.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devicemanager.remote.DeviceService;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeTableView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.easy4ip.share.views.popwindow.StreamTypePopWindow;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class StreamTypePresenter extends BaseWindowController {

    private Context context;

    private TimeTableView streamTypeView;

    /**
     * Always a DeviceApiImpl created in the constructor; every request goes through it.
     */
    private DeviceService deviceApi;

    private String deviceSn;

    /**
     * Time slices grouped by period. The map is cleared before each loadTimeSlices response adds
     * its slices.
     */
    private Map<String, ArrayList<TimeSlice>> timeSliceMap;

    private StreamTypePopWindow streamTypePopWindow;

    public StreamTypePresenter(Activity context, String deviceId) {
        this.context = context;
        this.timeSliceMap = new HashMap<>();
        this.deviceApi = new DeviceApiImpl();
        this.deviceSn = deviceId;
    }

    /**
     * Builds the request body from the locally stored channels, for example channels 0 and 1 give
     * {"channels":[0,1]}, and a device with no stored channels gives {"channels":[]}.
     */
    private String buildChannelsJson() {
        List<Channel> channels = ChannelManager.getInstance().getChannels(deviceSn);
        JSONObject jsonO = new JSONObject();
        JSONArray jsonA = new JSONArray();
        for (Channel cha : channels) {
            jsonA.put(cha.getNum());
        }
        try {
            jsonO.put("channels", jsonA);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return jsonO.toString();
    }

    /**
     * parseChannelStreamTypes fills chnMap and returns a count; both go to the view unchanged.
     */
    private Action1<String> channelMapHandler = new Action1<String>() {
        @Override
        public void call(String response) {
            HashMap<Integer, String> chnMap = new HashMap<>();
            int cnt = DeviceJsonParser.parseChannelStreamTypes(response, chnMap);
            streamTypeView.showStreamTypes(cnt, chnMap);
        }
    };
    /**
     * The raw save response is passed to the view without being parsed here.
     */
    private Action1<String> saveHandler = new Action1<String>() {
        @Override
        public void call(String response) {
            streamTypeView.dismissLoadingDialog();
            streamTypeView.onStreamTypeSet(response);
        }
    };

    private Action1<String> timeSliceHandler = new Action1<String>() {
        @Override
        public void call(String response) {
            ArrayList<TimeSlice> items = new ArrayList<TimeSlice>();
            int cnt = parseTimeSlices(response, items);
            // Cleared after parsing, so the map holds only the slices of the latest response, and
            // it ends empty when nothing was parsed.
            timeSliceMap.clear();
            // group the slices by their period
            for (TimeSlice item : items) {
                // Get-or-create per period: slices with periods A, B, A give A mapped to two
                // slices in order and B to one.
                ArrayList<TimeSlice> list = timeSliceMap.get(item.getPeriod());
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(item);
                timeSliceMap.put(item.getPeriod(), list);
            }
            // cnt is the status returned by parseTimeSlices, either the Result value or -1, not
            // the number of slices.
            streamTypeView.showTimeTable(cnt, timeSliceMap);
        }
    };

    /**
     * Shows the loading dialog. The error handler dismisses it and only prints the exception.
     */
    public void loadTimeSlices() {
        streamTypeView.showLoading();
        deviceApi.getLocalRecordPlan(deviceSn, buildChannelsJson())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timeSliceHandler, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        streamTypeView.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Shows no loading dialog, and errors are only printed, so the view is not told of a failure.
     */
    public void loadChannelMap() {
        deviceApi.getLocalRecordStreamType(deviceSn, buildChannelsJson())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(channelMapHandler, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * typeName is sent as it is. The loading dialog is dismissed on both success and error.
     */
    public void saveStreamType(String typeName) {
        streamTypeView.showLoading();
        deviceApi.setLocalRecordStreamType(deviceSn, typeName)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(saveHandler, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        streamTypeView.dismissLoadingDialog();
                    }
                });
    }

    public void setView(TimeTableView streamTypeView) {
        this.streamTypeView = streamTypeView;
    }

    /**
     * Returns -1 for a null or unparsable response, otherwise the Result value. Slices are read
     * only when that value is 20000, and only from the first channel's rules.
     */
    private static int parseTimeSlices(String response, ArrayList<TimeSlice> items) {
        if (response == null) {
            return -1;
        }
        int status = -1;
        try {
            JSONObject jsonO = new JSONObject(response);
            status = jsonO.getInt("Result");
            if (status == 20000) {
                JSONArray jsonA = jsonO.getJSONArray("channels");
                if (jsonA.length() > 0) {
                    JSONArray rules = jsonA.getJSONObject(0).getJSONArray("rules");
                    for (int i = 0; i < rules.length(); ++i) {
                        JSONObject jsonOb = rules.getJSONObject(i);
                        // keep only the first four digits of the time without the "T" separator
                        String start = jsonOb.getString("beginTime").replace("T", "").substring(0, 4);
                        // Same trim for the end time, for example "T235959" becomes "235959" and
                        // then "2359". A value shorter than four characters after the replace
                        // throws. The catch below then returns the status already read, and items
                        // keeps the slices added so far.
                        String end = jsonOb.getString("endTime").replace("T", "").substring(0, 4);
                        TimeSlice slice = new TimeSlice(jsonOb.getString("period"), start, end);
                        items.add(slice);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return status;
    }


    @Override
    public void onClick(View view) {
        // The fast-click guard returns before super.onClick, so a rapid repeat click is dropped
        // entirely.
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(view);
        switch (view.getId()) {
            case R.id.title_left:
                streamTypeView.closePage();
                break;
            case R.id.stream_type_rl:
                // The view's current stream type becomes the popup title, and the popup is given
                // the device serial number.
                showStreamTypePop(streamTypeView.getStreamType());
                break;
            default:
                break;
        }
    }

    private void showStreamTypePop(String shareTitle) {
        PopWindowFactory factory = new PopWindowFactory();
        factory.setShareTitle(shareTitle);
        factory.setStreamType(deviceSn);
        // The cast relies on the factory returning a StreamTypePopWindow for the StreamTypePop
        // type. The popup is kept in a field.
        streamTypePopWindow = (StreamTypePopWindow) factory.showPopWindow((Activity) context,
                true, AppConstant.PopWindowType.StreamTypePop, null);
    }

}
