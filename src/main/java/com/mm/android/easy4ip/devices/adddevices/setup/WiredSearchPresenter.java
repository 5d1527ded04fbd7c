/*
 * Searches the local network for the device being added, matching on serial. The next button
 * resets state and posts this runnable, which restarts the SDK search every fifth one-second tick
 * and gives up after 60 ticks. The SDK callback compares each found serial with the cached one
 * and, on the first match, posts message 1 or 3 depending on the last init-status bit. Each
 * message is handled on the handler's thread: it hides loading, stops the search and opens the
 * init password step, a failure message or the password step.
 */
package com.mm.android.easy4ip.devices.adddevices.setup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.view.ConnectView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.utility.StringUtils;

/**
 * 添加设备 有线连接搜索设备
 */
public class WiredSearchPresenter extends BaseWindowController implements Runnable, CB_fSearchDevicesCB {
    private boolean isEthernet;
    private ConnectView view;
    private Context context;
    private DEVICE_NET_INFO_EX foundDeviceInfo;
    /**
     * Only the first matching callback is acted on; later reports are dropped until the next click
     * resets this flag.
     */
    private boolean deviceFound;
    /**
     * 0 means no SDK search is running.
     */
    private long searchHandle = 0;
    private int searchRetries;

    /**
     * Created with the constructing thread's Looper, so this presenter must be built on a thread
     * that has one, such as the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            view.hideLoading();
            stopSearch();
            switch (msg.what) {
                case 1:
                    view.showInitPassword(isEthernet, foundDeviceInfo);
                    break;
                case 2:
                    view.showMessage(context.getResources().getString(R.string.add_device_init_search_failed));
                    break;
                case 3:
                    view.showPassword(isEthernet);
                    break;
                default:
                    break;
            }
        }
    };

    public WiredSearchPresenter(Context context, ConnectView configView, Bundle bundle) {
        this.view = configView;
        this.context = context;
        isEthernet = bundle.getBoolean("isEthernet");
        if (isEthernet) {
            view.hideHint();
        }
    }

    /**
     * Removes pending ticks and stops any running SDK search. Every handled message calls this, so
     * both a found device and a timeout end the search.
     */
    public void stopSearch() {
        handler.removeCallbacks(this);
        if (searchHandle != 0) {
            INetSDK.StopSearchDevices(searchHandle);
            searchHandle = 0;
        }
    }

    @Override
    public void invoke(DEVICE_NET_INFO_EX deviceNetInfoEx) {
        if (deviceFound) {
            return;
        }
        String result = StringUtils.bytesToString(deviceNetInfoEx.szSerialNo);
        // The reported serial is uppercased before it is compared with the cached serial, which is
        // used as stored.
        if (AddDeviceCache.instance().getDeviceInfo().getDeviceSN().equals(result.toUpperCase())) {
            foundDeviceInfo = deviceNetInfoEx;
            deviceFound = true;
            byte[] initStatusBits = StringUtils.byteToBitArray(deviceNetInfoEx.byInitStatus);
            // If the last init-status bit is not 1, message 3 is sent instead of showing the init
            // password step.
            if (initStatusBits[initStatusBits.length - 1] != 1) {
                Message message = handler.obtainMessage(3, initStatusBits[initStatusBits.length - 1]);
                handler.sendMessage(message);
                return;
            }
            handler.obtainMessage(1).sendToTarget();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.add_devices_wired_next:
                this.view.showLoading();
                // Clearing the flag and counter lets a second click start a full new search.
                deviceFound = false;
                searchRetries = 0;
                handler.post(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void run() {
        // Ticks 0, 5, 10 and so on up to 60 stop the previous SDK search and start a new one.
        if (searchRetries % 5 == 0) {
            if (searchHandle != 0) {
                INetSDK.StopSearchDevices(searchHandle);
                searchHandle = 0;
            }
            searchHandle = INetSDK.StartSearchDevices(this);
        }
        // After 60 ticks of 1000 ms, about a minute, the failure message is sent and no more ticks
        // are posted. Its handler then stops the search that was restarted on this tick.
        if (searchRetries == 60) {
            handler.obtainMessage(2).sendToTarget();
            return;
        }
        ++searchRetries;
        handler.postDelayed(this, 1000);
    }
}
