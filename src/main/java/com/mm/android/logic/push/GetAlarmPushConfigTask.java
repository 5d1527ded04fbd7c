/*
 * Fetches a device's push configuration text by serial number in the background and passes it to a
 * listener on the main thread. Which API is queried depends on the device's platform value looked
 * up through DeviceManager.
 */
package com.mm.android.logic.push;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAlarmPushConfigTask extends
		AsyncTask<String, String, String> {
	private GetAlarmPushConfigListener listener;

	public interface GetAlarmPushConfigListener {
		public void onConfigContent(String info);
	}

	public GetAlarmPushConfigTask(GetAlarmPushConfigListener listener) {
		this.listener = listener;
	}

	@Override
	protected String doInBackground(String... params) {
		String configContent = "";
		JSONObject argJson = null;
		try {
			argJson = new JSONObject();
			// Builds {"Name":"push-<serial>"}; this JSON is sent only on the lower-platform path
			// below.
			argJson.put("Name", "push-" + params[0]);
			Device dev = DeviceManager.getInstance().getDeviceBySN(params[0]);
			int platform = dev.getDevPlatform();
			Log.i("info", "get config;" + argJson.toString());
			// Platform 1 or above queries GetAlarmPushConfig by serial, while 0 or below queries
			// GetConfigContent with the JSON. If building the JSON throws, the initial empty
			// string is returned.
			if (platform >= 1) {
				configContent = Easy4IpComponentApi.instance()
						.GetAlarmPushConfig(params[0]);
			} else {
				configContent = Easy4IpComponentApi.instance().GetConfigContent(
						argJson.toString());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return configContent;
	}

	@Override
	protected void onPostExecute(String info) {
		super.onPostExecute(info);
		if (listener != null) {
			listener.onConfigContent(info);
		}
	}
}
