package com.mm.android.logic.business.record;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.task.DeviceTask;
import com.mm.android.logic.utility.ModeUtils;
import com.mm.easy4ip.dhcommonlib.p2plogin.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the record files a device holds for one channel between two times, through the device
 * SDK, a page at a time until the device has no more. The playback mode is set on the device
 * first; with retryOtherMode an empty result is queried once more in the other mode. The
 * listener gets the files on the main thread, with the SDK error (0 when the query succeeded and
 * found files).
 */
public class RecordFileQueryTask extends DeviceTask {
    /**
     * The SDK's error for "no record found".
     */
    public static final int NO_RECORD = -2147483624;
    private static final int PAGE = 16;

    private final int winIndex;
    private final Channel channel;
    private final NET_TIME begin;
    private final NET_TIME end;
    private final int playbackMode;
    private final RecordFileQueryListener listener;
    private final int requestCode;
    private final boolean retryOtherMode;
    private final List<NET_RECORDFILE_INFO> records = new ArrayList<NET_RECORDFILE_INFO>();
    private int queriedMode;

    public RecordFileQueryTask(int winIndex, Device device, Channel channel, NET_TIME begin, NET_TIME end, int playbackMode,
                               RecordFileQueryListener listener, int requestCode, boolean retryOtherMode) {
        this.winIndex = winIndex;
        this.device = device;
        this.channel = channel;
        this.begin = begin;
        this.end = end;
        this.playbackMode = playbackMode;
        this.queriedMode = playbackMode;
        this.listener = listener;
        this.requestCode = requestCode;
        this.retryOtherMode = retryOtherMode;
    }

    @Override
    protected Integer doWithLoginResult(LoginResult loginResult, String... strings) {
        int error = query(loginResult.handle, playbackMode);
        if (error == NO_RECORD && retryOtherMode) {
            error = query(loginResult.handle, ModeUtils.swapMode(playbackMode));
        }
        return error;
    }

    private int query(long handle, int mode) {
        records.clear();
        queriedMode = mode;
        INetSDK.SetDeviceMode(handle, 8, 0);
        INetSDK.SetDeviceMode(handle, 6, mode);
        NET_TIME from = begin;
        while (!isCancelled()) {
            NET_RECORDFILE_INFO[] page = new NET_RECORDFILE_INFO[PAGE];
            for (int i = 0; i < PAGE; i++) {
                page[i] = new NET_RECORDFILE_INFO();
            }
            Integer count = new Integer(0);
            if (!INetSDK.QueryRecordFile(handle, channel.getNum(), 0, from, end, null, page, count, 20000, false)) {
                return records.isEmpty() ? INetSDK.GetLastError() : 0;
            }
            for (int i = 0; i < count; i++) {
                records.add(page[i]);
            }
            if (count < PAGE) {
                break;
            }
            from = page[PAGE - 1].endtime;
        }
        return records.isEmpty() ? NO_RECORD : 0;
    }

    @Override
    protected void onPostExecute(Integer error) {
        if (listener != null) {
            listener.onQueryFinished(error, winIndex, device, channel, records, queriedMode, requestCode, requestCode);
        }
    }

    public interface RecordFileQueryListener {
        void onQueryFinished(int error, int winIndex, Device device, Channel channel, List<NET_RECORDFILE_INFO> recordFiles,
                             int playbackMode, int recordTypePreIndex, int requestCode);
    }
}
