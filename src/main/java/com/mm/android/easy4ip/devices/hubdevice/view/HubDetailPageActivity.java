/*
 * Shows a HUB's channel list and keeps it in step with ChannelManager and DeviceManager. initViews
 * reads the device from the intent and wires one HubDeviceClickListener to the list, the title
 * buttons, the pairing text and pull-to-refresh. The HubDeviceView callbacks (showLoading,
 * hideLoading, showHubInfo, onChannelSelected, onBack) receive the results. showHubInfo turns the
 * hub's open-channel and camera-status JSON into stored channels and then reloads the list, and
 * onResume reloads it too. Every reload goes through loadChannels, which drops channels whose
 * online status is -1.
 */
package com.mm.android.easy4ip.devices.hubdevice.view;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.preview.adapter.ChannelAdapter;
import com.mm.android.easy4ip.preview.listener.HubDeviceClickListener;
import com.mm.android.easy4ip.preview.view.HubDeviceView;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Renders the HUB device detail page and routes users to supported actions.
 */
public class HubDetailPageActivity extends BaseActivity implements HubDeviceView {

    /**
     * Device that backs the detail page.
     */
    private Device device;

    /**
     * Device channels rendered in the list, without channels whose online status is -1.
     */
    List<Channel> channels;

    /**
     * Adapter that drives the channel list.
     */
    private ChannelAdapter channelAdapter;

    /**
     * Flag indicating HUB add flow versus summary mode.
     */
    private boolean isAddDev;

    /**
     * Handles HUB click interactions.
     */
    private HubDeviceClickListener hubDeviceClickListener;

    @ViewInject(R.id.hub_title)
    private CommonTitle hubTitle;

    @ViewInject(R.id.pair_ipc_tx)
    private TextView pairIpcText;

    @ViewInject(R.id.hub_state)
    private ImageView hubStateImage;

    @ViewInject(R.id.preview_hub_device_list)
    private ListView deviceListView;

