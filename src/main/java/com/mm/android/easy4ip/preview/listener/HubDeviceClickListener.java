/*
 * Drives the hub device screen: it refreshes channel data on pull-to-refresh, handles title and
 * pairing buttons, and forwards list taps. A refresh shows loading on the view, fetches and parses
 * the device info on a background handler, then switches to the UI thread to show the channels and
 * hide loading. The context must be an Activity, since results are posted through runOnUiThread.
 */
package com.mm.android.easy4ip.preview.listener;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.preview.view.HubDeviceView;
import com.mm.android.easy4ip.share.BackgroundHandler;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;

public class HubDeviceClickListener extends BaseWindowController
        implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private HubDeviceView hubView;
    private BackgroundHandler shareManager;
    private Device device;

    public HubDeviceClickListener(Context context, HubDeviceView hubView, Device device) {
        this.context = context;
        this.hubView = hubView;
        this.device = device;
        // One background handler per listener; every refresh posts to it.
        this.shareManager = BackgroundHandler.create();
    }

    @Override
    public void onRefresh() {
        refreshDeviceInfo();
    }

    public void refreshDeviceInfo() {
        // Called on the caller's thread, before the background work starts.
        hubView.showLoading();
        shareManager.post(new Runnable() {

            public void run() {
                // Blocking native call, which is why it runs on the background handler.
                String deviceInfo = Easy4IpComponentApi.instance().GetDeviceInfo(device.getSN());
                final String onlineStatus = DeviceJsonParser.parseOnlineStatus(deviceInfo);

                // Both channel arrays are filtered to entries with valid status before reaching
                // the view.
                final JSONArray channelsArray = DeviceJsonParser.filterValidStatusDevices(DeviceJsonParser.getChannelsArray(deviceInfo));
                final JSONArray channelsCsArray = DeviceJsonParser.filterValidStatusDevices(DeviceJsonParser.getChannelsCsArray(deviceInfo));
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Only the main channel array gates the update; the cs array may still be
                        // null when passed on. Loading is hidden whether or not data was shown.
                        if (null != channelsArray) {
                            hubView.showHubInfo(channelsArray, channelsCsArray,
                                    onlineStatus);
                        }
                        hubView.hideLoading();
                    }
                });
            }
        });
    }

    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_right:
                // Opens settings for this hub's serial, passing -1 as the third argument.
                CommonHelper.openSettings(context, device.getSN(), -1);
                break;
            case R.id.title_left:
                hubView.onBack();
                break;
            case R.id.pair_ipc_tx:
                // Opens the hub pairing guide with false as its flag.
                CommonHelper.openHubPairGuide(context, false);
                break;

            default:
                break;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes only the list position; the view maps it to a channel.
        hubView.onChannelSelected(position);
    }
}
