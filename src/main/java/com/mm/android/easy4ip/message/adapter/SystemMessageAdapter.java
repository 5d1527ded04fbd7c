/*
 * Lists system messages in a RecyclerView, binding each message's notify title and time into a
 * SystemMessageViewHolder. The click listener passed to the constructor is handed to every holder,
 * which reports clicks with the row position. setMessages replaces the whole list and redraws all
 * rows.
 */
package com.mm.android.easy4ip.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.logic.db.SystemMessage;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageAdapter  extends RecyclerView.Adapter<SystemMessageViewHolder> {

    /**
     * Receives the clicked row view and the holder's adapter position at the moment of the click.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private Context context;
    private SystemMessageAdapter.ItemClickListener itemClickListener;
    /**
     * Never null: the constructor starts with an empty list and setMessages turns null into an
     * empty list.
     */
    private List<SystemMessage> messages;

    public SystemMessageAdapter(Context context, SystemMessageAdapter.ItemClickListener listener) {
        this.context = context;
        this.itemClickListener = listener;
        this.messages = new ArrayList();
    }


    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public void onBindViewHolder(SystemMessageViewHolder holder, int position) {
        SystemMessage message = this.messages.get(position);
        holder.titleView.setText(message.getNotifyTitle());
        holder.timeView.setText(message.getNotifyTime());
    }

    @Override
    public SystemMessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.message_system_list_item, parent, false);
        // All holders share the single listener given to the constructor.
        return new SystemMessageViewHolder(itemView, this.itemClickListener);
    }

    public void setMessages(List<SystemMessage> messages) {
        // A null list becomes an empty one so that getItemCount returns 0; a non-null list is kept
        // by reference.
        this.messages = messages == null ? new ArrayList() : messages;
        notifyDataSetChanged();
    }
}
