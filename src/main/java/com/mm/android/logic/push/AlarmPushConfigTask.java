/*
 * Sends an alarm push configuration to the cloud on a background thread and reports the parsed
 * result code to a listener on the main thread. doInBackground passes params[0] and params[1] to
 * SetAlarmPushConfig, and onPostExecute returns the code with the channel and map given at
 * construction.
 */
package com.mm.android.logic.push;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;
import java.util.LinkedList;

public class AlarmPushConfigTask extends AsyncTask<String, Integer, Integer> {
	public interface AlarmPushConfigListener {
		public void onCloudConfigResult(int error, int channel,
                                    HashMap<String, LinkedList<Integer>> configMap);
	}

	private AlarmPushConfigListener listener;
	private int channel;
	private HashMap<String, LinkedList<Integer>> configMap = new HashMap<String, LinkedList<Integer>>();

	public AlarmPushConfigTask(AlarmPushConfigListener listener, int channel,
			HashMap<String, LinkedList<Integer>> configMap) {
		this.listener = listener;
		this.channel = channel;
		// putAll copies the caller's entries into this task's own map, so keys the caller later
		// adds or removes do not reach the listener; the lists themselves are shared.
		this.configMap.putAll(configMap);
	}

	@Override
	protected Integer doInBackground(String... params) {
		Log.i("info", "cloud request string:" + params[0]);
		String ss = Easy4IpComponentApi.instance().SetAlarmPushConfig(params[0],
				params[1]);
		int result2 = DeviceJsonParser.parseResultCode(ss);

		Log.i("info", "result2=" + result2);
		// A success code of 20000 and any other parsed code are both returned unchanged, so the
		// listener decides what counts as success.
		if (20000 == result2) {
			return 20000;
		}
		return result2;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onCloudConfigResult(result, channel, configMap);
		}
	}

}
