/*
 * Tool bar for live and record playback that switches which buttons are visible between a live
 * mode and a record mode with a date seek bar. Clicks on its buttons become integer item codes
 * passed to a ToolBarListener, which starts as an EmptyToolBarListener and is replaced through
 * setToolBarControl. Enable setters control whether buttons respond, while select setters and
 * getters carry on/off state, and resetControls disables and deselects the main controls together.
 */
package com.mm.android.playmodule.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.playmodule.R;

/**
 * horizontal tool bar with live and record play controls
 */
public class HorizontalToolBar extends LinearLayout implements View.OnClickListener {

	private ToolBarListener toolBarListener;

	/**
	 * Starts true, so calling setLiveMode(true) before any switch to record mode changes nothing,
	 * and the layout's own visibilities stay.
	 */
	private boolean liveMode = true;
	private ImageView livePlayImage, recordPlayImage, ptzImage, definitionImage, soundImage;
	private ImageView takePictureImage, talkImage, recordVideoImage, alarmListImage;
	private ImageView backToLiveImage;
	private LinearLayout dataSeekBar;

	public HorizontalToolBar(Context context) {
		this(context, null);
	}

	public HorizontalToolBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HorizontalToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.play_module_horizontal_tool_bar, this);
		findViews();
		setListeners();
	}

	private void findViews() {
		livePlayImage = (ImageView) findViewById(R.id.live_play);
		recordPlayImage = (ImageView) findViewById(R.id.record_play);
		dataSeekBar = (LinearLayout) findViewById(R.id.data_seek_bar);

		ptzImage = (ImageView) findViewById(R.id.ptz);
		definitionImage = (ImageView) findViewById(R.id.definition);
		soundImage = (ImageView) findViewById(R.id.sound);
		takePictureImage = (ImageView) findViewById(R.id.take_picture);
		talkImage = (ImageView) findViewById(R.id.talk);
		recordVideoImage = (ImageView) findViewById(R.id.record_video);
		alarmListImage = (ImageView) findViewById(R.id.alarm_list);
		backToLiveImage = (ImageView) findViewById(R.id.back_to_live);
		// The seek bar is at least as wide, in pixels, as the shorter screen side, whatever the
		// current orientation.
		int min = Math.min(getResources().getDisplayMetrics().heightPixels, getResources().getDisplayMetrics().widthPixels);
		dataSeekBar.setMinimumWidth(min);
	}

	private void setListeners() {
		// A non-null default lets onClick call the listener without a null check.
		this.toolBarListener = new EmptyToolBarListener();

		ptzImage.setOnClickListener(this);
		definitionImage.setOnClickListener(this);
		soundImage.setOnClickListener(this);
		takePictureImage.setOnClickListener(this);
		talkImage.setOnClickListener(this);
		recordVideoImage.setOnClickListener(this);
		alarmListImage.setOnClickListener(this);
		// 直播 回放按钮
		livePlayImage.setOnClickListener(this);
		recordPlayImage.setOnClickListener(this);
		backToLiveImage.setOnClickListener(this);
	}

	public void setLiveMode(boolean isLiveMode) {
		// Repeated calls with the same mode return at once without touching the color or
		// visibility.
		if (liveMode == isLiveMode) return;
		liveMode = isLiveMode;
		if (isLiveMode) {
			// Live mode hides the record controls and the date seek bar and shows the live, PTZ,
			// definition, talk and alarm list buttons; record mode does the reverse and sets a
			// different background color.
			setBackgroundColor(0x7D000000);

			recordPlayImage.setVisibility(View.GONE);
			backToLiveImage.setVisibility(View.GONE);
			dataSeekBar.setVisibility(View.GONE);

			livePlayImage.setVisibility(View.VISIBLE);
			ptzImage.setVisibility(View.VISIBLE);
			definitionImage.setVisibility(View.VISIBLE);
			talkImage.setVisibility(View.VISIBLE);
			alarmListImage.setVisibility(View.VISIBLE);
		} else {
			setBackgroundColor(0xFF9293A4);

			recordPlayImage.setVisibility(View.VISIBLE);
			backToLiveImage.setVisibility(View.VISIBLE);
			dataSeekBar.setVisibility(View.VISIBLE);

			livePlayImage.setVisibility(View.GONE);
			ptzImage.setVisibility(View.GONE);
			definitionImage.setVisibility(View.GONE);
			talkImage.setVisibility(View.GONE);
			alarmListImage.setVisibility(View.GONE);
		}
	}
	public void setTalkEnabled(boolean onTalk) {
		talkImage.setEnabled(onTalk);
	}

	public void setRecordPlayEnabled(boolean onRecord){
		recordPlayImage.setEnabled(onRecord);
	}

	public void setLivePlayEnabled(boolean onLive){
		livePlayImage.setEnabled(onLive);
	}

	public void setDefinitionEnabled(boolean onDefinition) {
		definitionImage.setEnabled(onDefinition);
	}

	public void setRecordVideoEnabled(boolean onRecordVideo) {
		recordVideoImage.setEnabled(onRecordVideo);
	}

	public void setTakePictureEnabled(boolean onTakePicture) {
		takePictureImage.setEnabled(onTakePicture);
	}
	public void setAlarmListEnabled(boolean onAlarmList) {alarmListImage.setEnabled(onAlarmList);}
	public void setSoundEnabled(boolean onSound) {
		soundImage.setEnabled(onSound);
	}
	/**
	 * These getters report the selected state of a button, not whether it is enabled.
	 */
	public boolean getRecord() {
		return recordVideoImage.isSelected();
	}
	public ViewGroup getDataSeekBar() {
		return dataSeekBar;
	}
	public boolean getDefinition() {
		return definitionImage.isSelected();
	}
	public void setPTZEnabled(boolean onPTZ) {
		ptzImage.setEnabled(onPTZ);
	}
	public boolean getSound() { return soundImage.isSelected(); }
	public boolean getTalkEnable() {
		return talkImage.isSelected();
	}

	/**
	 * The live play, record play and alarm list buttons keep their enabled and selected states
	 * here.
	 */
	public void resetControls(int intercomState) {
		setSoundEnabled(false);
		setPTZEnabled(false);
		setDefinitionEnabled(false);
		setTalkEnabled(false);
		setRecordVideoEnabled(false);
		setTakePictureEnabled(false);

		setPTZ(0);
		setSound(0);
		setTalk(0);
		setRecord(0);
		// Only this intercom state value touches the definition button, and setDefinition(1)
		// deselects it; other values leave it as it was.
		if(intercomState == 257) {
			setDefinition(1);
		}
	}

	@Override
	public void onClick(View v) {
		// item type codes passed to the tool bar listener
		int type = -1;

		int id = v.getId();
		if (id == R.id.live_play) {
			type = 8;
		} else if (id == R.id.record_play) {
			type = 9;
		} else if (id == R.id.back_to_live) {
			type = 11;
		} else if (id == R.id.ptz) {
			type = 4;
		} else if (id == R.id.definition) {
			type = 1;
		} else if (id == R.id.sound) {
			type = 3;
		} else if (id == R.id.take_picture) {
			type = 7;
		} else if (id == R.id.talk) {
			type = 5;
		} else if (id == R.id.record_video) {
			type = 6;
		} else if (id == R.id.alarm_list) {
			type = 10;
		}
		// Ids not listed above leave type at -1, so no callback is sent.
		if (type != -1) {
			toolBarListener.onToolBarAction(this, type);
		}
	}

	public void setDefinition(int defition) {
		// This is the reverse of the other select setters: 1 deselects and any other value
		// selects, so 0 selects.
		definitionImage.setSelected(defition != 1);
	}

	public void setPTZ(int ptz) {
		// Only 1 selects; setSound, setTalk and setRecord below follow the same rule.
		ptzImage.setSelected(ptz == 1);
	}

	public void setLivePlay(boolean onLivePlay) {livePlayImage.setSelected(onLivePlay);}

	public void setRecordPlay(boolean onRecordPlay) {recordPlayImage.setSelected(onRecordPlay);}

	public void setSound(int sound) {
		soundImage.setSelected(sound == 1);
	}

	public void setTalk(int talk) {
		talkImage.setSelected(talk == 1);
	}

	public void setRecord(int recordState) {
		recordVideoImage.setSelected(recordState == 1);
	}

	public void setToolBarControl(ToolBarListener l) {
		this.toolBarListener = l;
	}
	/**
	 * set ptz image visibility
	 *
	 * @param visibility
	 *            view.visibility
	 */
	public void setPTZVisibility(int visibility) {
		// Takes a View visibility constant such as View.VISIBLE or View.GONE directly.
		ptzImage.setVisibility(visibility);
	}
}
