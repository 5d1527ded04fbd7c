/*
 * A base MVP activity on BaseFragmentActivity that maps the MvpView calls to its own helpers:
 * loading uses the common progress dialog layout, and toasts and resource messages go to
 * showToast2 and showToastById. Setup runs in onCreate, and onDestroy destroys any presenter
 * before the superclass teardown.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;
import android.os.Bundle;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseFragmentActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public abstract class BaseMvpFragmentActivity<T extends Presenter> extends BaseFragmentActivity implements MvpView {
    protected T presenter;

    protected abstract void initParams();
    protected abstract void initViews();
    public void initListeners() {
    }
    protected abstract void initData();

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showToast(String prompt) {
        showToast2(prompt);
    }

    @Override
    public void showLoading() {
        showProgress(R.layout.mobile_common_progressdialog_layout);
    }

    @Override
    public void showMessageRes(int strId) {
        showToastById(strId);
    }

    @Override
    public boolean isViewActive() {
        return !isActivityDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike BaseMvpActivity, listeners are set up before initParams and initViews, so an
        // override must not touch views that initViews creates.
        initListeners();
        initParams();
        initViews();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
    }
}
