package com.mm.android.playmodule.ui;

/**
 * Playback callbacks. Position arrives as longitude, latitude and altitude.
 */
public interface PlaybackListener {
    void onRecordStart();

    void onRecordStop();

    void onPanoramaLayoutShown(int winID);

    void onPositionChanged(float longitude, float latitude, float altitude);

    void onRetryQueryClick();

    void onFullScreenClick();

    void onSoundClick();

    void onResetClick();

    void onPanoramaStateClick();
}
