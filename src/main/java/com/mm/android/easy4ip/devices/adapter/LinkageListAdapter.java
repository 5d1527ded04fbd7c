/*
 * Lists the linkages of one AP device, resolving each linked device through the unified device
 * provider to show its name. Tapping a row opens ConfigLinkageVideoActivity with the AP and
 * linkage details. A long press asks for confirmation before handing the row's linkage to the
 * delete listener. The list starts empty and is filled by setLinkages, which copies the given
 * items into the adapter's own list.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devices.setting.view.linkagevideo.ConfigLinkageVideoActivity;
import com.mm.android.logic.db.ApInfo;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.List;

public class LinkageListAdapter extends BaseAdapter {
    private Context context;
    private List<LinkageInfo> linkages;
    private ApInfo apInfo;
    /**
     * Holds the dialog from the latest long press; each long press replaces it.
     */
    private CommonDialog dialog;
    /**
     * May be null, in which case confirming a delete does nothing.
     */
    private OnLinkageDeleteListener listener;

    public interface OnLinkageDeleteListener {
        void onDelete(int position, List<LinkageInfo> linkageInfos);
    }

    public LinkageListAdapter(Context context, ApInfo apInfo, OnLinkageDeleteListener listener) {
        this.context = context;
        this.apInfo = apInfo;
        this.listener = listener;
        linkages = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return linkages.size();
    }

    @Override
    public Object getItem(int position) {
        return linkages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.device_linkage_item, null);
            viewHolder.layout = (RelativeLayout) convertView.findViewById(R.id.device_linkage_item_rl);
            viewHolder.name = (TextView) convertView.findViewById(R.id.device_linkage_item_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Read before the lookup so that the listeners below capture this row's linkage.
        final LinkageInfo linkage = linkages.get(position);
        UniDeviceInfo uniDeviceInfo = null;
        try {
            // A failed lookup is only printed. The row is then left blank with no listeners.
            uniDeviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceProvider().getDeviceById(linkage.getLinkDeviceId());
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if (uniDeviceInfo != null) {

            final String channelName = uniDeviceInfo.getName();
            final int shareState = uniDeviceInfo.getShareState();
            String name = channelName;
            // Cuts names over 15 characters to the first 15 plus "..."; the full name still goes
            // to the activity as link_device_name.
            if (name.length() > 15) {
                name = name.substring(0, 15) + "...";
            }
            viewHolder.name.setText(name);

            // Any state other than Online disables the row through ClickUtils, but the tap and
            // long-press listeners below are still set.
            if (uniDeviceInfo.getState() == UniDeviceInfo.DeviceState.Online) {
                ClickUtils.setEnabled(true, viewHolder.layout);
            } else {
                ClickUtils.setEnabled(false, viewHolder.layout);
            }
            viewHolder.layout.setBackgroundResource(R.drawable.my_menu_selector_bg);

            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ConfigLinkageVideoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("ap_uuid", apInfo.getApSn());
                    bundle.putString("devSN", apInfo.getParentSn());
                    bundle.putString("ap_name", apInfo.getApName());
                    bundle.putSerializable("linkage_info", linkage);
                    // Builds channel_uuid as device id, type and channel id joined by $: device
                    // D1, channel 0 and a share state other than 1 give D1$4$0, and share state 1
                    // gives D1$1$0.
                    int type = 1;
                    if (shareState != 1)
                        type = 4;
                    bundle.putString("channel_uuid", linkage.getLinkDeviceId() + "$" + type + "$" + linkage.getLinkChannelId());
                    bundle.putString("link_device_name", channelName);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }
            });

            viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Confirming calls the listener with this row's position and a one-item list
                    // holding its linkage; the left button is given no click listener.
                    dialog = new CommonDialog(context, R.style.my_dialog);
                    dialog.setMessage(context.getResources().getString
                            (R.string.common_msg_del_confirm))
                            .setCancelOutside(true).setRightButton(context.getString(R.string.common_delete), new CommonDialog.DialogClickListener() {
                        @Override
                        public void onClick(CommonDialog dialog, int button) {
                            if (listener != null) {
                                List<LinkageInfo> linkageInfos = new ArrayList<LinkageInfo>();
                                linkageInfos.add(linkage);
                                listener.onDelete(position, linkageInfos);
                            }
                        }
                    }).setLeftButton(context.getString(R.string.common_cancel), null).show();
                    // Returning true consumes the long press, so the tap listener does not
                    // fire when the finger lifts.
                    return true;
                }
            });
        } else {
            // Clearing both listeners stops a recycled row from acting on the item it showed
            // before.
            viewHolder.name.setText("");
            viewHolder.layout.setOnClickListener(null);
            viewHolder.layout.setOnLongClickListener(null);
        }
        return convertView;
    }

    class ViewHolder {
        RelativeLayout layout;
        TextView name;
    }

    /**
     * Copies the items into the adapter's own list, so later adds or removes on the caller's list
     * do not reach it. It does not redraw, so the rows change only when the list is next
     * refreshed.
     */
    public void setLinkages(List<LinkageInfo> linkages) {
        this.linkages.clear();
        this.linkages.addAll(linkages);
    }
}
