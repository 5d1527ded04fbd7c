/*
 * Generic list adapter: subclasses implement convert to fill a ViewHolder for each item, and
 * getView gets a reused or freshly inflated holder for layoutId before delegating to convert. The
 * list given to the constructor is kept by reference, so addAll, clear and setItems change the
 * caller's list. None of these three methods calls notifyDataSetChanged.
 */
package com.mm.android.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * 列表通用adapter.<br/>
 * 
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	List<T> items;
	int layoutId;
	protected Context context;
	private int position;

	public BaseListAdapter(int layoutId, List<T> list, Context context) {
		items = list;
		this.layoutId = layoutId;
		this.context = context;
	}

	public void addAll(List<T> list) {
		items.addAll(list);
	}

	public void clear() {
		items.clear();
		this.position = 0;
	}

	public abstract void convert(ViewHolder helper, T item, int position, ViewGroup parent);

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(layoutId, convertView, context, parent);
		convert(holder, getItem(position), position, parent);

		return holder.getRootView();
	}

	public List<T> getItems() {
		return items;
	}

	/**
	 * Rebinds one row in place, but only while it is on screen. The adapter position maps to a
	 * child index by subtracting the first visible position, so position 7 with first visible 5
	 * uses child 2, and getView redraws that existing child.
	 */
	public void updateItem(ListView listView, int position) {

		int visibility = listView.getFirstVisiblePosition();
		int lastVisibility = listView.getLastVisiblePosition();

		if (position >= visibility && position <= lastVisibility) {
			getView(position, listView.getChildAt(position - visibility), listView);
		}
	}

	public void setItems(List<T> list) {
		// Passing the same list instance is skipped, because clear() would empty it before addAll
		// could copy from it.
		if (list != items) {
			clear();
			addAll(list);
		}
	}
}
