/*
 * After login, reads a named config for one channel through NetSdkConfigManager.getNewDevConfig,
 * which parses it into the caller's object. The callback receives 0 or an error code, together
 * with that object.
 */
package com.mm.android.logic.devconfig;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.ConfigQuery;
import com.mm.android.logic.params.IntObjectParam;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class SetNewDeviceConfigTask extends DeviceTask {

	private NewDeviceConfigCallback callback;
	private int channel;
	private String command;
	private Object data;


	public SetNewDeviceConfigTask(Device device, int channel, String command,Object data, NewDeviceConfigCallback callback) {
		super();
		this.channel=channel;
		this.device=device;
		this.command=command;
		this.data=data;
		this.callback=callback;
	}

	@Override
	protected Integer doWithLoginResult(LoginResult result, String... params) {
			
		ConfigQuery query=new ConfigQuery();
		query.channel=channel; 
		query.name=command;
		IntObjectParam param=new IntObjectParam();
		param.data=data;
		// On failure the task returns param.code: GetLastError when the request failed, or -1 when
		// parsing failed.
		if(NetSdkConfigManager.getInstance().getNewDevConfig(result.handle, query, param)){
			return 0;
		}else{
			 return param.code;
		}
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		if(null!=callback){
			// The callback's second argument, declared as command, receives the channel number.
			callback.onNewDeviceConfigResult(resultCode, channel, data);
		}
	}
	
	public interface NewDeviceConfigCallback{
		void onNewDeviceConfigResult(int resultCode, int command, Object result);    
	}
}
