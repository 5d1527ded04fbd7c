/*
 * Lists the cloud recordings for the date chosen in the hosting PlayActivity, narrows them to
 * those that start before the hour chosen on a time wheel, and starts playback of a chosen
 * recording with or without a decryption password. onViewCreated calls setupViews, which builds
 * the presenter, adapter and pickers, and then loadCloudVideos, which either replays a cached list
 * or asks the presenter to query. The answer comes back through showCloudVideos, which appends it
 * to cloudVideos, caches it and fills the wheel picker and the adapter with the filtered subset.
 * Positions from the adapter are resolved by getVideoAt against filteredVideos when its size
 * matches the adapter's count, and against cloudVideos otherwise. To play an item, showStatus
 * validates its record key; showFileInfo or showResult then store the key and call startPlayback,
 * which builds a CloudRecordItem and a PlaybackCell for the presenter.
 */
package com.mm.android.easy4ip.devices.play.cloud;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.helper.Md5Utils;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.adapter.CloudVideoAdapter;
import com.mm.android.easy4ip.devices.play.presenter.CloudPlaybackPresenter;
import com.mm.android.easy4ip.devices.play.contract.PlaybackView;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.CustomizedSwipeRefresh.CustomizedSwipeRefreshLayout;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.easy4ip.share.views.TimeWhell.TimeWhell;
import com.mm.android.easy4ip.share.views.wheelpicker.WheelPicker;
import com.mm.android.logic.play.control.playback.PlaybackCell;
import com.mm.android.logic.cloud.ValidateRecordKeyTask;
import com.mm.android.logic.utility.CloudVideo;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.cell.PlayWindow;

import media.camera.model.CloudRecordItem;

