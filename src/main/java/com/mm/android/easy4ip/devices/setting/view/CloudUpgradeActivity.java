/*
 * Shows the current and latest firmware of a device or access point and runs the cloud upgrade
 * with progress feedback. initData picks the mode: an "apSN" extra selects access-point mode with
 * a CloudUpgradePresenter. Otherwise device mode uses a CloudUpgradePresenter2, which may first
 * check a hub channel. Progress, errors and completion arrive through presenter callbacks, the
 * IAppListener methods and onMessageEvent, and are posted to one Handler that updates the views.
 * upgradeFinished stops late progress or errors from overwriting a success, and onDestroy sets
 * destroyed and stops polling on whichever presenter the mode created.
 */
package com.mm.android.easy4ip.devices.setting.view;

import com.mm.android.easy4ip.devices.setting.helper.VersionCompare;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.baseclass.ResultCallback;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.easy4ip.devices.setting.presenter.CloudUpgradePresenter;
import com.mm.android.easy4ip.devices.setting.presenter.CloudUpgradePresenter2;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.easy4ip.devices.setting.view.contract.VersionView;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.ApInfoManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.params.DeviceVersion;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.things.DeviceEletricInfo;
import com.mm.android.mobilecommon.entity.things.UpgradeInfo;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CloudUpgradeActivity extends BaseActivity implements VersionView, IAppListener {
    /**
     * Value of upgradeType that selects access-point mode; every branch between
     * apPresenter/upgradeInfo and devicePresenter/deviceVersion compares against it.
     */
    private final static int apUpgradeType = 2;
    private CloudUpgradePresenter apPresenter;
    private Device device;
    @ViewInject(R.id.title)
    private CommonTitle titleView;
    @ViewInject(R.id.device_name_text)
    private TextView deviceNameText;
    @ViewInject(R.id.current_version)
    private TextView currentVersionText;
    @ViewInject(R.id.latest_version)
    private TextView latestVersionText;
    @ViewInject(R.id.upgrage_description)
    private TextView descriptionText;
    @ViewInject(R.id.upgrade_msg)
    private TextView upgradeMsgText;
    @ViewInject(R.id.progress_panel)
    private View progressPanel;
    @ViewInject(R.id.progressbar)
    private ProgressBar progressBar;
    @ViewInject(R.id.progress_text)
    private TextView progressText;
    @ViewInject(R.id.upgrade)
    private TextView upgradeButton;
    @ViewInject(R.id.cloud_upgrade_content)
    private ScrollView contentScrollView;
    private DeviceVersion deviceVersion;
    private CloudUpgradePresenter2 devicePresenter;
    /**
     * Set to true only by handler message 3 and reset when an upgrade starts; showUpgradeProgress,
     * onPrgress and onError return early while it is true, so a success screen is not replaced by
     * later progress.
     */
    private boolean upgradeFinished;
    private boolean destroyed;
    private String devSN;
    private UpgradeInfo upgradeInfo;
    private static int defaultUpgradeType = 0;
    /**
     * Starts as device mode (0) and becomes apUpgradeType in initData whenever an "apSN" extra
     * exists, even an empty one.
     */
    private int upgradeType = defaultUpgradeType;
    private int channelId;
    private String channelSN;
    /**
     * Created on the activity's thread with no explicit Looper, so callbacks from background
     * threads reach the views only through the messages posted here.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // isViewDestroyed() returns destroyed, so messages still queued after onDestroy are
            // dropped.
            if (isViewDestroyed()) {
                return;
            }
            // What 1 updates the progress text (obj) and bar (arg2); what 2 is a failure that
            // restores the upgrade button; what 3 is success.
            switch (msg.what) {
                case 1:

                    // obj holds the prebuilt label, such as the download string plus "35%", and
                    // arg2 holds the percent; arg1 is not read here.
                    String progress = (String) msg.obj;
                    progressText.setText(progress);
                    progressBar.setProgress(msg.arg2);

                    break;
                case 2:
                    progressPanel.setVisibility(View.GONE);
                    upgradeButton.setVisibility(View.VISIBLE);
                    showToastRes(R.string.device_settings_cloud_upgrade_faild);
                    break;
                case 3:
                    upgradeFinished = true;
                    // On success the "current" field shows the version that was installed, taken
                    // from the model of the active mode.
                    if (upgradeType == apUpgradeType) {
                        currentVersionText.setText(upgradeInfo.getUpgradeVersion());
                    } else {
                        currentVersionText.setText(deviceVersion.getUpgradeVersion());
                    }
                    contentScrollView.setVisibility(View.GONE);
                    progressPanel.setVisibility(View.GONE);
                    upgradeMsgText.setVisibility(View.VISIBLE);
                    upgradeMsgText.setText(R.string.device_settings_cloud_upgrade_success);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only the presenter of the active mode is stopped; the null checks cover an early return in
     * initData or initApData that left it unset.
     */
    private void stopUpgrade() {
        if (upgradeType == apUpgradeType) {
            if (null != apPresenter) {
                apPresenter.stopPolling();
            }
        } else {
            if (null != devicePresenter) {
                devicePresenter.stopPolling();
            }
        }
    }

    /**
     * Asks the hub for the channel's battery reading on a new thread, then decides on the main
     * thread between the confirm dialog and a low-battery toast. A loading dialog stays up until
     * either callback dismisses it.
     */
    private void checkBatteryThenUpgrade() {
        showLoadingById(R.string.common_msg_wait, false);
        Observable.create(new Observable.OnSubscribe<DeviceEletricInfo>() {
            @Override
            public void call(Subscriber<? super DeviceEletricInfo> subscriber) {
                // Request body is {"channels":[channelId]}; channelId is -1 when the intent had no
                // "channelID".
                JSONObject jsonObject = new JSONObject();
                try {
                    JSONArray channels = new JSONArray();
                    channels.put(channelId);
                    jsonObject.put("channels", channels);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = Easy4IpComponentApi.instance().GetHubAccessDevElectricInfo(devSN, jsonObject.toString());
                LogUtils.log("info", " GetHubAccessDevElectricInfo=" + data);
                // Only result code 20000 yields parsed electric info; any other code emits null.
                if (DeviceJsonParser.parseResultCode(data) == 20000) {
                    subscriber.onNext(DeviceJsonParser.getDeviceElectricInfo(channelId, data));
                } else {
                    subscriber.onNext(null);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultCallback<DeviceEletricInfo>() {
            @Override
            public void onResult(DeviceEletricInfo info) {
                LogUtils.log("110664", info.getElectric());
                dismissLoadingDialog();
                // The confirm dialog appears when the device reports no alkaline, generic or
                // lithium reading, or when the default reading is at least 20. For example, a
                // reading of 35 shows the dialog and 12 shows the toast.
                if ((!info.hasAlkElec() && !info.hasElectric() && !info.hasLitElec()) || info.getDefaultElectric() >= 20) {
                    showUpgradeConfirmDialog();
                } else {
                    showToastRes(R.string.cloud_upgrade_lower_battery_tip);
                }
            }

            // A failed battery query still proceeds to the confirm dialog, so errors in the check
            // do not block the upgrade.
            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                dismissLoadingDialog();
                showUpgradeConfirmDialog();
            }
        });
    }

    /**
     * Reads the intent extras and sets up one of the two modes. A missing bundle or empty "devSN"
     * returns with no presenter created, so the page shows only its layout.
     */
    private void initData() {
        destroyed = false;
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        devSN = bundle.getString("devSN");
        if (TextUtils.isEmpty(devSN)) {
            return;
        }
        device = DeviceManager.getInstance().getDeviceBySN(devSN);

        String apSNstr = bundle.getString("apSN");
        if (apSNstr != null) {
            upgradeType = apUpgradeType;
            // An empty "apSN" still switches to access-point mode but returns before initApData,
            // leaving apPresenter and upgradeInfo null.
            if (TextUtils.isEmpty(apSNstr)) {
                return;
            }
            initApData(apSNstr);
        } else {
            devicePresenter = new CloudUpgradePresenter2(this, device);
            channelSN = getIntent().getExtras().getString("channelSN");
            channelId = getIntent().getExtras().getInt("channelID", -1);
            // For a hub channel the version is fetched through startUpgradeCheck and arrives later
            // via setVersionInfo; other devices take it straight from the "deviecVersion" extra.
            if (CommonHelper.isHub(device) && !TextUtils.isEmpty(channelSN)) {
                showLoadingById(R.string.common_msg_wait, false);
                devicePresenter.startUpgradeCheck(channelSN);
            } else {
                deviceVersion = (DeviceVersion) getIntent().getExtras().getSerializable("deviecVersion");
            }
            titleView.setLeftListener(devicePresenter);
            upgradeButton.setOnClickListener(devicePresenter);


            if (null != device) {
                deviceNameText.setText(device.getDeviceName());
            }

            // For a hub channel the channel serial replaces the device name set just above.
            if (CommonHelper.isHub(device) && !TextUtils.isEmpty(channelSN)) {
                deviceNameText.setText(channelSN);
            }

            bindDeviceVersion();
            String upgradeState = getIntent().getExtras().getString("upgradeStatus");
            String upgradePlan = getIntent().getExtras().getString("upgradePercent");
            if (null != upgradeState) {
                // Resumes an upgrade already under way. The state picks onPrgress's stage:
                // "download" is 1, "upgrade" is 2 and "reboot" is 3. For example, "upgrade" with
                // "40" gives onPrgress(2, 40), a 40% bar, while "reboot" jumps straight to
                // success.
                if ("download".equals(upgradeState) || "upgrade".equals(upgradeState) || "reboot".equals(upgradeState)) {
                    startUpgrade();
                    if (null != upgradePlan && !"".equals(upgradePlan)) {
                        int plan = Integer.valueOf(upgradePlan).intValue();
                        onPrgress("download".equals(upgradeState) ? 1 : ("upgrade".equals(upgradeState) ? 2 : 3), plan);
                    }
                }

                // Remote-upgrade devices report "downloading"/"upgrading" instead, but hub
                // channels return here so this resume path does not run for them.
                if (CommonHelper.supportsRemoteUpgrade(device)) {
                    if (CommonHelper.isHub(device) && !TextUtils.isEmpty(channelSN)) {
                        return;
                    }
                    if ("downloading".equals(upgradeState) || "upgrading".equals(upgradeState)) {
                        upgradeFinished = false;
                        upgradeButton.setVisibility(View.GONE);
                        progressPanel.setVisibility(View.VISIBLE);
                        // Passing 20000 hands the presenter the same result code that the battery
                        // check treats as success, so the presenter carries on with an upgrade
                        // already running.
                        devicePresenter.onUpgradeResult(20000);
                        if (null != upgradePlan && !"".equals(upgradePlan)) {
                            showUpgradeProgress("", upgradeState, upgradePlan);
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets up access-point mode from the stored ApInfo for this device/AP pair. When no ApInfo
     * exists, no presenter or click listener is attached.
     */
    private void initApData(String apSNstr) {
        ApInfo apInfo = ApInfoManager.getInstance().getApInfo(devSN, apSNstr);
        if (null != apInfo) {
            deviceNameText.setText(apInfo.getApName());
            apPresenter = new CloudUpgradePresenter(this, devSN, apSNstr);
            titleView.setLeftListener(apPresenter);
            upgradeButton.setOnClickListener(apPresenter);
            upgradeInfo = (UpgradeInfo) getIntent().getSerializableExtra("deviecVersion");
            bindApUpgradeInfo();
            String upgradeState = getIntent().getExtras().getString("upgradeStatus");
            String upgradePlan = getIntent().getExtras().getString("upgradePercent");
            if (null != upgradeState) {
                if ("downloading".equals(upgradeState) || "upgrading".equals(upgradeState)) {
                    upgradeFinished = false;
                    upgradeButton.setVisibility(View.GONE);
                    progressPanel.setVisibility(View.VISIBLE);
                    // An upgrade already running resumes polling; the progress panel replaces the
                    // button before the first poll result arrives.
                    apPresenter.startPolling();
                    if (!TextUtils.isEmpty(upgradePlan)) {
                        showUpgradeProgress("", upgradeState, upgradePlan);
                    }
                }
            }
        }
    }

    /**
     * True for a hub channel on a device whose getIsShared() is not 1; confirmUpgrade uses it to
     * route access-point mode through the battery check.
     */
    private boolean isUpgradeBlocked() {
        return device.getIsShared() != 1 && CommonHelper.isHub(device) && !TextUtils.isEmpty(channelSN);
    }


    /**
     * The active presenter is passed as the dialog listener, so the presenter handles the confirm.
     */
    private void showUpgradeConfirmDialog() {
        if (upgradeType == apUpgradeType) {
            showDialogPositive(this, getString(R.string.common_cancel), getString(R.string.common_confirm), getString(R.string.device_settings_cloud_upgrade_hints), apPresenter);
        } else {
            showDialogPositive(this, getString(R.string.common_cancel), getString(R.string.common_confirm), getString(R.string.device_settings_cloud_upgrade_hints), devicePresenter);
        }
    }

    /**
     * Compares dot-separated versions part by part; the shorter one is padded with "0", so "1.2"
     * equals "1.2.0". The sign follows the first part that differs.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            String sa = i < pa.length ? pa[i] : "0";
            String sb = i < pb.length ? pb[i] : "0";
            // Parts that are both all digits compare as BigInteger, so long numbers cannot
            // overflow. Otherwise the comparison is lexical, so "10" against "9a" is negative
            // because '1' sorts before '9'.
            int c = (sa.matches("\\d+") && sb.matches("\\d+")) ? new java.math.BigInteger(sa).compareTo(new java.math.BigInteger(sb)) : sa.compareTo(sb);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private void bindApUpgradeInfo() {
        if (upgradeInfo != null) {
            currentVersionText.setText(upgradeInfo.getCurrentVersion());
            latestVersionText.setText(upgradeInfo.getUpgradeVersion());

            // Dot-separated parts compared numerically. For example, current "1.9" against latest
            // "1.10" is negative, so the upgrade is offered. Zero or above means nothing newer.
            if (compareVersions(upgradeInfo.getCurrentVersion(), upgradeInfo.getUpgradeVersion()) >= 0) {
                descriptionText.setVisibility(View.GONE);
                upgradeMsgText.setVisibility(View.VISIBLE);
                upgradeMsgText.setText(R.string.device_settings_cloud_upgrade_no_version);
                upgradeButton.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.GONE);
            } else {
                descriptionText.setText(upgradeInfo.getUpgradeDescription());
                upgradeButton.setVisibility(View.VISIBLE);
                contentScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When VersionCompare finds no newer build, the description and button are hidden in favour of
     * a "no version" message.
     */
    private void bindDeviceVersion() {
        if (deviceVersion != null) {
            currentVersionText.setText(deviceVersion.getSWVersion());
            latestVersionText.setText(deviceVersion.getUpgradeVersion());

            if (!VersionCompare.hasNewerBuild(deviceVersion)) {
                descriptionText.setVisibility(View.GONE);
                upgradeMsgText.setVisibility(View.VISIBLE);
                upgradeMsgText.setText(R.string.device_settings_cloud_upgrade_no_version);
                upgradeButton.setVisibility(View.GONE);
                contentScrollView.setVisibility(View.GONE);
            } else {
                String tempStr = deviceVersion.getUpgradeDescription();
                try {
                    // The stored description is encoded, so it is decoded and read as UTF-8 before
                    // display; an encoding failure leaves the previous text.
                    descriptionText.setText(new String(com.mm.easy4ip.dhcommonlib.codec.DecodeUtils.decode(tempStr), "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                upgradeButton.setVisibility(View.VISIBLE);
                contentScrollView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean isViewDestroyed() {
        return destroyed;
    }

    /**
     * Toggles between the upgrade button and the progress panel, so exactly one of them is
     * visible.
     */
    @Override
    public void setUpgradeButtonVisible(boolean enable) {
        if (enable) {
            upgradeButton.setVisibility(View.VISIBLE);
            progressPanel.setVisibility(View.GONE);
        } else {
            upgradeButton.setVisibility(View.GONE);
            progressPanel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpgradeButtonClickable(boolean checked) {
        upgradeButton.setClickable(checked);
    }

    /**
     * Without a network it shows a toast and changes nothing. Otherwise it resets progress to 0
     * with the download label and starts the path for the mode.
     */
    @Override
    public void startUpgrade() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showToastRes(R.string.common_network_exception);
            return;
        }
        upgradeFinished = false;
        upgradeButton.setVisibility(View.GONE);
        progressPanel.setVisibility(View.VISIBLE);
        progressText.setText(getResources().getString(R.string.device_settings_cloud_upgrade_download));
        progressBar.setProgress(0);
        // In access-point mode an empty upgrade URL leaves the progress panel shown with no
        // request sent.
        if (upgradeType == apUpgradeType) {
            if (!TextUtils.isEmpty(upgradeInfo.getUpgradeUrl())) {
                apPresenter.startUpgrade(upgradeInfo.getUpgradeUrl());
            }
        } else {
            // Remote-upgrade devices go through the presenter, by channel serial when one was
            // given or by device serial otherwise. Other devices use UpgradeManager with this
            // activity as listener, so its onPrgress and onError calls drive the handler.
            if (CommonHelper.supportsRemoteUpgrade(device)) {
                if (!TextUtils.isEmpty(channelSN)) {
                    devicePresenter.executeUpgrade(channelSN, deviceVersion.getUpgradeUrl());
                } else {
                    devicePresenter.checkUpgradePackage(device.getSN(), deviceVersion.getUpgradeUrl());
                }
            } else {
                com.mm.android.logic.upgrade.UpgradeManager.getInstance().startUpgrade(device, TimeUtils.parseTime(deviceVersion.getUpgradeBuild(), "yyyy-MM-dd HH:mm:ss"), this);
            }
        }
    }

    /**
     * Maps a polled status and percent string to a handler message, ignored once finished.
     */
    @Override
    public void showUpgradeProgress(String version, String status, String plan) {
        if (upgradeFinished) {
            return;
        }
        String msg = null;
        switch (status) {
            case "downloading":
                msg = getString(R.string.device_settings_cloud_upgrade_download) + plan + "%";
                break;
            case "upgrading":
                msg = getString(R.string.device_settings_cloud_upgrade_upgrading) + plan + "%";
                break;
            case "idle":
                msg = getString(R.string.device_settings_cloud_upgrade_complete);
                break;
        }
        Message msgHandler = null;
        // "upgrading" or "idle" at "100" counts as success. For example, "downloading" with "35"
        // instead posts message 1 with arg2 35 and text ending "35%".
        if ((status.equals("upgrading") && plan.equals("100")) || (status.equals("idle") && plan.equals("100"))) {
            handler.sendEmptyMessage(3);
        } else {
            if (status.equals("idle")) {
                // "idle" below 100 means the upgrade stopped without completing, so it is posted
                // as a failure.
                msgHandler = handler.obtainMessage(2, Integer.valueOf(-123));
            } else {
                LogHelper.d("upgrade", "onPrgress " + msg, null);
                msgHandler = handler.obtainMessage(1, 0, Integer.parseInt(plan), msg);
            }
            handler.sendMessage(msgHandler);
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    /**
     * Receives the version after an asynchronous check; the hub-channel path in initData leaves
     * deviceVersion unset until this runs.
     */
    @Override
    public void setVersionInfo(boolean needUpgrade, DeviceVersion ver) {
        deviceVersion = ver;
        setUpgradeButtonClickable(needUpgrade);
        bindDeviceVersion();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.device_settings_cloud_upgrade);
        super.onCreate(savedInstanceState);
        initData();
    }

    /**
     * destroyed is set before stopping polling, so any handler message still queued is dropped.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        stopUpgrade();
    }

    /**
     * Every error code becomes the same failure message 2, unless a success was already shown.
     */
    @Override
    public void onError(int progress, int errCode) {
        if (upgradeFinished) {
            return;
        }
        Message msg = handler.obtainMessage(2, Integer.valueOf(errCode));
        handler.sendMessage(msg);
    }

    /**
     * Handles "upgradeComplete" events only when the event's "devSN" equals this device's serial;
     * other devices' events are ignored.
     */
    @Override
    public void onMessageEvent(ArgumentHolder holder) {
        if (holder instanceof AlarmLocalEvent) {
            if (holder.getText().equals("upgradeComplete")) {
                if (null != device) {
                    Bundle bundle = holder.getBundle();
                    String serialNumber = bundle.getString("devSN");
                    bundle.getString("channelNum");
                    if (!TextUtils.isEmpty(serialNumber) && serialNumber.equals(device.getSN())) {
                        String upgradeState = bundle.getString("upgradeState");
                        // Either success alarm type, matched ignoring case, shows success; any
                        // other state, including null, is a failure.
                        if (upgradeState != null && (UniAlarmMessageType.accessUpgradeSuccess.name().equalsIgnoreCase(upgradeState) || UniAlarmMessageType.upgradeSuccess.name().equalsIgnoreCase(upgradeState))) {
                            handler.sendEmptyMessage(3);
                        } else {
                            Message msg = handler.obtainMessage(2, Integer.valueOf(-120));
                            handler.sendMessage(msg);
                        }
                        // Runs only for "upgradeComplete" events for this device.
                        stopUpgrade();
                    }
                }
            }

        }
    }

    /**
     * Stage 1 is downloading, 2 upgrading, 3 installing and 4 complete. For example, (1, 60) posts
     * a 60% download bar.
     */
    @Override
    public void onPrgress(int which, int percent) {
        if (upgradeFinished) {
            return;
        }
        String msg = null;
        switch (which) {
            case 1:
                msg = getString(R.string.device_settings_cloud_upgrade_download) + percent + "%";
                break;
            case 2:
                msg = getString(R.string.device_settings_cloud_upgrade_upgrading) + percent + "%";
                break;
            case 3:
                msg = getString(R.string.device_settings_cloud_upgrade_installing);
                break;
            case 4:
                msg = getString(R.string.device_settings_cloud_upgrade_complete);
                break;
        }
        // Upgrading at 100 or any stage past 2 counts as finished, so the label built for stages 3
        // and 4 is never shown.
        if ((which == 2 && percent == 100) || which > 2) {
            handler.sendEmptyMessage(3);
            LogHelper.d("upgrade", "onUpgradeFinshed", null);
        } else {
            LogHelper.d("upgrade", "onPrgress " + msg, null);
            Message msgHandler = handler.obtainMessage(1, which, percent, msg);
            handler.sendMessage(msgHandler);
        }
    }

    @Override
    public void onUpgradeFinshed() {

    }

    /**
     * Access-point mode that isUpgradeBlocked does not block asks for confirmation at once. Every
     * other case, device mode included, runs the battery check first, which ends in the same
     * dialog unless the battery is low.
     */
    @Override
    public void confirmUpgrade() {
        if (upgradeType == apUpgradeType && !isUpgradeBlocked()) {
            showUpgradeConfirmDialog();
        } else {
            checkBatteryThenUpgrade();
        }
    }
}
