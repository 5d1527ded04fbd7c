/*
 * A date bar with previous and next arrows around a title that shows the selected day as
 * yyyy-MM-dd, starting at today. An arrow tap moves selectedDate by dayStep days through a shared
 * GregorianCalendar, tells the DateChangeListener the new date and direction, and then updates the
 * title. Tapping the title only reports the current date to the DateClickListener. setTitleText
 * lets a caller jump to a date given in the same format.
 */
package com.mm.android.easy4ip.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTabView extends LinearLayout implements View.OnClickListener {

    public interface DateChangeListener {

        void onDateChanged(String currentDate, int step);

    }

    public interface DateClickListener {

        void onDateClick(String currentDate);

    }

    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private DateChangeListener changeListener;
    private DateClickListener clickListener;
    private Date selectedDate;
    private String dateText;
    private ImageView prevButton;
    private ImageView nextButton;
    private TextView titleView;

    /**
     * Number of days each arrow tap moves; this class never changes it.
     */
    private int dayStep = 1;
    /**
     * Scratch calendar reused by nextDay and previousDay; each call reloads it from selectedDate,
     * so no state carries over between calls.
     */
    private GregorianCalendar calendar = new GregorianCalendar();

    public DateTabView(Context context) {
        this(context, null);
    }

    public DateTabView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DateTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initViews();
    }

    private Date nextDay() {
        this.calendar.setTime(this.selectedDate);
        // Calendar arithmetic rolls over month and year ends, so the last day of a month plus one
        // gives the first day of the next month.
        this.calendar.add(Calendar.DAY_OF_MONTH, dayStep);
        return this.calendar.getTime();
    }

    private void initViews() {

        View cb = LayoutInflater.from(getContext()).inflate(R.layout.share_date_tab, this, true);
        this.prevButton = cb.findViewById(R.id.previous);
        this.nextButton = cb.findViewById(R.id.next);
        this.titleView = cb.findViewById(R.id.title);
        this.selectedDate = new Date();
        this.dateText = this.dateFormat.format(this.selectedDate);
        this.titleView.setText(this.dateText);
        this.prevButton.setOnClickListener(this);
        this.nextButton.setOnClickListener(this);
        this.titleView.setOnClickListener(this);
    }

    private Date previousDay() {
        this.calendar.setTime(this.selectedDate);
        this.calendar.add(Calendar.DAY_OF_MONTH, -dayStep);
        return this.calendar.getTime();
    }

    public String getTitleText() {
        return this.titleView.getText().toString();
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils.isFastClick() flags are dropped before any date change or callback.
        if (ClickUtils.isFastClick()) {
            return;
        }
        // Direction reported to the change listener: 1 for next and -1 for previous.
        int nEvent = 0;
        switch (v.getId()) {
            case R.id.next:
                this.selectedDate = this.nextDay();
                nEvent = 1;
                break;
            case R.id.previous:
                this.selectedDate = this.previousDay();
                nEvent = -1;
                break;
            case R.id.title:
                if (clickListener != null) {
                    clickListener.onDateClick(dateFormat.format(selectedDate));
                }
                return;
        }

        // The listener runs before the title is updated, so getTitleText called from inside the
        // callback still returns the previous date.
        if (this.changeListener != null) {
            String curDate = this.dateFormat.format(this.selectedDate);
            this.changeListener.onDateChanged(curDate, nEvent);
        }
        this.titleView.setText(this.dateFormat.format(this.selectedDate));
    }

    public void setClickEnable(boolean enable){
        prevButton.setEnabled(enable);
        nextButton.setEnabled(enable);
        titleView.setEnabled(enable);
    }

    public void setOnDateChangeListener(DateChangeListener dcl) {
        this.changeListener = dcl;
    }

    public void setOnDateClickListener(DateClickListener dcl) {
        this.clickListener = dcl;
    }

    public void setTitleText(String text) {
        this.titleView.setText(text);
        try {
            // If the text does not parse as yyyy-MM-dd, the title still shows it, but selectedDate
            // keeps its old value and arrow taps move from that old date.
            this.selectedDate = this.dateFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
