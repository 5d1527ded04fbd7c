/*
 * Uploads configuration text through Easy4IpComponentApi in the background and reports the parsed
 * result code and the construction-time channel to a listener.
 */
package com.mm.android.logic.push;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

public class UploadConfigTask extends AsyncTask<String, Integer, Integer> {
	public interface UploadConfigListener {
		public void onUploadResult(int error, int channel);
	}

	private UploadConfigListener listener;
	private int channel;

	public UploadConfigTask(UploadConfigListener listener, int channel) {
		this.listener = listener;
		this.channel = channel;
	}

	@Override
	protected Integer doInBackground(String... params) {
		// Stays -1 whenever no upload runs or an exception is thrown before parsing completes.
		int errorCode = -1;
		try {
			// params[0] acts as a switch: only "1" uploads params[1], while "-1" and any other
			// value skip the call but still log the API's error code.
			if (!params[0].equals("-1")) {
				if (params[0].equals("1")) {
					Log.i("info", "params[1]:" + params[1]);
					String ss = Easy4IpComponentApi.instance().UploadConfig(
							params[1]);
					Log.i("info", "upload config:" + ss);
					errorCode = DeviceJsonParser.parseResultCode(ss);
				}
			}
			Log.i("info",
					"error:"
							+ Easy4IpComponentApi.instance().GetErrorCode());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onUploadResult(result, channel);
		}
	}

}
