/*
 * A playback toolbar that inflates its own layout and turns clicks on its play, sound and
 * full-screen buttons into integer action codes for a ToolBarListener. It also wraps a
 * RecordProgressBar, which reports its events to this class. Each event is forwarded to an
 * optional outer RecordProgressListener, with this toolbar as the source. For time changes, the
 * text is also written into the current-time or end-time label. The remaining setters pass times,
 * progress and enable flags straight to the bar, or set button selection states.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;

public class VerticalPlaybackToolBar extends RelativeLayout implements View.OnClickListener, ToolBar, RecordProgressBar.RecordProgressListener {
    private ImageView playButton;
    private ImageView soundButton;
    private ImageView fullScreenButton;
    private TextView currentTimeView;
    private TextView endTimeView;
    private RecordProgressBar progressBar;
    /**
     * Optional; each relay checks it for null and passes this toolbar instead of the bar's own
     * toolBar argument.
     */
    private RecordProgressBar.RecordProgressListener progressListener;
    /**
     * Starts as an EmptyToolBarListener, and onClick calls it without a null check, so
     * setToolBarListener must not receive null.
     */
    private ToolBarListener toolBarListener;

    public VerticalPlaybackToolBar(Context context) {
        this(context, (AttributeSet)null);
    }

    public VerticalPlaybackToolBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalPlaybackToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflate must come before findViews, and findViews before setListeners, since each step
        // needs the views the one before it produced.
        LayoutInflater.from(context).inflate(R.layout.play_module_time_tool_bar, this);
        this.findViews();
        this.setListeners();
    }

    private void setListeners() {
        this.toolBarListener = new EmptyToolBarListener();
        this.playButton.setOnClickListener(this);
        this.soundButton.setOnClickListener(this);
        this.fullScreenButton.setOnClickListener(this);
    }

    private void findViews() {
        this.playButton = (ImageView)this.findViewById(R.id.play);
        this.soundButton = (ImageView)this.findViewById(R.id.sound);
        this.fullScreenButton = (ImageView)this.findViewById(R.id.full_screen);
        this.currentTimeView = (TextView)this.findViewById(R.id.tv_current_time);
        this.endTimeView = (TextView)this.findViewById(R.id.tv_end_time);
        this.progressBar = (RecordProgressBar)this.findViewById(R.id.time_progressbar);
        // Registering this here routes every bar callback through the relay methods below.
        this.progressBar.setRecordProgressBarListener(this);
    }

    @Override
    public void onEndTimeChanged(ToolBar toolBar, String text) {
        // The outer listener is told before the label changes, and the label still updates when no
        // listener is set.
        if(this.progressListener != null) {
            this.progressListener.onEndTimeChanged(this, text);
        }

        this.setEndTimeText(text);
    }

    @Override
    public void onRecordProgressTouched(ToolBar toolBar) {
        if(this.progressListener != null) {
            this.progressListener.onRecordProgressTouched(this);
        }

    }

    @Override
    public void onCurrentTimeChanged(ToolBar toolBar, String text) {
        if(this.progressListener != null) {
            this.progressListener.onCurrentTimeChanged(this, text);
        }

        this.setCurrentTimeText(text);
    }

    @Override
    public void onRecordProgressReleased(ToolBar toolBar) {
        if(this.progressListener != null) {
            this.progressListener.onRecordProgressReleased(this);
        }

    }

    @Override
    public void onSeekProgress(ToolBar toolBar, int progress) {
        if(this.progressListener != null) {
            this.progressListener.onSeekProgress(this, progress);
        }

    }

    public void setPlayEnabled(boolean enable) {
        this.playButton.setEnabled(enable);
    }

    public void setSoundEnabled(boolean enable) {
        this.soundButton.setEnabled(enable);
    }

    @Override
    public void onToolBarProgress(ToolBar toolBar, int previewPos) {
        if(this.progressListener != null) {
            this.progressListener.onToolBarProgress(this, previewPos);
        }

    }

    /**
     * Differs from resetControls only in also clearing the progress bar. Both leave play enabled
     * but unselected, and sound disabled and unselected.
     */
    public void resetToolBar() {
        this.progressBar.reset();
        this.setPlayEnabled(true);
        this.setSoundEnabled(false);
        this.setPlay(false);
        this.setSound(0);
    }

    public void resetControls() {
        this.setPlayEnabled(true);
        this.setSoundEnabled(false);
        this.setPlay(false);
        this.setSound(0);
    }

    /**
     * Playing: play selected and enabled, sound enabled.
     */
    public void showPlaying() {
        this.setPlay(true);
        this.setPlayEnabled(true);
        this.setSoundEnabled(true);
    }

    public void resetProgress() {
        this.progressBar.reset();
    }

    public void resetTimeText() {
        // Both labels show the zero time; the progress bar itself is left as it is.
        String defaultTime = "00:00:00";
        this.currentTimeView.setText(defaultTime);
        this.endTimeView.setText(defaultTime);
    }

    public void setCurrentTimeText(String text) {
        this.currentTimeView.setText(text);
    }

    public void setEndTimeText(String text) {
        this.endTimeView.setText(text);
    }

    /**
     * Codes: play 9, sound 3, progress bar 12, full screen 2. The sound and full-screen codes
     * match VerticalToolBar's, and 9 matches its record button. This class registers itself only
     * on the three buttons. Any other id keeps -1, and nothing is dispatched.
     */
    public void onClick(View v) {
        int id = v.getId();
        byte action = -1;
        if(id == R.id.play) {
            action = 9;
        } else if(id == R.id.sound) {
            action = 3;
        } else if(id == R.id.time_progressbar) {
            action = 12;
        } else if(id == R.id.full_screen) {
            action = 2;
        }

        if(action != -1) {
            this.toolBarListener.onToolBarAction(this, action);
        }

    }

    public void setAbsoluteEndTime(long time) {
        this.progressBar.setAbsoluteEndTime(time);
    }

    public void setAbsoluteStartTime(long time) {
        this.progressBar.setAbsoluteStartTime(time);
    }

    public void setCurrentTime(long time) {
        this.progressBar.setCurrentTime(time);
    }

    public void setFullScreen(boolean isFullScreen) {
        this.fullScreenButton.setSelected(isFullScreen);
    }

    public void setPlay(boolean isPlaying) {
        this.playButton.setSelected(isPlaying);
    }

    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public void setRecordProgressBarEnable(boolean enabled) {
        this.progressBar.setEnabled(enabled);
    }

    /**
     * Replaces any previous listener. Null stops forwarding, but the time labels still update.
     */
    public void setRecordProgressBarListener(RecordProgressBar.RecordProgressListener l) {
        this.progressListener = l;
    }

    public void setRecordProgressBarTouchable(boolean canTouch) {
        this.progressBar.setCanTouchable(canTouch);
    }

    public void setRelativeEndTime(long time) {
        this.progressBar.setRelativeEndTime(time);
    }

    public void setRelativeStartTime(long time) {
        this.progressBar.setRelativeStartTime(time);
    }

    /**
     * Only 1 selects the button; 0 or any other value deselects it.
     */
    public void setSound(int selected) {
        this.soundButton.setSelected(selected == 1);
    }

    public void setToolBarListener(ToolBarListener listener) {
        this.toolBarListener = listener;
    }
}
