/*
 * Backs a country list whose items are maps with "name" and "value" entries. Items whose value is
 * "title" act as section headers: they are drawn grey and 30dp tall, and are reported as disabled
 * so the list ignores taps on them. Other rows are white and 48dp tall, and show the check mark
 * only at selectedPosition. Both setters change state and then redraw the list.
 */
package com.mm.android.easy4ip.me.myprofile.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;

import java.util.List;
import java.util.Map;

public class CountryAdapter extends BaseAdapter {

    private int defaultPosition = 0;
    /**
     * -1 marks no selection, so no row shows the check mark.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * Each map needs a "value" entry, since getView and isEnabled call equals on it.
     */
    private List<Map<String, String>> countries;

    public CountryAdapter(Context context, List<Map<String, String>> countries) {
        this.context = context;
        this.countries = countries;
    }

    public void setSelectedPosition(int currentPosition) {
        selectedPosition = currentPosition;
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference but keeps selectedPosition as it is, so that index now points
     * into the new list.
     */
    public void setCountries(List<Map<String, String>> mCountries) {
        this.countries = mCountries;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return countries.size();
    }

    @Override
    public Object getItem(int position) {
        return countries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled views carry their ViewHolder as the tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.me_myprofile_country_item, parent, false);
            holder = new ViewHolder();
            holder.letterLayout = convertView.findViewById(R.id.me_country_letter_layout);
            holder.nameText = convertView.findViewById(R.id.country_name_item);
            holder.chooseTag = convertView.findViewById(R.id.choose_tag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(countries.get(position).get("name"));
        // Reset on every bind, because a recycled row may still show the mark from an earlier
        // position.
        holder.chooseTag.setVisibility(View.GONE);
        if (countries.get(position).get("value").equals("title")) {
            // 索引
            holder.nameText.setBackgroundColor(Color.parseColor("#eeeeee"));
            holder.nameText.setEnabled(false);
            // The 30dp header height and the 48dp row height below are turned into pixels by
            // ClickUtils.dip2px.
            holder.letterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ClickUtils.dip2px(context, 30.0f)));
        } else {
            holder.nameText.setBackgroundColor(Color.parseColor("#FFFFFF"));
            holder.nameText.setEnabled(true);
            holder.letterLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ClickUtils.dip2px(context, 48.0f)));
            if (selectedPosition == position) {
                holder.chooseTag.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Headers return false here so that list clicks skip them; other rows defer to
        // BaseAdapter.
        if (countries.get(position).get("value").equals("title")) {
            return false;
        }
        return super.isEnabled(position);
    }

    class ViewHolder {
        RelativeLayout letterLayout;
        TextView nameText;
        ImageView chooseTag;
    }

}
