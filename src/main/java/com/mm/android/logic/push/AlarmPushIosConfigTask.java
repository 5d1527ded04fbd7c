/*
 * Registers push subscriptions on a logged-in device for two clients in sequence and reports the
 * outcome to a listener. The inherited DeviceTask flow supplies a LoginResult to
 * doWithLoginResult, which calls PushNotifyManager for the Android registration and then the iOS
 * one. onPostExecute returns the code with the constructor's channel and the task's copy of the
 * map.
 */
package com.mm.android.logic.push;

import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.util.HashMap;
import java.util.LinkedList;

public class AlarmPushIosConfigTask extends DeviceTask {
	public interface IosConfigListener {
		public void onConfigResult(int error, int channel,
                                   HashMap<String, LinkedList<Integer>> configMap);
	}

	private IosConfigListener listener;
	private int channel;
	private HashMap<String, LinkedList<Integer>> configMap = new HashMap<String, LinkedList<Integer>>();

	public AlarmPushIosConfigTask(Device device,IosConfigListener listener, int channel,
			HashMap<String, LinkedList<Integer>> configMap) {
		this.listener = listener;
		this.channel = channel;
		this.device = device;
		this.configMap.clear();
		this.configMap.putAll(configMap);
	}

	@Override
	protected Integer doWithLoginResult(LoginResult loginResult, String... params) {
		// params[0] becomes the register id with an "_Android" or "_IOS" suffix, params[1] the
		// device id and params[2] its name. The iOS call runs only if the Android one succeeded; a
		// failure returns INetSDK.GetLastError(), and 20000 means both passed. The period
		// 86400*1000*1000l is 86,400,000,000, which the manager clamps to 2147483647.
		if(!PushNotifyManager.getInstance().setAndroidPushNotify(loginResult.handle, params[0]+"_Android", 86400*1000*1000l, configMap, params[1], params[2])){
			return INetSDK.GetLastError();
		}
		if(!PushNotifyManager.getInstance().setIosPushNotify(loginResult.handle, params[0]+"_IOS", 86400*1000*1000l, configMap, params[1], params[2])){
			return INetSDK.GetLastError();
		}
		return 20000;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onConfigResult(result, channel, configMap);
		}
	}

}
