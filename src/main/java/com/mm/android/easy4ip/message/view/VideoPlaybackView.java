/*
 * Contract between an alarm playback screen and its controller. The view reports its play window,
 * clip duration, sound state and whether it is detached. The controller in turn asks it to play a
 * device recording or cloud video, show timing, frame mode and sound state, toggle or hide
 * controls, and show connection or playback failures.
 */
package com.mm.android.easy4ip.message.view;

import com.mm.android.logic.utility.CloudVideo;
import com.mm.cell.PlayWindow;

import java.util.Date;

/**
 * Playback screen contract; getVideoDuration returns the clip length, while isPageDetached and
 * isSoundOn expose the screen's state.
 */
public interface VideoPlaybackView {

    void showSoundState(boolean enabled);

    void showProgressTime(String time);

    void toggleMenu();

    void showConnectFailed();

    void showPlaying();

    void playVideo(String alarmTime, PlayWindow playWindow, String deviceId, int channelId);

    int getVideoDuration();

    void showFrameMode(int mode);

    boolean isPageDetached();

    void showCloudVideo(CloudVideo cloudVideo, String cloudPwd);

    void showDuration(Date begin, Date end);

    boolean isSoundOn();

    void hideControls();

    void showErrorText(String errorInfo);

    void showPlayFailed(String message);

    void stopPlayback();

    PlayWindow getPlayWindow();
}
