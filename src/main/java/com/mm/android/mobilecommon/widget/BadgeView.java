/*
 * A round red label with white text that hooks itself into the view tree when it is built and
 * starts hidden until show is called. If the target's parent is already a badge frame, the label
 * is simply added there. Otherwise the target is replaced in its parent by a new frame, and the
 * target and the badge go inside it. The frame does not clip, so a translated badge can stick out
 * past the target.
 */
package com.mm.android.mobilecommon.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown over the top right corner of another view. The target is wrapped in
 * a frame that holds both.
 */
public class BadgeView extends TextView {
    private final View target;

    /**
     * With a null target the badge is attached nowhere.
     */
    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int padding = dp(4);
        setPadding(padding, 0, padding, 0);
        setMinWidth(dp(16));
        setMinHeight(dp(16));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(8));
        background.setColor(Color.RED);
        setBackground(background);
        setVisibility(View.GONE);
        attach();
    }

    /**
     * Rounds dp to the nearest pixel; for example, 4 dp at density 2.75 gives 11.5, cut to 11.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void attach() {
        if (target == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        // A second badge on the same target joins the existing frame instead of nesting a new one.
        if (parent instanceof BadgeFrame) {
            parent.addView(this, badgeParams);
            return;
        }
        BadgeFrame frame = new BadgeFrame(getContext());
        if (parent != null) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            // Re-adding at the old index with the target's layout params keeps the sibling order
            // and gives the frame the target's size rules.
            parent.addView(frame, index, params);
        }
        frame.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.addView(this, badgeParams);
    }

    /**
     * Moves the badge by x and y pixels from the corner (negative values pull it in, onto the target).
     */
    public void setBadgeMargin(int x, int y) {
        setTranslationX(x);
        // Y is negated, so a positive y moves the badge up while a positive x moves it right.
        setTranslationY(-y);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
            setClipChildren(false);
        }
    }
}
