/*
 * Generic list adapter whose rows may contain a SwipeLayout. Swipe state lives in a
 * SwipeItemMangerImpl built with this adapter, and the onOpen and onClose callbacks track which
 * row is open. Tapping the first child of a row's swipe layout reports action type 0 to the
 * ItemActionListener and then closes that row. Subclasses supply bindView, isSwipeEnabled and
 * getSwipeViewId. The constructor keeps the caller's list reference, so changes made through
 * getItems change the adapter's data.
 */
package com.mm.android.playmodule.downloadmanager.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;
import com.mm.android.mobilecommon.widget.swipe.SwipeLayout;
import com.mm.android.mobilecommon.widget.swipe.implments.SwipeItemMangerImpl;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeItemStateListener;
import com.mm.android.mobilecommon.widget.swipe.interfaces.SwipeAdapterInterface;

import java.util.List;

public abstract class SwipeItemAdapter<T> extends BaseAdapter
        implements SwipeAdapterInterface, SwipeItemStateListener, SwipeItemMangerImpl.SwipeItemManagerListener {
    /**
     * The field initializer runs before the constructor body, so the manager is constructed with
     * this adapter as its argument.
     */
    protected SwipeItemMangerImpl swipeManager = new SwipeItemMangerImpl(this);
    protected List<T> items;
    private int layoutId;
    protected Context context;
    private int itemCount;
    private ItemActionListener listener;
    /**
     * -1 means that no row is currently open.
     */
    private int openPosition = -1;
    private SwipeLayout openedLayout;

    public interface ItemActionListener {
        /**
         * @param type     0, delete
         * @param position position of the item in the adapter.
         */
        void onItemAction(int viewId, int type, int position);
    }

    public SwipeItemAdapter(int layoutId, List<T> items, Context context) {
        this.items = items;
        this.layoutId = layoutId;
        this.context = context;
        notifyDataSetChanged();
    }

    public SwipeItemAdapter(int layoutId, List<T> items, Context context, ItemActionListener listener) {
        this(layoutId, items, context);
        this.listener = listener;
    }

    @Override
    public void onOpen(int position, SwipeLayout layout) {
        openPosition = position;
        openedLayout = layout;
    }

    /**
     * The open position is cleared only when the closed row is the tracked one; openedLayout keeps
     * its last value.
     */
    @Override
    public void onClose(int position, SwipeLayout layout) {
        if (openPosition == position) {
            openPosition = -1;
        }
    }

    /**
     * Does not notify the view, so callers must call notifyDataSetChanged themselves.
     */
    public void addAll(List<T> dataArray) {
        items.addAll(dataArray);
    }

    public void clearAll() {
        items.clear();
        itemCount = 0;
    }

    public void closeItem(int position) {
        swipeManager.closeItem(position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * A null list returns null. An index outside the list throws from List.get.
     */
    @Override
    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Both branches obtain the holder the same way. The difference is that a new view gets its
     * swipe state initialised, while a recycled view has its state moved to the new position.
     */
    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        final int layoutId = this.layoutId;
        Context context = this.context;
        ViewHolder viewHolder;
        SwipeLayout swipeLayout;
        if (convertView == null) {
            viewHolder = ViewHolder.obtain(layoutId, convertView, context, parent);
            swipeManager.initialize(viewHolder.getRootView(), position);
        } else {
            viewHolder = ViewHolder.obtain(layoutId, convertView, context, parent);
            swipeManager.updateConvertView(viewHolder.getRootView(), position);
        }
        swipeLayout = (SwipeLayout) viewHolder.getRootView().findViewById(getSwipeViewId(position));
        if (swipeLayout != null) {
            boolean curSwipeEnable = isSwipeEnabled(position);
            swipeLayout.setSwipeEnabled(isSwipeEnabled(position));
            // an open item whose swipe is disabled gets closed
            if (!curSwipeEnable && swipeManager.isOpen(position)) {
                swipeManager.closeItem(position);
            }
            // The click listener is set again on each bind, so a recycled row reports its current
            // position. The listener is called before the row closes.
            swipeLayout.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemAction(v.getId(), 0, position);
                    }

                    swipeLayout.close();
                    closeItem(position);
                    openPosition = -1;
                }
            });
        }
        bindView(viewHolder, getItem(position), position, parent);
        return viewHolder.getRootView();
    }

    public abstract void bindView(ViewHolder holder, T item, int position, ViewGroup parent);

    public List<T> getItems() {
        return items;
    }

    public abstract boolean isSwipeEnabled(int position);

    /**
     * If newItems is the adapter's own list, clearAll would also empty the source, so nothing is
     * done. Otherwise the contents are copied into the existing list and the reference is kept.
     */
    public void replaceAll(List<T> newItems) {
        if (newItems != items) {
            clearAll();
            addAll(newItems);
        }
    }

}
