/*
 * Drives playback of a channel's cloud recordings. It queries recordings for a day or a time span
 * on a small shared background pool and hands the loaded list to the playback view. It turns list,
 * wheel and time-wheel events from that view into player and view updates, and passes window
 * messages from the player on to the player view. The shared state is the one live query task, the
 * selection flag set by item clicks, and the wheel position and scroll state that the idle
 * callback reads later. Every query disables the cloud date tab; it is enabled again when videos
 * load or when certain window messages arrive.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.Interface.IWindowListener;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.adapter.CloudVideoAdapter;
import com.mm.android.easy4ip.devices.play.adapter.OnItemClickListener;
import com.mm.android.easy4ip.devices.play.adapter.ScrollBottomListener;
import com.mm.android.easy4ip.devices.play.source.CloudPlaySource;
import com.mm.android.easy4ip.devices.play.contract.PlayResultListener;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.play.contract.PlaybackView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.helper.TimeUtils;
import com.mm.android.easy4ip.share.views.CustomizedSwipeRefresh.CustomizedSwipeRefreshLayout;
import com.mm.android.easy4ip.share.views.TimeWhell.TimeWhell;
import com.mm.android.easy4ip.share.views.wheelpicker.WheelPicker;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.cloud.CloudVideoQueryTask;
import com.mm.android.logic.cloud.ValidateRecordKeyTask;
import com.mm.android.logic.play.control.PlayerManager;
import com.mm.android.logic.play.control.playback.PlaybackCell;
import com.mm.android.logic.utility.CloudVideo;

import java.util.ArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import media.camera.model.CloudRecordItem;

public class CloudPlaybackPresenter extends PlayPresenterBase
        implements CustomizedSwipeRefreshLayout.RefreshListener, CloudVideoQueryTask.CloudVideoCallback, OnItemClickListener,
        ScrollBottomListener, WheelPicker.ItemSelectedListener, WheelPicker.ScrollListener, WheelPicker.StateListener,
        TimeWhell.TimeSelectListener, TimeWhell.TimeScrollListener, TimeWhell.TimeDataListener, PlayResultListener,
        ValidateRecordKeyTask.RecordKeyCallback {
    /**
     * Shared by all presenters and holds two core threads. Extra threads, up to four, start only
     * once the five-slot queue is full, and they end after 100 ms idle. When all threads are busy
     * and the queue is full, DiscardOldestPolicy drops the oldest waiting task, so the newest
     * query still gets queued. Threads come from PriorityThreadFactory and run at background
     * priority.
     */
    private static Executor threadPool = new ThreadPoolExecutor(2, 4, 100, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque(5), new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * The one query whose results are still wanted; cancelQuery sets it to null before each new
     * query is built.
     */
    private CloudVideoQueryTask queryTask;
    /**
     * End time of the last video in the latest non-empty result page; an empty page leaves the
     * previous value in place.
     */
    private String lastEndTime;
    /**
     * Last state reported by onScrollState; onScrollIdle acts only while this is 0.
     */
    private int scrollState;
    CloudPlaySource deviceHelper;
    PlaybackView cloudView;

    /**
     * True after a click on an item whose window is already open; the seek view's mute state
     * mirrors it.
     */
    boolean hasSelectedItem = false;
    /**
     * Worked out once in the constructor and not updated when the device changes.
     */
    boolean cloudSupported;

    /**
     * Position of the latest wheel selection, read later by onScrollIdle.
     */
    private int selectedIndex;

    public CloudPlaybackPresenter(PlayerView playerView, PlaybackView cloudView,PlayController c) {
        super(playerView,c);
        this.cloudView = cloudView;

        // Must be created before initCloudSupport runs, which calls into it.
        deviceHelper = new CloudPlaySource();

        initCloudSupport();
    }

    private void initCloudSupport() {
        // Uses the current device's SN, while openCloudServer checks the current channel's device
        // SN.
        String sn = playController.getCurrentDevice().getSN();
        cloudSupported = deviceHelper.hasRecords(sn);
    }

    private void openCloudServer() {
        if (deviceHelper.hasRecords(playController.getCurrentChannel().getDeviceSN())) {
            // The cast requires playerView to be a PlayActivity.
            CommonHelper.openCloudBuy((PlayActivity) playerView, playController.getCurrentChannel());
        } else {
            playerView.showMessage(playerView.getContext().getResources().getString(R.string.playback_cloud_device_not_support));
        }
    }

    /**
     * A checked item gets white text on a filled curtain and an unchecked one gets blue text with
     * no fill; the round blue curtain is set in both cases.
     */
    private void updateWheelColors(WheelPicker wheel, int index) {
        if (cloudView.isItemChecked(index)) {
            wheel.setSelectedItemTextColor(playerView.getContext().getResources().getColor(R.color.white));
            wheel.setFillCurtain(true);
        } else {
            wheel.setSelectedItemTextColor(playerView.getContext().getResources().getColor(R.color.title_background_blue));
            wheel.setFillCurtain(false);
        }

        wheel.setRoundCurtain(true);
        wheel.setRoundCurtainColor(playerView.getContext().getResources().getColor(R.color.title_background_blue));
    }

    /*=========================== WheelPicker ItemSelectedListener ====*/

    @Override
    public void onWheelItemSelected(WheelPicker picker, Object data, int position) {
        // Stored so that onScrollIdle can show this item's status once the wheel stops.
        selectedIndex = position;
        updateWheelColors(picker, position);
    }

    @Override
    public void onScrollState(int state) {
        scrollState = state;
        // The counter is reset on every scroll-state change, not only when scrolling ends.
        TimeUtils.resetCounter();
    }

    @Override
    public void onPlayResult(boolean result, String msg, String msg2) {
        cloudView.showResult(result,msg2);
    }

    /*----- WheelPicker ScrollListener接口--*/
    @Override
    public void onWheelScrolled(float scroll, int position) {
    }

    @Override
    public void onWheelScroll(float scroll, int position) {
    }

    @Override
    public void onWheelDragging(int position) {
    }

    @Override
    public void onWheelIdle(int position) {
    }

    @Override
    public void onBottomStateChanged(boolean isBottom) {
        playerView.setRecordMode(isBottom);
    }
    /*=========================== 插件按钮点击事件 ====*/

    public void onClick(View v) {
        // Routes clicks on the status buttons: the cloud-service button opens the purchase flow,
        // and the failed-to-load state reloads the list.
        switch (v.getId()) {
            case R.id.state_cloud_server_btn:
                openCloudServer();
                break;
            case R.id.state_failed_to_load:
                reloadCloudRecords();
                break;
            default:
                break;
        }
    }

    public void queryDay(String day) {
        // Drops any earlier query so that only this one's pages are still fetched.
        cancelQuery();
        cloudView.hideProgress();

        playerView.setCloudDateTabEnabled(false);

        // For a day string d, the query covers d + " 00:00:00" through d + " 23:59:59".
        String startTime = day + " " + "00:00:00";
        String endTime = day + " " + "23:59:59";

        queryTask = new CloudVideoQueryTask(this, playController.getCurrentChannel().getDeviceSN(), playController.getCurrentChannel().getNum(), startTime, endTime);
        queryTask.executeOnExecutor(threadPool);
    }

    public void queryDayAt(String day, int position) {
        cancelQuery();
        cloudView.hideProgress();

        playerView.setCloudDateTabEnabled(false);
        String startTime = day + " " + "00:00:00";

        String endTime = day + " " + "23:59:59";
        queryTask = new CloudVideoQueryTask(this, playController.getCurrentChannel().getDeviceSN(), playController.getCurrentChannel().getNum(), startTime, endTime);
        // Same whole-day window as queryDay, but fetching starts at the given page instead of the
        // first.
        queryTask.setPageNum(position);
        queryTask.executeOnExecutor(threadPool);
    }

    public void queryRange(String start, String end) {
        cancelQuery();
        cloudView.hideProgress();

        playerView.setCloudDateTabEnabled(false);

        String startTime = start + " " + "00:00:00";
        // end is a time of day appended to the start day, not a second date; end "12:30:00"
        // queries from midnight to 12:30:00 of that one day.
        String endTime = start + " " + end;
        queryTask = new CloudVideoQueryTask(this, playController.getCurrentChannel().getDeviceSN(), playController.getCurrentChannel().getNum(), startTime, endTime);
        queryTask.executeOnExecutor(threadPool);
    }

    public boolean isRecordAvailable(int index) {
        // True only when the window's play state equals 0.
        return playWindow.getWindowPlayState(index) == 0;
    }

    public boolean isCloudReady() {
        return hasSelectedItem;
    }

    public boolean isCloudSupported() {
        return cloudSupported;
    }

    public void resetDate(String sn) {
        deviceHelper.setCloudId(sn);
    }

    public void onPlayerButtonClick(View view) {
        switch (view.getId()) {
            case R.id.play_btn:
                // Both buttons act on window 0 only.
                playController.getDevicePlayer().stopRecord(0);
                break;
            case R.id.play_sound_btn:
                playController.getDevicePlayer().toggleSound(0);
                playerView.setSelectedWindow(0);
                break;
            default:
                break;
        }
    }

    public void onControlEvent(int windowCount, IWindowListener.ControlType controlType) {
        // Every control event disables the date tab, marks the player busy and refreshes the seek
        // bar before the type-specific step.
        playerView.setCloudDateTabEnabled(false);
        playController.getDevicePlayer().setBusy(true);
        playerView.getSeekView().updateSeekPosition();

        if (controlType == IWindowListener.ControlType.Control_Reflash) {
            if (playWindow.hasWindowCamera(windowCount)) {
                // A refresh restarts the stream only if a camera is attached to that window;
                // otherwise it only logs.
                playWindow.playWindowStream(windowCount);
            } else {
                Log.i("nxw", "cloud camera is not exist");
            }
        } else if (controlType == IWindowListener.ControlType.Control_Replay) {
            playController.getDevicePlayer().stopRecord(0);
        }
    }

    public void handleMessage(Message msg) {
        msg.getData();
        // The window number and password both come from the message bundle, whatever the message
        // code.
        int winNum = msg.getData().getInt("num");
        String password = msg.getData().getString("textName");

        switch (msg.what) {
            case 109:
                // Refreshes the window with the password carried in the message.
                playController.getDevicePlayer().refreshWindow(winNum, password);
                playerView.getSeekView().updateSeekPosition();
                break;
            case 103:
                playWindow.showWindowVideo(0);
                playController.setWindowRefreshing(winNum);
                playerView.setWindowPlaying(winNum, isRecordAvailable(winNum));
                // Messages 103 and 102 are the cases that enable the date tab again after a query
                // or control event disabled it.
                playerView.setCloudDateTabEnabled(true);
                break;
            case 104:
                playerView.getSeekView().updateSeekPosition();
                playerView.setWindowPlaying(winNum, isRecordAvailable(winNum));
                break;
            case 102:
                playController.setSoundEnabled(isSoundOn(winNum));
                playController.setWindowPlaying(winNum);
                playWindow.setWindowSlideTime(0, true);
                // The seek bar shows as paused whenever the window is not recording.
                if (playWindow.isWindowRecording(winNum)) {
                    playerView.getSeekView().setPaused(false);
                } else {
                    playerView.getSeekView().setPaused(true);
                }
                playerView.setCloudDateTabEnabled(true);
                break;
            default:
                break;
        }
    }

    public void scrollToPosition(Handler handle, final RecyclerView videoList, final CloudVideoAdapter videoAdapter) {
        // Does nothing unless an item is selected, meaning the position is not -1.
        if (videoAdapter.getSelectedPosition() != -1) {
            handle.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The position is read when the delayed task runs, 500 ms later, not when it
                    // is posted. Resetting it to -1 afterwards means a repeat call does nothing
                    // until a new selection is made.
                    videoList.smoothScrollToPosition(videoAdapter.getSelectedPosition());
                    videoAdapter.setSelectedPosition(-1);
                }
            }, 500);
        }
    }

    public void cancelQuery() {
        if (queryTask != null) {
            Log.i("32752", "mQueryCloudRecordTask cancel true");
            // The task is only marked as being on its last page and then forgotten, so results
            // from pages already in flight can still reach onVideosLoaded.
            queryTask.setLastPage(true);
            queryTask = null;
        }
    }

    /**
     * setIdentity runs only when the zoom scale of that window is above 1; the result is false either
     * way and model is not read.
     */
    public boolean setIdentityIfNeeded(int winNum, int model) {
        boolean needed = playWindow.getWindowScale(winNum) > 1;

        if (needed) {
            playWindow.setIdentity(winNum);
        }
        return false;
    }

    public void onPlayerInfoSet(PlaybackCell info, CloudRecordItem item) {
        playController.setWindowCallbacks(info, item);
    }

    public void selectCurrentItem() {
        // The window count is used as the item index, and -1 means nothing to select.
        int currentIndex = cloudView.getWindowCount();
        View currentView = cloudView.getWindowView(currentIndex);

        if (currentIndex == -1) {
            return;
        }

        onItemClick(currentView, currentIndex);
    }

    public void reloadCloudRecords() {
        // The list is refreshed and set to full screen before the query for the date currently
        // shown is issued again.
        cloudView.refreshList();
        cloudView.setFullScreen(true);

        String selectDate = playerView.getCurrentDate();
        queryDay(selectDate);
    }

    @Override
    public void onItemClick(View v, int position) {
        Log.i("32752", "cloudList item_Click_position:" + position);
        // Clicks that come too soon after the previous one are ignored before any state changes.
        if (ClickUtils.isFastClick()) {
            return;
        }

        playerView.setPlayMode(AppConstant.kindOne);


        // Opening an item whose window is already open selects it and turns off the day-highlight
        // option. Otherwise the selection is cleared and the item's status is shown for the
        // current channel's device.
        if (cloudView.isWindowOpened(position)) {
            playerView.setWonderfulDayEnabled(false);
            cloudView.setWindowCount(position);

            hasSelectedItem = true;
        } else {
            hasSelectedItem = false;
            playerView.setWonderfulDayEnabled(true);
            cloudView.showStatus(position, playController.getCurrentChannel().getDeviceSN());
        }

        // Posted to the controller's handler. The mute state is read from hasSelectedItem when the
        // task runs, and a missing seek view is skipped.
        playController.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (playerView.getSeekView() != null) {
                    playerView.getSeekView().setMuted(hasSelectedItem);
                }
            }
        });

        cloudView.setLoading(true);
        cloudView.setWindowView(position, v);
    }

    public void resetPlayer() {
        // Teardown order: close the player and drop the query, set the window state, stop
        // recording if it is running, clear the busy flag, then release the stream, the camera and
        // the zoom on window 0.
        playController.getDevicePlayer().stopAndClose();
        cancelQuery();

        // The window goes to REFRESH when a camera is still attached, and to NONE otherwise.
        playController.getDevicePlayer().setWindowState(playWindow.hasWindowCamera(0) ? PlayerManager.WIN_STATES.REFRESH : PlayerManager.WIN_STATES.NONE, 0, "");

        if (playWindow.isWindowRecording(0)) {
            playController.getDevicePlayer().stopRecord(0);
        }
        playController.getDevicePlayer().setBusy(false);
        playWindow.stopWindowStream(0);
        playWindow.clearWindowCamera(0);
        playWindow.disableWindowZoom(0);
        if (playerView.getSeekView() != null) {
            playerView.getSeekView().setPlaybackEnabled(false);
        }
    }

    @Override
    public void onWheelScrollState(int state, String data) {

        // State 1 shows the dragged hour as a tip only when the data is not empty; state 2 only
        // logs.
        switch (state) {
            case 1: // dragging
                if (!TextUtils.isEmpty(data)) {
                    Log.i("32752", "onMyWheelScrollStateChanged: MyTimeWhell.SCROLL_STATE_DRAGGING ++ coloredHour:" + data);
                    cloudView.showTip(data);
                }
                break;
            case 2: // scrolling
                Log.i("32752", "MyTimeWhell.SCROLL_STATE_SCROLLING");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTimeReset() {
        // Play is disabled until the query below returns. It fetches the current date starting at
        // the page of the selected index.
        cloudView.setPlayEnabled(false);

        String temp = playerView.getCurrentDate();
        queryDayAt(temp, cloudView.getSelectedIndex());
    }

    // TimeSelectListener
    @Override
    public void onTimeSelected(TimeWhell timeWhell, Object data, int position) {
        // The wheel's data must be a String; any other type throws ClassCastException here.
        String pDate = (String) data;
        Log.i("32752", "onItemSelected data:" + pDate);
        cloudView.showDeviceName(pDate);
    }

    @Override
    public void onScrollIdle() {
        // The scroll state is checked inside the posted task, so a scroll that starts between
        // posting and running makes it do nothing.
        playController.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // only act once scrolling has come to rest
                if (scrollState != 0) {
                    return;
                }
                cloudView.setLoading(false);

                cloudView.showStatus(selectedIndex, playController.getCurrentChannel().getDeviceSN());

                // Passing null clears the view held for the selected index.
                cloudView.setWindowView(selectedIndex, null);
            }
        });
    }

    public void startLivePlayback() {
        // Playback and running tasks are stopped first, so the window can be reset without a
        // stream still feeding it.
        playController.getDevicePlayer().stopAndClose();
        ((PlayActivity) playerView).cancelRunningTasks();

        playController.getDevicePlayer().setBusy(true);
        playWindow.showWindowVideo(0);
        playWindow.clearWindowCamera(0);
        playWindow.stopWindowStream(0);

        // Without a current device the window state is left unchanged.
        if (playController.getCurrentDevice() != null) {
            // OFFLINE when the device is neither online nor legacy, or when it is a hub and its
            // channel is offline.
            if (!CommonHelper.isOnlineOrLegacy(playController.getCurrentDevice())
                    || (CommonHelper.isHub(playController.getCurrentDevice()) && !CommonHelper.isChannelOnline(playController.getCurrentDevice(), playController.getCurrentChannel().getNum()))) {
                playController.getDevicePlayer().setWindowState(PlayerManager.WIN_STATES.OFFLINE, 0, null);
            } else {
                playController.getDevicePlayer().setWindowState(PlayerManager.WIN_STATES.NONE, 0, "");
            }
        }

        playWindow.stopAllAudio();
        // Resets the stored cloud id to the empty string.
        resetDate("");
        if (playerView.getSeekView() != null) {
            playerView.getSeekView().setPlaybackEnabled(true);
        }
    }

    @Override
    public void onRefresh() {
        String temp = playerView.getCurrentDate();
        queryDay(temp);
    }

    @Override
    public void onVideosLoaded(ArrayList<CloudVideo> list, int page, int totalSize) {
        // Assumes list is not null, because size() is called on it at once.
        Log.i("32752", "get_Cloud_video_finish  size:" + list.size() + list.toString());

        if (list.size() > 0) {
            // Stores the end time of the last video in this page.
            lastEndTime = list.get(list.size() - 1).getmEndTime();
        }
        // The date tab is enabled again for every page delivered, including an empty one.
        playerView.setCloudDateTabEnabled(true);
        cloudView.showCloudVideos(list, page, totalSize);
    }

    public void onRecordStateChanged(boolean isRecording) {
        cloudView.setRecording(isRecording);
    }

    @Override
    public void onKeyResult(int phoneInfo, String play_Password, String devSessionKey) {
        cloudView.showFileInfo(phoneInfo, play_Password, devSessionKey);
    }

    /**
     * Wraps a pool task so that the thread running it drops to background priority just before the
     * task's own code runs.
     */
    static class PriorityRunnable implements Runnable {

        Runnable runnable;

        public PriorityRunnable(Runnable runnable) {
            this.runnable = runnable;
        }

        @Override
        public void run() {
            // Set inside run, so it applies to the pool thread that executes the task, not to the
            // thread that submitted it.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            runnable.run();
        }
    }

    static class PriorityThreadFactory implements ThreadFactory {

        @Override
        public Thread newThread(Runnable runnable) {
            // Every pool thread wraps its work in a PriorityRunnable, so each thread of threadPool
            // runs at background priority.
            return new Thread(new PriorityRunnable(runnable));
        }

    }

}
