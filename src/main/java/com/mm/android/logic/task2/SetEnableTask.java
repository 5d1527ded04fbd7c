package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the parsed result code to the callback on the UI thread, together with the enable flag
 * the task was created with.
 */
public class SetEnableTask extends AsyncTask<String, Integer, Integer> {

    private EnableCallback callback;
    private String sn;
    private boolean enable;

    public SetEnableTask(EnableCallback callback, String sn, boolean enable) {
        this.callback = callback;
        this.sn = sn;
        this.enable = enable;
    }

    @Override
    protected Integer doInBackground(String... strings) {
        JSONObject json = new JSONObject();
        try {
            json.put("enable", enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
		int code = DeviceJsonParser.parseResultCode("");
        return code;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // The callback may be null, in which case the result is dropped.
        if (callback != null) {
            callback.onEnableResult(integer, enable);
        }
    }

    public interface EnableCallback {
        void onEnableResult(int result, boolean isEnable);
    }
}
