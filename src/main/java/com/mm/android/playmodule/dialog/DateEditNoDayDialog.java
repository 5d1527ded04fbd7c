/*
 * A bottom-anchored dialog fragment that lets the user pick a duration with no day part, using an
 * hour wheel and a half-hour minute wheel. onCreateView inflates the layout and initViews wires
 * the buttons. resetDefaults then seeds the selection to 00:30 and setupWheels builds both
 * adapters. Each wheel change rewrites selectedHour or selectedMinute as a two-digit string, and
 * getSelectedSeconds turns that pair into seconds, which decides whether the confirm button is
 * enabled. The confirm listener has to be set before the view is created, because it is attached
 * only once, in initViews.
 */
package com.mm.android.playmodule.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.TextView;

import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.AbstractWheel;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.OnWheelChangedListener;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import com.mm.android.mobilecommon.widget.antistatic.spinnerwheel.adapters.NumericWheelAdapter;
import com.mm.android.playmodule.R;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class DateEditNoDayDialog extends BaseDialogFragment implements View.OnClickListener, DialogInterface.OnKeyListener {

    private AbstractWheel minuteWheel;
    private AbstractWheel hourWheel;
    private TextView confirmButton;
    private View.OnClickListener confirmListener;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Both selections are kept as zero-padded strings such as "05" and "30"; getSelectedSeconds
     * parses them back into numbers, so they must always hold digits.
     */
    private String selectedHour;
    private String selectedMinute;
    private final String timeFormat = "%02d";
    private long lastResult = -1l;

    public DateEditNoDayDialog() {

    }

    @Override
    public Context getContext() {
        // Falls back to the application context when the fragment is not attached, so setupWheels
        // can still build its adapters.
        Context context = super.getContext();
        return context == null ? UnifiedApiProviders.getAppProvider().getAppContext() : context;
    }

    private int getMaxHours() {
        // Upper limit both for the hour wheel and for a valid duration: 6 hours when the app type
        // is 1, otherwise 24.
        return UnifiedApiProviders.getAppProvider().getAppType() == 1 ? 6 : 24;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.mobile_common_Dialog_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_pop_date_edit_no_day_layout, null);
        initViews(view);

        return view;
    }

    private void initViews(View view) {

        minuteWheel = (AbstractWheel)view.findViewById(R.id.minute_wheel);
        hourWheel = (AbstractWheel)view.findViewById(R.id.hour_wheel);
        confirmButton = (TextView)view.findViewById(R.id.confirm_btn);

        TextView cancelView = (TextView)view.findViewById(R.id.cancal_btn);

        cancelView.setOnClickListener(this);

        // Only a listener passed to setConfirmListener before this point is attached; setting one
        // later does not reach the button.
        if (confirmListener != null) {
            confirmButton.setOnClickListener(confirmListener);
        }

        resetDefaults();
    }

    private void setupWheels() {

        final OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // One listener serves both wheels, so the wheel that changed is told apart by
                // identity.
                boolean isHourWheel = hourWheel == wheel;
                if (isHourWheel) {
                    // The hour wheel holds plain numbers, so the new index is the hour itself,
                    // formatted like "07".
                    selectedHour = String.format(timeFormat, newValue);
                }
                else {
                    // The minute wheel holds text items, so the index is mapped back through its
                    // adapter, giving "00" for 0 and "30" for 1.
                    selectedMinute = (String) ((ArrayWheelAdapter) wheel.getViewAdapter()).getItemText(newValue);
                }

                // A valid result enables the button at full opacity; -1 (zero duration) and -2
                // (above the maximum) disable it and dim it to 0.3.
                long currTmpValue = getSelectedSeconds();
                if (confirmButton != null) {
                    ViewUtils2.setEnabled(currTmpValue != -1 && currTmpValue != -2, confirmButton);
                    float alpha = currTmpValue != -1 && currTmpValue != -2 ? 1.0f : 0.3f;
                    confirmButton.setAlpha(alpha);
                }

            }
        };

        //小时
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(getContext().getApplicationContext(), 0, getMaxHours(), timeFormat);
        // The hour wheel spans 0 to getMaxHours() and is cyclic, so scrolling past the top wraps
        // back to 0.
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);
        hourWheel.setInterpolator(new AnticipateOvershootInterpolator());
        hourWheel.addChangingListener(wheelChangedListener);
        hourWheel.setCurrentItem(Integer.valueOf(selectedHour));

        //分钟
        ArrayWheelAdapter minutesAdapter = new ArrayWheelAdapter<>(getContext().getApplicationContext(), new String[] { "00", "30" });
        // There are only two minute choices, so durations move in 30-minute steps, and this wheel
        // does not wrap.
        minuteWheel.setViewAdapter(minutesAdapter);
        minuteWheel.setCyclic(false);
        minuteWheel.setInterpolator(new AnticipateOvershootInterpolator());
        minuteWheel.addChangingListener(wheelChangedListener);
        // Index 1 is "30", matching the default selectedMinute set in resetDefaults.
        minuteWheel.setCurrentItem(1);

    }

    // Selected duration in seconds; -1 when nothing is selected, -2 when above the maximum
    public long getSelectedSeconds() {
        // Example: hour "02" with minute "30" gives 2*3600 + 30*60 = 9000. "00" with "00" gives 0,
        // reported as -1. With a 24-hour maximum, "24" with "30" gives 88200, which is above 86400
        // and reported as -2; "24" with "00" gives exactly 86400 and stays valid.
        long hour = Long.valueOf(selectedHour);
        long minute = Long.valueOf(selectedMinute);
        long diff = hour * 60 * 60 + minute * 60;
        if (diff <= 0) {
            diff = -1l;
        }
        else if(diff > getMaxHours() * 60L * 60L) {
            diff = -2l;
        }
        return diff;
    }

    /**
     * Relies on the wheels found by initViews, so it works only after the view exists; it rebuilds
     * both adapters and returns the selection to 00:30.
     */
    public void resetDefaults() {
        selectedHour = String.format(timeFormat, 0);
        selectedMinute = String.format(timeFormat, 30);
        setupWheels();
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the cancel view is routed here, so a click on it simply closes the dialog.
        dismiss();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Reacts only to the first back-key event and ignores auto-repeats; returning false leaves
        // the event unconsumed.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }

        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The picker cannot be closed by tapping outside it.
        getDialog().setCanceledOnTouchOutside(false);

        // Stretches the window to full width, lets its height follow the content and anchors it to
        // the bottom of the screen.
        WindowManager.LayoutParams wl = getDialog().getWindow().getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;

        getDialog().getWindow().setAttributes(wl);
    }
}
