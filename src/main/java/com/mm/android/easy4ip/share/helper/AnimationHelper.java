package com.mm.android.easy4ip.share.helper;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fade animations for controls that appear and hide over the play window.
 */
public class AnimationHelper {
    private static final long DURATION_MS = 300;

    public static Animation showAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(DURATION_MS);
        return animation;
    }

    public static Animation hideAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(DURATION_MS);
        return animation;
    }
}
