/*
 * Checks over NetSDK whether each channel of the device has a non-zero record mask in the first
 * seven entries of its "Record" schedule, and reports a result code and the allChannelsRecording
 * flag. It fetches and parses the config channel by channel into one shared 32768-char buffer. It
 * stops at the first entry whose first time section has a zero dwRecordMask.
 */
package com.mm.android.logic.task2;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

public class RecordScheduleCheckTask extends DeviceTask {
    private RecordScheduleCallback callback;
    private boolean allChannelsRecording;

    public RecordScheduleCheckTask(Device device, RecordScheduleCallback callback) {
        this.callback = callback;
        this.device = device;
        // The flag starts true and is not cleared on a -1 return, so it only carries meaning when
        // the result is 0; a device with zero channels reports 0 and true.
        this.allChannelsRecording = true;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... params) {
        CFG_RECORD_INFO[] recordInfos = new CFG_RECORD_INFO[device.getChannelCount()];
        char[] memory = new char[32768];
        Integer retLen = new Integer(0);
        for (int i = 0; i < recordInfos.length; i++) {
            recordInfos[i] = new CFG_RECORD_INFO();
            boolean result = INetSDK.GetNewDevConfig(loginResult.handle,
                    "Record", i, memory, 32768,
                    retLen, 10000);
            if (result) {
                result = INetSDK.ParseData("Record", memory,
                        recordInfos[i], null);
            } else {
                return -1;
            }
            if (result) {
                for (int j = 0; j < 7; j++) {
                    // Only section 0 of each entry is checked. A channel whose entry 3 has mask 0
                    // in section 0 yields 0 with the flag false, and later channels are not read.
                    if (recordInfos[i].stuTimeSection[j][0].dwRecordMask == 0) {
                        allChannelsRecording = false;
                        return 0;
                    }
                }
            } else {
                return -1;
            }
        }
        return 0;
    }


    @Override
    protected void onPostExecute(Integer result) {
        if (callback != null) {
            callback.onRecordScheduleResult(result, allChannelsRecording);
        }
    }

    public interface RecordScheduleCallback {
        void onRecordScheduleResult(int result, boolean allChannelsRecording);
    }
}
