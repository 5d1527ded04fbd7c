/*
 * Caches the child views of an adapter row. obtain inflates a row only when no view is given and
 * tags its root with the holder; later calls read that holder back from the tag. findView looks up
 * each id once and keeps the result.
 */
package com.mm.android.mobilecommon.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {

    private View rootView;
    private SparseArray<View> views;

    public static ViewHolder obtain(int layoutId, View convertView, Context context, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            convertView.setTag(holder);
            holder.rootView = convertView;
            holder.views = new SparseArray<View>();
        } else {
            // A recycled view must have come from obtain; any other tag fails the cast or yields a
            // null holder.
            holder = (ViewHolder) convertView.getTag();
        }
        return holder;
    }

    public View findView(int id) {
        View target = views.get(id);
        // An id absent from the layout caches null, so it is searched again on every call.
        if (target == null) {
            target = rootView.findViewById(id);
            views.put(id, target);
        }
        return target;
    }

    public View getRootView() {
        return rootView;
    }
}
