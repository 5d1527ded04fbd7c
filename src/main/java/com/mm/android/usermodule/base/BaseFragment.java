/*
 * Base for module fragment views: inflates the layout named by getLayoutId into rootView and looks
 * up child views by id, caching each lookup in a SparseArray. Menu id 0, no toolbar and an empty
 * onPrepare are the defaults subclasses may override. Lookups need onCreateView to have run first,
 * since they search rootView.
 */
package com.mm.android.usermodule.base;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

public abstract class BaseFragment implements FragmentView {
    protected View rootView;
    /**
     * Keyed by view id and kept for the fragment's lifetime; it is never cleared when the root is
     * inflated again.
     */
    protected final SparseArray<View> viewCache = new SparseArray<>();

    @Override
    public View getRootView() {
        return this.rootView;
    }

    @Override
    public int getMenuId() {
        return 0;
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public void onPrepare() {
    }

    @Override
    public void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(getLayoutId(), container, false);
    }

    public abstract int getLayoutId();

    /**
     * A null from findViewById is stored too, but since get returns null for it the next call
     * looks it up again. The cast is unchecked, so a wrong T fails only where the result is used.
     */
    public <T extends View> T findCachedView(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            viewCache.put(id, view);
        }
        return (T) view;
    }

    /**
     * A null array returns at once; each id given must exist in rootView, because a missing view
     * makes setOnClickListener throw.
     */
    public void setClickListeners(View.OnClickListener listener, int... viewIds) {
        if (viewIds == null) return;
        for (int viewId : viewIds) {
            findView(viewId).setOnClickListener(listener);
        }
    }

    public <T extends View> T findView(int id) {
        return findCachedView(id);
    }
}
