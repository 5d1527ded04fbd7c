package com.mm.android.mobilecommon.animation;

import android.animation.AnimatorListenerAdapter;

/**
 * Listener of a ViewAnimator animation; override the events needed (start, end, cancel,
 * repeat).
 */
public abstract class AnimationCallback extends AnimatorListenerAdapter {
}
