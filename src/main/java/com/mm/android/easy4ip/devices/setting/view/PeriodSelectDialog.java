/*
 * A dialog fragment with four NumberPickers for a begin and an end time of day. The pickers are
 * filled from the fragment arguments, with defaults where they are missing. Cancel only dismisses.
 * Confirm hands the current picker values and the dialog itself to the listener and leaves closing
 * to it; with no listener set, confirm just dismisses. Nothing here checks that the end comes
 * after the begin.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;

/**
 * Picks a period of a day: begin and end hour and minute, first set from the arguments
 * BEGIN_HOUR, BEGIN_MINUTE, END_HOUR and END_MINUTE, with the title commonSelectDialogTitle.
 * Confirm hands the four values to the listener, which dismisses the dialog once they are valid.
 */
public class PeriodSelectDialog extends BaseDialogFragment {

    /**
     * The dialog is passed along so the receiver decides whether and when to dismiss it.
     */
    public interface PeriodSelectListener {
        void onPeriodSelected(int beginHour, int beginMinute, int endHour, int endMinute, BaseDialogFragment dialog);
    }

    /**
     * Null until setListener is called; confirm checks for that case.
     */
    private PeriodSelectListener listener;
    private NumberPicker beginHour;
    private NumberPicker beginMinute;
    private NumberPicker endHour;
    private NumberPicker endMinute;

    public void setListener(PeriodSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_period_select_dialog, container, false);
        // Missing arguments become an empty bundle, so the defaults below apply: 00:00 to 23:59.
        Bundle bundle = getArguments() == null ? new Bundle() : getArguments();
        ((TextView) view.findViewById(R.id.period_select_title)).setText(bundle.getString("commonSelectDialogTitle", ""));
        // Hour pickers run 0 to 23 and minute pickers 0 to 59.
        beginHour = initPicker(view, R.id.period_select_begin_hour, 23, bundle.getInt("BEGIN_HOUR", 0));
        beginMinute = initPicker(view, R.id.period_select_begin_minute, 59, bundle.getInt("BEGIN_MINUTE", 0));
        endHour = initPicker(view, R.id.period_select_end_hour, 23, bundle.getInt("END_HOUR", 23));
        endMinute = initPicker(view, R.id.period_select_end_minute, 59, bundle.getInt("END_MINUTE", 59));
        view.findViewById(R.id.period_select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.period_select_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a listener set, confirm does not dismiss, so the listener can keep the
                // dialog open.
                if (listener != null) {
                    listener.onPeriodSelected(beginHour.getValue(), beginMinute.getValue(),
                            endHour.getValue(), endMinute.getValue(), PeriodSelectDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        return view;
    }

    /**
     * Finds the picker in the inflated view and sets its range before its value, so the value is
     * set against the final 0..max range.
     */
    private NumberPicker initPicker(View root, int id, int max, int value) {
        NumberPicker picker = (NumberPicker) root.findViewById(id);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setValue(value);
        return picker;
    }
}
