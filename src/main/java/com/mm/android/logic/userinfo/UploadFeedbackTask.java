/*
 * Sends user feedback in the background. The content and contact info are put into a JSON object
 * and uploaded, the response is reduced to a result code, and the listener receives that code.
 */
package com.mm.android.logic.userinfo;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
public class UploadFeedbackTask extends AsyncTask<String, Integer, Integer> {
    private FeedbackListener listener;

    public UploadFeedbackTask(FeedbackListener listener) {
        this.listener = listener;
    }
    @Override
    protected Integer doInBackground(String... params) {
        JSONObject jsonObject = new JSONObject();
        try {
            // params must hold at least two entries; content comes first, contact info second.
            jsonObject.put("Content", params[0]);//意见反馈内容
            jsonObject.put("ContactWay", params[1]);//联系方式
        } catch (JSONException e) {
            e.printStackTrace();
            // If the JSON cannot be built, no request is sent and 60007 is returned to the
            // listener instead of a server code.
            return 60007;
        }
        String response = Easy4IpComponentApi.instance().UploadFeedback(jsonObject.toString());
        return DeviceJsonParser.parseResultCode(response);
    }

    @Override
    protected void onPostExecute(Integer integer) {
        // super.onPostExecute is not called here; the listener alone receives the result.
        if (listener != null) {
            listener.onFeedbackResult(integer);
        }
    }

    public interface FeedbackListener {
        void onFeedbackResult(int result);
    }
}
