/*
 * Loads recording plan rules for a device and shows them grouped by period, and reads or toggles
 * the enable switch of an AP accessory. loadPlan sends a request whose reply lands in callback,
 * which trims the time strings, groups the slices into periodRules and passes the map to the view.
 * The accessory methods need the ApInfo looked up in the constructor, which happens only for
 * non-PIR plans. The view is set through attachView, which must run before any method that reaches
 * the view.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devices.setting.view.contract.RecordScheduleView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.entity.ApGuardPlanInfo;
import com.mm.android.mobilecommon.entity.HumanPlanInfo;
import com.mm.android.mobilecommon.entity.PirPlanInfo;
import com.mm.android.mobilecommon.entity.TimeSlice;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlanRulesPresenter extends BaseWindowController {

    private RecordScheduleView view;
    private Context context;
    private String sn;
    private ApInfo apInfo;

    /**
     * Keyed by each slice's period value; each list keeps arrival order.
     */
    private Map<String, ArrayList<TimeSlice>> periodRules;
    private boolean isPir;
    private boolean isHuman;
    /**
     * Passed unchanged to getPlanRules.
     */
    private int planType = 0;

    public PlanRulesPresenter(Activity activity, String sn, String apSn, boolean isPir, boolean isHuman, int planType) {
        this.context = activity;
        this.periodRules = new HashMap<>();
        this.sn = sn;
        this.isPir = isPir;
        this.isHuman = isHuman;
        this.planType = planType;
        // PIR plans skip the lookup and leave apInfo null, so the accessory methods then show a
        // network-error toast and return.
        if (!isPir) {
            apInfo = ApInfoManager.getInstance().getApInfo(this.sn, apSn);
        }
    }

    /**
     * Kept in a field so cancelRequest can cancel it; what == 1 means success, and any other value
     * shows the network-error toast.
     */
    private CancelableHandler callback = new CancelableHandler() {
        @Override
        public void onMessage(Message msg) {
            // Dismissed before the branch so a failure also ends the loading state.
            view.dismissLoadingDialog();
            List<TimeSlice> rules = null;
            if (msg.what == 1) {
                if (isPir) {
                    // Only the first plan's rules are used for PIR and human replies, so an empty
                    // list throws here.
                    rules = ((List<PirPlanInfo>)msg.obj).get(0).getRules();
                } else if (isHuman){
                    rules = ((HumanPlanInfo)msg.obj).getmPlanInfo().get(0).getRules();
                } else {
                    rules = ((ApGuardPlanInfo)msg.obj).getRules();
                }
                String beginTime;
                String endTime;
                for (TimeSlice timeSlice : rules) {
                    beginTime = timeSlice.getBeginTime();
                    endTime = timeSlice.getEndTime();
                    // Only times where both strings contain T are trimmed: "T083000" becomes
                    // "083000" and then "0830"; fewer than 4 characters left after removing T
                    // makes substring throw.
                    if (beginTime.contains("T") && endTime.contains("T")) {
                        beginTime = beginTime.replace("T","").substring(0, 4);
                        endTime = endTime.replace("T","").substring(0, 4);
                    }
                    // The slices are changed in place, so the reply objects end up holding the
                    // trimmed times.
                    timeSlice.setBeginTime(beginTime);
                    timeSlice.setEndTime(endTime);
                }
                // Builds one list per period, keeping the order the slices arrived in. periodRules
                // is cleared first so a reload does not append the slices again.
                periodRules.clear();
                for (TimeSlice timeSlice : rules) {
                    ArrayList<TimeSlice> dayPlans;
                    if (periodRules.get(timeSlice.getPeriod()) == null) {
                        dayPlans = new ArrayList<>();
                    } else {
                        dayPlans = periodRules.get(timeSlice.getPeriod());
                    }
                    dayPlans.add(timeSlice);
                    periodRules.put(timeSlice.getPeriod(), dayPlans);
                }
                view.showSchedule(periodRules);
            } else {
                view.showToastAsync(context.getResources().getString(R.string.common_network_exception));
            }
        }
    };

    public void loadPlan() {
        // Only the PIR path sends a request, so only it shows the loading view.
        if (isPir) {
            view.showLoading();
            UnifiedApiProviders.getDeviceProvider().getPlanRules(sn, planType, callback);
        }
    }

    public void queryAccessoryState() {
        if (apInfo == null) {
            view.showToastAsync(context.getResources().getString(R.string.common_network_exception));
            return;
        }
        // This handler is not kept in a field, so cancelRequest does not cancel it; it never
        // touches the loading view because none was shown, and on success obj is unboxed as a
        // boolean.
        UnifiedApiProviders.getApProvider().getAccessoryEnable(apInfo.getParentSn(), apInfo.getApSn(), "accessories", new CancelableHandler() {
            @Override
            public void onMessage(Message message) {
                if (message.what == 1) {
                    boolean enabled = (boolean)message.obj;
                    view.showAccessoryEnabled(enabled);
                } else {
                    view.showToastAsync(context.getResources().getString(R.string.common_network_exception));
                }
            }
        });
    }

    /**
     * Cancels only the plan-rules callback.
     */
    public void cancelRequest() {
        if (callback != null) {
            callback.cancel();
        }
    }


    public void setAccessoryEnabled(boolean enable) {
        if (apInfo == null) {
            view.showToastAsync(context.getResources().getString(R.string.common_network_exception));
            return;
        }
        // Shown before the request, and the handler dismisses it on every reply.
        view.showLoading();

        UnifiedApiProviders.getApProvider().setAccessoryEnable(apInfo.getParentSn(), apInfo.getApSn(), "accessories", enable, new CancelableHandler() {
            @Override
            public void onMessage(Message message) {
                view.dismissLoadingDialog();
                if (message.what == 1) {
                    // On success the view shows the value that was requested, not one read back
                    // from the device.
                    view.showAccessoryEnabled(enable);
                } else {
                    view.showToastAsync(context.getResources().getString(R.string.common_network_exception));
                }
            }
        });
    }


    public void attachView(RecordScheduleView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        super.onClick(v);
        switch (v.getId()) {
            case R.id.protection_config_icon:
                // Sends the opposite of what the view now shows; the view changes only after a
                // successful reply.
                setAccessoryEnabled(!view.isAccessoryEnabled());
                break;
            case R.id.title_left:
                view.closePage();
                break;
        }
    }
}
