/*
 * A base activity for MVP screens. After super.onCreate it runs initParams, initViews,
 * initListeners and initData in that order. onDestroy destroys the presenter, if a subclass has
 * set one, before the superclass teardown, and isViewActive is false once the activity has been
 * destroyed.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.os.Bundle;

import com.mm.android.mobilecommon.base.BaseActivity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public abstract class BaseMvpActivity<T extends Presenter> extends BaseActivity implements MvpView {

    protected T presenter;

    protected abstract void initParams();
    protected abstract void initViews();
    protected abstract void initData();

    public void initListeners() {
    }

    @Override
    public boolean isViewActive() {
        return !isActivityDestroyed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initViews();
        initListeners();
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
