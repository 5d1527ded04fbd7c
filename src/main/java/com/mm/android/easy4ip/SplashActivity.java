/*
 * Shows a splash screen and then opens the main activity through ARouter. onCreate has two early
 * exits: a launch whose extras contain "isPush" forwards those extras to the main activity, and a
 * launch brought to the front just closes. Otherwise it records fingerprint hardware availability,
 * runs a one-time account adaptation, starts the upgrade-check service, and begins a chain of
 * callbacks. The chain runs startup permissions, then the location permission, then a 3-second
 * timer, then navigation. The splash finishes on arrival or interruption, and onDestroy cancels
 * the timer if one was created.
 */
package com.mm.android.easy4ip;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.easy4ip.services.CheckUpgradeService;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.common.PermissionHelper;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.timer.FinishCountdown;
import com.melleno.android.lib.fingerprintidentify.FingerprintIdentify;

public class SplashActivity extends BaseFragmentActivity {

    FingerprintIdentify fingerprintIdentify;

    /**
     * Result of the hardware check in initFingerprint; the same value is stored under the
     * "FingerprintAbility" preference.
     */
    private boolean fingerprintAvailable;
    /**
     * Stays null on both early-exit paths of onCreate, which is why onDestroy checks it before
     * cancelling.
     */
    private FinishCountdown splashTimer;
    /**
     * Created in onCreate just before the first request; both request methods use it, so neither
     * may run before that assignment.
     */
    private PermissionHelper permissionRequester;

    private void requestLocationPermission() {
        // Every outcome, cancel included, starts the timer, so a location denial never stalls the splash.
        permissionRequester.requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new DefaultPermissionCallback() {
            @Override
            public void onGranted() {
                startSplashTimer();
            }

            @Override
            public boolean shouldSuppressDialog() {
                startSplashTimer();
                return true;
            }

            @Override
            public void onIgnored() {
                startSplashTimer();
            }
        });
    }

    /**
     * First link of the chain: each startup-permission outcome goes on to the location request, so
     * the timer is reached whatever the user answers.
     */
    private void requestStartupPermissions() {
        permissionRequester.requestPermissions(PermissionManager.getStartupPermissions(), new DefaultPermissionCallback() {
            @Override
            public void onGranted() {
                requestLocationPermission();
            }

            @Override
            public boolean shouldSuppressDialog() {
                requestLocationPermission();
                return true;
            }

            @Override
            public void onIgnored() {
                requestLocationPermission();
            }
        });
    }

    private void initFingerprint() {
        fingerprintIdentify = new FingerprintIdentify(this);
        fingerprintIdentify.init();

        // 检测设备指纹模块是否可用，如果可用，还要在设置中判断指纹开关是否关闭了；
        fingerprintAvailable = fingerprintIdentify.isHardwareEnable();
        // Stored even when false, so the preference reflects the hardware check from the latest
        // launch.
        PreferenceUtils.getInstance(this).putBoolean("FingerprintAbility", fingerprintAvailable);

        if(fingerprintAvailable) {
            resetFingerprintSwitch();
        }
    }

    /**
     * 重置指纹开关状态;
     */
    private void resetFingerprintSwitch() {
        // Only the exact value "false" is rewritten as "close"; a missing or different value is
        // left as it is.
        String fpSwitchStatus = PreferenceUtils.getInstance(this).getString("fpSwitchStatus");
        if("false".equals(fpSwitchStatus)) {
            PreferenceUtils.getInstance(this).putString("fpSwitchStatus", "close");
        }
    }

    private void startSplashTimer() {
        // Counts 3000 ms in 1000 ms ticks; only the finish callback acts, opening the main
        // activity with "splash2Main" set to true.
        splashTimer = new FinishCountdown(3 * 1000, 1000, new FinishCountdown.OnFinishListener() {
            @Override
            public void onFinished() {
                ARouter
                        .getInstance()
                        .build("/app/activity/MainActivity")
                        .withBoolean("splash2Main", true)
                        .navigation(SplashActivity.this, new NavigationCallback() {
                            @Override
                            public void onFound(Postcard postcard) {
                            }

                            @Override
                            public void onLost(Postcard postcard) {
                            }

                            // The splash closes only on arrival or interruption; found and lost
                            // leave it open.
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }

                            @Override
                            public void onInterrupt(Postcard postcard) {
                                finish();
                            }
                        });
            }
        });
        splashTimer.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result for request code 291 restarts the permission chain from its first step.
            case 291:
                requestStartupPermissions();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LogUtils.e("357112", "dispatchOfflineMsg");
        Bundle extras = getIntent().getExtras();
        // A push launch skips the splash: all extras are passed on, and NEW_TASK with CLEAR_TOP
        // reuses an existing main activity by clearing whatever sits above it.
        if (extras != null && extras.containsKey("isPush")) {
            ARouter.getInstance()
                    .build("/app/activity/MainActivity")
                    .with(extras)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .navigation(this);
            // Returning here skips fingerprint setup, the upgrade service and the permission
            // chain, so no timer is ever created.
            finish();
            return;
        }
        LogUtils.e("357112", "dispatchOfflineMsg");
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // the task is already running underneath; just close the splash
            finish();
            return;
        }

        initFingerprint();
        // The flag defaults to false, so the first launch calls adaptAccountSuit and then sets the
        // flag to true; later launches skip the call.
        boolean isSuit = PreferenceUtils.getInstance(this).getBooleanOrDefault("ACCOUNT_SUIT", false);
        if (!isSuit) {
            UnifiedApiProviders.getAccountProvider().adaptAccountSuit();
            PreferenceUtils.getInstance(this).putBoolean("ACCOUNT_SUIT", true);
        }

        Intent intent = new Intent(this, CheckUpgradeService.class);
        startService(intent);
        permissionRequester = new PermissionHelper(this);
        requestStartupPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a pending timer from navigating after the splash has been destroyed.
        if (splashTimer != null) {
            splashTimer.cancel();
        }
    }
}
