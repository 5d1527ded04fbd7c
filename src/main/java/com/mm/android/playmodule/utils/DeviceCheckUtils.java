package com.mm.android.playmodule.utils;

import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lorreno.videoview.Direction;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.Calendar;
import java.util.Locale;

/**
 * Helpers of the play screens: the device password dialog of an activity (one at a time, kept
 * under a fixed tag), the auto-hide messages of the tool bars and thumbnails, the share and alarm
 * checks of a channel, and the panorama addresses kept per channel.
 */
public class DeviceCheckUtils {
    private static final String PASSWORD_DIALOG_TAG = CheckPasswordDialog.class.getName();
    /** Preference list naming every saved panorama address key. */
    private static final String PANORAMA_KEYS = "PANORAMA_URL_KEYS";
    /** Tool bars hide after this long without use. */
    private static final long TOOLBAR_HIDE_DELAY = 5000;
    /** Snapshot thumbnails hide after this long. */
    private static final long THUMB_HIDE_DELAY = 3000;
    private static final int MSG_HIDE_TOOLBAR = 8192;
    private static final int MSG_HIDE_THUMB = 8193;

    // ---- password dialog ----

    public static CheckPasswordDialog findPasswordDialog(FragmentActivity activity) {
        if (activity == null) {
            return null;
        }
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(PASSWORD_DIALOG_TAG);
        return fragment instanceof CheckPasswordDialog ? (CheckPasswordDialog) fragment : null;
    }

    public static boolean isPasswordDialogShowing(FragmentActivity activity) {
        CheckPasswordDialog dialog = findPasswordDialog(activity);
        return dialog != null && dialog.isAdded();
    }

    /**
     * Asks for the device password of a window, with the default title.
     */
    public static void showPasswordDialog(FragmentActivity activity, CheckPasswordDialog.PasswordCheckListener listener, int winIndex, boolean fullScreen) {
        showPasswordDialog(activity, listener, winIndex, fullScreen, R.string.play_module_dev_encryption_modify_title);
    }

