/*
 * Implements RecordSdk as a lazily created, process-wide singleton that calls INetSDK directly.
 * queryRecordFiles fetches up to 16 record files per call, trims each to the query window,
 * converts it to a RecordInfo and appends it to the caller's list. Its return value tells the
 * caller whether the page was full. controlPtz maps a direction to an SDK command code and step.
 * For short moves it sends a stop straight after the start.
 */
package com.mm.android.easy4ipbridgemodule.netsdk;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.logic.utility.TimeUtils;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import java.util.Date;
import java.util.List;

public class RecordSdkImpl implements RecordSdk {
    /**
     * volatile makes the unlocked read in getInstance see a fully constructed object.
     */
    private volatile static RecordSdkImpl instance = null;

    public static RecordSdk getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both passed the first
            // check from creating two instances.
            synchronized (RecordSdk.class) {
                if (instance == null)
                    instance = new RecordSdkImpl();
            }
        }

        return instance;
    }

    @Override
    public void setDeviceMode(long id, Object object) {
        // The two SetDeviceMode calls always run in this order. The object is the mode value from
        // the caller, such as the device's playback type or its swapped mode in
        // PlaybackServiceImpl.
        INetSDK.SetDeviceMode(id, 8, 0);
        INetSDK.SetDeviceMode(id, 6, object);
    }

    // 返回值：-1 查询失败，0 本次查满16条，1 查询结束
    @Override
    public int queryRecordFiles(RecordQuery query, List<RecordInfo> results) {
        // Results are read back from these slots by index, so all 16 are allocated up front and
        // none is null.
        NET_RECORDFILE_INFO[] m_fileInfo = new NET_RECORDFILE_INFO[16];
        for (int j = 0; j < 16; ++j)
            m_fileInfo[j] = new NET_RECORDFILE_INFO();

        Integer outCount = new Integer(0);
        Date dateBegin = new Date(query.getStartTime());
        Date dateEnd = new Date(query.getEndTime());
        NET_TIME startTime = TimeUtils.toNetTime(dateBegin);
        NET_TIME endTime = TimeUtils.toNetTime(dateEnd);

        // On SDK failure the method returns -1 before anything is added to results.
        if (!INetSDK.QueryRecordFile(query.getLoginHandle(), query.getChannelIndex(), 0, startTime, endTime, "", m_fileInfo, outCount, 10000, false))
            return -1;

        for (int i = 0; i < outCount.intValue(); i++) {

            // Each file is clamped to the query window: an earlier start takes the query start and
            // a later end takes the query end. For example, query 10:00–11:00 with file
            // 09:50–10:20 yields 10:00–10:20.
            int compareStartTime = TimeUtils.compare(startTime, m_fileInfo[i].starttime);
            if (compareStartTime > 0)
                m_fileInfo[i].starttime = startTime;

            int compareEndTime = TimeUtils.compare(endTime, m_fileInfo[i].endtime);
            if (compareEndTime < 0)
                m_fileInfo[i].endtime = endTime;

            RecordInfo record = new RecordInfo();
            // Clamped SDK times are turned into epoch milliseconds through TimeUtils.toDate.
            long localStarttime = TimeUtils.toDate(m_fileInfo[i].starttime).getTime();
            long localEndTime = TimeUtils.toDate(m_fileInfo[i].endtime).getTime();
            record.setStartTime(localStarttime);
            record.setEndTime(localEndTime);
            record.setType(RecordInfo.RecordType.DeviceLocal);
            record.setDeviceSnCode(query.getDeviceSnCode());
            record.setChannelIndex(query.getChannelIndex() + "");
            record.setStreamType(query.getStreamType() + "");

            RecordInfo.RecordEventType type = RecordInfo.RecordEventType.DeviceAll;
            // The event type depends only on nRecordFileType: 0 gives DeviceNormal and any other
            // value gives DeviceDetect. The query's own event type is stored separately through
            // setRecordEventType.
            type = m_fileInfo[i].nRecordFileType == 0 ? RecordInfo.RecordEventType.DeviceNormal : RecordInfo.RecordEventType.DeviceDetect;
            record.setEventType(type);
            record.setRecordEventType(query.getEventType());
            results.add(record);
        }


        // Exactly 16 means the buffer filled and more files may exist. Any smaller count means the
        // query is complete.
        if (outCount.intValue() == 16)
            return 0;
        return 1;
    }

    @Override
    public void controlPtz(PtzReqParams info) {
        //  0 - 上, 1 - 下, 2 - 左, 3 - 右, 4 - 缩小, 5 - 放大, 32 - 左上, 33 - 右上, 34 - 左下, 35 - 右下
        int ptzCode = 0;
        byte step = 0;
        byte slowSpeed = 0;

        // Diagonal directions set slowSpeed as well as step, while the others leave slowSpeed at
        // 0. A direction not listed keeps code 0 and step 0. The byte cast wraps speeds above 127,
        // so 200 becomes -56.
        switch (info.getDirection()) {
            case Left:
                ptzCode = 2;
                step = (byte) info.getSpeed();
                break;
            case Right:
                ptzCode = 3;
                step = (byte) info.getSpeed();
                break;
            case Up:
                ptzCode = 0;
                step = (byte) info.getSpeed();
                break;
            case Down:
                ptzCode = 1;
                step = (byte) info.getSpeed();
                break;
            case Left_up:
                ptzCode = 32;
                step = (byte) info.getSpeed();
                slowSpeed = (byte) info.getSpeed();
                break;
            case Left_down:
                ptzCode = 34;
                step = (byte) info.getSpeed();
                slowSpeed = (byte) info.getSpeed();
                break;
            case Right_up:
                ptzCode = 33;
                step = (byte) info.getSpeed();
                slowSpeed = (byte) info.getSpeed();
                break;
            case Right_down:
                ptzCode = 35;
                step = (byte) info.getSpeed();
                slowSpeed = (byte) info.getSpeed();
                break;
            case ZoomIn:
                ptzCode = 5;
                step = (byte) info.getSpeed();
                break;
            case ZoomOut:
                ptzCode = 4;
                step = (byte) info.getSpeed();
                break;
            default:
                break;
        }

        boolean stop = false;

        if (info.getOperation() == PtzReqParams.Operation.Stop)
            stop = true;
        else
            stop = false;

        // The first argument is whatever the timeout field holds, which PlaybackServiceImpl fills
        // with the P2P login handle.
        INetSDK.SDKPTZControl(info.getTimeout(), info.getPreset(), ptzCode, slowSpeed, step, (byte) 0, stop);

        // A Short move is followed at once by an identical call with stop set, so the head moves
        // only briefly. A Long move sends no stop here.
        if (info.getDuration() == PtzReqParams.Duration.Short && !stop)
            INetSDK.SDKPTZControl(info.getTimeout(), info.getPreset(), ptzCode, slowSpeed, step, (byte) 0, true);
    }
}
