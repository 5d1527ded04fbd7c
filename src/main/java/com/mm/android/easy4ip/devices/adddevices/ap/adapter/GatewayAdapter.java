/*
 * Binds gateway devices to radio-button rows, greying out and labelling offline ones and checking
 * the row at selectedIndex.
 */
package com.mm.android.easy4ip.devices.adddevices.ap.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.logic.db.Device;

import java.util.List;

public class GatewayAdapter extends BaseListAdapter<Device> {
    /**
     * Starts at 0, so the first row is checked; with the online-first sort, that is an online
     * gateway when any exists.
     */
    private int selectedIndex;

    public GatewayAdapter(List<Device> mDatas, Context context) {
        super(R.layout.device_add_ap_gateway_list_item, mDatas, context);
    }

    @Override
    public void convert(ViewHolder helper, Device item, int position, ViewGroup parent) {
        RadioButton selectButton = (RadioButton) helper.findView(R.id.gateway_list_item_rb);
        TextView deviceName = (TextView) helper.findView(R.id.gateway_list_item_device_name);

        deviceName.setText(item.getDeviceName());
        int color;
        // This check ignores case, while the comparator and the click handler compare against
        // "true" exactly.
        if("true".equals(item.getIsOnline().toLowerCase())) {
            selectButton.setText("");
            color = context.getResources().getColor(R.color.common_text_black);
        } else {
            selectButton.setText(context.getResources().getString(R.string.common_offline));
            selectButton.setTextColor(Color.parseColor("#adadad"));
            color = Color.parseColor("#adadad");
        }
        deviceName.setTextColor(color);

        // Set on every bind because row views are reused, so the checked state must be reset for
        // each position.
        selectButton.setChecked(selectedIndex == position);
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}
