/*
 * Supplies a fixed count of seven pages. Each is a MessageListFragment for the stored alarm
 * message and whatever date string the adapter holds when that page is created. The date starts as
 * today in yyyy-MM-dd form, and setDate replaces it for pages created afterwards.
 */
package com.mm.android.easy4ip.message.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mm.android.easy4ip.message.MessageListFragment;
import com.mm.android.logic.db.BaseAlarmMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmDatePagerAdapter extends FragmentPagerAdapter
{
  private BaseAlarmMessage alarmMessage;
  private String date;

  public AlarmDatePagerAdapter(FragmentManager fm, BaseAlarmMessage alarmMessage)
  {
    super(fm);
    this.alarmMessage = alarmMessage;
    Date todayDate = Calendar.getInstance().getTime();
    this.date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(todayDate);
  }

  @Override
  public int getCount()
  {
    return 7;
  }

  @Override
  public Fragment getItem(int position)
  {
    return MessageListFragment.newInstance(this.alarmMessage, this.date);
  }

  public void setDate(String date) {
    this.date = date;
  }
}
