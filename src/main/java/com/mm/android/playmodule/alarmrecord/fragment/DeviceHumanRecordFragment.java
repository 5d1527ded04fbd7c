/*
 * Shows a day-filtered list of device-local alarm records, with event type DeviceAll, on the
 * human-detection layout, built on BaseAlarmRecordFragment with no edit mode. Unlike the cloud
 * screen, the title bar only offers back. Clicks only step or pick the day, and setRefreshEnabled
 * does nothing. Back presses go to a visible LivePlaybackMixFragment when one is shown, and
 * otherwise pop this fragment's back stack.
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
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordListAdapter;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackMixFragment;

import java.util.Calendar;

public class DeviceHumanRecordFragment extends BaseAlarmRecordFragment implements CommonTitle.TitleClickListener {
    private CommonTitle titleBar;

    @Override
    public void onTitleClick(int position) {
        // Only the left button has an action, and it pops only when the back stack has an entry.
        if (position == 0 && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public RecordListAdapter createAdapter() {
        return new RecordListAdapter(getActivity(), this.deviceSncode);
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Any other view id is ignored.
        if (i == R.id.tv_choose_date) {
            showCalendarDialog();
        } else if (i == R.id.tv_last_day) {
            // This moves one day back or forward, rolling the month and year as needed. There is
            // no selection mode to leave here.
            getCalendar().add(Calendar.DATE, -1);
            refreshCalendarDay(getCalendar());
        } else if (i == R.id.tv_next_day) {
            getCalendar().add(Calendar.DATE, 1);
            refreshCalendarDay(getCalendar());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            // Only redraws on resume. The adapter's state is not refreshed here.
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.humanRecordButton.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Requires a Calendar under "calendar" whenever arguments exist. Cloning keeps
            // onClick's day stepping off the caller's object.
            this.calendar = (Calendar) ((Calendar) bundle.getSerializable("calendar")).clone();
            this.eventType = RecordInfo.RecordEventType.DeviceAll;
            this.recordType = RecordInfo.RecordType.DeviceLocal;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.play_module_fragment_human_record_query, container, false);
        this.titleBar = (CommonTitle) rootView.findViewById(R.id.common_title);
        // Passes 0 for the right resource where the cloud screen passes the edit selector.
        this.titleBar.initView(R.drawable.play_module_common_title_back, 0, R.string.play_module_record_query_human_detect);
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(8);
        return rootView;
    }

    @Override
    public boolean shouldInterceptBack() {
        Fragment mixFragment = getActivity().getSupportFragmentManager().findFragmentByTag(LivePlaybackMixFragment.class.getSimpleName());
        // A visible, added mix fragment receives the back press, which is always consumed.
        // Otherwise this pops the back stack if it has entries and returns the base result.
        if (mixFragment == null || !mixFragment.isAdded() || !mixFragment.isVisible()) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            return super.shouldInterceptBack();
        }
        LogUtils.debug("RecordManagerActivity", "onKeyDown = " + mixFragment.getClass().getSimpleName());
        ((BaseFragment) mixFragment).shouldInterceptBack();
        return true;
    }
}
