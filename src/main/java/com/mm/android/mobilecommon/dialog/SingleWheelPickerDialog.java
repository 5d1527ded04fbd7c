/*
 * Shows a single-column wheel picker docked full-width at the bottom of the screen and lets the
 * caller read back which row was chosen. newInstance packs the title, unit label, row strings and
 * starting index into the arguments. onCreateView inflates the layout and initViews binds those
 * arguments to the wheel. The caller supplies the confirm click listener before the view is
 * created, and can call getSelectedPosition to read the current row. The cancel button just closes
 * the dialog.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.widget.WheelPicker;

import java.util.ArrayList;

public class SingleWheelPickerDialog extends BaseDialogFragment implements DialogInterface.OnKeyListener {

    private WheelPicker<String> wheelPicker;
    private View.OnClickListener confirmListener;
    private WheelPicker.OnWheelChangeListener wheelChangeListener;

    /**
     * Button listeners are attached before any argument check, so cancel and confirm work even
     * when the arguments are missing or the list is empty. In those cases the title stays unset
     * and the wheel gets no data.
     */
    private void initViews(View view) {
        TextView title = view.findViewById(R.id.center_title);
        wheelPicker = view.findViewById(R.id.wheel_vertical_view);
        view.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Reads confirmListener at view creation, so setConfirmListener must run before
        // onCreateView. A later call does not reach this button until the view is rebuilt.
        view.findViewById(R.id.confirm_btn).setOnClickListener(confirmListener);
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        ArrayList<String> list = bundle.getStringArrayList("SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA");
        // A missing index defaults to the first row, and a missing or null unit gives an empty
        // indicator.
        int selectPosition = bundle.getInt("SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX", 0);
        String unit = bundle.getString("SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE", "");
        if (list == null || list.isEmpty()) {
            return;
        }
        title.setText(bundle.getString("SINGLE_WHEEL_PICKER_DIALOG_TITLE", ""));
        if (wheelChangeListener != null) {
            wheelPicker.setOnWheelChangeListener(wheelChangeListener);
        }
        wheelPicker.setIndicatorText(unit);
        wheelPicker.setCyclic(false);
        wheelPicker.setDataList(list);
        wheelPicker.setCurrentPosition(selectPosition, false);
    }

    public static SingleWheelPickerDialog newInstance(String title, String UnitOfValue, ArrayList<String> data, int selectPosition) {
        SingleWheelPickerDialog singleWheelPickerDialog = new SingleWheelPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("SINGLE_WHEEL_PICKER_DIALOG_TITLE", title);
        bundle.putStringArrayList("SINGLE_WHEEL_PICKER_DIALOG_SELECT_DATA", data);
        bundle.putInt("SINGLE_WHEEL_PICKER_DIALOG_SELECTED_INDEX", selectPosition);
        bundle.putString("SINGLE_WHEEL_PICKER_DIALOG_UNIT_OF_VALUE", UnitOfValue);
        singleWheelPickerDialog.setArguments(bundle);
        return singleWheelPickerDialog;
    }

    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.mobile_common_checks_dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mobile_common_single_wheel_picker_dialog, null);
        initViews(view);
        return view;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Acts only on the first back-key event (repeat count 0). It dismisses with state loss
        // allowed, so it still works after the host has saved its state. Returning false lets the
        // event continue to other handlers.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissAllowingStateLoss();
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the rename dialog, tapping outside dismisses this one.
        getDialog().setCanceledOnTouchOutside(true);
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            // Full width and content height, anchored to the bottom edge over a transparent window
            // background, so only the layout's own drawing shows.
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            getDialog().getWindow().setAttributes(layoutParams);
        }
    }

    /**
     * Valid only after onCreateView has run, since wheelPicker is assigned there.
     */
    public int getSelectedPosition() {
        return wheelPicker.getCurrentPosition();
    }
}
