/*
 * Edits a motion area drawn as a ring of selectable sectors, plus a vertical range bar. The
 * presenter loads the config and calls setCheckStates, which fills the shared states array, the
 * ring radius and the progress. saveConfig hands the ring's states and the bar's progress back to
 * the presenter. The ring reports sector taps through onStatesUpdated.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.SeekBar;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.setting.presenter.SeekBarConfigPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.SeekBarView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.VerticalSeekBar;
import com.mm.android.easy4ip.share.views.motionareaview.MotionAreaRingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

public class VTOMotionActivity extends BaseActivity implements SeekBarView, MotionAreaRingView.MotionAreaListener
{
	@ViewInject(R.id.vto_motion_title)
	private CommonTitle titleBar;

	@ViewInject(R.id.motion_range)
	private VerticalSeekBar rangeSeekBar;

	@ViewInject(R.id.motion_view)
	private MotionAreaRingView ringView;

	private SeekBarConfigPresenter presenter;
	private Device device;
	/**
	 * Maps each sector index to its checked flag. It is seeded in initViews, overwritten by
	 * setCheckStates and replaced by the ring's states on save.
	 */
	private SparseArray<Boolean> states;

	private String devSN;


	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initViews()
	{
		devSN = getIntent().getExtras().getString("devSN");
		device = DeviceManager.getInstance().getDeviceBySN(devSN);
		presenter = new SeekBarConfigPresenter(this, this, device);
		states = new SparseArray<Boolean>();

		// Five sectors by default and three for video door devices. All start unchecked until the
		// config loads.
		int painNum = 5;
		if (CommonHelper.isVideoDoor(device))
		{
			painNum = 3;
		}

		for (int i = 0; i < painNum; i++)
		{
			states.put(i, false);
		}
		ringView.setStates(states);

		titleBar.setLeftListener(presenter);
		titleBar.setRightListener(presenter);
		rangeSeekBar.getThumb().setColorFilter(Color.parseColor("#5ab3f0"), PorterDuff.Mode.SRC_ATOP);
		rangeSeekBar.setOnSeekBarChangeListener(presenter);
		presenter.loadConfig();

		ringView.setListener(this);
	}

	@Override
	public void saveConfig()
	{
		// Takes the ring's live states, so the user's taps are saved together with the bar
		// progress.
		states = ringView.getStates();
		presenter.saveConfig(states, rangeSeekBar.getProgress());
	}

	@Override
	public void closePage()
	{
		finish();
	}

	@Override
	public void showLoading()
	{
		showLoadingById(R.string.common_msg_wait, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		setContentView(R.layout.device_settings_vto_motion);
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		ringView.setProgress(progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}


	@Override
	public void setCheckStates(SparseArray<Boolean> checkStates, int progress)
	{


		// An empty result counts as a failed load: a toast shows and the unchecked defaults stay.
		if (checkStates.size() == 0)
		{
			showToastRes(R.string.common_msg_get_cfg_failed);
			return;
		}
		// Doorbell devices always get exactly five sectors. Missing ones are filled with false, and
		// any beyond five are dropped. Other types copy every returned entry.
		if (!CommonHelper.isDoorbell(device))
		{
			for (int i = 0; i < checkStates.size(); i++)
			{
				states.put(i, checkStates.get(i));
			}
		}
		else
		{
			for (int i = 0; i < 5; i++)
			{
				if (i < checkStates.size())
				{
					states.put(i, checkStates.get(i));
				}
				else {
					states.put(i, false);
				}

			}
		}
		// The ring's states and radius, the bar and the ring's progress all take the loaded
		// values.
		ringView.setStates(states);
		ringView.setRadius(progress);
		rangeSeekBar.setProgress(progress);
		ringView.setProgress(progress);
	}

	@Override
	public void onStatesUpdated(SparseArray<Boolean> states)
	{
		// Example: three sectors all false sets the range to 0. An empty array leaves the bar
		// unchanged.
		if (states.size() > 0 && states.indexOfValue(true) == -1)
		{
			rangeSeekBar.setProgress(0);
		}
	}
}
