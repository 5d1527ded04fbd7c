/*
 * Shows the mobile-data warning as an AlertDialog2 fragment under one fixed tag in the activity's
 * support fragment manager, then finds it again by that tag to test whether it is up or to close
 * it. Because showing first checks for an added fragment under that tag, repeated calls while it
 * is up do nothing. Only a FragmentActivity is served: for any other activity, showing and closing
 * do nothing and the dialog never counts as showing.
 */
package com.mm.android.mobilecommon.utils;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.dialog.AlertDialog2;

/**
 * The warning shown before playing or downloading over mobile data: one at a time per activity,
 * closed by itself when Wi-Fi comes back.
 */
public class DialogUtils {
    private static final String MOBILE_DIALOG_TAG = "mobile_network_dialog";

    public static void showMobileNetworkDialog(Activity activity, DialogInterface.OnDismissListener dismissListener,
                                               AlertDialog2.OnButtonClickListener continueListener) {
        showMobileNetworkDialog(activity, dismissListener, continueListener, null);
    }

    /**
     * Shows the warning with Cancel (just closes) and Continue (calls continueListener), unless
     * it is already showing.
     */
    public static void showMobileNetworkDialog(Activity activity, DialogInterface.OnDismissListener dismissListener,
                                               AlertDialog2.OnButtonClickListener continueListener,
                                               AlertDialog2.OnInflatedListener inflatedListener) {
        // A finishing activity or one without a support fragment manager cannot host the dialog
        // fragment, and an added fragment under the tag means the warning is already up.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing() || isMobileDialogShowing(activity)) {
            return;
        }
        AlertDialog2 dialog = new AlertDialog2.Builder(activity)
                .setTitle(R.string.mobile_common_media_play_mobile_network_tip_title)
                .setMessage(R.string.mobile_common_media_play_mobile_network_tip_message)
                .setLeftButton(R.string.mobile_common_dialog_cancel, null)
                .setRightButton(R.string.mobile_common_continue, continueListener)
                .setOnDismissListener(dismissListener)
                .setInflatedListener(inflatedListener)
                .build();
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), MOBILE_DIALOG_TAG);
    }

    private static AlertDialog2 findMobileDialog(Activity activity) {
        if (!(activity instanceof FragmentActivity)) {
            return null;
        }
        Fragment fragment = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag(MOBILE_DIALOG_TAG);
        // Anything under the tag that is not an AlertDialog2 counts as no dialog.
        return fragment instanceof AlertDialog2 ? (AlertDialog2) fragment : null;
    }

    public static boolean isMobileDialogShowing(Activity activity) {
        AlertDialog2 dialog = findMobileDialog(activity);
        // A found dialog counts as showing only while it is added to the activity.
        return dialog != null && dialog.isAdded();
    }

    public static void dismissDialog(Activity activity) {
        AlertDialog2 dialog = findMobileDialog(activity);
        if (dialog != null) {
            // Dismissing with state loss allowed lets this run after the activity has saved its
            // state, for example when Wi-Fi returns while it is in the background, where a plain
            // dismiss would throw.
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * On Wi-Fi the warning no longer applies, so it closes.
     */
    public static void onWifiConnected(Activity activity) {
        dismissDialog(activity);
    }
}
