/*
 * Shows a dialog fragment with an optional title, message, one or two buttons and a never-remind
 * check box. The Builder collects resolved strings and listeners and copies only the non-empty
 * ones into a new instance through private setters. bindViews then turns that state into
 * visibility choices when the view is inflated. A button click reports to its listener with a
 * button id and the check box state, then dismisses the dialog; dismissal clears every listener.
 * The window width and vertical offset are set on each resume.
 */
package com.mm.android.mobilecommon.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.utils.DensityUtils;

public class AlertDialog2 extends BaseDialogFragment implements View.OnClickListener {

    private TextView titleView;

    private TextView messageView;

    private TextView leftButton;

    private TextView rightButton;

    private TextView singleButton;

    private CheckBox neverRemindCheckBox;

    private LinearLayout twoButtonLayout;

    /**
     * The Builder stores a callback only together with a non-empty text, so a callback given
     * without text is never kept.
     */
    private OnButtonClickListener leftCallback, rightCallback;

    private DialogInterface.OnDismissListener dismissListener;

    private OnInflatedListener inflatedListener;

    private CharSequence message;

    private String title;

    private String leftText;

    private String rightText;

    private String neverRemindText;

    /**
     * -1 means no color was set, so the layout's title color stays.
     */
    private int titleColor = -1;

    private boolean neverRemind = false;

    /**
     * Read only in onViewCreated, so it must be set before the view is created to take effect.
     */
    boolean cancelOnTouchOutside = false;

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        messageView = (TextView) view.findViewById(R.id.tv_message);
        leftButton = (TextView) view.findViewById(R.id.tv_left_btn);
        rightButton = (TextView) view.findViewById(R.id.tv_right_btn);
        singleButton = (TextView) view.findViewById(R.id.tv_single_btn);
        neverRemindCheckBox = (CheckBox) view.findViewById(R.id.rb_never_remind);
        neverRemindCheckBox.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        singleButton.setOnClickListener(this);
        twoButtonLayout = (LinearLayout) view.findViewById(R.id.two_button_layout);
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (titleColor != -1) {
            titleView.setTextColor(titleColor);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        // Two buttons need both texts. With one text, that text goes on the single button,
        // preferring the left. With none, the single button keeps its layout text. Example: only
        // rightText set shows one button that reports id 1.
        if (!TextUtils.isEmpty(leftText) && !TextUtils.isEmpty(rightText)) {
            twoButtonLayout.setVisibility(View.VISIBLE);
            singleButton.setVisibility(View.GONE);
            leftButton.setText(leftText);
            rightButton.setText(rightText);
        } else {
            twoButtonLayout.setVisibility(View.GONE);
            singleButton.setVisibility(View.VISIBLE);
            singleButton.setOnClickListener(this);
            if (!TextUtils.isEmpty(leftText)) {
                singleButton.setText(leftText);
            } else if (!TextUtils.isEmpty(rightText)) {
                singleButton.setText(rightText);
            }
        }
        // The check box is made visible here but never hidden, so when neverRemind is false its
        // layout visibility stands.
        if (neverRemind) {
            neverRemindCheckBox.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(neverRemindText)) {
            neverRemindCheckBox.setText(neverRemindText);
        }
    }

    public static AlertDialog2 newInstance() {
        AlertDialog2 dialog = new AlertDialog2();
        return dialog;
    }

    private void setNeverRemind(boolean neverRemind) {
        this.neverRemind = neverRemind;
    }

    private void setNeverRemindText(String neverRemindText) {
        this.neverRemindText = neverRemindText;
    }

    private void setOnInflatedListener(OnInflatedListener inflatedListener) {
        this.inflatedListener = inflatedListener;
    }

    private void setMessage(CharSequence message) {
        this.message = message;
    }

    private void setLeftButton(String leftText, OnButtonClickListener leftCallback) {
        this.leftText = leftText;
        this.leftCallback = leftCallback;
    }

    private void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    private void setRightButton(String rightText, OnButtonClickListener rightCallback) {
        this.rightText = rightText;
        this.rightCallback = rightCallback;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    private void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public void setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
        this.cancelOnTouchOutside = cancelOnTouchOutside;
    }

