/*
 * Shows one day's alarm video records in a four-column pull-to-refresh grid and lets the user
 * page, play, share, download and delete them. Loading a day runs a fallback chain: the public
 * cloud query runs first, an empty or unauthorised result falls through to the private cloud, and
 * that in turn falls through to records stored on the device. All three queries share the single
 * queryCallback field, and each new query cancels the previous handler so a late reply is ignored;
 * deletes use deleteCallback the same way. beginTime and endTime hold the query window; they are
 * reset to the whole day and then moved page by page. Subclasses supply the layout, the adapter
 * and the refresh toggle, and onCreateView must run before any query because it builds the adapter
 * and views that every callback uses.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.MediaPlayActivity;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.alarmrecord.adapter.AdapterRecordDataInfo;
import com.mm.android.playmodule.alarmrecord.adapter.RecordAdapterListener;
import com.mm.android.playmodule.alarmrecord.adapter.RecordListAdapter;
import com.mm.android.playmodule.alarmrecord.ui.PullToRefreshStickyListHeadersGridView;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.calendar.DayMarker;
import com.mm.android.playmodule.eventbus.event.RecordDownloadStateEvent;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.utils.RecordFileUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must provide createView, createAdapter and setRefreshEnabled. The fragment is its own
 * pull-to-refresh listener, its own click listener for the date bar, day arrows and bottom bar,
 * and its own RecordAdapterListener for selection and empty-state reports from the adapter.
 */
