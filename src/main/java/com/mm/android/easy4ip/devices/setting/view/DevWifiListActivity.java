/*
 * Shows the Wi-Fi networks a device can see and the network it is connected to, and lets the user
 * pick one to join. A DevWifiListPresenter, built from the serialized "device" extra, handles
 * list, connected-row and title clicks. It drives the page through the WifiSettingView calls, such
 * as showLoading, showWlanInfos, showConnectedWlan and showLoadFailed. Picking a network opens
 * DevWifiPwdActivity with request code 147, and the password it returns goes to onWifiSaved. With
 * the "isEthernet" flag, the back button is hidden, a close icon appears on the right, and a saved
 * network returns the device to the caller instead of updating the password.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adapter.WlanAdapter;
import com.mm.android.easy4ip.devices.setting.presenter.DevWifiListPresenter;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.setting.view.contract.WifiSettingView;
import com.mm.android.easy4ip.share.views.CommonLoadingView;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.WlanInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DevWifiListActivity extends BaseActivity implements WifiSettingView {
	@ViewInject(R.id.device_settings_wifi_title)
	private CommonTitle title;
	@ViewInject(R.id.device_settings_wifi_loading)
	private CommonLoadingView loadingView;
	@ViewInject(R.id.device_settings_wifi_list_area)
	private LinearLayout listArea;
	@ViewInject(R.id.device_settings_wifi_list)
	private ListView wifiListView;
	@ViewInject(R.id.device_settings_wifi_connected_title)
	private TextView connectedTitle;
	@ViewInject(R.id.device_settings_wifi_connected_area)
	private LinearLayout connectedArea;
	@ViewInject(R.id.device_settings_wifi_connected_ssid)
	private TextView connectedSsid;
	@ViewInject(R.id.device_settings_wifi_connected_mode)
	private ImageView connectedModeIcon;
	@ViewInject(R.id.device_settings_wifi_connected_len)
	private ImageView connectedSignalIcon;

	/**
	 * Backing list owned by the adapter; showWlanInfos refills it in place, so the adapter keeps
	 * seeing the same object.
	 */
	private List<WlanInfo> wlanList;
	private WlanAdapter adapter;
	/**
	 * True only when the "isEthernet" extra says so; it stays false when the extra or the whole
	 * bundle is missing.
	 */
	private boolean isEthernet;
	private Device device;
	private DevWifiListPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.device_settings_wifi_config);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView()
	{
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			device = (Device) bundle.getSerializable("device");
			isEthernet = bundle.getBoolean("isEthernet", false);
		}
		if (isEthernet)
		{
			title.setLeftVisibility(false);
			title.setRightVisibility(true);
			title.setRightIcon(R.drawable.common_title_close);
			title.setRightListener(presenter);
		}
		presenter = new DevWifiListPresenter(this, this, device);
		wlanList = new ArrayList<>();
		adapter = new WlanAdapter(R.layout.device_wifi_list_item, wlanList, this);
		wifiListView.setAdapter(adapter);
		wifiListView.setOnItemClickListener(presenter);
		connectedArea.setOnClickListener(presenter);
		title.setRightListener(presenter);
		title.setLeftListener(presenter);
		loadingView.setLoadingHandler(presenter);
	}

	@Override
	public void hideLoadingView()
	{
		loadingView.hideAll();
	}

	@Override
	public void showLoading()
	{
		// Hides the list and connected-network sections, so only the loading view is visible until
		// data or a failure arrives.
		listArea.setVisibility(View.GONE);
		connectedArea.setVisibility(View.GONE);
		connectedTitle.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void showLoadFailed() {
		loadingView.showLoadFailed();
	}

	@Override
	public void confirmQuit()
	{
		// Quit confirmation: confirming posts the add-device finish event and closes this page.
		showDialogPositive(this, getResources().getString(R.string.common_cancel), getResources().getString(R.string.add_devices_setup_quit),
				getResources().getString(R.string.add_devices_setup_quit_hint), new CommonDialog.DialogClickListener() {
					@Override
					public void onClick(CommonDialog dialog, int type) {
						AddDeviceNavigator.postFinishEvent();
						finish();
					}
				});
	}

	@Override
	public void showWlanInfos(List<WlanInfo> list) {
		listArea.setVisibility(View.VISIBLE);
		// The list is cleared and refilled rather than replaced, because the adapter holds this
		// same wlanList reference.
		wlanList.clear();
		wlanList.addAll(list);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void showConnectedWlan(String title, WlanInfo wlanInfo) {
		connectedTitle.setVisibility(View.VISIBLE);
		connectedArea.setVisibility(View.VISIBLE);
		connectedSsid.setText(wlanInfo.getWlanSSID());
		// The connected-network header shows the title argument.
		connectedTitle.setText(title);
		// The lock icon is hidden only for an open network, where the auth mode and the encryption
		// algorithm are both 0.
		if (wlanInfo.getWlanAuthMode()==0 && wlanInfo.getWlanEncrAlgr()==0) {
			connectedModeIcon.setVisibility(View.INVISIBLE);
		} else {
			connectedModeIcon.setVisibility(View.VISIBLE);
		}
		// Signal quality picks one of three icons: below 35, 35 to 74, and 75 or more. For
		// example, a quality of 50 gives the middle icon.
		if (wlanInfo.getWlanQuality() < 35) {
			connectedSignalIcon.setImageResource(R.drawable.device_body_wifi_list_wifi2_n);
		} else if (wlanInfo.getWlanQuality() < 75) {
			connectedSignalIcon.setImageResource(R.drawable.device_body_wifi_list_wifi1_n);
		} else {
			connectedSignalIcon.setImageResource(R.drawable.device_body_wifi_list_wifi_n);
		}
	}

	@Override
	public void hideConnectedWlan() {
		connectedTitle.setVisibility(View.GONE);
		connectedArea.setVisibility(View.GONE);
	}

	@Override
	public void connectWlan(Device device, WlanInfo wlanInfo) {
		Intent intent = new Intent(this, DevWifiPwdActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("wlanInfo", wlanInfo);
		bundle.putSerializable("device", device);
		intent.putExtras(bundle);
		// Request code 147 is matched in onActivityResult to read the returned password.
		startActivityForResult(intent, 147);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (( requestCode == 147 ) && ( resultCode == Activity.RESULT_OK )) {
			// The "ssidPassword" extra carries the text that DevWifiPwdActivity.returnPassword
			// puts there, which is the entered password. A null value is ignored.
			String ssid = data.getStringExtra("ssidPassword");
			if (ssid != null) {
				onWifiSaved(ssid);
			}
		}
	}

	@Override
	public void onWifiSaved(String ssid) {
		// The setup flow hands the device back to the caller with RESULT_OK and closes. Otherwise
		// a success toast is shown and the presenter updates the password.
		if (isEthernet) {
			Intent intent = new Intent();
			intent.putExtra("device", device);
			setResult(Activity.RESULT_OK, intent);
			closePage();
		} else {
			showToastAsync(getResources().getString(R.string.device_settings_wifi_config_save_succeed));
			presenter.updateWifiPassword(ssid);
		}
	}

	@Override
	public void showLoadingState(String msg) {
		loadingView.showLoading();
	}

	/**
	 * EventBus subscriber that runs on the main thread; posting the string "closeWifiConfig"
	 * closes this page.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void eventBusListener(String msg)
	{
		if (msg.equals("closeWifiConfig"))
		{
			finish();
		}
	}

	@Override
	public void closePage()
	{
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When the left title button is invisible, back returns false without calling the base
		// handler, so the page stays open.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (title.getLeftVisibility() == View.INVISIBLE)) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
