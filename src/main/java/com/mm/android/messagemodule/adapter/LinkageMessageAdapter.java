/*
 * Binds each linkage message row by setting the title from the message name, loading one preview
 * image through the shared image loader with a decode listener keyed by the device password, and
 * passing taps on the row's text view to the listener as the row position. Rows are read from the
 * list held by this adapter, looked up by position, rather than from the data argument. The image
 * options are built once in the constructor and reused for every row.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.BaseListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.UniLinkageMessageInfo;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LinkageMessageAdapter extends BaseListAdapter<UniLinkageMessageInfo> {

    /**
     * Reference to the list given to the constructor, which is also handed to the base adapter;
     * convert reads each row from it by position.
     */
    private List<UniLinkageMessageInfo> messages;
    private DisplayImageOptions imageOptions;
    private OnLinkageClickListener listener;

    public LinkageMessageAdapter(int resLayoutResId, List<UniLinkageMessageInfo> infos, Context context, OnLinkageClickListener listener) {
        super(resLayoutResId, infos, context);
        this.messages = infos;
        imageOptions = createImageOptions();
        this.listener = listener;
    }

    /**
     * One drawable serves as the loading, empty-url and failure image, and loaded images are
     * cached in memory and on disk, so a row shown again can be served from cache.
     */
    private DisplayImageOptions createImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.message_module_common_cover_locked_big)
                .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_big)
                .showImageOnFail(R.drawable.message_module_common_cover_locked_big)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        return builder.build();
    }

    @Override
    public void convert(ViewHolder holder, UniLinkageMessageInfo data, final int position, ViewGroup parent) {
        // The row comes from the stored list at this position, not from the data argument, so the
        // two lists must stay in step for the bound row to match.
        UniLinkageMessageInfo info = messages.get(position);
        ImageView recordImg = (ImageView) holder.findView(R.id.alarm_record_image);
        TextView titleTv = (TextView) holder.findView(R.id.title_tv);
        TextView linkageMsgTv = (TextView) holder.findView(R.id.livepreview_tv);

        titleTv.setText(info.getName());

        final String url;
        // A non-empty picture list wins over the thumbnail, and only its first url is used.
        if (null != info.getPicurlArray() && !info.getPicurlArray().isEmpty()) {
            url = info.getPicurlArray().get(0);
        } else {
            url = info.getThumbUrl();
        }

        // With no url, the empty-url cover is shown in place of any earlier image.
        if (!TextUtils.isEmpty(url)) {
            // When the device provider returns a null or empty password, the device id itself is
            // used; that key and the device id then build the decode listener for the image.
            String password = UnifiedApiProviders.getDeviceProvider().getDevicePassword(info.getDeviceId());
            if (TextUtils.isEmpty(password)) {
                password = info.getDeviceId();
            }
            ImageLoader.getInstance().displayImage(url, recordImg, imageOptions,
                    UnifiedApiProviders.getDecodeProvider().getDecodeListener(password, info.getDeviceId()));
        } else {
            ImageLoader.getInstance().displayImage(url, recordImg, imageOptions);
        }

        // A new listener is set on each bind, so a recycled row reports the position it is bound
        // to now, which the anonymous class captures as the final parameter.
        linkageMsgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.onLinkageClick(position);
                }
            }
        });

    }

    /**
     * Receives the adapter position of the row whose text view was tapped.
     */
    public interface OnLinkageClickListener {
        void onLinkageClick(int position);
    }
}
