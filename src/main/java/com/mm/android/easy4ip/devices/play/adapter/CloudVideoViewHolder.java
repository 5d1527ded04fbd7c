/*
 * Holds the views of one cloud recording row. A click on either the row or its thumbnail is passed
 * to the listener given at construction, as the row's root view and the holder's current adapter
 * position.
 */
package com.mm.android.easy4ip.devices.play.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.views.MLImageView;

public class CloudVideoViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    View rootView;
    MLImageView thumbnailView;
    TextView typeView;
    TextView timeView;

    private OnItemClickListener clickListener;

    public CloudVideoViewHolder(View itemView, OnItemClickListener listener) {
        super(itemView);

        rootView = itemView;
        // The layout must contain an MLImageView under this id, or the cast fails.
        thumbnailView = (MLImageView) itemView.findViewById(R.id.cloud_item_image);
        typeView = (TextView) itemView.findViewById(R.id.cloud_item_type);
        timeView = (TextView) itemView.findViewById(R.id.cloud_item_time);

        clickListener = listener;
        // Both registrations route to the same onClick, so tapping the thumbnail acts like tapping
        // the row.
        itemView.setOnClickListener(this);
        thumbnailView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // With no listener, clicks are dropped. getAdapterPosition gives NO_POSITION (-1) if the
        // row has left the adapter, and that value is passed through unchanged.
        if (clickListener != null && rootView != null) {
            clickListener.onItemClick(rootView, getAdapterPosition());
        }
    }
}
