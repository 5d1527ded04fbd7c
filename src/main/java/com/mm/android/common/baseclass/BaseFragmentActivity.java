/*
 * FragmentActivity base mirroring BaseActivity: onCreate injects views and registers with
 * EventBus, onDestroy hides the keyboard and unregisters, and helpers show toasts, one reusable
 * loading dialog and CommonDialogs. It tracks window detachment in a flag that both its own
 * dismissLoadingDialog and BaseFragment read through isDetached, and it keeps the most recent
 * CommonDialog so dismissCommonDialog can close it.
 */
package com.mm.android.common.baseclass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

import com.mm.android.common.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.customview.LoadingDialog;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.viewinject.ViewInjector;
import com.mm.android.mobilecommon.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {

  private String pageName = null;
  /**
   * Set true by onDetachedFromWindow and never cleared; exposed through isDetached for hosted
   * BaseFragments.
   */
  private boolean detached = false;
  private CommonDialog dialog;
  private LoadingDialog loadingDialog = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewInjector.inject(this, ClickUtils.getRootView(this));
    EventBus.getDefault().register(this);
  }

  protected void onDestroy() {
    super.onDestroy();
    hideSoftInput();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ArgumentHolder holder) {

  }


  @Override
  protected void onStart() {
    super.onStart();
    if (this.pageName == null) {
      this.pageName = ("page_" + getLocalClassName());
    }



  }

  @Override
  protected void onStop() {
    super.onStop();

  }



  public void showToast(String message,int duration){

    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ToastUtils.show(message);
      }
    });
  }

  public void showToastAsync(String message){
    this.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ToastUtils.show(message);
      }
    });
  }

  public void showToastRes(int resId) {
    showToastAsync(getString(resId));
  }

  public void showToastWithDuration(int resId, int duration) {
    showToast(getString(resId), duration);
  }

  /**
   * setSingleButton is applied and the button text and listener go on the left button.
   */
  public void showDialogSingleButton(Activity activity, String buttonText, String title,
                                     final CommonDialog.DialogClickListener listener) {

    if (activity == null) {
      return;
    }
    dialog = new CommonDialog(activity, R.style.myDialog);
    dialog.setTitleText(title).setSingleButton()
            .setLeftButton(buttonText, listener).show();
  }

  public void showLoadingDialog(String message, boolean cancelable) {
    LoadingDialog fragment;
    // On a finishing activity nothing is shown, and an existing dialog is not updated either.
    if (isFinishing()) {
      return;
    }

    if (this.loadingDialog == null) {
      fragment = new LoadingDialog(this);
      fragment.setMessage(message);
      loadingDialog = fragment;
    }else {
      // A dialog already showing keeps its current message; otherwise the stored one is reused
      // with the new message and cancelable flag. No dismiss listener is set, so a user cancel
      // leaves it stored for reuse.
      if (loadingDialog.isShowing())
        return;
      loadingDialog.setMessage(message);
      fragment = loadingDialog;
    }
    fragment.setCancelable(cancelable);
    fragment.show();
  }

  public void showLoadingById(int resId, boolean cancelable) {
    showLoadingDialog(getString(resId), cancelable);
  }

  public void dismissLoadingDialog() {

    // Once detached, only the reference is dropped and dismiss is not called.
    if (detached){
      loadingDialog = null;
      return;
    }

    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {

      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }

  /**
   * Only the right button receives the listener; the left one is given null.
   */
  public void showDialogWithButtons(Activity activity, String leftButtonText, String rightButtonText, String title,
                                    final CommonDialog.DialogClickListener listener) {
    if (activity == null) {
      return;
    }
    dialog = new CommonDialog(activity, R.style.myDialog);
    dialog.setTitleText(title).setShowRightButton(true)
            .setRightButton(rightButtonText, listener)
            .setLeftButton(leftButtonText, null).show();
  }

  /**
   * Title with two buttons; only the right one reports clicks (the left one just closes), as in
   * BaseActivity.
   */
  public void showDialogPositive(Activity activity, String leftButtonText, String rightButtonText, String title,
                                 CommonDialog.DialogClickListener listener) {
    showDialogWithButtons(activity, leftButtonText, rightButtonText, title, listener);
  }

  /**
   * Closes only the dialog most recently created by the helpers here, since each helper overwrites
   * the dialog field.
   */
  public void dismissCommonDialog() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  public void hideSoftInput() {
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm.isActive() || getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }
  }

  /**
   * Read by BaseFragment.dismissLoadingDialog to skip dismiss on a detached window.
   */
  public boolean isDetached(){
    return detached;
  }
}
