/*
 * Lets an external tool switch the server the app talks to. On the address-config broadcast it
 * stores the new address, the request mode and a launch environment in preferences, then reloads
 * configuration, refreshes the server list, shuts down the SDK login and logs the user out with
 * caches cleared, so the next session starts against the new server.
 */
package com.mm.android.easy4ip.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lorreno.lcsdk.LCSDK_Login;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.config.ConfigLoader;

public class Easy4ipToolsReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only one action is handled; any other action falls through and the broadcast is ignored.
        switch (action) {
            //设置easy4ip地址
            case "EASY4IP_TOOLS_ACTION_ADDRESS_CONFIG" : {
                Bundle bundle = intent.getExtras();
                String address = bundle.getString("utp_address");
                // Bundle.getInt returns 0 when the sender leaves the mode out, so 0 is stored in
                // that case.
                int requestMode = bundle.getInt("server_request_mode");
                // An empty or missing address leaves every preference and the current session
                // untouched.
                if (!TextUtils.isEmpty(address)) {
                    PreferenceUtils.getInstance(context).putBoolean("isStartEasy4ipFromTool", true);
                    PreferenceUtils.getInstance(context).putString("easy4ipLaunchServerAddress", address);
                    PreferenceUtils.getInstance(context).putInt("serverRequestMode", requestMode);
                    //根据服务器地址记录启动环境
                    if (address.equalsIgnoreCase("app.videocloud.example")) {
                        // The environment is stored as an enum ordinal, so reordering AppLaunchPad
                        // would change what already-saved values mean. Hosts match
                        // case-insensitively: the testing host written in upper case still selects
                        // TESTING, while any host not listed here selects CUSTOM.
                        PreferenceUtils.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.OFFICIAL.ordinal());
                    } else if (address.equalsIgnoreCase("app-testing.videocloud.example")) {
                        PreferenceUtils.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.TESTING.ordinal());
                    } else if (address.equalsIgnoreCase("app-dev.videocloud.example")) {
                        PreferenceUtils.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.DEBUG.ordinal());
                    } else if (address.equalsIgnoreCase("app-testing-sz.videocloud.example")) {
                        PreferenceUtils.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.TESTING_SZ.ordinal());
                    } else if (address.equalsIgnoreCase("app-testing-sg.videocloud.example")) {
                        PreferenceUtils.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.TESTING_SG.ordinal());
                    } else {
                        PreferenceUtils.getInstance(context).putInt("easy4ipLaunchPad", AppConstant.AppLaunchPad.CUSTOM.ordinal());
                    }
                    // Runs after all the preference writes above, so anything it reads from them
                    // already holds the new address and launch environment.
                    ConfigLoader.loadConfig(context);

                    CommonHelper.syncUserProfile();
                    UnifiedApiProviders.getAppProvider().refreshServerList();
                    LCSDK_Login.getInstance().uninit();
                    CommonHelper.logoutAndClearCache(context, "");
                }
                break;
            }
        }
    }
}
