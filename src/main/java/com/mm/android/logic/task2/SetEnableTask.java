package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.utility.DeviceJsonParser;
import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.HashMap;

/**
 * Switches a device's log collection on or off through the cloud and reports the result code
 * (20000 = done) to the callback on the UI thread, together with the enable flag asked for.
 */
public class SetEnableTask extends AsyncTask<String, Integer, Integer> {

    public static final String ABILITY_COLLECT_LOG = "collectLog";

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
        // The log-collection switch is one device-level ability, "collectLog", set through the
        // cloud like the other ability switches ({"device":[{"type":"collectLog","enable":"on"}]}).
        HashMap<String, Boolean> options = new HashMap<String, Boolean>();
        options.put(ABILITY_COLLECT_LOG, enable);
        String body = JsonRequests.buildDeviceEnableJson(options).toString();
        String reply = Easy4IpComponentApi.instance().SetDeviceAbilityStatus(sn, body);
        // No reply: the component's own error code. Otherwise the reply's Result (20000 = stored).
        if (reply == null || reply.length() == 0) {
            return Easy4IpComponentApi.instance().GetErrorCode();
        }
        return DeviceJsonParser.parseResultCode(reply);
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
