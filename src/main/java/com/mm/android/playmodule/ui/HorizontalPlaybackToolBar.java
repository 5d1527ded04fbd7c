/*
 * Playback tool bar that wraps a RecordProgressBar with current and end time labels and play,
 * sound, picture and record buttons. It registers itself as the progress bar's listener and relays
 * each callback to an optional outer RecordProgressListener, passing itself as the tool bar, while
 * also copying time texts into its own labels. Button clicks become integer item codes sent to a
 * ToolBarListener, which starts as an EmptyToolBarListener; the same codes pick buttons in
 * setItemVisibility. The time row's top margin is derived from the progress bar height and
 * recomputed on every layout.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.playmodule.R;

/**
 * horizontal playback tool bar, it implement the interface ToolBar, it is a wrap for RecordProgressBar
 */
public class HorizontalPlaybackToolBar extends FrameLayout implements View.OnClickListener, ToolBar, RecordProgressBar.RecordProgressListener {

	private ToolBarListener toolBarListener;
	/**
	 * Optional outer listener; null is allowed, and each relayed callback checks for it.
	 */
	private RecordProgressBar.RecordProgressListener progressListener;
	private RecordProgressBar progressBar;
	private TextView currentTimeText, endTimeText;
	private ImageView playImage, soundImage, pictureImage, recordImage;
	private RelativeLayout timeLayout;

	public HorizontalPlaybackToolBar(Context context) {
		this(context, null);
	}

