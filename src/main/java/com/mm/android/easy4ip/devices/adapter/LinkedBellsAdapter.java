/*
 * Shows a growing list of name strings, one text row each, and reuses rows through a holder kept
 * in each view's tag.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 关联门铃列表的适配器
 */
public class LinkedBellsAdapter extends BaseAdapter {

    private Context context;

    private List<String> names;

    public LinkedBellsAdapter(Context context) {
        super();
        this.context = context;
        names = new ArrayList<>();
    }

    /**
     * Appends to the names already held and does not call notifyDataSetChanged, so the caller must
     * refresh the list.
     */
    public void addNames(List<String> list) {
        names.addAll(list);
    }


    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BellHolder clickHolder;
        // A null convertView means a new row is inflated. Otherwise the holder saved in the tag is
        // reused, which avoids repeated findViewById calls.
        if (convertView == null) {
            clickHolder = new BellHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.linked_bells_item, null);
            clickHolder.nameText = (TextView) convertView.findViewById(R.id.bell_item_name);
            convertView.setTag(clickHolder);
        } else {
            clickHolder = (BellHolder) convertView.getTag();
        }
        clickHolder.nameText.setText(names.get(position));
        return convertView;
    }

    class BellHolder{
        TextView nameText;
    }
}
