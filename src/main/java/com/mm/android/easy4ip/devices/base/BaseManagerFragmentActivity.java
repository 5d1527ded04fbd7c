package com.mm.android.easy4ip.devices.base;

import android.view.View;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.easy4ip.share.views.popwindow.BasePopWindow;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.mvp.BaseMvpFragmentActivity;
import com.mm.android.mobilecommon.base.mvp.Presenter;
import com.mm.android.mobilecommon.dialog.AlertDialog2;

/**
 * Provides loading state management for FragmentActivity-based pages.
 * Handles popup display and, when enabled through {@code shouldConfirmExit()},
 * prompts users to confirm exiting unsaved pages.
 *
 * @param <T> presenter type of the page
 */
public abstract class BaseManagerFragmentActivity<T extends Presenter> extends BaseMvpFragmentActivity<T> {

    /**
     * Retained content view that backs the progress popup.
     */
    private View contentView;

    /**
     * Active popup window instance.
     */
    private BasePopWindow popWindow;

    /**
     * Factory that creates popup windows.
     */
    private PopWindowFactory popWindowFactory;

    /**
     * Opens the exit confirmation dialog when the user attempts to leave the page.
     */
    private void showExitConfirmDialog(){
        // The right button finishes the activity; the left button has no listener, so Cancel only
        // closes the dialog and the page stays open.
        final BaseDialogFragment dialogFragment = new AlertDialog2.Builder(this)
                .setTitle(R.string.device_manager_not_saved_tip)
                .setRightButton(R.string.device_manager_exit, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 alertDialog, int which, boolean isChecked) {
                        finish();
                    }
                })
                .setLeftButton(R.string.common_cancel, null)
                .build();
        // An empty tag is passed, so the dialog cannot be looked up by tag later.
        dialogFragment.show(getSupportFragmentManager(), "");
    }

    /**
     * Builds and keeps the popup content displayed while loading.
     */
    @Override
    protected void initData() {
        // A subclass may return null here; showLoading then falls back to the base class loading
        // display.
        contentView = createPopupContentView();
    }

    /**
     * Produces the view displayed inside the loading popup.
     *
     * @return root view of the popup body
     */
    protected abstract View createPopupContentView();

    /**
     * popWindow stays non-null after dismiss, so once a popup has been shown, later calls always
     * dismiss it and never reach the base class loading display.
     */
    @Override
    public void hideLoading() {
        if (this.popWindow == null){
            super.hideLoading();
        } else {
            this.popWindow.dismiss();
        }
    }

    /**
     * Determines whether leaving the page should trigger a confirmation dialog.
     *
     * @return {@code false} by default
     */
    protected boolean shouldConfirmExit(){
        return false;
    }

    /**
     * Without popup content this uses the base class loading display; otherwise the progress popup
     * is shown.
     */
    @Override
    public void showLoading() {
        if (contentView == null){
            super.showLoading();
        } else {
            // Any earlier popup is dismissed first, so at most one progress popup stays open from
            // this class.
            if (this.popWindow != null){
                this.popWindow.dismiss();
            }
            // The factory is created on first use and reused until onDestroy clears it.
            if (this.popWindowFactory == null){
                this.popWindowFactory = new PopWindowFactory();
            }
            // If showing fails, the exception is only printed and popWindow keeps its earlier,
            // already dismissed value.
            try {
                this.popWindow = popWindowFactory.showProgressPopWindowWithReset(this, this.contentView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * When confirmation is enabled, back only opens the dialog; the page closes only through the
     * dialog's Exit button.
     */
    @Override
    public void onBackPressed() {
        if (shouldConfirmExit()) {
            showExitConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The factory is cleared only when a popup was shown; otherwise it is left as it is.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.popWindow != null){
            this.popWindow.dismiss();
            this.popWindow = null;
            this.popWindowFactory = null;
        }
    }
}
