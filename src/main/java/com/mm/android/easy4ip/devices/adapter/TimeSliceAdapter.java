/*
 * Renders each time slice as "HH:mm-HH:mm" from TimeUtils.parseTimeKey on its begin and end keys,
 * and hides the divider under the last row.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.Calendar;
import java.util.List;

public class TimeSliceAdapter extends BaseListAdapter<TimeSlice> {

    public TimeSliceAdapter(List<TimeSlice> list, Context context) {
        super(R.layout.item_time_list, list, context);
    }


    @Override
    public void convert(ViewHolder viewHolder, TimeSlice timeSlice, int position, ViewGroup parent) {
        TextView time = (TextView) viewHolder.findView(R.id.time);
        View divider = viewHolder.findView(R.id.divider);

        // A null slice returns before any view is set, so a recycled row keeps its previous text
        // and divider.
        if (timeSlice == null) {
            return;
        } else {
            String mBeginTime;
            String mEndTime;

            Calendar beginDate = TimeUtils.parseTimeKey(timeSlice.getBeginTime());
            Calendar endDate = TimeUtils.parseTimeKey(timeSlice.getEndTime());

            // %02d pads to two digits, so a begin at 8:05 and an end at 17:30 give "08:05-17:30";
            // HOUR_OF_DAY keeps the 24-hour range 0 to 23.
            String hour = String.format("%02d", beginDate.get(Calendar.HOUR_OF_DAY));
            String minute = String.format("%02d", beginDate.get(Calendar.MINUTE));
            mBeginTime = hour + ":" + minute;

            hour = String.format("%02d", endDate.get(Calendar.HOUR_OF_DAY));
            minute = String.format("%02d", endDate.get(Calendar.MINUTE));
            mEndTime = hour + ":" + minute;

            time.setText(mBeginTime + "-" + mEndTime);

            // getCount() - 1 is the last row; with 3 slices only position 2 hides the divider.
            if (position == getCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
