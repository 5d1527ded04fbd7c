/*
 * Runs firmware upgrades from the cloud-upgrade page along two paths. For a device behind a hub,
 * startUpgradeCheck checks the target's version and executeUpgrade sends the package through the
 * hub API; on success a scheduled executor calls pollHubProgress every 2 seconds. For the device
 * itself, checkUpgradePackage goes through UpgradeManager, and onUpgradeResult schedules
 * pollDeviceProgress instead. Both paths end in onProgressResult, which updates the view and calls
 * stopPolling once the upgrade finishes or the device reports idle. Both paths share the polling
 * flag and the executor.
 */
package com.mm.android.easy4ip.devices.setting.presenter;

import com.mm.android.easy4ip.devices.setting.helper.VersionCompare;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.customview.CommonDialog.DialogClickListener;
import com.mm.android.easy4ip.devices.setting.view.contract.VersionView;
import com.mm.android.easy4ip.share.listener.BaseWindowController;
import com.mm.android.logic.upgrade.DeviceUpgradeTask.UpgradeCallback;
import com.mm.android.logic.upgrade.DeviceVersionCheckTask.VersionCallback;
import com.mm.android.logic.upgrade.UpgradeManager;
import com.mm.android.logic.upgrade.UpgradeProgressTask.ProgressCallback;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudUpgradePresenter2 extends BaseWindowController implements DialogClickListener, UpgradeCallback,
    ProgressCallback, VersionCallback {

    /**
     * Thread count for the polling executor is processors × 2 + 1, for example 9 on a four-core
     * phone.
     */
    private static final int POOL_SIZE = Runtime.getRuntime().availableProcessors() * 2 + 1;
    private VersionView view;
    private Device device;
    private String deviceSn;
    /**
     * Each scheduled poll checks this before querying, and stopPolling clears it, so a tick that
     * is already queued does nothing.
     */
    private boolean polling = true;
    private String targetSn;
    /**
     * These hold the last status and percent passed to the view. onProgressResult compares each
     * new report against them so the progress display does not move backwards.
     */
    private int lastPercent = 0;
    private String lastStatus = "";
    private ScheduledExecutorService executor;

    public CloudUpgradePresenter2(VersionView view, Device device) {
        this.view = view;
        this.device = device;
        this.deviceSn = device.getSN();
    }

    /**
     * Asks the hub (deviceSn) on a new thread for the progress of the device targetSn and handles
     * the reply on the main thread. Only replies with result code 20000 reach onProgressResult,
     * and fields missing from the JSON arrive as empty strings because optString is used.
     */
    private void queryUpgradeProgress(final String deviceSn, final String targetSn) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                JSONObject json = new JSONObject();
                try {
                    json.put("sn", targetSn);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String response = Easy4IpComponentApi.instance().HubAccessDevUpgradeProcess(deviceSn, json.toString());
                subscriber.onNext(response);
            }
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String result) {
                    int code = DeviceJsonParser.parseResultCode(result);
                    if (code == 20000) {
                        try {
                            JSONObject json = new JSONObject(result);
                            String version = json.optString("version");
                            String status = json.optString("status");
                            String percent = json.optString("percent");
                            onProgressResult(code, version, status, percent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

    }

    public void stopPolling() {
        polling = false;
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    private void pollDeviceProgress() {
        if (!polling) {
            return;
        }
        UpgradeManager.getInstance().startProgressQuery(this, deviceSn);
    }

    private void pollHubProgress() {
        if (!polling) {
            return;
        }
        queryUpgradeProgress(deviceSn, targetSn);
    }

    /**
     * Asks the hub on a new thread to install packageUrl on targetSn and delivers the parsed
     * result code on the main thread. There, 20000 starts hub progress polling; any other code
     * shows a failure toast carrying that code and brings the upgrade button back. Neither branch
     * touches a destroyed view.
     */
    public void executeUpgrade(final String targetSn, final String packageUrl) {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                JSONObject json = new JSONObject();
                try {
                    json.put("sn", targetSn);
                    json.put("packageUrl", packageUrl);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String response = Easy4IpComponentApi.instance().HubAccessDevUpgradeExecute(deviceSn, json.toString());
                int code = DeviceJsonParser.parseResultCode(response);
                subscriber.onNext(code);
            }
        }).subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Integer>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    if (view.isViewDestroyed()) {
                        return;
                    }
                    view.showToastWithDuration(R.string.device_settings_cloud_upgrade_faild, -1);
                    view.setUpgradeButtonVisible(true);
                }

                @Override
                public void onNext(Integer result) {
                    if (view.isViewDestroyed()) {
                        return;
                    }
                    if (result == 20000) {
                        startPolling(deviceSn, targetSn);
                    } else {
                        view.showToastWithDuration(R.string.device_settings_cloud_upgrade_faild, result);
                        view.setUpgradeButtonVisible(true);
                    }
                }
            });

    }

    /**
     * Creates the executor on first use and reuses it afterwards. The first poll runs at once,
     * then one every 2000 ms until stopPolling shuts the executor down.
     */
    private void startPolling(String deviceSn, String targetSn) {
        if (executor == null) {
            executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
        }
        executor.scheduleAtFixedRate(() -> pollHubProgress(), 0, 2000, TimeUnit.MILLISECONDS);
    }

    public void checkUpgradePackage(String deviceSn, String packageUrl) {
        UpgradeManager.getInstance().startDeviceUpgrade(this, deviceSn, packageUrl);
    }

    /**
     * Stores targetSn so later hub polling knows which device to ask about. The version check runs
     * on a temporary Device with platform 2 and device type -100, whose userName field carries
     * this presenter's deviceSn.
     */
    public void startUpgradeCheck(String targetSn) {
        this.targetSn = targetSn;
        Device device = new Device();
        device.setSN(targetSn);
        device.setDevPlatform(2);
        device.setDeviceType(-100);
        device.setUserName(this.deviceSn);
        UpgradeManager.getInstance().checkVersion(device, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                view.closePage();
                break;
            case R.id.upgrade:
                view.confirmUpgrade();
                break;
        }
    }

    @Override
    public void onClick(CommonDialog dialog, int viewId) {
        view.startUpgrade();
    }

    @Override
    public void onProgressResult(int result, String version, String status, String percent) {
        Log.i("CloudUpgrade", "  result=" + result + ",  status=" + status + ",  percent=" + percent);
        if (result != 20000) {
            return;
        }
        if (!lastStatus.equals(status) || lastPercent <= Integer.parseInt(percent)) {
            view.showUpgradeProgress(version, status, percent);
            lastStatus = status;
            lastPercent = Integer.parseInt(percent);
        }
        // && binds tighter than ||, so polling stops on upgrading at "100", or on idle whatever
        // the percent.
        if (status.equals("upgrading") && percent.equals("100") || status.equals("idle")) {
            stopPolling();
        }
    }

    @Override
    public void onUpgradeResult(int result) {
        if (view.isViewDestroyed()) {
            return;
        }
        if (result == 20000) {
            if (executor == null) {
                executor = new ScheduledThreadPoolExecutor(POOL_SIZE);
            }
            executor.scheduleAtFixedRate(() -> pollDeviceProgress(), 0, 2000, TimeUnit.MILLISECONDS);
        } else {
            view.showToastWithDuration(R.string.device_settings_cloud_upgrade_faild, result);
            view.setUpgradeButtonVisible(true);
        }
    }

    @Override
    public void onVersionChecked(int result, String upgradeStatus, String upgradePercent, DeviceVersion deviceVersion) {
        view.dismissLoadingDialog();
        if (deviceVersion == null) {
            view.setUpgradeButtonClickable(false);
            return;
        }
        if (!VersionCompare.hasNewerBuild(deviceVersion)) {
            view.setVersionInfo(false, deviceVersion);
        } else {
            view.setVersionInfo(true, deviceVersion);
            if (upgradeStatus != null && upgradePercent != null &&
                (upgradeStatus.equalsIgnoreCase("downloading") || upgradeStatus.equalsIgnoreCase("upgrading"))) {
                view.setUpgradeButtonVisible(false);
                view.showUpgradeProgress("", upgradeStatus, upgradePercent);
                lastStatus = upgradeStatus;
                lastPercent = Integer.parseInt(upgradePercent);
                if (!TextUtils.isEmpty(targetSn)) {
                    startPolling(deviceSn, targetSn);
                }
            }
        }
    }
}
