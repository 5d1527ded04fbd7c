package com.mm.android.logic.business.device;

import android.os.AsyncTask;

import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;

/**
 * Whether the device's streams are encrypted (one flag for all channels), as the account's
 * database keeps it; result 0, or -1 when the device is not stored.
 */
public class EncryptStateTask extends AsyncTask<String, Integer, Integer> {
    private final Device device;
    private final EncryptStateCallback callback;
    private boolean encrypted;

    public EncryptStateTask(Device device, EncryptStateCallback callback) {
        this.device = device;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... params) {
        Device stored = DeviceManager.getInstance().getDeviceBySN(device.getSN());
        if (stored == null) {
            return -1;
        }
        encrypted = stored.getEncryptMode() == 1;
        return 0;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onEncryptState(result, encrypted);
        }
    }

    public interface EncryptStateCallback {
        void onEncryptState(int result, boolean allEncrypt);
    }
}
