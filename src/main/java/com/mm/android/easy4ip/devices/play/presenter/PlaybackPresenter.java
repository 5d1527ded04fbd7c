/*
 * Runs playback of device-stored recordings in one play window: it finds the record files for a
 * day, turns the results into a timeline cell, starts the stream and keeps the on-screen controls
 * in step. A date request first checks the per-date cache on the activity. If there is no usable
 * entry, it builds a whole-day range and starts a background RecordFileQueryTask on a small pool.
 * onQueryFinished hands the result to the controller's handler, which builds or reuses the
 * PlaybackCell, starts playback, stores a cache entry and calls applyPlaybackState. Timeline drags
 * from DateSeekBar restart and seek the stream from that cache. The queryTask reference and the
 * dateQueryPending flag carry state between these steps.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.os.Bundle;
import android.os.Message;
import android.os.Process;
import android.util.Log;
import android.view.View;

import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Interface.IWindowListener;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.contract.PlaybackDeviceView;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.business.record.RecordFileQueryTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.play.control.PlayerManager;
import com.mm.android.logic.play.control.playback.PlaybackCell;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.logic.utility.PlaybackDeviceCache;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.progressbar.timebar.DateSeekBar;
import media.camera.model.CameraItem;
import media.camera.model.CloudRecordItem;
import media.camera.model.DeviceRecordItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PlaybackPresenter extends PlayPresenterBase implements DateSeekBar.DateSeekBarListener, RecordFileQueryTask.RecordFileQueryListener {

    /**
     * Creates each pool thread around a PriorityRunnable, so every query thread lowers its own
     * priority before doing any work.
     */
    static class PriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(new PriorityRunnable(r));
        }
    }

    static class PriorityRunnable implements Runnable {
        Runnable r;
        public PriorityRunnable(Runnable r) {this.r = r;}
        @Override
        public void run() {
            // setThreadPriority with no thread id acts on the calling thread, so it must run
            // inside the new thread rather than in newThread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            this.r.run();
        }
    }

    // Low-priority pool for record file queries; oldest pending queries are dropped when full
    private static Executor executor = new ThreadPoolExecutor(2, 4, 100, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(5), new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    /**
     * Playback control bar that this presenter drives; it is separate from playerView, which hosts
     * the window, date tabs and messages.
     */
    PlaybackDeviceView controls;
    /**
     * Query task currently running, held so that a newer query or cancelRecordQuery can cancel it;
     * it is null when no query is held.
     */
    private RecordFileQueryTask queryTask;
    /**
     * Holds the success flag passed to the most recent applyPlaybackState call.
     */
    private boolean recordPlaying = false;
    /**
     * Set by queryRecordsByDate and cleared only on a successful result. While it is set,
     * onQueryFinished builds a fresh cell with an offset computed from the first record, and
     * reports errors other than the specific code.
     */
    private boolean dateQueryPending;

    public PlaybackPresenter(PlayerView view, PlaybackDeviceView controls, PlayController controller) {
        super(view, controller);
        this.controls = controls;
    }

    /**
     * A null channel, or a serial number that DeviceManager cannot resolve, posts the
     * unknown-error text under code 109, which dispatchMessage handles as a failed state. No task
     * is started in either case.
     */
    public void startRecordQuery(int channelNum, Channel channel, NET_TIME start, NET_TIME end, int recordType) {
        if (channel == null) {
            postTextMessage(playController.getHandler(), 109, channelNum, playerView.getContext().getString(R.string.common_msg_unknow_error));
            return;
        }

        Device device = DeviceManager.getInstance().getDeviceBySN(channel.getDeviceSN());
        if (device == null) {
            postTextMessage(playController.getHandler(), 109, channelNum, playerView.getContext().getString(R.string.common_msg_unknow_error));
            return;
        }

        // Switches the view from mode kindOne to kindTwo before querying; any other mode is left
        // unchanged.
        if (playController.getMode() == AppConstant.kindOne)
            playerView.setPlayMode(AppConstant.kindTwo);

        // Cancels the previous task first, so queryTask only ever refers to the newest query.
        cancelRecordQuery();

        this.queryTask = new RecordFileQueryTask(channelNum, device, channel, start, end, recordType, this, -1, true);
        this.queryTask.executeOnExecutor(executor);
    }

    /**
     * Marks the cloud player busy, stops window 0's stream and drops any queued handler messages
     * with code 300.
     */
    public void stopPlayback() {
        playController.getCloudPlayer().setBusy(true);

        playWindow.selectWindow(0);
        playWindow.stopWindowStream(0);

        playController.getHandler().removeMessages(300);
    }

    /**
     * The window state is only rewritten when no query is pending for window 0: NONE when the
     * window has no camera, REFRESH when it has one.
     */
    public void resetPlaybackWindow() {
        if (!playController.getCloudPlayer().hasPendingQuery(0)) {
            if (!playWindow.hasWindowCamera(0))
                playController.getCloudPlayer().setWindowState(PlayerManager.WIN_STATES.NONE, 0, "");
            else
                playController.getCloudPlayer().setWindowState(PlayerManager.WIN_STATES.REFRESH, 0, "");
        }

        playController.getCloudPlayer().cancelQueries();


        if (playWindow.isWindowRecording(0))
            playController.getCloudPlayer().stopRecord(0);

        playWindow.selectWindow(0);
        playWindow.stopWindowStream(0);
        playWindow.clearWindowCamera(0);

        // Busy is cleared only after the record, stream and camera of window 0 have been torn
        // down.
        playController.getCloudPlayer().setBusy(false);
    }

    /**
     * Uses a cached result for the day when one exists, and otherwise falls back to a whole-day
     * record query. The date tab stays disabled until applyPlaybackState or a handler message
     * enables it again.
     */
    public void queryDeviceRecords(String dateString) {

        playController.getCloudPlayer().setBusy(true);
        playerView.setCloudDateTabEnabled(false);
        playController.getHandler().removeMessages(300);

        playController.getCloudPlayer().setDateString(dateString);

        // The cache is looked up by playerView.getCurrentDate(), not by the dateString argument;
        // the argument is only stored on the cloud player and used for the fallback query.
        PlaybackDeviceCache deviceCache = ((PlayActivity)playerView).getCachedDevice(playerView.getCurrentDate());

        String logString;
        if (deviceCache != null) {
            if (deviceCache.getCell() != null) {
                int selectedIndex = playWindow.getSelectedWindowIndex();
                if (playController.getCurrentChannel().equals(deviceCache.getChannel())) {
                    Log.i("32752", "deviceCache != null & getCell != null & same channel -> notifyQueryResult");
                    // Outside kindNone, window 0 restarts playback over the cached start-to-end
                    // range. The cached cell is then also put on the selected window, which may be
                    // a different index.
                    if (playController.getMode() != AppConstant.kindNone) {
                        playerView.setPlayMode(AppConstant.kindTwo);

                        playWindow.putWindowExtra(0, "winCell", deviceCache.getCell());
                        playController.getCloudPlayer().startPlayback(0, deviceCache.getChannel(), deviceCache.getStartTime(), deviceCache.getEndTime(), deviceCache.getPlaybackType(),deviceCache.getRecordType());

                    }

                    playWindow.putWindowExtra(selectedIndex, "winCell", deviceCache.getCell());
                    applyPlaybackState(selectedIndex, "", true);
                    return;
                }
                else
                    logString = "deviceCache != null & getCell != null but channel is not same -> go2FetchDeviceReord";
            }
            else {
                // A cached entry without a cell means the day has no recording; this is reported
                // at once and no new query is made.
                Log.i("32752", "deviceCache != null but getCell == null -> no record");
                Bundle data = new Bundle();
                data.putInt("num", 0);
                data.putString("textName", playerView.getContext().getString(R.string.playback_no_record));
                applyPlaybackState(0, playerView.getContext().getString(R.string.playback_no_record), false);
                return;
            }
        } else
            logString = "deviceCache == null -> go2FetchDeviceReord";

        Log.i("32752", logString);

        // Reached when there is no cache entry, or when the entry belongs to another channel.
        queryRecordsByDate(dateString);
    }

    public void onWindowControl(int channelNum, IWindowListener.ControlType controlType) {

        playerView.setCloudDateTabEnabled(false);
        playController.getCloudPlayer().setBusy(true);

        // On refresh, a window that has a camera replays from the cached start time. A window with
        // no camera triggers a full record query for the current date instead.
        if (controlType == IWindowListener.ControlType.Control_Reflash) {
            if (playWindow.hasWindowCamera(channelNum)) {
                syncWindowStartTime(channelNum);
                playWindow.playWindowStream(channelNum);
            } else
                queryDeviceRecords(playerView.getCurrentDate());
        }
        else if (controlType == IWindowListener.ControlType.Control_Replay) {
            if (playWindow.hasWindowCamera(channelNum))
                syncWindowStartTime(channelNum);

            playController.getCloudPlayer().stopRecord(0);
        }
    }

    /**
     * Only DeviceRecordItem cameras get their start time reset, to the cached start converted to
     * seconds. Other camera types are left unchanged, and nothing changes when the current date
     * has no cache entry.
     */
    private void syncWindowStartTime(int channelNum)
    {
        PlaybackDeviceCache deviceCache = ((PlayActivity)playerView).getCachedDevice(playerView.getCurrentDate());
        if (deviceCache == null)
            return;

        CameraItem camera = (CameraItem) playWindow.getWindowCamera(channelNum);
        if (camera instanceof DeviceRecordItem) {
            long startTime = TimeUtils.toSeconds(deviceCache.getStartTime());
            ((DeviceRecordItem) camera).setStartTime(startTime);
        } else {
            boolean isCloudRecord = camera instanceof CloudRecordItem;
        }
    }

    /**
     * Pauses the window's stream; true when the pause returns 0.
     */
    public boolean pauseWindow(int channelNum) {
        return playWindow.pauseWindowStream(channelNum) == 0;
    }

    /**
     * The play button stops recording on window 0 and refreshes its play state. The sound button
     * toggles sound on window 0 and selects that window.
     */
    public void onPlaybackButtonClick(View view){
        int id = view.getId();
        if(id == R.id.play_btn){
            playController.getDevicePlayer().stopRecord(0);
            refreshWindow(0);
        }else if(id == R.id.play_sound_btn){
            playController.getDevicePlayer().toggleSound(0);
            playerView.setSelectedWindow(0);
        }
    }

    public void onLoadFailedClick(View view) {
        if(view.getId() == R.id.state_failed_to_load) {
            // Reloading queries the current date again and then resets the playback controls.
            reloadCurrentDevice();
        }
    }

    /**
     * The window index comes from the "num" extra and defaults to 0 when it is absent. Message
     * text comes from "textName".
     */
    public void dispatchMessage(Message msg) {
        Bundle data = msg.getData();
        int index = msg.getData().getInt("num");
        String infoText = msg.getData().getString("textName");
        switch (msg.what) {
            case 102:
                playController.setSoundEnabled(isSoundOn(index));
                playController.setWindowPlaying(index);
                playWindow.enableWindowZoom(index);

                controls.setChannel(index);

                playerView.setCloudDateTabEnabled(true);
                break;
            case 103: {
                playController.setWindowRefreshing(index);
                refreshWindow(index);


                // Only the text before the first dash is shown; for example, "Timeout-7" displays
                // "Timeout".
                String[] messages = infoText.split("-");
                if (messages != null)
                    playerView.showMessage(messages[0]);

                playerView.setCloudDateTabEnabled(true);
                break;
            }
            case 109: {
                applyPlaybackState(index, infoText, false);
                break;
            }
            case 108: {
                applyPlaybackState(index, infoText, true);
                break;
            }
            case 104: {
                controls.setChannel(index);
                refreshWindow(index);
                break;
            }
            case 301: {
                // Puts the cloud player's window 0 into refresh before showing the message and
                // updating the play state of the given window.
                playController.getCloudPlayer().refreshWindow(0, "");


                String[] messages = infoText.split("-");
                if (messages != null)
                    playerView.showMessage(messages[0]);

                refreshWindow(index);
                break;
            }
            case 700: {
                // Carries a cache entry and its date key, as prepared elsewhere, to the control
                // bar.
                PlaybackDeviceCache deviceCache = (PlaybackDeviceCache) data.get("DeviceCache");
                String dateString = (String) data.get("DateString");
                controls.bindDeviceCache(dateString, deviceCache);
                break;
            }
        }
    }

    /**
     * Brings controls and view in line with the outcome of a playback attempt. Every path
     * re-enables the date tab, sets sound to the success flag and leaves cloud mode.
     */
    private void applyPlaybackState(int channelNum, String message, boolean success) {

        controls.refreshDeviceList();
        recordPlaying = success;

        playerView.setCloudDateTabEnabled(true);
        controls.setSoundOn(success);
        controls.setCloudMode(false);

        if (success) {
            controls.setTalking(false);
            controls.setFullScreenMode(false);

            controls.setChannel(channelNum);
            controls.setSnapshotEnabled(true);
        } else {
            String[] messages = message.split("-");
            if (messages != null)
                playerView.showMessage(messages[0]);

            // In mode kindTwo, a failure also returns window 0 to the NONE state.
            if (playController.getMode() == AppConstant.kindTwo)
                playController.getCloudPlayer().setWindowState(PlayerManager.WIN_STATES.NONE, 0, "");

            // Both branches enable snapshot and talking. The no-record message additionally
            // enables recording, while any other error switches on full-screen mode.
            if(message.equals(playerView.getContext().getString(R.string.playback_no_record))){
                controls.setSnapshotEnabled(true);
                controls.setTalking(true);
                controls.setRecordEnabled(true);
            }else {
                controls.setSnapshotEnabled(true);
                controls.setTalking(true);
                controls.setFullScreenMode(true);
            }
        }

        // The calendar map key is the device serial number with the channel number appended, so
        // serial "AB" on channel 3 gives "AB3". A missing key or a false value turns record mode
        // off.
        Boolean hasMap = ((PlayActivity)playerView).getCalendarHasVideoMap().get(playController.getCurrentDevice().getSN() + playController.getCurrentChannel().getNum());
        if(hasMap !=null && hasMap){
            playerView.setRecordMode(true);
        }else{
            playerView.setRecordMode(false);
        }
    }

    /**
     * Any zoom above scale 1 is reset to identity; the method returns false on every path.
     */
    public boolean clampZoom(int channelNum, int direction) {
        if (playWindow.getWindowScale(channelNum) > 1)
            playWindow.setIdentity(channelNum);

        return false;
    }

    private void reloadCurrentDevice() {
        String dateString = playerView.getCurrentDate();
        queryDeviceRecords(dateString);

        controls.resetPlayback();
    }

    /**
     * Expects a yyyy-MM-dd string and spans 00:00:00 to 23:59:59 of that day in the default time
     * zone. If parsing fails, the trace is printed and no query starts, and dateQueryPending stays
     * set.
     */
    private void queryRecordsByDate(String dateString) {
        dateQueryPending = true;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date start = sdf.parse(dateString + " 00:00:00");
            Date end = sdf.parse(dateString + " 23:59:59");

            NET_TIME net_start = TimeUtils.toNetTime(start);
            NET_TIME net_end = TimeUtils.toNetTime(end);

            // Queries for the currently selected window with record type -1.
            startRecordQuery(playWindow.getSelectedWindowIndex(), playController.getCurrentChannel(), net_start, net_end, -1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls for any window other than the selected one are ignored. The view is told whether
     * pausing the window returned 0.
     */
    private void refreshWindow(int index) {
        if (index != playWindow.getSelectedWindowIndex())
            return;

        playerView.setWindowPlaying(index, pauseWindow(index));
    }

    /**
     * The cache key is the part of recordTime's string form before the first space. If recordTime
     * is null or contains no space, the entry is built but never bound.
     */
    private void saveDeviceCache(PlaybackCell cell, Channel channel, NET_TIME recordTime, NET_TIME endTime, int playbackType,int recordType) {

        PlaybackDeviceCache deviceCache = new PlaybackDeviceCache();

        deviceCache.setCell(cell);
        deviceCache.setChannel(channel);
        deviceCache.setStartTime(recordTime);
        deviceCache.setEndTime(endTime);
        deviceCache.setPlaybackType(playbackType);
        deviceCache.setRecordType(recordType);

        if (recordTime != null && recordTime.toString().contains(" ")) {
            String cachekey = recordTime.toString().split(" ")[0];

            controls.bindDeviceCache(cachekey, deviceCache);
        }
    }

    @Override
    public void onDragStart(DateSeekBar dateSeekBar) {

    }

    @Override
    public void onDragMove(DateSeekBar dateSeekBar, float deviationX, float deviationY) {

    }

    @Override
    public void onDragEnd(DateSeekBar dateSeekBar) {

    }

    /**
     * The mode switch and slide-speed setup only happen when the view is not already in kindTwo.
     * The actual restart runs later on the controller handler, so it comes after work that is
     * already queued there.
     */
    @Override
    public void onSeekTo(final DateSeekBar progressBar, final long utcTime, final int playSpeed) {
        if (playController.getMode() != AppConstant.kindTwo) {
            playerView.setPlayMode(AppConstant.kindTwo);
            playWindow.setWindowSlideTime(playSpeed, true);
        }

        playController.getHandler().post(new Runnable() {
            @Override
            public void run() {
                PlaybackDeviceCache deviceCache = ((PlayActivity)playerView).getCachedDevice(playerView.getCurrentDate());

                // Without a cache entry for the current date, the seek is dropped entirely.
                if (deviceCache == null)
                    return;

                playWindow.putWindowExtra(0, "winCell", deviceCache.getCell());
                playController.getCloudPlayer().startPlayback(0, deviceCache.getChannel(), deviceCache.getStartTime(), deviceCache.getEndTime(), deviceCache.getPlaybackType(),deviceCache.getRecordType());

                // Both helpers work on window 0's cell. The first seeks the running stream; the
                // second restarts playback from the cached start plus the same seek offset. Each
                // one sets the cell's offset from utcTime.
                seekRecordPosition(progressBar, utcTime, 0);
                seekWithinRecord(progressBar, utcTime, 0, deviceCache);

                applyPlaybackState(0, "", true);
            }
        });
    }

    @Override
    public void onScrollPreview(DateSeekBar dateSeekBar, long utcTime, float deviationX, float deviationY) {
    }

    /**
     * A speed change only reaches the cell of the selected window, and only when that window has a
     * camera and a stored cell.
     */
    @Override
    public void onScaleChanged(DateSeekBar dateSeekBar, float speed) {

        int windowNumber = playWindow.getSelectedWindowIndex();
        if (!playWindow.hasWindowCamera(windowNumber))
            return;

        PlaybackCell cell = (PlaybackCell) playWindow.getWindowExtra(windowNumber, "winCell");

        if (cell != null)
            cell.setSpeed(speed);
    }

    public void cancelRecordQuery() {
        if (queryTask != null) {
            // Interrupts the running task and drops the reference, so a later call does nothing
            // until a new query starts.
            queryTask.cancel(true);
            queryTask = null;

            Log.i("32752", "cancelQueryRecordFileTask cancel true");
        }
    }

    @Override
    public void onQueryFinished(final int result, final int channelNum, final Device device, final Channel channel,
                                    final List<NET_RECORDFILE_INFO> records, final int playbackType, final int recordType, final int extra) {

        // The window's current cell is read on the calling thread, before the work is handed to
        // the handler.
        final PlaybackCell cell = (PlaybackCell) playController.getPlayWindow().getWindowExtra(channelNum, "winCell");
        playController.getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (result == 0) {
                    // Success requires a non-empty record list in time order: the first record's
                    // start and the last record's end bound the playback range.
                    NET_TIME near = records.get(0).starttime;
                    NET_TIME far = records.get(records.size() - 1).endtime;

                    if (near == null)
                        return;

                    // The date key is taken from the time's string form, so a time with no space
                    // cannot be matched to a day and is ignored.
                    if (!near.toString().contains(" "))
                        return;

                    Date nearDate = TimeUtils.toDate(near);
                    Date farDate = TimeUtils.toDate(far);

                    String streamDate = near.toString().split(" ")[0];
                    String selectedDate = playerView.getCurrentDate();

                    if (streamDate.equals(selectedDate)) {
                        // A pending date query gets a new cell whose offset is the seconds from
                        // midnight to the first record; a record starting at 08:30:00 gives
                        // 30600.0. Otherwise the window's existing cell is reused and keeps its
                        // offset.
                        PlaybackCell seekCell = dateQueryPending ? new PlaybackCell() : cell;

                        seekCell.setStartDate(TimeUtils.toDayStart(near));
                        seekCell.setRecords(records);
                        seekCell.setOffset(dateQueryPending ? (nearDate.getTime() - seekCell.getStartDate().getTime()) / 1000.0f : seekCell.getOffset());
                        seekCell.setRecordType(recordType);
                        playWindow.putWindowExtra(channelNum, "winCell", seekCell);

                        // Playback only starts when the window has no camera yet, so a result for
                        // an already-playing window does not restart it.
                        if (!playController.getPlayWindow().hasWindowCamera(channelNum))
                            playController.getCloudPlayer().startPlayback(channelNum, channel, near, far, playbackType, recordType);

                        saveDeviceCache(seekCell, channel, near, far, playbackType, recordType);

                        applyPlaybackState(channelNum, "", true);
                    }
                    else
                    {
                        // Results for a day other than the selected one are only cached; the
                        // window and controls are left alone.
                        PlaybackCell seekCell = new PlaybackCell();

                        seekCell.setStartDate(TimeUtils.toDayStart(near));
                        seekCell.setRecords(records);
                        seekCell.setOffset((nearDate.getTime() - seekCell.getStartDate().getTime()) / 1000.0f);
                        seekCell.setRecordType(recordType);
                        saveDeviceCache(seekCell, channel, near, far, playbackType, recordType);
                    }

                    // The flag is only cleared on this success path, so later failures still count
                    // as part of the same date query until one succeeds.
                    if (dateQueryPending) {
                        dateQueryPending = false;
                    }
                } else if (result == -2147483624) {
                    applyPlaybackState(channelNum, ErrorMessageMapper.getErrorMessage(result, playerView.getContext()), false);
                    saveDeviceCache(null, channel, null, null, playbackType, recordType);
                } else if (dateQueryPending) {
                    applyPlaybackState(channelNum, ErrorMessageMapper.getErrorMessage(result, playerView.getContext()), false);
                }
            }
        });
    }


    /**
     * When computeSeekOffset returns -1, the progress bar snaps back to the cell's stored offset
     * and nothing is seeked. Otherwise the offset becomes utcTime minus the cell's day start in
     * seconds; one hour past midnight gives 3600.
     */
    private void seekRecordPosition(final DateSeekBar progressBar, final long utcTime, int windowNumber) {
        PlaybackCell cell = (PlaybackCell) playWindow.getWindowExtra(windowNumber, "winCell");

        if (cell == null)
            return;

        long seek = playController.getCloudPlayer().computeSeekOffset(utcTime, cell);
        if (seek == -1) {
            progressBar.setProgress(cell.getOffset());
            return;
        }

        playController.getCloudPlayer().setWindowState(PlayerManager.WIN_STATES.PROGRESS, 0, "");
        playController.getCloudPlayer().seekPlayback(windowNumber, seek);

        cell.setOffset(utcTime - (cell.getStartDate().getTime()  / 1000));
    }

    /**
     * Restarts playback rather than seeking. The new start is the cached start in seconds plus the
     * computed offset: a start of S with a seek of 120 plays from S+120 up to the cached end time.
     */
    private void seekWithinRecord(final DateSeekBar progressBar, final long utcTime, int windowNumber, PlaybackDeviceCache deviceCache) {
        PlaybackCell cell = (PlaybackCell) playWindow.getWindowExtra(windowNumber, "winCell");

        if (cell == null) {
            return;
        }

        long seek = playController.getCloudPlayer().computeSeekOffset(utcTime, cell);

        if (seek == -1) {
            progressBar.setProgress(cell.getOffset());
            return;
        }

        playController.getCloudPlayer().setWindowState(PlayerManager.WIN_STATES.PROGRESS, 0, "");

        long offset = TimeUtils.toSeconds(deviceCache.getStartTime()) + seek;
        // The offset is in seconds and Date takes milliseconds, hence the multiplication by 1000.
        Date newStartDate = new Date((long)offset * 1000);
        NET_TIME newStartTime = TimeUtils.toNetTime(newStartDate);
        playController.getCloudPlayer().startPlayback(0, deviceCache.getChannel(), newStartTime, deviceCache.getEndTime(), deviceCache.getPlaybackType(), deviceCache.getRecordType());

        cell.setOffset(utcTime - (cell.getStartDate().getTime() / 1000));
    }
}
