/*
 * Application subclass that loads the native network libraries when the class initialises, records
 * itself as a static instance in onCreate and then runs initApp. initApp brings up the SDKs,
 * components, toasts, image loading, logging, certificates and network library in a fixed
 * sequence, then either logs in with a stored token or syncs the user profile. onLowMemory frees
 * the image loader's memory cache.
 */
package com.mm.android.easy4ip;

import android.app.Application;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_PARAM;
import com.telberen.client.TelberenClientEnvironment;
import com.lorreno.lcsdk.LCSDK_Login;
import com.lorreno.lcsdk.LCSDK_RestApi;
import com.lorreno.lcsdk.LCSDK_Utils;
import com.mm.android.common.helper.FileUtils;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.easy4ip.share.EncryptedImageDownloader;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.easy4ip.Easy4IpManager;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.mobilecommon.toast.ToastUtils;
import com.mm.android.mobilecommon.toast.config.ToastSettings;
import com.mm.android.mobilecommon.utils.CountryUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.config.ConfigLoader;
import com.mm.easy4ip.dhcommonlib.log.DebugLog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

import lib.component.ComponentManager;
import lib.startup.StartupManager;

public class Easy4ipApplication extends Application {

    public static boolean mainActivityAlive = false;

    static {
        // Runs once when the class is first loaded, before onCreate, so the native libraries are
        // in place before any INetSDK call in initApp.
        System.loadLibrary("netsdk");
        System.loadLibrary("configsdk");
        System.loadLibrary("jninetsdk");
        System.loadLibrary("gnustl_shared");
    }

	private static Easy4ipApplication instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static Easy4ipApplication getInstance() {

		return instance;
	}



    private void initComponent() {
		ComponentManager.init(this);
    }

	private void initImageLoader() {
        // Built with instance, so this must run after onCreate sets it. The memory cache gets one
        // eighth of the maximum heap, e.g. 32 MB of a 256 MB limit.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(instance)
				.memoryCacheSize((int) (Runtime.getRuntime().maxMemory() / 8))
				.imageDownloader(new EncryptedImageDownloader(this))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * 网络库初始化
	 */
	private void setNetworkParams(){

		//设置网路库参数
		NET_PARAM netParam = new NET_PARAM();
		netParam.nWaittime=10000;
		netParam.nConnectTime=3000;
		netParam.nSubConnectSpaceTime=50;//获取子连接的间隔时间
		netParam.nGetConnInfoTime =10000;//获取连接信息的超时时间
		netParam.byNetType=1;
		// Applies these values to the network library; initApp calls this after SetOptimizeMode.
		INetSDK.SetNetworkParam(netParam);

	}
	private void initLogDirectory() {
		// 判断手机sdcard状态
		String storageState = Environment.getExternalStorageState();

		if (!Environment.MEDIA_MOUNTED.equals(storageState)) {
			LogHelper.d("easy4ip", "Not mount SD card!", null);
			return;
		}
		if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(storageState)) {
			LogHelper.d("easy4ip", "Not allow write SD card!", null);
			return;
		}
		String packName = instance.getPackageName();
		// Keeps the part of the package name after its last dot, e.g. com.mm.android.easy4ip gives
		// easy4ip and a log path ending in /easy4ip_log/easy4ip.
		String path = packName.substring(packName.lastIndexOf(".") + 1);
		String filename = Environment.getExternalStorageDirectory() + "/" + path + "_log/easy4ip";
		DebugLog.logEvent(filename, 4194304, 1);
		Log.i("nxw_log", "filename: " + filename);
	}

	public void initApp() {
		// Installed first so that classes in secondary dex files can be loaded by the calls that
		// follow.
		MultiDex.install(this);
		PathUtils.init(getApplicationContext());
		ConfigLoader.loadConfig(this);
		CountryUtils.init(this);
		LCSDK_Utils.initSDK();

		StartupManager.init(this);
		initComponent();
        ToastUtils.init(this, new ToastSettings() {

			@Override
			public int getMinValue() {
				return 6;
			}


			@Override
			public int getMaxValue() {
				return 10;
			}
		}); // Toast
		initImageLoader(); //图片加载
		initLogDirectory(); //本地日志
		// The trailing slash lets LogHelper's directory creation reach the final log segment,
		// since it only creates a segment that is followed by a slash.
		LogHelper.setLogSavePath(Environment.getExternalStorageDirectory().getPath() + "/log/"); // 手机本地路径
        // 日志开关设定
        if (AbilityHelper.isLogEnable()) {
		    DebugLog.logCode(5,"");
            ArrayList<String> filterTagList = new ArrayList<>();
            filterTagList.add("startRealPlay");
            LogHelper.setFilterTagList(filterTagList);
            LogHelper.setLogMode(true, // 是否开启日志
					true, // 是否打印
					true); // 是否保存到本地
        } else {
            LogHelper.setLogMode(false, false, false);
        }
		LCSDK_Utils.setLogLevel(1);
		LogUtils.setDebug(false);
		Easy4IpManager.getInstance().initEasy4IpSdk(this);

		LCSDK_Login.getInstance().setMaxDeviceNum(100);// 设置最大设备数量

		//证书
		if(FileUtils.copyAsset(this,"easy4ip_certificate.pem",getFilesDir().getPath())) {
			Easy4IpManager.getInstance().setCaInfo(getFilesDir().getPath() + "/easy4ip_certificate.pem");
            TelberenClientEnvironment.setCaInfo(1, getFilesDir().getPath() + "/easy4ip_certificate.pem");
            LCSDK_RestApi.getInstance().setCaInfo(1, getFilesDir().getPath() + "/easy4ip_certificate.pem");
			UnifiedApiProviders.getP2PProvider().setCaInfo(1, getFilesDir().getPath() + "/easy4ip_certificate.pem");
		}

		INetSDK.SetOptimizeMode(1, null);
		setNetworkParams();
		AbilityHelper.init(instance);

        CommonHelper.saveOsInfo(instance);

        // A non-empty stored token triggers login; an empty or null one syncs the profile instead.
        if (!TextUtils.isEmpty(UnifiedApiProviders.getAccountProvider().getToken())) {
            Easy4IpManager.getInstance().login(instance,true);
        } else {
            CommonHelper.syncUserProfile();
        }
		UnifiedApiProviders.getAppProvider().init();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before initApp because initImageLoader, initLogDirectory, AbilityHelper.init and
		// CommonHelper.saveOsInfo read it.
		instance = this;

		initApp();
	}

    @Override
    public void onLowMemory() {
        super.onLowMemory();
		// Only the image loader's in-memory cache is cleared here.
		ImageLoader.getInstance().clearMemoryCache();
    }


}
