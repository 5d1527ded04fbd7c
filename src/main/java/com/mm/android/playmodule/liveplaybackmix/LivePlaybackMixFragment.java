package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.playmodule.alarmrecord.fragment.CalendarRecordFragment;

/**
 * Calendar of the live and playback screen: the record calendar for the screen's record type.
 * Days with cloud records are marked for cloud playback, days with device records for device
 * playback; the chosen day goes to the date listener.
 */
public class LivePlaybackMixFragment extends CalendarRecordFragment {

    public interface CalendarDateListener extends OnDateSelectListener {
    }

    /**
     * The bundle names the screen's RecordType under "TYPE"; the calendar reads the matching
     * RecordEventType there.
     */
    public static LivePlaybackMixFragment newInstance(Bundle bundle) {
        Object type = bundle.getSerializable("TYPE");
        if (type instanceof RecordInfo.RecordType) {
            bundle.putSerializable("TYPE", type == RecordInfo.RecordType.PublicCloud
                    ? RecordInfo.RecordEventType.CloudAlarmMsg : RecordInfo.RecordEventType.DeviceAll);
        }
        LivePlaybackMixFragment fragment = new LivePlaybackMixFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setDateListener(CalendarDateListener listener) {
        setOnDateSelectListener(listener);
    }
}
