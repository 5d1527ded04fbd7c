package com.mm.android.easy4ipbridgemodule.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.easy4ipbridgemodule.R;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.user.AppSettingsApi;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

import java.io.File;

/**
 * Implements the app-settings API with mostly empty handlers. init must run before the
 * TaskExecutor and stored context are set, since the constructor leaves them unset.
 */
@Route(path = "/apiModule/provider/AccountCustomProvider")
public class BridgeProvider implements AppSettingsApi {

    Context context;

    private static String appName = "easy4ip";
    private static String[] cacheFolders = {"snapshot", "video", "mp4", "thumb", "facedetection", "cache"};

    private final static String baseDir = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + appName + File.separator;
    private String username;
    TaskExecutor commonHelper;


    @Override
    public void init(Context context) {
        commonHelper = new TaskExecutor();
        this.context = context;
    }

    public BridgeProvider() {

    }


    @Override
    public String getUserInfo(int type) {
        // Type 3 returns the account username and type 4 returns it prefixed with "uuid\". Any
        // other type is logged and yields an empty string, never null.
        String result = "";
        if(3 == type) {
            result = UnifiedApiProviders.getAccountProvider().getUsername();
        } else if(4 == type) {
            result = "uuid\\" + UnifiedApiProviders.getAccountProvider().getUsername();
        } else {
            LogUtils.debug("provider", "AccountCustomProvider.getUsername, invalid usage:" + type);
        }
        return result;
    }

    @Override
    public int loginWithThirdParty(Activity activity, String permission) {
        // Stores the permission string through setUsername and always reports 0, whatever the
        // permission.
        setUsername(permission);
        return 0;
    }

    @Override
    public void setCloudDecodeEnabled(boolean enabled, Handler handler) {

    }

    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void openServicePolicy(Context ctx) {

    }

    /**
     * Opens the privacy page in CommonWebViewActivity using the caller's context. The page title
     * is passed as WEBTITLE and the address as URL.
     */
    @Override
    public void openPrivacyPolicy(Context context) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", context.getResources().getString(R.string.login_safe));
        // Built from the current server host plus this app's client id, always over HTTPS.
        String safeurl = "https://" + UnifiedApiProviders.getAppProvider().getServerHost() + "/viewWeb/register_privacy_lorreno_enUS.html?client-id=" + AppConfig.getInstance().getClientId();
        intent.putExtra("URL", safeurl);
        intent.setClass(context, CommonWebViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void fetchCloudDecodeStatus(Handler handler) {

    }

    @Override
    public void onThirdPartyResult(int requestCode, int resultCode, Intent data) {

    }
}
