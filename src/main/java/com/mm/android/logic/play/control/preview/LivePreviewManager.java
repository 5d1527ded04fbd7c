/*
 * Runs live preview and instant playback in a multi-window player grid, and passes SDK device
 * messages and door-call state on to a DoorCallback. startPreview and startPreviewChannels build a
 * StreamItem for each channel from its device record and P2P request parameters, bind it to a
 * window and start the stream. Player results then come back through onBufferUpdate, which strips
 * the 10000 offset that marks playback windows and posts numbered bundle messages for success or
 * failure. The isPlayback, curIndex and isTalk flags are shared between these paths and the stop
 * methods. Door and player events reach a listener only after setDoorCallback, and release or
 * unregisterMessageCallback detach the SDK message callback again.
 */
package com.mm.android.logic.play.control.preview;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import media.camera.model.CameraItem;
import media.camera.model.ICamera;
import media.camera.model.RequestParam;
import media.camera.model.DhRecordItem;
import media.camera.model.StreamItem;

import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fVTPCallStateCallBack;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_VTP_CALL_STATE_INFO;
import com.mm.Interface.IPlayWindow.FlashMode;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.logic.R;
import com.mm.android.logic.buss.talk.TalkManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.StopTalkParam;
import com.mm.android.logic.play.control.PlayerManager;
import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.runtime.ProcessorInfo;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.cell.PlayWindow;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginEventDispatcher;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Subscriber;

