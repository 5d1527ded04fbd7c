package com.mm.android.easy4ipbridgemodule.provider;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;

import com.mm.android.common.customview.CommonWebViewActivity;
import com.mm.android.easy4ipbridgemodule.R;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.task.HandlerTask;
import com.mm.android.mobilecommon.task.TaskExecutor;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.saasmodule.SaasProvider;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.user.AppSettingsApi;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

import java.io.File;

/**
 * Implements the app-settings API: account names, third-party login, the policy pages and the
 * account's cloud-decoding switch (on the SaaS cloud, off the main thread).
 */
@Route(path = "/apiModule/provider/AccountCustomProvider")
public class BridgeProvider implements AppSettingsApi {

    Context context;

    private static String appName = "easy4ip";
    private static String[] cacheFolders = {"snapshot", "video", "mp4", "thumb", "facedetection", "cache"};

    private final static String baseDir = String.valueOf(Environment.getExternalStorageDirectory()) + File.separator + appName + File.separator;
    private static final int TIMEOUT = 15000;
    private String username;
    TaskExecutor taskExecutor;


    @Override
    public void init(Context context) {
        taskExecutor = new TaskExecutor();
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

    /**
     * Stores the account's "allow cloud decoding" choice on the cloud: what 1, arg1 0 and obj
     * Boolean (true when stored); a refusal arrives as what 2 with the cloud's code in arg1.
     */
    @Override
    public void setCloudDecodeEnabled(final boolean enabled, Handler handler) {
        executor().submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean stored = saas().setCloudDecodeEnabled(enabled, TIMEOUT);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, 0, 0, Boolean.valueOf(stored)).sendToTarget();
                }
            }
        });
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Opens the terms-of-service page in CommonWebViewActivity, as openPrivacyPolicy does for the
     * privacy page.
     */
    @Override
    public void openServicePolicy(Context ctx) {
        Intent intent = new Intent();
        intent.putExtra("WEBTITLE", ctx.getResources().getString(R.string.login_service));
        String serviceUrl = "https://" + UnifiedApiProviders.getAppProvider().getServerHost() + "/viewWeb/register_service_lorreno_enUS.html?client-id=" + AppConfig.getInstance().getClientId();
        intent.putExtra("URL", serviceUrl);
        intent.setClass(ctx, CommonWebViewActivity.class);
        ctx.startActivity(intent);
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

    /**
     * Reads the account's "allow cloud decoding" flag from the cloud: what 1, arg1 0 and obj the
     * Boolean; a failure arrives as what 2 with the cloud's code in arg1.
     */
    @Override
    public void fetchCloudDecodeStatus(Handler handler) {
        executor().submit(new HandlerTask(handler) {
            @Override
            public void execute() throws BusinessException {
                boolean allowed = saas().getCloudDecodeStatus(TIMEOUT);
                Handler h = getHandler();
                if (h != null) {
                    h.obtainMessage(1, 0, 0, Boolean.valueOf(allowed)).sendToTarget();
                }
            }
        });
    }

    private TaskExecutor executor() {
        // init() normally creates it; a provider used before init gets one on first use.
        if (taskExecutor == null) {
            taskExecutor = new TaskExecutor();
        }
        return taskExecutor;
    }

    private static SaasProvider saas() {
        return (SaasProvider) UnifiedApiProviders.getSaasProvider();
    }

    @Override
    public void onThirdPartyResult(int requestCode, int resultCode, Intent data) {

    }
}
