/*
 * Extends the player callback with playback-only events: a window closing, speed and frame-mode
 * changes, play-time updates, and the date range that the found records cover.
 */
package com.mm.android.logic.play.control.playback;

import media.camera.model.IValueProvider;

import com.mm.android.logic.play.control.PlayerCallback;

import java.util.Date;

public interface PlaybackListener extends PlayerCallback {
	void onWindowClosed2(int winIndex);

	void onSpeedChanged(int winIndex, float multiple);

	void onFrameModeChanged(int winIndex, int mode);

	void onTimeChanged(int winIndex, IValueProvider value);

	void onRangeChanged(Date startTime, Date endTime);
}
