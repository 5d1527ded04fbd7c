/*
 * Renders a list of ApInfo entries as square tiles. Each tile's background, name colour and small
 * status badge are picked from the AP type, its status code and whether the parent Device counts
 * as online or legacy through CommonHelper.isOnlineOrLegacy. The parent Device arrives through
 * setDevice, and while it is null every tile takes its offline look and the add tile ignores taps.
 * An entry with isAddApTag set is drawn as an add tile that opens the add-device flow; any other
 * entry opens ApSettingsActivity for that AP. onCreateViewHolder sizes each tile as a quarter of
 * the screen width less 60dp.
 */
package com.mm.android.easy4ip.devicecover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.ApSettingsActivity;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.logic.db.Device;

import java.util.List;

/**
 * 这个是添加近场连接AP的适配类
 */

public class ApListAdapter extends RecyclerView.Adapter<ApListAdapter.ApViewHolder> {
    /**
     * Kept as passed in; null is allowed and reads as an empty list.
     */
    private List<ApInfo> aps;
    private Activity activity;
    /**
     * Parent device of the listed APs; null until setDevice is called, and while null no tile is
     * treated as authorised.
     */
    private Device device;
    private DeviceAdapter.DeviceClickListener listener;

    public ApListAdapter(List<ApInfo> aps, Activity activity) {
        this.aps = aps;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return null != aps ? aps.size() : 0;
    }

