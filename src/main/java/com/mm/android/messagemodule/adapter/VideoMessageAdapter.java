/*
 * Binds video messages into swipeable rows that show the channel name, the formatted time and a
 * decoded preview image. A single device password, resolved from the first item by
 * refreshDevicePassword, feeds the decode listener for every row's image. Each badge view keeps
 * the url and password it last loaded as view tags, and convert starts a new load only when one of
 * them differs, so recycled rows with an unchanged image are not reloaded.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class VideoMessageAdapter extends SwipeListAdapter<VideoMessageInfo> {
    /**
     * Tag keys are resource ids because View.setTag(int, Object) requires an application resource
     * id as the key.
     */
    private final int imageUrlTagKey = R.id.message_module_image_url;
    private final int passwordTagKey = R.id.message_module_password;

    /**
     * One key for all rows, taken from the first item by refreshDevicePassword. Call that method
     * before binding, or after the list changes.
     */
    private String devicePassword;
    private DisplayImageOptions imageOptions;

    public VideoMessageAdapter(int resLayoutResId, List<VideoMessageInfo> items, Context context, SwipeListAdapter.OnChildClickListener listener) {
        super(resLayoutResId, items, context, listener);
        // Stores the constructor's list in the inherited items field, which refreshDevicePassword
        // reads to find the first message.
        this.items = items;
        imageOptions = createImageOptions();
    }

    private DisplayImageOptions createImageOptions() {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.message_module_common_cover_locked_small)
                .showImageForEmptyUri(R.drawable.message_module_common_cover_locked_small)
                .showImageOnFail(R.drawable.message_module_common_cover_locked_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true);
        return builder.build();
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe;
    }

    @Override
    public boolean isSwipeEnabled(int position) {
        // Swiping is on for each row, with R.id.swipe as the swipe layout, unlike the system and
        // push message adapters.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, VideoMessageInfo data, int position, ViewGroup parent) {
        VideoMessageInfo msg = getItem(position);

        ImageView badgeIv = (ImageView) holder.findView(R.id.icon_badge_view);
        TextView titleTv = (TextView) holder.findView(R.id.video_msg_title_tv);
        TextView subTitleTv = (TextView) holder.findView(R.id.video_msg_time_tv);

        titleTv.setText(msg.mChannelName);
        subTitleTv.setText(DateUtils.formatTime(data.getTime(), "yy/MM/dd HH:mm:ss"));

        badgeIv.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        String imgUrl = msg.getPicUrl();
        if (TextUtils.isEmpty(imgUrl)) {
            // An empty url clears the view's tags and shows the placeholder.
            badgeIv.setTag(imageUrlTagKey, null);
            badgeIv.setTag(passwordTagKey, null);
            ImageLoader.getInstance().displayImage(imgUrl, badgeIv, imageOptions);
            return;
        }
        // Reload only when the image url or the decrypt password tagged on the view has changed
        if (isImageUrlChanged(badgeIv, imgUrl) || isPasswordChanged(badgeIv, devicePassword)) {
            badgeIv.setTag(imageUrlTagKey, imgUrl);
            badgeIv.setTag(passwordTagKey, devicePassword);
            ImageLoader.getInstance().displayImage(imgUrl, badgeIv, imageOptions, UnifiedApiProviders.getDecodeProvider().getDecodeListener(devicePassword, msg.getDeviceSnCode()));
        }
    }

    /**
     * Returns true when the view has no url tag yet, as on the first bind or after the empty-url
     * path cleared it, or when the tagged url differs.
     */
    private boolean isImageUrlChanged(ImageView iv, String imgUrl) {
        return iv.getTag(imageUrlTagKey) == null || !imgUrl.equals(iv.getTag(imageUrlTagKey));
    }

    /**
     * Makes the same check for the password tag, so a null tag always forces a load.
     */
    private boolean isPasswordChanged(ImageView iv, String password) {
        return iv.getTag(passwordTagKey) == null || !password.equals(iv.getTag(passwordTagKey));
    }

    /**
     * Looks up the password only for the first item's device serial, so every row decodes with
     * that one key; a null or empty list sets the password to null.
     */
    public void refreshDevicePassword() {
        if (null == items || 0 == items.size()) {
            this.devicePassword = null;
        } else {
            VideoMessageInfo msg = items.get(0);
            String deviceSn = msg.getDeviceSnCode();
            this.devicePassword = resolveDevicePassword(deviceSn);
        }
    }

    /**
     * When the provider has no password for the device (null or empty), the device id itself
     * becomes the key, so the key is non-empty whenever the id is.
     */
    private String resolveDevicePassword(String deviceId) {
        String password = UnifiedApiProviders.getDeviceProvider().getDevicePassword(deviceId);
        if (TextUtils.isEmpty(password)) {
            password = deviceId;
        }
        return password;
    }
}
