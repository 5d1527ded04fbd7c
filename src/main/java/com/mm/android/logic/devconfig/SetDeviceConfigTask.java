/*
 * After login, reads a device config by command number for one channel, handing the caller's
 * object to the SDK as the single output slot. The result code and that same object go to the
 * callback.
 */
package com.mm.android.logic.devconfig;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.DevConfigQuery;
import com.mm.android.logic.params.ObjectArrayParam;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class SetDeviceConfigTask extends DeviceTask {

	private DeviceConfigCallback callback;
	private int channel;
	private int command;
	private Object data;

	public SetDeviceConfigTask(Device device, int channel, int command, Object value,
                               DeviceConfigCallback callback) {
		super();
		this.channel=channel;
		this.device=device;
		this.command=command;
		this.data=value;
		this.callback=callback;
	}

	@Override
	protected Integer doWithLoginResult(LoginResult result, String... params) {
			
		DevConfigQuery query=new DevConfigQuery();
		query.command=command; 
		query.channel=channel;
		ObjectArrayParam param=new ObjectArrayParam();
		// The caller's object is the only element of values, and it is the object that is later
		// passed to the callback.
		param.values=new Object[1];
		param.values[0]=data;
		if(NetSdkConfigManager.getInstance().getDevConfig(result.handle, query, param)){
			return 0;
		}else{
			// On failure the task returns GetLastError, which overwrites the value that
			// getDevConfig placed in param.type.
			return param.type=INetSDK.GetLastError();
		}
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		if(null!=callback)
		{
			// The callback gets back the same command and data object given to the constructor.
			callback.onDeviceConfigResult(resultCode, command, data);
		}
	}
	
	public interface DeviceConfigCallback{
		void onDeviceConfigResult(int resultCode, int command, Object result);
	}

}
