/*
 * Shows every weekday with a check icon so the user can choose extra days besides a fixed selected
 * day. The selected day's row gets no click listener. Its icon, like every row's at bind, follows
 * whether selectedDays contains its name. Tapping any other row flips its icon and adds or removes
 * that day name in selectedDays. An add is refused with a toast when that day already has exactly
 * six plan slices. Callers set it up through setSelectedDay, addPlans and addInitialDays, then
 * read the result from getSelectedDays.
 */
package com.mm.android.easy4ip.devices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.TimeUtils;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.mobilecommon.entity.TimeSlice;

import java.util.ArrayList;
import java.util.HashMap;

public class WeekdaySelectAdapter extends BaseAdapter {

    private Context context;

    private int selectedDay;

    /**
     * Keyed by weekday name and read only to check the six-slice limit.
     */
    private HashMap<String, ArrayList<TimeSlice>> plansByDay;

    private ArrayList<String> initialDays;

    /**
     * This is the live list that getSelectedDays returns. It starts from initialDays and then
     * follows the clicks.
     */
    private final ArrayList<String> selectedDays;

    /**
     * Chooses between the protection-plan and video-plan wording of the limit toast.
     */
    private boolean protection = false;

    public WeekdaySelectAdapter(Context context) {
        super();
        this.context = context;
        selectedDays = new ArrayList<>();
        plansByDay = new HashMap<>();
        initialDays = new ArrayList<>();
    }

    @Override
    public int getCount() {
        // The count comes from weekdayStringIds and the items from weekdayNames, so both arrays
        // must have the same length and order.
        return AppConstant.weekdayStringIds.length;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {

        WeekdayHolder clickHolder;
        if (itemView == null) {
            clickHolder = new WeekdayHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.weekday_item, null);
            clickHolder.layout = (RelativeLayout) itemView.findViewById(R.id.weekday_rl);
            clickHolder.dayText = (TextView) itemView.findViewById(R.id.week_day_tv);
            clickHolder.checkedIcon = (ImageView) itemView.findViewById(R.id.checked_iv);
            itemView.setTag(clickHolder);
        } else {
            clickHolder = (WeekdayHolder) itemView.getTag();
        }

        // selectedDay must be a valid index into weekdayNames. It defaults to 0 until
        // setSelectedDay is called.
        String selectedDayName = AppConstant.weekdayNames[selectedDay];

        boolean isSelectedDay = getItem(position).equals(selectedDayName);
        boolean isDayChecked = selectedDays.contains(getItem(position));

        clickHolder.checkedIcon.setVisibility(isDayChecked ? View.VISIBLE
                : View.INVISIBLE);

        final int finalPosition = position;
        final WeekdayHolder finalClickHolder = clickHolder;

        View.OnClickListener onClickListener = null;
        // The selected day's row gets a null listener, so it cannot be toggled from here.
        if (!isSelectedDay) {
            onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The toggle reads the icon's visibility, not the list. An unchecked icon is
                    // INVISIBLE at bind and GONE after a tap, and both count as unchecked.
                    boolean isChecked = finalClickHolder.checkedIcon.getVisibility() == View.VISIBLE;

                    finalClickHolder.checkedIcon.setVisibility(isChecked ? View.GONE
                            : View.VISIBLE);

                    if (isChecked) {
                        // ArrayList.remove(Object) removes only the first matching name.
                        if (selectedDays.contains(getItem(finalPosition))) {
                            selectedDays.remove(getItem(finalPosition));
                        }
                    } else {
                        if (!selectedDays.contains(getItem(finalPosition))) {
                            final ArrayList<TimeSlice> plans = plansByDay.get(AppConstant.weekdayNames[finalPosition]);

                            // Only a list of exactly six slices blocks the add. The toast text is
                            // the localized day name followed by the matching limit message.
                            if (plans != null && plans.size() == 6) {
                                String dayString = context.getString(AppConstant.weekdayStringIds[finalPosition]);
                                String tip = protection ? context.getString(R.string.protection_plan_setting_surpass_six)
                                        : context.getString(R.string.videos_plan_setting_surpass_six);
                                tip = dayString + tip;
                                Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                            } else {
                                selectedDays.add(getItem(finalPosition));
                            }
                        }
                    }
                }
            };
        }

        clickHolder.layout.setOnClickListener(onClickListener);

        // The label id is found by looking the row's name back up in weekdayNames with
        // TimeUtils.indexOf.
        int position1 = TimeUtils.indexOf(AppConstant.weekdayNames, getItem(position));

        String day = context.getString(AppConstant.weekdayStringIds[position1]);
        clickHolder.dayText.setText(day);

        return itemView;
    }

    @Override
    public String getItem(int position) {
        return AppConstant.weekdayNames[position];
    }

    public ArrayList<String> getSelectedDays() {
        return selectedDays;
    }

    public void addPlans(HashMap<String, ArrayList<TimeSlice>> arrayList) {
        plansByDay.putAll(arrayList);
    }

    /**
     * Adds to both lists without filtering duplicates, so calling it twice with the same days adds
     * them twice.
     */
    public void addInitialDays(ArrayList<String> days) {
        initialDays.addAll(days);
        selectedDays.addAll(days);
    }

    public void setSelectedDay(int selectedDay) {
        // Takes effect at the next getView. No redraw is requested here.
        this.selectedDay = selectedDay;
    }

    class WeekdayHolder {
        RelativeLayout layout;
        TextView dayText;
        ImageView checkedIcon;
    }

    public void setProtection(boolean protection) {
        this.protection = protection;
    }
}
