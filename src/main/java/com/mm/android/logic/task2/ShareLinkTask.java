/*
 * Posts a video URL to the cloud share service and reports the parsed result code, plus the
 * "preUrl" the reply holds. doInBackground wraps videoUrl as {"video": url} and calls
 * GeneralShareShow. It reads preUrl only when the code is 20000, so on any other code, or when the
 * field is absent, preUrl stays null and the callback receives null with the code.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;
import android.util.Log;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareLinkTask extends AsyncTask<Integer, Integer, Integer> {
	private String videoUrl;
	private ShareLinkCallback callback;
	private String preUrl;

	public ShareLinkTask(ShareLinkCallback callback, String videoUrl) {
		this.callback = callback;
		this.videoUrl = videoUrl;
	}

	@Override
	protected Integer doInBackground(Integer... params) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("video", videoUrl);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		String result = Easy4IpComponentApi.instance().GeneralShareShow(
				jsonObject.toString());
		Log.i("jdoe", "  GeneralShareShow= " + result);

		int ret = DeviceJsonParser.parseResultCode(result);
		JSONObject jsonObject_pre;
		if (ret == 20000) {
			try {
				jsonObject_pre = new JSONObject(result);
				preUrl = jsonObject_pre.getString("preUrl");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		callback.onShareResult(result, preUrl);
	}

	public interface ShareLinkCallback {
		void onShareResult(int result, String preUrl);
	}

}
