/*
 * The calls a presenter may make on its screen: context, messages, loading state and a liveness
 * check.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;

public interface MvpView {

    Context getContext();

    void showMessageRes(int strId);

    void showToast(String prompt);

    void showLoading();

    void hideLoading();

    boolean isViewActive();

}
