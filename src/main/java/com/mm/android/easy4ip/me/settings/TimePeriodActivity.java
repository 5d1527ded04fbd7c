/*
 * Lets the user pick a begin and an end time of day, as the view half of PeriodPresenter. It
 * expects "fromPeriod" and "toPeriod" extras as "H:mm" strings and seeds two 24-hour TimePickers
 * and the row labels from them; each picker change then rewrites its label as "HH:mm". Tapping a
 * row toggles that row's picker, and opening one picker hides the other. Saving sends the two
 * labels to the presenter, and on code 1 the activity returns them as "beginTime" and "endTime"
 * with RESULT_OK.
 */
package com.mm.android.easy4ip.me.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.BaseActivity;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.me.settings.presenter.PeriodPresenter;
import com.mm.android.easy4ip.me.settings.view.PeriodView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimePeriodActivity extends BaseActivity implements PeriodView {

    @ViewInject(R.id.me_settings_period_title)
    private CommonTitle title;

    @ViewInject(R.id.period_from_layout)
    private RelativeLayout fromLayout;
    @ViewInject(R.id.period_to_layout)
    private RelativeLayout toLayout;
    @ViewInject(R.id.period_from_time)
    private TextView fromTimeText;
    @ViewInject(R.id.period_to_time)
    private TextView toTimeText;
    @ViewInject(R.id.period_from_time_picker)
    private TimePicker fromPicker;
    @ViewInject(R.id.period_to_time_picker)
    private TimePicker toPicker;

    private String fromPeriod;
    private String toPeriod;

    private PeriodPresenter presenter;

    /**
     * The next tap on a hidden picker's row opens it.
     */
    private boolean fromPickerHidden = true;
    private boolean toPickerHidden = true;

    /**
     * Start values parsed from the extras; they are set only in initPickers.
     */
    private int fromHour;
    private int fromMinute;
    private int toHour;
    private int toMinute;

    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.me_settings_period);
        super.onCreate(savedInstanceState);
        initView();
        initPickers();
    }

    /**
     * Needs the extras bundle and both strings. A missing bundle or value, or a value without a
     * number on each side of a colon, throws here.
     */
    private void initPickers() {
        Bundle bundle = getIntent().getExtras();
        fromPeriod = bundle.getString("fromPeriod");
        toPeriod = bundle.getString("toPeriod");

        fromTimeText.setText(fromPeriod);
        toTimeText.setText(toPeriod);

        fromPicker.setIs24HourView(true);
        toPicker.setIs24HourView(true);

        String[] fromTimes = fromPeriod.split(":");
        String[] toTimes = toPeriod.split(":");

        fromHour = Integer.parseInt(fromTimes[0]);
        fromMinute = Integer.parseInt(fromTimes[1]);
        toHour = Integer.parseInt(toTimes[0]);
        toMinute = Integer.parseInt(toTimes[1]);

        fromPicker.setCurrentHour(fromHour);
        fromPicker.setCurrentMinute(fromMinute);

        toPicker.setCurrentHour(toHour);
        toPicker.setCurrentMinute(toMinute);

        // The listeners are attached after the pickers are seeded, so seeding does not fire them
        // and the labels keep the extras text exactly as passed.
        fromPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int j) {
                // A Date is built only to format the picked hour and minute with zero padding:
                // hour 7, minute 5 becomes "07:05".
                Date date = new Date();
                date.setHours(i);
                date.setMinutes(j);
                String timeStr = new SimpleDateFormat("HH:mm").format(date);
                fromTimeText.setText(timeStr);
            }
        });

        toPicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {

            @Override
            public void onTimeChanged(TimePicker timePicker, int i, int j) {
                Date date = new Date();
                date.setHours(i);
                date.setMinutes(j);
                String timeStr = new SimpleDateFormat("HH:mm").format(date);
                toTimeText.setText(timeStr);
            }
        });
    }

    /**
     * The title's save icon, its back button and both rows all report their clicks to the
     * presenter.
     */
    private void initView() {
        title.setRightIcon(R.drawable.common_nav_save_h);
        presenter = new PeriodPresenter(this, this);
        title.setLeftListener(presenter);
        title.setRightListener(presenter);
        fromLayout.setOnClickListener(presenter);
        toLayout.setOnClickListener(presenter);
    }


    @Override
    public void onPeriodSaved(int code, String beginTime, String endTime) {
        // The loading dialog closes for any code. Only code 1 hands the times back to
        // SettingsActivity and finishes, so any other code keeps this screen open.
        hideLoading();

        switch (code) {
            case 1:
                Intent intent = new Intent();
                intent.putExtra("beginTime", beginTime);
                intent.putExtra("endTime", endTime);
                TimePeriodActivity.this.setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    public void saveSettings() {
        showLoadingDialog("", false);
        // Sends the label texts, which hold either the passed-in times or the last picker values.
        presenter.savePeriod(fromTimeText.getText().toString(), toTimeText.getText().toString());
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showSaveError(int resId, int errorCode) {
        showToastWithDuration(resId, errorCode);
    }

    @Override
    public void showError(int resId) {
        showToastRes(resId);
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void openTimePicker(Context context, int type) {
        // Type 0 is the begin row and type 1 the end row. Opening one picker hides the other and
        // marks it hidden, and tapping the row of an open picker hides it again.
        switch (type) {
            case 0:
                if (fromPickerHidden) {
                    fromPicker.setVisibility(View.VISIBLE);
                    toPicker.setVisibility(View.GONE);
                    fromPickerHidden = false;
                    toPickerHidden = true;
                } else {
                    fromPicker.setVisibility(View.GONE);
                    fromPickerHidden = true;
                }

                break;
            case 1:
                if (toPickerHidden) {
                    fromPicker.setVisibility(View.GONE);
                    toPicker.setVisibility(View.VISIBLE);
                    toPickerHidden = false;
                    fromPickerHidden = true;
                } else {
                    toPicker.setVisibility(View.GONE);
                    toPickerHidden = true;
                }
                break;
        }
    }
}
