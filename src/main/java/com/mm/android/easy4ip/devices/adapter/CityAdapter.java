/*
 * Lists cities as "(time zone)name" rows and shows a select mark only on the row at selectedIndex.
 * The index starts at 0 and changes through setSelectedIndex, and getSelectedCity returns the city
 * at that index.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.helper.CityHelper;

import java.util.List;

public class CityAdapter extends BaseAdapter{
    private Context context;
    private List<CityHelper.City> cities;
    /**
     * Defaults to the first row and is never checked against the list size.
     */
    private int selectedIndex = 0;

    public CityAdapter(Context context, List<CityHelper.City> cities) {
        this.context = context;
        this.cities = cities;
    }

    /**
     * Throws IndexOutOfBoundsException if the list is empty or the index is past its end.
     */
    public CityHelper.City getSelectedCity() {
        return cities.get(selectedIndex);
    }

    /**
     * Does not redraw, so call notifyDataSetChanged to move the mark.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.device_settings_timezone_item, viewGroup, false);
            holder = new ViewHolder();
            holder.nameText = (TextView)view.findViewById(R.id.time_zone_name);
            holder.selectIcon = (ImageView) view.findViewById(R.id.time_zone_select);
            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        // A city with time zone Z and name N is shown as "(Z)N".
        holder.nameText.setText("(" + cities.get(position).getTimeZone() + ")" + cities.get(position).getName());
        // Visibility is set in both branches because a recycled row may still carry the mark from
        // another position.
        if (position == selectedIndex) {
            holder.selectIcon.setVisibility(View.VISIBLE);
        } else {
            holder.selectIcon.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView nameText;
        ImageView selectIcon;
    }
}
