/*
 * Lets the user edit a summer time start and end, each a month, day, hour and minute, and returns
 * both as result strings. onCreate runs three steps in order. initViews reads the two strings from
 * the intent and parses them into the int fields. setupPickers hides the year column and resizes
 * the spinners. setupDateTimePickers seeds the pickers from the parsed ints. Each picker listener
 * updates one Date per end and reformats it into that end's label, and returnSummerTime sends back
 * the label texts.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.DatePicker.OnDateChangedListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.TimePicker.OnTimeChangedListener;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.setting.presenter.SummerTimePresenter;
import com.mm.android.easy4ip.devices.setting.view.contract.ContextView;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SummerTimeActivity extends BaseActivity implements ContextView
{

	@ViewInject(R.id.device_settings_summertime_title)
	private CommonTitle titleBar;

	@ViewInject(R.id.summer_time_from_layout)
	private RelativeLayout fromLayout;

	@ViewInject(R.id.summer_time_to_layout)
	private RelativeLayout toLayout;

	@ViewInject(R.id.from_date_picker)
	DatePicker fromDatePicker;

	@ViewInject(R.id.from_date_time_Layout)
	private LinearLayout fromTimeLayout;

	@ViewInject(R.id.from_time_picker)
	TimePicker fromTimePicker;

	@ViewInject(R.id.to_date_time_Layout)
	private LinearLayout toTimeLayout;

	@ViewInject(R.id.to_date_picker)
	DatePicker toDatePicker;

	@ViewInject(R.id.to_time_picker)
	TimePicker toTimePicker;

	@ViewInject(R.id.summer_time_from_date)
	private TextView fromDateText;

	@ViewInject(R.id.summer_time_to_date)
	private TextView toDateText;

	/**
	 * Raw strings from the intent extras "from_time" and "to_time". parseTimes needs each one to
	 * hold a space between a dash-separated date and a colon-separated time.
	 */
	private String fromTime, toTime;
	// 日期字符串 格式：（MM-dd HH:mm） 例如: 03-01 20:30
	private boolean fromTimeShown = true;
	private boolean toTimeShown = true;

	/**
	 * Months are 1-based here. The date pickers and Date.setMonth take the month minus one.
	 */
	private int fromMonth, fromDay, fromHour, fromMinute;
	private int toMonth, toDay, toHour, toMinute;

	private SummerTimePresenter presenter;

	/**
	 * Collects NumberPicker children, descending only into LinearLayout children. As soon as a
	 * nested LinearLayout yields any pickers, that list is returned and later siblings are
	 * skipped. A null or picker-free group gives an empty list.
	 */
	private List<NumberPicker> findNumberPickers(ViewGroup viewGroup) {
		List<NumberPicker> npList = new ArrayList<>();
		View child;
		if (viewGroup != null) {
			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				child = viewGroup.getChildAt(i);
				if (child instanceof NumberPicker) {
					npList.add((NumberPicker) child);
				}
				else if (child instanceof LinearLayout) {
					List<NumberPicker> result = findNumberPickers((ViewGroup) child);
					if (result.size() > 0) {
						return result;
					}
				}
			}
		}
		return npList;
	}

	/**
	 * Hides the year column so that only the month and day can be chosen. From API 21 it hides the
	 * platform view with id "year" inside the picker. If that id or view is not found, the field
	 * stays null and the method returns with nothing changed. Below API 21 it reads a private
	 * field by reflection, and the field name differs before and after API 14. A missing or
	 * inaccessible field is only printed.
	 */
	private void hideYearPicker(DatePicker mDatePicker) {
		Class<?> datePickerL = mDatePicker.getClass();
		Field dateSpinnerField = null;
		try {
			if(android.os.Build.VERSION.SDK_INT>=21){
				int mlayoutId = Resources.getSystem().getIdentifier("year", "id", "android");
				if(mlayoutId != 0){
					View yearView = mDatePicker.findViewById(mlayoutId);
					if(yearView != null){
						yearView.setVisibility(View.GONE);
						return;
					}
				}
			} else {
				if(android.os.Build.VERSION.SDK_INT>=14){
					dateSpinnerField = datePickerL.getDeclaredField("mYearSpinner");
				}else{
					dateSpinnerField = datePickerL.getDeclaredField("mYearPicker");
				}
			}

			if(dateSpinnerField == null){
				return;
			}
			dateSpinnerField.setAccessible(true);
			View mLinearlayout = (View) dateSpinnerField.get(mDatePicker);
			mLinearlayout.setVisibility(View.GONE);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Must run before setupDateTimePickers, because parseTimes fills the ints that method seeds
	 * the pickers with. The labels show the raw intent strings until they are reformatted there.
	 */
	private void initViews()
	{
		fromTime = getIntent().getStringExtra("from_time");
		toTime = getIntent().getStringExtra("to_time");
		fromDateText.setText(fromTime);
		toDateText.setText(toTime);

		parseTimes(fromTime, toTime);

		presenter = new SummerTimePresenter(this, this);
		titleBar.setLeftListener(presenter);
		fromLayout.setOnClickListener(presenter);
		toLayout.setOnClickListener(presenter);
	}

	/**
	 * Sets a fixed width of 100 pixels and 10-pixel side margins, replacing the spinner's existing
	 * layout params.
	 */
	private void setPickerLayout(NumberPicker numberPicker)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(10, 0, 10, 0);
		numberPicker.setLayoutParams(layoutParams);
	}

	private void setPickerLayouts(FrameLayout frameLayout)
	{
		List<NumberPicker> npList = findNumberPickers(frameLayout);
		for (NumberPicker np : npList)
		{
			setPickerLayout(np);
		}
	}

	private void setupPickers()
	{
		hideYearPicker(fromDatePicker);
		hideYearPicker(toDatePicker);
		fromTimePicker.setIs24HourView(true);
		toTimePicker.setIs24HourView(true);
		setPickerLayouts(fromDatePicker);
		setPickerLayouts(fromTimePicker);
		setPickerLayouts(toDatePicker);
		setPickerLayouts(toTimePicker);
	}

	/**
	 * Reads only the first two pieces of each split. Example: "03-01 20:30" gives month 3, day 1,
	 * hour 20 and minute 30. "03-02-00 02:00:00" gives month 3, day 2, hour 2 and minute 0. A
	 * string with no space throws ArrayIndexOutOfBoundsException, and a non-numeric piece throws
	 * NumberFormatException.
	 */
	private void parseTimes(String from, String to)
	{
		String[] times1 = from.split(" ");
		String[] date1 = times1[0].split("-");

		String[] time1 = times1[1].split(":");
		fromMonth = Integer.parseInt(date1[0]);
		fromDay = Integer.parseInt(date1[1]);
		fromHour = Integer.parseInt(time1[0]);
		fromMinute = Integer.parseInt(time1[1]);

		String[] times2 = to.split(" ");
		String[] date2 = times2[0].split("-");
		String[] time2 = times2[1].split(":");

		toMonth = Integer.parseInt(date2[0]);
		toDay = Integer.parseInt(date2[1]);
		toHour = Integer.parseInt(time2[0]);
		toMinute = Integer.parseInt(time2[1]);
	}

	/**
	 * Each end's Date starts at the current date and time, so it carries the current year. Its
	 * listeners change only the fields they own and reformat the whole Date. Seconds are dropped
	 * by the pattern.
	 */
	private void setupDateTimePickers()
	{
		Calendar calendar = Calendar.getInstance();
		final int year = calendar.get(Calendar.YEAR);

		final Date fromDate = new Date();
		// reset the day first so changing the month cannot roll over
		fromDate.setDate(1);
		// Example: on 31 January, setting month 1 first would roll over into March. With the day
		// already reset to 1, it lands on 1 February and then takes the parsed day.
		fromDate.setMonth(fromMonth - 1);
		fromDate.setDate(fromDay);
		fromDate.setHours(fromHour);
		fromDate.setMinutes(fromMinute);
		// The label is rewritten in MM-dd HH:mm. For example, "03-02-00 02:00:00" from the intent
		// ends up shown as "03-02 02:00".
		final SimpleDateFormat formatter = new SimpleDateFormat("MM-dd HH:mm");
		String fromDateStr = formatter.format(fromDate);
		fromDateText.setText(fromDateStr);

		// The year argument is the current year, and that column is hidden. monthOfYear in the
		// listener is 0-based, like Date.setMonth.
		fromDatePicker.init(year, fromMonth - 1, fromDay, new OnDateChangedListener()
		{
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // Same reset as at setup, so a day such as 31 is never applied while the Date
                // still sits in a shorter month.
                fromDate.setDate(1);
                fromDate.setMonth(monthOfYear);
                fromDate.setDate(dayOfMonth);
                String newDateStr = formatter.format(fromDate);
                fromDateText.setText(newDateStr);
            }
        });

		// Seeding runs before the listener is attached, so it does not rewrite the label.
		fromTimePicker.setCurrentHour(fromHour);
		fromTimePicker.setCurrentMinute(fromMinute);
		fromTimePicker.setOnTimeChangedListener(new OnTimeChangedListener()
		{

            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
            {
                fromDate.setHours(hourOfDay);
                fromDate.setMinutes(minute);
                String newDateStr = formatter.format(fromDate);
                fromDateText.setText(newDateStr);
            }
        });

		final Date toDate = new Date();
		toDate.setDate(1);
		toDate.setMonth(toMonth - 1);
		toDate.setDate(toDay);
		toDate.setHours(toHour);
		toDate.setMinutes(toMinute);
		
		final SimpleDateFormat toFormatter = new SimpleDateFormat("MM-dd HH:mm");
		String toDateStr = toFormatter.format(toDate);
		toDateText.setText(toDateStr);
		toDatePicker.init(year, toMonth - 1, toDay, new OnDateChangedListener()
		{
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                toDate.setDate(1);
                toDate.setMonth(monthOfYear);
                toDate.setDate(dayOfMonth);
                String newDateStr = toFormatter.format(toDate);
                toDateText.setText(newDateStr);
            }
        });

		toTimePicker.setCurrentHour(toHour);
		toTimePicker.setCurrentMinute(toMinute);
		toTimePicker.setOnTimeChangedListener(new OnTimeChangedListener()
		{
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute)
            {
                toDate.setHours(hourOfDay);
                toDate.setMinutes(minute);
                String newDateStr = toFormatter.format(toDate);
                toDateText.setText(newDateStr);
            }
        });
	}

	/**
	 * Sends the label texts, not the int fields, under "beginSumTime" and "endSumTime" with
	 * RESULT_OK, then closes.
	 */
	@Override
	public void returnSummerTime()
	{
		Intent i = new Intent();
		i.putExtra("beginSumTime", fromDateText.getText().toString());
		i.putExtra("endSumTime", toDateText.getText().toString());
		setResult(RESULT_OK, i);
		finish();
	}

	/**
	 * Panel 0 is the start row and panel 1 the end row; other values do nothing. Example: tap 0
	 * shows the start panel. Tap 1 then hides it, shows the end panel and re-arms start. Tapping 1
	 * again hides the end panel.
	 */
	@Override
	public void toggleTimePanel(Context context, int panel)
	{
		switch (panel)
		{
		case 0:
			if (fromTimeShown)
			{
				fromTimeLayout.setVisibility(View.VISIBLE);
				toTimeLayout.setVisibility(View.GONE);
				fromTimeShown = false;
				toTimeShown = true;
			}
			else
			{
				fromTimeLayout.setVisibility(View.GONE);
				fromTimeShown = true;
			}
			break;
		case 1:
			if (toTimeShown)
			{
				fromTimeLayout.setVisibility(View.GONE);
				toTimeLayout.setVisibility(View.VISIBLE);
				toTimeShown = false;
				fromTimeShown = true;
			}
			else
			{
				toTimeLayout.setVisibility(View.GONE);
				toTimeShown = true;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.device_settings_summer_time);
		super.onCreate(savedInstanceState);
		initViews();
		setupPickers();
		setupDateTimePickers();
	}

	/**
	 * Back does not cancel: it returns the current labels with RESULT_OK.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			returnSummerTime();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
