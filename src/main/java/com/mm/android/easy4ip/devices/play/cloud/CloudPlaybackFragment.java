/*
 * Drives the horizontal seek bar and time labels for cloud recording playback, acting as the
 * SeekView that a PlaySeekBarListener reports to. The listener is built when the view is created,
 * using the hosting PlayActivity's player. setTimeRange sizes the bar in seconds of the recording,
 * each setCameraInfo call advances the elapsed count by one, and the reset methods put it back to
 * zero. While the user drags, setSeekProgress sets a seeking flag that makes progress ticks be
 * ignored. onStopTrackingTouch clears that flag and seeks window 0 to the chosen second, with most
 * UI updates posted through the base class handler.
 */
package com.mm.android.easy4ip.devices.play.cloud;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import media.camera.model.IValueProvider;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.contract.SeekView;
import com.mm.android.easy4ip.devices.play.presenter.PlaySeekBarListener;
import com.mm.android.easy4ip.share.helper.TimeUtils;
import com.mm.android.logic.play.control.playback.PlaybackCell;

import java.util.Date;

public class CloudPlaybackFragment extends BaseFragment implements SeekView {
    @ViewInject(R.id.playback_cloud_hor_seekbar)
    SeekBar seekBar;
    @ViewInject(R.id.playback_cloud_slide_time)
    private TextView tv_slideTime;
    @ViewInject(R.id.playback_cloud_hor_seekbar_layout)
    RelativeLayout seekBarLayout;
    @ViewInject(R.id.playback_cloud_hor_endtime)
    TextView endTimeView;
    @ViewInject(R.id.playback_cloud_hor_starttime)
    TextView startTimeView;

    PlaySeekBarListener playbackController;
    /**
     * Elapsed seconds shown on the bar; it is -1 after a reset so that the next setCameraInfo tick
     * lands on 0.
     */
    private int currentProgress = -1;
    private int screenWidth;
    private int lastSeekProgress = -1;
    /**
     * True between setSeekProgress and onStopTrackingTouch, so playback ticks do not move the bar
     * under the user's finger.
     */
    private boolean seeking = false;

    /**
     * Recording length in seconds, set by setTimeRange; it caps the elapsed label and is the total
     * in the slide label.
     */
    private long durationSeconds;

    private void initSeekBar() {
        // The host activity must be a PlayActivity, since any other host makes this cast throw;
        // the bar starts disabled until setPaused enables it.
        PlayActivity player = (PlayActivity) getActivity();
        playbackController = new PlaySeekBarListener(player, this, player.getPlayer());
        seekBar.setOnSeekBarChangeListener(playbackController);
        seekBar.setEnabled(false);
        initScreenWidth();
    }

    private void initScreenWidth() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        screenWidth = wm.getDefaultDisplay().getWidth();
    }

    /**
     * Shows the dragged position as elapsed over total, e.g. progress 75 in a 300 second range
     * gives formatDuration(75) + "/" + formatDuration(300), and also writes the elapsed part into
     * endTimeView.
     */
    private void showSlideTime(long currentProgress) {
        String slideTime = TimeUtils.formatDuration((int) currentProgress);
        endTimeView.setText(slideTime);
        tv_slideTime.setVisibility(View.VISIBLE);
        // The total is formatted the same way as the slide time.
        String seekOffset = slideTime + "/" + TimeUtils.formatDuration((int) durationSeconds);
        tv_slideTime.setText(seekOffset);
    }

    @Override
    public void updateSeekPosition() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                currentProgress = -1;
                seekBar.setProgress(0);
                endTimeView.setText("00:00");
                seekBar.invalidate();
            }
        });
    }

    @Override
    public void setCameraInfo(IValueProvider provider) {
        if (seeking) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The pre-increment from -1 gives 0 on the first tick after a reset. The label is
                // capped at durationSeconds (with 300, a count of 301 still shows 300) while the
                // bar gets the raw count.
                currentProgress++;
                endTimeView.setText(TimeUtils.formatDuration(currentProgress > durationSeconds ? (int) durationSeconds : currentProgress));
                seekBar.setProgress(currentProgress);
            }
        });
    }

    @Override
    public void setSeekProgress(int progress) {
        showSlideTime(progress);
        this.seeking = true;
    }

    @Override
    public void setPlaybackEnabled(final boolean enabled) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same reset as updateSeekPosition; only an enabled reset also zeroes
                // startTimeView, which otherwise keeps the total written by setTimeRange.
                currentProgress = -1;
                seekBar.setProgress(0);
                endTimeView.setText("00:00");
                if (enabled) {
                    startTimeView.setText("00:00");
                }
                seekBar.invalidate();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initSeekBar();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_playcloud_control, parent, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape gets a 59dp tall seek bar row, every other orientation 28dp.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
            layoutParams.height = ClickUtils.dip2px(getActivity(), 59);
            seekBarLayout.setLayoutParams(layoutParams);
        } else {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
            layoutParams.height = ClickUtils.dip2px(getActivity(), 28);
            seekBarLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.i("xyz_onStopTrackingTouch", "start");
        // The flag is cleared first so ticks resume even when no seek happens below.
        seeking = false;
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tv_slideTime.setVisibility(View.GONE);
                    tv_slideTime.setText("");
                }
            });
        }

        Log.i("xyz_onStopTrackingTouch", "activity not null");
        // A seek is issued only when window 0 has a camera and a PlaybackCell stored under
        // "winCell"; otherwise the bar just keeps the dragged position.
        if (playbackController.getPlayWindow().hasWindowCamera(0)) {
            Log.i("xyz_onStopTrackingTouch", "camera not null");
            PlaybackCell cell = (PlaybackCell) playbackController.getPlayWindow().getWindowExtra(0, "winCell");
            if (cell == null) {
                return;
            }

            currentProgress = seekBar.getProgress();
            Log.i("xyz_onStopTrackingTouch", "mSeekBarTimeIncrease" + currentProgress);
            // A negative progress puts the bar back at the cell's stored offset instead of
            // seeking.
            if (currentProgress < 0) {
                seekBar.setProgress((int) cell.getOffset());
                return;
            }

            Log.i("xyz_onStopTrackingTouch", "go seek");
            playbackController.getPlayControl().seekPlayback(0, currentProgress);
            // The cell keeps the new offset, which is what a later negative progress restores to.
            cell.setOffset(currentProgress);
        }
    }

    @Override
    public void setPaused(final boolean paused) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setEnabled(paused);
            }
        });
    }

    @Override
    public void setMuted(boolean muted) {
        if (seekBarLayout == null) {
            return;
        }
        seekBarLayout.setVisibility(muted ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setTimeRange(Date from, Date to) {
        if (seekBar == null) {
            return;
        }
        // Milliseconds become whole seconds, truncated; e.g. a five minute range gives 300, which
        // becomes both the bar max and the total label.
        long duration = (to.getTime() - from.getTime()) / 1000;
        durationSeconds = duration;
        seekBar.setMax((int) duration);
        handler.post(new Runnable() {
            @Override
            public void run() {
                seekBar.setProgress(0);
                endTimeView.setText("00:00");
                // startTimeView carries the total length, while endTimeView carries the elapsed
                // time.
                startTimeView.setText(TimeUtils.formatDuration((int) durationSeconds));
                seekBar.invalidate();
            }
        });
    }
}
