/*
 * Drives playback of an alarm's recording in window 0 and tracks progress in playState. playRecord
 * plays a cloud video when the device passes isPlatformAtLeastOne and videos exist. Otherwise it
 * plays the device recording at the alarm time, and it sets 50001 when nothing can be played.
 * Player events arrive through onMessage, onConnectFailed and the window callbacks, which move
 * playState among the codes and update the view. elapsedSeconds is reset to -1 whenever playing
 * starts and counted up by onTimeChanged.
 */
package com.mm.android.easy4ip.message.alarm;

import android.content.Context;
import android.os.Message;
import android.view.View;

import media.camera.model.IValueProvider;

import com.mm.Interface.IWindowListener;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.MessageListener;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.easy4ip.message.view.VideoPlaybackView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.helper.TimeUtils;
import com.mm.android.easy4ip.share.listener.EmptyWindowListener;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.CloudResourceInfo;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.play.control.PlayerManager;
import com.mm.android.logic.play.control.playback.PlaybackListener;
import com.mm.android.logic.play.control.playback.PlaybackManager;
import com.mm.android.logic.utility.CloudVideo;
import com.mm.cell.PlayWindow;

import java.util.Date;
import java.util.List;

public class PlaybackPresenter extends EmptyWindowListener implements MessageListener, PlaybackListener {
    private Context context;
    private VideoPlaybackView view;
    private PlaybackManager playControl;
    private GeneralAlarmMessage alarmMessage;
    private String cloudPwd;
    /**
     * Taken from the view at construction, and every window call below uses index 0.
     */
    private PlayWindow playWindow;
    // current playback state code (50000 - 50006)
    private int playState;
    /**
     * Set to -1 on each start, so the first tick counts it to 0.
     */
    private int elapsedSeconds;

    /**
     * The password argument is stored and later handed to showCloudVideo.
     */
    public PlaybackPresenter(Context context, String password, GeneralAlarmMessage generalAlarmMessage, PlaybackManager videoPlaybackControl, VideoPlaybackView videoPlaybackView) {
        this.context = context;
        view = videoPlaybackView;
        playControl = videoPlaybackControl;
        alarmMessage = generalAlarmMessage;
        cloudPwd = password;
        playWindow = view.getPlayWindow();
    }

    @Override
    public void onSoundChanged(boolean isEnableSound) {
        view.showSoundState(isEnableSound);
    }

