/*
 * Resolves the cloud storage entries of an alarm's pictures into download URLs in the background,
 * then hands them to a listener in onPostExecute. doInBackground builds one request entry per
 * picture and sends them all in a single GetPictureUrlList call. It fills urls from the reply, and
 * onPostExecute delivers the result code together with that list.
 */
package com.mm.android.logic.media;

import android.os.AsyncTask;

import com.mm.android.logic.db.CloudResourceInfo;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureUrlTask extends AsyncTask<String, Integer, Integer> {
    private GeneralAlarmMessage alarm;
    private boolean cancelled;
    private UrlListener listener;
    /**
     * Filled in doInBackground and read in onPostExecute; it stays empty when a request fails or
     * the reply carries a code other than 20000.
     */
    private List<String> urls;

    public PictureUrlTask(GeneralAlarmMessage alarm, UrlListener listener) {
        this.alarm = alarm;
        this.listener = listener;
        this.cancelled = false;
        this.urls = new ArrayList<>();
    }

    @Override
    protected Integer doInBackground(String... params) {
        if (cancelled) {
            return -1;
        }
        try {
            List<CloudResourceInfo> infos = alarm.getPictures();
            JSONObject requestJson = new JSONObject();
            JSONArray pathArray = new JSONArray();
            // Every request entry carries the same alarm ID; an alarm with no pictures still sends
            // an empty PathS array.
            for (CloudResourceInfo info : infos) {
                JSONObject object = new JSONObject();
                object.put("ID", alarm.getAlarmId());
                object.put("Host", info.getHost());
                object.put("Bucket", info.getBucket());
                object.put("Path", info.getPath());

                pathArray.put(object);
            }
            requestJson.put("PathS", pathArray);

            String json = Easy4IpComponentApi.instance().GetPictureUrlList(requestJson.toString());
            int result = DeviceJsonParser.parseResultCode(json);
            // A code other than 20000 goes to the listener unchanged, together with an empty URL
            // list.
            if (result != 20000) {
                return result;
            }

            JSONObject replyJson = new JSONObject(json);
            JSONArray urlArray = replyJson.getJSONArray("UrlS");
            for (int i = 0; i < urlArray.length(); i++) {
                JSONObject jsonObject = urlArray.getJSONObject(i);
                String url = jsonObject.getString("Url");
                urls.add(url);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            urls.clear();
            return -1;
        }
        return 20000;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if (listener != null) {
            listener.onUrls(result, urls);
        }
    }

    public interface UrlListener {
        void onUrls(int result, List<String> urls);
    }
}
