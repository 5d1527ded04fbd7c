package com.mm.android.usermodule.base.presenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.usermodule.base.FragmentView;

/**
 * A fragment that holds the logic of a screen and builds its view half, a FragmentView of the
 * class getViewClass names. The view half is reachable as viewDelegate, view and stepView
 * (the three names the subclasses use for the same object). Progress dialog, toasts and EventBus
 * registration come from the mobilecommon BaseFragment.
 */
public abstract class BaseFragmentPresenter<V extends FragmentView> extends BaseFragment {
    protected V viewDelegate;
    protected V view;
    protected V stepView;

    protected abstract Class<? extends V> getViewClass();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            viewDelegate = getViewClass().newInstance();
        } catch (java.lang.InstantiationException | IllegalAccessException e) {
            throw new IllegalStateException("cannot create the view of " + getClass().getName(), e);
        }
        view = viewDelegate;
        stepView = viewDelegate;
        viewDelegate.onPrepare();
        viewDelegate.onCreateView(inflater, container, savedInstanceState);
        viewDelegate.initViews();
        setHasOptionsMenu(viewDelegate.getMenuId() != 0);
        initViews();
        bindListeners();
        initData();
        return viewDelegate.getRootView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (viewDelegate != null && viewDelegate.getMenuId() != 0) {
            inflater.inflate(viewDelegate.getMenuId(), menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The view half exists when this runs; subclasses attach what it needs.
     */
    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void initData() {
    }

    protected void showProgressDialog(int layoutId) {
        showProgress(layoutId);
    }

    protected void dismissProgressDialog() {
        dismissProgress();
    }

    protected void showToast(int resId) {
        showToastById(resId);
    }

    protected void showToast(String message) {
        showToast3(message);
    }

    protected void showToastMessage(String message) {
        showToast3(message);
    }
}
