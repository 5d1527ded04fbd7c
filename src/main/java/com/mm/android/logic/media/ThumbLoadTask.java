/*
 * Finds the first thumbnail of an alarm in the cloud, turns it into a URL and shows it in a list
 * row's ImageView. doInBackground first asks QueryPicRecordInfo for the alarm's picture record and
 * takes the first entry of Thumbs. It then asks GetPictureUrlList for that entry's URL, the same
 * request PictureUrlTask sends for full pictures. The image is loaded in a Runnable posted to the
 * handler, by ImageLoader with a decode listener built from the device's cloud password, and the
 * URL is also stored on the alarm and in ConfigDao.
 */
package com.mm.android.logic.media;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.mm.android.logic.db.CloudResourceInfo;
import com.mm.android.logic.db.ConfigDao;
import com.mm.android.logic.db.GeneralAlarmMessage;
import com.mm.android.logic.task2.CloudPasswordCache;
import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThumbLoadTask extends AsyncTask<String, Integer, Integer> {
    private GeneralAlarmMessage alarm;
    private DisplayImageOptions options;
    private ImageLoader imageLoader;
    private ImageView imageView;
    private Handler handler;
    private int position;
    /**
     * Set by stop(); read only once, before any request is made.
     */
    private boolean cancelled;

    public ThumbLoadTask(GeneralAlarmMessage alarm, DisplayImageOptions options, ImageView imageView, Handler handler,
            int position) {
        this.alarm = alarm;
        this.imageLoader = ImageLoader.getInstance();
        this.options = options;
        this.imageView = imageView;
        this.handler = handler;
        this.position = position;
        this.cancelled = false;
    }

    @Override
    protected Integer doInBackground(final String... params) {
        // An alarm without an ID, or with a negative channel, is skipped with -1 before any
        // network call.
        if (cancelled == true || alarm.getAlarmId() == null || alarm.getAlarmId().length() == 0
                || alarm.getAlarmChannelId() < 0)
            return -1;

        try {
            String json = Easy4IpComponentApi.instance().QueryPicRecordInfo(alarm.getAlarmDeviceId(),
                    String.valueOf(alarm.getAlarmChannelId()), alarm.getAlarmId(), "");
            int result = DeviceJsonParser.parseResultCode(json);
            // Codes other than 20000 are returned unchanged, and so is the second request's code
            // further on.
            if (result != 20000) {
                return result;
            }

            // Stays null when the reply has no thumbs or can't be parsed, which ends the task with
            // -1.
            CloudResourceInfo resourceInfo = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                String verifier = jsonObject.getString("Verifier");
                String crypt = jsonObject.getString("Crypt");
                String type = jsonObject.getString("Type");
                String alarmID = jsonObject.getString("ID");

                JSONArray thumbsArray = jsonObject.getJSONArray("Thumbs");

                int length = thumbsArray.length();
                if (length > 0) {
                    JSONObject object = thumbsArray.getJSONObject(0);
                    resourceInfo = new CloudResourceInfo();
                    // Missing Host, Bucket or Path keys are left unset rather than failing the
                    // parse.
                    if (object.has("Host"))
                        resourceInfo.setHost(object.getString("Host"));
                    if (object.has("Bucket"))
                        resourceInfo.setBucket(object.getString("Bucket"));
                    if (object.has("Path"))
                        resourceInfo.setPath(object.getString("Path"));
                    // Verifier, Crypt, Type and ID are required: a missing one throws before
                    // resourceInfo is created, so it stays null.
                    resourceInfo.setVerifier(verifier);
                    resourceInfo.setAlarmID(alarmID);
                    resourceInfo.setAlarmType(type);
                    resourceInfo.setCrypt(crypt);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (resourceInfo == null) {
                return -1;
            } else {
                // Same PathS request shape as PictureUrlTask, but holding only this one thumbnail.
                JSONObject j = new JSONObject();
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("ID", alarm.getAlarmId());
                object.put("Host", resourceInfo.getHost());
                object.put("Bucket", resourceInfo.getBucket());
                object.put("Path", resourceInfo.getPath());
                array.put(object);
                j.put("PathS", array);
                String s = Easy4IpComponentApi.instance().GetPictureUrlList(j.toString());
                result = DeviceJsonParser.parseResultCode(s);
                if (result != 20000) {
                    return result;
                }
                JSONObject replyJson = new JSONObject(s);
                JSONArray urlArray = replyJson.getJSONArray("UrlS");
                if (urlArray.length() > 0) {
                    JSONObject jsonObject = urlArray.getJSONObject(0);
                    final String url = jsonObject.getString("Url");

                    // Only URLs starting with http are shown or stored; any other value ends the
                    // task with 0 and changes nothing.
                    if (url != null && url.startsWith("http") && imageView != null) {
                        // The view is updated in a Runnable posted to handler rather than from
                        // this background thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // only draw if the view still shows the same list position
                                if (imageView.getTag() != null) {
                                    // The view's tag must be an Integer holding its list position
                                    // for the cast and comparison to work.
                                    if ((Integer) imageView.getTag() == position) {
                                        String psw = CloudPasswordCache.getInstance().getCloudPassword(
                                                alarm.getAlarmDeviceId());

                                        ImageLoadingListener tmpDisplayer = UnifiedApiProviders.getDecodeProvider()
                                                .getDecodeListener(psw, alarm.getAlarmDeviceId());

                                        imageLoader.displayImage(url, imageView, options, tmpDisplayer);
                                    }
                                }
                            }
                        });

                        // The URL is saved right after posting, without waiting for the image to
                        // load.
                        alarm.setAlarmThumb(url);
                        ConfigDao.getInstance().updateAlarmThumb(alarm.getAlarmMessageId(), url);
                    }
                } else {
                    return -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Sets cancelled and asks AsyncTask to cancel with interrupt; the flag only matters if
     * doInBackground has not yet passed its first check.
     */
    public void stop() {
        cancelled = true;
        this.cancel(true);
    }
}
