package com.mm.android.easy4ip.message.view;

import com.mm.android.logic.utility.CloudVideo;
import com.mm.cell.PlayWindow;

import java.util.Date;

/**
 * Playback screen contract; getVideoDuration and showFrameMode let callers save and restore the position,
 * while isPageDetached and isSoundOn expose player state.
 */
public interface VideoPlaybackView {

    void showSoundState(boolean isPlayerControlsVisible);

    void showProgressTime(String videoName);

    void toggleMenu();

    void showConnectFailed();

    void showPlaying();

    void playVideo(String deviceId, PlayWindow playWindow, String blockName, int streamType);

    int getVideoDuration();

    void showFrameMode(int pos);

    boolean isPageDetached();

    void showCloudVideo(CloudVideo cloudVideo, String videoName);

    void showDuration(Date begin, Date end);

    boolean isSoundOn();

    void hideControls();

    void showErrorText(String errorInfo);

    void showPlayFailed(String deviceId);

    void stopPlayback();

    PlayWindow getPlayWindow();
}
