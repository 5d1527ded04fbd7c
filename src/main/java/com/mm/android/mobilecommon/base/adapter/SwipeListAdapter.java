/*
 * A ListView adapter whose rows can be swiped open; a SwipeItemMangerImpl tracks open rows by
 * position. getView gives each new or recycled row to the manager, applies the subclass's
 * isSwipeEnabled to the row's SwipeLayout, and makes a tap on its first child notify the optional
 * click listener and close the row. The onOpen and onClose callbacks remember the last opened row
 * so that closeOpenItem can shut it.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeItemStateListener;
import com.mm.android.mobilecommon.widget.swipe.implments.SwipeItemMangerImpl;

import java.util.List;

public abstract class SwipeListAdapter<T> extends BaseAdapter implements SwipeItemStateListener, SwipeAdapterInterface, SwipeItemMangerImpl.SwipeItemManagerListener {

    /**
     * Holds the open-row state by position; closeItem, isOpen and removeOpenItem all go through
     * it.
     */
    protected SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);

    protected List<T> items;
    protected Context context;
    private int cursor;
    private int layoutId;
    /**
     * A value of -1 means no row is tracked as open, and hasOpenItem tests for exactly this value.
     */
    private int openPosition = -1;
    /**
     * The layout from the latest onOpen; closeOpenItem reads it only while openPosition is not -1.
     */
    private SwipeLayout openLayout;
    private OnChildClickListener clickListener;

    public SwipeListAdapter(int resLayoutId, List<T> list, Context mContext) {
        items = list;
        layoutId = resLayoutId;
        context = mContext;
        notifyDataSetChanged();
    }

    public SwipeListAdapter(int resLayoutId, List<T> list, Context mContext, OnChildClickListener clickListener) {
        this(resLayoutId, list, mContext);
        this.clickListener = clickListener;
    }

    public abstract boolean isSwipeEnabled(int position);

    public void addItems(List<T> list) {
        items.addAll(list);
    }

    public void clearItems() {
        items.clear();
        cursor = 0;
    }

    public void closeItem(int pos) {
        swipeManager.closeItem(pos);
    }

    public abstract void convert(ViewHolder viewHolder, T item, int position, ViewGroup parent);

    @Override
    public int getCount() {
        // A null list counts as empty, and getItem likewise returns null.
        return null == items ? 0 : items.size();
    }

    @Override
    public T getItem(int pos) {
        return null == items ? null : items.get(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A freshly created row is registered with initialize; a recycled one is rebound to its
        // new position with updateConvertView.
        if (convertView == null) {
        	viewHolder = ViewHolder.obtain(layoutId, convertView, context, parent);
            swipeManager.initialize(viewHolder.getRootView(), position);

        } else {
        	viewHolder = ViewHolder.obtain(layoutId, convertView, context, parent);
            swipeManager.updateConvertView(viewHolder.getRootView(), position);
        }
        final SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getRootView().findViewById(getSwipeViewId(position));
        // Rows with no view under getSwipeViewId(position) get no swipe setup or click handler,
        // but convert still binds them.
        if (swipeLayout != null) {
            boolean swipeEnabled = isSwipeEnabled(position);
            swipeLayout.setSwipeEnabled(isSwipeEnabled(position));
            // an item that may no longer swipe must not stay open
            if (!swipeEnabled && swipeManager.isOpen(position)) {
                swipeManager.closeItem(position);
            }
            // The listener is set again on every bind, so the captured position matches the
            // current row. It reports the tapped child's id and 0 for isLongClick, then closes
            // this row both in the view and in the manager.
            swipeLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null){
                        clickListener.onChildClick(v.getId(), 0, position);
                    }

                    swipeLayout.close();
                    closeItem(position);
                    openPosition = -1;
                }
            });

        }
        T item = getItem(position);
        convert(viewHolder, item, position, parent);
        return viewHolder.getRootView();
    }

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> list) {
        if (list != items) {
            clearItems();
            addItems(list);
        }
    }

    /**
     * Closes the row last reported by onOpen and returns true, or returns false when no row is
     * tracked.
     */
    public boolean closeOpenItem() {

        if (hasOpenItem()) {
            openLayout.close();
            swipeManager.removeOpenItem(openPosition);
            openPosition = -1;
            return true;
        } else {
            return false;
        }

    }

    private boolean hasOpenItem() {
        return openPosition != -1;
    }

    @Override
    public void onClose(int position, SwipeLayout swipeLayout) {
        // Only the tracked row clears the state: with row 3 open, closing row 5 leaves
        // openPosition at 3.
        if (openPosition == position) {
            openPosition = -1;
        }
    }

    @Override
    public void onOpen(int position, SwipeLayout swipeLayout) {
        // Only one open row is remembered; a later open replaces it.
        openPosition = position;
        openLayout = swipeLayout;
    }

    public interface OnChildClickListener{
        public void onChildClick(int viewId, int isLongClick, int childPosition);
    }
}
