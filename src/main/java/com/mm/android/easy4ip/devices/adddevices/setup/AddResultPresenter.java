/*
 * Drives the last screen of the add-device flow. The constructor reads the result code and the
 * bound-user name from the Bundle. It looks up the newly added device by the serial number cached
 * in AddDeviceCache and shows the result at once. On code 20000 it also pushes the default summer
 * time config to platform devices. Pressing the result button then opens the hub detail or
 * playback screen for a successful add and posts the finish event; for any other code it only
 * closes this screen.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.lorreno.videoview.Logger2;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.AddResultView;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.utility.AppConfig;

import java.util.List;

public class AddResultPresenter extends BaseWindowController {
    private int addResult;
    private AddResultView view;
    private Context context;
    private Device device;

    public AddResultPresenter(Context context, AddResultView view, Bundle bundle) {
        this.context = context;
        // A missing key gives -1, which takes the close-on-click path rather than the 20000 path.
        addResult = bundle.getInt("addDevResult", -1);
        this.view = view;
        String devBoundUser = bundle.getString("devBoundUser");
        // May be null when DeviceManager has no record for the cached serial; both the time zone
        // push and the click routing then skip the device.
        device = DeviceManager.getInstance().getDeviceBySN(AddDeviceCache.instance().getDeviceInfo().getDeviceSN());
        view.showAddResult(addResult, devBoundUser);
        if (addResult == 20000 && device != null) {
            if (CommonHelper.isPlatformAtLeastOne(device)) {
                Logger2.log("110664=====", "AddDevResultController.getSummerConfig:" + AppConfig.getSummerDefConfig());
                AddDeviceNavigator.updateTimeZone(context, device, AppConfig.getSummerDefConfig());
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int viewId = view.getId();
        if (viewId == com.mm.android.ISeeVideoHD.R.id.add_device_result_btn) {
            if (addResult == 20000) {
                if (device != null) {

                    List<Channel> channelList = ChannelManager.getInstance().getChannels(device.getSN());
                    //D类设备添加设备成功进入详情，否则进入预览；其他设备添加成功进入预览
                    if (CommonHelper.isHub(device)) {
                        CommonHelper.openHubDetail(context, device, true);
                    } else if (channelList.size() > 0) {
                        CommonHelper.openPlayback(context, device, channelList);
                    }
                    // Posted only when the device was found, so a 20000 result with a null device
                    // leaves the screen open on click.
                    AddDeviceNavigator.postFinishEvent();
                }
            } else {
                this.view.close();
            }
        }
    }
}
