/*
 * Checks in the background whether a device channel answers the encode.getNAACaps query, then
 * reports true or false to a callback in onPostExecute. It looks up the device by serial, logs in
 * through DeviceP2pManager, queries with a 5 s limit and parses the reply into a
 * CFG_CAP_ADAPT_ENCODE_INFO.
 */
package com.mm.android.logic.p2p;

import android.os.AsyncTask;

import com.company.NetSDK.CFG_CAP_ADAPT_ENCODE_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class QueryEncodeCapsTask extends AsyncTask<String, Integer, Integer> {

    private boolean success;
    private String sn;
    private int channel;
    private CapsCallback callback;

    public QueryEncodeCapsTask(String sn, int channel, CapsCallback callback) {
        this.sn = sn;
        this.channel = channel;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... arg0) {
        CFG_CAP_ADAPT_ENCODE_INFO stEncInfo = new CFG_CAP_ADAPT_ENCODE_INFO();
        char[] szBuffer = new char[1024];
        Integer nerror = new Integer(0);
        Device device = DeviceManager.getInstance().getDeviceBySN(sn);
        LoginResult result = DeviceP2pManager.getInstance().connectDevice(device);
        // success is true only if both the query and the parse succeed; the parsed capabilities
        // are not passed to the callback.
        if (INetSDK.QueryNewSystemInfo(result.handle,
                "encode.getNAACaps", channel, szBuffer, nerror, 5 * 1000)
                && INetSDK.ParseData("encode.getNAACaps", szBuffer,
                        stEncInfo, null)) {
            success = true;
        } else {
            success = false;
        }
        // The return value is always null, and the outcome reaches onPostExecute through success.
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        if (callback != null) {
            callback.onCapsResult(success);
        }
    }

    public interface CapsCallback {
        void onCapsResult(boolean success);
    }
}
