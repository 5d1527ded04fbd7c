/*
 * Caches the views of one list row. get inflates layoutId when convertView is null and stores the
 * new holder as the view's tag; otherwise it returns the holder from the recycled view's tag.
 * findView remembers findViewById results by id.
 */
package com.mm.android.common.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
	private View itemView;
	private SparseArray<View> views;

	public static ViewHolder get(int layoutId, View convertView, Context context, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
			view.setTag(holder);
			holder.itemView = view;
			holder.views = new SparseArray<View>();
		} else {
			// The recycled view must have been made by get; otherwise its tag is not a ViewHolder
			// and the cast throws.
			holder = (ViewHolder) convertView.getTag();
		}
		return holder;
	}

	public View findView(int id) {
		View view = views.get(id);
		// A lookup that found nothing is stored as null, so it is repeated on every call.
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}

	public View getRootView() {
		return itemView;
	}
}
