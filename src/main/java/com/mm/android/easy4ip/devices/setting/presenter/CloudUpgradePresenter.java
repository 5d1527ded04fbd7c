/*
 * Starts a cloud firmware upgrade for one device and then polls its progress until the upgrade
 * ends. startUpgrade sends the request, and a success message on upgradeCallback calls
 * startPolling. startPolling runs queryProgress every 2 seconds on a scheduler. Each status reply
 * goes through progressCallback to updateStatus, which updates the view and calls stopPolling when
 * the upgrade finishes or the device is idle. stopPolling shuts down the scheduler and cancels
 * both handlers.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.easy4ip.devices.setting.view.contract.VersionView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.mobilecommon.base.CancelableHandler;
import com.mm.android.mobilecommon.entity.things.VersionStatus;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CloudUpgradePresenter extends BaseWindowController implements CommonDialog.DialogClickListener {
    private VersionView view;
    private String deviceSn;
    private String deviceId;

    private boolean polling = true;
    private ScheduledExecutorService scheduler;
    /**
     * The pool size is twice the processor count plus one, for example 9 threads on a 4-core
     * device.
     */
    private static final int threadPoolSize = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private int progress = 0;
    private String lastStatus = "";

    public CloudUpgradePresenter(VersionView view, String deviceSn, String deviceId) {
        this.view = view;
        this.deviceSn = deviceSn;
        this.deviceId = deviceId;
    }

    private void queryProgress() {
        if (polling) {
            UnifiedApiProviders.getApProvider().getUpgradeStatus(deviceSn, deviceId, progressCallback);
        }
    }

    /**
     * what == 1 means the upgrade request was accepted. Any other value shows the error code from
     * arg1 and makes the upgrade button visible again.
     */
    private CancelableHandler upgradeCallback = new CancelableHandler() {
        @Override
        public void onMessage(Message msg) {
            if (1 == msg.what) {
                startPolling();
            }
            else {
                view.showToastWithDuration(R.string.device_settings_cloud_upgrade_faild, msg.arg1);
                view.setUpgradeButtonVisible(true);
            }
        }
    };

    private CancelableHandler progressCallback = new CancelableHandler() {
        @Override
        public void onMessage(Message msg) {
            if (1 == msg.what) {
                VersionStatus status = (VersionStatus)msg.obj;
                if (status == null) {
                    return;
                }

                updateStatus(status.getVersion(),status.getStatus(),status.getPercent());
            }
        }
    };

    /**
     * A reply is shown when its status differs from the last one, or when its percent is not lower
     * than the last shown percent. For example, with the last reply "upgrading" at 40,
     * "upgrading"/"35" is skipped and "upgrading"/"40" is shown. percent must be a decimal
     * integer, because Integer.parseInt throws on anything else.
     */
    public void updateStatus(String version,String status,String percent){

        Log.i("info","  status="+status+",  percent="+percent);
        if (!lastStatus.equals(status) || progress<=Integer.parseInt(percent)){
            view.showUpgradeProgress(version,status,percent);
            lastStatus = status;
            progress =Integer.parseInt(percent);
        }
        // Polling ends on "upgrading" at exactly "100", or on "idle". Every other status keeps
        // polling running.
        if ((status.equals("upgrading") && percent.equals("100")) || (status.equals("idle"))){
            stopPolling();
        }
    }

    public void stopPolling() {
        // The flag is cleared first so that a tick already running on the scheduler sends no
        // further query. Nothing shown here sets it back to true.
        polling = false;
        if (scheduler!=null){
            scheduler.shutdownNow();
            scheduler = null;
        }

        if(upgradeCallback != null){
            upgradeCallback.cancel();
        }

        if(progressCallback != null){
            progressCallback.cancel();
        }
    }

    public void startUpgrade(String type) {
        UnifiedApiProviders.getApProvider().upgradeDevice(deviceSn, deviceId, type, upgradeCallback);
    }

    public void startPolling() {
        if (this.scheduler == null){
            scheduler = new ScheduledThreadPoolExecutor(threadPoolSize);
        }

        // The task runs at once and then every 2000 ms. Each call adds another periodic task to
        // the same scheduler.
        scheduler.scheduleAtFixedRate(() -> queryProgress(), 0, 2000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.upgrade:
                view.confirmUpgrade();
                break;
            case R.id.title_left:
                view.closePage();
                break;
        }
    }

    /**
     * Any dialog button starts the upgrade through the view, since the position is not checked.
     */
    @Override
    public void onClick(CommonDialog dialog, int position) {
        view.startUpgrade();
    }
}
