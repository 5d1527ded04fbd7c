/*
 * Shows one toast at a time. init stores the context and settings, show moves to the main thread
 * when needed, cancels the previous toast and shows a new one, and durationOf picks how long it
 * stays.
 */
package com.mm.android.mobilecommon.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mm.android.mobilecommon.toast.config.ToastSettings;

/**
 * Shows toasts with the application context from any thread; ToastSettings chooses the
 * duration from the text's length. Nothing is shown before init or for an empty text.
 */
public class ToastUtils {
    private static Context appContext;
    private static ToastSettings settings;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Toast toast;

    public static void init(Context context, ToastSettings toastSettings) {
        // Keeping the application context rather than the given one stops a static field from
        // holding an activity.
        appContext = context.getApplicationContext();
        settings = toastSettings;
    }

    static int durationOf(CharSequence text) {
        if (settings == null) {
            return Toast.LENGTH_SHORT;
        }
        int length = text.length();
        if (length < settings.getMinValue()) {
            return Toast.LENGTH_SHORT;
        }
        if (length > settings.getMaxValue()) {
            return Toast.LENGTH_LONG;
        }
        // Between min and max the midpoint decides. With min 10 and max 30, a 21-character text
        // (42 > 40) shows long, while a 20-character one (40, not greater) shows short.
        return length * 2 > settings.getMinValue() + settings.getMaxValue() ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
    }

    public static void show(final String text) {
        if (appContext == null || TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Off the main thread the call reposts itself, so the toast is created on the main
            // looper and the toast field is changed only there.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(text);
                }
            });
            return;
        }
        if (toast != null) {
            // Cancelling first makes a new text replace the old toast at once instead of queuing
            // behind it.
            toast.cancel();
        }
        toast = Toast.makeText(appContext, text, durationOf(text));
        toast.show();
    }

    public static void show(int resId) {
        if (appContext == null) {
            return;
        }
        show(appContext.getString(resId));
    }
}