    @Override
    public void onBindViewHolder(ApViewHolder holder, int position) {
        // Out-of-range positions and null entries return before the holder or its click listener
        // is touched.
        if (null != aps && aps.size() > position) {
            final ApInfo ap = aps.get(position);
            if (null == ap) {
                return;
            }
            holder.apName.setText(ap.getApName());
            // hasAuth is true only for a set device that is online or legacy; without it every
            // tile falls to the offline or add-default image, whatever the AP's own status.
            boolean hasAuth = false;
            if(null !=device) {
                if(CommonHelper.isOnlineOrLegacy(device)){
                    hasAuth = true;
                }
            }
            if (ap.isAddApTag()) {
                holder.apBackground.setBackgroundResource(hasAuth?R.drawable.homepage_list_add:R.drawable.homepage_list_add_default);
                holder.tipIcon.setVisibility(View.GONE);
            } else {
                if (ap.getApType() != null){
                    int resId;
                    // isOnline (auth plus status 1) only decides the name colour; the image choice
                    // below repeats the same test inline.
                    boolean isOnline = false;
                    if(hasAuth){
                        if(ap.getApStatus() == 1){
                            isOnline = true;
                        }
                    }
                    int alivestatus = ap.getApStatus();
                    // Each known type has three images: normal for status 1, upgrade for status
                    // -1, and offline for any other status or no auth. Example: type "Defence"
                    // lowercases to "defence"; with hasAuth and status -1 it gets
                    // homepage_list_wp2_upgrade, while status 0 gets homepage_list_wp2_offline.
                    // Any other type uses the homepage_list_default set.
                    switch (ap.getApType().toLowerCase()) {
                        case "alarmbell":
                                resId = (hasAuth&&alivestatus == 1) ? R.drawable.homepage_list_wr1 : (hasAuth&&alivestatus == -1 ? R.drawable.homepage_list_wr1_upgrade : R.drawable.homepage_list_wr1_offline);
                            break;
                        case "defence":
                            resId = (hasAuth&&alivestatus == 1) ? R.drawable.homepage_list_wp2 : (hasAuth&&alivestatus == -1 ? R.drawable.homepage_list_wp2_upgrade : R.drawable.homepage_list_wp2_offline);
                            break;
                        case "magnetomer":
                            resId = (hasAuth&&alivestatus == 1) ? R.drawable.homepage_list_wd1 : (hasAuth&&alivestatus == -1 ? R.drawable.homepage_list_wd1_upgrade : R.drawable.homepage_list_wd1_offline);
                            break;
                        case "curtainsensor":
                            resId = (hasAuth&&alivestatus == 1) ? R.drawable.homepage_list_wp3 : (hasAuth&&alivestatus == -1 ? R.drawable.homepage_list_wp3_upgrade : R.drawable.homepage_list_wp3_offline);
                            break;
                        default:
                            resId = (hasAuth&&alivestatus == 1) ? R.drawable.homepage_list_default : (hasAuth&&alivestatus == -1 ? R.drawable.homepage_list_default_upgrade : R.drawable.homepage_list_default_offline);
                            break;
                    }
                    holder.apBackground.setBackgroundResource(resId);
                    holder.apName.setTextColor(isOnline ? activity.getResources().getColor(R.color.common_text_black) : activity.getResources().getColor(R.color.offline_text_color));
                } else {
                    // With no type, the same status rule picks from the default image set.
                    int alivestatus = ap.getApStatus();
                    boolean isOnline = hasAuth && alivestatus == 1;
                    holder.apBackground.setBackgroundResource(isOnline ? R.drawable.homepage_list_default : (hasAuth&&alivestatus == -1 ? R.drawable.homepage_list_default_upgrade : R.drawable.homepage_list_default_offline));
                    holder.apName.setTextColor(isOnline ? activity.getResources().getColor(R.color.common_text_black) : activity.getResources().getColor(R.color.offline_text_color));
                }

                // The badge is hidden for alarmbell and for null or empty types; otherwise it
                // shows an on or off icon from getApEnable when authorised with status 1, a
                // warning icon when authorised with status -1, and nothing in any other case.
                if(ap.getApType() != null && !TextUtils.isEmpty(ap.getApType().toLowerCase())) {//排除掉报警器
                    if ("alarmbell".equals(ap.getApType().toLowerCase())){
                        holder.tipIcon.setVisibility(View.GONE);
                    } else if (hasAuth && ap.getApStatus() == 1) {
                        holder.tipIcon.setVisibility(View.VISIBLE);
                        //根据on或off 来提示状态
                        if("on".equals(ap.getApEnable())){
                            holder.tipIcon.setImageResource(R.drawable.homepage_list_device_on);
                        }
                        if("off".equals(ap.getApEnable())){
                            holder.tipIcon.setImageResource(R.drawable.homepage_list_device_off);
                        }
                    } else if (hasAuth && ap.getApStatus() == -1) {
                        holder.tipIcon.setVisibility(View.VISIBLE);
                        holder.tipIcon.setImageResource(R.drawable.homepage_list_device_warning);
                    } else {
                        holder.tipIcon.setVisibility(View.GONE);
                    }
                } else {
                    holder.tipIcon.setVisibility(View.GONE);
                }
            }
            // A new listener is set on each bind and captures this position's ap, so a recycled
            // holder acts for the entry it shows now.
            holder.apBackground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add tile only proceeds under the same condition that gave it the
                    // authorised image: device set and online or legacy.
                    if (ap.isAddApTag()) {
                        //跳到添加AP页面吧
                        if (null != device) {
                            if (CommonHelper.isOnlineOrLegacy(device)) {

                            }else{
                                return;
                            }
                        }else{
                            return;
                        }
                        Bundle bundle = new Bundle();
                        // Passes the parent device as a Serializable extra under the key "device".
                        bundle.putSerializable("device", device);
                        CommonHelper.openAddDevice(activity, bundle);
                    } else {
                        Intent intent = new Intent(activity, ApSettingsActivity.class);
                        // The settings screen gets the AP serial as "apSN" and its parent serial
                        // as "devSN".
                        intent.putExtra("apSN", ap.getApSn());
                        intent.putExtra("devSN", ap.getParentSn());
                        activity.startActivity(intent);
                    }
                }
            });
        }

    }

    @Override
    public ApViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_dev_list_rv_item_ap, null);
        int screenW = parent.getResources().getDisplayMetrics().widthPixels;
        float density = parent.getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //宽高相等，holderW=(screenW-60dp)/4，右边距11dp
        int holderW = (int) (screenW - (60 * density)) / 4;
        // Example: on a 1080-pixel-wide screen at density 2.75, 60dp is 165 px, so holderW is
        // (1080 - 165) / 4 = 228 px after integer division, and the right margin is (int) 30.25 =
        // 30 px.
        layoutParams.width = holderW;
        layoutParams.height = holderW;
        layoutParams.rightMargin = (int) (density * 11);
        view.setLayoutParams(layoutParams);
        return new ApViewHolder(view);
    }
    /**
     * Only stores the device; tiles already bound keep their look until the adapter is notified
     * and rebinds them.
     */
    public void setDevice(Device device){
        this.device=device;
    }
    public void setListener(DeviceAdapter.DeviceClickListener listener){
        this.listener=listener;
    }

    /**
     * Looks up the three views once per holder; the background is stretched with FIT_XY to fill
     * the square tile.
     */
    static class ApViewHolder extends RecyclerView.ViewHolder {

        ImageView apBackground;
        TextView apName;
        ImageView tipIcon;//用来提示状态图标，比如有无新版本，开关状态等。

        public ApViewHolder(View itemView) {
            super(itemView);
            apBackground = (ImageView) itemView.findViewById(R.id.iv_ap);
            apBackground.setScaleType(ImageView.ScaleType.FIT_XY);
            apName = (TextView) itemView.findViewById(R.id.tv_ap);

            tipIcon = (ImageView) itemView.findViewById(R.id.iv_ap_tip_icon);
        }
    }

}
