package com.mm.android.playmodule.ui;

/**
 * Callbacks of a PanoramaView. A tap arrives as a value (always 0) and the tap's x and y.
 */
public interface PlaybackListener {
    void onRecordStart();

    void onRecordStop();

    void onPanoramaLayoutShown(int winID);

    void onPositionChanged(float value, float x, float y);

    void onRetryQueryClick();

    void onFullScreenClick();

    void onSoundClick();

    void onResetClick();

    void onPanoramaStateClick();
}
