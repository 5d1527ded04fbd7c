/*
 * Binds user push messages into a swipe list with swiping off for each row, reusing the
 * system-message row view ids; the title is shown as given and the time is formatted as yy/MM/dd
 * HH:mm:ss.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;

import java.util.List;

public class UserPushMessageAdapter extends SwipeListAdapter<UniUserPushMessageInfo> {
    public UserPushMessageAdapter(int resLayoutResId, List<UniUserPushMessageInfo> items, Context context) {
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
    public void convert(ViewHolder holder, UniUserPushMessageInfo data, int position, ViewGroup parent) {
        TextView titleTv = (TextView) holder.findView(R.id.system_msg_title_tv);
        TextView timeTv = (TextView) holder.findView(R.id.system_msg_time_tv);

        // There is no fallback to other text, so a message with an empty title shows a blank title
        // line.
        titleTv.setText(data.getTitle());
        timeTv.setText(DateUtils.formatTime(data.getTime(), "yy/MM/dd HH:mm:ss"));
    }
}
