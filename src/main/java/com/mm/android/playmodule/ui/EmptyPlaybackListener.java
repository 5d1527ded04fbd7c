/*
 * Implements every PlaybackListener callback with an empty body, so any event delivered to it,
 * from recording start and stop to taps and button clicks, is dropped without any side effect.
 */
package com.mm.android.playmodule.ui;

class EmptyPlaybackListener implements PlaybackListener {
    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void onPanoramaLayoutShown(int winID) {
    }

    @Override
    public void onPositionChanged(float value, float x, float y) {
    }

    @Override
    public void onRetryQueryClick() {
    }

    @Override
    public void onFullScreenClick() {
    }

    @Override
    public void onSoundClick() {
    }

    @Override
    public void onResetClick() {
    }

    @Override
    public void onPanoramaStateClick() {
    }
}
