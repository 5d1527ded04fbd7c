/*
 * Reusable two-button dialog whose icon, title, tip and button labels come from its arguments
 * bundle; an empty value hides the matching view. The "Flag" argument decides what each button
 * does: most cases post a named ArgumentHolder on the default EventBus, one opens system Settings,
 * and every click then dismisses the dialog. The fragment registers on EventBus in onCreate and
 * unregisters in onDestroy, so it also closes when a "dismissDialog" holder is posted. While it is
 * shown, the host activity's window is dimmed to alpha 0.7, and onDismiss sets it back to 1.0.
 */
package com.mm.easy4ip.dhcommonlib.widget;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.viewinject.ViewInjector;
import com.mm.easy4ip.dhcommonlib.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommonDialogFragment extends DialogFragment {
    private ImageView iconView;

    private TextView titleView;

    private TextView tipView;

    private TextView leftButton;

    private TextView rightButton;

    /**
     * Set only in applyArguments, defaulting to empty; with no arguments no click listeners are
     * attached, so a null flag never reaches a switch.
     */
    private String flag;

    /**
     * Must run after bindViews because it writes to the bound views; a missing icon key reads as 0
     * and hides the icon.
     */
    private void applyArguments() {
        if (getArguments() == null) {
            return;
        }
        int iconRes = getArguments().getInt("commonIcon");
        String title = getArguments().getString("commonTitle");
        String tip = getArguments().getString("commonTips");
        String leftBtnText = getArguments().getString("commonLeftBtnText");
        String rightBtnText = getArguments().getString("commonRightBtnText");
        flag = getArguments().getString("Flag", "");

        if (iconRes == 0) {
            iconView.setVisibility(View.GONE);
        } else {
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageResource(iconRes);
        }

        setTextOrHide(titleView, title);
        setTextOrHide(tipView, tip);
        setTextOrHide(leftButton, leftBtnText);
        setTextOrHide(rightButton, rightBtnText);
        setClickListeners();
    }

    private void bindViews(View root) {
        iconView = (ImageView) root.findViewById(R.id.common_icon);
        titleView = (TextView) root.findViewById(R.id.common_title);
        tipView = (TextView) root.findViewById(R.id.common_tip);
        leftButton = (TextView) root.findViewById(R.id.common_left_btn);
        rightButton = (TextView) root.findViewById(R.id.common_right_btn);
    }

    /**
     * "verifyFingerprint" and "tryAgain" post the same event; a flag with no case here only
     * dismisses.
     */
    private void handleLeftButton() {
        switch (flag) {
            case "verifyFingerprint":
                EventBus.getDefault().post(new ArgumentHolder("cancleVerifyFingerprint") {
                });
                break;
            case "openFingerprint":
                EventBus.getDefault().post(new ArgumentHolder("showSettingAccountTip") {
                });
                break;
            case "notOpenFingerprint":
                EventBus.getDefault().post(new ArgumentHolder("notOpenFingerprint") {
                });
                break;
            case "tryAgain":
                EventBus.getDefault().post(new ArgumentHolder("cancleVerifyFingerprint") {
                });
                break;

        }
        dismiss();
    }

    /**
     * The "settingFingerprint" case needs getActivity() to be non-null at click time.
     */
    private void handleRightButton() {
        switch (flag) {
            case "openFingerprint":
                EventBus.getDefault().post(new ArgumentHolder("checkFingerprintEnrolled") {
                });
                break;
            case "settingFingerprint":
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                break;
            case "closeFingerprint":
                EventBus.getDefault().post(new ArgumentHolder("closeFingerprint") {
                });
                break;
            case "showSettingAccountTip":
                EventBus.getDefault().post(new ArgumentHolder("iKnow") {
                });
                break;
            case "upTpMaxixumWrongTimes":
                EventBus.getDefault().post(new ArgumentHolder("gotoUsePwdLogin") {
                });
                break;
        }
        dismiss();

    }

    private void setClickListeners() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLeftButton();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRightButton();
            }
        });
    }

    /**
     * Null or empty text sets the view to GONE, so passing only one label shows a single button.
     */
    private void setTextOrHide(TextView view, String s) {
        if (TextUtils.isEmpty(s)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(s);
        }
    }

    /**
     * Changes the alpha of the whole host activity window, not the dialog's, and does nothing once
     * the fragment is detached.
     */
    private void setWindowAlpha(float alpha) {
        if (getActivity() == null) {
            return;
        }
        WindowManager.LayoutParams params;
        Window window;
        window = getActivity().getWindow();
        params = window.getAttributes();
        params.alpha = alpha;

        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background lets the layout draw its own frame; outside taps don't
        // close the dialog, so a button or a "dismissDialog" event closes it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCanceledOnTouchOutside(false);
        setWindowAlpha(0.7f);
        View containerView = inflater.inflate(R.layout.common_dialog, null);
        ViewInjector.inject(this, containerView);
        bindViews(containerView);
        applyArguments();
        return containerView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        setWindowAlpha(1.0f);
        super.onDismiss(dialog);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ArgumentHolder holder) {
        if (holder.getText().equals("dismissDialog"))
            dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }
}
