/*
 * Base for tasks that must log in to a device before doing their work. In the background it first
 * wakes sleepable devices, then connects over P2P, stops with the login error if no handle was
 * obtained, and otherwise hands the login result and the execute arguments to the subclass.
 */
package com.mm.android.logic.task;

import android.os.AsyncTask;

import com.mm.android.logic.p2p.DeviceP2pManager;
import com.mm.android.logic.db.Device;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

/**
 * 设备任务的基类
 */
public abstract class DeviceTask extends AsyncTask<String, Integer, Integer> {

    /**
     * Subclasses must set this before execute; doInBackground reads it straight away.
     */
    protected Device device;

    protected abstract Integer doWithLoginResult(LoginResult loginResult, String... strings);

    @Override
    protected Integer doInBackground(String... strings) {
        // 需要唤醒的设备先发送唤醒请求
        if(device.getDeviceType() == AppConstant.DEVICE_TYPE_SLEEPABLE) {
            Easy4IpComponentApi.instance().DeviceWakeUp(device.getSN(), "");
        }
        LoginResult loginResult = DeviceP2pManager.getInstance().connectDevice(device);
        // A handle of 0 means the login failed, so errNo becomes the task's result and
        // doWithLoginResult is not called.
        if (loginResult.handle == 0) {
            return loginResult.errNo;
        }
        return doWithLoginResult(loginResult, strings);
    }
}
