/*
 * Shows a one-month calendar grid for a device channel and marks the days that have recordings,
 * merged from up to three sources: public cloud, private cloud and local device records. showMonth
 * sets the adapter's month, then queryRecordMasks sends only the requests that recordEventType and
 * the authority flags allow. pendingQueries counts the three source slots: a skipped source
 * releases its slot at once, and each response releases its slot through onQueryFinished. When the
 * count reaches zero, the per-source arrays are OR-merged into recordMasks and handed to the
 * adapter, and the loading overlay is hidden. Picking a day in the shown month pops the back stack
 * and reports the date to OnDateSelectListener.
 */
package com.mm.android.playmodule.alarmrecord.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.liveplaybackmix.adapter.CalendarAdapter;
import com.mm.android.playmodule.liveplaybackmix.entity.CalendarItem;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Listens for its own date clicks (from CalendarAdapter) and view clicks, so all user input comes
 * back into this fragment.
 */
public class CalendarRecordFragment extends BaseFragment implements CalendarAdapter.OnDateClickListener, View.OnClickListener {

    public static final String TAG = CalendarRecordFragment.class.getSimpleName();

    private ImageView titleBack;
    private TextView titleCenter;
    private ImageView lastMonthButton;
    private ImageView nextMonthButton;
    private GridView gridView;
    private LinearLayout loadingLayout;

    private CalendarAdapter calendarAdapter;
    private OnDateSelectListener dateSelectListener;
    private View rootView;

    /**
     * Read from the arguments and passed to every mask request; the private cloud request uses
     * only this one, not channelIndex.
     */
    private String deviceSnCode;

    private String channelIndex;

    /**
     * Day flags produced by mergeMasks and given to the adapter; null when no source returned any
     * array.
     */
    private boolean[] recordMasks = null;

    /**
     * Raw result of one source for the displayed month; it stays null if that source was skipped,
     * failed or has not answered yet.
     */
    private boolean[] publicCloudMasks = null;

    private boolean[] privateCloudMasks = null;

    private boolean[] localMasks = null;

    /**
     * Chooses the sources to query: CloudAlarmMsg and CloudHeaderDetect use the public cloud, and
     * DeviceAll uses private cloud plus local records.
     */
    private RecordInfo.RecordEventType recordEventType;

    /**
     * Holds the number of source slots still open for the current query. The results are merged
     * only when it drops to zero or below.
     */
    private final AtomicInteger pendingQueries = new AtomicInteger(0);

    /**
     * All three flags default to true when the argument is missing. They decide which requests are
     * sent and whether the no-authority toast appears.
     */
    private boolean hasLocalRecordAuthority = true;
    private boolean hasVideoRecordAuthority = true;
    private boolean hasCloudRecordAuthority = true;

    public interface OnDateSelectListener {
        void onDateSelected(Calendar dateTime);
    }

