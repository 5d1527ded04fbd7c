/*
 * Shows a device's cover, name, channel name and serial number, and for one channel of a hub it
 * shows the battery level and the name of the paired hub instead. The device is found from the
 * "devSN" extra; if no device matches, both setup steps return and the page stays unfilled. Clicks
 * go to a DevSettingsInfoPresenter, which calls back through closeInfoPage, showBattery and
 * getShownName. Child pages report back in onActivityResult with codes 200, 201 and 202, which
 * refresh the cover, the name and the channel name. Which rows are enabled depends on the user's
 * authority and on whether the device is shared.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.setting.presenter.DevSettingsInfoPresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.TimeSettingView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.MLImageView;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

public class DeviceInfoActivity extends BaseFragmentActivity implements TimeSettingView
{
    @ViewInject(R.id.device_info_electric_progress)
    private ProgressBar electricProgress;

    @ViewInject(R.id.device_settings_info_title)
    private CommonTitle title;
    @ViewInject(R.id.device_settings_info_cover)
    private LinearLayout coverLayout;
    @ViewInject(R.id.device_settings_info_cover_img)
    private MLImageView coverImage;
    @ViewInject(R.id.device_settings_info_device_name)
    private LinearLayout deviceNameLayout;
    @ViewInject(R.id.device_settings_info_name_tx)
    private TextView deviceNameText;
    @ViewInject(R.id.device_settings_info_channel_name)
    private LinearLayout channelNameLayout;
    @ViewInject(R.id.device_settings_info_channel_name_tx)
    private TextView channelNameText;
    @ViewInject(R.id.device_settings_info_modify_psw)
    private TextView modifyPswText;

    @ViewInject(R.id.device_settings_info_serial_sn)
    private LinearLayout snLayout;
    @ViewInject(R.id.device_settings_info_serial_sn_tx)
    private TextView snText;
    @ViewInject(R.id.device_settings_info_serial_sn_img)
    private ImageView snImage;
    @ViewInject(R.id.device_settings_info_battery_layout)
    private LinearLayout batteryLayout;
    @ViewInject(R.id.device_settings_info_battery_level)
    private TextView batteryLevelText;
    @ViewInject(R.id.device_settings_info_pair_hub_layout)
    private LinearLayout pairHubLayout;
    @ViewInject(R.id.device_settings_info_pair_hub)
    private TextView pairHubText;
    private String devSn;
    private Device device;
    /**
     * Hub channel index from the "channelNum" extra, where -1 means the hub device itself. For
     * devices that are not hubs it keeps its default of 0.
     */
    private int channelNum;

    private DevSettingsInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.device_settings_info);
        super.onCreate(savedInstanceState);
        initPresenter();
        bindData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    private void initPresenter()
    {
        devSn = getIntent().getStringExtra("devSN");
        device = DeviceManager.getInstance().getDeviceBySN(devSn);
        if (device == null)
        {
            return;
        }
        presenter = new DevSettingsInfoPresenter(this, this, device);
        // Shared devices (isShared == 1) get no click handler on the cover row.
        if (device.getIsShared() != 1)
        {
            coverLayout.setOnClickListener(presenter);
        }
        deviceNameLayout.setOnClickListener(presenter);
        channelNameLayout.setOnClickListener(presenter);
        snImage.setOnClickListener(presenter);
        modifyPswText.setOnClickListener(presenter);
    }

    private void bindData()
    {
        if (device == null)
        {
            return;
        }
        setupTitle();

        CommonHelper.loadDeviceCover(device, coverImage);

        deviceNameText.setText(device.getDeviceName());
        channelNameText.setText(ChannelManager.getInstance().getChannelText(devSn, 0));
        snText.setText(devSn);

        // Editing is allowed only with authority on a device that is not shared. Otherwise only
        // the name row may stay enabled, and only for a shared device that is not multi-channel.
        if (CommonHelper.hasAuthority(device) && device.getIsShared() != 1)
        {
            channelNameLayout.setEnabled(true);
            modifyPswText.setEnabled(true);
            deviceNameLayout.setEnabled(true);
        } else
        {
            channelNameLayout.setEnabled(false);
            modifyPswText.setEnabled(false);
            deviceNameLayout.setEnabled( !CommonHelper.isMultiChannelDevice(device) && device.getIsShared() == 1);
        }
        // The password entry is hidden for every device, whatever its enabled state above.
        modifyPswText.setVisibility(View.GONE);
        if (CommonHelper.isHub(device))
        {
            channelNum = getIntent().getIntExtra("channelNum", -1);
            presenter.setChannelIndex(channelNum);
            modifyPswText.setVisibility(View.GONE);
            pairHubText.setText(device.getDeviceName());
            // On a shared hub, the name row stops reacting to clicks and loses its compound
            // drawables.
            if (device.getIsShared() == 1)
            {
                deviceNameLayout.setClickable(false);
                deviceNameText.setCompoundDrawables(null, null, null, null);
            }
            // With -1 the page describes the hub itself, and it hides the serial-number icon when
            // the user lacks authority.
            if (channelNum == -1)
            { // 设备
                channelNameLayout.setVisibility(View.GONE);
                if(!CommonHelper.hasAuthority(device)){
                    snImage.setVisibility(View.INVISIBLE);
                }
            } else
            { // 通道
                // For a single hub channel, the name row shows the channel name, and the cover,
                // channel-name and serial rows give way to the battery and paired-hub rows.
                deviceNameText.setText(ChannelManager.getInstance().getChannelText(devSn, channelNum));
                coverLayout.setVisibility(View.GONE);
                channelNameLayout.setVisibility(View.GONE);
                snLayout.setVisibility(View.GONE);
                batteryLayout.setVisibility(View.VISIBLE);
                pairHubLayout.setVisibility(View.VISIBLE);
                // Battery level is queried only when the channel has a battery; the answer arrives
                // in showBattery.
                if (!CommonHelper.hasBattery(device, channelNum))
                {
                    batteryLayout.setVisibility(View.GONE);
                } else
                {
                    presenter.queryBattery(channelNum);
                }
            }
        }
        coverImage.setClickable(false);
    }

    private void setupTitle()
    {
        title.setTitleText(getResources().getString(R.string.device_settings_title));
        title.setRightVisibility(false);
        title.setLeftListener(presenter);
    }

    @Override
    public void closeInfoPage()
    {
        finish();
    }

    @Override
    public void showBattery(int code, int level)
    {
        // The progress bar is hidden for every result, whether success or failure.
        electricProgress.setVisibility(View.GONE);
        // Only code 20000 with a level other than -1 counts as a result; e.g. 80 shows "80%"
        // and is stored in the channel.
        if (code == 20000 && level != -1)
        {
            batteryLevelText.setText(level + "%");
            Channel channel = ChannelManager.getInstance().findChannel(devSn,
                    channelNum);
            if (channel != null)
            {
                // The new level is written into the stored channel record through ChannelManager;
                // nothing is stored when no channel is found.
                channel.setElectric(level);
                ChannelManager.getInstance().updateChannel(channel);
            }
        } else
        {
            batteryLevelText.setText(R.string.playback_cloud_failed_to_load);
        }
    }

    @Override
    public String getShownName()
    {
        return deviceNameText.getText().toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results are handled whatever the resultCode is. For 201, data with "devName" is needed,
        // and its absence leaves the name unchanged.
        switch (requestCode)
        {
            case 201:
                if (data != null)
                {
                    String deviceName = data.getStringExtra("devName");
                    deviceNameText.setText(deviceName);
                    device.setDeviceName(deviceName);
                }
                break;
            case 200:
                // The device is looked up again by serial number before the cover is reloaded.
                CommonHelper.loadDeviceCover(DeviceManager.getInstance().getDeviceBySN(device.getSN()), coverImage);
                break;

            case 202:
                if (CommonHelper.isHub(device))
                {
                    // For a hub, the name row shows the channel, so that row is refreshed; for
                    // other devices, channel 0's name is re-read.
                    deviceNameText.setText(ChannelManager.getInstance().getChannelText(devSn, channelNum));
                } else
                {
                    channelNameText.setText(ChannelManager.getInstance().getChannelText(devSn, 0));
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
