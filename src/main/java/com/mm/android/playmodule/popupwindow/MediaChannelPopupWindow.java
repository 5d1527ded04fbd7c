/*
 * Shows a popup with a ListView of channels from the channel cache, backed by
 * MediaSelectorAdapter. Tapping a row reports that channel's uuid to a ChannelSelectListener and
 * dismisses the popup. The constructor loads the cached list before it builds the views, because
 * the adapter is created from that list. refreshChannels and setChannelsByIds replace both the
 * channels field and the adapter's items. Taps outside the inner panel dismiss the popup, while
 * the panel swallows its own taps.
 */
package com.mm.android.playmodule.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.popup.DismissablePopupWindow;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.adapter.MediaSelectorAdapter;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class MediaChannelPopupWindow extends DismissablePopupWindow implements AdapterView.OnItemClickListener {

    private Context context;

    private ListView channelListView;
    private MediaSelectorAdapter adapter;

    private LinearLayout channelListLayout;

    /**
     * Stays null if getChannelList throws in the constructor. The adapter is then built with null.
     */
    private List<UniChannelInfo> channels;

    public interface ChannelSelectListener {
        void onChannelSelected(String channelId);
    }

    private ChannelSelectListener itemClickListener;

    public MediaChannelPopupWindow(Context context, int width, int height){
        super(width, height);
        this.context = context;

        // Order matters here: loadChannels must fill channels before initViews creates the adapter
        // from it.
        View contentView = LayoutInflater.from(context).inflate(R.layout.play_module_fragment_media_channel_list, null);
        setContentView(contentView);
        loadChannels();
        initViews(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new BitmapDrawable());
    }

    /**
     * A BusinessException is printed and swallowed, leaving channels unchanged.
     */
    private void loadChannels() {
        try {
            channels = UnifiedApiProviders.getChannelCacheProvider().getChannelList();
        } catch (BusinessException e) {
            e.printStackTrace();
        }
    }

    private void initViews(View contentView) {

        // A tap on the root area around the panel closes the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        channelListLayout = (LinearLayout) contentView.findViewById(R.id.channel_list_layout);
        // This empty listener consumes taps on the panel, so they never reach the root's dismiss
        // handler.
        channelListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        channelListView = (ListView) contentView.findViewById(R.id.channel_list);
        channelListView.setDivider(new ColorDrawable());
        channelListView.setOnItemClickListener(this);
        channelListView.setDivider(context.getResources().getDrawable(R.drawable.play_module_message_list_item_divider));
        // Draws the divider drawable one pixel high between rows.
        channelListView.setDividerHeight(1);
        adapter = new MediaSelectorAdapter(R.layout.play_module_media_selector_channel_item, channels, context);
        channelListView.setAdapter(adapter);
    }

    /**
     * Creates the adapter lazily if it is missing, then swaps in the new items and notifies the
     * list.
     */
    private void updateAdapter(List<UniChannelInfo> newChannels){

        if(adapter == null) {
            adapter = new MediaSelectorAdapter(R.layout.play_module_media_selector_channel_item, channels, context);
            channelListView.setAdapter(adapter);
        }

        adapter.setItems(newChannels);
        adapter.notifyDataSetChanged();

    }

    public MediaSelectorAdapter getAdapter(){
        return adapter;
    }

    /**
     * On a BusinessException it returns early, so the old list and the adapter stay as they were.
     */
    public void refreshChannels(){
        List<UniChannelInfo> newChannels = null;
        try {
            newChannels = UnifiedApiProviders.getChannelCacheProvider().refreshChannelList();
            channels = newChannels;
        } catch (BusinessException e) {
            e.printStackTrace();
            return;
        }
        updateAdapter(newChannels);
    }

    /**
     * Looks up each id in the channel cache and keeps the order given. Ids that return null or
     * throw are skipped, and repeated ids yield repeated rows. An empty list clears the adapter.
     */
    public void setChannelsByIds(List<String> channelIds){

        List<UniChannelInfo> newChannels = new ArrayList<UniChannelInfo>();
        for(String channelId : channelIds) {
            try {
                UniChannelInfo channel = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(channelId);
                if(channel == null){
                    continue;
                }
                newChannels.add(channel);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }
        this.channels = newChannels;
        updateAdapter(newChannels);
    }

    public void setItemClickListener(ChannelSelectListener listener){
        itemClickListener = listener;
    }

    /**
     * The cast requires the panel's parent to be a LinearLayout. update() applies the new size to
     * the showing popup.
     */
    public void setPanelSize(int w, int h, int gravity) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) channelListLayout.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = h;
        layoutParams.gravity = gravity;

        channelListLayout.setLayoutParams(layoutParams);

        update();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The selected item is cast to UniChannelInfo. The popup dismisses even when no listener
        // is set or the item is null.
        Object channelObj = adapter.getItem(position);
        UniChannelInfo channel = (UniChannelInfo) channelObj;

        if(itemClickListener != null && channel != null){
            itemClickListener.onChannelSelected(channel.getUuid());
        }

        dismiss();
    }
}
