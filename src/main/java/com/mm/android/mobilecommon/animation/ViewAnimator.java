/*
 * Starts one-shot property animations on a View, fading alpha or moving its absolute Y, and passes
 * callback to addListener, so it must be an Animator listener.
 */
package com.mm.android.mobilecommon.animation;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.view.View;

public class ViewAnimator {
    public static void fadeAlpha(View v, float start, float end, long duration, AnimationCallback callback) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", start, end).setDuration(duration);
        animator.addListener(callback);
        animator.start();
    }

    public static void translateY(View v, float start, float end, long duration, TimeInterpolator interpolator, AnimationCallback callback) {
        // "Y" drives setY, the absolute vertical position, not translationY.
        ObjectAnimator animator = ObjectAnimator.ofFloat(v, "Y", start, end);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addListener(callback);
        animator.start();
    }
}