    /**
     * Asks for the device password of a window. An open password dialog is closed first.
     *
     * @param fullScreen whether the screen is in landscape; the dialog follows the configuration
     *                   itself
     */
    public static void showPasswordDialog(FragmentActivity activity, CheckPasswordDialog.PasswordCheckListener listener, int winIndex, boolean fullScreen, int titleRes) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissPasswordDialog(activity);
        CheckPasswordDialog dialog = new CheckPasswordDialog(listener, titleRes, R.string.play_module_dev_encryption_modify_content, winIndex);
        dialog.show(activity.getSupportFragmentManager(), PASSWORD_DIALOG_TAG);
    }

    /**
     * Shows the password dialog of a window again, with its listener, after it was hidden.
     */
    public static void showPasswordDialog(FragmentActivity activity, int winIndex, boolean fullScreen) {
        CheckPasswordDialog dialog = findPasswordDialog(activity);
        if (dialog == null || dialog.getWindowIndex() != winIndex) {
            return;
        }
        if (dialog.getDialog() != null) {
            dialog.getDialog().show();
        }
        dialog.clearPassword();
    }

    /**
     * Asks for the device password of a window, telling that the last one was wrong.
     */
    public static void showPasswordErrorDialog(FragmentActivity activity, CheckPasswordDialog.PasswordCheckListener listener, int winIndex, boolean fullScreen, int errorRes) {
        showPasswordDialog(activity, listener, winIndex, fullScreen);
        if (activity != null) {
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        CheckPasswordDialog dialog = findPasswordDialog(activity);
        if (dialog != null) {
            dialog.setPendingErrorRes(errorRes);
        }
    }

    /**
     * Shows an error in the open password dialog of a window; nothing when none is open for it.
     */
    public static void showPasswordError(FragmentActivity activity, int winIndex, int errorRes) {
        CheckPasswordDialog dialog = findPasswordDialog(activity);
        if (dialog != null && dialog.getWindowIndex() == winIndex) {
            dialog.showError(errorRes);
        }
    }

    public static void dismissPasswordDialog(FragmentActivity activity) {
        CheckPasswordDialog dialog = findPasswordDialog(activity);
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Closes the password dialog when it belongs to the window.
     */
    public static void dismissPasswordDialog(FragmentActivity activity, int winIndex) {
        CheckPasswordDialog dialog = findPasswordDialog(activity);
        if (dialog != null && dialog.getWindowIndex() == winIndex && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    // ---- fragments ----

    public static Fragment findFragment(FragmentActivity activity, String tag) {
        return activity == null ? null : activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static boolean isFragmentShowing(FragmentActivity activity, String tag) {
        Fragment fragment = findFragment(activity, tag);
        return fragment != null && fragment.isAdded() && fragment.isVisible();
    }

    // ---- handler messages ----

    /**
     * Sends the message at once; a siren countdown tick (12289) a second later, as the count is in
     * seconds.
     */
    public static void sendHandlerMessage(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(what, what == 12289 ? 1000 : 0);
        }
    }

    /**
     * Cancels a pending tool bar hide and, with autoHide, hides the tool bars after a while.
     */
    public static void scheduleToolbarHide(Handler handler, boolean autoHide) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_HIDE_TOOLBAR);
        if (autoHide) {
            handler.sendEmptyMessageDelayed(MSG_HIDE_TOOLBAR, TOOLBAR_HIDE_DELAY);
        }
    }

    /**
     * Hides the snapshot or record thumbnail after a while.
     */
    public static void scheduleThumbHide(Handler handler) {
        if (handler == null) {
            return;
        }
        handler.removeMessages(MSG_HIDE_THUMB);
        handler.sendEmptyMessageDelayed(MSG_HIDE_THUMB, THUMB_HIDE_DELAY);
    }

    // ---- device and channel checks ----

    public static PtzReqParams.Direction toPtzDirection(Direction direction) {
        return direction == null ? PtzReqParams.Direction.Unkown_Value : PtzReqParams.Direction.valueOf(direction.name());
    }

    /**
     * Day is 6:00 to 18:00 local time.
     */
    public static boolean isDaytime() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return hour >= 6 && hour < 18;
    }

    /**
     * A channel is shared live while its share has not expired (expiry in seconds).
     */
    public static boolean isLiveSharing(UniChannelInfo channel) {
        return channel != null && channel.getPublicExpire() * 1000 > System.currentTimeMillis();
    }

    public static boolean isShareUnsupported(UniDeviceInfo device, UniChannelInfo channel) {
        return channel != null && channel.hasAbility(UniDeviceInfo.Abilitys.UnsupportLiveShare);
    }

    /**
     * A channel shared to this account cannot be shared on.
     */
    public static boolean isShareLimited(UniDeviceInfo device, UniChannelInfo channel) {
        return (channel != null && channel.isShare()) || (device != null && device.isShareFrom());
    }

    /**
     * Alarm records are out of reach of a missing or offline device.
     */
    public static boolean isAlarmDisabled(UniDeviceInfo device) {
        return device == null || device.getState() == UniDeviceInfo.DeviceState.Offline;
    }

    /**
     * Time left until the expiry (seconds since the epoch), as " HH:mm"; empty once expired.
     */
    public static String formatExpireTime(long expireSeconds) {
        long left = expireSeconds - System.currentTimeMillis() / 1000;
        if (left <= 0) {
            return "";
        }
        return String.format(Locale.US, " %02d:%02d", left / 3600, left / 60 % 60);
    }

    // ---- panorama addresses ----

    /**
     * Keeps a value under the key and remembers the key, so the values of a device or of all
     * devices can be dropped later.
     */
    public static void saveString(Context context, String key, String value) {
        PreferenceUtils.putAndAddToList(context, PANORAMA_KEYS, key, value);
    }

    /**
     * Drops the kept values of a device.
     */
    public static void remove(String deviceSn) {
        PreferenceUtils.removeFromList(UnifiedApiProviders.getAppProvider().getAppContext(), PANORAMA_KEYS, deviceSn);
    }

    /**
     * Drops every kept value.
     */
    public static void clear(Context context) {
        PreferenceUtils.clearList(context, PANORAMA_KEYS);
    }
}
