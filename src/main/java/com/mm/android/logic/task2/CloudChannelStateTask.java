/*
 * Fetches a device's cloud package reply and stores a cloud state of 1, 2 or 3 on each matching
 * stored channel, then reports a code to CloudStateCallback. doInBackground loads the channels
 * from ChannelManager by serial and calls GetCloudPackage. It then picks a state for each
 * "Channels" entry from that entry's "Package" field and saves each updated channel through
 * replaceChannel. onPostExecute only forwards the code.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudChannelStateTask extends AsyncTask<Integer, Integer, Integer> {

    private CloudStateCallback callback;
    private Device device;

    public CloudChannelStateTask(CloudStateCallback callback, Device device) {
        this.callback = callback;
        this.device = device;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        List<Channel> channels = ChannelManager.getInstance().getChannels(
                this.device.getSN());
        // No stored channels means nothing to update, so -1 is returned before the service is
        // called.
        if (channels.size() == 0) {
            return -1;
        }
        String result = Easy4IpComponentApi.instance().GetCloudPackage(this.device.getSN(), 0, "");
        try {
            JSONObject temp = new JSONObject(result);
            // A reply without "Result" reads as 404 and so returns -1.
            int ret = temp.optInt("Result", 404);
            if (ret != 20000) {
                return -1;
            }
            // A passing reply without "Channels" returns 20000 and changes no state.
            if (!temp.has("Channels")) {
                return 20000;
            }
            JSONArray array = temp.getJSONArray("Channels");
            for (int i = 0; i < array.length(); i++) {
                // Each channel starts from 1, which a channel with no Package or no matching
                // Condition keeps.
                int state = 1;
                JSONObject packageInfo = array.getJSONObject(i);
                int channel = array.getJSONObject(i).optInt("ChannelID");
                // An object Package is judged by RemainingDays alone: the string "0" gives 3, and
                // anything else, a missing value included, gives 2.
                if (packageInfo.optJSONObject("Package") != null) {
                    if ("0".equals(array.getJSONObject(i).optJSONObject("Package").optString("RemainingDays"))) {
                        state = 3;
                    } else {
                        state = 2;
                    }
                } else {
                    if (packageInfo.optJSONArray("Package") != null) {
                        JSONArray jsonArray = packageInfo.getJSONArray("Package");
                        // In an array each entry overwrites state, so the last entry with
                        // Condition 0, 1 or 2 wins: Conditions [1, 2] end at 3 and [2, 1] end at
                        // 2. A missing Condition reads as 0.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            if (jsonObject.optInt("Condition") == 1) {
                                state = 2;
                            } else if (jsonObject.optInt("Condition") == 2
                                    || jsonObject.optInt("Condition") == 0) {
                                state = 3;
                            }
                        }
                    }
                }
                // ChannelID is used as a zero-based index into the stored list, and IDs at or past
                // its size are skipped.
                if (channel >= channels.size()) {
                    continue;
                }
                Channel chl = channels.get(channel);
                chl.setCloudState(state);
                ChannelManager.getInstance().replaceChannel(chl);
            }
        } catch (JSONException e) {
            return -1;
        }
        return 20000;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onCloudStateResult(result);
        }
    }

    public interface CloudStateCallback {
        void onCloudStateResult(int result);
    }
}
