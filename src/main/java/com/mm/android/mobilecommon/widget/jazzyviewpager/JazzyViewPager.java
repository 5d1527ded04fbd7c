/*
 * Lets a view pager apply one of several page effects by installing a page transformer that sends
 * every page and its scroll position through transform. The chosen effect is shared state read on
 * each call, and each call first resets the page so that no property left from an earlier position
 * or effect carries over. Separately, a map from position to object, filled by
 * setObjectForPosition, lets getViewForPosition find the child the adapter made for a position; it
 * returns null until that position has been recorded.
 */
package com.mm.android.mobilecommon.widget.jazzyviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Map;

/**
 * A ViewPager that animates pages with a chosen transition while they slide, and remembers which
 * object (the adapter's instantiateItem result) stands at each position.
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Tablet, CubeIn, CubeOut, FlipHorizontal, Stack, ZoomIn, ZoomOut, RotateUp, RotateDown, Accordion
    }

    private static final float ZOOM_MAX = 0.5f;
    private static final float ROTATION_MAX = 15.0f;

    private final Map<Integer, Object> objects = new HashMap<>();
    private TransitionEffect effect = TransitionEffect.Standard;

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransitionEffect(TransitionEffect.Standard);
    }

    public TransitionEffect getTransitionEffect() {
        return effect;
    }

    public void setTransitionEffect(TransitionEffect transitionEffect) {
        effect = transitionEffect == null ? TransitionEffect.Standard : transitionEffect;
        if (effect == TransitionEffect.Standard) {
            // Standard removes the transformer, leaving the pager's plain slide.
            setPageTransformer(false, null);
            return;
        }
        // Stack draws the left page above the right one; the others keep the normal order.
        setPageTransformer(effect == TransitionEffect.Stack, new PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                transform(page, position);
            }
        });
    }

    /** Applies the effect to one page; position is -1 (left) .. 0 (shown) .. 1 (right). */
    void transform(View page, float position) {
        reset(page);
        // Pages a full page or more away are only reset.
        if (position <= -1f || position >= 1f) {
            return;
        }
        float width = page.getWidth();
        float height = page.getHeight();
        float abs = Math.abs(position);
        switch (effect) {
            case ZoomIn:
            case ZoomOut: {
                // At position 0.5, ZoomIn scales the page to 0.75 with alpha 0.75, and ZoomOut
                // scales it to 1.25, both about the page centre.
                float scale = effect == TransitionEffect.ZoomIn ? 1f - ZOOM_MAX * abs : 1f + ZOOM_MAX * abs;
                page.setPivotX(width * 0.5f);
                page.setPivotY(height * 0.5f);
                page.setScaleX(scale);
                page.setScaleY(scale);
                if (effect == TransitionEffect.ZoomIn) {
                    page.setAlpha(1f - abs * 0.5f);
                }
                break;
            }
            case Stack:
                if (position > 0) {
                    // Cancels the slide of the page on the right so it stays put under the left
                    // page, which slides off over it.
                    page.setTranslationX(-width * position);
                }
                break;
            case CubeIn:
            case CubeOut:
                // Hinges the page on the edge next to the shown page: CubeOut at -0.5 pivots on
                // the right edge and turns -45 degrees.
                page.setPivotX(position < 0 ? width : 0f);
                page.setPivotY(height * 0.5f);
                page.setRotationY((effect == TransitionEffect.CubeOut ? 90f : -90f) * position);
                break;
            case Tablet:
                page.setRotationY(-30f * position);
                break;
            case FlipHorizontal:
                // The translation cancels the slide so the page turns in place; past half a turn
                // it is hidden so its back never shows.
                page.setTranslationX(-width * position);
                page.setRotationY(180f * position);
                page.setVisibility(abs < 0.5f ? VISIBLE : INVISIBLE);
                break;
            case RotateUp:
            case RotateDown:
                page.setPivotX(width * 0.5f);
                page.setPivotY(effect == TransitionEffect.RotateDown ? height : 0f);
                // Rotates at most 15 degrees, reached a full page away, about the bottom centre
                // for RotateDown and the top centre for RotateUp.
                page.setRotation((effect == TransitionEffect.RotateDown ? ROTATION_MAX : -ROTATION_MAX) * position);
                break;
            case Accordion:
                page.setPivotX(position < 0 ? 0f : width);
                // Squeezes the page toward its outer edge: at 0.25 it is 75% as wide.
                page.setScaleX(1f - abs);
                break;
            default:
                break;
        }
    }

    private static void reset(View page) {
        page.setTranslationX(0f);
        page.setScaleX(1f);
        page.setScaleY(1f);
        page.setAlpha(1f);
        page.setRotation(0f);
        page.setRotationY(0f);
        page.setVisibility(VISIBLE);
    }

    /** Records (or, with null, forgets) the object the adapter made for position. */
    public void setObjectForPosition(Object object, int position) {
        if (object == null) {
            objects.remove(position);
        } else {
            objects.put(position, object);
        }
    }

    /** The page view recorded for position (unwrapped from an OutlineContainer), or null. */
    public View getViewForPosition(int position) {
        Object object = objects.get(position);
        if (object == null || getAdapter() == null) {
            return null;
        }
        // Scans only the current children, so a page the pager has already removed yields null
        // even if its object is still recorded.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getAdapter().isViewFromObject(child, object)) {
                return child instanceof OutlineContainer && ((OutlineContainer) child).getChildCount() > 0
                        ? ((OutlineContainer) child).getChildAt(0) : child;
            }
        }
        return null;
    }
}
