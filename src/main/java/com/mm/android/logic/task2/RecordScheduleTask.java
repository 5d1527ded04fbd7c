/*
 * Writes a weekly record schedule to every channel of the device. For each channel it builds 7
 * days of 6 time sections. When allDay is set, section 0 covers 00:00:00 to 23:59:59 with a record
 * mask; otherwise section 0 is all zero with mask 0. Sections 1 to 5 always span the full day with
 * mask 0. Each channel is packed into a shared char buffer and sent as "Record" config for that
 * channel index. The first failure stops the loop with -1. The callback gets the result together
 * with allDay.
 */
package com.mm.android.logic.task2;

import com.company.NetSDK.CFG_RECORD_INFO;
import com.company.NetSDK.INetSDK;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

/**
 * 录像设置
 */
public class RecordScheduleTask extends DeviceTask {

    private RecordCallback callback;
    private boolean allDay;

    public RecordScheduleTask(Device device, RecordCallback callback, boolean allDay) {
        this.callback = callback;
        this.device = device;
        this.allDay = allDay;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        // ret stays -1 when the device has zero channels, because the loop never runs.
        int ret = -1;
        int channelCount = device.getChannelCount();
        CFG_RECORD_INFO[] RecordInfo = new CFG_RECORD_INFO[channelCount];
        // One 16K buffer serves every channel and is passed with its full length.
        char[] strBuffer = new char[16 * 1024];
        for (int i = 0; i < RecordInfo.length; ++i) {
            RecordInfo[i] = new CFG_RECORD_INFO();
            // Only section 0 of each day carries the chosen schedule.
            for (int j = 0; j < 7; ++j) {
                RecordInfo[i].stuTimeSection[j][0].nBeginHour = 0;
                RecordInfo[i].stuTimeSection[j][0].nBeginMin = 0;
                RecordInfo[i].stuTimeSection[j][0].nBeginSec = 0;

                if (allDay) { // 设置成全天录像
                    RecordInfo[i].stuTimeSection[j][0].dwRecordMask = 0x00000007;
                    RecordInfo[i].stuTimeSection[j][0].nEndHour = 23;
                    RecordInfo[i].stuTimeSection[j][0].nEndMin = 59;
                    RecordInfo[i].stuTimeSection[j][0].nEndSec = 59;
                } else {
                    RecordInfo[i].stuTimeSection[j][0].dwRecordMask = 0;   //不启用
                    RecordInfo[i].stuTimeSection[j][0].nEndHour = 0;
                    RecordInfo[i].stuTimeSection[j][0].nEndMin = 0;
                    RecordInfo[i].stuTimeSection[j][0].nEndSec = 0;
                }

                for (int k = 1; k < 6; ++k) {
                    RecordInfo[i].stuTimeSection[j][k].nBeginHour = 0;
                    RecordInfo[i].stuTimeSection[j][k].nBeginMin = 0;
                    RecordInfo[i].stuTimeSection[j][k].nBeginSec = 0;
                    RecordInfo[i].stuTimeSection[j][k].dwRecordMask = 0;
                    RecordInfo[i].stuTimeSection[j][k].nEndHour = 23;
                    RecordInfo[i].stuTimeSection[j][k].nEndMin = 59;
                    RecordInfo[i].stuTimeSection[j][k].nEndSec = 59;
                }
            }
            if (INetSDK.PacketData("Record", RecordInfo[i], strBuffer, strBuffer.length)) {
                // The channel index i is the config channel, and the last argument is 10000. ret
                // becomes 0 only after every channel up to the last has been written.
                if (INetSDK.SetNewDevConfig(loginResult.handle, "Record", i, strBuffer, strBuffer.length, new Integer(0), new Integer(0), 10000)) {
                    ret = 0;
                } else {
                    // Channels already written keep their new schedule; later channels are not
                    // attempted.
                    ret = -1;
                    break;
                }
            } else {
                ret = -1;
                break;
            }
        }
        return ret;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        if (callback != null) {
            callback.onRecordResult(integer, allDay);
        }
    }

    public interface RecordCallback {
        void onRecordResult(int result, boolean allDay);
    }

}