    @Override
    public void onClick(View view) {
        // Every button click falls through to the dismissal below, whether or not a listener is
        // set.
        int id = view.getId();
        if (id == R.id.tv_left_btn) {
            if (leftCallback != null) {
                leftCallback.onButtonClick(this, 0, neverRemindCheckBox.isChecked());
            }
        } else if (id == R.id.tv_right_btn) {
            if (rightCallback != null) {
                rightCallback.onButtonClick(this, 1, neverRemindCheckBox.isChecked());
            }
        } else if (id == R.id.tv_single_btn) {
            // The single button reports as the left button whenever leftText is present, matching
            // the text bindViews put on it.
            if (!TextUtils.isEmpty(leftText)) {
                if (leftCallback != null) {
                    leftCallback.onButtonClick(this, 0, neverRemindCheckBox.isChecked());
                }
            } else if (!TextUtils.isEmpty(rightText)) {
                if (rightCallback != null) {
                    rightCallback.onButtonClick(this, 1, neverRemindCheckBox.isChecked());
                }
            }
        } else {
            // other views (e.g. the never-remind check box) do not close the dialog
            return;
        }
        // dismissAllowingStateLoss lets a click close the dialog even after the host has saved its
        // state, where a plain dismiss would throw.
        this.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, combined with the module's dialog theme.
        this.setStyle(0, R.style.mobile_common_checks_dialog);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews reads the fields the Builder filled in, and the inflated listener runs only
        // after those views are bound.
        View contentView = inflater.inflate(R.layout.mobile_common_lc_alert_dialog_layout, null);
        bindViews(contentView);
        if (inflatedListener != null) {
            inflatedListener.onInflated();
        }
        return contentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The dismiss listener runs first. Then every click listener and callback is dropped, so
        // later clicks do nothing and the fragment keeps no reference to the caller's listeners.
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        if (neverRemindCheckBox != null) {
            neverRemindCheckBox.setOnClickListener(null);
        }
        if (leftButton != null) {
            leftButton.setOnClickListener(null);
        }
        if (rightButton != null) {
            rightButton.setOnClickListener(null);
        }
        if (singleButton != null) {
            singleButton.setOnClickListener(null);
        }
        dismissListener = null;
        inflatedListener = null;
        leftCallback = rightCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are recomputed on every resume, so the size follows the current
        // orientation.
        adjustWindowSize();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the touch-outside flag once the dialog exists; later calls to
        // setCancelOnTouchOutside only store the value.
        getDialog().setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    public interface OnInflatedListener {
        void onInflated();
    }

    /**
     * Collects dialog content, resolving string resources against the context when each setter is
     * called. Each build call gives a new dialog that shares the same listeners.
     */
    public static class Builder {
        private CharSequence message;
        private String title;
        private String leftText;
        private String rightText;
        private String neverRemindText;
        private OnButtonClickListener leftCallback, rightCallback;
        private OnInflatedListener inflatedListener;
        private DialogInterface.OnDismissListener dismissListener;
        private int titleColor = -1;
        private boolean neverRemind = false;
        /**
         * Defaults to cancelable, while the dialog's touch-outside flag defaults to false.
         */
        private boolean cancelable = true;
        private Context context;
        public Builder(Context context) {
            this.context = context;
        }

        public AlertDialog2 build() {
            AlertDialog2 dialog = AlertDialog2.newInstance();
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
            if (!TextUtils.isEmpty(title)) {
                dialog.setTitle(title);
            }
            if (titleColor != -1) {
                dialog.setTitleColor(titleColor);
            }
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            if (!TextUtils.isEmpty(leftText)) {
                dialog.setLeftButton(leftText, leftCallback);
            }
            if (!TextUtils.isEmpty(rightText)) {
                dialog.setRightButton(rightText, rightCallback);
            }
            if (inflatedListener != null) {
                dialog.setOnInflatedListener(inflatedListener);
            }
            // A never-remind text is copied only when non-empty, while the visibility flag is
            // always copied.
            if (!TextUtils.isEmpty(neverRemindText)) {
                dialog.setNeverRemindText(neverRemindText);
            }
            dialog.setNeverRemind(neverRemind);

            dialog.setCancelable(cancelable);
            return dialog;
        }

        public Builder setLeftButton(int strId, OnButtonClickListener leftCallback) {
            this.leftText = context.getResources().getString(strId);
            this.leftCallback = leftCallback;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setNeverRemind(boolean neverRemind) {
            this.neverRemind = neverRemind;
            return this;
        }

        /**
         * Setting a text also turns the check box on.
         */
        public Builder setNeverRemindText(int strId) {
            this.neverRemindText = context.getResources().getString(strId);
            this.neverRemind = true;
            return this;
        }

        public Builder setRightButton(int strId, OnButtonClickListener rightCallback) {
            this.rightText = context.getResources().getString(strId);
            this.rightCallback = rightCallback;
            return this;
        }

        public Builder setInflatedListener(OnInflatedListener inflatedListener) {
            this.inflatedListener = inflatedListener;
            return this;
        }

        public Builder setMessage(int strId) {
            this.message = context.getResources().getString(strId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setTitle(int strId) {
            this.title = context.getResources().getString(strId);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

    }

    /**
     * buttonId is 0 for the left side and 1 for the right; isNeverRemindChecked is the check box
     * state at the click, even when the box is hidden.
     */
    public interface OnButtonClickListener {
        void onButtonClick(AlertDialog2 alert, int buttonId, boolean isNeverRemindChecked);
    }

    private void adjustWindowSize() {
        // Skips resizing when the host is gone or finishing; the try covers a dialog or window
        // that is not there yet. Either case leaves the default size.
        if(getActivity() == null || getActivity().isFinishing()) return;
        WindowManager.LayoutParams params = null;
        try{
            params = getDialog().getWindow().getAttributes();
        } catch (Exception ignored){

        }
        if(params == null) return ;
        // Offsets the window by a third of 100 density units: at density 3.0, y = -(3.0 * 100 / 3)
        // = -100 pixels.
        params.y = (int) -(DensityUtils.getDensity(getActivity()) * 100.0f / 3.0f);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        int orientation = getResources().getConfiguration().orientation;
        int screenWidth;
        switch (orientation){
            // Landscape takes heightPixels as the width base; portrait and any other value take
            // widthPixels.
            case Configuration.ORIENTATION_LANDSCAPE:
                screenWidth = dm.heightPixels;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
            default:
                screenWidth = dm.widthPixels;
        }

        // Integer math: a 1080-pixel base gives 4 * 1080 / 5 = 864 pixels wide.
        params.width = 4 * screenWidth / 5;
        getDialog().getWindow().setAttributes(params);
    }

}