public class LivePreviewManager extends PlayerManager implements
        CB_fMessageCallBack, CB_fVTPCallStateCallBack {

    /**
     * Mute state handed to onPtzResult and onPlaybackChanged when startPreview runs.
     */
    private boolean mPreviewMute = false;

    /**
     * Prefix for snapshot files taken when a window starts playing; when null or empty no snapshot
     * is taken. It is joined to the file name as is, so it must end with a path separator.
     */
    protected String snapshotDir;

    List<Integer> chnIndexs = new ArrayList<>();

    /**
     * Receiver of door-call and player events; every use is null-checked, because release and
     * unregisterMessageCallback set it back to null.
     */
    private DoorCallback doorCallback;

    /**
     * Gates stopPlayback and the playback branch of type-1 buffer events; stopPlayback clears it.
     */
    private boolean isPlayback = false;

    /**
     * Set on the first stream-switch playback failure, so handlePlaybackResult switches the stream
     * type only once and treats a repeat of that code as an ordinary error.
     */
    private boolean needCadPlayback = false;

    /**
     * Set from outside through setTalkOn; stopTalk disconnects only while it is true.
     */
    private boolean isTalk = false;

    private boolean needCreateWnd = false;

    /**
     * Fixed pool of three threads per processor, e.g. 4 processors give 12 threads.
     */
    private ExecutorService mThreadPool = null;

    /**
     * Window index of the running playback, or -1 when there is none; startPreviewChannels passes
     * it to stopPlayback.
     */
    private int curIndex = -1;

    private String curUuid = null;

    /**
     * Pending window index recorded by setPendingWindow.
     */
    private int curNum = -1;

    private int mMaxChnNum = 4;

    private int reConnectCount = 0;

    /**
     * Logs each RTSP string it is given and ignores completion and errors.
     */
    Subscriber<String> rtspSubscriber = new Subscriber<String>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(String s) {
            Log.i("alden", "rtsp:" + s);
        }
    };

    public LivePreviewManager(Activity activity) {
        // Registering as the SDK message callback here means invoke(int, ...) receives device
        // messages from construction until release or unregisterMessageCallback.
        super(activity);
        this.setToolbarImages(TOOLBAR_IMAGE.EPTZ, TOOLBAR_IMAGE.TALK, TOOLBAR_IMAGE.RECORD);
        mThreadPool = Executors
                .newFixedThreadPool(ProcessorInfo.processorCount * 3);
        INetSDK.SetDVRMessCallBack(this);
    }

    private LoginResult connectWindowDevice(int num, int streamtype) {
        // Resolves the window's camera to its device by serial number and asks DeviceP2pManager to
        // connect it; returns null when the window holds no camera.
        CameraItem pItem = (CameraItem) playWindow.getWindowCamera(num);
        if (pItem == null) {
            return null;
        }
        String sn = pItem.device.deviceSn;
        Device device = DeviceManager.getInstance().getDeviceBySN(sn);
        return DeviceP2pManager.getInstance().connectDevice(device);
    }

    @Override
    public void setPlayWindow(PlayWindow playWindow) {
        // A null window skips the parent setter and only clears the field.
        if (playWindow != null) {
            super.setPlayWindow(playWindow);
        } else {
            this.playWindow = null;
        }
    }

    @Override
    public void release() {
        // The SDK callback is detached before doorCallback and activity are cleared, and the
        // parent releases the rest last.
        INetSDK.SetDVRMessCallBack(null);
        doorCallback = null;
        activity = null;
        super.release();
    }

    @Override
    public void onPlayStarted(final int num) {
        // The listener is told first; a snapshot follows only when a snapshot folder is set.
        if (doorCallback != null) {
            doorCallback.onWindowEvent(num);
        }
        if (TextUtils.isEmpty(snapshotDir))
            return;
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The window may be gone or no longer playing by the time this runs on the UI
                // thread, so both are checked again here.
                if (playWindow == null) {
                    return;
                }
                if (playWindow.isWindowPlaying(num)) {
                    if (getDeviceAt(num) == null
                            || getChannelAt(num) == null) {
                        return;
                    }
                    // Name is dir + device serial + "_" + channel number + ".jpg", e.g. "/snap/"
                    // with serial "ABC" and channel 2 gives "/snap/ABC_2.jpg".
                    String fileName = snapshotDir
                            + getDeviceAt(num).getSN() + "_"
                            + getChannelAt(num).getNum() + ".jpg";
                    saveSnapshotToPath(num, fileName, false);
                }
            }
        });

    }

    public int getWindowIndex(int windowIndex) {
        // Playback windows are reported with 10000 added to their index; 10003 maps to 3, while 3
        // stays 3.
        if (windowIndex >= 10000) {
            windowIndex = windowIndex - 10000;
        }
        return windowIndex;
    }

    @Override
    public void onBufferUpdate(final int num, int resultCode, int type) {
        LogHelper.d("LivePreviewManager", "onPlayerResult:" + num + "resultCode:" + resultCode + ",type:" + type, null);
        Log.i("32752", "livepreview onPlayerResult->windex:" + num + " resultCode->" + resultCode + " ,type->" + type, null);
        // The real window index is used for every window lookup, while the raw num still decides
        // playback versus preview further down.
        final int windex = getWindowIndex(num);
        // Type-1 events are handled on the handler thread: a playback window (num at or above
        // 10000 while isPlayback is set) is stopped without restoring the live view, then the
        // window's EPTZ toolbar button returns to normal flash mode. Nothing else is done for this
        // type.
        if (type == 1) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    int index1 = curNum;
                    if (num >= 10000 && isPlayback) {
                        stopPlayback(windex, false);
                        playWindow.setWindowFlag(windex, false);
                    }
                    if (playWindow != null) {
                        playWindow.onFlashModeAlt(windex, getToolbarIndex(TOOLBAR_IMAGE.EPTZ), FlashMode.Normal);
                    }
                }
            });
            return;
        }

        CameraItem pItem = (CameraItem) playWindow.getWindowCamera(windex);
        if (pItem == null) {
            return;
        }
        RequestParam pParam = pItem.device;

        // Without request parameters there is no device to name, so the preview handler gets an
        // empty channel name.
        if (pParam == null) {
            handlePreviewResult(windex, "", resultCode);
            return;
        }

        String sn = pParam.deviceSn;

        Channel channel = findChannel(pItem);
        // When the device is not found by serial, no result message is posted at all.
        Device pDevice = DeviceManager.getInstance().getDeviceBySN(sn);
        if (pDevice != null) {
            String deviceName = pDevice.getDeviceName();
            String chnName;
            // Fallback name uses the zero-based channelNum plus one, two digits wide: channelNum 0
            // gives "Channel 01", 11 gives "Channel 12".
            if (channel == null) {
                chnName = "Channel "
                        + String.format(Locale.US, "%02d", pItem.channelNum + 1);
            } else {
                chnName = channel.getName();
            }
            // A raw index of 10000 or above marks a playback result.
            if (num >= 10000) {
                handlePlaybackResult(windex, chnName, resultCode);
            } else {
                handlePreviewResult(windex, chnName, resultCode);
            }
        }
    }

    @Override
    public void onProgressUpdate(final int num, final int total, int step, int channel) {
    }

    private void handlePreviewResult(int num, String chnName, int resultCode) {
        // Result codes 1 and 4 count as success: message 102 carries the window and channel name,
        // and sound is refreshed only for the selected window. Any other code posts message 103
        // with the mapped error text.
        if (resultCode == 1
                || resultCode == 4) {
            Bundle singleData = new Bundle();
            singleData.putInt("num", num);
            singleData.putString(
                    "textName",
                    chnName + "");
            postBundleMessage(
                    102,
                    singleData);
            if (playWindow != null && playWindow.getSelectedWindowIndex() == num) {
                refreshSound(num);
            }
        } else {
            String errorTips = ErrorMessageMapper.getErrorMessage(resultCode, activity);
            Bundle bundleData = new Bundle();
            bundleData.putInt("num", num);
            bundleData.putString("textName", errorTips);
            // Codes in the recoverable set also carry errorCode 666 in the bundle.
            if (isRecoverableError(resultCode)) {
                bundleData.putInt("errorCode", 666);
            }
            postBundleMessage(
                    103, bundleData);
        }
    }

    private boolean isRecoverableError(int resultCode) {
        // Exact-match set of result codes; any other code is treated as not recoverable.
        return resultCode == -2147483548 ||
                resultCode == -2147483498 ||
                resultCode == -2147483531 ||
                resultCode == -2147483547 ||
                resultCode == 202 ||
                resultCode == 201 ||
                resultCode == 217;
    }

    private void handlePlaybackResult(int num, String chnName,
            int resultCode) {
        // Only code 1 is success for playback; it posts message 104 and refreshes sound when this
        // window is selected.
        if (resultCode == 1) {
            Bundle singleData = new Bundle();
            singleData.putInt("num", num);
            singleData.putString(
                    "textName",
                    chnName + "");
            postBundleMessage(
                    104,
                    singleData);
            if (playWindow.getSelectedWindowIndex() == num) {
                refreshSound(num);
            }
        } else if (resultCode == -2147483624 && !needCadPlayback) {
            // Set before the switch, so a second occurrence of this code falls through to the
            // error branch.
            needCadPlayback = true;
            // The window must hold a DhRecordItem here, otherwise the cast throws
            // ClassCastException.
            CameraItem pItem = (DhRecordItem) playWindow.getWindowCamera(num);
            LogHelper.d("playback", "即时回放，切换码流", null);
            if (pItem != null) {
                int maxSubType = 2;
                int minSubType = 1;
                //一个窗口，主子码流大小关系
                int brotherrelationship = pItem.getStreamType();
                // Flips the stream type: 1 becomes 2, and any other value, 2 included, becomes 1.
                if (brotherrelationship == 1) {
                    pItem.setStreamType(maxSubType);
                } else {
                    pItem.setStreamType(minSubType);
                }
                // The camera is re-bound with the 10000 playback offset between two flag clears,
                // and the stream is restarted on the UI thread.
                playWindow.setWindowFlag(num,false);
                playWindow.onWindowCamera(num, 10000, pItem);
                playWindow.setWindowFlag(num,false);

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playWindow.playWindowStream(num);
                    }
                });
            }
        } else {
            // Other failures post message 105 with the mapped text under both the textName and
            // error keys.
            String errorTips = ErrorMessageMapper.getErrorMessage(resultCode, activity);
            Bundle bundleData = new Bundle();
            bundleData.putInt("num", num);
            bundleData.putString("textName", errorTips);
            bundleData.putString("error", errorTips);
            postBundleMessage(
                    105,
                    bundleData);
        }
    }

    @Override
    public void invoke(long lLoginID, NET_VTP_CALL_STATE_INFO info) {
        // Call-state values 1 and 7 are passed on as a hang-up; other values are only logged.
        LogHelper.d("door", "VTO主动挂断,emCallState:" + info.emCallState, null);
        if (info.emCallState == 1
                || info.emCallState == 7) {
            if (doorCallback != null) {
                doorCallback.onHangUp();
            }
        }
    }

    @Override
    public boolean invoke(int command, long lLoginID, Object para, String pchDVRIP, int nDVRPort) {
        LogHelper.d("door", "异常回调:" + command, null);
        // Commands 12291 and 12299 report call start and call end for the login id. 12295 reports
        // a failed play on a visible window. Each of these returns true when handled, and any
        // other command returns false.
        if (command == 12291) {
            if (doorCallback != null) {
                doorCallback.onCallStart(lLoginID);
            }
            return true;
        }
        if (command == 12299) {
            if (doorCallback != null) {
                doorCallback.onCallEnd(lLoginID);
            }
            return true;
        }
        if (command == 12295) {
            if (playWindow == null) {
                return false;
            }
            // For this command para must be a DEV_PLAY_RESULT; its play handle is mapped back to a
            // window index.
            DEV_PLAY_RESULT playResult = (DEV_PLAY_RESULT) para;
            int windowIndex = playWindow.getTimeIndex(playResult.lPlayHandle);
            // Windows off the current page, or whose camera, device or channel can no longer be
            // found, are reported as not handled and get no message.
            if (!isInCurrentPage(windowIndex)) {
                return false;
            }
            CameraItem item = (CameraItem) playWindow.getWindowCamera(windowIndex);
            if (item == null) {
                return false;
            }
            String sn = item.device.deviceSn;
            Device device = DeviceManager.getInstance().getDeviceBySN(sn);
            if (device == null) {
                return false;
            }
            Channel channel = ChannelManager.getInstance().findChannel(sn, item.channelNum);
            if (channel == null) {
                return false;
            }
            // dwResultCode 1 shows the no-permission text and any other value shows
            // connect-failed; either is posted as message 127.
            String tips = playResult.dwResultCode == 1 ? activity.getString(R.string.common_msg_no_permission) :
                    activity.getString(R.string.common_connect_failed);
            Bundle nBundle = new Bundle();
            nBundle.putInt("num", windowIndex);
            nBundle.putString("textName", tips);
            postBundleMessage(127, nBundle);
            return true;
        }
    return false;
    }

    /**
     * 是否接听电话
     */
    public boolean isTalkOn() {
        // Reflects only what setTalkOn last stored.
        return isTalk;
    }

    @Override
    public void onRecordStop(int num, int recycleResultCode) {
        // The parent handles the stop first, then the door listener is told.
        super.onRecordStop(num, recycleResultCode);
        if (doorCallback != null) {
            doorCallback.onRecordStop(num, recycleResultCode);
        }
    }

    /**
     * 控制云台动作
     *
     * @param num         --窗口号
     * @param dwPTZCmd    --云台命令
     * @param lParam1     --p1
     * @param lParam2     --p2
     * @param dwStop
     */
    public void controlPtz(int num, int dwPTZCmd, byte lParam1,
                           byte lParam2, boolean dwStop) {
        // playWindow must be set. The call returns silently when the window has no camera, no
        // window is playable, or the P2P connection fails.
        CameraItem pItem = (CameraItem) playWindow.getWindowCamera(num);
        if (pItem == null) {
            return;
        }

        if (!hasPlayableWindow()) {
            return;
        }

        LoginResult result = connectWindowDevice(num, 0);
        // The PTZ command is sent over the P2P login handle, so a null result or a zero handle
        // aborts it.
        if (result == null || result.handle == 0) {
            return;
        }
        INetSDK.SDKPTZControl(result.handle, pItem.getChannelId(), dwPTZCmd, lParam1, lParam2, (byte) 0,
                dwStop);
        // After the command is sent, the device serial is recorded as the login dispatcher's
        // token.
        LoginEventDispatcher.getInstance().setToken(result.sn);
        return;
    }

    public boolean startPreview(int windowIndex, Channel channel) {
        // onPtzResult is sent before any check, so the listener hears it even when the channel is
        // null or no play parameters can be built.
        if (doorCallback != null) {
            doorCallback.onPtzResult(playWindow.getSplitNumber(), mPreviewMute);
        }
        if (channel == null) {
            return false;
        }

        StreamItem param = createPlayParam(channel);
        if (param == null) {
            return false;
        }
        // The camera is bound, a fresh PreviewWindowCell is attached under "PREVIEW_WINCELL", and
        // only then does the stream start.
        playWindow.addCamera(windowIndex, param);

        PreviewWindowCell cell = new PreviewWindowCell();
        playWindow.putWindowExtra(windowIndex, "PREVIEW_WINCELL", cell);
        playWindow.playWindowStream(windowIndex);
        if (doorCallback != null) {
            doorCallback.onPlaybackChanged(mPreviewMute);
        }

        return true;
    }

    public boolean isInCurrentPage(int windowIndex) {
        // A window counts as shown only if it holds a camera and its page position lies within the
        // current page.
        int realIndex = getWindowIndex(windowIndex);
        if (playWindow.getWindowCamera(realIndex) == null) {
            return false;
        }

        int index = playWindow.getPageIndex(realIndex);
        int currentPage = playWindow.getCurrentPage();

        int pageSize = playWindow.getPageCellNumber();
        // With page size 4 and current page 1, positions 4 to 7 pass and every other position
        // fails.
        if (index < currentPage * pageSize || index >= (currentPage + 1) * pageSize) {
            return false;
        }
        return true;
    }

    public boolean isWindowShown(int windowIndex) {
        // Gives the same answer as isInCurrentPage.
        if (isInCurrentPage(windowIndex)) {
            return true;
        }
        return false;
    }

    public void startPreviewChannels(List<Channel> selChannels) {
        if (doorCallback != null) {
            doorCallback.onPtzResult(playWindow.getSplitNumber(), false);
        }
        // Talk and playback are stopped and the page's windows are cleared before any new camera
        // is bound.
        stopTalk(true);
        stopPlayback(curIndex, false);
        playWindow.stopPageWindows();
        playWindow.refreshPage();
        // List position i is window index i, so a null or unbuildable channel leaves that window
        // empty without shifting the later channels.
        for (int i = 0; i < selChannels.size(); i++) {
            Channel channel = selChannels.get(i);
            if (channel == null) {
                continue;
            }
            StreamItem param = createPlayParam(channel);
            if (param == null) {
                continue;
            }
            // Preview type 3 overrides the device's own type that createPlayParam set, and the
            // same value goes to onSlideStep.
            param.previewType = 3;
            playWindow.addCamera(i, param);
            playWindow.onSlideStep(i, param.previewType);
            PreviewWindowCell cell = new PreviewWindowCell();
            playWindow.putWindowExtra(i, "PREVIEW_WINCELL", cell);
        }
        // All bound windows are started together once the loop is done.
        playWindow.playPageWindows();
        if (doorCallback != null) {
            doorCallback.onPlaybackChanged(false);
        }
    }

    public void registerMessageCallback() {
        // Re-registers only the SDK messages; door events also need setDoorCallback again after
        // unregisterMessageCallback.
        INetSDK.SetDVRMessCallBack(this);
    }

    public void unregisterMessageCallback() {
        INetSDK.SetDVRMessCallBack(null);
        doorCallback = null;
    }

    public void setDoorCallback(DoorCallback doorCallback) {
        // The same object becomes both the parent's listener and the door-event receiver.
        super.setListener(doorCallback);
        this.doorCallback = doorCallback;
    }

    @Override
    public void onPlayFinished(final int num) {
        // After the parent finishes, playback is stopped on the handler thread and the window's
        // live view is restored.
        super.onPlayFinished(num);
        handler.post(new Runnable() {
            @Override
            public void run() {
                int index = getWindowIndex(num);
                LogHelper.d("playback", "即时回放结束回调，跳转到监视", null);
                stopPlayback(index, true);
            }
        });
    }

    public void stopPlayback(int windowIndex, boolean isRestoreView) {
        // Does nothing unless isPlayback is set. Otherwise it notifies the listener, clears the
        // playback state and closes the player, and when isRestoreView is true it re-flags the
        // window and restarts its live stream.
        if (isPlayback) {
            LogHelper.d("playback", "关闭即时回放", null);
            if (doorCallback != null) {
                doorCallback.setPlaybackState(false, windowIndex);
            }
            isPlayback = false;
            curIndex = -1;
            stopAndClose();
            if (isRestoreView) {
                playWindow.setWindowFlag(windowIndex, true);
                playWindow.playWindowStream(windowIndex);
            }
        }
    }

    //关闭对讲
    public void stopTalk(final boolean isForce) {
        // Disconnects through TalkManager with a null target only while isTalk is set; isTalk
        // itself changes only through setTalkOn.
        if (isTalk) {
            StopTalkParam param = new StopTalkParam();
            param.targetId = null;
            TalkManager.getInstance().disconnect(param);
        }
    }

    public void setTalkOn(boolean talk) {
        isTalk = talk;
    }

    public void setPendingWindow(int curNum) {
        this.curNum = curNum;
    }

    public void setSnapshotDir(String snapshotDir) {
        this.snapshotDir = snapshotDir;
    }

    private StreamItem createPlayParam(Channel channel) {
        // Returns null when the channel, its device (looked up by serial) or the P2P request
        // parameters are missing.
        if (channel == null) {
            return null;
        }
        StreamItem param = new StreamItem();
        Device device = DeviceManager.getInstance().getDeviceBySN(channel.getDeviceSN());
        if (device == null) {
            return null;
        }
        LogHelper.d("LivePreviewManager","设备ID："+device.getId(),null);
        RequestParam pParam = DeviceP2pManager.getInstance().buildRequestParam(device);
        if (pParam == null) {
            return null;
        }
        param.device = pParam;
        param.channelNum = channel.getNum();
        // the player opens the stream of channelId
        param.channelId = channel.getNum();
        // Preview type and platform come from the device.
        param.previewType = device.getPreviewType();
        param.setDevPlatform(device.getDevPlatform());
        return param;
    }


    /**
     * Takes the recording mark off the window once its recording has stopped.
     */
    public void onRecordStopped(int windowIndex) {
        // playWindow must be set and the window must have an interface for this call.
        playWindow.getWindowInterface(windowIndex).hideRecordIcon();
    }

    /**
     * The time to ask the heat map of the window's channel for (now, "yyyy-MM-dd HH:mm:ss"), or ""
     * when the channel reports no heat map ability.
     */
    public String getHeatMapKey(int windowIndex) {
        // A missing channel or anything other than a CameraItem in the window also yields ""; the
        // time uses the device's default time zone.
        ICamera camera = playWindow.getWindowCamera(windowIndex);
        if (!(camera instanceof CameraItem)) {
            return "";
        }
        Channel channel = findChannel((CameraItem) camera);
        if (channel == null || !channel.getAbility().contains("HeatMap")) {
            return "";
        }
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * Enables zoom on the window; the text names the caller's stream choice and is not used.
     */
    public void enableWindowZoom(int windowIndex, String stream) {
        // playWindow must be set before this call.
        playWindow.enableWindowZoom(windowIndex);
    }
}
