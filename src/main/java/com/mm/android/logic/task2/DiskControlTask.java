/*
 * Sends a disk control command to a logged-in device through the NetSDK, building on DeviceTask,
 * which supplies the login result to doWithLoginResult. The NET_DEV_DISKSTATE given at
 * construction goes into a DISKCTRL_PARAM, and the result code reaches the listener on the main
 * thread.
 */
package com.mm.android.logic.task2;

import com.company.NetSDK.DISKCTRL_PARAM;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_DEV_DISKSTATE;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class DiskControlTask extends DeviceTask {
    private DiskControlListener listener;
    private NET_DEV_DISKSTATE diskState;

    public DiskControlTask(Device device,NET_DEV_DISKSTATE diskStateIn,DiskControlListener diskControlListener){
        this.listener = diskControlListener;
        // device is a field inherited from DeviceTask, which uses it for the login.
        this.device = device;
        this.diskState = diskStateIn;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        // Stays 0 when ControlDevice succeeds; on failure it becomes the SDK's last error code.
        int ret = 0;
        DISKCTRL_PARAM diskCtrlParam = new DISKCTRL_PARAM();
        diskCtrlParam.nIndex = 0;
        diskCtrlParam.ctrlType = 0;
        // The caller's disk state object is passed through as it is.
        diskCtrlParam.stuDisk = diskState;
        // The call uses the handle from the login result, so it only works on a successful login.
        boolean flag = INetSDK.ControlDevice(loginResult.handle, 2, diskCtrlParam, 20000);
        if(!flag){
            ret = INetSDK.GetLastError();
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if(listener != null){
            listener.onDiskControlResult(integer);
        }
    }

    public interface DiskControlListener{
        void onDiskControlResult(int result);
    }
}