    @ViewInject(R.id.swipe_hub_container)
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and the injected view fields are first used in
        // initViews, which runs after both.
        setContentView(R.layout.preview_hub_detail);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    public void onMessageEvent(ArgumentHolder message) {
        super.onMessageEvent(message);
        if (message instanceof AlarmLocalEvent){
            if (message.getText().equals("HubDeviceName")){
                // Takes the name carried in the event bundle and falls back to the name stored in
                // DeviceManager for this serial number when the bundle has no deviceName key; only
                // events whose text is HubDeviceName change the title.
                String deviceName = message.getBundle().getString("deviceName", DeviceManager.getInstance().getDeviceBySN(device.getSN()).getDeviceName());
                hubTitle.setTitleText(deviceName);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // device stays null when initViews found no device extra, and the adapter is then never
        // created, so this guard keeps both uses below from running in that case.
        if(device != null) {
            channels = loadChannels(device.getSN());
            // Reloads from ChannelManager each time the page comes back to the foreground, so the
            // list shows the stored channel state rather than what was loaded at creation.
            channelAdapter.updateChannels(channels, device.getIsOnline());
        }
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void showLoading() {
        // The call is queued on the view rather than run at once, so it takes effect after any
        // pending layout of the refresh container.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
    }

    @Override
    public void hideLoading() {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showHubInfo(JSONArray openChannelInfos, JSONArray cameraStatus, String isOnline) {
        List<Device> deviceList = new ArrayList<>();
        // A temporary Device carrying only the serial number, the open-channel JSON, the names,
        // the type and the online state is passed to refreshDeviceChannels; the stored device is
        // updated separately further down.
        Device hubDevice = new Device();
        hubDevice.setSN(device.getSN());
        hubDevice.setOpenChannelsArray(openChannelInfos.toString());
        List<String> channelNames = new LinkedList<>();
        // Six names are generated, numbered from 1: with channel name X they read "X 1" through "X
        // 6".
        int channelCounts = 6;
        for(int i = 0; i < channelCounts; i++){
            channelNames.add(AppConfig.getInstance().getChannelName() + " " + (i + 1));
        }
        hubDevice.setChannelNames(channelNames);
        // ChannelManager rebuilds the channels from the open-channel list only for that type; a hub
        // lists its cameras the same way.
        hubDevice.setDeviceType(AppConstant.DEVICE_TYPE_OPEN_CHANNELS);
        hubDevice.setIsOnline(isOnline);
        deviceList.add(hubDevice);
        ChannelManager.getInstance().refreshDeviceChannels(deviceList);
        // A JSON error stops the loop, skips saveEachChannel, and is only printed; the device
        // status and list below are still refreshed.
        try {
            List<Channel> channelList = new ArrayList<>();
            // Each status entry is read as an object with ChannelID and a CS string array; for
            // example {ChannelID: 2, CS: [a, b]} sets channel 2's ability to [a, b]. A missing
            // ChannelID reads as 0, and an entry whose channel is not found is skipped and not
            // saved.
            for (int i = 0; i < cameraStatus.length(); i++) {
                JSONObject cameraStatusObj = cameraStatus.getJSONObject(i);
                int channelId = cameraStatusObj.optInt("ChannelID");
                JSONArray CS = cameraStatusObj.optJSONArray("CS");
                Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), channelId);
                if(channel != null) {
                    // An absent or empty CS array leaves the channel's existing ability as it was,
                    // but the channel is still added to the save list.
                    if(CS != null && CS.length() != 0) {
                        List<String> abilityList = new ArrayList<>();
                        for(int j = 0; j < CS.length(); j++){
                            abilityList.add(CS.getString(j));
                        }
                        channel.setAbility(abilityList);
                    }
                    channelList.add(channel);
                }
            }
            ChannelManager.getInstance().saveEachChannel(channelList);
        }catch(Exception e){
            e.printStackTrace();
        }
        // The online value from the hub goes both into the stored device and to the adapter, so
        // the row state and the device record agree.
        device.setIsOnline(isOnline);
        DeviceManager.getInstance().updateDevice(device);
        channels = loadChannels(device.getSN());
        channelAdapter.updateChannels(channels, isOnline);
    }

    @Override
    public void onChannelSelected(int selectChannel) {

        // Playback opens only when the device passes isOnlineOrLegacy and the selected channel is
        // online; otherwise the tap does nothing.
        if(CommonHelper.isOnlineOrLegacy(device) && CommonHelper.isChannelOnline(device, selectChannel)) {
            List<Channel> channelList = ChannelManager.getInstance().getChannels(device.getSN());

            // leave out channels whose online status is -1
            List<Channel> onLineChannelList = new ArrayList<>();
            for(Channel tempChannel : channelList){
                if(tempChannel.getOnlineStatus() != -1){
                    onLineChannelList.add(tempChannel);
                }
            }

            // The filtered list is passed together with selectChannel, so playback gets channels
            // filtered by the same -1 rule that loadChannels applies to the page list.
            CommonHelper.openPlaybackAt(this, device, onLineChannelList, selectChannel);
        }
    }

    /**
     * Loads the device's channels, leaving out those whose online status is -1.
     *
     * @param deviceSN serial number of the device
     * @return channels suitable for display
     */
    private List<Channel> loadChannels(String deviceSN) {
        List<Channel> result = ChannelManager.getInstance().getChannels(deviceSN);
        // Iterator.remove drops entries in place; removing from the list inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<Channel> iterator = result.iterator();
        while (iterator.hasNext()) {
            Channel channel = iterator.next();
            if (channel.getOnlineStatus() == -1) {
                iterator.remove();
            }
        }
        return result;
    }

    /**
     * Initializes UI components and loads HUB data.
     */
    private void initViews() {
        // Without a device extra the method returns before anything is wired, which leaves the
        // adapter and all listeners unset.
        device = (Device) getIntent().getExtras().getSerializable("device");
        if (device == null) {
            return;
        }
        // isAddDev defaults to true when the extra is missing.
        isAddDev = getIntent().getExtras().getBoolean("isAddDev", true);
        hubDeviceClickListener = new HubDeviceClickListener(this, this, device);

        // In add mode the list starts empty and the page calls refreshDeviceInfo at the end of
        // this method; in summary mode the stored channels are shown at once.
        channels = isAddDev ? new ArrayList<Channel>() : loadChannels(device.getSN());
        channelAdapter = new ChannelAdapter(this, device.getSN(), channels);
        deviceListView.setAdapter(channelAdapter);
        deviceListView.setOnItemClickListener(hubDeviceClickListener);

        hubTitle.setTitleText(device.getDeviceName());
        hubTitle.setRightIcon(R.drawable.common_settings_selector);
        hubTitle.setLeftListener(hubDeviceClickListener);
        hubTitle.setRightListener(hubDeviceClickListener);
        pairIpcText.setOnClickListener(hubDeviceClickListener);
        swipeRefreshLayout.setOnRefreshListener(hubDeviceClickListener);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_theme_color);

        // An offline device that is not legacy gets the default hub image, and its pairing text is
        // also made unclickable below.
        if (!CommonHelper.isOnlineOrLegacy(device)) {
            hubStateImage.setImageResource(R.drawable.preview_body_hub2_default);
        }
        // 设备中的通道达到外接通道上限时需禁用邀请按钮
        if (!CommonHelper.isOnlineOrLegacy(device) || channels.size() >= 6) {
            pairIpcText.setClickable(false);
        }
        // Only add mode fetches hub info on open; summary mode uses the stored channels until the
        // user pulls to refresh.
        if (isAddDev) {
            hubDeviceClickListener.refreshDeviceInfo();
        }
    }
}