	public HorizontalPlaybackToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalPlaybackToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.play_module_horizonta_time_tool_bar, this);
		findViews();
		setupListeners();
	}

	// get the view by toolbar item type
	private View viewForId(int id) {
		// These codes match the ones onClick sends: 6 record, 3 sound, 9 play, 7 picture; any
		// other code throws.
		switch (id) {
		case 6:
			return recordImage;
		case 3:
			return soundImage;
		case 9:
			return playImage;
		case 7:
			return pictureImage;
		default:
			throw new NullPointerException("no id for view");
		}
	}

	private void findViews() {
		progressBar = (RecordProgressBar) findViewById(R.id.time_progressbar);
		currentTimeText = (TextView) findViewById(R.id.tv_current_time);
		endTimeText = (TextView) findViewById(R.id.tv_end_time);
		playImage = (ImageView) findViewById(R.id.play);
		soundImage = (ImageView) findViewById(R.id.sound);
		pictureImage = (ImageView) findViewById(R.id.picture);
		recordImage = (ImageView) findViewById(R.id.record);
		timeLayout = (RelativeLayout) findViewById(R.id.layout);

		// Registering here routes every progress bar event through this class before it reaches
		// progressListener.
		progressBar.setRecordProgressBarListener(this);
	}

	private void setupListeners() {
		// Starts with a non-null listener so onClick can call it without a null check.
		this.toolBarListener = new EmptyToolBarListener();

		// Called in the constructor before any layout, when the progress bar height is still 0;
		// onLayout repeats it with the real height.
		adjustLayoutMargin();

		playImage.setOnClickListener(this);
		soundImage.setOnClickListener(this);
		pictureImage.setOnClickListener(this);
		recordImage.setOnClickListener(this);
	}

	/**
	 * when the progress bar visible, adjust the relative layout margintop
	 */
	private void adjustLayoutMargin() {
		float height1 = progressBar.getHeight();
		float height2 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		// Half of the progress bar height plus 1dp; for example, a 40px bar at density 2 (1dp =
		// 2px) gives (40 + 2) / 2 = 21px.
		float topMargin = (height1 + height2) / 2;
		// Assumes the time layout sits in a FrameLayout; with another parent type this cast would
		// fail.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) timeLayout.getLayoutParams();
		// The parameters are replaced only when the margin changes, because setLayoutParams
		// requests a new layout and this method runs from onLayout.
		if (layoutParams.topMargin != (int) topMargin) {
			layoutParams.setMargins(0, (int)topMargin, 0, 0);
			timeLayout.setLayoutParams(layoutParams);
		}
	}

	@Override
	public void onEndTimeChanged(ToolBar toolBar, String timeText) {
		if (progressListener != null) {
			// The outer listener is told first, and then the end time label is updated with the
			// same text.
			progressListener.onEndTimeChanged(this, timeText);
		}
		setEndTimeText(timeText);
	}

	@Override
	public void onRecordProgressTouched(ToolBar toolBar) {
		if (progressListener != null) {
			progressListener.onRecordProgressTouched(this);
		}
	}

	@Override
	public void onCurrentTimeChanged(ToolBar toolBar, String timeText) {
		if (progressListener != null) {
			progressListener.onCurrentTimeChanged(this, timeText);
		}
		setCurrentTimeText(timeText);
	}

	@Override
	public void onRecordProgressReleased(ToolBar toolBar) {
		if (progressListener != null) {
			progressListener.onRecordProgressReleased(this);
		}
	}

	@Override
	public void onToolBarProgress(ToolBar toolBar, int position) {
		if (progressListener != null) {
			progressListener.onToolBarProgress(this, position);
		}
	}

	public void setPictureEnabled(boolean enable) {
		pictureImage.setEnabled(enable);
	}

	public void setPlayEnabled(boolean enable) {
		playImage.setEnabled(enable);
	}

	public void setRecordEnabled(boolean enable) {
		recordImage.setEnabled(enable);
	}

	@Override
	public void onSeekProgress(ToolBar toolBar, int progress) {
		RecordProgressBar.RecordProgressListener listener = this.progressListener;
		if (listener != null) {
			listener.onSeekProgress(this, progress);
		}
	}
	
	public void setSoundEnabled(boolean onSound) {
		soundImage.setEnabled(onSound);
	}

	/**
	 * Unlike resetControlsState, this also resets the progress bar.
	 */
	public void resetToolBar() {
		progressBar.reset();
		setPlayEnabled(true);
		setSoundEnabled(false);
		setRecordEnabled(false);
		setPictureEnabled(false);
		// Play stays enabled but unselected, and sound and record are deselected by passing 0.
		setPlay(false);
		setSound(0);
		setRecord(0);
	}

	public void resetControlsState() {
		setPlayEnabled(true);
		setSoundEnabled(false);
		setRecordEnabled(false);
		setPictureEnabled(false);
		setPlay(false);
		setSound(0);
		setRecord(0);
	}
	
	/**
	 * Playing: play selected and enabled, sound, record and picture enabled.
	 */
	public void showPlaying() {
		setPlay(true);
		setPlayEnabled(true);
		setToolsEnabled(true);
	}

	/**
	 * Sound, record and picture, which only work while a record plays.
	 */
	public void setToolsEnabled(boolean enable) {
		setSoundEnabled(enable);
		setRecordEnabled(enable);
		setPictureEnabled(enable);
	}

	public void stopProgress() {
		progressBar.reset();
	}

	public void resetTimeLabels() {
		// Both labels are reset to zero hours, minutes and seconds.
		String time = "00:00:00";
		currentTimeText.setText(time);
		endTimeText.setText(time);
	}

	public void setItemVisibility(int id, boolean visible) {
		View vi = viewForId(id);
		vi.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setCurrentTimeText(String timeText) {
		currentTimeText.setText(timeText);
	}

	public void setEndTimeText(String timeText) {
		endTimeText.setText(timeText);
	}

	@Override
	public void onClick(View v) {
		// item type codes passed to the tool bar listener
		int type = -1;
		int id = v.getId();
		if (id == R.id.play) {
			type = 9;
		} else if (id == R.id.picture) {
			type = 7;
		} else if (id == R.id.sound) {
			type = 3;
		} else if (id == R.id.record) {
			type = 6;
		}
		// Any other view id leaves type at -1, so no callback is sent.
		if (type != -1) {
			toolBarListener.onToolBarAction(this, type);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Re-run after each layout so the margin follows the progress bar's measured height.
		adjustLayoutMargin();
	}

	public void setAbsoluteEndTime(long time) { progressBar.setAbsoluteEndTime(time); }
	public void setAbsoluteStartTime(long time) {	progressBar.setAbsoluteStartTime(time);	}
	public void setCurrentTime(long time) { progressBar.setCurrentTime(time); }
	public void setPicture(boolean on) { pictureImage.setSelected(on); }
	public void setPlay(boolean on) { playImage.setSelected(on); }
	public void setProgress(int progress) { progressBar.setProgress(progress); }
	/**
	 * Only 1 selects the record button; any other value deselects it.
	 */
	public void setRecord(int on) { recordImage.setSelected(on == 1); }

	public void setRecordProgressBarListener(RecordProgressBar.RecordProgressListener l) { progressListener = l; }
	public void setRecordProgressBarTouchable(boolean touchable) {progressBar.setCanTouchable(touchable);}
	public void setRelativeEndTime(long time) { progressBar.setRelativeEndTime(time);	}
	public void setRelativeStartTime(long time) { progressBar.setRelativeStartTime(time); }
	/**
	 * Sound is selected only for state 1.
	 */
	public void setSound(int soundState) { soundImage.setSelected(soundState == 1); }

	public void setToolBarListener(ToolBarListener listener) {
		this.toolBarListener = listener;
	}
}
