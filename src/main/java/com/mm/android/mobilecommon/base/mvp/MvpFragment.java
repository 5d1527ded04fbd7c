/*
 * A base MVP fragment. onViewCreated clears viewDestroyed and then runs initViews with the root
 * view, initListeners and initData. onDestroyView sets the flag, hides the keyboard and destroys
 * any presenter. Because isViewActive combines the flag with attachment to an activity, a
 * presenter can check it before touching a view that may be gone.
 */
package com.mm.android.mobilecommon.base.mvp;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.base.BaseFragment;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;

public abstract class MvpFragment<T extends Presenter> extends BaseFragment implements MvpView {

    protected boolean viewDestroyed;
    protected T presenter;

    public void hideSoftInput() {
        // Both the activity and its content view are needed, because the content view's window
        // token is what the keyboard is hidden from.
        if (getActivity() != null && getActivity().findViewById(android.R.id.content) != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive() || getActivity().getCurrentFocus() != null) {
                imm.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
            }
        }
    }

    protected abstract void initViews(View rootView);

    public void initListeners() {
    }

    protected abstract void initData();

    @Override
    public boolean isViewActive() {
        return !viewDestroyed && getActivity() != null && isAdded();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set before the presenter is destroyed, so isViewActive already reports false during
        // teardown.
        viewDestroyed = true;

        hideSoftInput();

        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset because a fragment on the back stack can get a new view after onDestroyView;
        // otherwise isViewActive would stay false.
        viewDestroyed = false;
        initViews(view);
        initListeners();
        initData();
    }

    @Override
    public void onMessageEvent(BaseEvent event) {
    }

    @Override
    public void showLoading() {
        showProgress(R.layout.mobile_common_progressdialog_layout);
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void showToast(String prompt) {
        showToast3(prompt);
    }

    @Override
    public void showMessageRes(int strId) {
        showToastById(strId);
    }
}
