package com.mm.android.playmodule.ui;

/**
 * Playback callbacks. Position arrives as longitude, latitude and altitude.
 */
public interface PlaybackListener {
    void onRecordStart();

    void onRecordStop();

    void onProgressChanged(int progress);

    void onPositionChanged(float longitude, float latitude, float altitude);

    void onPlayClick();

    void onFullScreenClick();

    void onSoundClick();

    void onDefinitionClick();

    void onSnapshotClick();
}
