/*
 * Provider registered with ARouter. init() keeps the application context, which getLibPath and
 * getLibVersion read from. The key getters read the AppConfig singleton.
 */
package com.mm.easy4ip.dhcommonlib;

import android.content.Context;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.unifiedapimodule.common.DHCommonLibProvider;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

/**
 * The common library's facts and the keys from raw/config: the app secret (SK) and the
 * encryption IV, which also keys the passwords the app sends.
 */
@Route(path = "/DHCommonLib/provider/IDHCommonLibProvider")
public class DHCommonLibProviderImpl implements DHCommonLibProvider {
    private Context context;

    @Override
    public void init(Context context) {
        // The application context is kept, not the caller's. init must run before the path and
        // version getters, or the context is still null.
        this.context = context.getApplicationContext();
    }

    @Override
    public String getLibPath() {
        return context.getApplicationInfo().nativeLibraryDir;
    }

    @Override
    public String getLibVersion() {
        try {
            // Reads the app package's versionName; returns an empty string if the package is not
            // found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getLibName() {
        return "dhcommonlib";
    }

    @Override
    public String getSecretKey() {
        return AppConfig.getInstance().getSecretKey();
    }

    @Override
    public String getSecretIv() {
        return AppConfig.getInstance().getEncryptIv();
    }

    @Override
    public String getCryptoKey() {
        // Returns the same AppConfig value as getSecretIv.
        return AppConfig.getInstance().getEncryptIv();
    }
}
