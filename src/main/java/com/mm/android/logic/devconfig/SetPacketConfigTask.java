/*
 * After login, writes a named config for one channel: data is packed under the command name and
 * sent through NetSdkConfigManager.setNewDevConfig. The callback gets 0 or the failure code, along
 * with the command name.
 */
package com.mm.android.logic.devconfig;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntegerListsParam;
import com.mm.android.logic.params.ObjectParam;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class SetPacketConfigTask extends DeviceTask {

	private PacketConfigCallback callback;
	private int channel;
	private String command;
	private Object data;


	public SetPacketConfigTask(Device device, int channel, String command,Object data, PacketConfigCallback callback) {
		super();
		this.channel=channel;
		this.device=device;
		this.command=command;
		this.data=data;
		this.callback=callback;
	}
	
	@Override
	protected Integer doWithLoginResult(LoginResult result, String... params) {
		ObjectParam objParam = new ObjectParam();
		objParam.channel = channel;
		objParam.name = command;
		objParam.data = data; 
		IntegerListsParam errorCode = new IntegerListsParam();
		// On failure the code comes from errorCode.count: GetLastError after a packing failure, or
		// the SDK's reserved value after a send failure.
		if(NetSdkConfigManager.getInstance().setNewDevConfig(result.handle, objParam, errorCode)){
			return 0;
		}else{
			return errorCode.count;
		}
	}

	@Override
	protected void onPostExecute(Integer resultCode) {
		if (null != callback) {
			// The callback's second argument, declared as result, receives the command name, not
			// the data.
			callback.onPacketConfigResult(resultCode, command);
		}
	}

	public interface PacketConfigCallback {
		void onPacketConfigResult(int resultCode, String result);
	}
}
