/*
 * Turns raw sensor degrees into orientation codes and posts an OrientationEvent on EventBus only
 * after a new code has held for 200 ms. postPending runs on the main looper and shares
 * lastOrientation and pendingOrientation with onOrientationChanged; disable cancels any queued
 * post.
 */
package com.mm.android.easy4ip.player.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.OrientationEventListener;

import com.mm.android.easy4ip.player.event.OrientationEvent;

import org.greenrobot.eventbus.EventBus;

public class OrientationListener extends OrientationEventListener {
    /**
     * Last posted code; it is -1 until the first post, so the first steady reading is always sent.
     */
    private int lastOrientation = -1;

    // Reading waiting to hold steady for 200 ms before it is posted
    private int pendingOrientation = -1;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable postPending = new Runnable() {
        @Override
        public void run() {
            Bundle bundle = new Bundle();
            EventBus.getDefault().post(new OrientationEvent(pendingOrientation, bundle));
            lastOrientation = pendingOrientation;
            pendingOrientation = -1;
        }
    };

    public OrientationListener(Context context, int rate) {
        super(context, rate);
    }

    // Maps sensor degrees to ActivityInfo screen orientation values
    private int toOrientationCode(int orientation){
        if(orientation == ORIENTATION_UNKNOWN){
            return ORIENTATION_UNKNOWN;
        }
        // Only readings within 10 degrees of 0, 90, 180 or 270 map to a code; 45 degrees, for
        // example, returns ORIENTATION_UNKNOWN and is ignored.
        if(orientation < 10 || orientation > 350){
            return 1;
        }
        if(orientation < 100 && orientation > 80){
            return 8;
        }
        if(orientation < 190 && orientation > 170){
            return 9;
        }
        if(orientation < 280 && orientation > 260){
            return 0;
        }
        return  ORIENTATION_UNKNOWN;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int current = toOrientationCode(orientation);
        if(current == ORIENTATION_UNKNOWN){
            return;
        }
        // Returning to the posted code cancels the pending post, so a tilt shorter than 200 ms
        // emits nothing.
        if(lastOrientation == current){
            handler.removeCallbacks(postPending);
            pendingOrientation = -1;
            return;
        }
        // A repeat of the pending code keeps the running timer, so the 200 ms counts from its
        // first reading; a different code restarts it.
        if(pendingOrientation != current){
            pendingOrientation = current;
            handler.removeCallbacks(postPending);
            handler.postDelayed(postPending, 200);
        }
    }

    @Override
    public void disable() {
        handler.removeCallbacks(postPending);
        pendingOrientation = -1;
        super.disable();
    }
}
