/*
 * Lists RingsInfo items, each with a name and a check mark, and allows only one item to be chosen.
 * A tap checks every item whose index equals the tapped item's index and unchecks all others. It
 * then asks for a redraw and passes the tapped item to the listener. Rows are filled through
 * BaseListAdapter's convert hook.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.logic.db.RingsInfo;

import java.util.List;

public class RingsAdapter extends BaseListAdapter<RingsInfo> {
    private RingSelectListener listener;

    public interface RingSelectListener {
        void onRingSelected(RingsInfo info);
    }

    public RingsAdapter(int layoutId, List<RingsInfo> list, Context context, RingSelectListener l) {
        super(layoutId, list, context);
        listener = l;
    }

    @Override public void convert(ViewHolder holder, final RingsInfo ringsInfo, int position, ViewGroup parent) {
        RelativeLayout ll = (RelativeLayout) holder.findView(R.id.rings_list_rl);
        TextView nameTextView = (TextView) holder.findView(R.id.rings_name_tv);
        ImageView checkedIv = (ImageView) holder.findView(R.id.rings_checked_iv);

        nameTextView.setText(ringsInfo.getRingsName());
        // INVISIBLE keeps the icon's space, so names stay aligned whether checked or not.
        checkedIv.setVisibility(ringsInfo.isChecked() ? View.VISIBLE : View.INVISIBLE);

        ll.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                for (RingsInfo info : getItems()) {
                    // Items are matched by getIndex, not by identity, so items sharing an index
                    // all end up checked.
                    info.setChecked(info.getIndex() == ringsInfo.getIndex());
                }
                notifyDataSetChanged();
                // The listener is called without a null check, so the constructor must receive a
                // non-null one.
                listener.onRingSelected(ringsInfo);
            }
        });
    }
}
