/*
 * Binds one row per ApInfo, showing a name, a status text and a type icon. When showStatus is
 * false, the whole row is disabled and always reads offline. Otherwise status 1 reads open or
 * closed according to the enable string, -1 reads abnormal, and any other status reads offline.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.mobilecommon.utils.ViewUtils2;

import java.util.List;

public class ApInfoAdapter extends BaseListAdapter<ApInfo> {

    private boolean showStatus;

    public ApInfoAdapter(int layoutId, List<ApInfo> datas, Context context, boolean showStatus) {
        super(layoutId, datas, context);
        this.showStatus = showStatus;
    }

    @Override
    public void convert(ViewHolder holder, final ApInfo apInfo, int position, ViewGroup parent) {
        RelativeLayout apContentRl = (RelativeLayout) holder.findView(R.id.ap_list_item_rl);
        ImageView apIcon = (ImageView) holder.findView(R.id.ap_list_item_img);
        TextView apName = (TextView) holder.findView(R.id.ap_list_item_name);
        TextView apStatus = (TextView) holder.findView(R.id.ap_list_item_status);
        if (!showStatus) {
            ViewUtils2.setEnabled(false, apContentRl);
        }
        apName.setText(apInfo.getApName());
        // Offline is the fallback, so an AP with status 0 and showStatus true keeps this value.
        int resId = R.string.common_offline;
        if (!showStatus) {
            resId = R.string.common_offline;
        } else if (apInfo.getApStatus() == 1) {
            if (!TextUtils.isEmpty(apInfo.getApEnable())) {
                // Only the exact string "on" reads as open; any other non-empty value, such as
                // "off", reads as closed.
                resId = apInfo.getApEnable().equals("on") ? R.string.common_open : R.string.common_close;
            }
        } else if (apInfo.getApStatus() == -1) {
            resId = R.string.common_abnormal;
        }
        // An online AP without an enable state keeps its current status text
        if (!showStatus || apInfo.getApStatus() != 1 || !TextUtils.isEmpty(apInfo.getApEnable())) {
            apStatus.setText(resId);
        }
        // Picks the icon by exact type string; a type that matches none of the four gets the
        // default icon.
        apIcon.setImageResource((apInfo.getApType().equals("defence")) ? R.drawable.gatewaylist_icon_wp2 :
                (apInfo.getApType().equals("curtainsensor")) ? R.drawable.gatewaylist_icon_wp3 :
                        (apInfo.getApType().equals("alarmbell")) ? R.drawable.gatewaylist_icon_wr1 :
                                (apInfo.getApType().equals("magnetomer")) ? R.drawable.gatewaylist_icon_wd1 :
                                        R.drawable.gatewaylist_icon_default);
    }
}
