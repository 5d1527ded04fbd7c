/*
 * Contract for device-local operations over a login handle: setting the device's playback mode,
 * paging record files, and sending pan-tilt-zoom commands.
 */
package com.mm.android.easy4ipbridgemodule.netsdk;

import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;

import java.util.List;

public interface RecordSdk {

    void setDeviceMode(long deviceId, Object object);

    // 录像，控制等
    int queryRecordFiles(RecordQuery query, List<RecordInfo> results);

    void controlPtz(PtzReqParams info);

}
