/*
 * Shows one row per channel with its name and a flip icon whose selected state follows a
 * per-position flag map. The map starts with every position false and changes only through
 * setChecked, and getView reads it to set the icon state. Tapping an icon does not touch the map.
 * It posts an AlarmLocalEvent on the default EventBus with the tapped row's position as
 * "channelNum", so any flag change has to come back through setChecked, which does not redraw by
 * itself.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;
import com.mm.android.logic.db.Channel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class ChannelFlipAdapter2 extends BaseAdapter implements View.OnClickListener {
    private List<Channel> channels;
    private Context context;
    /**保存每个条目的选择状态*/
    private Map<Integer, Boolean> isCheckedMap;

    public ChannelFlipAdapter2(Context context, List<Channel> channels){
        this.context = context;
        this.channels = channels;
        isCheckedMap = new HashMap<Integer, Boolean>();
        for (int i = 0; i < channels.size(); i++) {
            isCheckedMap.put(i, false);
        }
    }

    /**
     * Unboxes the stored Boolean, so pos must be a key from construction or from an earlier
     * setChecked; otherwise get returns null and unboxing throws NullPointerException.
     */
    public boolean isChecked(int pos) {
        return isCheckedMap.get(pos);
    }

    /**
     * Only stores the flag; the row shows it after the adapter is redrawn, for example through
     * notifyDataSetChanged.
     */
    public void  setChecked(int pos, boolean isChecked) {
        isCheckedMap.put(pos, isChecked);
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View view;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.device_settings_video_flip_item, null);
            viewHolder.nameText = (TextView) view.findViewById(R.id.device_settings_video_flip_text);
            viewHolder.iconView = (ImageView)view.findViewById(R.id.device_settings_video_flip_icon);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Scans for the entry whose key equals this position and sets the icon's selected state
        // from its value; the loop stops at the first match.
        Set isCheckedSet = isCheckedMap.entrySet();
        Iterator isCheckedIter = isCheckedSet.iterator();
        while (isCheckedIter.hasNext()) {
            Map.Entry me = (Map.Entry) isCheckedIter.next();
            if ((int) me.getKey() != position) {
                continue;
            }
            boolean isCheck =(boolean) me.getValue();
            if (isCheck){
                viewHolder.iconView.setSelected(true);
            }else {
                viewHolder.iconView.setSelected(false);
            }
            break;
        }
        viewHolder.nameText.setText(channels.get(position).getName());
        // The position is stored as the icon's tag so the shared onClick can tell which row was
        // tapped.
        viewHolder.iconView.setOnClickListener(this);
        viewHolder.iconView.setTag(position);

        return view;
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer set in getView, so position 3 is sent as the string "3"; the
        // event text "videoFlip" marks the kind of action.
        Bundle bundle = new Bundle();
        bundle.putString("channelNum",view.getTag() + "");
        ArgumentHolder mPoint = new AlarmLocalEvent(bundle);
        mPoint.setText("videoFlip");
        EventBus.getDefault().post(mPoint);
    }
    class ViewHolder {
        TextView nameText;
        ImageView iconView;
    }
}
