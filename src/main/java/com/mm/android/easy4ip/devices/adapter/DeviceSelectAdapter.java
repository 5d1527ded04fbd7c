/*
 * Multi-select list of devices: each row shows a device name and a check icon that is visible only
 * when the device is in selectedDevices. Tapping a row toggles the device in or out of that list,
 * hands the same list to the listener, and redraws so icon visibility follows the new state.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.adapter.BaseListAdapter;
import com.mm.android.common.adapter.ViewHolder;
import com.mm.android.logic.db.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * 第三方铃声关联设备
 */
public class DeviceSelectAdapter extends BaseListAdapter<Device> {

    /**
     * Created on the first tap, so it is null until then and every row shows unchecked; contains
     * and remove compare devices with Device.equals.
     */
    private List<Device> selectedDevices;
    private OnSelectionChangedListener listener;

    public DeviceSelectAdapter(int layoutId, List<Device> datas, Context context, OnSelectionChangedListener listener) {
        super(layoutId , datas, context);
        this.listener = listener;
    }

    @Override
    public void convert(ViewHolder viewHolder, final Device entry, int position, ViewGroup parent) {
        RelativeLayout itemLayout = (RelativeLayout) viewHolder.findView(R.id.rings_list_rl);
        TextView deviceTextView = (TextView) viewHolder.findView(R.id.rings_name_tv);
        final ImageView checkedIv = (ImageView) viewHolder.findView(R.id.rings_checked_iv);
        deviceTextView.setText(entry.getDeviceName());
        // The selected state drives visibility, and INVISIBLE keeps the icon's space so the row
        // layout does not shift.
        checkedIv.setSelected(selectedDevices != null && selectedDevices.contains(entry));
        checkedIv.setVisibility(checkedIv.isSelected() ? View.VISIBLE : View.INVISIBLE);

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedDevices == null) {
                    selectedDevices = new ArrayList<>();
                }
                if (selectedDevices.contains(entry)) {
                    checkedIv.setSelected(false);
                    selectedDevices.remove(entry);
                } else {
                    selectedDevices.add(entry);
                    checkedIv.setSelected(true);
                }
                // The listener gets the adapter's own list object, not a copy, so later taps
                // change what it holds; listener must not be null.
                listener.onSelectionChanged(selectedDevices);
                // Needed because only convert sets the icon's visibility; setSelected alone would
                // leave it hidden or shown.
                notifyDataSetChanged();
            }
        });
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<Device> dvrDevice);
    }
}