import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PlayCloudFragment extends BaseFragment implements PlaybackView {
    @ViewInject(R.id.play_cloud_list)
    RecyclerView cloudList;
    @ViewInject(R.id.play_swipe_container)
    CustomizedSwipeRefreshLayout swipeContainer;
    @ViewInject(R.id.play_cloud_wheelpicker)
    WheelPicker wheelPicker;
    @ViewInject(R.id.play_cloud_timepicker)
    TimeWhell timePicker;
    @ViewInject(R.id.playback_cloud_show_state_layout)
    private View showStateLayout;
    @ViewInject(R.id.state_no_video)
    private View noVideoState;
    @ViewInject(R.id.state_failed_to_load)
    private View failedState;
    @ViewInject(R.id.state_failed_to_load_text)
    private TextView failedText;
    @ViewInject(R.id.state_cloud_server)
    private View cloudServerState;
    @ViewInject(R.id.state_cloud_server_btn)
    private View cloudServerButton;
    @ViewInject(R.id.cloud_progress)
    private ProgressBar progressBar;
    PlayActivity playActivity;
    CloudPlaybackPresenter presenter;
    CloudVideoAdapter adapter;
    /**
     * Full list for the current date, built up across pages; loadCloudVideos replaces it with an
     * empty list, and showCloudVideos does the same when the date has changed.
     */
    private ArrayList<CloudVideo> cloudVideos;
    /**
     * Item chosen in showStatus and held until showFileInfo or showResult, which take no position,
     * start it.
     */
    private CloudVideo pendingVideo;
    /**
     * Key received from validation; startPlayback decrypts it with the user key to derive the
     * playback password.
     */
    private String cloudVerifier;
    private Date beginDate, endDate;
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Page count in pages of 10 items; getSelectedIndex reports it.
     */
    private int maxPage;
    /**
     * Subset currently given to the adapter; getVideoAt and getWindowCount use it only while its
     * size equals the adapter's item count.
     */
    ArrayList<CloudVideo> filteredVideos = new ArrayList<>();
    /**
     * Last wheel time applied as a filter; while empty, showCloudVideos filters by the time
     * wheel's first entry, and showDeviceName reapplies even an unchanged time.
     */
    String timeFilter = "";
    private long lastVideoTime;
    /**
     * Read in showResult to decide whether the wheel picker is restyled before playback starts.
     */
    boolean isFirstLoad = true;

    @Override
    public void showStatus(int position, String verifier) {
        // The item is stored first so that the validation result can be matched back to it.
        pendingVideo = getVideoAt(position);
        showLoadingDialog(getResources().getString(R.string.common_msg_connecting), false);
        String deviceSN = pendingVideo.getmVerifier();
        // The item's own verifier, although held in a variable named deviceSN, is what gets
        // checked together with the verifier passed in.
        new ValidateRecordKeyTask(presenter, deviceSN, verifier).execute();
    }

    /**
     * Keeps the items whose begin time of day falls before the given time; both sides are parsed
     * with the same HH:mm:ss pattern, so they compare as times of day on one shared reference day.
     */
    private ArrayList<CloudVideo> filterVideosBefore(ArrayList<CloudVideo> videos, String time) {
        ArrayList<CloudVideo> ret = new ArrayList<>();
        long currentTime = parseTimeMillis(time);
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        long startTime;
        for (CloudVideo item : videos) {
            try {
                startTime = 0;
                String[] split = item.getmBeginTime().split(" ");
                if (split != null && split.length == 2) {
                    // Only the part after the space is parsed, e.g. begin time "2020-01-01
                    // 13:59:59" gives "13:59:59", which is kept under a wheel time "14" (read as
                    // 14:00:00), while "14:00:00" is dropped.
                    startTime = formatter.parse(split[1]).getTime();
                }
            } catch (ParseException e) {
                // A begin time that fails to parse is compared as 0.
                startTime = 0;
                e.printStackTrace();
            }
            if (startTime < currentTime) {
                ret.add(item);
            }
        }
        return ret;
    }

    /**
     * Begin time of day of the last item, or 0 for an empty list or a begin time that cannot be
     * parsed.
     */
    private long getLastVideoTime(ArrayList<CloudVideo> videoArrayList) {
        if (videoArrayList.size() == 0) return 0;
        // Indexes the cloudVideos field by the argument's size; its one caller passes that same
        // field, so this is the field's last item.
        CloudVideo cloudVideo = cloudVideos.get(videoArrayList.size() - 1);
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        long startTime = 0;
        try {
            String[] split = cloudVideo.getmBeginTime().split(" ");
            if (split != null && split.length == 2) {
                startTime = formatter.parse(split[1]).getTime();
            }
        } catch (ParseException e) {
            startTime = 0;
            e.printStackTrace();
        }
        return startTime;
    }

    @Override
    public void showTip(String deviceName) {
        // Recomputes whether the time wheel may scroll up, for the given time string.
        updateScrollUpAllowed(deviceName);
    }

    @Override
    public boolean isWindowOpened(int position) {
        CloudVideo video = getVideoAt(position);
        boolean isOpen = false;
        // Only items whose type equals "FaceCollection", ignoring case, count as open.
        if ("FaceCollection".equalsIgnoreCase(video.getmType())) {
            isOpen = true;
        }
        return isOpen;
    }

    @Override
    public boolean isItemChecked(int position) {
        CloudVideo video = getVideoAt(position);
        // Reads the playing flag that startPlayback sets on one item and clears on all others.
        return video.ismIsPlaying();
    }

    @Override
    public void setPlayEnabled(boolean enable) {
        playActivity.setDateChanged(enable);
    }

    @Override
    public void hideProgress() {
        waitBriefly();
    }

    /**
     * load cloud videos from request or cache
     */
    private void loadCloudVideos() {
        // A fresh list, so the result shown next starts from empty rather than appending to a
        // previous date.
        cloudVideos = new ArrayList<>();
        final boolean isCloudSupported = presenter.isCloudSupported();

        if (isCloudSupported) {
            // List and state panel stay hidden until showCloudVideos decides what to show.
            ClickUtils.setVisibility(View.GONE, cloudList, showStateLayout);
            ArrayList<CloudVideo> cach = playActivity.getCachedCloudVideos(playActivity.getCurrentDate());
            if (cach != null) {
                // Derives the page count from the cached size, e.g. 25 items give (25 - 1) / 10 =
                // 2; showCloudVideos will add 1 on top when the list is non-empty.
                maxPage = (cach.size() - 1) / 10;
                // A non-empty cache goes through the same display path as a server answer; that
                // branch doesn't read the codes.
                showCloudVideos(cach, 2000, 2000);
            } else {
                // Shows the progress bar while the query runs; showCloudVideos hides it again when
                // the answer arrives.
                setFullScreen(true);
                // A doorbell skips the query, so only the progress bar shown above stays
                // visible.
                if (!CommonHelper.isDoorbell(playActivity.getPlayer().getCurrentDevice())) {
                    // For today the query stops at the current time of day; any earlier date is
                    // queried for the whole day.
                    if (timePicker.isToday()) {
                        final String hour = new SimpleDateFormat("HH:mm:ss").format(new Date());
                        presenter.queryRange(playActivity.getCurrentDate(), hour);
                    } else {
                        presenter.queryDay(playActivity.getCurrentDate());
                    }
                }
            }
        } else {
            // Code -20000 selects the no-video branch, which hides the list and the time wheel;
            // the date tab is disabled afterwards because showCloudVideos enables it.
            showCloudVideos(new ArrayList<CloudVideo>(), -20000, 20000);
            playActivity.setCloudDateTabEnabled(false);
        }
    }

    private void initTimeWheel() {
        timePicker.setLineWidth(getResources().getDimensionPixelSize(R.dimen.common_margin));
        timePicker.setSelectedItemTextColor(getResources().getColor(R.color.timewhell_selected));
        timePicker.setItemTextColor(getResources().getColor(R.color.timewhell_unselected));
        timePicker.setItemTextSize(getResources().getDimensionPixelSize(R.dimen.common_text36));
        // The presenter receives the wheel's change, selection and touch events.
        timePicker.setOnWheelChangeListener(presenter);
        timePicker.setOnItemSelectedListener(presenter);
        timePicker.setTimeWhellTouchListener(presenter);
        timePicker.setDate(playActivity.getCurrentDate());
        timePicker.refresh();
        // Stays invisible until showCloudVideos or a rotation to portrait shows it.
        timePicker.setVisibility(View.INVISIBLE);
    }

    /**
     * Sets up listeners and colours of the wheel picker.
     */
    private void initWheelPicker() {
        // The presenter handles selection, scrolling and clicks; this picker is shown only in
        // landscape.
        wheelPicker.setOnItemSelectedListener(presenter);
        wheelPicker.setOnWheelChangeListener(presenter);
        wheelPicker.setOnItemClickListener(presenter);
        wheelPicker.setItemTextColor(getResources().getColor(R.color.white));
        wheelPicker.setSelectedItemTextColor(getResources().getColor(R.color.title_background_blue));
        wheelPicker.setRoundCurtain(true);
        wheelPicker.setRoundCurtainColor(getResources().getColor(R.color.title_background_blue));
    }

    /**
     * set timeline data
     */
    private void setWheelData(ArrayList<CloudVideo> cloudVideos) {
        // An empty list leaves the picker's previous data in place.
        if (cloudVideos.size() <= 0) {
            return;
        }
        final List<String> data = new ArrayList<>();
        final int size = cloudVideos.size();
        for (int i = 0; i < size; i++) {
            // Each entry is the time after the space in the begin time, so every begin time must
            // contain a space or the [1] index throws.
            data.add(cloudVideos.get(i).getmBeginTime().split(" ")[1]);
        }
        wheelPicker.setData(data);
        // Visible rows match the item count below 5 and are capped at 5, e.g. 3 items show 3 rows
        // and 8 items show 5.
        if (size < 5) {
            if (size == 1) {
                wheelPicker.setScroll(false);
            }
            wheelPicker.setVisibleItemCount(size);
        } else {
            wheelPicker.setVisibleItemCount(5);
        }
        // Sets the final scroll state for every size: only a single item can't be scrolled.
        wheelPicker.setScroll(size != 1);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape swaps the list and time wheel for the wheel picker; doorbells get no picker
        // and have the progress bar hidden.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (CommonHelper.isDoorbell(playActivity.getPlayer().getCurrentDevice())) {
                setFullScreen(false);
                wheelPicker.setVisibility(View.GONE);
            } else {
                wheelPicker.setVisibility(View.VISIBLE);
            }
            timePicker.setVisibility(View.GONE);
            swipeContainer.setVisibility(View.GONE);
        } else {
            wheelPicker.setVisibility(View.GONE);
            timePicker.setVisibility(View.VISIBLE);
            swipeContainer.setVisibility(View.VISIBLE);
            // Back in portrait, the list is scrolled to the presenter's position before record
            // mode is recalculated.
            presenter.scrollToPosition(handler, cloudList, adapter);
            // Posted so that isLastItemVisible is read after the list has been laid out in the new
            // orientation.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playActivity.setRecordMode(adapter.isLastItemVisible());
                }
            });
        }
    }

    @Override
    public void setRecording(boolean enable) {
        // Pull-to-refresh is enabled only through this call; setupViews starts it disabled.
        swipeContainer.setEnabled(enable);
    }

    @Override
    public void hideCloudVideos() {
        // Clearing the filter makes the next showCloudVideos use the time wheel's first entry and
        // keeps the next showDeviceName from returning early.
        timeFilter = "";
    }

    /**
     * set start date
     */
    @Override
    public void setStartDate(Date date) {
        timePicker.setDate(date);
        timePicker.refresh();
    }

    @Override
    public void setWindowCount(final int position) {
        // The item is resolved now, before the list can change, and played unencrypted on the
        // handler's next turn, which gives it an empty password.
        final CloudVideo video = getVideoAt(position);
        handler.post(new Runnable() {
            @Override
            public void run() {
                startPlayback(video, false);
            }
        });
    }

    public boolean isListVisible() {
        return cloudList.getVisibility() == View.VISIBLE;
    }

    /**
     * @return position of the first face collection video; -1 if there is none.
     */
    @Override
    public int getWindowCount() {
        if (cloudList.getVisibility() != View.VISIBLE) {
            return -1;
        }
        if (cloudVideos.size() == 0) {
            return -1;
        }
        int i = 0;
        final ArrayList<CloudVideo> videos;
        // Same choice as getVideoAt, so the returned index is a position in the adapter.
        if (filteredVideos == null || filteredVideos.size() != adapter.getItemCount()) {
            videos = cloudVideos;
        } else {
            videos = filteredVideos;
        }
        for (CloudVideo item : videos) {
            if ("FaceCollection".equalsIgnoreCase(item.getmType())) {
                return i;
            }
            i++;
        }
        return -1;
    }

    @Override
    public void showDeviceName(String deviceName) {
        // The string received is a wheel time, e.g. "14" or "14:30:00", used to filter the list.
        if (cloudVideos == null) {
            return;
        }
        if (cloudVideos.size() == 0) {
            return;
        }
        // Repeating the current filter does nothing.
        if (timeFilter.equals(deviceName)) {
            return;
        }
        timeFilter = deviceName;
        updateScrollUpAllowed(deviceName);
        filteredVideos.clear();
        filteredVideos = filterVideosBefore(cloudVideos, deviceName);
        // When no item starts before the chosen time, the list is hidden and the activity is
        // switched to record mode.
        if (filteredVideos.size() == 0) {
            cloudList.setVisibility(View.GONE);
            playActivity.setRecordMode(true);
        } else {
            cloudList.setVisibility(View.VISIBLE);
            // Clears the selection because positions refer to the old list.
            adapter.setSelectedPosition(-1);
            setWheelData(filteredVideos);
            adapter.setData(filteredVideos);
            // Posted so the last-item check runs after the adapter has laid out the new data.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    playActivity.setRecordMode(adapter.isLastItemVisible());
                }
            });
        }
    }

    /**
     * Converts a time of day to milliseconds on the formatter's reference day; the result is only
     * meaningful next to other values parsed the same way.
     */
    private long parseTimeMillis(String deviceName) {
        if (!deviceName.contains(":")) {
            // A bare hour gets minutes and seconds appended, e.g. "14" becomes "14:00:00".
            deviceName = deviceName + ":00:00";
        }
        DateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        long currentTime = 0;
        try {
            currentTime = formatter.parse(deviceName).getTime();
        } catch (ParseException e) {
            // An unparseable time yields 0.
            e.printStackTrace();
        }
        return currentTime;
    }

    /**
     * Reduces the input to an hour and allows scrolling up only if that hour is not earlier than
     * the last item's start time.
     */
    private void updateScrollUpAllowed(String str) {
        String time = "";
        if (str.contains(":")) {
            // With a colon, the hour part is kept as a number, e.g. "09:30:00" gives "9"; a
            // non-numeric hour throws NumberFormatException.
            time += String.valueOf(Integer.valueOf((str.split(":")[0])).intValue());
        } else {
            // A bare hour is moved back by one, e.g. "14" becomes "13", which parseTimeMillis
            // reads as 13:00:00.
            time = time + String.valueOf(Integer.valueOf(str).intValue() - 1);
        }
        long currentTime = parseTimeMillis(time);
        long mCurrentLastVideoTime = getLastVideoTime(cloudVideos);
        lastVideoTime = mCurrentLastVideoTime;
        if (lastVideoTime == 0) {
            // no video start time available
            Log.i("32752", "mCurrentLastVideoTime == 0 setIsAllowScrollUp -> false");
            timePicker.setIsAllowScrollUp(false);
            return;
        }
        // Example: last item at 12:40:00 and hour 13 gives 13:00:00, which is not earlier, so
        // scrolling up is allowed; with hour 12 it is refused.
        if (currentTime < mCurrentLastVideoTime) {
            Log.i("32752", "setIsAllowScrollUp -> false");
            timePicker.setIsAllowScrollUp(false);
        } else {
            Log.i("32752", "setIsAllowScrollUp -> true");
            timePicker.setIsAllowScrollUp(true);
        }
    }

    @Override
    public void setWindowView(final int windowIndex, final View view) {
        // The previous selection is restyled before setSelection replaces it, while
        // getSelectedView still returns the old view.
        View curCloudItem = adapter.getSelectedView();
        if (curCloudItem != null) {
            TextView cloudItemType = (TextView) curCloudItem.findViewById(R.id.cloud_item_type);
            TextView cloudItemTime = (TextView) curCloudItem.findViewById(R.id.cloud_item_time);
            MLImageView cloudItemImage = (MLImageView) curCloudItem.findViewById(R.id.cloud_item_image);
            cloudItemType.setTextColor(getResources().getColor(R.color.cloud_item_unselected));
            cloudItemTime.setTextColor(getResources().getColor(R.color.cloud_item_unselected));
            cloudItemImage.setBorderColor(getResources().getColor(R.color.cloud_image_unselected));
        }
        if (view != null) {
            adapter.setSelection(windowIndex, view);
            TextView cloudItemType = (TextView) view.findViewById(R.id.cloud_item_type);
            TextView cloudItemTime = (TextView) view.findViewById(R.id.cloud_item_time);
            MLImageView cloudItemImage = (MLImageView) view.findViewById(R.id.cloud_item_image);
            cloudItemType.setTextColor(getResources().getColor(R.color.cloud_item_selected));
            cloudItemTime.setTextColor(getResources().getColor(R.color.cloud_item_selected));
            cloudItemImage.setBorderColor(getResources().getColor(R.color.cloud_image_selected));
        } else {
            adapter.setSelectedPosition(windowIndex);
        }
        // The presenter's date is reset to the begin time of the selected item.
        presenter.resetDate(getVideoAt(windowIndex).getmBeginTime());
    }

    @Override
    public void setFullScreen(boolean isFullScreen) {
        // Only the progress bar is affected.
        int visibility = isFullScreen ? View.VISIBLE : View.GONE;
        progressBar.setVisibility(visibility);
    }

    @Override
    public int getSelectedIndex() {
        // Reports the page count computed in loadCloudVideos or showCloudVideos.
        return maxPage;
    }

    public void updateWindowState(int windowIndex, boolean isOpen) {
        PlayWindow playWindow = playActivity.getPlayer().getPlayWindow();
        // Acts only for the window currently selected in the player; other indexes are ignored.
        if (windowIndex == playWindow.getSelectedWindowIndex()) {
            playActivity.getSeekView().setPaused(isOpen);
            playWindow.setWindowSlideTime(0, isOpen);
        }
    }

    @Override
    public void setLoading(boolean isLoading) {
        // Does nothing once detached; the flag itself is not read.
        if (getActivity() == null) {
            return;
        }
        // Running tasks are cancelled before live playback starts.
        playActivity.cancelRunningTasks();
        presenter.startLivePlayback();
    }

    public CloudPlaybackPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void refreshList() {
        ClickUtils.setVisibility(View.GONE, cloudList, showStateLayout);
        // Record mode follows whether the list's last item is visible.
        playActivity.setRecordMode(adapter.isLastItemVisible());
    }

    public CloudVideo getVideoAt(int position) {
        ArrayList<CloudVideo> videos = cloudVideos;
        // Uses the filtered list only while the adapter holds a list of the same size; an
        // out-of-range position throws.
        if (filteredVideos != null && filteredVideos.size() == adapter.getItemCount()) {
            videos = filteredVideos;
        }
        return videos.get(position);
    }

    @Override
    public View getWindowView(int position) {
        View ret;
        // A position past the adapter's end has no view.
        if (position >= adapter.getItemCount()) {
            ret = null;
        } else {
            LinearLayoutManager layoutManager = (LinearLayoutManager) cloudList.getLayoutManager();
            // The item is scrolled to the top first; the layout manager can still return null
            // until the next layout pass, and setWindowView accepts null.
            layoutManager.scrollToPositionWithOffset(position, 0);
            int head = 0;
            ret = layoutManager.findViewByPosition(head + position);
        }
        return ret;
    }

    @Override
    public void showResult(boolean isSucceed, String dsKey) {
        if (isSucceed) {
            cloudVerifier = dsKey;
            // Outside the first load, the wheel picker is restyled before playback starts.
            if (!isFirstLoad) {
                wheelPicker.setSelectedItemTextColor(getResources().getColor(R.color.white));
                wheelPicker.setRoundCurtain(true);
                wheelPicker.setRoundCurtainColor(getResources().getColor(R.color.title_background_blue));
                wheelPicker.setFillCurtain(true);
            }
            startPlayback(pendingVideo, true);
        } else {
            // On failure the selection and every playing flag are cleared and the selected item is
            // restyled as unselected.
            adapter.setSelectedPosition(-1);
            for (int i = 0; i < cloudVideos.size(); i++) {
                cloudVideos.get(i).setmIsPlaying(false);
            }
            View curCloudItem = adapter.getSelectedView();
            if (curCloudItem != null) {
                TextView cloudItemType = (TextView) curCloudItem.findViewById(R.id.cloud_item_type);
                TextView cloudItemTime = (TextView) curCloudItem.findViewById(R.id.cloud_item_time);
                MLImageView cloudItemImage = (MLImageView) curCloudItem.findViewById(R.id.cloud_item_image);
                cloudItemType.setTextColor(getResources().getColor(R.color.cloud_item_unselected));
                cloudItemTime.setTextColor(getResources().getColor(R.color.cloud_item_unselected));
                cloudItemImage.setBorderColor(getResources().getColor(R.color.cloud_image_unselected));
            }
        }
    }

    public void startPlayback(CloudVideo video, boolean isCloudCrypt) {
        // At most one item carries the playing flag after this call.
        for (int i = 0; i < cloudVideos.size(); i++) {
            cloudVideos.get(i).setmIsPlaying(false);
        }

        video.setmIsPlaying(true);
        // The stored key is decrypted with the account's user key; its MD5 in lower case becomes
        // the password.
        String verifier = Easy4IpComponentApi.instance().AesDecrypt256(UnifiedApiProviders.getAccountProvider().getUserKey(), cloudVerifier);
        String passwordMd5 = "";
        try {
            passwordMd5 = Md5Utils.md5(verifier).toLowerCase();
            // Unencrypted playback gets an empty password, though the decryption above still runs.
            if (!isCloudCrypt) {
                passwordMd5 = "";
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        CloudRecordItem recordInfo = new CloudRecordItem("", "", passwordMd5, isCloudCrypt);
        recordInfo.setVerifier(video.getmVerifier());
        recordInfo.setCrypt(video.getmCrypt());
        recordInfo.setBucket(video.getmBucket());
        recordInfo.setServerIp(Easy4IpComponentApi.instance().GetFaqSvrIp());
        recordInfo.setServerPort(Easy4IpComponentApi.instance().GetFaqSvrPort() + "");
        recordInfo.setPath(video.getmPath());
        recordInfo.setHost(video.getmHost());
        recordInfo.setToken(UnifiedApiProviders.getAccountCustomProvider().getUserInfo(3));
        recordInfo.setUserId(UnifiedApiProviders.getAccountProvider().getUserId());
        recordInfo.setCloudMode(true);
        recordInfo.setDeviceSn(playActivity.getPlayer().getCurrentChannel().getDeviceSN());
        recordInfo.channelId = playActivity.getPlayer().getCurrentChannel().getNum();
        recordInfo.setRecordPath(video.getmPath());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        try {
            // Parsed with Locale.US; on failure beginDate and endDate keep the values from the
            // previous call, which are null on the first.
            beginDate = simpleDateFormat.parse(video.getmBeginTime());
            endDate = simpleDateFormat.parse(video.getmEndTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        ((PlayerView) getActivity()).getSeekView().setTimeRange(beginDate, endDate);

        //设置sdk参数
        PlaybackCell playbackCell = new PlaybackCell();
        // The start date is the begin time converted to the SDK's time format and back.
        playbackCell.setStartDate(TimeUtils.toDate(TimeUtils.toNetTime(beginDate)));
        List<NET_RECORDFILE_INFO> records = new ArrayList<>();
        NET_RECORDFILE_INFO record = new NET_RECORDFILE_INFO();
        record.starttime = TimeUtils.toNetTime(beginDate);
        record.endtime = TimeUtils.toNetTime(endDate);
        records.add(record);
        playbackCell.setRecords(records);
        // Offset in whole seconds between the begin time and that round-tripped start date.
        playbackCell.setOffset((beginDate.getTime() - playbackCell.getStartDate().getTime()) / 1000);
        long duration = (endDate.getTime() - beginDate.getTime()) / 1000;
        // Forcing a zero duration to 1 keeps the speed division below from dividing by zero.
        if (duration == 0) {
            duration = 1;
        }
        // Speed is seek-bar progress units per second of recording, e.g. a 60 s clip gives
        // MAX_PROGRESS / 60.
        playbackCell.setSpeed(DateSeekBar.MAX_PROGRESS / duration);
        playbackCell.setRecordType(3);
        presenter.onPlayerInfoSet(playbackCell, recordInfo);
        playActivity.setActionButtonsEnabled(true);
    }

    public void waitBriefly() {
        handler.postDelayed(new java.lang.Runnable() {
            @Override
            public void run() {
            }
        }, 300);
    }

    public void stopRefreshing() {
        swipeContainer.stopRefresh();
    }

    /**
     * show cloud videos list
     *
     * @param cloudVideosFromServer
     * @param code                  communication with server
     * @param errorCode             communication error code
     */
    @Override
    public void showCloudVideos(ArrayList<CloudVideo> cloudVideosFromServer, int code, int errorCode) {
        // The progress bar is hidden before any early return so it never stays on screen.
        setFullScreen(false);
        if (playActivity == null) {
            return;
        }
        // Once detached, only the activity's list loading indicator is cleared.
        if (!isAdded()) {
            playActivity.hideListLoading();
            return;
        }
        stopRefreshing();
        playActivity.setCloudDateTabEnabled(true);
        // A null list counts as no answer; nothing else changes.
        if (cloudVideosFromServer == null) {
            playActivity.hideListLoading();
            return;
        }
        // A date change drops earlier pages, so appending starts again from empty.
        if (playActivity.isDateChanged()) {
            cloudVideos = new ArrayList<>();
            maxPage = 0;
        }
        String timeOfWheel;
        // With no filter yet, the time wheel's first entry serves as the filter time.
        if (timeFilter.equals("")) {
            timeOfWheel = (String) timePicker.getData().get(0);
        } else {
            timeOfWheel = timeFilter;
        }
        Log.i("32752", "timeOfWheel:" + timeOfWheel);
        if (cloudVideosFromServer.size() == 0) {
            playActivity.setRecordMode(true);
            // -20000: no video; the time wheel and list are hidden.
            if (code == -20000) {
                playActivity.hideListLoading();
                playActivity.setDateTabVisible(true);
                timePicker.setVisibility(View.GONE);
                ClickUtils.setVisibility(View.GONE, failedState, cloudServerState);
                ClickUtils.setVisibility(View.VISIBLE, noVideoState);
                showToastAsync(getResources().getString(R.string.playback_cloud_no_video));
                cloudList.setVisibility(View.GONE);
            } else if (code == 20000) {
                playActivity.hideListLoading();
                playActivity.setDateTabVisible(true);
                timePicker.setVisibility(View.VISIBLE);
                ClickUtils.setVisibility(View.GONE, failedState, cloudServerState);
                ClickUtils.setVisibility(View.VISIBLE, noVideoState);
                showToastAsync(getResources().getString(R.string.playback_cloud_no_video));
                if (maxPage == 0) {
                    cloudVideos = new ArrayList<>();
                }
                // This local list goes only to the adapter; the filteredVideos field is left as it
                // was.
                ArrayList<CloudVideo> filteredVideos = filterVideosBefore(cloudVideos, timeOfWheel);
                adapter.setData(filteredVideos);
            } else if (code == -103 || code == -101) {
                playActivity.hideListLoading();
                playActivity.setDateTabVisible(true);
                timePicker.setVisibility(View.VISIBLE);
                showToastAsync(getResources().getString(R.string.playback_cloud_no_video));
            } else if (code == -102) {
                playActivity.hideListLoading();
                playActivity.setDateTabVisible(true);
                showStateLayout.setVisibility(View.VISIBLE);
                cloudList.setVisibility(View.GONE);
                timePicker.setVisibility(View.GONE);
                failedText.setText(getString(R.string.playback_cloud_failed_to_load) + errorCode);
                ClickUtils.setVisibility(View.GONE, noVideoState, cloudServerState);
                ClickUtils.setVisibility(View.VISIBLE, failedState);
                playActivity.showToastAsync(getString(R.string.playback_cloud_failed_to_load) + errorCode);
            } else {
                playActivity.hideListLoading();
                playActivity.setDateTabVisible(true);
                failedText.setText(getString(R.string.playback_cloud_failed_to_load) + errorCode);
                ClickUtils.setVisibility(View.GONE, noVideoState, cloudServerState);
                ClickUtils.setVisibility(View.VISIBLE, failedState);
                playActivity.showToastAsync(getString(R.string.playback_cloud_failed_to_load) + errorCode);
            }
        } else {
            playActivity.hideListLoading();
            playActivity.setDateTabVisible(true);
            timePicker.setVisibility(View.VISIBLE);
            adapter.setSelectedPosition(-1);
            showStateLayout.setVisibility(View.GONE);
            cloudList.setVisibility(View.VISIBLE);
            // New items are appended, and the whole list is cached under the current date for
            // loadCloudVideos.
            cloudVideos.addAll(cloudVideosFromServer);
            playActivity.cacheCloudList(playActivity.getCurrentDate(), cloudVideos);
            // The wheel picker gets every item, while the adapter gets only those before the wheel
            // time.
            setWheelData(cloudVideos);
            final ArrayList<CloudVideo> datas = filterVideosBefore(cloudVideos, timeOfWheel);
            filteredVideos = datas;
            adapter.setData(datas);
            // Page count with one added, e.g. 25 items give 3, 10 give 1 and 11 give 2.
            maxPage = (cloudVideos.size() - 1) / 10;
            maxPage += 1;
            presenter.scrollToPosition(handler, cloudList, adapter);
        }
        // Scroll-up permission is recomputed for every answer, empty or not.
        updateScrollUpAllowed(timeOfWheel);
        // The adapter and its scroll listener are attached only on the first answer, so the
        // listener is never added twice.
        if (cloudList.getAdapter() == null) {
            cloudList.setAdapter(adapter);
            cloudList.addOnScrollListener(adapter.scrollListener);
        }
    }

    /**
     * Must run before any other method, since it sets playActivity, presenter and adapter, which
     * the rest of the code uses.
     */
    public void setupViews() {
        playActivity = (PlayActivity) getActivity();
        // Clicks on the failure panel and the cloud server button go to the activity's presenter,
        // not this fragment's.
        failedState.setOnClickListener(playActivity.getPlayPresenter());
        cloudServerButton.setOnClickListener(playActivity.getPlayPresenter());
        presenter = new CloudPlaybackPresenter(playActivity, this, playActivity.getPlayer());
        swipeContainer.setOnRefreshListener(presenter);
        // Pull-to-refresh starts disabled; setRecording turns it on.
        swipeContainer.setRefreshEnable(false);

        cloudList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        initWheelPicker();
        initTimeWheel();
        adapter = new CloudVideoAdapter(getActivity(), cloudList, playActivity.getPlayer());
        adapter.setOnItemClickListener(presenter);
        adapter.setBottomListener(presenter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the date tab disabling that loadCloudVideos applies when cloud playback is
        // unsupported.
        playActivity.setCloudDateTabEnabled(true);
        playActivity.cancelRunningTasks();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be set up before loading, because loading uses the presenter, adapter and
        // pickers.
        setupViews();
        loadCloudVideos();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i("32752", "PlayCloudFragment create");
        return inflater.inflate(R.layout.fragment_playcloud, container, false);
    }

    /**
     * Handles the result of the record key check on the UI thread.
     */
    @Override
    public void showFileInfo(final int code, String fileName, final String dsKey) {
        if (getActivity() == null) {
            return;
        }
        // The result is handled on the UI thread, after a check that the fragment is still
        // attached.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
                // Code 0 stores the key, restyles the picker and plays the pending item encrypted;
                // any other code opens a dialog carrying the device serial and the item's
                // verifier.
                if (code == 0) {
                    cloudVerifier = dsKey;
                    wheelPicker.setSelectedItemTextColor(getResources().getColor(R.color.white));
                    wheelPicker.setRoundCurtain(true);
                    wheelPicker.setRoundCurtainColor(getResources().getColor(R.color.title_background_blue));
                    wheelPicker.setFillCurtain(true);
                    startPlayback(pendingVideo, true);
                } else {
                    PlaybackDialogFragment fragment = new PlaybackDialogFragment();
                    fragment.setPresenter(presenter);
                    Bundle bundle = new Bundle();
                    bundle.putString("devSN", playActivity.getPlayer().getCurrentChannel().getDeviceSN());
                    bundle.putString("cloudVideoVerifier", pendingVideo.getmVerifier());
                    fragment.setArguments(bundle);
                    fragment.show(getChildFragmentManager(), "");
                }
            }
        });
    }
}
