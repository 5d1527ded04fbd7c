/*
 * Binds the latest message of each channel or device into a swipeable row showing name, time,
 * message text, an unread badge and a cover image. The app type is read once at construction and
 * decides whether the raw alarm type or MessageTextHelper's text is shown. Whether a row can be
 * swiped comes from the share state of the cached channel or device, which is looked up according
 * to the child type. Each icon view keeps its BadgeView in its tag: the badge is created on the
 * first bind and reused after that.
 */
package com.mm.android.messagemodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.util.MessageTextHelper;
import com.mm.android.mobilecommon.base.adapter.SwipeListAdapter;
import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.widget.BadgeView;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ChannelMessageAdapter extends SwipeListAdapter<UniChannelLatestMessageInfo> {
    /**
     * Shows the default cover while loading, for an empty URI and on failure, with memory and disk
     * caching. The field initializer runs before the constructor body.
     */
    private DisplayImageOptions displayOptions = createDisplayOptions();
    private boolean isLocalMode;

    public ChannelMessageAdapter(int i, List<UniChannelLatestMessageInfo> list, Context context, OnChildClickListener onChildClickListener) {
        super(i, list, context, onChildClickListener);
        // Read only once, so this adapter does not see a later change of app type.
        this.isLocalMode = UnifiedApiProviders.getAppProvider().getAppType() == 1;
    }

    private DisplayImageOptions createDisplayOptions() {
        return new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.message_module_common_defaultcover_small).showImageForEmptyUri(R.drawable.message_module_common_defaultcover_small).showImageOnFail(R.drawable.message_module_common_defaultcover_small).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    @Override // com.mm.android.mobilecommon.base.adapter.SwipeListAdapter
    public int getSwipeViewId(int i) {
        return R.id.swipe;
    }

    @Override // com.mm.android.mobilecommon.base.adapter.SwipeListAdapter
    public boolean isSwipeEnabled(int i) {
        UniDeviceInfo uniDeviceInfo;
        UniChannelInfo uniChannelInfo;
        UniChannelLatestMessageInfo item = getItem(i);
        if (item == null) {
            return true;
        }
        try {
            if (item.getChildType() == UniChannelLatestMessageInfo.ChildType.Ap.ordinal()) {
                uniDeviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(item.getDeviceId());
                uniChannelInfo = null;
            } else {
                uniChannelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(item.getDeviceId(), item.getChildId());
                uniDeviceInfo = null;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            uniDeviceInfo = null;
            uniChannelInfo = null;
        } catch (BusinessException e2) {
            LogUtils.log("LorreNo_AlarmMessageChannelAdapter", "deviceId:" + item.getDeviceId() + "  getChannelId:" + item.getChildId());
            e2.printStackTrace();
            uniDeviceInfo = null;
            uniChannelInfo = null;
        }
        // A found channel decides by whether its share state is 4; otherwise a found device
        // decides the same way. If neither is found, for example after a lookup exception, swiping
        // is allowed, as it is for a missing item.
        return uniChannelInfo != null ? uniChannelInfo.getShareState() == 4 : uniDeviceInfo == null || uniDeviceInfo.getShareState() == 4;
    }

    @Override // com.mm.android.mobilecommon.base.adapter.SwipeListAdapter
    public void convert(ViewHolder viewHolder, UniChannelLatestMessageInfo uniChannelLatestMessageInfo, int i, ViewGroup viewGroup) {
        UniChannelLatestMessageInfo item = getItem(i);
        String alarmMessageType = item.getAlarmMessageType();
        ImageView imageView = (ImageView) viewHolder.findView(R.id.icon_badge_view);
        TextView textView = (TextView) viewHolder.findView(R.id.channel_name_tv);
        TextView textView2 = (TextView) viewHolder.findView(R.id.message_tv);
        ((TextView) viewHolder.findView(R.id.time_tv)).setText(DateUtils.formatMessageTime(this.context, item.getTime(), "HH:mm", null, "yy/MM/dd"));
        // The time is formatted by DateUtils.formatMessageTime, which is given both the "HH:mm"
        // and the "yy/MM/dd" patterns.
        textView.setText(item.getName());
        String alarmMessageType2 = item.getAlarmMessageType();
        // Outside local mode the helper's latest-message text replaces the raw type. The same
        // case-insensitive enum-name mapping as in AlarmMessageAdapter then turns motion,
        // doorbell, battery and human types into readable text.
        if (!this.isLocalMode) {
            alarmMessageType2 = MessageTextHelper.getLatestMessageText(this.context, item);
        }
        if (UniAlarmMessageType.alarmPIR.name().equalsIgnoreCase(alarmMessageType2) || UniAlarmMessageType.MobileDetect.name().equalsIgnoreCase(alarmMessageType2)) {
            alarmMessageType2 = "Motion was detected";
        } else if (UniAlarmMessageType.callBellEvent.name().equalsIgnoreCase(alarmMessageType2)) {
            alarmMessageType2 = "Doorbell button pressed";
        } else if (UniAlarmMessageType.electricity.name().equalsIgnoreCase(alarmMessageType2)) {
            alarmMessageType2 = "Low Battery";
        } else if (UniAlarmMessageType.human.name().equalsIgnoreCase(alarmMessageType2)) {
            alarmMessageType2 = this.context.getResources().getString(R.string.human_detected);
        }
        textView2.setText(alarmMessageType2);
        BadgeView badgeView;
        // On the first bind a badge is attached to the icon and stored in its tag; recycled views
        // reuse that badge, so one view never gets two badges.
        if (imageView.getTag() == null) {
            badgeView = new BadgeView(this.context, imageView);
            imageView.setTag(badgeView);
            badgeView.setBadgeMargin(-20, -10);
            badgeView.show();
        } else {
            badgeView = (BadgeView) imageView.getTag();
        }
        // Counts above 99 show "99+", so 150 shows "99+". A count of 0 sets the text "0", but the
        // badge is hidden below.
        badgeView.setText(item.getUnReadCount() > 99 ? "99+" : String.valueOf(item.getUnReadCount()));
        if (item.getUnReadCount() > 0) {
            badgeView.show();
        } else {
            badgeView.hide();
        }
        // Channel rows load the thumbnail through the decode listener, using the device password
        // or, when that is empty, the device id. The return skips the static cover, which other
        // child types get from the alarm type and AP type.
        if (UniChannelLatestMessageInfo.ChildType.Channel.ordinal() == item.getChildType()) {
            String password = UnifiedApiProviders.getDeviceProvider().getDevicePassword(item.getDeviceId());
            if (TextUtils.isEmpty(password)) {
                password = item.getDeviceId();
            }
            ImageLoader.getInstance().displayImage(item.getThumbUrl(), imageView, this.displayOptions, UnifiedApiProviders.getDecodeProvider().getDecodeListener(password, item.getDeviceId()));
            return;
        }
        imageView.setImageResource(MessageTextHelper.getDeviceCoverResId(alarmMessageType, item.getApType()));
    }
}
