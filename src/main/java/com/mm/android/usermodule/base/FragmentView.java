package com.mm.android.usermodule.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

/**
 * The view half of a presenter fragment (see BaseFragmentPresenter): it inflates the layout,
 * finds its views and offers setters, while the presenter fragment holds the logic.
 */
public interface FragmentView {
    /**
     * Called before onCreateView.
     */
    void onPrepare();

    void onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    View getRootView();

    /**
     * A menu resource for the host's options menu, or 0 for none.
     */
    int getMenuId();

    Toolbar getToolbar();

    /**
     * Runs once the root view exists. Views that are found here may be used by initViews.
     */
    default void bindViews() {
    }

    /**
     * Runs after onCreateView; it binds the views first.
     */
    default void initViews() {
        bindViews();
    }
}
