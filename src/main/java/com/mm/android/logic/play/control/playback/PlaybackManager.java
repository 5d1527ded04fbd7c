/*
 * Drives record playback in a grid of play windows. queryRecordFiles starts a RecordFileQueryTask
 * per window. onQueryFinished turns the returned records into a PlaybackCell, stores it as the
 * window's "winCell" extra, posts a cache bundle and may start a DhRecordItem covering the
 * records' whole span. Player results reach onBufferUpdate, which posts success or failure
 * messages and drops the window's task; onFrameReady keeps the cell's offset current unless
 * ignoreCallback is set. The tasks map is shared with the query callbacks and guarded by the lock
 * array. The instance registers itself as the SDK message callback on construction, and invoke
 * turns a permission result into a window refresh.
 */
package com.mm.android.logic.play.control.playback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import media.camera.model.CameraItem;
import media.camera.model.CloudRecordItem;
import media.camera.model.DeviceRecordItem;
import media.camera.model.DhRecordItem;
import media.camera.model.ICamera;
import media.camera.model.IValueProvider;
import media.camera.model.RequestParam;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.Interface.IPlayWindow;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.logic.R;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.business.record.RecordFileQueryTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.play.control.PlayerManager;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.logic.utility.PlaybackDeviceCache;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.progressbar.timebar.DateSeekBar;
import com.mm.progressbar.timebar.TimeSpan;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint({"UseSparseArrays"})
public class PlaybackManager
        extends PlayerManager
        implements RecordFileQueryTask.RecordFileQueryListener, CB_fMessageCallBack
{
    // In mode 0 the window calls discard their result codes. Any other mode feeds each result back
    // into onBufferUpdate with a source code: 0 start, 2 pause, 3 resume, 4 seek.
    private int playMode = 0;
    // When false, the next successful start or seek result posts no message and sets this back to
    // true, so one success message is suppressed.
    private boolean postMessage = true;
    // Zero-length array used only as the monitor for every access to tasks.
    private byte[] lock;
    private PlaybackListener playbackListener;
    // onQueryFinished compares this with the request code. At -1, every successful query starts
    // playback.
    private int pendingIndex = -1;
    // Sent with the cache bundle under the key "DateString".
    private String dateString;
    // While true, onFrameReady stops right after the base call and neither updates the cell nor
    // notifies the listener.
    private boolean ignoreCallback = false;
    // In playMode 0, only the value -1 changes how seekWindow passes the position.
    private int speedMode = 1;
    // At most one query task per window index. A newer query for the same window replaces the
    // entry. Entries leave the map when the query finishes, when a non-cloud player result
    // arrives, or through cancelQueries.
    private Map<Integer, RecordFileQueryTask> tasks = new HashMap();

    public PlaybackManager(Activity activity)
    {
        super(activity);
        // The speed icon lookups below go through getToolbarIndex(TOOLBAR_IMAGE.SPEED) on this
        // toolbar.
        setToolbarImages(new TOOLBAR_IMAGE[]{TOOLBAR_IMAGE.EPTZ, TOOLBAR_IMAGE.RECORD, TOOLBAR_IMAGE.SPEED});
        this.lock = new byte[0];
        // Registering makes the SDK deliver device messages to invoke. registerCallback repeats
        // this call, and destroy clears it.
        INetSDK.SetDVRMessCallBack(this);
    }

    // The start, pause and resume helpers share one pattern. In playMode 0 the stream result is
    // dropped. Otherwise it is passed to onBufferUpdate with the helper's source code, and only
    // when a playback listener is set.
    private void pauseWindow(int winIndex)
    {
        if (this.playMode == 0)
        {
            this.playWindow.pauseWindowStream(winIndex);
        }
        else
        {
            int result = this.playWindow.pauseWindowStream(winIndex);
            if (this.playbackListener != null) {
                onBufferUpdate(winIndex, result, 2);
            }
        }
    }

    private void startWindow(int winIndex)
    {
        if (this.playMode == 0)
        {
            this.playWindow.playWindowStream(winIndex);
        }
        else
        {
            int result = this.playWindow.playWindowStream(winIndex);
            if (this.playbackListener != null) {
                onBufferUpdate(winIndex, result, 0);
            }
        }
    }

    private void resumeWindow(int winIndex)
    {
        if (this.playMode == 0)
        {
            this.playWindow.resumeWindowStream(winIndex);
        }
        else
        {
            int result = this.playWindow.resumeWindowStream(winIndex);
            if (this.playbackListener != null) {
                onBufferUpdate(winIndex, result, 3);
            }
        }
    }

    // ignoreCallback is cleared first so that play-time updates after the seek are processed. In
    // playMode 0, speedMode -1 wraps the position in an IValueProvider for seekWindow and every other
    // speedMode passes the long. Otherwise the result goes out as source 4.
    private void seekWindow(int winIndex, long timestamp)
    {
        this.ignoreCallback = false;
        if (this.playMode == 0)
        {
            if (this.speedMode == 1 || this.speedMode != -1) {
                this.playWindow.seekWindow(winIndex, timestamp);
            } else {
                IValueProvider value = new IValueProvider(timestamp);
                this.playWindow.seekWindow(winIndex, value);
            }
        }
        else
        {
            IValueProvider value = new IValueProvider(timestamp);
            int result = this.playWindow.seekWindow(winIndex, value);
            if (this.playbackListener != null) {
                onBufferUpdate(winIndex, result, 4);
            }
        }
    }

    // The cell, channel, time bounds and types are wrapped with dateString and posted as message
    // 700 through the base class. For one query error code, onQueryFinished calls this with a null
    // cell and null times.
    private void postPlaybackCache(PlaybackCell cell, Channel channel, NET_TIME startT, NET_TIME endT, int playbackType, int recordType)
    {
        PlaybackDeviceCache cache = new PlaybackDeviceCache();
        cache.setCell(cell);
        cache.setChannel(channel);
        cache.setStartTime(startT);
        cache.setEndTime(endT);
        cache.setPlaybackType(playbackType);
        cache.setRecordType(recordType);

        Bundle data = new Bundle();
        data.putString("DateString", this.dateString);
        data.putSerializable("DeviceCache", cache);

        super.postBundleMessage(700, data);
    }

    // A missing "framePlay" extra counts as off. When the flag is on, the window is stopped and
    // the flag is reset, so the following start or seek runs in normal play.
    private void clearFramePlay(int winIndex)
    {
        if (this.playWindow.getWindowExtra(winIndex, "framePlay") == null) {
            return;
        }
        if (((Boolean) this.playWindow.getWindowExtra(winIndex, "framePlay")).booleanValue())
        {
            this.playWindow.onWindowStop(winIndex);
            this.playWindow.putWindowExtra(winIndex, "framePlay", Boolean.valueOf(false));
        }
    }

    // Maps 0 to 1, 1 to 2 and 2 to 3. Any other value, including -1, gives 0. The result becomes
    // the record type of the played item; for example, an index of 2 gives 3.
    private int convertSpeedIndex(int speedIndex)
    {
        switch (speedIndex)
        {
            case 0:
                return 1;
            case 1:
                return 2;
            case 2:
                return 3;
        }
        return 0;
    }

    // After the base refresh, the speed icon and the listener are both reset to 1x.
    @Override
    public void refreshWindow(int winIndex, String str)
    {
        super.refreshWindow(winIndex, str);
        setSpeedIcon(winIndex, getToolbarIndex(TOOLBAR_IMAGE.SPEED), 1.0F);
        if (this.playbackListener != null) {
            this.playbackListener.onSpeedChanged(winIndex, 1.0F);
        }
    }

    // Returns silently when the channel's device is unknown. The NET_TIME bounds become seconds,
    // and the final startWindow reports source 0.
    public void startPlayback(int winId, Channel channel, NET_TIME begin, NET_TIME end, int playbackMode, int index)
    {
        Device device = DeviceManager.getInstance().getDeviceBySN(channel.getDeviceSN());
        if (device == null) {
            return;
        }
        // The request parameters for the device are built by the P2P manager and carried by the
        // item.
        RequestParam param = DeviceP2pManager.getInstance().buildRequestParam(device);

        DhRecordItem item = new DhRecordItem();
        item.device = param;
        item.channelNum = channel.getNum();
        // the player opens the records of channelId
        item.channelId = channel.getNum();
        item.playbackType = playbackMode;
        item.startTime = TimeUtils.toSeconds(begin);
        item.endTime = TimeUtils.toSeconds(end);
        item.recordType = convertSpeedIndex(index);
        // The camera is attached before startWindow so the window has a source to play.
        this.playWindow.addCamera(winId, item);

        startWindow(winId);
    }

    // A null channel or an unknown device returns, after posting message 109 with preIndex when a
    // listener is set.
    public void queryRecordFiles(int winIndex, Channel channel, NET_TIME begin, NET_TIME end, int playbackMode, int preIndex)
    {
        // begin and end must be non-null, because this log line reads them before any check.
        LogHelper.d("playback", "time:" + begin.toString() + "," + end.toString(), null);
        Log.i("info", "123:" + (channel == null));
        if (channel == null)
        {
            if (this.playbackListener != null) {
                postMessageWithId(109, winIndex, this.activity.getString(R.string.common_msg_unknow_error), preIndex);
            }
            return;
        }
        Device device = DeviceManager.getInstance().getDeviceBySN(channel.getDeviceSN());
        if (device == null)
        {
            if (this.playbackListener != null) {
                postMessageWithId(109, winIndex, this.activity.getString(R.string.common_msg_unknow_error), preIndex);
            }
            return;
        }
        RecordFileQueryTask task = new RecordFileQueryTask(winIndex, device, channel, begin, end, playbackMode, this, preIndex, false);
        // The task is registered under the lock before it runs. This lets hasPendingQuery see it
        // and cancelQueries cancel it.
        synchronized (this.lock)
        {
            this.tasks.put(Integer.valueOf(winIndex), task);
        }
        task.execute(new String[0]);
    }

    // Each registered task is cancelled with interruption allowed, and the map is emptied inside
    // the same lock. Afterwards hasPendingQuery returns false for every window.
    public void cancelQueries()
    {
        synchronized (this.lock)
        {
            for (Map.Entry<Integer, RecordFileQueryTask> entry : this.tasks.entrySet()) {
                entry.getValue().cancel(true);
            }
            this.tasks.clear();
        }
    }

    // The start of playback is reported to the listener as a window event.
    @Override
    public void onPlayStarted(int winIndex)
    {
        if (this.playbackListener != null) {
            this.playbackListener.onWindowEvent(winIndex);
        }
    }

    // Returns seconds from a reference start to the play position, or -1 when there is no cell, no
    // records, or the position lies after the last record or before the first one. A position
    // inside a record gives position minus the reference. A position in a gap between records
    // snaps to the start of the next record. Example: records 100–200 and 300–400 with reference
    // 100. Position 150 gives 50, 250 gives 200, 450 gives -1 and 50 gives -1.
    public long computeSeekOffset(long position, PlaybackCell playbackCell)
    {
        if (playbackCell == null) {
            return -1L;
        }
        List<NET_RECORDFILE_INFO> recordInfos = playbackCell.getRecords();
        if ((recordInfos == null) || (recordInfos.size() == 0)) {
            return -1L;
        }
        NET_RECORDFILE_INFO lastRecord = (NET_RECORDFILE_INFO) recordInfos.get(recordInfos.size() - 1);
        if (position > TimeUtils.toSeconds(lastRecord.endtime)) {
            return -1L;
        }
        long startOffset = TimeUtils.toSeconds(((NET_RECORDFILE_INFO) recordInfos.get(0)).starttime);
        // The reference is the start time of window 0's camera when that camera is a DhRecordItem,
        // whatever window the cell belongs to.
        ICamera camera = this.playWindow.getWindowCamera(0);
        if ((camera instanceof DhRecordItem)) {
            startOffset = ((DhRecordItem) camera).getStartTime();
        }
        for (int i = 0; i < recordInfos.size(); i++)
        {
            NET_RECORDFILE_INFO fileInfo = (NET_RECORDFILE_INFO) recordInfos.get(i);
            if ((position >= TimeUtils.toSeconds(fileInfo.starttime)) && (position <= TimeUtils.toSeconds(fileInfo.endtime))) {
                return position - startOffset;
            }
            if (i + 1 < recordInfos.size())
            {
                NET_RECORDFILE_INFO nextFileInfo = (NET_RECORDFILE_INFO) recordInfos.get(i + 1);
                if ((position > TimeUtils.toSeconds(fileInfo.endtime)) && (position < TimeUtils.toSeconds(nextFileInfo.starttime))) {
                    return TimeUtils.toSeconds(nextFileInfo.starttime) - startOffset;
                }
            }
        }
        return -1L;
    }

    @Override
    public void onFrameReady(int winIndex, IValueProvider playTime)
    {
        // The base class always sees the frame. Only the cell offset and the listener are skipped
        // while busy.
        super.onFrameReady(winIndex, playTime);
        if (this.ignoreCallback) {
            return;
        }
        PlaybackCell cell = (PlaybackCell) this.playWindow.getWindowExtra(winIndex, "winCell");
        if (cell != null) {
            // The play time is in seconds, and the day start is converted from milliseconds.
            // Example: with startDate at midnight, a frame at 01:00:30 gives an offset of 3630.
            // startDate must be set, as it is for cells built in onQueryFinished.
            cell.setOffset((float) (playTime.getValue() - cell.getStartDate().getTime() / 1000L));
        }
        if (this.playbackListener != null) {
            this.playbackListener.onTimeChanged(winIndex, playTime);
        }
    }

    // Each record becomes a span in whole seconds relative to start. For example, with start at
    // midnight, a record from 08:00 to 08:30 gives (28800, 30600). A null list gives null, an
    // empty list gives an empty list, and records before start give negative values.
    public ArrayList<TimeSpan> buildTimeBars(List<NET_RECORDFILE_INFO> files, Date start)
    {
        if (files == null) {
            return null;
        }
        ArrayList<TimeSpan> list = new ArrayList();
        for (NET_RECORDFILE_INFO fileInfo : files)
        {
            long s = (TimeUtils.toDate(fileInfo.starttime).getTime() - start.getTime()) / 1000L;
            long e = (TimeUtils.toDate(fileInfo.endtime).getTime() - start.getTime()) / 1000L;

            TimeSpan ts = new TimeSpan(s, e);
            list.add(ts);
        }
        return list;
    }

    // True from queryRecordFiles until the window's task is removed by a finished query, a
    // non-cloud player result or cancelQueries.
    public boolean hasPendingQuery(int winIndex)
    {
        synchronized (this.lock)
        {
            return this.tasks.containsKey(Integer.valueOf(winIndex));
        }
    }

    /**
     * 当播放状态改变时执行
     */
    @Override
    public void onBufferUpdate(int winIndex, int result, int resultSource)
    {
        if (this.playWindow == null) {
            return;
        }
        // Any player result ends the busy state, so frame updates resume.
        this.ignoreCallback = false;
        System.out.println("[play back]-onPlayerResult, winIndex[" + winIndex + "]code[" + result + "]resultSource[" + resultSource + "]");
        Log.i("32752", "playback onPlayerResult->  windex:" + winIndex + " code->" + result + " , resultSource->" + resultSource, null);
        ICamera camera = this.playWindow.getWindowCamera(winIndex);


        String name = "";
        // Without a camera the method returns before the task removal at the end, and the window's
        // task stays registered.
        if (camera == null)
        {
            System.out.println("[play back]-onPlayerResult, getCamera got null");
            return;
        }
        // For cloud records, name stays empty. Results 0 and 1 count as success, and only start
        // (0) and seek (4) results post message 102. Pause and resume successes post nothing, and
        // any other result posts 103 with the mapped error text. This branch does not remove the
        // window's task.
        if ((camera instanceof CloudRecordItem))
        {
            CloudRecordItem item = (CloudRecordItem) camera;
            if ((result == 1) || (result == 0))
            {
                Log.i("nxw_result_Err.OK", "winIndex" + winIndex + "code" + result + "resultSource" + resultSource);
                if ((resultSource == 0) || (resultSource == 4))
                {
                    Log.i("nxw_result_mIsPostMsg", "mIsPostMsg" + this.postMessage + "winIndex" + winIndex + "code" + result + "resultSource" + resultSource);
                    if (this.postMessage) {
                        postMessage(102, winIndex, name);
                    } else {
                        this.postMessage = true;
                    }
                }
            }
            else
            {
                postMessage(103, winIndex, ErrorMessageMapper.getErrorMessage(result, activity) + " - " + name);
            }
        }
        else
        {
            String deviceSN = "";
            int channel = 0;


            // Device and Dh record items supply the serial and channel number. For any other
            // camera type, the empty serial and channel 0 go to the lookups below.
            ICamera _timeCamera = this.playWindow.getWindowCamera(winIndex);
            if ((_timeCamera instanceof DhRecordItem))
            {
                DhRecordItem item = (DhRecordItem) _timeCamera;
                if (item == null) {
                    return;
                }
                deviceSN = item.device.deviceSn;
                channel = item.channelNum;
            }
            else if ((_timeCamera instanceof DeviceRecordItem))
            {
                DeviceRecordItem item = (DeviceRecordItem) _timeCamera;
                if (item == null) {
                    return;
                }

                deviceSN = item.device.deviceSn;
                channel = item.channelNum;
            }
            Channel channel1 = ChannelManager.getInstance().findChannel(deviceSN, channel);
            Device deviceTemp = DeviceManager.getInstance().getDeviceBySN(deviceSN);
            // A missing channel or device posts 103 and returns before the task is removed.
            if ((channel1 == null) || (deviceTemp == null))
            {
                postMessage(103, winIndex, this.activity.getString(R.string.common_msg_channel_not_exist));
                return;
            }
            // The "device-channel" name is used in both the success and the failure messages.
            name = deviceTemp.getDeviceName() + "-" + channel1.getName();
            if ((result == 1) || (result == 0))
            {
                if ((resultSource == 0) || (resultSource == 4))
                {
                    if (this.postMessage) {
                        postMessage(102, winIndex, name);
                    } else {
                        this.postMessage = true;
                    }
                }
            }
            else {
                postMessage(103, winIndex, ErrorMessageMapper.getErrorMessage(result, this.activity) + " - " + name);
            }
            // The window's query is forgotten once its result has been reported.
            synchronized (this.lock)
            {
                this.tasks.remove(Integer.valueOf(winIndex));
            }
        }
    }

    // Repeats the constructor's registration with the SDK message callback.
    public void registerCallback()
    {
        INetSDK.SetDVRMessCallBack(this);
    }

    /**
     * 使用滑杆指定时间点播放
     */
    public void seekPlayback(int winIndex, long playTo)
    {
        if (this.playWindow == null) {
            return;
        }
        // Without a camera nothing happens, and the listener is not told about any frame mode
        // change.
        ICamera camera = this.playWindow.getWindowCamera(winIndex);
        if (camera != null)
        {
            // Frame play is ended first, so the seek continues in normal play.
            clearFramePlay(winIndex);
            // With window value 1, the window is started again, sound is reapplied if enabled, and the
            // seek happens only in playMode 0. Any other value seeks directly, and value 2 also
            // calls resumeWindow afterwards.
            int sts = this.playWindow.getWindowPlayState(winIndex);
            if (sts == 1)
            {
                startWindow(winIndex);
                if (this.soundEnabled) {
                    this.playWindow.startWindowAudio(winIndex);
                }
                if (this.playMode == 0) {
                    seekWindow(winIndex, playTo);
                }
            }
            else
            {
                IValueProvider value = new IValueProvider(playTo);
                seekWindow(winIndex, playTo);
            }
            if (sts == 2) {
                resumeWindow(winIndex);
            }
            // After a seek the listener sees frame mode 0.
            if (this.playbackListener != null) {
                this.playbackListener.onFrameModeChanged(winIndex, 0);
            }
        }
    }

    @Override
    public boolean invoke(int command, long loginHandle, Object data, String deviceIp, int devicePort)
    {
        switch (command)
        {
            case 12296:// 回放结果回调: 提示当前设备无权限

                long playid = ((DEV_PLAY_RESULT) data).lPlayHandle;
                // The window is found from the play handle carried in the result.
                final int windowIndex = this.playWindow.getTimeIndex(playid);
                int page = this.playWindow.getPageIndex(windowIndex);
                // The window's page index must fall within the current page's cells. Example: with
                // 4 cells per page and current page 1, only indexes 4 to 7 pass. Results for
                // windows not shown are ignored and return false.
                int current = this.playWindow.getCurrentPage() * this.playWindow.getPageCellNumber();
                int count = this.playWindow.getPageCellNumber();
                if ((page >= current) && (page < current + count))
                {
                    CameraItem item = (CameraItem) this.playWindow.getWindowCamera(windowIndex);
                    if (item == null) {
                        return false;
                    }
                    String deviceSN = item.device.deviceSn;
                    Device device = DeviceManager.getInstance().getDeviceBySN(deviceSN);
                    if (device == null) {
                        return false;
                    }
                    Channel channel = ChannelManager.getInstance().findChannel(deviceSN, item.channelNum);
                    if (channel == null) {
                        return false;
                    }
                    final String msg = this.activity.getString(R.string.common_msg_no_permission);
                    // The refresh runs through the handler, not inside this callback. true is
                    // returned once it is queued.
                    this.handler.post(new Runnable()
                    {
                        public void run()
                        {
                            PlaybackManager.this.refreshWindow(windowIndex, msg);
                        }
                    });
                    return true;
                }
                break;
        }
        // Any other command, or a result for a window with no item, device or channel, returns
        // false.
        return false;
    }

    public void setPlaybackListener(PlaybackListener listener)
    {
        // The base class gets the listener too. playbackListener carries the playback-only events.
        super.setListener(listener);
        this.playbackListener = listener;
    }

    // false suppresses only the next success message; onBufferUpdate sets the flag back to true
    // after skipping it.
    public void setPostMessage(boolean postMessage)
    {
        this.postMessage = postMessage;
    }

    // While busy (a stop, query or seek is under way) play-time updates are ignored; the next seek
    // or player result clears it again.
    public void setBusy(boolean busy)
    {
        this.ignoreCallback = busy;
    }

    public void setDateString(String dateString)
    {
        this.dateString = dateString;
    }

    // Only -1 makes a difference, and only to seeks in playMode 0.
    public void setSpeedMode(int mode)
    {
        this.speedMode = mode;
    }

    @Override
    public void onPlayFinished(int windowId)
    {
        super.onPlayFinished(windowId);
        PlaybackCell cell = (PlaybackCell) this.playWindow.getWindowExtra(windowId, "winCell");
        if (cell != null) {
            // The offset goes back to the first record's start relative to the day start, so the
            // next play begins at the first record. cell.getRecords() must be non-empty here.
            cell.setOffset((float) (TimeUtils.toSeconds(((NET_RECORDFILE_INFO) cell.getRecords().get(0)).starttime) - cell.getStartDate().getTime() / 1000L));
        }
        this.handler.post(new Runnable()
        {
            public void run()
            {
                // The UI reset runs on the handler. It stops the stream, puts the window in the
                // REPLAY state, resets the speed to 1x, restores the EPTZ icon, posts message 104
                // and leaves EPTZ mode.
                PlaybackManager.this.playWindow.stopWindowStream(windowId);

                PlaybackManager.this.setWindowState(PlayerManager.WIN_STATES.REPLAY, windowId, null);
                PlaybackManager.this.setSpeedIcon(windowId, PlaybackManager.this.getToolbarIndex(PlayerManager.TOOLBAR_IMAGE.SPEED), 1.0F);
                if (PlaybackManager.this.playbackListener != null) {
                    PlaybackManager.this.playbackListener.onSpeedChanged(windowId, 1.0F);
                }
                PlaybackManager.this.playWindow.onFlashModeAlt(windowId, PlaybackManager.this.getToolbarIndex(PlayerManager.TOOLBAR_IMAGE.EPTZ), IPlayWindow.FlashMode.Normal);
                PlaybackManager.this.postMessage(104, windowId, "");

                PlaybackManager.this.exitEptzMode(true);
            }
        });
    }

    @Override
    public void stopAndClose()
    {
        // Pending queries are cancelled before the windows close.
        cancelQueries();
        if (this.eptzActive) {
            exitEptzMode(true);
        }
        super.stopAndClose();

        // Only the windows on the current page get their speed icon and listener speed reset to
        // 1x.
        int current = this.playWindow.getCurrentPage() * this.playWindow.getPageCellNumber();
        for (int i = current; i < current + this.playWindow.getPageCellNumber(); i++)
        {
            setSpeedIcon(i, getToolbarIndex(PlayerManager.TOOLBAR_IMAGE.SPEED), 1.0F);
            if (this.playbackListener != null) {
                this.playbackListener.onSpeedChanged(i, 1.0F);
            }
        }
        if (this.playbackListener != null) {
            // The close and frame-mode events use window index -1 rather than a single window.
            this.playbackListener.onWindowClosed2(-1);
            this.playbackListener.onFrameModeChanged(-1, 1);
        }
    }

    // With frame play on, it clears the flag and, for value 1, starts the window and reapplies
    // sound. Otherwise value 0 pauses and reports 2, value 2 calls resumeWindow, value 1 starts, and
    // any other value reports 1. All remaining paths report 0.
    public void toggleFramePlay(int winIndex)
    {
        if (this.playWindow == null) {
            return;
        }
        if (this.playWindow.getWindowCamera(winIndex) == null) {
            return;
        }
        int framePlayStatus = 0;
        int sts = this.playWindow.getWindowPlayState(winIndex);
        // A missing "framePlay" extra counts as off, the same as in clearFramePlay.
        if ((this.playWindow.getWindowExtra(winIndex, "framePlay") != null) && (((Boolean) this.playWindow.getWindowExtra(winIndex, "framePlay")).booleanValue()))
        {
            clearFramePlay(winIndex);
            if (sts == 1)
            {
                startWindow(winIndex);
                if (this.soundEnabled) {
                    this.playWindow.startWindowAudio(winIndex);
                }
            }
        }
        else
        {
            if (sts == 0)
            {
                pauseWindow(winIndex);
                framePlayStatus = 2;
            }
            else if (sts == 2)
            {
                resumeWindow(winIndex);
            }
            else if (sts == 1)
            {
                startWindow(winIndex);
                if (this.soundEnabled) {
                    this.playWindow.startWindowAudio(winIndex);
                }
            }
            else
            {
                framePlayStatus = 1;
            }
        }
        if (this.playbackListener != null) {
            this.playbackListener.onFrameModeChanged(winIndex, framePlayStatus);
        }
    }

    public void destroy()
    {
        // playbackListener is cleared last so stopAndClose can still notify it.
        INetSDK.SetDVRMessCallBack(null);
        cancelQueries();
        stopAndClose();
        this.playbackListener = null;
    }

    public void setSpeedIcon(int winIndex, int index, float speed)
    {
        // The call with 0 always runs first. Speed 1.0 then calls the same method with 8.
        this.playWindow.onWindowRange(winIndex, index, 0);
        if (speed == 1.0F)
        {
            this.playWindow.onWindowRange(winIndex, index, 8);
        }
        else
        {
            int resId = 0;
            String resIdString = "";
            // Only the exact speeds 0.5, 0.25, 0.125, 2, 4 and 8 select a drawable, and any other
            // speed returns after the first call. The exact float comparisons hold because these
            // values are exact in binary. For example, 4.0 selects playback_body_4x_h.
            if (speed == 0.5F)
            {
                resIdString = "R.drawable.playback_1_2x_h";
                resId = R.drawable.playback_body_1_2x_h;
            }
            else if (speed == 0.25F)
            {
                resIdString = "R.drawable.playback_1_4x_h";
                resId = R.drawable.playback_body_1_4x_h;
            }
            else if (speed == 0.125F)
            {
                resIdString = "R.drawable.playback_1_8x_h";
                resId = R.drawable.playback_body_1_8x_h;
            }
            else
            {
                if (speed == 2.0F)
                {
                    resIdString = "R.drawable.playback_2x_h";
                    resId = R.drawable.playback_body_2x_h;
                }
                else if (speed == 4.0F)
                {
                    resIdString = "R.drawable.playback_4x_h";
                    resId = R.drawable.playback_body_4x_h;
                }
                else if (speed == 8.0F)
                {
                    resIdString = "R.drawable.playback_8x_h";
                    resId = R.drawable.playback_body_8x_h;
                } else {
                    return;
                }
            }
            // The resource name and id go to the window first, then the name is attached to the
            // window's toolbar slot.
            this.playWindow.onWindowMessage(resIdString, resId);
            this.playWindow.onWindowExtra(winIndex, index, resIdString);
        }
    }

    @Override
    public void onQueryFinished(int error, int winIndex, Device device, Channel channel, List<NET_RECORDFILE_INFO> recordFiles, int playbackMode, int recordTypePreIndex, int requestCode)
    {
        if (error == 0)
        {
            Log.i("info", "no error");
            // A success result must carry at least one record, because the first and last records
            // are read without a check.
            NET_RECORDFILE_INFO first = (NET_RECORDFILE_INFO) recordFiles.get(0);
            NET_RECORDFILE_INFO last = (NET_RECORDFILE_INFO) recordFiles.get(recordFiles.size() - 1);
            NET_TIME startTime = first.starttime;
            NET_TIME endTime = last.endtime;
            Date date_start = TimeUtils.toDate(startTime);
            Date date_end = TimeUtils.toDate(endTime);
            PlaybackCell cell = new PlaybackCell();
            cell.setStartDate(TimeUtils.toDayStart(startTime));
            cell.setRecords(recordFiles);
            // The offset is the number of seconds from the day start to the first record's start.
            // For example, a first record at 08:00 gives 28800.
            float timeOffset = (float) ((date_start.getTime() - cell.getStartDate().getTime()) / 1000L);
            cell.setOffset(timeOffset);
            long seconds = (date_end.getTime() - date_start.getTime()) / 1000L;
            // A span of zero seconds is raised to one so that the division below cannot divide by
            // zero.
            if (seconds == 0L) {
                seconds = 1L;
            }
            // The cell speed is DateSeekBar.totalLength divided by the span of the records in
            // seconds.
            float speed = (float) (DateSeekBar.totalLength / seconds);
            cell.setSpeed(speed);
            cell.setRecordType(recordTypePreIndex);
            // The cell stored here is what onFrameReady and onPlayFinished later read for this
            // window.
            this.playWindow.putWindowExtra(winIndex, "winCell", cell);
            postPlaybackCache(cell, channel, startTime, endTime, playbackMode, recordTypePreIndex);

            // Message 108 goes out for every successful query, whether or not playback starts.
            postMessageWithId(108, winIndex, "", requestCode);
            // Playback starts when no request is pending (-1) or when this result matches the
            // pending request code. The listener gets the records' range first.
            if ((this.pendingIndex == -1) || (this.pendingIndex == requestCode)) {
                if (this.playbackListener != null) {
                    this.playbackListener.onRangeChanged(date_start, date_end);
                }
                startPlayback(winIndex, channel, startTime, endTime, playbackMode, recordTypePreIndex);
            }
        }
        else
        {
            Log.i("info", "error");
            postMessageWithId(109, winIndex, ErrorMessageMapper.getErrorMessage(error, this.activity), requestCode);
            // For this one error code, a cache bundle with a null cell and null times is also
            // posted.
            if (error == -2147483624) {
                postPlaybackCache(null, channel, null, null, playbackMode, recordTypePreIndex);
            }
        }
        // The task entry is removed after both success and error.
        synchronized (this.lock)
        {
            this.tasks.remove(Integer.valueOf(winIndex));
        }
    }
}
