/*
 * Lists device-local records for one day, as the counterpart of the cloud list, with
 * BaseAlarmRecordFragment doing the list and loading work. Title position 0 finishes. Position 1
 * switches to the cloud list by posting a go-cloud request, a DayMarker calendar sync and a title
 * tap, and handleEventOnUI follows days synced from the cloud list. There is no edit mode: the
 * right icon is 0, position 3 taps fall through the switch, setRefreshEnabled has no body and the
 * human-record button is hidden. A back press goes to a visible playback or human-record fragment
 * before this one finishes.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordListAdapter;
import com.mm.android.playmodule.calendar.DayMarker;
import com.mm.android.playmodule.calendar.DayRecord;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackMixFragment;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

/**
 * 此fragment显示设备录像
 */
public class DeviceRecordQueryFragment extends BaseAlarmRecordFragment implements CommonSwitchTitle.OnTitleClickListener {

    private CommonSwitchTitle switchTitle;

    /**
     * Reset to false in onViewCreated, so once the view exists saveArguments always stores false.
     */
    private boolean supportsHumanRecord = false;

    @Override
    public boolean shouldInterceptBack() {
        // Same routing as the cloud list, but with no selection-mode step: when no overlay
        // fragment is visible, back finishes.
        Fragment cloudRecordFragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                LivePlaybackMixFragment.class.getSimpleName());
        if(cloudRecordFragment != null && cloudRecordFragment.isAdded() && cloudRecordFragment.isVisible()){
            LogUtils.debug("RecordManagerActivity", "onKeyDown = "
                    + cloudRecordFragment.getClass().getSimpleName());
            ((BaseFragment) cloudRecordFragment).shouldInterceptBack();
            return true;
        }

        Fragment queryRecordFragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                "BaseRecordQueryFragment");
        if(queryRecordFragment != null && queryRecordFragment.isAdded() && queryRecordFragment.isVisible()){
            LogUtils.debug("RecordManagerActivity", "onKeyDown = "
                    + queryRecordFragment.getClass().getSimpleName());
            ((BaseFragment) queryRecordFragment).shouldInterceptBack();
            return true;
        }

        finishWithResult();
        return super.shouldInterceptBack();
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        this.eventType = RecordInfo.RecordEventType.DeviceAll;
        this.recordType = RecordInfo.RecordType.DeviceLocal;

        // The clone keeps day stepping from changing the Calendar held in the arguments.
        Calendar argCalendar = (Calendar) getArguments().getSerializable("calendar");
        if (argCalendar != null) {
            this.calendar = (Calendar) argCalendar.clone();
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.play_module_fragment_cloud_record_query, container, false);
        initTitleBar(rootView);

        return rootView;
    }

    @Override
    protected void saveArguments(Bundle outState) {
        super.saveArguments(outState);
        outState.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", supportsHumanRecord);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden whatever the arguments say, so the human-record list is never offered here.
        supportsHumanRecord = false;
        humanRecordButton.setVisibility(View.GONE);
    }



    private void initTitleBar(View rootView) {
        switchTitle = (CommonSwitchTitle) rootView.findViewById(R.id.common_switch_title);
        // Passing 0 as the second icon leaves the right button without an image.
        switchTitle.setIcons(R.drawable.play_module_common_title_back, 0,
                R.drawable.play_module_record_list_cloud_selector, R.drawable.play_module_record_list_device_selector);
        switchTitle.setOnTitleClickListener(this);
        // The device tab (view 2) is the current one and is disabled; the cloud tab (view 1) stays
        // tappable.
        switchTitle.getTitleView(2).setEnabled(false);
        switchTitle.getTitleView(1).setEnabled(true);
        switchTitle.setVisibleBottomDivider(View.GONE);
    }

    private void setDeviceTabState() {
        ViewUtils2.setEnabled(false, this.switchTitle.getTitleView(2));
        ViewUtils2.setEnabled(true, this.switchTitle.getTitleView(1));
    }


    // Positions: 0 left button, 1 cloud tab, 2 device tab
    @Override
    public void onTitleClick(int pos) {
        // Position 1 posts the go-cloud request before the calendar sync, the reverse of the cloud
        // list's order.
        switch (pos) {
            case 0:
                finishWithResult();
                break;
            case 1:
                postGoCloudRecordQuery();
                postCalendarSync();
                postTitleTap();
                break;
        }

    }

    /**
     * Sends this fragment's live Calendar, not a copy.
     */
    private void postGoCloudRecordQuery() {
        DayRecord eventObj = new DayRecord(R.id.go_cloud_record_query,
                this.getCalendar());
        EventBus.getDefault().post(eventObj);
    }

    /**
     * Sends a cloned Calendar so the receiver gets a fixed day.
     */
    protected void postCalendarSync() {
        DayMarker eventCalendar = new DayMarker(R.id.calendar_sync_from_device_record,
                (Calendar) (this.getCalendar()).clone());
        EventBus.getDefault().post(eventCalendar);
    }

    @Override
    public RecordListAdapter createAdapter() {
        return new RecordListAdapter(getActivity(), deviceSncode);
    }

    @Override
    protected void setRefreshEnabled(boolean isEnable) {

    }

    @Override
    public void handleEventOnUI(DayMarker eventObj) {
        // Only syncs coming from the cloud list are applied, and a date equal to the current day
        // is skipped.
        if (eventObj.getId() == R.id.calendar_sync_from_cloud_record) {
            final Calendar clickDay = eventObj.getDate();
            LogUtils.debug("DeviceRecordQueryFragment", "handleEventOnUI Day = " + clickDay.get(Calendar.DAY_OF_MONTH) );
            LogUtils.debug("DeviceRecordQueryFragment", "handleEventOnUI Day = " + this.calendar.get(Calendar.DAY_OF_MONTH) );
            if( isSameDay(clickDay) ) return;
            this.refreshCalendarDay(clickDay);
        }else if(eventObj.getId() == R.id.enable_title_tap){
            setDeviceTabState();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The date controls move the fragment's own calendar in place and refresh; there is no
        // selection mode to end.
        if (id == R.id.tv_choose_date) {
            showCalendarDialog();
        } else if (id == R.id.tv_last_day) {
            this.getCalendar().add(Calendar.DATE, -1);
            this.refreshCalendarDay(this.getCalendar());
        } else if (id == R.id.tv_next_day) {
            this.getCalendar().add(Calendar.DATE, 1);
            this.refreshCalendarDay(this.getCalendar());
        }else if(id == R.id.human_record_query_btn){
            openHumanRecordQuery();
        }

    }
    /**
     * Mirrors the cloud version: this fragment's own arguments, plus the current calendar, go to a
     * DeviceHumanRecordFragment under the tag that back handling looks for.
     */
    private void openHumanRecordQuery() {
        if (ViewUtils2.isFastDoubleClick()) return;

        if (getActivity() == null) {
            return;
        }

        Fragment fragment = new DeviceHumanRecordFragment();
        Bundle arguments = getArguments();
        arguments.putSerializable("calendar", this.getCalendar());
        fragment.setArguments(arguments);
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, fragment,
                "BaseRecordQueryFragment").addToBackStack(null).commit();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only redraws the adapter; unlike the cloud list, refreshState is not called.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
