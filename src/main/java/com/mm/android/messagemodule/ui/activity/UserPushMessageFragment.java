/*
 * Shows a personal push message's title, time and content, taken from the fragment arguments. For
 * two message types it also shows a purchase link: cloud storage plan expiry and share plan due
 * expiry. The route path and its parameters are stored on the link as view tags when the view is
 * built, and onClick reads them back to navigate with ARouter. The lifecycle order matters:
 * onCreate reads the arguments, onCreateView finds the views and sets up the link, and
 * onViewCreated fills in the text.
 */
package com.mm.android.messagemodule.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.UniUserPushMessageInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class UserPushMessageFragment extends BaseFragment implements View.OnClickListener {

    public static String ARG_USER_PUSH_MESSAGE = "userPushMessageInfo";

    private UniUserPushMessageInfo messageInfo;
    private TextView contentView;
    private TextView timeView;
    private TextView titleView;
    /**
     * Keys for setTag must be resource ids, so these two layout ids keep the path and the
     * parameters apart on the same view.
     */
    private final int routePathTagKey = R.id.message_module_hyperlink_route_path;
    private final int routeParamsTagKey = R.id.message_module_hyperlink_route_params;

    /**
     * Looks up the channel in the cache by device id and channel id. A missing channel or a
     * BusinessException shows a toast and returns null, and onClick treats null as "do nothing".
     * The channel id is parsed as a decimal integer, so "3" is stored as index 3.
     */
    private Bundle buildChannelParams() {
        if (this.messageInfo == null) {
            return null;
        }
        Bundle params = new Bundle();
        String sncode = this.messageInfo.getDeviceId();
        String channelId = this.messageInfo.getChannelId();
        try {
            DataInfo data = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(sncode, channelId);
            if (data == null) {
                showToastById(R.string.message_linkage_devicenotfound);
                return null;
            }
            params.putInt("CHANNEL_INDEX", Integer.valueOf(channelId).intValue());
            params.putString("DEVICE_SNCODE", sncode);
            params.putString("CHANNEL_UUID", data.getUuid());
            return params;
        } catch (BusinessException ex) {
            ex.printStackTrace();
            showToastById(R.string.message_linkage_devicenotfound);
            return null;
        }
    }

    private Bundle buildShareParams() {
        if (this.messageInfo == null) {
            return null;
        }
        Bundle params = new Bundle();
        String sncode = this.messageInfo.getDeviceId();
        String channelId = this.messageInfo.getChannelId();
        // Unlike buildChannelParams, the channel index is stored here as a String, so the two
        // purchase pages read it with different types.
        params.putString("CHANNEL_INDEX", channelId);
        params.putString("DEVICE_SNCODE", sncode);
        return params;
    }

    private void initTextViews(View view) {
        this.titleView = (TextView) view.findViewById(R.id.tv_content_title);
        this.timeView = (TextView) view.findViewById(R.id.tv_content_time);
        this.contentView = (TextView) view.findViewById(R.id.tv_content);
    }

    private void initBuyButton(View view) {
        if (this.messageInfo == null) {
            return;
        }
        // The type is compared case-insensitively with the enum names; any other type hides the
        // purchase row.
        String type = this.messageInfo.getType();
        View myPlanBtn = view.findViewById(R.id.buy_strategy_lv);
        TextView buyStrategy = (TextView) view.findViewById(R.id.buy_strategy_tv);
        if (UniAlarmMessageType.cloudStorageStrategyExpire.name().equalsIgnoreCase(type)) {
            myPlanBtn.setVisibility(View.VISIBLE);
            // Html.fromHtml renders the markup inside the string resource, so the link text can
            // carry formatting.
            buyStrategy.setText(Html.fromHtml(getString(R.string.message_personalpush_clickbuycloudstorage)));
            buyStrategy.setVisibility(View.VISIBLE);
            buyStrategy.setOnClickListener(this);
            buyStrategy.setTag(this.routePathTagKey, UnifiedApiProviders.getAppProvider().getCloudStoragePurchasePath());
            // The parameters are built when the view is created, so a "device not found" toast
            // appears on opening the message, not on clicking the link.
            buyStrategy.setTag(this.routeParamsTagKey, buildChannelParams());
        } else if (UniAlarmMessageType.shareStrategyDueExpire.name().equalsIgnoreCase(type)) {
            myPlanBtn.setVisibility(View.VISIBLE);
            buyStrategy.setText(Html.fromHtml(getString(R.string.message_personalpush_clickbuyshareplan)));
            buyStrategy.setVisibility(View.VISIBLE);
            buyStrategy.setOnClickListener(this);
            buyStrategy.setTag(this.routePathTagKey, UnifiedApiProviders.getAppProvider().getSharePlanPurchasePath());
            buyStrategy.setTag(this.routeParamsTagKey, buildShareParams());
        } else {
            myPlanBtn.setVisibility(View.GONE);
        }
    }

    private void initViews(View view) {
        initTextViews(view);
        initBuyButton(view);
    }

    private void readArguments() {
        if (getArguments() == null) {
            return;
        }
        this.messageInfo = (UniUserPushMessageInfo) getArguments().getSerializable(ARG_USER_PUSH_MESSAGE);
    }

    private void bindMessage() {
        if (this.messageInfo == null) {
            return;
        }
        this.titleView.setText(this.messageInfo.getTitle());
        // Formats the message time with a fixed year/month/day, 24-hour pattern.
        this.timeView.setText(DateUtils.formatTime(this.messageInfo.getTime(), "yyyy/MM/dd HH:mm:ss"));
        this.contentView.setText(this.messageInfo.getContent());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_strategy_tv) {
            String path = (String) v.getTag(this.routePathTagKey);
            Bundle params = (Bundle) v.getTag(this.routeParamsTagKey);
            // Both a route path and parameters are required; a null parameter bundle, for example
            // after a failed channel lookup, makes the click a no-op.
            if (TextUtils.isEmpty(path) || params == null) {
                return;
            }
            // Route to the purchase page with the collected parameters
            ARouter.getInstance().build(path).with(params).navigation();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView, because initBuyButton needs messageInfo to
        // decide whether the purchase link is shown.
        readArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.message_module_activity_system_message_content, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The text is filled in after the view exists, because bindMessage writes to the views
        // found in onCreateView.
        bindMessage();
    }
}
