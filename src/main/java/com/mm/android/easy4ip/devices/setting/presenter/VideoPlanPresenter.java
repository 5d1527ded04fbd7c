/*
 * Edits and saves a device's recording schedule. The view hands in named lists of TimeSlice
 * through addTimeSlices, and they are merged into timeSlices. On save, every non-null list is
 * flattened into one rule set and each begin and end time goes through TimeUtils.toTimeKey.
 * submitPlan sends the set either as JSON on the local path, with one entry per stored channel of
 * the device, or as a PirPlanInfo for the single channelId. submitLightPlan sends a light schedule
 * for that channel. Cloud and light replies come back through planCallback, and local replies
 * through sdkResultAction. Each reply dismisses the loading dialog and passes a result code and
 * the slices to the view.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devicemanager.remote.DeviceService;
import com.mm.android.easy4ip.devices.setting.view.contract.WeekTableView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.entity.ChannelsElement;
import com.mm.android.mobilecommon.entity.HumanPlanInfo;
import com.mm.android.mobilecommon.entity.LightTimeSectionInfo;
import com.mm.android.mobilecommon.entity.PirPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoPlanPresenter extends BaseWindowController {
    private Context context;
    private WeekTableView view;
    private DeviceService planManager;
    private String deviceId;
    private String deviceName;
    private int channelId = 0;
    private boolean isLocal;
    /**
     * Keyed by name with one list per key. putAll in addTimeSlices replaces a key's list when the
     * same name arrives again, and null lists are skipped when flattening. HashMap iteration order
     * is not defined, so the rule order in a request need not follow insertion order.
     */
    private HashMap<String, ArrayList<TimeSlice>> timeSlices;

    public VideoPlanPresenter(Activity context, WeekTableView view,
                              String deviceId, String deviceName, boolean isLocal, int channelId) {
        this.context = context;
        this.view = view;
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.channelId = channelId;
        this.isLocal = isLocal;
        planManager = new DeviceApiImpl();
        timeSlices = new HashMap<>();
    }

    /**
     * The title's right button goes through here. The view's submitPlan runs, not this class's
     * submitPlan.
     */
    public void openDuplicatePlan() {
        view.submitPlan();
    }

    public void buildHumanPlan() {
        List<TimeSlice> mTempsList = new ArrayList<>();
        for (String name : timeSlices.keySet()) {
            if (timeSlices.get(name) != null) {
                mTempsList.addAll(timeSlices.get(name));
            }
        }
        final List<TimeSlice> mSlices = new ArrayList<>();
        for (int i = 0; i < mTempsList.size(); i++) {
            mSlices.add(new TimeSlice(mTempsList.get(i).getPeriod(),
                    TimeUtils.toTimeKey(mTempsList.get(i).getBeginTime()),
                    TimeUtils.toTimeKey(mTempsList.get(i).getEndTime())));
        }

        List<HumanPlanInfo.PlanInfo> mPlanInfoList = new ArrayList<HumanPlanInfo.PlanInfo>();
        HumanPlanInfo.PlanInfo mPlanInfo = new HumanPlanInfo.PlanInfo();
        mPlanInfo.setChannelId(0);
        mPlanInfo.setRules(mSlices);
        mPlanInfoList.add(mPlanInfo);

        final HumanPlanInfo mHumanPlanInfo = new HumanPlanInfo();
        mHumanPlanInfo.setDeviceId(deviceId);
        mHumanPlanInfo.setType("human");
        mHumanPlanInfo.setmPlanInfo(mPlanInfoList);
    }

    public void addTimeSlices(HashMap<String, ArrayList<TimeSlice>> hashMap) {
        timeSlices.putAll(hashMap);
    }

    /**
     * Shows the loading dialog before sending. Only planCallback dismisses it.
     */
    public void submitLightPlan() {
        view.showLoading();
        List<TimeSlice> mTempsList = new ArrayList<>();
        for (String name : timeSlices.keySet()) {
            if (timeSlices.get(name) != null) {
                mTempsList.addAll(timeSlices.get(name));
            }
        }
        List<TimeSlice> mSlices = new ArrayList<>();
        for (int i = 0; i < mTempsList.size(); i++) {
            mSlices.add(new TimeSlice(mTempsList.get(i).getPeriod(),
                    TimeUtils.toTimeKey(mTempsList.get(i).getBeginTime()),
                    TimeUtils.toTimeKey(mTempsList.get(i).getEndTime())));
        }

        LightTimeSectionInfo info = new LightTimeSectionInfo();
        List<ChannelsElement> elementList = new ArrayList<>();
        ChannelsElement element = new ChannelsElement();
        // The light schedule carries the channel id as a string, while PirPlanInfo takes it as an
        // int.
        element.setChannelId(String.valueOf(channelId));
        element.setRules(mSlices);
        elementList.add(element);
        info.setChannels(elementList);
        UnifiedApiProviders.getDeviceProvider().setLightSchedule(deviceId, info, planCallback);
    }

    //计划回调
    private CancelableHandler planCallback = new CancelableHandler() {
        @Override
        public void onMessage(Message msg) {
            view.dismissLoadingDialog();
            // A message with what equal to 1 is shown as 20000. Any other message passes arg1 as
            // the code, so the view sees one success code on both paths.
            if (msg.what == 1) {
                view.showSaveResult(20000, timeSlices);
            } else {
                view.showSaveResult(msg.arg1, timeSlices);
            }
        }
    };

    //sdk回复解析
    private Action1<String> sdkResultAction = new Action1<String>() {
        @Override
        public void call(String resultJson) {
            view.dismissLoadingDialog();
            // The code is parsed from the JSON the local call returns, and the view gets it as is.
            int resultCode = DeviceJsonParser.parseResultCode(resultJson);
            view.showSaveResult(resultCode, timeSlices);
        }
    };

    /**
     * isLocal is fixed at construction, so a presenter always sends plans on the same path.
     */
    public void submitPlan() {
        if (isLocal) {
            submitLocalPlan();
        } else {
            submitCloudPlan();
        }
    }

    private void submitLocalPlan() {
        view.showLoading();
        String rulesJson = buildPlanJson(timeSlices);
        Log.i("32752", "setLocalVideosPlan JSON->" + rulesJson);
        // The request runs on a new thread and its result is handled on the main thread, so
        // sdkResultAction and the error action may touch the view. An error only logs and
        // dismisses the loading dialog.
        planManager.setLocalRecordPlan(deviceId, rulesJson)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sdkResultAction, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("32752", "setLocalVideosPlan failed", throwable);
                        view.dismissLoadingDialog();
                    }
                });
    }

    /**
     * Sends one PirPlanInfo for channelId, with the flattened and converted slices as its rules.
     */
    private void submitCloudPlan() {
        view.showLoading();
        List<TimeSlice> mTempsList = new ArrayList<>();
        for (String name : timeSlices.keySet()) {
            if (timeSlices.get(name) != null) {
                mTempsList.addAll(timeSlices.get(name));
            }
        }
        List<TimeSlice> mSlices = new ArrayList<>();
        for (int i = 0; i < mTempsList.size(); i++) {
            mSlices.add(new TimeSlice(mTempsList.get(i).getPeriod(),
                    TimeUtils.toTimeKey(mTempsList.get(i).getBeginTime()),
                    TimeUtils.toTimeKey(mTempsList.get(i).getEndTime())));
        }
        PirPlanInfo info = new PirPlanInfo();
        info.setDeviceId(deviceId);
        info.setChannelId(channelId);
        info.setRules(mSlices);
        UnifiedApiProviders.getDeviceProvider().setPirPlan(deviceId, info, planCallback);
    }


    /**
     * Every channel that ChannelManager holds for the device gets the same rules array. With
     * channels numbered 0 and 1 and one slice, the output is
     * {"channels":[{"channelId":0,"rules":[r]},{"channelId":1,"rules":[r]}]}. With no channels it
     * is {"channels":[]}.
     */
    private String buildPlanJson(HashMap<String, ArrayList<TimeSlice>> timeSlices) {
        List<Channel> mLogicChannel = ChannelManager.getInstance().getChannels(deviceId);
        JSONArray resultArray = buildRulesArray(timeSlices);
        JSONObject result = new JSONObject();
        try {
            JSONArray channelArray = new JSONArray();
            for (int i = 0; i < mLogicChannel.size(); i++) {
                JSONObject object = new JSONObject();
                object.put("channelId", mLogicChannel.get(i).getNum());
                object.put("rules", resultArray);
                channelArray.put(object);
            }
            result.put("channels", channelArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    private JSONArray buildRulesArray(HashMap<String, ArrayList<TimeSlice>> timeSlices) {
        List<TimeSlice> mTempsList = new ArrayList<>();
        for (String name : timeSlices.keySet()
                ) {
            if (timeSlices.get(name) != null) {
                mTempsList.addAll(timeSlices.get(name));
            }
        }
        JSONArray ruleArray = new JSONArray();
        // Each slice becomes one object holding period, beginTime and endTime. If a put throws,
        // the stack trace is printed and the partly filled object is still added.
        for (TimeSlice temp : mTempsList
                ) {
            JSONObject rule = new JSONObject();
            try {
                rule.put("period", temp.getPeriod());
                rule.put("beginTime", TimeUtils.toTimeKey(temp.getBeginTime()));
                rule.put("endTime", TimeUtils.toTimeKey(temp.getEndTime()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ruleArray.put(rule);
        }
        return ruleArray;
    }

    @Override
    public void onClick(View v) {
        // The fast-click check runs before super.onClick, so a rejected tap skips the base
        // handling too.
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.plan_setting_duplicate_rl:
                view.setDuplicateDaysVisible(true);
                break;
            case R.id.video_plan_setting_add:
                view.openSliceEditor(-1);
                break;
            case R.id.title_left:
                view.goBack();
                break;
            case R.id.title_right:
                openDuplicatePlan();
                break;
            default:
                break;
        }
    }
}
