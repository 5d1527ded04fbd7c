/*
 * A generic ListView adapter over a list it changes in place. getView hands the fixed layout id
 * and the recycled convertView to ViewHolder.obtain, then calls the subclass's convert to bind the
 * item at that position, and returns the holder's root view.
 */
package com.mm.android.mobilecommon.base.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.mm.android.mobilecommon.common.ViewHolder;

import java.util.List;

/**
 * Keeps the caller's list by reference, not a copy. Subclasses bind each row in convert.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter{
    protected List<T> items;
    protected Context context;
    protected int layoutId;
	private int cursor;


    public BaseListAdapter(int resLayoutId, List<T> list, Context mContext) {
        super();
        items = list;
        layoutId = resLayoutId;
        context = mContext;
        notifyDataSetChanged();
    }

    public void addItems(List<T> list) {
		items.addAll(list);

	}

    public void clearItems() {
    	items.clear();
        cursor = 0;
    }

    public abstract void convert(ViewHolder viewHolder, T item,
                                  int position, ViewGroup parent);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.obtain(layoutId, convertView, context, parent);
		T item = getItem(position);
		convert(viewHolder, item, position, parent);
		return viewHolder.getRootView();
	}

    public List<T> getItems() {
        return this.items;
    }

	public void setItems(List<T> list){
		// Passing the adapter's own list would clear it before copying from it and leave it empty,
		// so that case is skipped. Neither this nor addItems or clearItems calls
		// notifyDataSetChanged, so the caller must.
		if (list != items){
			clearItems();
			addItems(list);
		}
	}
}
