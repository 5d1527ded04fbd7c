package com.mm.android.easy4ip.devices.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.customview.LoadingDialog;
import com.mm.android.easy4ip.share.views.popwindow.BasePopWindow;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.MvpFragment;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.dialog.AlertDialog2;

/**
 * Supports popup management for Fragment-based pages.
 * Asks users to confirm navigation away when required.
 * Fragments opt in by overriding {@code shouldConfirmExit()}.
 *
 * @param <T> presenter type of the page
 */
public abstract class BasePopupFragment<T extends Presenter> extends MvpFragment<T> {

    /**
     * Active popup window instance for the fragment.
     */
    private BasePopWindow popWindow;

    /**
     * Cached popup content prepared from {@link #createPopupView(View)}.
     */
    private View contentView;

    /**
     * Loading dialog, cleared together with the popup window.
     */
    private LoadingDialog loadingDialog = null;

    /**
     * Presents a confirmation dialog before leaving the page.
     */
    private void showExitConfirmDialog(){
        // getActivity() is checked both when building the listener and when showing, because the
        // fragment may be detached by then.
        final BaseDialogFragment dialogFragment = new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.device_manager_not_saved_tip)
                .setRightButton(R.string.device_manager_exit, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 alertDialog, int which, boolean isChecked) {
                        if (getActivity() != null){
                            getActivity().finish();
                        }
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .build();
        // If the fragment is detached, no dialog is shown, even though back was still intercepted.
        if (getActivity() != null){
            dialogFragment.show(getActivity().getSupportFragmentManager(), "");
        }
    }

    /**
     * Supplies the content view that is rendered inside the loading popup.
     *
     * @param rootView root view of the fragment layout
     * @return the popup content view
     */
    protected abstract View createPopupView(View rootView);

    /**
     * Indicates whether navigating back should show an exit confirmation dialog.
     *
     * @return {@code false} by default
     */
    protected boolean shouldConfirmExit(){
        return false;
    }

    /**
     * Delegates unchanged to the base class; the popup view is built later, in onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        return contentView;
    }

    /**
     * loadingDialog is cleared only when a popup window exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.popWindow != null){
            this.popWindow.dismiss();
            this.popWindow = null;
            loadingDialog = null;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The popup view is created before super.onViewCreated, so it is already available during
        // the base class's view setup.
        this.contentView = createPopupView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returning true consumes the back press, so the base class interception is skipped while
     * confirmation is enabled.
     */
    @Override
    public boolean shouldInterceptBack() {
        if (shouldConfirmExit()){
            showExitConfirmDialog();
            return true;
        }
        return super.shouldInterceptBack();
    }
}
