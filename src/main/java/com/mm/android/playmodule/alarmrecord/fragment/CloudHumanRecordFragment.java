/*
 * Shows a day-filtered list of cloud human-detection alarm records for one channel, built on
 * BaseAlarmRecordFragment, with a title bar that switches a multi-select edit mode for sharing,
 * downloading and deleting records. readArguments fixes the record and event types and copies the
 * starting day, which onClick then steps or replaces through the calendar dialog. Title clicks,
 * back presses and the start of a refresh switch edit mode through setSelectionMode, and
 * onEditModeChanged and onAllSelectedChanged relabel the title bar and show or hide the bottom bar
 * and date selector. When cloud storage is not open, the empty state offers a purchase button. A
 * CloudStorageEvent showing the channel newly opened reloads the records.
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
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.RecordListAdapter;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackMixFragment;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.Calendar;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CloudHumanRecordFragment extends BaseAlarmRecordFragment implements CommonTitle.TitleClickListener {
    /**
     * The purchase button and the empty layout are only visible together, through setEmptyVisible.
     */
    private RelativeLayout buyCloudButton;
    private LinearLayout cloudEmptyLayout;
    private CommonTitle titleBar;

    /**
     * Passes the channel UUID, device serial code and numeric channel index to the app's cloud
     * purchase flow.
     */
    private void startCloudPurchase() {
        Bundle bundleToPointMall = new Bundle();
        bundleToPointMall.putString("CHANNEL_UUID", this.channelUuid);
        bundleToPointMall.putString("DEVICE_SNCODE", this.deviceSncode);
        try {
            // The index is kept as a string. "3" becomes 3, while a non-numeric value such as
            // "abc" or a null string throws NumberFormatException and falls back to 0.
            bundleToPointMall.putInt("CHANNEL_INDEX", Integer.valueOf(this.channelIndex).intValue());
        } catch (NumberFormatException e) {
            bundleToPointMall.putInt("CHANNEL_INDEX", 0);
            LogUtils.error("channelIndexerror", "channel_Index_error");
        }
        UnifiedApiProviders.getAppProvider().startCloudPurchase(getActivity(), bundleToPointMall);
    }

    private void initCloudViews(View rootView) {
        this.cloudEmptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_cloud_null);
        this.buyCloudButton = (RelativeLayout) rootView.findViewById(R.id.btn_buy_cloud);
        this.buyCloudButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudHumanRecordFragment.this.startCloudPurchase();
            }
        });
    }

    private void initTitleBar(View rootView) {
        this.titleBar = (CommonTitle) rootView.findViewById(R.id.common_title);
        // Left is the back icon, right is the edit selector that enters selection mode, and the
        // middle is the human-detection title.
        this.titleBar.initView(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_edit_selector, R.string.play_module_record_query_human_detect);
        this.titleBar.setTextColorLeft(R.color.mobile_common_title_color_right);
        this.titleBar.setTextColorRight(R.color.mobile_common_title_color_right);
        // Left and right clicks both arrive in onTitleClick as positions 0 and 2.
        this.titleBar.setOnTitleClickListener(this);
        this.titleBar.setVisibleBottom(8);
    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {
        // Starting a pull-to-refresh in selection mode leaves that mode. Because refreshing is
        // true here, setRefreshEnabled(false) then disables the right title button while the
        // reload runs.
        if (refreshing && isSelectionMode()) {
            setSelectionMode(false);
            setRefreshEnabled(!refreshing);
        }
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
        // Share, download and delete start disabled on every switch, whether entering or leaving
        // edit mode.
        ViewUtils2.setEnabled(false, this.shareLayout, this.downloadLayout, this.deleteLayout);
        if (editMode) {
            // Edit mode turns off pull-to-refresh and swaps the date selector for the action bar.
            // The early returns keep the exit branch below from running.
            this.refreshView.setMode(PullToRefreshBase.Mode.DISABLED);
            this.bottomBarLayout.setVisibility(View.VISIBLE);
            this.dateSelectLayout.setVisibility(View.GONE);
            // The provider chooses between icons and text labels for the select-all and done
            // buttons.
            if (UnifiedApiProviders.getAppProvider().useIconTitles()) {
                setTitleText(R.drawable.play_module_common_icon_deleteall, 2);
                setTitleText(R.drawable.play_module_nav_icon_cancelall, 0);
                return;
            }
            setTitleText(R.string.play_module_common_done, 2);
            setTitleText(R.string.play_module_common_title_select_all, 0);
            return;
        }
        // Leaving edit mode restores refresh in both directions and puts back the edit and back
        // icons.
        this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
        this.bottomBarLayout.setVisibility(View.GONE);
        this.dateSelectLayout.setVisibility(View.VISIBLE);
        setTitleIcon(R.drawable.play_module_common_title_edit_selector, 2);
        setTitleIcon(R.drawable.play_module_common_title_back, 0);
    }

    @Override
    public void onTitleClick(int position) {
        if (position == 0) {
            // Without an adapter, or outside selection mode, the left button acts as back and pops
            // only when the back stack has an entry.
            if (this.adapter == null || !isSelectionMode()) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }
            } else if (isAdapterEmpty(this.adapter)) {
                ((RecordListAdapter) this.adapter).selectAll(false);
            } else {
                ((RecordListAdapter) this.adapter).selectAll(true);
            }
        } else if (position == 2) {
            // Selection mode is toggled except when an adapter exists, selection is off and the
            // list is empty. In that case the edit button does nothing. A null adapter still
            // allows the toggle.
            boolean selection = isSelectionMode();
            if (this.adapter == null || selection || !this.adapter.isEmpty()) {
                if (selection) {
                    setSelectionMode(false);
                } else {
                    setSelectionMode(true);
                }
            }
        }
    }

    @Override
    public void setEmptyVisible(boolean empty) {
        // The purchase prompt is used only when all three hold: cloud storage is not open, the
        // view is not shared, and the list is empty. It hides the loading view and skips the base
        // empty view. Every other case hides the prompt and defers to the base class.
        if (this.cloudStorageNotOpen && !this.shareFrom && empty) {
            this.cloudEmptyLayout.setVisibility(View.VISIBLE);
            this.buyCloudButton.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            return;
        }
        this.cloudEmptyLayout.setVisibility(View.GONE);
        this.buyCloudButton.setVisibility(View.GONE);
        super.setEmptyVisible(empty);
    }

    // position 0 is the left title button, 2 the right one
    protected void setTitleIcon(int resId, int position) {
        if (position == 2) {
            this.titleBar.setTitleRight(resId);
        } else if (position == 0) {
            this.titleBar.setTitleLeft(resId);
        }
    }

    @Override
    public RecordListAdapter createAdapter() {
        // Each adapter is tied to this fragment's device serial code.
        return new RecordListAdapter(getActivity(), this.deviceSncode);
    }

    /**
     * Behaves like setTitleIcon. The same resource id goes to the left or right title slot whether
     * it names a string or a drawable.
     */
    protected void setTitleText(int resId, int position) {
        if (position == 2) {
            this.titleBar.setTitleRight(resId);
        } else if (position == 0) {
            this.titleBar.setTitleLeft(resId);
        }
    }

    @Override
    public void onAllSelectedChanged(boolean all) {
        // When every record is selected, the left button offers cancel-select-all. Otherwise it
        // offers select-all.
        if (UnifiedApiProviders.getAppProvider().useIconTitles()) {
            setTitleText(all ? R.drawable.play_module_nav_icon_selectall : R.drawable.play_module_nav_icon_cancelall, 0);
        } else {
            setTitleText(all ? R.string.play_module_common_title_cancel_select_all : R.string.play_module_common_title_select_all, 0);
        }
    }

    @Override
    protected void setRefreshEnabled(boolean enabled) {
        // Only the right edit button is affected. Shared views without cloud manage authority keep
        // it disabled whatever value is passed.
        if (!this.shareFrom || this.hasCloudManageAuthority) {
            this.titleBar.setTitleEnabled(enabled, 2);
        } else {
            this.titleBar.setTitleEnabled(false, 2);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_video_record_social_share) {
            shareRecord();
        } else if (i == R.id.ll_video_record_down_load) {
            onDownloadClick();
        } else if (i == R.id.ll_video_record_delete) {
            onDeleteClicked();
        } else if (i != R.id.rll_date_select_title) {
            if (i == R.id.tv_choose_date) {
                showCalendarDialog();
                if (!isSelectionMode()) {
                    return;
                }
            } else if (i == R.id.tv_last_day) {
                // This steps back one day. The month and year roll over, so March 1 becomes the
                // last day of February.
                getCalendar().add(Calendar.DATE, -1);
                refreshCalendarDay(getCalendar());
                if (!isSelectionMode()) {
                    return;
                }
            } else if (i != R.id.tv_next_day) {
                return;
            } else {
                // Stepping forward rolls over the same way, so December 31 becomes January 1 of
                // the next year.
                getCalendar().add(Calendar.DATE, 1);
                refreshCalendarDay(getCalendar());
                if (!isSelectionMode()) {
                    return;
                }
            }
            setSelectionMode(false);
        }
    }

    /**
     * Delivered on the main thread, so the field and the reload below run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudOpenedEvent(CloudStorageEvent event) {
        // The old value is kept so that a reload happens only on a change from not open to open.
        boolean cachedCloudState = this.cloudStorageNotOpen;
        try {
            UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getDeviceProvider().getChannelByUuid(this.channelUuid);
            // Only NoneOpen and Fail count as not open. A BusinessException from the lookup also
            // counts as open.
            boolean z = channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
            this.cloudStorageNotOpen = z;
        } catch (BusinessException e) {
            this.cloudStorageNotOpen = false;
        }
        if (!this.cloudStorageNotOpen && cachedCloudState) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                // Writes the new flag back into the arguments bundle so the stored argument
                // matches the field.
                bundle.putSerializable("cloud_storage_not_open", Boolean.valueOf(this.cloudStorageNotOpen));
            }
            refreshRecords(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            ((RecordListAdapter) this.adapter).refreshState();
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Uses humanRecordButton right after super.onViewCreated, so the base call must come
        // first.
        this.humanRecordButton.setVisibility(View.GONE);
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Expects a Calendar under "calendar" whenever arguments exist. The clone lets
            // onClick's day stepping change only this fragment's copy.
            this.calendar = (Calendar) ((Calendar) bundle.getSerializable("calendar")).clone();
            // The event and record types are fixed for this screen and are set only when arguments
            // are present.
            this.eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
            this.recordType = RecordInfo.RecordType.PublicCloud;
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching. The title bar must be set up before the cloud views, since
        // both look up views in this root.
        View rootView = inflater.inflate(R.layout.play_module_fragment_human_record_query, container, false);
        initTitleBar(rootView);
        initCloudViews(rootView);
        return rootView;
    }

    @Override
    public boolean shouldInterceptBack() {
        Fragment mixFragment = getActivity().getSupportFragmentManager().findFragmentByTag(LivePlaybackMixFragment.class.getSimpleName());
        // A visible, added LivePlaybackMixFragment takes the back press and it is always consumed.
        // Otherwise back first leaves selection mode, and only then pops the stack and returns the
        // base result.
        if (mixFragment == null || !mixFragment.isAdded() || !mixFragment.isVisible()) {
            if (isSelectionMode()) {
                setSelectionMode(false);
                return true;
            }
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
