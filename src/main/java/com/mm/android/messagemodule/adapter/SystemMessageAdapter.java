/*
 * Binds system messages into a swipe list, with swiping turned off for every row; each row shows a
 * title and the message time as two-digit year, month, day and 24-hour time.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniSystemMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.List;

public class SystemMessageAdapter extends SwipeListAdapter<UniSystemMessageInfo> {
    public SystemMessageAdapter(int resLayoutResId, List<UniSystemMessageInfo> items, Context context) {
        super(resLayoutResId, items, context);
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        return false;
    }

    @Override
    public void convert(ViewHolder holder, UniSystemMessageInfo data, int position, ViewGroup parent) {
        // The title is taken from the item at this position and falls back to the message content
        // when it is null or empty; the time is read from the data argument.
        UniSystemMessageInfo msg = getItem(position);
        TextView titleTv = (TextView) holder.findView(R.id.system_msg_title_tv);
        TextView subTitleTv = (TextView) holder.findView(R.id.system_msg_time_tv);

        String title = msg.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = msg.getContent();
        }
        titleTv.setText(title);
        // In this pattern, yy gives the last two digits of the year and HH gives the hour from 0
        // to 23.
        subTitleTv.setText(DateUtils.formatTime(data.getTime(), "yy/MM/dd HH:mm:ss"));
    }
}
