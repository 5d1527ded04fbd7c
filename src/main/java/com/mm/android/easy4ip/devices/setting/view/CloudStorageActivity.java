/*
 * Lists a device's channels with their state and opens the cloud purchase flow for a tapped
 * channel. initData reads "devSN", loads the channels, makes DeviceDeletePresenter2 the title-bar
 * listener and, for a hub, narrows the list to one channel. The presenter reaches back through
 * ModifyView to show loading, show error codes, refresh the list or close the page. When a started
 * screen returns with request code 146 and RESULT_OK, the presenter queries the cloud state again.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.ChannelStateAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.DeviceDeletePresenter2;
import com.mm.android.easy4ip.devices.setting.view.contract.ModifyView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.ErrorMessageMapper;
import com.mm.android.mobilecommon.widget.CommonTitle;

import java.util.List;

public class CloudStorageActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, ModifyView {

    @ViewInject(R.id.device_settings_cloud_storage_title)
	private CommonTitle titleBar;

    @ViewInject(R.id.device_settings_cloud_storage_list)
	private ListView listView;

    private DeviceDeletePresenter2 presenter;

    private List<Channel> channels;

    private String devSN;

    private ChannelStateAdapter adapter;

    private void initData() {
        // Requires the intent to carry extras, since getExtras() is dereferenced directly.
        devSN = getIntent().getExtras().getString("devSN");
        channels = ChannelManager.getInstance().getChannels(devSN);
        presenter = new DeviceDeletePresenter2(this);
        titleBar.initView(R.drawable.common_title_back, 0, R.string.device_setting_cloud_storage);
        titleBar.setOnTitleClickListener(presenter);
        Device device = DeviceManager.getInstance().getDeviceBySN(devSN);
        // For a device where isHub holds, the list is cut to the single channel named by
        // the "channelNum" extra, which defaults to 0. If findChannel finds nothing, the list
        // holds null, and onItemClick skips null rows.
        if(CommonHelper.isHub(device)){
            int channelNum = getIntent().getIntExtra("channelNum", 0);
            Channel channel = ChannelManager.getInstance().findChannel(devSN,channelNum);
            // clear and add act on the same list object that getChannels returned and that the
            // adapter later receives.
            channels.clear();
            channels.add(channel);
        }
		// The adapter is built with the current channels object and draws from it.
		adapter = new ChannelStateAdapter(R.layout.channel_state_list, channels, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Channel channel = (Channel)parent.getItemAtPosition(position);
		if (channel != null) {
			CommonHelper.openCloudBuy(this, channel);
		}
    }

	@Override
	public void refreshChannels() {
		channels = ChannelManager.getInstance().getChannels(devSN);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void closePage() {
		finish();
	}

	@Override
	public void showLoading() {
		showLoadingDialog("",false);
	}

	@Override
	public void showErrorCode(int errorCode) {
		// ErrorMessageMapper turns the numeric code into text, which is shown together with the
		// code.
		showToast(ErrorMessageMapper.getErrorMessage(errorCode, this), errorCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 146 with RESULT_OK leads to a new cloud state query for the device,
		// which is looked up again by its serial at that point.
		if (requestCode == 146 && resultCode == RESULT_OK) {
            Device device = DeviceManager.getInstance().getDeviceBySN(devSN);
            presenter.queryCloudState(device);
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate runs, and initData comes last.
		setContentView(R.layout.device_settings_cloud_storage);
        super.onCreate(savedInstanceState);
        initData();
    }

}
