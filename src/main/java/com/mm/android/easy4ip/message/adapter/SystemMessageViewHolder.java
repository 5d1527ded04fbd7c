/*
 * Caches the title and time views of a system message row and forwards taps on the whole row to
 * the adapter's ItemClickListener, with the row's adapter position read when the tap happens.
 */
package com.mm.android.easy4ip.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;

class SystemMessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SystemMessageAdapter.ItemClickListener listener;
    /**
     * Package-private so that SystemMessageAdapter can set the text directly while binding.
     */
    TextView titleView;
    TextView timeView;
    private ImageView checkableIcon;

    SystemMessageViewHolder(View itemView, SystemMessageAdapter.ItemClickListener listener) {
        super(itemView);
        this.listener = listener;

        this.titleView = (TextView) itemView.findViewById(R.id.notify_list_item_title);
        this.timeView = (TextView) itemView.findViewById(R.id.notify_list_item_time);
        this.checkableIcon = (ImageView) itemView.findViewById(R.id.notify_list_item_checkable);

        // The whole row is the click target, not a child view.
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SystemMessageAdapter.ItemClickListener itemClickListener = this.listener;
        // A null listener is allowed, and taps are then ignored.
        if (itemClickListener != null) {
            // The position is read at click time, so it follows later inserts and removals;
            // RecyclerView gives NO_POSITION (-1) while the row has no position.
            itemClickListener.onItemClick(v, getAdapterPosition());
        }
    }
}
