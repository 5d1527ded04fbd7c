package com.mm.android.mobilecommon.base;

import app.base.mvp.core.presenter.api.BasePresenter;

public interface Presenter extends BasePresenter {
    /**
     * Implementations let go of what they hold here, once the presenter is no longer used.
     */
    public void release();
}
