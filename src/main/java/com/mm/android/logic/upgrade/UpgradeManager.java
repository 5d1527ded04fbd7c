/*
 * Serves as the entry point for upgrade work, starting version checks, upgrades and progress
 * queries as AsyncTasks. It also reads upgrade status for ordinary devices and hub devices
 * straight from the device SDK. Version checks run on a small private pool whose threads drop to
 * background priority, while upgrade and progress tasks use AsyncTask's default executor. The
 * status readers return a two-element array of status and percent that DeviceVersionCheckTask
 * consumes.
 */
package com.mm.android.logic.upgrade;

import android.os.Process;
import android.text.TextUtils;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4IpApi.IAppListener;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备升级管理器
 */

public class UpgradeManager {

    /**
     * The pool keeps 2 core threads and grows to at most 4, with extra threads ending after 100 ms
     * idle. Once 4 are busy and 5 checks wait, a new check evicts the oldest waiting one, whose
     * callback is then never invoked.
     */
    private static Executor executor = new ThreadPoolExecutor(2, 4, 100, TimeUnit.MILLISECONDS,
            new LinkedBlockingDeque<Runnable>(5),
            new PriorityThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());

    private static UpgradeManager instance = null;

    public static UpgradeManager getInstance() {
        if (instance == null) {
            instance = new UpgradeManager();
        }
        return instance;
    }

    public UpgradeManager() {

    }


    static class PriorityThreadFactory implements ThreadFactory {
        public Thread newThread(Runnable r) {
            // Each pool thread runs through PriorityRunnable, so its priority is lowered before
            // any work starts.
            return new Thread(new PriorityRunnable(r));
        }
    }

    static class PriorityRunnable implements Runnable {
        Runnable task;

        public PriorityRunnable(Runnable t) {
            task = t;
        }

        public void run() {
            // The wrapped task is the pool's worker loop, so every task later run on this thread
            // inherits the background priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            task.run();
        }
    }

    /**
     * 获取设备的最新版本
     *
     * @param device
     * @param callback
     */
    public void checkVersion(Device device, DeviceVersionCheckTask.VersionCallback callback) {
        DeviceVersionCheckTask task = new DeviceVersionCheckTask(device, callback);
        // Unlike the two start methods below, this uses the private pool rather than the default
        // AsyncTask executor.
        task.executeOnExecutor(executor);
    }

    /**
     * 启动设备升级
     *
     * @param device
     * @param packageUrl
     * @param listener
     */
    public void startUpgrade(Device device, String packageUrl, IAppListener listener) {
        UpgradeApi.getInstance().startUpgrade(device, packageUrl, listener);
    }

    /**
     * 启动设备升级
     *
     * @param callback
     * @param sn
     * @param packageUrl
     */
    public void startDeviceUpgrade(DeviceUpgradeTask.UpgradeCallback callback, String sn, String packageUrl) {
        DeviceUpgradeTask task = new DeviceUpgradeTask(callback, sn, packageUrl);
        task.execute();
    }

    /**
     * 启动升级进度查询
     *
     * @param callback
     * @param serialNumber
     */
    public void startProgressQuery(UpgradeProgressTask.ProgressCallback callback, String serialNumber) {
        UpgradeProgressTask task = new UpgradeProgressTask(callback, serialNumber);
        task.execute();
    }

    public String[] getUpgradeStatus(String snCode) {
        if (TextUtils.isEmpty(snCode)) {
            return null;
        }
        // This is the same call UpgradeProgressTask makes, with an empty second argument. The
        // result is null for an empty serial number. Otherwise it is a two-slot array filled from
        // the top-level status and percent only when the reply code is 20000.
        String ret = Easy4IpComponentApi.instance().QueryUpgradeProcess(snCode, "");
        int result = DeviceJsonParser.parseResultCode(ret);
        String[] ss = new String[2];
        if (result == 20000) {
            try {
                JSONObject object = new JSONObject(ret);
                ss[0] = object.optString("status");
                ss[1] = object.optString("percent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ss;
    }

    public String[] getHubUpgradeStatus(String userName, String snCode) {
        if (TextUtils.isEmpty(snCode) || TextUtils.isEmpty(userName)) {
            return null;
        }
        JSONObject object = new JSONObject();
        try {
            // The hub query takes the user name separately and the serial number inside a
            // {"sn":...} body, and both must be non-empty or null is returned.
            object.put("sn",snCode);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        String ret = Easy4IpComponentApi.instance().HubAccessDevUpgradeProcess(userName, object.toString());
        int result = DeviceJsonParser.parseResultCode(ret);
        String[] ss = new String[2];
        if (result == 20000) {
            try {
                JSONObject object1 = new JSONObject(ret);
                ss[0] = object1.optString("status");
                ss[1] = object1.optString("percent");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return ss;
    }
}
