/*
 * Sets a recording encryption key on a device through the cloud API, but only once the device
 * shows a cloud package and the password passes CheckRecordCryptKey. doInBackground first scans
 * GetCloudPackage and returns 40001 when no package sets hasCloudPackage. It then checks the
 * password and only after that calls SetRecordCryptKey with cryptKey. The callback gets the final
 * code with the key and serial the task was built with.
 */
package com.mm.android.logic.task2;

import android.os.AsyncTask;

import com.mm.android.logic.utility.JsonRequests;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordCryptKeyTask extends AsyncTask<Integer, Integer, Integer> {


    /**
     * Public flag written during the package scan; the last assignment across all channels decides
     * whether the key step is reached.
     */
    public boolean hasCloudPackage = false;
    private String deviceSn;
    private String password;
    private String cryptKey;
    private RecordCryptKeyCallback callback;

    public RecordCryptKeyTask(String deviceSn, String password,
                              String cryptKey, RecordCryptKeyCallback callback) {
        this.deviceSn = deviceSn;
        this.password = password;
        this.cryptKey = cryptKey;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        String recrodPackage = Easy4IpComponentApi.instance().GetCloudPackage(deviceSn, 0, "");
        try {
            JSONObject temp = new JSONObject(recrodPackage);
            int ret = temp.optInt("Result", 404);
            // A reply lacking "Result" reads as 404 and gives -1; a passing reply with no
            // "Channels" gives 40001.
            if (ret != 20000) {
                return -1;
            }
            if (!temp.has("Channels")) {
                return 40001;
            }
            JSONArray array = temp.getJSONArray("Channels");
            for (int i = 0; i < array.length(); i++) {
                JSONObject packageInfo = array.getJSONObject(i);
                array.getJSONObject(i).optInt("ChannelID");
                // An object-valued Package stops the whole scan without touching the flag, so only
                // channels before it count.
                if (packageInfo.optJSONObject("Package") != null) {
                    if (packageInfo.optJSONObject("Package") == null) {
                        return 40001;
                    }
                    break;
                } else {
                    if (packageInfo.optJSONArray("Package") != null) {
                        JSONArray jsonArray = packageInfo.getJSONArray("Package");
                        // Within one channel the scan stops at the first Condition 1, which sets
                        // true, while Condition 0 or 2 sets false. A later channel can still
                        // change the flag, so channels [[1], [0]] end false.
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            if (jsonObject.optInt("Condition") == 1) {
                                this.hasCloudPackage = true;
                                break;
                            } else if (jsonObject.optInt("Condition") == 2 || jsonObject.optInt("Condition") == 0) {
                                this.hasCloudPackage = false;
                            }
                        }
                    }

                }
            }
            if (!this.hasCloudPackage) {
                return 40001;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
        int result = JsonRequests.parseResultStatus(Easy4IpComponentApi.instance()
                .CheckRecordCryptKey(deviceSn, JsonRequests.buildCloudKeyJson(password).toString()));
        // CheckRecordCryptKey's status picks the path. 40216, or 40215 with a password that
        // differs from the serial, returns 40002. 20000, or 40215 with a password equal to the
        // serial, goes on to SetRecordCryptKey: its 20000 is returned and anything else becomes
        // -1. Any other check status gives -1.
        if (result == 40216 || (result == 40215 && !password.equals(deviceSn))) {
            return 40002;
        } else if (result == 20000 || result == 40215) {
            result = JsonRequests.parseResultStatus(Easy4IpComponentApi.instance().SetRecordCryptKey(deviceSn, cryptKey));
            if (result == 20000) {
                return 20000;
            } else
                return -1;
        } else return -1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onRecordCryptKeyResult(result, cryptKey, deviceSn);

        }
    }

    public interface RecordCryptKeyCallback {
        void onRecordCryptKeyResult(int result, String cryptKey,
                                    String deviceSn);
    }
}
