/*
 * Shows a flip switch per channel of a device and saves one channel's flip when a "videoFlip"
 * event arrives. loadData reads the flip options from the intent, looks up the channels and device
 * by serial and builds the presenter. setupList needs that presenter for the title, so it must run
 * after loadData. The option at index i checks adapter row i. The presenter reports results
 * through setFlipOn, which closes the loading dialog.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.widget.ListView;

import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.adapter.ChannelFlipAdapter2;
import com.mm.android.easy4ip.devices.setting.presenter.VideoFlipPresenter;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.contract.ValueView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class VideoFlipActivity extends BaseActivity implements ValueView
{
	@ViewInject(R.id.device_settings_video_flip_title)
	private CommonTitle titleBar;

	@ViewInject(R.id.device_settings_video_flip_list)
	private ListView channelList;

	private VideoFlipPresenter
	presenter;

	private ChannelFlipAdapter2 adapter;
	private List<Channel> channels;

	/**
	 * One flip option per channel position. isFlipOn reads these directly until the adapter
	 * exists.
	 */
	private ArrayList<CFG_VIDEO_IN_OPTIONS> options;
	private String devSN;

	@SuppressWarnings("unchecked")
	private void loadData()
	{
		
		options = (ArrayList<CFG_VIDEO_IN_OPTIONS>) getIntent().getSerializableExtra("options");
		for (int i = 0; i < options.size(); i++)
		{
		}


		devSN = getIntent().getExtras().getString("devSN");
		channels = ChannelManager.getInstance().getChannels(devSN);
		Device device = DeviceManager.getInstance().getDeviceBySN(devSN);

		presenter = new VideoFlipPresenter(this, device, options, this);
	}

	private void setupTitle()
	{
		titleBar.setTitleText(getResources().getString(R.string.device_settings_video_flip));
		titleBar.setRightVisibility(false);
		titleBar.setLeftListener(presenter);
	}

	private void setupList()
	{
		setupTitle();
		adapter = new ChannelFlipAdapter2(this, channels);
		// Only options with flip on call setChecked; the other rows keep the adapter's default.
		for (int i = 0; i < options.size(); i++)
		{
			if (options.get(i).bFlip)
			{
				adapter.setChecked(i, options.get(i).bFlip);
			}
		}
		channelList.setAdapter(adapter);
	}

	@Override
	public void setFlipOn(int position, boolean checked)
	{
		dismissLoadingDialog();
		adapter.setChecked(position, checked);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean isFlipOn(int index)
	{
		// Before setupList creates the adapter, it falls back to the intent options at the same
		// index.
		if (adapter != null)
		return adapter.isChecked(index);
		else {
			return options.get(index).bFlip;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.device_settings_video_flip);
		super.onCreate(savedInstanceState);
		loadData();
		setupList();
	}

	@Override
	public void onMessageEvent(ArgumentHolder holder)
	{
		super.onMessageEvent(holder);
		// Other events reach only the base handler. channelNum defaults to "0". A non-numeric
		// value throws NumberFormatException after the loading dialog is shown, and the save then
		// never starts.
		if (holder instanceof AlarmLocalEvent && "videoFlip".equals(holder.getText())) {
			showLoadingById(R.string.common_msg_wait, false);
			Bundle bundle = holder.getBundle();
			String channelNum = bundle.getString("channelNum", "0");
			presenter.saveVideoFlip(Integer.valueOf(channelNum));
			
		}
	}


}
