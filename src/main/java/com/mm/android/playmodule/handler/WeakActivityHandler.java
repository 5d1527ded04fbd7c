/*
 * Handler that keeps its activity only through a weak reference: each message goes to the
 * subclass's onMessage and then to the base Handler handling, but only while the activity has not
 * yet been collected.
 */
package com.mm.android.playmodule.handler;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

public abstract class WeakActivityHandler extends Handler {

    private WeakReference<FragmentActivity> activityRef;

    public WeakActivityHandler(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public abstract void onMessage(Message msg);

    @Override
    public void handleMessage(Message msg) {
        FragmentActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        onMessage(msg);
        super.handleMessage(msg);
    }

}
