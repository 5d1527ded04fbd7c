/*
 * Lists cloud alarm records for one channel and one day, on top of BaseAlarmRecordFragment, which
 * holds the list, adapter, calendar and selection mode. The four title-bar positions handle back
 * or select-all, edit mode, and switching to the device list. That switch posts a DayMarker and a
 * DayRecord on EventBus, and handleEventOnUI applies the matching sync coming back from the device
 * list. A back press goes first to a visible playback or human-record fragment, then to leaving
 * selection mode, and only then finishes. While cloud storage is not open, the empty state becomes
 * a buy-cloud panel, and a CloudStorageEvent reloads the records once the channel cache reports
 * storage as open.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonSwitchTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordListAdapter;
import com.mm.android.playmodule.calendar.DayMarker;
import com.mm.android.playmodule.calendar.DayRecord;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackMixFragment;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudRecordQueryFragment extends BaseAlarmRecordFragment implements CommonSwitchTitle.OnTitleClickListener {

    private CommonSwitchTitle switchTitle;
    private RelativeLayout buyCloudButton;
    private LinearLayout cloudNullLayout;
    /**
     * Read from the arguments and written back in saveArguments; together with the cloud-manage or
     * video authority flags it decides whether the human-record button is shown.
     */
    private boolean supportsHumanRecord = false;

    @Override
    public boolean shouldInterceptBack() {
        // The checks run in order: a fragment tagged with LivePlaybackMixFragment's simple name
        // gets the back press first. Returning true consumes the press without closing this list.
        Fragment cloudRecordFragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                LivePlaybackMixFragment.class.getSimpleName());
        if(cloudRecordFragment != null && cloudRecordFragment.isAdded() && cloudRecordFragment.isVisible()){
            LogUtils.debug("RecordManagerActivity", "onKeyDown = "
                    + cloudRecordFragment.getClass().getSimpleName());
            ((BaseFragment) cloudRecordFragment).shouldInterceptBack();
            return true;
        }

        // openHumanRecordQuery adds its child under this same tag, so a visible human-record list
        // takes the back press before this fragment does.
        Fragment queryRecordFragment = getActivity().getSupportFragmentManager().findFragmentByTag(
                "BaseRecordQueryFragment");
        if(queryRecordFragment != null && queryRecordFragment.isAdded() && queryRecordFragment.isVisible()){
            LogUtils.debug("RecordManagerActivity", "onKeyDown = "
                    + queryRecordFragment.getClass().getSimpleName());
            ((BaseFragment) queryRecordFragment).shouldInterceptBack();
            return true;
        }

        // Only when no overlay fragment is visible does back leave selection mode; a second press
        // then reaches finishWithResult.
        if (isSelectionMode()) {
            setSelectionMode(false);
            return true;
        }

        // Sends the result first; the return value then comes from the base class.
        finishWithResult();
        return super.shouldInterceptBack();
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        eventType = RecordInfo.RecordEventType.CloudAlarmMsg;
        recordType = RecordInfo.RecordType.PublicCloud;
        // The clone keeps later in-place day stepping on this.calendar from changing the Calendar
        // held in the arguments bundle.
        Calendar argCalendar = (Calendar) getArguments().getSerializable("calendar");
        if (argCalendar != null) {
            this.calendar = (Calendar) argCalendar.clone();
        }
        // Defaults to false when the key is absent, which keeps the human-record button hidden.
        supportsHumanRecord = getArguments().getBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD",false) ;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.play_module_fragment_cloud_record_query, container, false);
        initTitleBar(rootView);
        initCloudNullView(rootView);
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
        // Both conditions are needed: device support, plus either cloud-manage or video authority.
        // Without them the button is hidden.
        if(supportsHumanRecord && (hasCloudManageAuthority  || hasVideoAuthority)) {
            humanRecordButton.setVisibility(View.VISIBLE);
        } else{
            humanRecordButton.setVisibility(View.GONE);
        }
    }

    private void initTitleBar(View rootView) {
        switchTitle = (CommonSwitchTitle) rootView.findViewById(R.id.common_switch_title);
        switchTitle.setIcons(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_edit_selector, R.drawable.play_module_record_list_cloud_selector, R.drawable.play_module_record_list_device_selector);
        switchTitle.setOnTitleClickListener(this);
        // Title view 2 is the device tab and view 1 is the cloud tab; the current cloud tab is
        // disabled so only the other one can be tapped.
        switchTitle.getTitleView(2).setEnabled(true);
        switchTitle.getTitleView(1).setEnabled(false);
        switchTitle.setVisibleBottomDivider(View.GONE);
    }

    private void initCloudNullView(View rootView){
        cloudNullLayout = (LinearLayout) rootView.findViewById(R.id.ll_cloud_null);
        buyCloudButton = (RelativeLayout) rootView.findViewById(R.id.btn_buy_cloud);

        buyCloudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCloudBuy();
            }
        });
    }

    /**
     * Packs the channel identity into a Bundle for the app provider's buy-cloud screen.
     */
    private void openCloudBuy() {
        Bundle bundle = new Bundle();
        bundle.putString("CHANNEL_UUID", channelUuid);
        bundle.putString("DEVICE_SNCODE", deviceSncode);
        try{
            // channelIndex is held as a string. "3" becomes 3, while a non-numeric value such as
            // "abc" throws, is logged, and falls back to index 0.
            int channelIndex_int = Integer.valueOf(channelIndex);
            bundle.putInt("CHANNEL_INDEX", channelIndex_int);
        }catch(NumberFormatException e){
            bundle.putInt("CHANNEL_INDEX", 0);
            LogUtils.error("channelIndexerror","channel_Index_error");
        }
        bundle.putInt("request_code",1);
        UnifiedApiProviders.getAppProvider().startBuyCloud(getActivity(),bundle);
    }

    /**
     * A refresh that starts during selection ends selection mode. A refresh outside selection
     * mode, or its end, changes nothing here.
     */
    @Override
    public void onRefreshStateChanged(boolean refreshing) {
        // Inside this branch refreshing is true, so the refresh button always ends up disabled.
        if (refreshing && isSelectionMode()) {
            setSelectionMode(false);
            setRefreshEnabled(!refreshing);
        }
    }

    @Override
    public void onEditModeChanged(boolean isEdit) {
        // Share, download and delete are disabled on every switch, whether entering or leaving
        // edit mode.
        ViewUtils2.setEnabled(false, new View[]{shareLayout, downloadLayout, deleteLayout});
        if (isEdit) {
            // In edit mode, pull-to-refresh is turned off and the action bar replaces the date
            // row, so the list cannot reload under a selection.
            refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            bottomBarLayout.setVisibility(View.VISIBLE);
            dateSelectLayout.setVisibility(View.GONE);
            int leftTitleId;
            // The icon style shows a delete-all icon on the right and a cancel-all icon on the
            // left. The text style shows Done and Select all.
            if (UnifiedApiProviders.getFuncControlProvider().isIconTitleStyle()) {
                setTitleText(R.drawable.play_module_common_icon_deleteall, 3);
                leftTitleId = R.drawable.play_module_nav_icon_cancelall;
            } else {
                setTitleText(R.string.play_module_common_done, 3);
                leftTitleId = R.string.play_module_common_title_select_all;
            }
            setTitleText(leftTitleId, 0);
        } else {
            // Leaving edit mode restores pulling in both directions, the date row, and the edit
            // and back icons.
            refreshView.setMode(PullToRefreshBase.Mode.BOTH);
            bottomBarLayout.setVisibility(View.GONE);
            dateSelectLayout.setVisibility(View.VISIBLE);
            setTitleIcon(R.drawable.play_module_common_title_edit_selector, 3);
            setTitleIcon(R.drawable.play_module_common_title_back, 0);
        }
        // Even when allowed, the human-record button is hidden for as long as editing lasts.
        if(supportsHumanRecord && (hasCloudManageAuthority  || hasVideoAuthority)) {
            humanRecordButton.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        } else{
            humanRecordButton.setVisibility(View.GONE);
        }
    }

    // Positions: 0 left button, 1 cloud tab, 2 device tab, 3 right button
    @Override
    public void onTitleClick(int pos) {
        switch (pos) {
            case 0:
                // In selection mode the left button selects all. On an empty adapter it passes
                // false instead. Outside selection mode it acts as back.
                if (adapter != null && isSelectionMode()) {
                    adapter.selectAll(!isAdapterEmpty(adapter));
                } else {
                    finishWithResult();
                }
                break;
            case 3:
                boolean isEditing = isSelectionMode();
                // Entering edit mode needs a missing or non-empty adapter, while leaving is always
                // allowed. For example, an empty list that is not being edited stays as it is.
                if (adapter == null || isEditing || !adapter.isEmpty()) {
                    setSelectionMode(!isEditing);
                }
                break;
            case 2:
                // Selection ends before the switch. The calendar sync, the device-query request
                // and the title tap are then posted in that order.
                if (isSelectionMode()) {
                    this.setSelectionMode(false);
                }
                postCalendarSync();
                postGoDeviceRecordQuery();
                postTitleTap();
                break;
        }

    }

    @Override
    public void setEmptyVisible(boolean isEmptyVisible) {
        // The buy panel replaces the empty view only for the owner's own channel (shareFrom false)
        // when cloud storage is not open. This path hides the loading view itself instead of
        // calling super.
        if (this.cloudStorageNotOpen && !shareFrom && isEmptyVisible) {
            cloudNullLayout.setVisibility(View.VISIBLE);
            buyCloudButton.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
        } else {
            cloudNullLayout.setVisibility(View.GONE);
            buyCloudButton.setVisibility(View.GONE);
            super.setEmptyVisible(isEmptyVisible);
        }
    }


    @Override
    public RecordListAdapter createAdapter() {
        return new RecordListAdapter(getActivity(), deviceSncode);
    }


    /**
     * Only positions 3 (right) and 0 (left) are handled; any other position is ignored, and
     * setTitleText below follows the same rule.
     */
    protected void setTitleIcon(int iconId, int pos) {
        if (pos == 3) {
            this.switchTitle.setIconRight(iconId);
        } else if (pos == 0) {
            this.switchTitle.setIconLeft(iconId);
        }
    }

    protected void setTitleText(int titleId, int positon) {
        if (positon == 3) {
            this.switchTitle.setTitleRight(titleId);
        } else if (positon == 0) {
            this.switchTitle.setTitleLeft(titleId);
        }
    }

    /**
     * The DayRecord carries this fragment's live Calendar, whereas postCalendarSync sends a clone.
     */
    private void postGoDeviceRecordQuery() {
        DayRecord eventObj = new DayRecord(R.id.go_device_record_query,
                this.getCalendar());
        EventBus.getDefault().post(eventObj);
    }

    /**
     * The clone gives receivers a snapshot, so later day stepping here does not move the day they
     * were given.
     */
    protected void postCalendarSync() {
        DayMarker eventCalendar = new DayMarker(R.id.calendar_sync_from_cloud_record,
                (Calendar) (this.getCalendar()).clone());
        EventBus.getDefault().post(eventCalendar);
    }

    @Override
    public void onAllSelectedChanged(boolean isAllSelected) {
        // Icon style: select-all icon when everything is selected, otherwise the cancel-all icon.
        // Text style: "cancel select all" when everything is selected, otherwise "select all".
        setTitleText(UnifiedApiProviders.getFuncControlProvider().isIconTitleStyle() ? isAllSelected ? R.drawable.play_module_nav_icon_selectall : R.drawable.play_module_nav_icon_cancelall : isAllSelected ? R.string.play_module_common_title_cancel_select_all : R.string.play_module_common_title_select_all, 0);
    }

    @Override
    protected void setRefreshEnabled(boolean isEnable) {
        // A shared viewer without cloud-manage authority always keeps the right button disabled,
        // whatever isEnable says.
        if(shareFrom && !hasCloudManageAuthority){
            this.switchTitle.setTitleEnabled(false, 3);
        }else {
            this.switchTitle.setTitleEnabled(isEnable, 3);
        }
    }

    @Override
    public void handleEventOnUI(DayMarker eventObj) {
        // Only syncs coming from the device list are applied. A date equal to the current day is
        // skipped so the list does not reload.
        if (eventObj.getId() == R.id.calendar_sync_from_device_record) {
            final Calendar clickDay = eventObj.getDate();
            LogUtils.debug("CloudRecordQueryFragment", "handleEventOnUI Day = " + clickDay.get(Calendar.DAY_OF_MONTH) );
            LogUtils.debug("CloudRecordQueryFragment", "handleEventOnUI Day = " + this.calendar.get(Calendar.DAY_OF_MONTH) );
            if( isSameDay(clickDay) ) return;
            this.refreshCalendarDay(clickDay);
        }else if(eventObj.getId() == R.id.enable_title_tap){
            // Re-applies the tab state that initTitleBar set.
            updateTabState();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_video_record_social_share) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C17_cloud_Record_List_Share", "C17_cloud_Record_List_Share");
            shareRecord();

        } else if (id == R.id.ll_video_record_down_load) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C16_cloud_Record_List_Download", "C16_cloud_Record_List_Download");
            onDownloadClick();

        } else if (id == R.id.ll_video_record_delete) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C15_cloud_Record_List_Delete", "C15_cloud_Record_List_Delete");
            onDeleteClicked();

        } else if (id == R.id.rll_date_select_title) {

        } else if (id == R.id.tv_choose_date) {
            // Each date control also ends selection mode; the early return skips that when nothing
            // is being selected.
            showCalendarDialog();
            if (!isSelectionMode()) return;
            setSelectionMode(false);

        } else if (id == R.id.tv_last_day) {
            // The fragment's calendar is moved back one day in place and then used for the
            // refresh. Next-day below does the same with +1.
            this.getCalendar().add(Calendar.DATE, -1);
            this.refreshCalendarDay(this.getCalendar());

            if (!isSelectionMode()) return;
            setSelectionMode(false);

        } else if (id == R.id.tv_next_day) {
            this.getCalendar().add(Calendar.DATE, 1);
            this.refreshCalendarDay(this.getCalendar());

            if (!isSelectionMode()) return;
            setSelectionMode(false);

        }else if(id == R.id.human_record_query_btn){
            openHumanRecordQuery();
        }
    }


    /**
     * Guards against double taps and a detached fragment before building the human-record list.
     */
    private void openHumanRecordQuery() {
        if (ViewUtils2.isFastDoubleClick()) return;

        if (getActivity() == null) {
            return;
        }

        Fragment fragment = new CloudHumanRecordFragment();
        // This fragment's own arguments bundle is reused, so it also gains the current calendar.
        // The child gets the same keys, including the channel and the human-record flag.
        Bundle arguments = getArguments();
        arguments.putSerializable("calendar", this.getCalendar());
        fragment.setArguments(arguments);
        // Adding it to the back stack under "BaseRecordQueryFragment" lets shouldInterceptBack
        // find it and lets back pop it.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.content_fragment, fragment,
                "BaseRecordQueryFragment").addToBackStack(null).commit();
    }

    private void updateTabState(){
        ViewUtils2.setEnabled(true, this.switchTitle.getTitleView(2));
        ViewUtils2.setEnabled(false, this.switchTitle.getTitleView(1));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudOpenedEvent(CloudStorageEvent event) {
        // The previous value is kept so the reload below runs only on a change from not open to
        // open.
        boolean beforeCloudNotOpen = this.cloudStorageNotOpen;

        try {
            UniChannelInfo channelCache = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(this.channelUuid);
            // NoneOpen and Fail both count as not open; a BusinessException from the cache counts
            // as open.
            this.cloudStorageNotOpen = channelCache.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                    || channelCache.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
        } catch (BusinessException e) {
            this.cloudStorageNotOpen = false;
        }

        if (!this.cloudStorageNotOpen && beforeCloudNotOpen) {
            Bundle args = getArguments();
            if (args != null) {
                // The new state is stored in the arguments under "cloud_storage_not_open" before
                // the records reload.
                args.putSerializable("cloud_storage_not_open", this.cloudStorageNotOpen);
            }

            this.refreshRecords(true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the adapter's state and redraws it each time the fragment returns to the
        // foreground.
        if (adapter != null) {
            adapter.refreshState();
            adapter.notifyDataSetChanged();
        }
    }
}