    /**
     * Shifts the displayed month of the list.
     *
     * @param add Number of months to move (ex. -1 for the previous month,
     *            1 for the next month.)
     */
    private void switchMonth(final int add) {
        // Month changes are ignored unless the fragment is attached and visible, while a query is
        // still loading, or on a fast double tap. This keeps one query at a time per shown month.
        if (isAdded() && isVisible()) {
            if (getActivity() == null) {
                return;
            }

            if (loadingLayout.getVisibility() == View.VISIBLE) {
                return;
            }

            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }

            if (null != calendarAdapter) {
                Calendar oldDate = calendarAdapter.getCurrentMonth();
                // A clone is changed so that the adapter's own Calendar is not changed before
                // setDate. Calendar.add carries over years, so -1 from January 2024 gives December
                // 2023 (YEAR 2023, MONTH 11).
                Calendar clone = (Calendar) oldDate.clone();
                clone.add(Calendar.MONTH, add);

                showMonth(clone.get(Calendar.YEAR), clone.get(Calendar.MONTH), 1);
            }
        }
    }

    private void clearMasks() {
        recordMasks = null;
        publicCloudMasks = null;
        privateCloudMasks = null;
        localMasks = null;
    }

    /**
     * The localMasks parameter hides the field of the same name. The result array is as long as
     * the longest non-null input, and index i is true if any source has true at i.
     */
    private void mergeMasks(boolean[] publicMasks, boolean[] privateMasks, boolean[] localMasks) {
        LogUtils.d(TAG, "getRecordPublicCloudMasks clound get mark: " + (publicMasks == null ? null : Arrays.toString(publicMasks)));
        LogUtils.d(TAG, "getRecordPrivateCloudMasks clound get mark: " + (privateMasks == null ? null : Arrays.toString(privateMasks)));
        LogUtils.d(TAG, "getRecordlocalMarks clound get mark: " + (localMasks == null ? null : Arrays.toString(localMasks)));
        // Example: public [T,F], private [F,F,T] and local null give maxLength 3 and the merged
        // result [T,F,T]; indexes past a shorter array keep their default false.
        int maxLength = Math.max(publicMasks == null ? 0 : publicMasks.length, Math.max(privateMasks == null ? 0 : privateMasks.length, localMasks == null ? 0 : localMasks.length));
        if (maxLength == 0) {
            recordMasks = null;
            return;
        }
        if (recordMasks != null) {
            recordMasks = null;
        }
        recordMasks = new boolean[maxLength];
        if (publicMasks != null) {
            for (int i = 0; i < publicMasks.length; i++) {
                recordMasks[i] = publicMasks[i];
            }
        }
        if (privateMasks != null) {
            for (int i = 0; i < privateMasks.length; i++) {
                if (!recordMasks[i] && privateMasks[i]) {
                    recordMasks[i] = true;
                }
            }
        }
        if (localMasks != null) {
            for (int i = 0; i < localMasks.length; i++) {
                if (!recordMasks[i] && localMasks[i]) {
                    recordMasks[i] = true;
                }
            }
        }
    }

    /**
     * Opens a new query for the displayed month. It shows the overlay, drops earlier results and
     * sets three pending slots. The first block settles the public cloud slot and the second
     * settles the private cloud and local slots.
     */
    private void queryRecordMasks() {
        loadingLayout.setVisibility(View.VISIBLE);
        clearMasks();
        titleCenter.setEnabled(true);
        // one pending slot each for public cloud, private cloud and local records
        pendingQueries.set(3);

        // The public cloud is asked only for cloud event types, and only when the user has video
        // or cloud record authority. In every other case its slot is released here without a
        // request.
        if (recordEventType == RecordInfo.RecordEventType.CloudAlarmMsg
                || recordEventType == RecordInfo.RecordEventType.CloudHeaderDetect) {
            if (hasVideoRecordAuthority || hasCloudRecordAuthority) {
                // The public cloud request is sent with All in place of CloudAlarmMsg.
                queryPublicCloudMask(deviceSnCode, channelIndex, recordEventType == RecordInfo.RecordEventType.CloudAlarmMsg
                        ? RecordInfo.RecordEventType.All : recordEventType);
            } else {
                pendingQueries.decrementAndGet();
            }
        } else {
            pendingQueries.decrementAndGet();
        }

        // Only DeviceAll asks for private cloud and local records, and each of those responses
        // releases one slot.
        if (recordEventType == RecordInfo.RecordEventType.DeviceAll) {
            if (hasLocalRecordAuthority) {
                queryPrivateCloudMask(deviceSnCode, channelIndex);
                queryLocalRecordMask(deviceSnCode, channelIndex);
            } else {
                // This releases the two unused slots, one directly and one through
                // onQueryFinished. Example with CloudAlarmMsg: 3 to 2 to 1 here, then the public
                // response brings it to 0 and the merge runs.
                pendingQueries.decrementAndGet();
                onQueryFinished();
            }
        } else {
            //不使用本地录像，或者私有云，直接结束这次查询
            pendingQueries.decrementAndGet();
            onQueryFinished();
        }
    }

    /**
     * Keeps the device, channel, year and month of a request, so its response can be compared with
     * the month shown when it arrives.
     */
    private abstract static class RecordMaskCallback extends ToastMessageHandler {
        protected final String deviceSnCode;
        protected final String channelIndex;
        protected final int year;
        protected final int month;

        public RecordMaskCallback(String deviceSnCode, String channelIndex, int year, int month) {
            this.deviceSnCode = deviceSnCode;
            this.channelIndex = channelIndex;
            this.year = year;
            this.month = month;
        }
    }

    private void queryLocalRecordMask(String deviceSnCode, String channelIndex) {
        int year = calendarAdapter.getCurrentMonth().get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added: the request month is 1 to 12.
        int month = 1 + calendarAdapter.getCurrentMonth().get(Calendar.MONTH);
        LogUtils.d(TAG, "deviceSnCode:" + deviceSnCode + "channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);
        UnifiedApiProviders.getRecordProvider().getRecordLocalMask(deviceSnCode, channelIndex, year, month, new RecordMaskCallback(deviceSnCode, channelIndex, year, month) {
            @Override
            public void onMessage(Message msg) {
                // A response that arrives after the activity is gone is dropped without releasing
                // its slot.
                if (getActivity() == null) {
                    LogUtils.w(TAG, "getRecordLocalMask Activity detached");
                    return;
                }
                int nowYear = calendarAdapter.getCurrentMonth().get(Calendar.YEAR);
                int nowMonth = 1 + calendarAdapter.getCurrentMonth().get(Calendar.MONTH);
                LogUtils.d(TAG, "getRecordLocalMask old year:" + year + ",old month:" + month + ", new year:" + nowYear + ", new month:" + nowMonth);

                // ignore responses for a month that is no longer displayed
                if (year == nowYear && month == nowMonth) {
                    // A what value of 1 means msg.obj holds the boolean array. Any other value
                    // leaves localMasks null (clearMasks already reset it), so a failed source
                    // just adds no marks.
                    if (msg.what == 1) {
                        boolean[] marks = (boolean[]) msg.obj;
                        LogUtils.d(TAG, "getRecordLocalMask get mark: " + (marks == null ? null : Arrays.toString(marks)));
                        localMasks = marks;
                    } else {
                        LogUtils.d(TAG, "getRecordLocalMask: msg.arg1:" + msg.arg1);
                    }
                    onQueryFinished();
                }

            }
        });
    }

    private void queryPrivateCloudMask(String deviceSnCode, String channelIndex) {
        // When private cloud queries are turned off, the slot is released at once. With DeviceAll
        // the local response then brings the count to zero.
        if (UnifiedApiProviders.getFuncControlProvider().isPrivateCloudQueryDisabled()) {
            onQueryFinished();
            return;
        }
        int year = calendarAdapter.getCurrentMonth().get(Calendar.YEAR);
        int month = 1 + calendarAdapter.getCurrentMonth().get(Calendar.MONTH);
        LogUtils.d(TAG, "deviceSnCode:" + deviceSnCode + ", year:" + year + ", month:" + month);
        UnifiedApiProviders.getRecordProvider().getRecordPrivateCloudMask(deviceSnCode, year, month, new RecordMaskCallback(deviceSnCode, channelIndex, year, month) {
            @Override
            public void onMessage(Message msg) {
                if (getActivity() == null) {
                    LogUtils.w(TAG, "queryPrivateCloudMask Activity detached");
                    return;
                }
                int nowYear = calendarAdapter.getCurrentMonth().get(Calendar.YEAR);
                int nowMonth = 1 + calendarAdapter.getCurrentMonth().get(Calendar.MONTH);
                LogUtils.d(TAG, "getRecordPrivateCloudMask old year:" + year + ",old month:" + month + ", new year:" + nowYear + ", new month:" + nowMonth);

                if (year == nowYear && month == nowMonth) {
                    if (msg.what == 1) {
                        boolean[] marks = (boolean[]) msg.obj;
                        LogUtils.d(TAG, "getRecordPrivateCloudMask clound get mark: " + (marks == null ? null : Arrays.toString(marks)));
                        privateCloudMasks = marks;
                    } else {
                        LogUtils.d(TAG, "getRecordPrivateCloudMask: msg.arg1:" + msg.arg1);
                    }
                    onQueryFinished();
                }

            }
        });
    }

    /**
     * The type is passed on to the provider, so the public cloud results depend on the event type,
     * which queryRecordMasks sends as All for CloudAlarmMsg.
     */
    private void queryPublicCloudMask(String deviceSnCode, final String channelIndex, RecordInfo.RecordEventType type) {
        int year = calendarAdapter.getCurrentMonth().get(Calendar.YEAR);
        int month = 1 + calendarAdapter.getCurrentMonth().get(Calendar.MONTH);
        LogUtils.d(TAG, "deviceSnCode:" + deviceSnCode + "channelIndex:" + channelIndex + ", year:" + year + ", month:" + month);

        UnifiedApiProviders.getRecordProvider().getRecordPublicCloudMask(deviceSnCode, channelIndex, year, month, type,
                new RecordMaskCallback(deviceSnCode, channelIndex, year, month) {
                    @Override
                    public void onMessage(Message msg) {
                        if (getActivity() == null) {
                            LogUtils.w(TAG, "getRecordPublicCloudMask Activity detached");
                            return;
                        }
                        int nowYear = calendarAdapter.getCurrentMonth().get(Calendar.YEAR);
                        int nowMonth = 1 + calendarAdapter.getCurrentMonth().get(Calendar.MONTH);
                        LogUtils.d(TAG, "getRecordPublicCloudMask year:" + year + ",old month:" + month + ", new year:" + nowYear + ", new month:" + nowMonth);

                        if (year == nowYear && month == nowMonth) {
                            if (msg.what == 1) {
                                boolean[] marks = (boolean[]) msg.obj;
                                LogUtils.d(TAG, "getRecordPublicCloudMask get mark: " + (marks == null ? null : Arrays.toString(marks)));
                                publicCloudMasks = marks;
                            } else {
                                LogUtils.d(TAG, "getRecordPublicCloudMask: msg.arg1:" + msg.arg1);
                            }
                            onQueryFinished();
                        }

                    }
                });
    }

    /**
     * Builds a title such as "2024" + year piece + "3" + month piece for a Calendar with MONTH 2;
     * the + 1 turns the 0-based month into a 1-based one.
     */
    private StringBuffer formatTitle(final Calendar calendar) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(calendar.get(Calendar.YEAR)).append(getString(R.string.play_module_string_piece_year))
                .append(calendar.get(Calendar.MONTH) + 1).append(getString(R.string.play_module_string_piece_month));
        return buffer;
    }

    /**
     * Reads the keys that onSaveInstanceState also writes. With no arguments, the fields keep
     * their defaults (null type, all authorities true).
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (null == args) {
            return;
        }

        recordEventType = (RecordInfo.RecordEventType) args.getSerializable("TYPE");
        channelIndex = args.getString("CHANNEL_INDEX");
        deviceSnCode = args.getString("DEVICE_SNCODE");
        hasLocalRecordAuthority = args.getBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", true);
        hasVideoRecordAuthority = args.getBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", true);
        hasCloudRecordAuthority = args.getBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", true);
    }

    /**
     * Only btn_bg gets its click listener here. The other listeners are set in setListeners once
     * the adapter exists.
     */
    private void bindViews(View rootView) {
        titleBack = rootView.findViewById(R.id.title_back);
        titleCenter = rootView.findViewById(R.id.title_center);
        lastMonthButton = rootView.findViewById(R.id.iv_last_month);
        nextMonthButton = rootView.findViewById(R.id.iv_next_month);
        rootView.findViewById(R.id.btn_bg).setOnClickListener(this);
    }

    public static CalendarRecordFragment newInstance(Bundle bundle) {
        CalendarRecordFragment fragment = new CalendarRecordFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Releases one slot. The call that brings the count to zero or below merges the results,
     * updates the marks and the toast, and hides the overlay; earlier calls do nothing else.
     */
    private void onQueryFinished() {
        if (pendingQueries.decrementAndGet() <= 0) {
            Log.d(TAG, "searchCountsDown: isAdded ==" + isAdded() + " isVisible ==" + isVisible());
            mergeMasks(publicCloudMasks, privateCloudMasks, localMasks);
            if (null != calendarAdapter) {
                calendarAdapter.setMarkedDays(recordMasks);
                // The no-authority toast is shown only when the merged result leaves no day
                // marked.
                if (calendarAdapter.hasNoMarks()) {
                    // The no-authority toast is shown only when no day is marked and the missing
                    // authority explains it: cloud types with neither video nor cloud authority,
                    // or DeviceAll without local authority.
                    if ((recordEventType == RecordInfo.RecordEventType.CloudAlarmMsg
                            || recordEventType == RecordInfo.RecordEventType.CloudHeaderDetect)
                            && ((!hasVideoRecordAuthority && !hasCloudRecordAuthority))) {
                        showToastById(R.string.play_module_common_no_authority);
                    } else if (recordEventType == RecordInfo.RecordEventType.DeviceAll) {
                        if (!hasLocalRecordAuthority) {
                            showToastById(R.string.play_module_common_no_authority);
                        }
                    }
                }
            }

            // The overlay is hidden even when calendarAdapter is null, so switchMonth stops being
            // blocked.
            titleCenter.setEnabled(true);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    private void setListeners() {
        calendarAdapter.setDateClickListener(this);
        titleBack.setOnClickListener(this);
        lastMonthButton.setOnClickListener(this);
        nextMonthButton.setOnClickListener(this);
        titleCenter.setOnClickListener(this);
    }

    /**
     * Always the only path that starts a mask query: the adapter's month must be set first,
     * because every query and response reads the year and month back from it.
     */
    private void showMonth(int year, int month, int date) {
        calendarAdapter.setDate(year, month, date);
        if (null != nextMonthButton) {
            // The next-month button is enabled from DateUtils.isBeforeCurrentMonth for the new
            // month.
            nextMonthButton.setEnabled(DateUtils.isBeforeCurrentMonth(calendarAdapter.getCurrentMonth()));
        }

        titleCenter.setText(formatTitle(calendarAdapter.getCurrentMonth()));
        queryRecordMasks();
    }

    /**
     * A toast is not shown while the fragment is detached or hidden, for example when a late query
     * finishes after the user left.
     */
    @Override
    protected void showToastById(int mgsId) {
        //不可见场景下，去掉toast。
        if (isAdded() && isVisible()) {
            super.showToastById(mgsId);
        }
    }

    public void setOnDateSelectListener(OnDateSelectListener dateSelectListener) {
        this.dateSelectListener = dateSelectListener;
    }

    @Override
    public void onDateClick(int index) {
        // A null item, or a cell whose date the adapter says is not in the shown month, is
        // ignored. Otherwise the calendar is closed before the listener gets the date.
        Object selectObj = calendarAdapter.getItem(index);
        if (selectObj != null) {
            CalendarItem item = (CalendarItem) selectObj;
            Calendar calendar = item.getDate();
            if (calendar == null || !calendarAdapter.isSameMonth(calendar)) {
                return;
            }
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            if (dateSelectListener != null) {
                dateSelectListener.onDateSelected(calendar);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow and the btn_bg view both close the calendar by popping the fragment
        // manager's back stack.
        if (id == R.id.title_back || id == R.id.btn_bg) {
            int count = getFragmentManager().getBackStackEntryCount();
            LogUtils.d("alarmrecord_.fragment", "backStackEntryCount = " + count);
            if (count > 0) {
                getFragmentManager().popBackStack();
            }
        } else if (id == R.id.iv_last_month) {
            switchMonth(-1);
        } else if (id == R.id.iv_next_month) {
            switchMonth(1);
        } else if (id == R.id.title_center) {
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read again on every view creation. The inflated view is kept in
        // rootView and reused, so the views are bound only on the first inflation.
        readArguments();
        if (rootView == null) {
            if (getActivity() == null) {
                return null;
            }
            rootView = inflater.inflate(R.layout.play_module_view_calendar_recorder, container, false);
            bindViews(rootView);
            rootView.findViewById(R.id.btn_bg).setVisibility(View.VISIBLE);
            gridView = rootView.findViewById(R.id.grid_date);
            loadingLayout = rootView.findViewById(R.id.loading_layout);
        }
        return rootView;
    }

    /**
     * Saves the same keys and values that readArguments reads.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("TYPE", recordEventType);
        outState.putString("DEVICE_SNCODE", deviceSnCode);
        outState.putString("CHANNEL_INDEX", channelIndex);
        outState.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", hasLocalRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", hasVideoRecordAuthority);
        outState.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", hasCloudRecordAuthority);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every touch on the root view is consumed, so touches on the calendar do not reach views
        // beneath it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        Bundle bundle = getArguments();
        Serializable objCalendar = null;
        if (bundle != null) {
            objCalendar = bundle.getSerializable("calendar");
        }

        // The "calendar" argument may be absent. In that case showMonth is not called here, no
        // query starts and the title stays disabled.
        Calendar curCalendar = (Calendar) objCalendar;
        calendarAdapter = new CalendarAdapter(getActivity(), curCalendar);
        titleCenter.setEnabled(false);
        titleCenter.setText(formatTitle(calendarAdapter.getCurrentMonth()));
        setListeners();

        // Only the month and year of the given date are used; the day is always reset to 1.
        if (null != curCalendar) {
            showMonth(curCalendar.get(Calendar.YEAR), curCalendar.get(Calendar.MONTH), 1);
        }
        gridView.setAdapter(calendarAdapter);
    }

    /**
     * Back pops the calendar off the back stack when there is one, then returns whatever
     * BaseFragment decides.
     */
    @Override
    public boolean shouldInterceptBack() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        }
        return super.shouldInterceptBack();
    }
}
