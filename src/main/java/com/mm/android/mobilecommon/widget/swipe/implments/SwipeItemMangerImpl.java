/*
 * Tracks which list position is swiped open while row views are recycled. Each row's SwipeLayout
 * gets one RowListener, stored as a tag under the layout's own id. The adapter calls initialize
 * for a new row view and updateConvertView for a reused one, which moves that listener's position
 * to the row's new position. openPositions is the state that outlives the views, and shownLayouts
 * collects every layout seen so that opening one row can close the rest.
 */
package com.mm.android.mobilecommon.widget.swipe.implments;

import android.view.View;

import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps track of which rows of a list are swiped open, across reused row views; opening one row
 * closes the others.
 */
public class SwipeItemMangerImpl {

    /**
     * Hears when the row at position opens or closes.
     */
    public interface SwipeItemManagerListener {
        void onOpen(int position, SwipeLayout layout);

        void onClose(int position, SwipeLayout layout);
    }

    private final SwipeAdapterInterface adapter;
    /**
     * Positions the user left open; RowListener.onOpen keeps this to one entry at most.
     */
    private final Set<Integer> openPositions = new HashSet<>();
    /**
     * Each layout passed to initialize or updateConvertView; as a set, it holds a row view seen
     * again only once.
     */
    private final Set<SwipeLayout> shownLayouts = new HashSet<>();

    /**
     * adapter gives the id of the swipe layout in each row, and is told of opens and closes
     * when it is a SwipeItemManagerListener.
     */
    public SwipeItemMangerImpl(SwipeAdapterInterface adapter) {
        this.adapter = adapter;
    }

    private class RowListener implements SwipeLayout.SwipeListener {
        int position;

        RowListener(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            // Closing the others fires their onClose, which drops their positions; clear then
            // removes any that are left.
            for (SwipeLayout other : shownLayouts) {
                if (other != layout && other.isOpen()) {
                    other.close();
                }
            }
            openPositions.clear();
            openPositions.add(position);
            if (adapter instanceof SwipeItemManagerListener) {
                ((SwipeItemManagerListener) adapter).onOpen(position, layout);
            }
        }

        @Override
        public void onClose(SwipeLayout layout) {
            openPositions.remove(position);
            if (adapter instanceof SwipeItemManagerListener) {
                ((SwipeItemManagerListener) adapter).onClose(position, layout);
            }
        }
    }

    private SwipeLayout find(View row, int position) {
        // The id may depend on the position; if the row has no SwipeLayout under that id, the row
        // is skipped.
        View view = row.findViewById(adapter.getSwipeViewId(position));
        return view instanceof SwipeLayout ? (SwipeLayout) view : null;
    }

    /**
     * A new row view for position.
     */
    public void initialize(View row, int position) {
        SwipeLayout layout = find(row, position);
        if (layout == null) {
            return;
        }
        RowListener listener = new RowListener(position);
        layout.addSwipeListener(listener);
        // Keyed by the layout's id so updateConvertView can find and re-point this listener
        // instead of adding another.
        layout.setTag(layout.getId(), listener);
        shownLayouts.add(layout);
        // An open row can only slide once layout gives the actions a width, so opening waits for
        // the first layout change.
        if (isOpen(position)) {
            layout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    SwipeLayout swipe = (SwipeLayout) v;
                    Object tag = swipe.getTag(swipe.getId());
                    // By then the view may show another position, so the tag's current position is
                    // checked again.
                    if (tag instanceof RowListener && isOpen(((RowListener) tag).position) && !swipe.isOpen()) {
                        swipe.open();
                    }
                }
            });
        }
    }

    /**
     * A reused row view now showing position.
     */
    public void updateConvertView(View row, int position) {
        SwipeLayout layout = find(row, position);
        if (layout == null) {
            return;
        }
        // A layout that already carries a listener only has its position moved; one without goes
        // through initialize.
        if (layout.getTag(layout.getId()) instanceof RowListener) {
            ((RowListener) layout.getTag(layout.getId())).position = position;
        } else {
            initialize(row, position);
            return;
        }
        shownLayouts.add(layout);
        // Makes the recycled layout match the stored state of its new position; closing it fires
        // onClose for that position.
        if (isOpen(position) != layout.isOpen()) {
            if (isOpen(position)) {
                layout.open();
            } else {
                layout.close();
            }
        }
    }

    public boolean isOpen(int position) {
        return openPositions.contains(position);
    }

    public void closeItem(int position) {
        // Forgets the position and slides closed any shown layout currently bound to it.
        openPositions.remove(position);
        for (SwipeLayout layout : shownLayouts) {
            if (layout.getTag(layout.getId()) instanceof RowListener && ((RowListener) layout.getTag(layout.getId())).position == position && layout.isOpen()) {
                layout.close();
            }
        }
    }

    public void removeOpenItem(int position) {
        // Forgets the position only; no view is moved.
        openPositions.remove(position);
    }
}
