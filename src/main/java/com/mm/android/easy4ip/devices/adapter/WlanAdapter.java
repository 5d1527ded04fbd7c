/*
 * Binds a Wi-Fi scan entry to a row: the SSID text, a lock icon when the network uses any
 * authentication or encryption, and one of three signal icons chosen by quality.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.logic.db.WlanInfo;

import java.util.List;

public class WlanAdapter extends BaseListAdapter<WlanInfo> {

    public WlanAdapter(int layout, List<WlanInfo> datas, Context context) {
        super(layout, datas, context);
    }

    @Override
    public void convert(ViewHolder viewHolder, WlanInfo entry, int position, ViewGroup parent) {
        TextView wlanName = (TextView) viewHolder.findView(R.id.wlan_name);
        ImageView wlanLen = (ImageView) viewHolder.findView(R.id.wlan_len);
        ImageView wlanMode = (ImageView) viewHolder.findView(R.id.wlan_mode);

        wlanName.setText(entry.getWlanSSID());
        int strength = entry.getWlanQuality();
        int authMode = entry.getWlanAuthMode();
        int proMode = entry.getWlanEncrAlgr();

        // A non-zero value in either code shows the lock, and only both zero hide it; INVISIBLE
        // keeps the icon's space.
        boolean enableLock = authMode != 0 || proMode != 0;
        wlanMode.setVisibility(enableLock ? View.VISIBLE : View.INVISIBLE);

        // Quality below 35 picks wifi2, 35 to 74 picks wifi1, and 75 or above picks wifi; for
        // example 50 gives wifi1.
        wlanLen.setImageResource(strength < 35 ? R.drawable.device_body_wifi_list_wifi2_n :
                (strength < 75 ? R.drawable.device_body_wifi_list_wifi1_n : R.drawable.device_body_wifi_list_wifi_n));
    }
}