public abstract class BaseAlarmRecordFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<GridView>, View.OnClickListener, RecordAdapterListener {
    /**
     * Picks which sources may be queried: CloudAlarmMsg and CloudHeaderDetect can use the public
     * cloud, while only DeviceAll can use the private cloud and device storage. It is also stamped
     * onto a record before that record is handed to the player.
     */
    protected RecordInfo.RecordEventType eventType;
    protected GridView gridView;
    /**
     * In select mode, a tap toggles the row only when the row's view type is the public cloud
     * record type; taps on private cloud or device rows are ignored. Outside select mode, the
     * tapped record opens in MediaPlayActivity.
     */
    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RecordListAdapter recordListAdapter = BaseAlarmRecordFragment.this.adapter;
            if (recordListAdapter.isSelectMode()) {
                // Compares the adapter's view type with the ordinal of PublicCloudRecord, so the
                // adapter's view types must follow that enum's order for this check to hold.
                if (recordListAdapter.getItemViewType(position) == AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord.ordinal()) {
                    recordListAdapter.toggleSelection(position);
                    return;
                }
                return;
            }
            RecordInfo item = recordListAdapter.getItem(position);
            // Stores the tapped record's uuid on the grid under the play_module_file_selected_item
            // tag, where any code holding the grid can read it back.
            BaseAlarmRecordFragment.this.gridView.setTag(R.id.play_module_file_selected_item, item.getUuid());
            LogUtils.log(BaseAlarmRecordFragment.this.tag, item.getUuid());
            // The event type is set before the record is serialised into the bundle; setting it
            // afterwards would not reach the player.
            item.setEventType(BaseAlarmRecordFragment.this.eventType);
            Bundle bundle = new Bundle();
            bundle.putBoolean("IS_RECORD_PLAY_BACK", true);
            bundle.putSerializable("MediaPlayBackRecordItem", item);
            // The shown day travels with the record, together with the channel uuid, so the player
            // gets the same day and channel context as this list.
            bundle.putSerializable("REMOVE_PUBLIC_RECORD_CALENDAR", BaseAlarmRecordFragment.this.calendar);
            bundle.putString("CHANNEL_UUID", BaseAlarmRecordFragment.this.channelUuid);
            Intent intent = new Intent(BaseAlarmRecordFragment.this.getActivity(), MediaPlayActivity.class);
            intent.putExtras(bundle);
            BaseAlarmRecordFragment.this.startActivityForResult(intent, 17);
        }
    };
    protected ImageView lastDayButton;
    protected ImageView nextDayButton;
    protected LinearLayout dateSelectLayout;
    protected TextView dateText;
    protected PullToRefreshStickyListHeadersGridView refreshView;
    protected LinearLayout shareLayout;
    protected LinearLayout downloadLayout;
    protected LinearLayout deleteLayout;
    protected LinearLayout emptyLayout;
    protected ProgressBar loadingView;
    protected LinearLayout bottomBarLayout;
    protected TextView emptyText;
    protected RecordListAdapter adapter;
    /**
     * Read from the "issharefrom" argument and written back by saveArguments.
     */
    protected boolean shareFrom = false;
    protected TextView humanRecordButton;
    /**
     * Authority flags default to true when the arguments omit them. hasLocalAuthority gates the
     * private cloud and device queries, hasVideoAuthority or hasCloudManageAuthority gates the
     * public cloud query, and hasCloudManageAuthority alone gates the download and delete buttons.
     */
    protected boolean hasLocalAuthority = true;
    protected boolean hasVideoAuthority = true;
    protected boolean hasCloudManageAuthority = true;
    /**
     * The confirmation dialog currently tracked; every show method calls dismissDialog first, so
     * at most one tracked dialog is visible at a time.
     */
    protected AlertDialog2 dialog;
    /**
     * Read from and saved under "cloud_storage_not_open".
     */
    protected boolean cloudStorageNotOpen = false;
    /**
     * Shared by the public, private and device queries. Each query method cancels the old handler
     * before replacing it; without that step an old reply could still write rows into the adapter
     * for a day or source no longer shown.
     */
    protected ToastMessageHandler queryCallback;
    protected String channelUuid;
    protected String channelIndex;
    protected String deviceSncode;
    /**
     * Handler for the running delete request; replaced the same way as queryCallback, so only the
     * newest delete reports its result.
     */
    protected ToastMessageHandler deleteCallback;
    private View rootView;
    /**
     * Runtime simple name of the concrete subclass, used as the log tag.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Start of the query window in epoch milliseconds. Private cloud and device paging move it
     * forward past the last record of each batch.
     */
    protected long beginTime;
    /**
     * End of the query window in epoch milliseconds. Public cloud paging moves it backward before
     * the last record of each full page.
     */
    protected long endTime;
    /**
     * Day being shown. refreshCalendarDay replaces it, and getCalendar recreates it if it is ever
     * null.
     */
    protected Calendar calendar = Calendar.getInstance();
    /**
     * Snapshot of the current selection. Share, download and delete refresh it before use, and the
     * delete dialogs read it later when a button is pressed.
     */
    protected ArrayList<RecordInfo> records = null;
    protected RecordInfo.RecordType recordType;
    /**
     * True from the start of a refresh until hideLoading runs. While it is set, the first reply
     * from a source clears that source's old rows before new ones are added, so a refresh replaces
     * rows instead of duplicating them.
     */
    protected boolean refreshing = false;
    /**
     * True while public cloud paging for the shown day is still going on. onPublicQueryFinished
     * clears it once the public cloud has returned its last page with records; loadMore reads it
     * to decide whether the first page still needs public queries.
     */
    protected boolean loading = false;
    /**
     * Config version seen when the fragment was built or last reloaded in onResume; a different
     * current version triggers a reload.
     */
    private int lastConfig = DateUtils.getConfigVersion();

    /**
     * Scans the whole list and keeps the last record whose id equals the event's record id, then
     * removes that record from the given list in place and returns the same list object. With no
     * match, the removal is attempted with a fresh RecordInfo instead.
     */
    private List<RecordInfo> removeRecordById(AlarmEvent alarmEvent, List<RecordInfo> list) {
        RecordInfo recordInfo = new RecordInfo();
        for (RecordInfo candidate : list) {
            if (alarmEvent.getRecordId() == candidate.getId()) {
                recordInfo = candidate;
            }
        }
        list.remove(recordInfo);
        return list;
    }

    /**
     * Restarts the private cloud query for the whole shown day. The central spinner is shown and
     * old private rows are cleared only when no pull gesture is running, so during a pull refresh
     * the old rows stay until the first reply clears them. hasMoreData is reset so paging can
     * continue.
     */
    private void reloadPrivateCloud() {
        // When isAdapterMissing returns true it has already cleared the rows and set the no-record
        // text, so nothing more is needed here.
        if (isAdapterMissing()) {
            return;
        }
        PullToRefreshBase pullToRefreshBase = this.refreshView;
        if (pullToRefreshBase != null && !pullToRefreshBase.isRefreshing()) {
            showLoading();
            RecordListAdapter recordListAdapter = this.adapter;
            if (recordListAdapter != null) {
                recordListAdapter.clearPrivateCloudRecords();
            }
        }
        // The window goes back to the full day because public cloud paging may have moved endTime
        // earlier.
        Calendar calendar = this.calendar;
        if (calendar != null) {
            resetTimeRangeToDay(calendar);
        }
        RecordListAdapter recordListAdapter2 = this.adapter;
        if (recordListAdapter2 != null) {
            recordListAdapter2.setHasMoreData(true);
        }
        queryPrivateCloudRecords(this.beginTime, this.endTime, this.deviceSncode, this.channelIndex, this.eventType);
    }

    /**
     * Restarts the device-storage query for the whole shown day, the same way reloadPrivateCloud
     * does for the private cloud, except that hasMoreData is left as it is.
     */
    private void reloadLocal() {
        if (isAdapterMissing()) {
            return;
        }
        PullToRefreshBase pullToRefreshBase = this.refreshView;
        if (pullToRefreshBase != null && !pullToRefreshBase.isRefreshing()) {
            showLoading();
            RecordListAdapter recordListAdapter = this.adapter;
            if (recordListAdapter != null) {
                recordListAdapter.clearLocalRecords();
            }
        }
        Calendar calendar = this.calendar;
        if (calendar != null) {
            resetTimeRangeToDay(calendar);
        }
        queryLocalRecords(this.beginTime, this.endTime, this.deviceSncode, this.channelIndex, this.eventType);
    }

    /**
     * Sends a device-storage query only for DeviceAll with local authority; in every other case it
     * shows the empty state at once without a request. The begin, end and type parameters build
     * the request, but the authority check reads the eventType field.
     */
    private void queryLocalRecords(long begin, long end, String deviceSn, String channel, RecordInfo.RecordEventType type) {
        // Cancelling first means only the handler created below can act on a reply.
        cancelCallback(this.queryCallback);
        RecordInfo.RecordEventType currentType = this.eventType;
        if (currentType == RecordInfo.RecordEventType.DeviceAll && this.hasLocalAuthority) {
            this.queryCallback = new ToastMessageHandler() {
                @Override
                public void onMessage(Message message) {
                    // Records whether this batch was the first page, read before addRecords runs,
                    // to decide on an immediate follow-up load at the end.
                    boolean firstPage = false;
                    // Replies are dropped when the fragment has lost its activity, is detached,
                    // has no adapter, or this handler was cancelled by a newer query.
                    if (BaseAlarmRecordFragment.this.isFragmentReady() && !isCancelled()) {
                        // On the first reply of a refresh, the old device rows are replaced
                        // instead of being appended to.
                        if (BaseAlarmRecordFragment.this.refreshView != null && BaseAlarmRecordFragment.this.refreshing && BaseAlarmRecordFragment.this.adapter != null && !BaseAlarmRecordFragment.this.adapter.isLocalRecordEmpty()) {
                            BaseAlarmRecordFragment.this.adapter.clearLocalRecords();
                        }
                        int what = message.what;
                        // A what of 1 or 3 carries a record list in obj, and a what of 2 carries
                        // an error code in arg1; any other value only reaches the load-mode check
                        // at the end.
                        if (what == 1 || what == 3) {
                            List<RecordInfo> list = (List) message.obj;
                            if (list != null && !list.isEmpty()) {
                                firstPage = BaseAlarmRecordFragment.this.adapter.isFirstPage();
                                BaseAlarmRecordFragment.this.adapter.addRecords(list, AdapterRecordDataInfo.AdapterRecordDataType.LocalRecord);
                                // Scrolls one pixel down and then one pixel back, so the grid ends
                                // where it started.
                                BaseAlarmRecordFragment.this.gridView.smoothScrollBy(1, 10);
                                BaseAlarmRecordFragment.this.gridView.smoothScrollBy(-1, 10);
                                // Moves beginTime just past the last record of the batch, so the
                                // next page starts after it.
                                BaseAlarmRecordFragment.this.updateBeginTime(list);
                            } else if (!BaseAlarmRecordFragment.this.adapter.isFirstPage()) {
                                BaseAlarmRecordFragment.this.adapter.setHasMoreData(false);
                            }
                            if (BaseAlarmRecordFragment.this.adapter.isFirstPage() && BaseAlarmRecordFragment.this.adapter.isRecordEmpty()) {
                                BaseAlarmRecordFragment.this.adapter.showEmptyView();
                                BaseAlarmRecordFragment.this.emptyText.setText(R.string.play_module_media_play_no_record_here);
                            }
                            LogUtils.log(BaseAlarmRecordFragment.this.tag, "queryLocalBATCH" + BaseAlarmRecordFragment.this.adapter.getLocalRecordCount());
                            BaseAlarmRecordFragment.this.hideLoading();
                        } else if (what == 2) {
                            BaseAlarmRecordFragment.this.hideLoading();
                            // Failure text replaces the empty view only for a first page; a
                            // failure on a later page only stops the spinner and keeps the rows
                            // already shown.
                            if (BaseAlarmRecordFragment.this.adapter.isFirstPage()) {
                                if (BaseAlarmRecordFragment.this.adapter.isRecordEmpty()) {
                                    BaseAlarmRecordFragment.this.adapter.showEmptyView();
                                }
                                // Each listed arg1 code gets its own string and icon; any code not
                                // listed gets the generic query-failed text with the no-network
                                // icon.
                                int errorCode = message.arg1;
                                if (12 == errorCode) {
                                    BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_common_network_unusual);
                                    BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_defaultpage_nonetwork, 0, 0);
                                } else if (11 == errorCode) {
                                    BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_common_timeout);
                                    BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_defaultpage_nonetwork, 0, 0);
                                } else if (4 == errorCode) {
                                    BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_common_forbidden);
                                    BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_pic_noauth, 0, 0);
                                } else if (14700 == errorCode) {
                                    BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_no_such_medium_error);
                                    BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                                } else if (3009 == errorCode) {
                                    BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_device_offline);
                                    BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_devicemanage_icon_notfcard, 0, 0);
                                } else {
                                    BaseAlarmRecordFragment.this.emptyText.setText(R.string.play_module_alarm_video_record_query_failed);
                                    BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_defaultpage_nonetwork, 0, 0);
                                }
                            }
                            LogUtils.log(BaseAlarmRecordFragment.this.tag, "querylocalEXCEPT" + BaseAlarmRecordFragment.this.adapter.getLocalRecordCount());
                        }
                        // When the app provider reports record load mode 1, a non-empty first page
                        // immediately asks for the next page instead of waiting for a pull-up.
                        if (firstPage && UnifiedApiProviders.getAppProvider().getRecordLoadMode() == 1) {
                            BaseAlarmRecordFragment.this.loadMore(true);
                        }
                    }
                }
            };
            // Integer.valueOf throws NumberFormatException when the channel string is null or not
            // a decimal integer, so channelIndex must hold a number before any query.
            RecordQuery recordQuery = new RecordQuery();
            recordQuery.setDeviceSnCode(deviceSn);
            recordQuery.setChannelIndex(Integer.valueOf(channel));
            recordQuery.setStartTime(begin);
            recordQuery.setEndTime(end);
            recordQuery.setEventType(type.getDescription());
            UnifiedApiProviders.getRecordProvider().queryLocalRecords(recordQuery, this.queryCallback);
            return;
        }
        // No request is sent from here on; the empty state is chosen from the type and the
        // authority flags.
        int emptyTextId = R.string.play_module_media_play_no_record_here;
        int emptyIconId = R.drawable.play_module_common_defaultpage_novideo;
        // The no-authority text and icon are used when a cloud alarm type has neither video nor
        // cloud-manage authority, or DeviceAll lacks local authority; every other case keeps the
        // plain no-record text.
        if (((currentType == RecordInfo.RecordEventType.CloudAlarmMsg || currentType == RecordInfo.RecordEventType.CloudHeaderDetect) && !this.hasVideoAuthority && !this.hasCloudManageAuthority) || (currentType == RecordInfo.RecordEventType.DeviceAll && !this.hasLocalAuthority)) {
            emptyTextId = R.string.play_module_common_no_authority;
            emptyIconId = R.drawable.play_module_common_pic_noauth;
        }
        // Only an empty first page shows the empty state, so rows already shown from another
        // source stay on screen.
        if (this.adapter.isFirstPage() && this.adapter.isRecordEmpty()) {
            this.adapter.showEmptyView();
            this.emptyText.setText(emptyTextId);
            this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, emptyIconId, 0, 0);
        }
        LogUtils.log(this.tag, "queryLocalBATCH" + this.adapter.getLocalRecordCount());
        // Stops the spinner and any pull animation, because no reply will arrive to do it.
        hideLoading();
    }

    /**
     * Queries the private cloud when the feature provider enables it, the type is DeviceAll and
     * local authority is granted; otherwise it falls straight through to reloadLocal, which tries
     * device storage.
     */
    private void queryPrivateCloudRecords(long begin, long end, String deviceSn, String channel, RecordInfo.RecordEventType type) {
        cancelCallback(this.queryCallback);
        boolean privateCloudEnabled = UnifiedApiProviders.getFuncControlProvider().isPrivateCloudEnabled();
        RecordInfo.RecordEventType currentType = this.eventType;
        if (privateCloudEnabled && currentType == RecordInfo.RecordEventType.DeviceAll && this.hasLocalAuthority) {
            this.queryCallback = new ToastMessageHandler() {
                @Override
                public void onMessage(Message message) {
                    String logTag;
                    StringBuilder builder;
                    if (BaseAlarmRecordFragment.this.isFragmentReady() && !isCancelled()) {
                        // On the first reply of a refresh, the old private cloud rows are replaced
                        // instead of being appended to.
                        if (BaseAlarmRecordFragment.this.refreshView != null && BaseAlarmRecordFragment.this.refreshing && !BaseAlarmRecordFragment.this.adapter.isPrivateCloudRecordEmpty()) {
                            BaseAlarmRecordFragment.this.adapter.clearPrivateCloudRecords();
                        }
                        int what = message.what;
                        if (what == 1 || what == 3) {
                            List<RecordInfo> list = (List) message.obj;
                            // An empty first page falls back to device storage, and an empty later
                            // page ends paging. On the fallback path the spinner is left running
                            // for reloadLocal's query to stop.
                            if (list == null || list.isEmpty()) {
                                if (BaseAlarmRecordFragment.this.adapter.isFirstPage()) {
                                    BaseAlarmRecordFragment.this.reloadLocal();
                                } else {
                                    BaseAlarmRecordFragment.this.adapter.setHasMoreData(false);
                                    BaseAlarmRecordFragment.this.hideLoading();
                                }
                            } else {
                                BaseAlarmRecordFragment.this.adapter.addRecords(list, AdapterRecordDataInfo.AdapterRecordDataType.PrivateCloudRecord);
                                BaseAlarmRecordFragment.this.gridView.smoothScrollBy(1, 10);
                                BaseAlarmRecordFragment.this.gridView.smoothScrollBy(-1, 10);
                                // Moves beginTime past the batch's last record so the next private
                                // page continues after it.
                                BaseAlarmRecordFragment.this.updateBeginTime(list);
                                BaseAlarmRecordFragment.this.hideLoading();
                            }
                            logTag = BaseAlarmRecordFragment.this.tag;
                            builder = new StringBuilder();
                            builder.append("queryprivateBATCH");
                            builder.append(BaseAlarmRecordFragment.this.adapter.getPrivateCloudRecordCount());
                        } else if (what == 2) {
                            // A failure before any private rows exist is not shown; device storage
                            // is tried instead. Once private rows are on screen, the failure
                            // appears as a toast so the rows stay visible.
                            if (BaseAlarmRecordFragment.this.adapter != null && BaseAlarmRecordFragment.this.adapter.isPrivateCloudRecordEmpty()) {
                                BaseAlarmRecordFragment.this.reloadLocal();
                            } else {
                                BaseAlarmRecordFragment.this.hideLoading();
                                // Each listed arg1 code picks its own toast text; any other code
                                // gets the generic query-failed text.
                                int errorCode = message.arg1;
                                if (12 == errorCode) {
                                    BaseAlarmRecordFragment.this.showToastById(R.string.mobile_common_bec_common_network_unusual);
                                } else if (4 == errorCode) {
                                    BaseAlarmRecordFragment.this.showToastById(R.string.mobile_common_bec_common_forbidden);
                                } else if (11 == errorCode) {
                                    BaseAlarmRecordFragment.this.showToastById(R.string.mobile_common_bec_common_timeout);
                                } else if (14700 == errorCode) {
                                    BaseAlarmRecordFragment.this.showToastById(R.string.mobile_common_bec_no_such_medium_error);
                                } else if (3009 == errorCode) {
                                    BaseAlarmRecordFragment.this.showToastById(R.string.mobile_common_bec_device_offline);
                                } else {
                                    BaseAlarmRecordFragment.this.showToastById(R.string.play_module_alarm_video_record_query_failed);
                                }
                            }
                            logTag = BaseAlarmRecordFragment.this.tag;
                            builder = new StringBuilder();
                            builder.append("queryprivateEXCEPT");
                            builder.append(BaseAlarmRecordFragment.this.adapter.getPrivateCloudRecordCount());
                        } else {
                            // Other what values return here, so nothing is logged for them.
                            return;
                        }
                        LogUtils.log(logTag, builder.toString());
                    }
                }
            };
            RecordQuery recordQuery = new RecordQuery();
            recordQuery.setDeviceSnCode(deviceSn);
            recordQuery.setChannelIndex(Integer.valueOf(channel));
            recordQuery.setStartTime(begin);
            recordQuery.setEndTime(end);
            recordQuery.setEventType(type.getDescription());
            UnifiedApiProviders.getRecordProvider().queryPrivateCloudRecords(recordQuery, this.queryCallback);
            return;
        }
        reloadLocal();
    }

    /** Called when the public cloud query returns its last page; falls back to the private cloud if nothing was found. */
    private void onPublicQueryFinished() {
        // Example: after a day change has cleared the adapter, a public cloud day with 0 records
        // is empty, so the private cloud is tried; a day that returned 12 public records keeps
        // them and stops paging, and neither the private cloud nor the device is asked.
        if (this.adapter.isRecordEmpty()) {
            reloadPrivateCloud();
        } else {
            this.loading = false;
            this.adapter.setHasMoreData(false);
            hideLoading();
            // Pull gestures, disabled when the query chain started, are turned back on.
            setRefreshEnabled(true);
        }
    }

    /**
     * Switches the list to the given day and restarts the whole chain from the public cloud.
     * Unlike refreshRecords it clears rows from every source first, so records of the old day
     * never mix with the new one. It does nothing for a null calendar or when the adapter or
     * activity is missing.
     */
    protected void refreshCalendarDay(Calendar calendar) {
        if (!isAdapterMissing() && calendar != null) {
            this.calendar = calendar;
            LogUtils.log(this.tag, "Calendar" + calendar.get(Calendar.DAY_OF_MONTH));
            // The next-day arrow is shown only for days before today, so the user cannot step into
            // the future.
            ViewUtils2.setVisible(DateUtils.isBeforeToday(calendar), this.nextDayButton);
            String formatDate = formatDate(calendar);
            this.dateText.setText(formatDate);
            RecordListAdapter recordListAdapter = this.adapter;
            if (recordListAdapter != null) {
                recordListAdapter.clearRecords();
            }
            this.loadingView.setVisibility(View.VISIBLE);
            Calendar current = this.calendar;
            if (current != null) {
                resetTimeRangeToDay(current);
            }
            // Hides the empty view left from the previous day while the new day loads.
            setEmptyVisible(false);
            this.adapter.setHasMoreData(true);
            // Replies for the old day, from both queries and deletes, are cancelled before the new
            // query starts.
            cancelPendingQueries();
            // Pull gestures stay disabled until the public cloud answers; loading marks public
            // paging as under way for loadMore.
            setRefreshEnabled(false);
            this.loading = true;
            queryPublicCloudRecords(this.beginTime, this.endTime, this.deviceSncode, this.channelIndex, this.eventType);
        }
    }

    /**
     * Routes clicks from the date bar, day arrows, human record button and bottom bar to this
     * fragment as View.OnClickListener, while taps on grid items go to itemClickListener instead.
     */
    private void bindClickListeners() {
        this.humanRecordButton.setOnClickListener(this);
        this.dateSelectLayout.setClickable(true);
        this.dateSelectLayout.setOnClickListener(this);
        this.gridView.setOnItemClickListener(this.itemClickListener);
        this.lastDayButton.setOnClickListener(this);
        this.nextDayButton.setOnClickListener(this);
        this.dateText.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.downloadLayout.setOnClickListener(this);
        this.deleteLayout.setOnClickListener(this);
    }

    /**
     * Confirmation used when the one selected record has a running download; the dialog is titled
     * with that download event's name. The right button deletes every record in the records
     * snapshot.
     */
    private void showDeleteOneDialog(final AlarmEvent alarmEvent) {
        dismissDialog();
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity()).setTitle(alarmEvent.getName()).setMessage(getResources().getString(R.string.play_module_alarm_video_record_delete_msg)).setLeftButton(R.string.mobile_common_cancel, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 alertDialog, int which, boolean checked) {
                List<RecordInfo> list = BaseAlarmRecordFragment.this.removeRecordById(alarmEvent, BaseAlarmRecordFragment.this.records);
                if (list.size() >= 1) {
                    BaseAlarmRecordFragment.this.deleteCloudRecords(list);
                }
            }
        }).setRightButton(R.string.mobile_common_title_del, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 alertDialog, int which, boolean checked) {
                BaseAlarmRecordFragment baseAlarmRecordFragment = BaseAlarmRecordFragment.this;
                baseAlarmRecordFragment.deleteCloudRecords(baseAlarmRecordFragment.records);
            }
        });
        AlertDialog2 alertDialog = builder.build();
        this.dialog = alertDialog;
        alertDialog.show(getFragmentManager(), (String) null);
    }

    /**
     * Confirmation used when several records are selected and at least one of them is downloading.
     * The left button does nothing; the right button deletes the whole given list, the downloading
     * ones included.
     */
    private void showDeleteListDialog(final List<RecordInfo> list) {
        dismissDialog();
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity()).setTitle(R.string.play_module_common_title).setMessage(getResources().getString(R.string.play_module_delete_all_conflict)).setLeftButton(R.string.mobile_common_cancel, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 alertDialog, int which, boolean checked) {
            }
        }).setRightButton(R.string.mobile_common_title_del, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 alertDialog, int which, boolean checked) {
                BaseAlarmRecordFragment.this.deleteCloudRecords(list);
            }
        });
        AlertDialog2 alertDialog = builder.build();
        this.dialog = alertDialog;
        alertDialog.show(getFragmentManager(), (String) null);
    }

    /**
     * Runs after the tasks are queued: tells the user the download is starting and leaves select
     * mode.
     */
    private void startDownload() {
        showToastById(R.string.play_module_download_manager_starting_download);
        setSelectionMode(false);
    }

    /**
     * Warns with the given message before downloading. Cancel only closes the dialog; continue
     * clears the static DownloadConfig.needMobileNetworkTip flag, so later downloads skip this
     * dialog unless the flag is set again, and then downloads the selection.
     */
    private void showMobileNetworkDialog(int messageId) {
        dismissDialog();
        AlertDialog2.Builder titleBuilder = new AlertDialog2.Builder(getActivity()).setTitle(R.string.mobile_common_media_play_mobile_network_tip_title).setMessage(messageId);
        int cancelText = R.string.mobile_common_cancel;
        AlertDialog2.Builder cancelBuilder = titleBuilder.setLeftButton(cancelText, null);
        int continueText = R.string.play_module_continue_download;
        AlertDialog2.Builder builder = cancelBuilder.setRightButton(continueText, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 alertDialog, int which, boolean checked) {
                DownloadConfig.needMobileNetworkTip = false;
                BaseAlarmRecordFragment.this.downloadSelected();
            }
        });
        AlertDialog2 alertDialog = builder.build();
        this.dialog = alertDialog;
        alertDialog.show(getFragmentManager(), (String) null);
    }

    /**
     * Cancels both handlers; their onMessage checks isCancelled, so replies still in flight are
     * ignored afterwards.
     */
    private void cancelPendingQueries() {
        cancelCallback(this.deleteCallback);
        cancelCallback(this.queryCallback);
    }

    /**
     * Lets the adapter report selection counts, empty state and mode changes back through the
     * RecordAdapterListener methods of this class.
     */
    private void bindAdapterListener() {
        RecordListAdapter recordListAdapter = this.adapter;
        if (recordListAdapter != null) {
            recordListAdapter.setAdapterListener(this);
        }
    }

    /**
     * Deletes by the shown day's time range instead of by record id, through the record provider.
     * Used when every row is selected and more than one record is chosen.
     */
    private void deleteDayRecords() {
        cancelCallback(this.deleteCallback);
        this.deleteCallback = new ToastMessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (BaseAlarmRecordFragment.this.isFragmentReady() && !isCancelled()) {
                    BaseAlarmRecordFragment.this.dismissProgress();
                    if (message.what == 1) {
                        if (((Boolean) message.obj).booleanValue()) {
                            // On success a copy of the calendar is posted as a calendar event, so
                            // the posted value cannot change if this fragment's calendar is
                            // mutated afterwards.
                            EventDispatcher.postCalendarEvent((Calendar) BaseAlarmRecordFragment.this.calendar.clone());
                            BaseAlarmRecordFragment baseAlarmRecordFragment = BaseAlarmRecordFragment.this;
                            baseAlarmRecordFragment.showToast3(baseAlarmRecordFragment.getResources().getString(R.string.play_module_delete_success));
                            return;
                        }
                        BaseAlarmRecordFragment.this.showToastById(R.string.play_module_delete_failed);
                        return;
                    }
                    // Any what other than 1 is treated as an error, and arg1 is turned into a
                    // message by ErrorMessages.
                    BaseAlarmRecordFragment.this.showToast3(ErrorMessages.getErrorMessage(message.arg1, BaseAlarmRecordFragment.this.getActivity()));
                }
            }
        };
        showProgress(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getRecordProvider().deleteRecordsByDay(this.deviceSncode, this.channelIndex, this.eventType, getDayStartMillis(), getDayEndMillis(), this.deleteCallback);
    }

    /**
     * Opens the calendar picker as a child fragment over root_layout, reusing one already added
     * under its class name. A fast double tap, or a fragment without an activity, opens nothing.
     */
    protected void showCalendarDialog() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        CalendarRecordFragment calendarRecordFragment = (CalendarRecordFragment) getChildFragmentManager().findFragmentByTag(CalendarRecordFragment.class.getSimpleName());
        // The picker receives this fragment's own arguments bundle, updated in place with the
        // current day, type, device, channel and authority flags; getArguments must not return
        // null here.
        Bundle arguments = getArguments();
        arguments.putSerializable("calendar", getCalendar());
        arguments.putSerializable("TYPE", this.eventType);
        arguments.putString("DEVICE_SNCODE", this.deviceSncode);
        arguments.putString("CHANNEL_INDEX", this.channelIndex);
        arguments.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", this.hasLocalAuthority);
        arguments.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", this.hasVideoAuthority);
        arguments.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", this.hasCloudManageAuthority);
        // A new picker is added with popup animations and pushed on the back stack, so Back closes
        // it; an existing picker is only shown again.
        if (calendarRecordFragment == null) {
            calendarRecordFragment = CalendarRecordFragment.newInstance(arguments);
            getChildFragmentManager().beginTransaction().setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit).add(R.id.root_layout, calendarRecordFragment, CalendarRecordFragment.class.getSimpleName()).addToBackStack(null).commit();
        } else {
            getChildFragmentManager().beginTransaction().show(calendarRecordFragment).commit();
        }
        // The listener is set on every open, replacing the previous one. A chosen day is recorded
        // as a statistics event and then loaded through refreshCalendarDay.
        calendarRecordFragment.setOnDateSelectListener(new CalendarRecordFragment.OnDateSelectListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                UnifiedApiProviders.getStatisticsProvider().onEvent(BaseAlarmRecordFragment.this.getActivity().getApplicationContext(), "C01_playBack_clickCalendar_queryRecord", "C01_playBack_clickCalendar_queryRecord");
                BaseAlarmRecordFragment.this.refreshCalendarDay(calendar);
            }
        });
    }

    /**
     * Deletes the given records through the record provider and reports the result as a toast. A
     * progress dialog stays up until the reply arrives or the handler is cancelled.
     */
    private void deleteCloudRecords(List<RecordInfo> list) {
        ArrayList arrayList = new ArrayList();
        for (RecordInfo recordInfo : list) {
            arrayList.add(Long.valueOf(recordInfo.getId()));
        }
        cancelCallback(this.deleteCallback);
        this.deleteCallback = new ToastMessageHandler() {
            @Override
            public void onMessage(Message message) {
                if (BaseAlarmRecordFragment.this.isFragmentReady() && !isCancelled()) {
                    BaseAlarmRecordFragment.this.dismissProgress();
                    if (message.what == 1) {
                        if (((Boolean) message.obj).booleanValue()) {
                            LogUtils.log(BaseAlarmRecordFragment.this.tag, "deleteCloudRecordBatchisDeleted");
                            BaseAlarmRecordFragment baseAlarmRecordFragment = BaseAlarmRecordFragment.this;
                            baseAlarmRecordFragment.showToast3(baseAlarmRecordFragment.getResources().getString(R.string.play_module_delete_success));
                            // A successful delete posts the shown day as a calendar event through
                            // EventDispatcher.
                            EventDispatcher.postCalendarEvent(BaseAlarmRecordFragment.this.calendar);
                            return;
                        }
                        BaseAlarmRecordFragment.this.showToastById(R.string.play_module_delete_failed);
                        return;
                    }
                    // Any what other than 1 is treated as an error, and arg1 is turned into a
                    // message by ErrorMessages.
                    BaseAlarmRecordFragment.this.showToast3(ErrorMessages.getErrorMessage(message.arg1, BaseAlarmRecordFragment.this.getActivity()));
                }
            }
        };
        showProgress(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getRecordProvider().deleteRecords(list, this.deviceSncode, this.channelIndex, this.eventType, this.deleteCallback);
    }

    /**
     * Midnight at the start of the shown day. The work is done on a clone so the shared calendar
     * is not moved, and getCalendar creates the calendar if it is null.
     */
    private long getDayStartMillis() {
        Calendar calendar = (Calendar) getCalendar().clone();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * 23:59:59.000 of the shown day, the same upper bound resetTimeRangeToDay uses, so the final
     * 999 ms of the day fall outside the range.
     */
    private long getDayEndMillis() {
        Calendar calendar = (Calendar) getCalendar().clone();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /** Loads the next page from whichever source (public cloud, private cloud or device) is currently being paged. */
    private void loadMore(boolean showNoMore) {
        // Without a network the pull is only completed, and no request is sent.
        if (!NetworkUtils.isActiveNetworkAvailable(getActivity())) {
            this.refreshView.onRefreshComplete();
            return;
        }
        RecordListAdapter recordListAdapter = this.adapter;
        // Paging is over: optionally show the no-more label, finish the pull, then put the normal
        // pull label back for the next gesture.
        if (recordListAdapter != null && !recordListAdapter.hasMoreData()) {
            if (showNoMore) {
                this.refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.play_module_record_query_alarm_record_no_more));
            }
            this.refreshView.onRefreshComplete();
            this.refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
            return;
        }
        // Any query still waiting is cancelled before the next page is requested.
        cancelCallback(this.queryCallback);
        RecordListAdapter pagingAdapter = this.adapter;
        // While the adapter still reports the first page, the public cloud is in charge. With
        // loading cleared, public paging has ended and the pull is only completed; with loading
        // set, the public query runs again up to the moved endTime.
        if (pagingAdapter != null && pagingAdapter.isFirstPage()) {
            if (!this.loading) {
                if (showNoMore) {
                    this.refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.play_module_record_query_alarm_record_no_more));
                }
                this.refreshView.onRefreshComplete();
                this.refreshView.getLoadingLayoutProxy(false, true).setPullLabel(getString(R.string.pull_to_refresh_from_bottom_pull_label));
                return;
            }
            setRefreshEnabled(false);
            queryPublicCloudRecords(this.beginTime, this.endTime, this.deviceSncode, this.channelIndex, this.eventType);
        } else {
            // Past the first page, the source paged is the one that holds rows: the private cloud
            // when only it has rows, or device storage when only it has rows. When both or neither
            // hold rows, no request is sent.
            RecordListAdapter privateAdapter = this.adapter;
            if (privateAdapter != null && privateAdapter.isLocalRecordEmpty() && !this.adapter.isPrivateCloudRecordEmpty()) {
                queryPrivateCloudRecords(this.beginTime, this.endTime, this.deviceSncode, this.channelIndex, this.eventType);
            } else {
                RecordListAdapter localAdapter = this.adapter;
                if (localAdapter != null && localAdapter.isPrivateCloudRecordEmpty() && !this.adapter.isLocalRecordEmpty()) {
                    queryLocalRecords(this.beginTime, this.endTime, this.deviceSncode, this.channelIndex, this.eventType);
                }
            }
        }
    }

    @Override
    public void onEmptyStateChanged(boolean isEmpty) {
        setEmptyVisible(isEmpty);
    }

    @Override
    protected void showToastById(int resId) {
        if (isAdded() && isVisible()) {
            super.showToastById(resId);
        }
    }

    /**
     * Example: a batch whose last record ends at 5,000,000 ms sets beginTime to 5,001,000 ms. The
     * list must be non-empty; the callers in this class call it only after checking that.
     */
    protected void updateBeginTime(List<RecordInfo> list) {
        this.beginTime = list.get(list.size() - 1).getEndTime() + 1000;
    }

    /**
     * Fills the channel, device and authority fields from the fragment arguments, each authority
     * defaulting to true. A null bundle leaves the field defaults unchanged. onCreateView calls
     * this on every view creation.
     */
    protected void readArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        this.channelUuid = arguments.getString("CHANNEL_UUID");
        this.channelIndex = arguments.getString("CHANNEL_INDEX");
        this.deviceSncode = arguments.getString("DEVICE_SNCODE");
        this.shareFrom = arguments.getBoolean("issharefrom", false);
        this.hasLocalAuthority = arguments.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
        this.hasVideoAuthority = arguments.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
        this.hasCloudManageAuthority = arguments.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
        this.cloudStorageNotOpen = getArguments().getBoolean("cloud_storage_not_open", false);
    }

    private String formatDate(Calendar calendar) {
        // Formats two-digit year, month and day separated by slashes in the default locale, for
        // the date bar.
        return new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(calendar.getTime());
    }

    /**
     * Shows the network warning while DownloadConfig.needMobileNetworkTip is set, and downloads
     * directly once it has been cleared.
     */
    private void downloadOrWarn() {
        if (DownloadConfig.needMobileNetworkTip) {
            showMobileNetworkDialog(R.string.mobile_common_download_manager_use_mobile_msg);
        } else {
            downloadSelected();
        }
    }

    @Override
    public void onAllSelectedChanged(boolean allSelected) {
    }

    @Override
    public void onEditModeChanged(boolean editMode) {
    }

    /**
     * Share is offered (shown and enabled) only for exactly one selected record. Download and
     * delete need at least one selection and cloud-manage authority.
     */
    @Override
    public void onSelectedCountChanged(int count) {
        ViewUtils2.setVisible(count == 1, this.shareLayout);
        ViewUtils2.setVisible((count == 0 || !this.hasCloudManageAuthority) ? false : true, this.downloadLayout, this.deleteLayout);
        ViewUtils2.setEnabled(count == 1, this.shareLayout);
        ViewUtils2.setEnabled(count != 0 && this.hasCloudManageAuthority, this.downloadLayout, this.deleteLayout);
    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {
    }

    /**
     * Supplies the grid's adapter. It is called once from onCreateView, after the views are found
     * and before the adapter listener and click listeners are bound.
     */
    public abstract RecordListAdapter createAdapter();

    /**
     * Posts a DayMarker tagged with enable_title_tap and no payload on the default EventBus.
     */
    void postTitleTap() {
        EventBus.getDefault().post(new DayMarker(R.id.enable_title_tap, null));
    }

    /**
     * Runs the public cloud query only for the two cloud alarm types with video or cloud-manage
     * authority; for any other case it goes to reloadPrivateCloud. It is public, but it still
     * replaces the shared queryCallback, so it cancels any query already running.
     */
    public void queryPublicCloudRecords(long begin, long end, String deviceSn, String channel, RecordInfo.RecordEventType type) {
        cancelCallback(this.queryCallback);
        RecordInfo.RecordEventType currentType = this.eventType;
        if ((currentType == RecordInfo.RecordEventType.CloudAlarmMsg || currentType == RecordInfo.RecordEventType.CloudHeaderDetect) && (this.hasVideoAuthority || this.hasCloudManageAuthority)) {
            this.queryCallback = new ToastMessageHandler() {
                @Override
                public void onMessage(Message message) {
                    if (BaseAlarmRecordFragment.this.isFragmentReady() && !isCancelled()) {
                        // On the first reply of a refresh, the old public cloud rows are replaced
                        // instead of being appended to.
                        if (BaseAlarmRecordFragment.this.refreshView != null && BaseAlarmRecordFragment.this.refreshing && BaseAlarmRecordFragment.this.adapter != null && !BaseAlarmRecordFragment.this.adapter.isPublicCloudRecordEmpty()) {
                            BaseAlarmRecordFragment.this.adapter.clearPublicCloudRecords();
                        }
                        int what = message.what;
                        if (what == 1 || what == 3) {
                            List<RecordInfo> list = (List) message.obj;
                            if (list != null && !list.isEmpty()) {
                                BaseAlarmRecordFragment.this.adapter.addRecords(list, AdapterRecordDataInfo.AdapterRecordDataType.PublicCloudRecord);
                                BaseAlarmRecordFragment.this.gridView.smoothScrollBy(1, 10);
                                BaseAlarmRecordFragment.this.gridView.smoothScrollBy(-1, 10);
                                // A full page of 30 means more records may exist: endTime moves
                                // before the last record and pull is turned back on for the next
                                // page. A shorter or empty page ends public paging through
                                // onPublicQueryFinished.
                                if (list.size() == 30) {
                                    BaseAlarmRecordFragment.this.hideLoading();
                                    BaseAlarmRecordFragment.this.updateEndTime(list);
                                    BaseAlarmRecordFragment.this.setRefreshEnabled(true);
                                } else {
                                    BaseAlarmRecordFragment.this.onPublicQueryFinished();
                                }
                            } else {
                                BaseAlarmRecordFragment.this.onPublicQueryFinished();
                            }
                            // Whatever the branch above did, an adapter that is still empty here
                            // gets the empty view and the no-record text.
                            if (BaseAlarmRecordFragment.this.adapter.isRecordEmpty()) {
                                BaseAlarmRecordFragment.this.adapter.showEmptyView();
                                BaseAlarmRecordFragment.this.emptyText.setText(R.string.play_module_media_play_no_record_here);
                            }
                        } else if (what == 2) {
                            BaseAlarmRecordFragment.this.hideLoading();
                            // With rows already on screen, the failure only turns pull back on;
                            // with none, the empty view is shown. The error text is set in both
                            // cases.
                            if (BaseAlarmRecordFragment.this.adapter != null && BaseAlarmRecordFragment.this.adapter.isRecordEmpty()) {
                                BaseAlarmRecordFragment.this.adapter.showEmptyView();
                            } else {
                                BaseAlarmRecordFragment.this.setRefreshEnabled(true);
                            }
                            // Three arg1 codes get their own string and icon; any other code gets
                            // the query-failed text with the no-video icon.
                            int errorCode = message.arg1;
                            if (12 == errorCode) {
                                BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_common_network_unusual);
                                BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_defaultpage_nonetwork, 0, 0);
                            } else if (11 == errorCode) {
                                BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_common_timeout);
                                BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_defaultpage_nonetwork, 0, 0);
                            } else if (4 == errorCode) {
                                BaseAlarmRecordFragment.this.emptyText.setText(R.string.mobile_common_bec_common_forbidden);
                                BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_pic_noauth, 0, 0);
                            } else {
                                BaseAlarmRecordFragment.this.emptyText.setText(R.string.play_module_alarm_video_record_query_failed);
                                BaseAlarmRecordFragment.this.emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.play_module_common_defaultpage_novideo, 0, 0);
                            }
                            LogUtils.log(BaseAlarmRecordFragment.this.tag, "querypublicEXCEPT" + BaseAlarmRecordFragment.this.adapter.getPublicCloudRecordCount());
                        }
                    }
                }
            };
            RecordQuery recordQuery = new RecordQuery();
            recordQuery.setDeviceSnCode(deviceSn);
            recordQuery.setChannelIndex(Integer.valueOf(channel));
            recordQuery.setStartTime(begin);
            recordQuery.setEndTime(end);
            // The next record id of -1 and the All event-type name are fixed for every public
            // query; only the event type comes from the caller.
            recordQuery.setNextRecordId(-1L);
            recordQuery.setEventTypeName(RecordInfo.RecordEventType.All.getDescription());
            recordQuery.setEventType(type.getDescription());
            UnifiedApiProviders.getRecordProvider().queryPublicCloudRecords(recordQuery, this.queryCallback);
            return;
        }
        reloadPrivateCloud();
    }

    protected void showLoading() {
        this.loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Writes the same keys that readArguments reads, so the fields can be rebuilt from a bundle of
     * that shape.
     */
    protected void saveArguments(Bundle bundle) {
        bundle.putString("DEVICE_SNCODE", this.deviceSncode);
        bundle.putString("CHANNEL_INDEX", this.channelIndex);
        bundle.putString("CHANNEL_UUID", this.channelUuid);
        bundle.putBoolean("issharefrom", this.shareFrom);
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", this.hasLocalAuthority);
        bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", this.hasVideoAuthority);
        bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", this.hasCloudManageAuthority);
        bundle.putBoolean("cloud_storage_not_open", this.cloudStorageNotOpen);
    }

    /**
     * Example: if the last record of a 30-record page starts at 9,000,000 ms, endTime becomes
     * 8,999,000 ms, so the next query asks for records up to that point only.
     */
    protected void updateEndTime(List<RecordInfo> list) {
        this.endTime = list.get(list.size() - 1).getStartTime() - 1000;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshBase) {
        loadMore(true);
    }

    public abstract View createView(LayoutInflater layoutInflater, ViewGroup viewGroup);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshBase) {
        this.refreshing = true;
        refreshRecords(true);
    }

    /**
     * Reloads the shown day from the public cloud without clearing rows first; because refreshing
     * is set, each source clears its own rows when its first reply arrives. With pullRefresh the
     * pull header is shown and the spinner is GONE (8); otherwise the spinner is VISIBLE (0).
     */
    protected void refreshRecords(boolean pullRefresh) {
        if (isAdapterMissing()) {
            return;
        }
        this.refreshView.setRefreshing(pullRefresh);
        this.loadingView.setVisibility(pullRefresh ? 8 : 0);
        // Replies to earlier queries and deletes are cancelled so they cannot mix into the
        // reloaded list.
        cancelPendingQueries();
        Calendar calendar = this.calendar;
        if (calendar != null) {
            resetTimeRangeToDay(calendar);
        }
        // Paging starts again from the full day, with public paging marked as running and pull
        // disabled until the public cloud answers.
        this.adapter.setHasMoreData(true);
        this.refreshing = true;
        setRefreshEnabled(false);
        this.loading = true;
        queryPublicCloudRecords(this.beginTime, this.endTime, this.deviceSncode, this.channelIndex, this.eventType);
    }

    /**
     * Sets the query window to the whole day of the given calendar, from 00:00:00.000 to
     * 23:59:59.000. On a day without a daylight-saving shift, endTime minus beginTime is
     * 86,399,000 ms. The argument is cloned, so the caller's calendar keeps its time.
     */
    protected void resetTimeRangeToDay(Calendar calendar) {
        Calendar dayCalendar = (Calendar) calendar.clone();
        dayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        dayCalendar.set(Calendar.MINUTE, 0);
        dayCalendar.set(Calendar.SECOND, 0);
        dayCalendar.set(Calendar.MILLISECOND, 0);
        this.beginTime = dayCalendar.getTimeInMillis();
        // The same clone is reused for the end of the day, so beginTime must already be read out
        // before these fields change.
        dayCalendar.set(Calendar.HOUR_OF_DAY, 23);
        dayCalendar.set(Calendar.MINUTE, 59);
        dayCalendar.set(Calendar.SECOND, 59);
        dayCalendar.set(Calendar.MILLISECOND, 0);
        this.endTime = dayCalendar.getTimeInMillis();
    }

    /**
     * Turns pull gestures on or off. This class calls it with false when a query chain starts and
     * with true when the public cloud answers with rows or fails while rows are shown.
     */
    protected abstract void setRefreshEnabled(boolean enabled);

    protected void setSelectionMode(boolean selectMode) {
        RecordListAdapter recordListAdapter = this.adapter;
        if (recordListAdapter != null) {
            recordListAdapter.setSelectMode(selectMode);
        }
    }

    /**
     * A null handler is skipped, so it is safe to call before any query or delete has run.
     */
    protected void cancelCallback(ToastMessageHandler toastMessageHandler) {
        if (toastMessageHandler != null) {
            toastMessageHandler.cancel();
        }
    }

    /**
     * Showing the empty view also hides the spinner; hiding it leaves the spinner as it is.
     */
    protected void setEmptyVisible(boolean visible) {
        if (visible) {
            this.emptyText.setVisibility(View.VISIBLE);
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            return;
        }
        this.emptyText.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.GONE);
    }

    /**
     * True only with an activity, an attached fragment and an adapter; every handler checks this
     * before touching views.
     */
    protected boolean isFragmentReady() {
        return (getActivity() == null || !isAdded() || this.adapter == null) ? false : true;
    }

    /**
     * Compares year, month and day of month of the shown day with the argument, ignoring the time
     * of day. Both calendars must be non-null.
     */
    protected boolean isSameDay(Calendar calendar) {
        Calendar current = this.calendar;
        return current.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && current.get(Calendar.MONTH) + 1 == calendar.get(Calendar.MONTH) + 1 && current.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * True when the adapter or the activity is missing; as a side effect it clears any rows and
     * sets the no-record text, so callers simply return.
     */
    protected boolean isAdapterMissing() {
        if (this.adapter != null && getActivity() != null) {
            return false;
        }
        RecordListAdapter recordListAdapter = this.adapter;
        if (recordListAdapter != null) {
            recordListAdapter.clearRecords();
        }
        this.emptyText.setText(R.string.play_module_media_play_no_record_here);
        return true;
    }

    /**
     * Only a visible dialog is dismissed and forgotten. dismissAllowingStateLoss lets the
     * dismissal run even after the instance state has been saved.
     */
    protected void dismissDialog() {
        AlertDialog2 alertDialog2 = this.dialog;
        if (alertDialog2 == null || !alertDialog2.isVisible()) {
            return;
        }
        this.dialog.dismissAllowingStateLoss();
        this.dialog = null;
    }

    /**
     * Builds the view tree only once and returns the cached root on later calls; readArguments
     * still runs on every call.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        readArguments();
        if (this.rootView == null && getActivity() != null) {
            View createView = createView(layoutInflater, viewGroup);
            this.rootView = createView;
            this.humanRecordButton = (TextView) createView.findViewById(R.id.human_record_query_btn);
            this.loadingView = (ProgressBar) this.rootView.findViewById(R.id.pro_loading);
            this.emptyText = (TextView) this.rootView.findViewById(R.id.video_null);
            this.emptyLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_null);
            PullToRefreshStickyListHeadersGridView pullToRefreshStickyListHeadersGridView = (PullToRefreshStickyListHeadersGridView) this.rootView.findViewById(R.id.pull_to_refresh_record_grid_view);
            this.refreshView = pullToRefreshStickyListHeadersGridView;
            pullToRefreshStickyListHeadersGridView.setVisibility(View.VISIBLE);
            this.refreshView.setOnRefreshListener(this);
            GridView gridView = this.refreshView.getRefreshableView();
            this.gridView = gridView;
            // Four records per row, with a transparent cache hint and selector so tapped items get
            // no default highlight.
            gridView.setNumColumns(4);
            this.gridView.setCacheColorHint(0);
            this.gridView.setSelector(new ColorDrawable(0));
            this.gridView.setHorizontalSpacing(DensityUtils.dip2px(getActivity(), 3));
            this.lastDayButton = (ImageView) this.rootView.findViewById(R.id.tv_last_day);
            this.nextDayButton = (ImageView) this.rootView.findViewById(R.id.tv_next_day);
            this.dateText = (TextView) this.rootView.findViewById(R.id.tv_choose_date);
            this.dateSelectLayout = (LinearLayout) this.rootView.findViewById(R.id.rll_date_select_title);
            this.shareLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_social_share);
            this.downloadLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_down_load);
            this.deleteLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_delete);
            this.bottomBarLayout = (LinearLayout) this.rootView.findViewById(R.id.ll_video_record_bottom_bar);
            // The adapter must exist before its listener is bound and before refreshCalendarDay,
            // which starts the first query for the current day.
            this.adapter = createAdapter();
            bindAdapterListener();
            this.gridView.setAdapter(this.adapter);
            bindClickListeners();
            refreshCalendarDay(this.calendar);
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        // Cancels both handlers so replies arriving after destruction are ignored, then closes any
        // tracked dialog.
        super.onDestroy();
        cancelPendingQueries();
        dismissDialog();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadState(final RecordDownloadStateEvent event) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlarmEvent downloadInfo = event.getDownloadInfo();
                    if (BaseAlarmRecordFragment.this.isFragmentReady()) {
                        RecordListAdapter recordListAdapter = BaseAlarmRecordFragment.this.adapter;
                        if (recordListAdapter != null) {
                            // Marks the record whose id matches the event's record id with its new
                            // download state and redraws the grid.
                            recordListAdapter.updateDownloadState(downloadInfo.getRecordId());
                            BaseAlarmRecordFragment.this.adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(CalendarEvent calendarEvent) {
        refreshRecords(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A changed config version reloads the day with a pull refresh and stores the new version,
        // so the reload happens once per change.
        if (this.lastConfig != DateUtils.getConfigVersion()) {
            refreshRecords(true);
            this.lastConfig = DateUtils.getConfigVersion();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        saveArguments(bundle);
    }

    /**
     * False when there is no adapter.
     */
    protected boolean isSelectionMode() {
        RecordListAdapter recordListAdapter = this.adapter;
        return recordListAdapter != null && recordListAdapter.isSelectMode();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventOnUI(DayMarker dayMarker) {
    }

    /**
     * Shares the one selected record's downloaded file. Nothing happens unless exactly one record
     * is selected, and the selection is stored in records first.
     */
    protected void shareRecord() {
        ArrayList<RecordInfo> selectedRecords = getSelectedRecords();
        this.records = selectedRecords;
        if (selectedRecords == null || selectedRecords.size() != 1) {
            return;
        }
        RecordInfo recordInfo = this.records.get(0);
        // A record that still has a download task is not shared; the user is told it is still
        // downloading.
        if (DownloadManager.getInstance().findTask(recordInfo) != null) {
            showToastById(R.string.play_module_downloading_record);
            return;
        }
        LogUtils.log(this.tag, "filePath" + recordInfo.getId());
        // The expected file name is built from the device serial, the letter C and the record
        // start time. If listing the download directory yields null, the presence check is skipped
        // and sharing goes ahead.
        ArrayList<String> fileNames = RecordFileUtils.listFiles(UnifiedApiProviders.getAppProvider().getDownloadDir(), ".mp4");
        String[] recordPaths = RecordFileUtils.buildFileNames(recordInfo.getDeviceSnCode(), "C", recordInfo.getStartTime());
        String fileName = RecordFileUtils.getFileName(recordPaths[0]);
        if (fileNames != null && !fileNames.contains(fileName)) {
            showToastById(R.string.play_module_download_record_first);
            return;
        }
        LogUtils.log(this.tag, "filePath paths[0] == " + recordPaths[0]);
        String filePath = RecordFileUtils.getFilePath(fileName);
        LogUtils.log(this.tag, "filePath" + filePath);
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.STREAM", FileUtils.getUriForFile(getActivity(), new File(filePath)));
        intent.setType("video/*");
        startActivityForResult(Intent.createChooser(intent, getString(R.string.play_module_common_share)), 113);
    }

    /**
     * True when the adapter has no items or every item is selected.
     */
    protected boolean isAdapterEmpty(RecordListAdapter recordListAdapter) {
        return recordListAdapter.isEmpty() || recordListAdapter.isAllSelected();
    }

    /**
     * Returns a new list that is empty when there is no adapter or no selection, so callers can
     * keep it as the records snapshot.
     */
    protected ArrayList<RecordInfo> getSelectedRecords() {
        ArrayList<RecordInfo> arrayList = new ArrayList<>();
        if (this.adapter != null && this.adapter.hasSelectedRecords()) {
            for (RecordInfo recordInfo : this.adapter.getSelectedRecords()) {
                arrayList.add(recordInfo);
            }
        }
        return arrayList;
    }

    /**
     * Ends a refresh: clears refreshing, completes any pull animation and hides the centre
     * spinner.
     */
    protected void hideLoading() {
        this.refreshing = false;
        this.refreshView.onRefreshComplete();
        this.loadingView.setVisibility(View.GONE);
    }

    protected void onDownloadClick() {
        // Without a network the user is told so. When NetworkUtils.hasActiveNetwork returns true
        // the download starts at once; otherwise it goes through downloadOrWarn.
        if (!NetworkUtils.isActiveNetworkAvailable(getActivity())) {
            showToastById(R.string.mobile_common_bec_common_network_unusual);
        } else if (NetworkUtils.hasActiveNetwork(getActivity())) {
            downloadSelected();
        } else {
            downloadOrWarn();
        }
    }

    /**
     * Queues download tasks for the current selection under the device's name from the device
     * provider, or under its serial code when that name is empty. An empty selection does nothing.
     */
    private void downloadSelected() {
        this.records = getSelectedRecords();
        ArrayList<RecordInfo> arrayList = this.records;
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        String deviceName = UnifiedApiProviders.getDeviceProvider().getDeviceName(this.deviceSncode);
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = this.deviceSncode;
        }
        UnifiedApiProviders.getCloudRecordDownloadProvider().addDownloadTasks(getSelectedRecords(), this.deviceSncode, deviceName);
        startDownload();
    }

    /**
     * Creates a calendar for now when none is set, so callers never receive null.
     */
    protected Calendar getCalendar() {
        if (this.calendar == null) {
            this.calendar = Calendar.getInstance();
        }
        return this.calendar;
    }

    /**
     * Picks the delete confirmation from the selection: one record with a running download gets
     * the single-record dialog, several records with any running download get the list dialog, and
     * everything else gets the plain confirmation. An empty selection does nothing.
     */
    protected void onDeleteClicked() {
        this.records = getSelectedRecords();
        ArrayList<RecordInfo> arrayList = this.records;
        if (arrayList == null || arrayList.size() == 0) {
            return;
        }
        if (this.records.size() == 1) {
            List<AlarmEvent> downloadInfos = UnifiedApiProviders.getCloudRecordDownloadProvider().getRunningTasks(this.records);
            if (downloadInfos != null && downloadInfos.size() != 0) {
                showDeleteOneDialog(downloadInfos.get(0));
                return;
            }
        } else {
            List<AlarmEvent> downloadInfos = UnifiedApiProviders.getCloudRecordDownloadProvider().getRunningTasks(this.records);
            if (downloadInfos != null && downloadInfos.size() != 0) {
                showDeleteListDialog(this.records);
                return;
            }
        }
        showDeleteRecordsDialog(this.records);
    }

    /**
     * Plain delete confirmation. The cancel button only closes the dialog.
     */
    protected void showDeleteRecordsDialog(final ArrayList<RecordInfo> arrayList) {
        dismissDialog();
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity()).setTitle(R.string.play_module_alarm_video_records_delete_tip).setRightButton(R.string.mobile_common_title_del, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 alertDialog, int which, boolean checked) {
                RecordListAdapter recordListAdapter = BaseAlarmRecordFragment.this.adapter;
                // Example: with all 20 rows selected, the whole day is deleted by time range; when
                // all rows are selected but they hold one record, that record is deleted by id
                // instead.
                if (recordListAdapter != null && recordListAdapter.isAllSelected() && arrayList.size() != 1) {
                    BaseAlarmRecordFragment.this.deleteDayRecords();
                } else {
                    BaseAlarmRecordFragment.this.deleteCloudRecords(arrayList);
                }
            }
        }).setLeftButton(R.string.mobile_common_cancel, null);
        AlertDialog2 alertDialog = builder.build();
        this.dialog = alertDialog;
        alertDialog.show(getFragmentManager(), (String) null);
    }

    /**
     * Returns RESULT_OK with this fragment's arguments, the day shown, and whether the cloud
     * alarm view was active.
     */
    protected void finishWithResult() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            // Writes into this fragment's own arguments bundle, which must not be null here.
            Bundle arguments = getArguments();
            arguments.putBoolean("IS_DEFAULT_SHOW_CLOUD", this.eventType == RecordInfo.RecordEventType.CloudAlarmMsg);
            arguments.putSerializable("calendar", getCalendar());
            intent.putExtras(arguments);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
