/*
 * Wraps a StickyListHeadersAdapter in a SectionAdapter so that each section's first row carries
 * its header. After the rows draw, it draws one more header at the top for the section holding the
 * first visible row. That pinned header comes from the caller's adapter through getHeaderView,
 * reusing the single view held in stickyHeader. It is measured and laid out by hand, because it is
 * never added as a child. For other adapters stickyAdapter stays null, and dispatchDraw only draws
 * the rows.
 */
package com.mm.android.mobilecommon.widget.sticky.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that, given a StickyListHeadersAdapter, puts each section's header above the
 * section's first row and draws the header of the topmost visible section pinned at the top; the
 * next section's header pushes it up as it arrives. Other adapters behave as in a plain ListView.
 */
public class StickyListHeadersListView extends ListView {

    /**
     * Non-null only while the adapter set is a StickyListHeadersAdapter; it is the caller's
     * adapter, while sectionAdapter is the wrapper the list really uses.
     */
    private StickyListHeadersAdapter stickyAdapter;
    private SectionAdapter sectionAdapter;
    /**
     * The pinned header view, passed back to getHeaderView as its convertView on each draw; it is
     * never a child of the list.
     */
    private View stickyHeader;
    private boolean areHeadersSticky = true;

    public StickyListHeadersListView(Context context) {
        super(context);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The old header came from the previous adapter, so it must not be offered to the new one
        // for reuse.
        stickyHeader = null;
        if (sectionAdapter != null) {
            // Unregisters the old wrapper from the previous adapter, so that adapter's changes
            // stop refreshing this list.
            sectionAdapter.detach();
            sectionAdapter = null;
        }
        if (adapter instanceof StickyListHeadersAdapter) {
            stickyAdapter = (StickyListHeadersAdapter) adapter;
            sectionAdapter = new SectionAdapter(stickyAdapter);
            super.setAdapter(sectionAdapter);
        } else {
            stickyAdapter = null;
            super.setAdapter(adapter);
        }
    }

    /** The adapter given to setAdapter (not the wrapper that adds the headers). */
    public ListAdapter getWrappedAdapter() {
        return stickyAdapter != null ? stickyAdapter : getAdapter();
    }

    public void setAreHeadersSticky(boolean sticky) {
        areHeadersSticky = sticky;
        invalidate();
    }

    public boolean getAreHeadersSticky() {
        return areHeadersSticky;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!areHeadersSticky || stickyAdapter == null || getChildCount() == 0) {
            return;
        }
        int firstChild = 0;
        // Adapter position of the first visible row, since list header views come before the rows.
        // With one header view showing and first visible position 0, position is -1, so drawing
        // starts at child 1 with row 0.
        int position = getFirstVisiblePosition() - getHeaderViewsCount();
        if (position < 0) {
            // a list header (e.g. pull-to-refresh) is on screen: pin from the first row below it
            firstChild = -position;
            position = 0;
        }
        int count = stickyAdapter.getCount();
        // Nothing to pin when the rows are past the adapter's end or when every visible child is a
        // list header view.
        if (position >= count || firstChild >= getChildCount()) {
            return;
        }
        View firstRow = getChildAt(firstChild);
        // While a list header view still pushes row 0 below the top padding, row 0's own header is
        // on screen, so no pinned copy is drawn.
        if (firstChild > 0 && firstRow.getTop() > getPaddingTop()) {
            return;
        }
        stickyHeader = stickyAdapter.getHeaderView(position, stickyHeader, this);
        if (stickyHeader == null) {
            return;
        }
        // The header spans the list's inner width, and its height is whatever it asks for.
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        if (stickyHeader.getLayoutParams() == null) {
            stickyHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        stickyHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = stickyHeader.getMeasuredHeight();
        stickyHeader.layout(0, 0, width, height);
        // the next section's header pushes this one up
        int top = getPaddingTop();
        long headerId = stickyAdapter.getHeaderId(position);
        for (int i = firstChild + 1; i < getChildCount(); i++) {
            // Children and adapter positions advance together from firstChild.
            int rowPosition = position + i - firstChild;
            if (rowPosition >= count) {
                break;
            }
            View child = getChildAt(i);
            if (child.getTop() > top + height) {
                break;
            }
            if (stickyAdapter.getHeaderId(rowPosition) != headerId) {
                top = Math.min(top, child.getTop() - height);
                break;
            }
        }
        // The header was laid out at 0,0, so the canvas is moved to the left padding and the
        // computed top and clipped to the header's size; restoring undoes both for the rest of the
        // drawing.
        int save = canvas.save();
        canvas.translate(getPaddingLeft(), top);
        canvas.clipRect(0, 0, width, height);
        stickyHeader.draw(canvas);
        canvas.restoreToCount(save);
    }

    /** A row with its section header (shown only on a section's first row) above it. */
    static class SectionRow extends LinearLayout {
        /**
         * header sits at index 0 above item; both are null until the first getView fills them.
         */
        View header;
        View item;

        SectionRow(Context context) {
            super(context);
            setOrientation(VERTICAL);
        }
    }

    /** Wraps the caller's adapter so that each row carries its section header when it opens one. */
    private static class SectionAdapter extends BaseAdapter {
        private final StickyListHeadersAdapter delegate;
        /**
         * Forwards the caller's change and invalidate calls as the wrapper's own, since the list
         * only listens to the wrapper.
         */
        private final DataSetObserver observer;

        SectionAdapter(StickyListHeadersAdapter delegate) {
            this.delegate = delegate;
            observer = new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            };
            delegate.registerDataSetObserver(observer);
        }

        void detach() {
            delegate.unregisterDataSetObserver(observer);
        }

        /**
         * Row 0 always opens a section; any other row opens one when its header id differs from
         * the row above. Ids A, A, B give true, false, true.
         */
        boolean opensSection(int position) {
            return position == 0 || delegate.getHeaderId(position) != delegate.getHeaderId(position - 1);
        }

        @Override
        public int getCount() {
            return delegate.getCount();
        }

        @Override
        public Object getItem(int position) {
            return delegate.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return delegate.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return delegate.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return delegate.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return delegate.getItemViewType(position);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return delegate.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return delegate.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled by the delegate's view type, which the wrapper forwards, so a
            // reused SectionRow held an item of the same type.
            SectionRow row = convertView instanceof SectionRow ? (SectionRow) convertView
                    : new SectionRow(parent.getContext());
            // The row's current item is offered as convertView; if a different view comes back, it
            // replaces that item.
            View item = delegate.getView(position, row.item, row);
            if (item != row.item) {
                if (row.item != null) {
                    row.removeView(row.item);
                }
                // A view that already has a parent can't be added, so it is first taken out of
                // that parent.
                if (item.getParent() instanceof ViewGroup) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
                row.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                row.item = item;
            }
            if (opensSection(position)) {
                View header = delegate.getHeaderView(position, row.header, row);
                if (header != row.header) {
                    if (row.header != null) {
                        row.removeView(row.header);
                    }
                    if (header.getParent() instanceof ViewGroup) {
                        ((ViewGroup) header.getParent()).removeView(header);
                    }
                    // Index 0 keeps the header above the item.
                    row.addView(header, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    row.header = header;
                }
                row.header.setVisibility(VISIBLE);
            } else if (row.header != null) {
                // A row that opens no section keeps its header view but hides it with GONE, so it
                // takes no space and can be offered for reuse later.
                row.header.setVisibility(GONE);
            }
            return row;
        }
    }
}
