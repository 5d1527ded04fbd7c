/*
 * Routes app-wide notifications: error codes, user-state and calendar events are posted as objects
 * on the default greenrobot EventBus. Logout requests go out as an in-process local broadcast with
 * action "logout_by_auth_error".
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.eventbus.event.ErrorEvent;

import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class EventDispatcher {
    public static void postErrorCode(int errorCode) {
        postErrorCodeWithMessage(errorCode, null);
    }

    private static void postErrorCodeWithMessage(int errorCode, String errorMsg) {
        EventBus.getDefault().post(new ErrorEvent(errorCode, errorMsg));
    }

    public static void sendLogoutByErrorCode(Context context, int errorCode) {
        sendLogoutBroadcast(context, errorCode, null);
    }

    /**
     * A message is attached only when errorCode is -1 and errorString is non-null; then
     * ERROR_CODE_INT is -1 and ERROR_CODE_STRING holds the message. Otherwise only ERROR_CODE_INT
     * is set, so a null message sends just -1.
     */
    private static void sendLogoutBroadcast(Context context, int errorCode, String errorString) {
        LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent("logout_by_auth_error");
        try {
            if (errorCode == -1 && errorString != null) {
                intent.putExtra("ERROR_CODE_STRING", errorString);
                intent.putExtra("ERROR_CODE_INT", -1);
            } else {
                intent.putExtra("ERROR_CODE_INT", errorCode);
            }
        } catch (NumberFormatException e) {
        }
        broadcaster.sendBroadcast(intent);
    }

    public static void sendLogoutByErrorMessage(Context context, String errorCode) {
        sendLogoutBroadcast(context, -1, errorCode);
    }

    /**
     * DownloadConfig takes email, msg and actual in that order, unlike this method's parameter
     * order.
     */
    public static void postUserStateEvent(boolean actual, String msg, String email) {
        DownloadConfig config = new DownloadConfig(email, msg, actual);
        EventBus.getDefault().post(config);
    }

    public static void postCalendarEvent(Calendar calendar) {
        EventBus.getDefault().post(new CalendarEvent(calendar));
    }

}
