package com.mm.android.messagemodule.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mm.android.messagemodule.ui.activity.AlarmMessageFragment;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds one AlarmMessageFragment per page from the child, device, device type and child name given
 * to the constructor, plus the day last passed to setDate.
 */
public class DatePagerAdapter extends FragmentPagerAdapter {
    private Date date;
    private Fragment fragment;
    private String childId;
    private String deviceId;
    private String deviceType;
    private String childName;


    public DatePagerAdapter(FragmentManager fm, String childId, String deviceId, String deviceType, String childName) {
        super(fm);
        this.childId = childId;
        this.deviceId = deviceId;
        this.deviceType = deviceType;
        this.childName = childName;
    }

    @Override
    public int getCount() {
        // Page count is fixed at 7.
        return 7;
    }

    @Override
    public Fragment getItem(int position) {
        // Ignores position: every page gets the same date; getCurrentFragment follows the page
        // shown to the user. Date stays null until setDate is called.
        return AlarmMessageFragment.newInstance(date, childId, deviceId, deviceType, childName);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            fragment = (Fragment) object;
        }
    }

    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        // A null date falls back to the current day.
        if (null != date) {
            calendar.setTime(date);
        }
        // Resets hour, minute and second to zero so the fragments receive the start of that day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)
                , 0, 0, 0);
        this.date = calendar.getTime();
    }

    public Fragment getCurrentFragment() {
        return fragment;
    }
}
