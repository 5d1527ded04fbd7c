/*
 * Lists connected bells by name, each with a cancel button that hands its bell to the listener
 * given at construction.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.logic.db.ConnectBellInfo;

import java.util.List;

public class BellAdapter extends BaseListAdapter<ConnectBellInfo> {

    /**
     * Called when a row's cancel button is tapped, with the bell bound to that row.
     */
    public interface OnBellCancelListener{

        void onCancel(ConnectBellInfo bellInfo);
    }

    private OnBellCancelListener listener;

    public BellAdapter(int layoutId, List<ConnectBellInfo> datas, Context context,OnBellCancelListener listener) {
        super(layoutId, datas, context);
        this.listener = listener;
    }


    @Override
    public void convert(ViewHolder viewHolder, final ConnectBellInfo bellInfo, int position, ViewGroup parent) {
        TextView bellName = (TextView) viewHolder.findView(R.id.bell_list_item_name);
        TextView bellCancel = (TextView) viewHolder.findView(R.id.bell_list_item_cancel);
        bellName.setText(bellInfo.getBellName());
        // A new listener is set on every bind, so a recycled row reports the bell it shows now and
        // not the one it showed before.
        bellCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCancel(bellInfo);
            }
        });
    }
}
