/*
 * Shows a confirm/cancel dialog whose message and button actions depend on the "Flag" argument,
 * with a caller-supplied "Tip" text for some flags. onCreate reads the arguments before
 * onCreateView builds the view, so the flag is ready when the text is chosen. While the dialog is
 * open the host window is dimmed to 0.7 alpha, and onDismiss restores it to 1. Confirm either
 * calls into the host activity's presenter or finishes the host, depending on the flag.
 */
package com.mm.android.easy4ip.devices.setting.view;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.devices.setting.view.localvideoplan.VideosPlanSettingActivity;
import com.mm.android.easy4ip.me.settings.SettingsActivity;

public class ExitDialogFragment extends DialogFragment {

    /**
     * flag picks the message and what the buttons do; tip is shown as the message only for
     * "PwdReset" and "saveVideosPlan".
     */
    private String tip, flag;
    private TextView exitText;
    /**
     * Must be assigned before updateTip runs, because the "PwdReset" branch calls setVisibility on
     * it.
     */
    private TextView tipView;

    /**
     * With no arguments both fields stay null, so the layout's own text is kept and confirm just
     * finishes the host.
     */
    private void loadArguments() {
        Bundle args = getArguments();
        if (args != null) {
            flag = args.getString("Flag");
            tip = args.getString("Tip");
        }
    }

    private void updateTip(View rootView) {
        exitText = (TextView) rootView.findViewById(R.id.device_settings_exit_text);
        // A null or unrecognised flag leaves the text from the layout unchanged.
        if (flag != null) {
            if (flag.equals("Logout")) {
                exitText.setText(getString(R.string.device_settings_exit_tips));
            } else if (flag.equals("TimeZone")) {
                exitText.setText(getString(R.string.common_is_abandon_change));
            } else if (flag.equals("PwdReset")) {
                exitText.setText(tip);
                tipView.setVisibility(View.GONE);
            } else {
                if (flag.equals("saveVideosPlan")) {
                    exitText.setText(tip);
                }
            }
        }
    }

    /**
     * Dismisses first, then acts. The "Logout" and "saveVideosPlan" branches cast the host to a
     * specific activity, so those flags may only be used from that activity.
     */
    private void onConfirmClicked() {
        dismiss();
        if ("Logout".equals(flag)) {
            ((SettingsActivity)getActivity()).presenter.onExitConfirmed();
        } else if ("saveVideosPlan".equals(flag)){
            ((VideosPlanSettingActivity)getActivity()).planPresenter.openDuplicatePlan();
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    private void onCancelClicked() {
        // For "saveVideosPlan", cancel leaves the whole screen without saving instead of returning
        // to it.
        if ("saveVideosPlan".equals(flag) && getActivity() != null){
            getActivity().finish();
        }else {
            dismiss();
        }
    }

    private void setWindowAlpha(float alpha) {
        // Does nothing while the fragment is detached, so onDismiss after detachment leaves the
        // window untouched.
        if (getActivity() == null)
            return;
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only drops the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        loadArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent background lets the layout draw its own shape, and taps outside the
        // dialog do not close it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        // Undone in onDismiss.
        setWindowAlpha(0.7f);
        View rootView = inflater.inflate(R.layout.device_settings_exit_dialog, null);
        TextView confirmBtn = (TextView) rootView.findViewById(R.id.exit_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClicked();
            }
        });
        TextView cancelBtn = (TextView) rootView.findViewById(R.id.exit_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        // The "PwdReset" notice only informs, so it hides the cancel button.
        tipView = cancelBtn;
        updateTip(rootView);

        return rootView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Restores full opacity on every dismissal, including the confirm path.
        setWindowAlpha(1f);
        super.onDismiss(dialog);
    }
}
