package com.mm.android.easy4ipbridgemodule.playback;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import java.util.List;

/**
 * Record queries and PTZ control. In loadRecords, a pageIndex of 0 also sets the device's playback
 * mode and allows one retry in a fallback mode.
 */
public interface PlaybackService {

    /**
     * 获取储录像
     */
    List<RecordInfo> loadRecords(RecordQuery query, List<RecordInfo> result, int pageIndex) throws Exception;

    /**
     * 刷新存储录像
     */
    List<RecordInfo> refreshRecords(RecordQuery query, List<RecordInfo> result) throws Exception;

    /**
     * 播放器云台控制
     */
    void controlPtz(PtzReqParams info) throws Exception;

}
