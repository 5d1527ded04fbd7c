/*
 * Runs the smart-config step of adding a device. It hands the Wi-Fi SSID and password to
 * LCSmartConfig, plays a looping audio clip at full music volume, and keeps running an INetSDK
 * device search until a device whose serial number equals the cached device serial answers.
 * onCreate reads the arguments, and onActivityCreated starts the animation, config, audio loading,
 * search and countdown. A matching search answer goes through resultHandler, which stops audio,
 * releases resources and opens the next step. If the countdown ends first, the result step opens
 * instead. searchHandle, lastSearchTime and deviceFound are shared by searchRunnable, its callback
 * and releaseResources, and onDetach undoes everything.
 */
package com.mm.android.easy4ip.devices.adddevices.smartconfig;

import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.company.NetSDK.CB_fSearchDevicesCB;
import com.company.NetSDK.DEVICE_NET_INFO_EX;
import com.company.NetSDK.INetSDK;
import com.lorreno.common.configwifi.LCSmartConfig;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragment;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.devices.adddevices.cache.AddDeviceCache;
import com.mm.android.easy4ip.devices.adddevices.wifi.AddDeviceNavigator;
import com.mm.android.easy4ip.devices.adddevices.wlan.WlanApiImpl;
import com.mm.android.logic.utility.StringUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.CircleCountDownView;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class SmartConfigFragment extends BaseFragment implements CircleCountDownView.CountDownListener {
    private static String smartSignalDir = "smartsignal";
    private static String[] arrCacheSignalRelative = new String[]{"snapshot", "video", "mp4", "thumb", "facedetection", "cache", "temp"};
    private static final String dirPath;
    @ViewInject(R.id.add_device_wifi_config_image)
    private ImageView wifiConfigImage;
    @ViewInject(R.id.countdown_view)
    private CircleCountDownView countDownView;
    /**
     * Set once by the search callback, so later answers from the same serial are ignored and
     * navigation is triggered a single time.
     */
    private boolean deviceFound;
    private WlanApiImpl searchHelper;
    /**
     * Zero means no search is running; it is set from StartSearchDevices, and a value of zero
     * after that call means the start failed.
     */
    private long searchHandle = 0;
    /**
     * Music-stream volume read before raiseVolume sets it to maximum, written back by
     * releaseResources.
     */
    private int savedVolume;
    private AudioManager audioManager;
    private String ssid;
    /**
     * Left false unless set from outside the class, so startConfig normally uses audio playback
     * with config type 1.
     */
    boolean reverseConfig;
    private String ssidPassword;
    /**
     * Keeps playAudio from starting the player twice and lets stopAudio act only while sound is
     * playing.
     */
    private boolean audioPlaying = false;
    private MediaPlayer mediaPlayer;
    private DEVICE_NET_INFO_EX foundDevice;

    static {
        // Resolves once per class load to the external storage root followed by the smartsignal
        // folder and a trailing separator.
        dirPath = Environment.getExternalStorageDirectory() + File.separator + smartSignalDir + File.separator;
    }

    /**
     * Undoes the setup in startSmartConfig and raiseVolume. The saved volume is restored only if
     * raiseVolume got an AudioManager.
     */
    private void releaseResources() {
        if (this.audioManager != null) {
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.savedVolume, 0);
        }
        LCSmartConfig.stopConfig();
        // Dropping every callback and message stops both the pending searchRunnable posts and the
        // what=1 checks, so the search loop cannot reschedule itself after release.
        this.searchHandler.removeCallbacksAndMessages(null);
        this.countDownView.stopCountDown();
        // A search is stopped only if searchRunnable ever got a non-zero handle.
        if (this.searchHandle != 0) {
            this.searchHelper.stopSearch(this.searchHandle);
        }
        if (this.wifiConfigImage != null) {
            // Assumes the layout gives this image an AnimationDrawable background, the same cast
            // startSmartConfig relies on.
            AnimationDrawable animationDrawable = (AnimationDrawable) this.wifiConfigImage.getBackground();
            if (animationDrawable != null) {
                animationDrawable.stop();
                this.wifiConfigImage.clearAnimation();
            }
        }
        AddDeviceNavigator.postDismissDialogEvent();
    }

    /**
     * Returns the scan entry for the given SSID only while the phone is connected to that same
     * network; otherwise it returns null, and any exception while reading scans also gives null.
     */
    private ScanResult findScanResult(String ssid) {
        if (getActivity() == null || getActivity().getApplicationContext() == null) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService("wifi");
        if (wifiManager == null) {
            return null;
        }
        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
        if (connectionInfo == null) {
            return null;
        }
        // getSSID usually wraps the name in double quotes, so quotes are stripped before
        // comparing, e.g. "\"Home\"" becomes Home.
        if (connectionInfo.getSSID() == null || !connectionInfo.getSSID().replaceAll("\"", "").equals(ssid)) {
            return null;
        }
        try {
            List<ScanResult> scanResults = wifiManager.getScanResults();
            // With no cached results a scan is requested and the list is read once more; the
            // method does not wait for the scan to finish.
            if (scanResults == null) {
                wifiManager.startScan();
                scanResults = wifiManager.getScanResults();
            }
            if (scanResults == null) {
                return null;
            }
            Iterator<ScanResult> it = scanResults.iterator();
            while (it.hasNext()) {
                ScanResult next = it.next();
                if (next.SSID.replaceAll("\"", "").equals(ssid)) {
                    return next;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Prepares synchronously, so the clip is ready before playAudio runs; on failure the stack
     * trace is printed and the unprepared player stays assigned.
     */
    private void prepareAudio(Uri uri) {
        this.mediaPlayer = new MediaPlayer();
        try {
            LogUtils.debug("AudioConfig   : ", "setDataSource MediaPlayer : " + uri);
            this.mediaPlayer.setDataSource(getContext(), uri);
            LogUtils.debug("AudioConfig   : ", "prepare MediaPlayer");
            this.mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing once the fragment has no context; otherwise builds an android.resource URI from
     * the package name and a raw resource id.
     */
    private void loadDefaultAudio() {
        if (getContext() == null) {
            return;
        }
        prepareAudio(Uri.parse("android.resource://" + getContext().getPackageName() + "/2131623936"));
    }

    /**
     * searchHelper is created only when arguments exist, which newInstance always provides.
     */
    private void readArguments() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.searchHelper = new WlanApiImpl();
            this.ssid = arguments.getString("ssid");
            this.ssidPassword = arguments.getString("ssidPassword");
        }
    }

    /**
     * The player is only prepared here; it starts in onResume through playAudio, which the
     * lifecycle calls after onActivityCreated, so mediaPlayer already exists by then.
     */
    private void startSmartConfig() {
        ((AnimationDrawable) this.wifiConfigImage.getBackground()).start();
        startConfig(AddDeviceCache.instance().getDeviceInfo().getDeviceSN(), this.ssid, this.ssidPassword);
        loadDefaultAudio();
        startSearch();
        this.countDownView.setCountDownListener(this);
    }

    /**
     * The values are stored as arguments so they survive recreation and are read back in onCreate.
     */
    public static SmartConfigFragment newInstance(String ssid, String ssidPassword) {
        SmartConfigFragment smartConfigFragment = new SmartConfigFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ssid", ssid);
        bundle.putString("ssidPassword", ssidPassword);
        smartConfigFragment.setArguments(bundle);
        return smartConfigFragment;
    }

    /**
     * If getting the service fails, audioManager may stay null, and releaseResources then skips
     * the volume restore.
     */
    private void raiseVolume() {
        try {
            this.audioManager = (AudioManager) getActivity().getSystemService("audio");
            int streamMaxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            this.savedVolume = this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, streamMaxVolume, 0);
        } catch (Exception e) {
            Log.e("lc Exception", "init audio error", e);
        }
    }

    /**
     * capabilities is the access point's security string, e.g. "[WPA2-PSK-CCMP][ESS]", or an empty
     * string when the phone is not on that SSID.
     */
    private void startConfig(String deviceId, String ssid, String ssidPassword) {
        int configType;
        boolean playAudio;

        ScanResult findScanResult = findScanResult(ssid);
        String capabilities = findScanResult != null ? findScanResult.capabilities : "";
        raiseVolume();
        // Reverse config turns off audio and uses type 0; the default path plays audio with type
        // 1.
        if (this.reverseConfig) {
            playAudio = false;
            configType = 0;
        } else {
            playAudio = true;
            configType = 1;
        }
        LCSmartConfig.startConfig(deviceId, ssid, ssidPassword, capabilities,
                LCSmartConfig.ConfigType.LCConfigWifi_Type_ALL, "", playAudio, 11000, configType);
    }

    /**
     * Removing first keeps repeated calls from queueing two runnables; post runs the first search
     * on the next loop turn, and the countdown starts with it.
     */
    private void startSearch() {
        this.searchHandler.removeCallbacks(this.searchRunnable);
        this.searchHandler.post(this.searchRunnable);
        this.countDownView.startCountDown();
    }

    /**
     * Reached only if no matching device stopped the countdown through releaseResources first.
     */
    @Override
    public void onCountDownFinish() {
        AddDeviceNavigator.showSmartConfigResultStep(this);
    }

    @Override
    public void onCountDownTick() {
    }

    /**
     * Called from onPause so the clip stops while the fragment is hidden; onResume resumes it from
     * the same position.
     */
    public void pauseAudio() {
        if (this.mediaPlayer != null) {
            LogUtils.debug("AudioConfig   : ", "pause MediaPlayer");
            this.mediaPlayer.pause();
            this.audioPlaying = false;
        }
    }

    public void playAudio() {
        if (!this.audioPlaying) {
            if (this.mediaPlayer != null) {
                try {
                    this.mediaPlayer.setLooping(true);
                    LogUtils.debug("AudioConfig   : ", "start MediaPlayer");
                    this.mediaPlayer.start();
                    this.audioPlaying = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void releaseAudio() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            LogUtils.debug("AudioConfig   : ", "release MediaPlayer");
            this.mediaPlayer.release();
            this.mediaPlayer = null;
            this.audioPlaying = false;
        }
    }

    /**
     * MediaPlayer must be prepared again after stop before it can start, so the player stays
     * reusable by a later playAudio.
     */
    public void stopAudio() {
        if (this.audioPlaying && this.mediaPlayer != null) {
            try {
                this.mediaPlayer.stop();
                LogUtils.debug("AudioConfig   : ", "prepare MediaPlayer");
                this.mediaPlayer.prepare();
                this.audioPlaying = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        startSmartConfig();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        readArguments();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops and frees the player first, then releaseResources restores the volume and ends
        // config and search.
        stopAudio();
        releaseAudio();
        releaseResources();
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseAudio();
    }

    @Override
    public void onResume() {
        super.onResume();
        playAudio();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AddDeviceNavigator.postShowAddDeviceEvent(View.VISIBLE, View.VISIBLE, R.string.add_devices_enter_code_setup);
        return layoutInflater.inflate(R.layout.device_add_smartconfig, viewGroup, false);
    }

    /**
     * Bound to the thread that creates the fragment, so navigation runs there even when the search
     * callback posts from elsewhere. Every message first stops audio and releases resources. what
     * 1 opens the init-password step with foundDevice, 2 opens the result step, and 3 opens the
     * password step; the message object is not read.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            LogUtils.debug("invokeinvoke2", message.what + "12356");
            SmartConfigFragment.this.stopAudio();
            SmartConfigFragment.this.releaseResources();
            switch (message.what) {
                case 1:
                    if (SmartConfigFragment.this.foundDevice != null) {
                        AddDeviceNavigator.showInitPasswordStep(SmartConfigFragment.this, false, SmartConfigFragment.this.foundDevice);
                        return;
                    }
                    return;
                case 2:
                    AddDeviceNavigator.showSmartConfigResultStep(SmartConfigFragment.this);
                    return;
                case 3:

                    AddDeviceNavigator.showPasswordStep(SmartConfigFragment.this, false);

                    return;
                default:
                    return;
            }
        }
    };
    long lastSearchTime = 0;
    /**
     * Acts as a watchdog for what=1. Each check measures the time since the last search answer.
     * Above 3000 ms it reruns searchRunnable after 1000 ms; otherwise it checks again in 1000 ms.
     * For example, an answer 3500 ms ago restarts the search 1 s later.
     */
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            long currentTimeMillis = System.currentTimeMillis();
            long j = currentTimeMillis - SmartConfigFragment.this.lastSearchTime;
            SmartConfigFragment.this.searchHandler.removeMessages(1);
            if (j > 3000) {
                SmartConfigFragment.this.searchHandler.removeCallbacks(SmartConfigFragment.this.searchRunnable);
                SmartConfigFragment.this.searchHandler.postDelayed(SmartConfigFragment.this.searchRunnable, 1000);
                return;
            }
            SmartConfigFragment.this.searchHandler.sendEmptyMessageDelayed(1, 1000);
        }
    };
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtils.debug("invokeinvoke", "searchRunnable");
            // The previous search is stopped before a new one starts, so only one handle is live
            // at a time.
            if (SmartConfigFragment.this.searchHandle != 0) {
                SmartConfigFragment.this.searchHandler.removeCallbacks(SmartConfigFragment.this.searchRunnable);
                INetSDK.StopSearchDevices(SmartConfigFragment.this.searchHandle);
            }
            SmartConfigFragment.this.searchHandle = INetSDK.StartSearchDevices(new CB_fSearchDevicesCB() {
                @Override
                public void invoke(DEVICE_NET_INFO_EX device_net_info_ex) {
                    try {
						// Any device's answer refreshes lastSearchTime, not only the matching one,
						// which keeps the watchdog from restarting an active search.
						SmartConfigFragment.this.lastSearchTime = System.currentTimeMillis();
                        String serialNo = StringUtils.bytesToString(device_net_info_ex.szSerialNo);
                        LogUtils.debug("invokeinvoke", serialNo);
                        // Matches only the serial of the device being added, taken from
                        // AddDeviceCache.
                        if (!SmartConfigFragment.this.deviceFound && AddDeviceCache.instance().getDeviceInfo().getDeviceSN().equals(serialNo)) {
                            SmartConfigFragment.this.foundDevice = device_net_info_ex;
                            SmartConfigFragment.this.deviceFound = true;
                            byte[] initStatusBits = StringUtils.byteToBitArray(device_net_info_ex.byInitStatus);
                            // If the last entry of the init-status bit array is 1, the flow goes
                            // to the init password step (message 1). Any other value goes to the
                            // password step (message 3).
                            if (initStatusBits[initStatusBits.length - 1] != 1) {
                                SmartConfigFragment.this.resultHandler.obtainMessage(3, Byte.valueOf(initStatusBits[initStatusBits.length - 1])).sendToTarget();
                            } else {
                                SmartConfigFragment.this.resultHandler.obtainMessage(1).sendToTarget();
                            }
                        }
                    } catch (Exception e2) {
                    }
                }
            });
            // Restart the search when no device has answered recently
            long currentTimeMillis = System.currentTimeMillis();
            // On the first run lastSearchTime is 0, so the gap is huge and searchRunnable repeats
            // every 3000 ms until answers arrive; after an answer within 1000 ms, the watchdog
            // takes over.
            long j = currentTimeMillis - SmartConfigFragment.this.lastSearchTime;
            SmartConfigFragment.this.searchHandler.removeMessages(1);
            if (j > 1000) {
                SmartConfigFragment.this.searchHandler.removeCallbacks(SmartConfigFragment.this.searchRunnable);
                SmartConfigFragment.this.searchHandler.postDelayed(SmartConfigFragment.this.searchRunnable, 3000);
            } else {
                SmartConfigFragment.this.searchHandler.sendEmptyMessageDelayed(1, 1000);
            }
            if (SmartConfigFragment.this.searchHandle == 0) {
                // A zero handle means StartSearchDevices failed, and the SDK error is logged with
                // its top bit cleared.
                LogUtils.debug("invokeinvoke", "error\uff1a " + (INetSDK.GetLastError() & 0x7fffffff));
            }
        }
    };
}