    @Override
    public void onWindowControl(int i, IWindowListener.ControlType controlType) {
        // The first argument is ignored, and window 0 is always used.
        int winId = 0;
        if (controlType == IWindowListener.ControlType.Control_Reflash) {
            // A refresh with no camera in window 0 runs playRecord again when the network is up.
            // With a camera, it replays the existing stream.
            if (!playWindow.hasWindowCamera(winId)) {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    view.showConnectFailed();
                } else {
                    playRecord();
                }
            } else if (NetworkUtils.isNetworkAvailable(context)) {
                view.showPlaying();
                elapsedSeconds = -1;
                playWindow.playWindowStream(winId);
            } else {
                view.showPlayFailed(context.getResources().getString(R.string.add_devices_connection_failed));
            }
        } else if (controlType == IWindowListener.ControlType.Control_Replay) {
            // Replay toggles frame play instead of restarting the stream.
            if (NetworkUtils.isNetworkAvailable(context)) {
                view.showPlaying();
                elapsedSeconds = -1;
                playControl.toggleFramePlay(winId);
            } else {
                view.showPlayFailed(context.getResources().getString(R.string.add_devices_connection_failed));
            }
        }
    }

    @Override
    public void onSpeedChanged(int i, float v) {

    }

    @Override
    public void onFrameModeChanged(int i, int i1) {
        view.showFrameMode(i1);
    }

    /**
     * Counts ticks while the page is attached, and the shown value is capped at the clip length. For
     * example, with position 30, tick 45 shows 30.
     */
    @Override
    public void onTimeChanged(int position, IValueProvider provider) {
        if (view.isPageDetached()) {
            return;
        }
        // For example, the first tick after message 102 moves -1 to 0 and shows a duration of 0.
        elapsedSeconds++;
        int videoTime = view.getVideoDuration();
        if (elapsedSeconds > videoTime) {
            view.showProgressTime(TimeUtils.formatDuration(videoTime));
        } else {
            view.showProgressTime(TimeUtils.formatDuration(elapsedSeconds));
        }
    }

    @Override
    public void onClick(View v) {
        // Fast repeated clicks are dropped before the base handler runs.
        if (ClickUtils.isFastClick()) {
            return;
        }

        super.onClick(v);
        switch (v.getId()) {
            case R.id.message_video_play_btn:
                // The play and sound buttons act only in state 50003, which onMessage sets on
                // message 102.
                if (playState == 50003) {
                    playControl.toggleFramePlay(0);
                }
                break;

            case R.id.message_video_audio_state:
                if (playState == 50003) {
                    playControl.toggleSound(0);
                }
                break;

            default:
                break;
        }
    }

    public void onConnectFailed(boolean isConnected) {
        // Acts only when the connection is lost. From 50000 it moves to 50002 and shows a connect
        // failure; from 50003 it stops the player and moves to 50004. Any other state is left as
        // it is.
        if (!isConnected) {
            if (playState == 50000) {
                playState = 50002;
                playControl.setWindowState(PlayerManager.WIN_STATES.NORMAL, 0, "");
                view.showConnectFailed();
            } else if (playState == 50003) {
                playState = 50004;
                playControl.stopAndClose();
                playControl.setWindowState(PlayerManager.WIN_STATES.NORMAL, 0, "");
                view.showPlayFailed(context.getResources().getString(R.string.add_devices_connection_failed));
            }
        }
    }

    public void playRecord() {
        if (alarmMessage == null) {
            view.showErrorText(context.getResources().getString(R.string.playback_no_record));
            playState = 50001;
            return;
        }

        Device device = DeviceManager.getInstance().getDeviceBySN(alarmMessage.getAlarmDeviceId());
        if (device == null) {
            view.showErrorText(context.getResources().getString(R.string.playback_no_record));
            playState = 50001;
            return;
        }

        // Set before the source is chosen, so a connect failure at this stage leads to 50002
        // rather than 50004.
        playState = 50000;
        view.hideControls();
        List<CloudResourceInfo> videos = alarmMessage.getVideos();
        // The cloud path copies the first video's fields into a CloudVideo and hands it to the
        // view with the stored password. playState stays 50000 here until the player reports.
        if (CommonHelper.isPlatformAtLeastOne(device) && videos != null && videos.size() > 0) {
            CloudResourceInfo resourceInfo = videos.get(0);
            CloudVideo cloudVideo = new CloudVideo(resourceInfo.getBeginTime(), resourceInfo.getBucket(), resourceInfo.getCrypt(),
                    resourceInfo.getEndTime(), resourceInfo.getHost(), resourceInfo.getAlarmID(), resourceInfo.getPath(),
                    "", resourceInfo.getAlarmType(), resourceInfo.getVerifier());
            cloudVideo.setRecordPath(resourceInfo.getRecordPath());
            cloudVideo.setRegion(resourceInfo.getRegion());
            cloudVideo.setRecordId(resourceInfo.getRecordId());
            cloudVideo.setDeviceSn(resourceInfo.getDeviceSn());
            view.showCloudVideo(cloudVideo, cloudPwd);
            return;
        }

        int channelCount = ChannelManager.getInstance().getChannelCount(device.getSN());
        if (channelCount != 0) {
            // Window 0 is stopped before the device recording starts.
            playWindow.getWindowInterface(0).stop();
            // Clamps the channel to the last one: an alarm on channel 4 of a 4-channel device
            // plays channel 3.
            int alarmChannelId = alarmMessage.getAlarmChannelId() >= channelCount ? channelCount - 1 : alarmMessage.getAlarmChannelId();
            String alarmDeviceId = alarmMessage.getAlarmDeviceId();
            String alarmTime = alarmMessage.getAlarmTime();
            view.playVideo(alarmTime, playWindow, alarmDeviceId, alarmChannelId);
        } else {
            view.showErrorText(context.getResources().getString(R.string.playback_no_record));
            playState = 50001;
        }
    }

    @Override
    public void onWindowSizeChanged(int windowWidth, int windowHeight) {
        // For example, a 300x300 size toggles the menu in state 50003 but not in 50005.
        if (windowWidth == windowHeight && !ClickUtils.isFastClick()
                && playState != 50001
                && playState != 50002
                && playState != 50005) {
            view.toggleMenu();
        }
    }

    @Override
    public void onWindowClosed2(int i) {

    }

    @Override
    public void onRangeChanged(Date start, Date end) {
        // Range updates that arrive after detach are dropped.
        if (view.isPageDetached()) {
            return;
        }
        view.showDuration(start, end);
    }

    @Override
    public void onWindowEvent(int windowId) {
        super.onWindowEvent(windowId);
        // Stops window 0's recording only while the sound is on.
        if (view.isSoundOn()) {
            playControl.stopRecord(0);
        }
    }

    @Override
    public void onMessage(Message msg) {
        // Every message is ignored once the page is detached. Each case below returns early
        // when already in its target state.
        if (view.isPageDetached()) {
            return;
        }
        // The text is read once for all cases. For 103 and 301 only the part before the first "-"
        // is shown, so "E12-timeout" shows "E12", and text without "-" shows an empty string.
        String targetString = msg.getData().getString("textName");
        switch (msg.what) {
            // Message 102 enters 50003 and restarts the elapsed counter.
            case 102:
                if (playState == 50003) {
                    return;
                }
                elapsedSeconds = -1;
                view.showPlaying();
                playState = 50003;
                break;

            // Message 104 toggles the menu once and enters 50005.
            case 104:
                if (playState == 50005) {
                    return;
                }
                view.toggleMenu();
                playState = 50005;
                break;

            case 103:
                if (playState == 50004) {
                    return;
                }
                // Stops the player and resets the window with the full text before showing the
                // shortened text.
                playControl.stopAndClose();
                playControl.setWindowState(PlayerManager.WIN_STATES.NORMAL, 0, targetString);
                String errorResult = "";
                if (targetString != null && targetString.contains("-")) {
                    errorResult = targetString.split("-")[0];
                }
                view.showPlayFailed(errorResult);
                playState = 50004;
                break;

            case 301:
                if (playState == 50004) {
                    return;
                }
                // Same as 103 but leaves the window state unchanged.
                playControl.stopAndClose();
                errorResult = "";
                if (targetString != null && targetString.contains("-")) {
                    errorResult = targetString.split("-")[0];
                }
                view.showPlayFailed(errorResult);
                playState = 50004;
                break;

            case 109:
                // Message 109 is split by its text. The no-record string gives 50001 and the
                // user-locked string gives 50006, each after clearing window 0. Any other text, or
                // none, resets the window and gives 50002.
                if (targetString != null
                        && targetString.equals(context.getResources().getString(R.string.playback_no_record))) {
                    if (playState == 50001) {
                        return;
                    }
                    playWindow.getWindowInterface(0).clear();
                    view.showErrorText(context.getResources().getString(R.string.playback_no_record));
                    playState = 50001;
                    return;
                }

                if (targetString != null
                        && targetString.equals(context.getResources().getString(R.string.login_user_locked))) {
                    if (playState == 50006) {
                        return;
                    }
                    playWindow.getWindowInterface(0).clear();
                    view.showErrorText(context.getResources().getString(R.string.login_user_locked));
                    playState = 50006;
                    return;
                }

                if (playState == 50002) {
                    return;
                }
                playControl.setWindowState(PlayerManager.WIN_STATES.NORMAL, 0, "");
                view.showConnectFailed();
                playState = 50002;
                break;

            default:
                break;
        }
    }

}
