/*
 * Lets a list row slide its top child left to uncover the child beneath it, which is pinned to the
 * right edge. onInterceptTouchEvent watches a gesture until it turns clearly horizontal and then
 * takes it over. onTouchEvent moves the surface with the finger within the actions' width and, on
 * release, settles the row fully open or closed. open, close and settle share the open flag and
 * tell the registered SwipeListeners only when it changes. A tap on the surface becomes the
 * enclosing AdapterView's item click.
 */
package com.mm.android.mobilecommon.widget.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that slides left to show the actions behind it. As in the swipe library this stands for,
 * the first child is the actions (bottom) view, kept at the right edge, and the second child the
 * surface drawn over it.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onOpen(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private final List<SwipeListener> listeners = new ArrayList<>();
    /**
     * Distance in pixels a finger must move before the platform treats it as a scroll.
     */
    private final int touchSlop;
    private boolean swipeEnabled = true;
    private boolean open;
    private float downX;
    private float downY;
    /**
     * Surface translation when the gesture began, so a drag on an open row starts from -range().
     */
    private float startTranslation;
    /**
     * Set once the gesture moves the surface; on release only a drag settles the row, and other
     * gestures fall through to the default handling.
     */
    private boolean dragging;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** A tap on the surface is the enclosing list's item click, and never reaches the actions it covers. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View surface = getSurface();
        if (surface != null) {
            surface.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    performItemClick();
                }
            });
        }
    }

    /** As the list gives its item click: the row holding this layout, its position and id. */
    private void performItemClick() {
        ViewParent parent = getParent();
        // Finds the nearest AdapterView above this layout, however deep the row nests it.
        while (parent != null && !(parent instanceof AdapterView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            AdapterView<?> list = (AdapterView<?>) parent;
            int position = list.getPositionForView(this);
            if (position != AdapterView.INVALID_POSITION) {
                // The list expects the child view, indexed from the first visible position: with
                // position 12 and first visible 10, that is child 2.
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getItemIdAtPosition(position));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the children first; the actions are then moved to the right edge
        // inside the padding, keeping their vertical place. With width 400, no padding and actions
        // 120 wide, they span 280 to 400.
        super.onLayout(changed, left, top, right, bottom);
        View actions = getActions();
        if (actions != null) {
            int width = actions.getMeasuredWidth();
            int actionsRight = right - left - getPaddingRight();
            actions.layout(actionsRight - width, actions.getTop(), actionsRight, actions.getBottom());
        }
        View surface = getSurface();
        if (surface != null) {
            // A relayout keeps an open row showing its actions at their current width.
            surface.setTranslationX(open ? -range() : 0);
        }
    }

    /** The last child (child 1); drawn last, so it covers the actions until it slides away. */
    private View getSurface() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    /** Child 0, when there is a surface over it. */
    private View getActions() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    private int range() {
        View actions = getActions();
        // Zero before the actions are laid out, so opening before the first layout slides nothing.
        return actions == null ? 0 : actions.getWidth();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        settle(true);
    }

    public void close() {
        settle(false);
    }

    private void settle(boolean toOpen) {
        View surface = getSurface();
        if (surface != null) {
            // The animation runs 150 ms, but the open flag and the listeners change at once.
            surface.animate().translationX(toOpen ? -range() : 0).setDuration(150).start();
        }
        if (open != toOpen) {
            open = toOpen;
            // Loops over a copy so a listener may add or remove listeners while it is being told.
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                if (toOpen) {
                    listener.onOpen(this);
                } else {
                    listener.onClose(this);
                }
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!swipeEnabled || getSurface() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = getSurface().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Only a move past the slop that is more sideways than vertical counts as a swipe;
                // vertical moves stay with the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    // Stops the list and other ancestors from taking the rest of this gesture for
                    // scrolling.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    // Returning true sends the following events to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View surface = getSurface();
        if (!swipeEnabled || surface == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached when no child took the down event; claiming it brings the rest of the
                // gesture here.
                downX = ev.getX();
                startTranslation = surface.getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Clamps the translation between -range() and 0: with range 200 and the row
                // closed, a 250-pixel move left gives -200 and any move right gives 0.
                float translation = Math.max(-range(), Math.min(0, startTranslation + ev.getX() - downX));
                surface.setTranslationX(translation);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Opens when more than half the actions show: with range 200, a translation of
                    // -150 opens the row and -80 closes it.
                    settle(-surface.getTranslationX() > range() / 2f);
                    dragging = false;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
