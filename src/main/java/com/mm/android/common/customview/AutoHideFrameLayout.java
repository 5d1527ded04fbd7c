/*
 * A FrameLayout that hides itself after a stretch with no touches. Attaching to a window, every
 * intercepted touch and every call to setEnableHide go through restartHideTimer, which cancels any
 * pending hide and, while hiding is enabled, posts hideRunnable on the handler after hideDelay
 * milliseconds. When that fires, hideWithFade runs a 10 ms alpha fade, then sets the view GONE and
 * tells the AutoHideListener, if one is set.
 */
package com.mm.android.common.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;

public class AutoHideFrameLayout  extends FrameLayout {

    public interface AutoHideListener
    {
        /**
         * called when layout is hidden
         */
        void onAutoHide();
    }
    /**
     * Static, so every instance shares this delay, which is passed to postDelayed as milliseconds
     * (5000 means five seconds).
     */
    private static int hideDelay = 5000;
    boolean enableHide = true;
    AlphaAnimation fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
    private AutoHideListener listener;
    private int state = 0;


    /**
     * Used only to post and cancel hideRunnable; the no-argument constructor binds it to the
     * Looper of the thread that creates the view.
     */
    @SuppressWarnings("deprecation")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    public AutoHideFrameLayout(Context context) {
        super(context);
    }

    public AutoHideFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHideFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideWithFade();
        }
    };
    private void hideWithFade() {
        // The listener is attached after startAnimation, which works because the animation only
        // starts running on the next draw.
        fadeAnimation.setDuration(10);
        startAnimation(fadeAnimation);
        fadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAutoHide();
                }
            }
        });
    }

    private void restartHideTimer() {
        // Removing first keeps at most one hide pending, so each call pushes the deadline back a
        // full delay instead of stacking several hides.
        handler.removeCallbacks(hideRunnable);
        if (enableHide) {
            handler.postDelayed(hideRunnable, hideDelay);
        }
    }
    public boolean getEnableHide() {
        return enableHide;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        restartHideTimer();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercept sees touches bound for child views before they do, so touching any child also
        // resets the timer; returning super's result leaves touch dispatch unchanged.
        restartHideTimer();
        return super.onInterceptTouchEvent(ev);
    }

    public void setAutoHideListener(AutoHideListener listener) {
        this.listener = listener;
    }
    /**
     * false cancels a pending hide and schedules none; true starts a fresh full delay.
     */
    public void setEnableHide(boolean enableHide) {
        this.enableHide = enableHide;
        restartHideTimer();
    }
}
