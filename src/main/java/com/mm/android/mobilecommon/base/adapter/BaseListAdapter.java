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
    protected List<T> items2;
    protected Context context2;
    protected int layoutId2;
	private int cursor2;


    public BaseListAdapter(int resLayoutId, List<T> list, Context mContext) {
        super();
        items2 = list;
        layoutId2 = resLayoutId;
        context2 = mContext;
        notifyDataSetChanged();
    }

    /**
     * Appends without notifying, so call notifyDataSetChanged afterwards to refresh the view.
     */
    public void addItems(List<T> list) {
		items2.addAll(list);

	}

    public void clearItems() {
    	items2.clear();
        cursor2 = 0;
    }

    public abstract void convert(ViewHolder viewHolder, T item,
                                  int position, ViewGroup parent);

	@Override
	public int getCount() {
		return items2.size();
	}

	@Override
	public T getItem(int pos) {
		return items2.get(pos);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay stable when items move.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.obtain(layoutId2, convertView, context2, parent);
		T item = getItem(position);
		convert(viewHolder, item, position, parent);
		return viewHolder.getRootView();
	}

    public List<T> getItems() {
        return this.items2;
    }

	public void setItems(List<T> list){
		// Passing the current list does nothing, since clearing it first would also empty the
		// source.
		if (list != items2){
			clearItems();
			addItems(list);
		}
	}
}
