package com.mm.android.mobilecommon.widget.swipe.interfaces;

/**
 * Whether the row at position may be swiped open.
 */
public interface SwipeItemStateListener {
    boolean isSwipeEnabled(int position);
}
