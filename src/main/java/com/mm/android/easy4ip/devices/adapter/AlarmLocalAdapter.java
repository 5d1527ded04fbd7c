/*
 * Lists local alarm inputs as toggle rows, one for each value in positions, each labeled with the
 * base alarm string and that value plus one. Toggle state sits in a map keyed by row position. It
 * starts false for every row and changes only through setChecked. A tap posts an AlarmLocalEvent
 * with the row position and the state from before the tap, so the subscriber decides the new state
 * and feeds it back. setLoading switches a progress bar that is shown on every row.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.setting.settingevent.AlarmLocalEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AlarmLocalAdapter extends BaseAdapter implements
        android.view.View.OnClickListener {
    private Context context;
    private Map<Integer, Boolean> checked;
    private List<Integer> positions;
    private boolean loading = false;
    public AlarmLocalAdapter(Context context, List<Integer> positions) {
        this.context = context;
        this.positions = positions;
        checked = new HashMap<Integer, Boolean>();
        // Seeds one false entry per starting row; rows added later by setPositions have no key and
        // show unchecked.
        for (int i = 0; i < this.positions.size(); i++) {
            checked.put(i, false);
        }
    }

    /**
     * Records the state without redrawing, so the icon updates on the next getView.
     */
    public void setChecked(int id, boolean checkState) {
        checked.put(id, checkState);
    }

    /**
     * Also takes effect only when rows are next bound, since it does not call
     * notifyDataSetChanged.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public void setPositions(List<Integer> positions) {
        this.positions = positions;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return positions.size();
    }

    @Override
    public Object getItem(int position) {
        return positions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .device_settings_video_flip_item, null);
            holder.text = (TextView) convertView.findViewById(R.id
                    .device_settings_video_flip_text);
            holder.icon = (ImageView) convertView.findViewById(R.id
                    .device_settings_video_flip_icon);
            holder.progress = (ProgressBar) convertView.findViewById(R.id.pb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A position with no entry in the map shows as unchecked.
        holder.icon.setSelected(false);
        for (Map.Entry<Integer, Boolean> entry : checked.entrySet()) {
            // The key is unboxed and compared with the row position, so the loop works as
            // checked.get(position).
            if (entry.getKey() == position) {
                if (entry.getValue()) {
                    holder.icon.setSelected(true);
                } else {
                    holder.icon.setSelected(false);
                }
                break;
            }
        }
        // With positions [0, 2], row 1 reads the base string followed by 3.
        holder.text.setText(context.getResources().getString(R.string
                .alarm_message_alarm_local) + (positions.get(position) + 1));

        holder.icon.setOnClickListener(this);
        // The tag is the row position, which onClick sends as channelNum; it is not the value from
        // positions.
        holder.icon.setTag(position);
        if (loading) {
            holder.progress.setVisibility(View.VISIBLE);
        } else {
            holder.progress.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView text;
        ImageView icon;
        ProgressBar progress;
    }

    @Override
    public void onClick(View v) {
        ImageView imgview = (ImageView) v.findViewById(R.id.device_settings_video_flip_icon);
        Bundle bundle = new Bundle();
        bundle.putInt("channelNum", (Integer) v.getTag());
        // An icon that is selected at tap time reports isCancelPush true.
        bundle.putBoolean("isCancelPush", imgview.isSelected());
        ArgumentHolder alarmLocalEnvet = new AlarmLocalEvent(bundle);
        alarmLocalEnvet.setText("alarmLocal");
        EventBus.getDefault().post(alarmLocalEnvet);
    }
}
