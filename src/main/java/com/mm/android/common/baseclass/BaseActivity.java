/*
 * Base plain Activity that hooks each screen into view injection and EventBus, and offers shared
 * helpers for toasts, a single reusable loading dialog and two-button CommonDialogs. onCreate
 * hands the content root to ViewInjector and registers with the default EventBus; onDestroy hides
 * the soft keyboard and unregisters, so the two calls stay paired across the lifecycle. The
 * detached flag, set when the window goes away, changes how dismissLoadingDialog behaves.
 */
package com.mm.android.common.baseclass;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.mm.android.common.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.customview.LoadingDialog;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.viewinject.ViewInjector;
import com.mm.android.mobilecommon.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {

  private Toast toast = null;
  private String pageName = null;
  private LoadingDialog loadingDialog = null;
  private CommonDialog dialog;
  /**
   * Becomes true once onDetachedFromWindow runs and is never reset here; dismissLoadingDialog
   * checks it before touching the dialog.
   */
  private boolean detached = false;

  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    detached = true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ViewInjector.inject(this, ClickUtils.getRootView(this));
    // EventBus rejects a subscriber class with no @Subscribe method, so registration depends on
    // onMessageEvent below being present.
    EventBus.getDefault().register(this);
  }

  protected void onDestroy() {
    super.onDestroy();
    hideKeyboard();
    EventBus.getDefault().unregister(this);
  }

  /**
   * Empty main-thread handler for ArgumentHolder events; subclasses override it to react, and its
   * presence lets register succeed.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ArgumentHolder holder) {

  }


  protected void onResume() {
    super.onResume();

  }

  protected void onPause() {
    super.onPause();
  }

  @Override
  protected void onStart() {
    super.onStart();
    // Built only once per instance, as page_ followed by the activity's class name relative to its
    // package.
    if (this.pageName == null) {
      this.pageName = ("page_" + getLocalClassName());
    }
  }

  @Override
  protected void onStop() {
    super.onStop();

  }

  public void showToast(String message, int duration){

    // runOnUiThread runs the toast at once when already on the main thread and posts it otherwise,
    // so callers may use this from worker threads.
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


  public void showLoadingDialog(String message, boolean cancelable) {
    // At most one loading dialog exists: a new one is built only when the field is null, and its
    // dismiss listener clears the field so the next call builds a fresh one.
    if (this.loadingDialog == null) {
      this.loadingDialog = new LoadingDialog(this);
      this.loadingDialog.setMessage(message);
      this.loadingDialog.setCancelable(cancelable);

      this.loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        public void onDismiss(DialogInterface dialog) {
          loadingDialog = null;

        }
      });
    }else {

      // A dialog already on screen is left as is, so a second call returns early; a hidden one
      // only gets its cancelable flag updated before being shown again.
      if (this.loadingDialog.isShowing()) {
        return;
      }else {
        this.loadingDialog.setCancelable(cancelable);
      }
    }


    this.loadingDialog.show();
  }

  public void showLoadingById(int resId, boolean cancelable) {
    showLoadingDialog(getString(resId),cancelable);
  }

  public void dismissLoadingDialog() {
    // After the window is detached, the reference is just dropped instead of calling dismiss on
    // the dialog.
    if (detached){
      loadingDialog = null;
      return;
    }
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }

  public void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Hides the soft input using the content view's window token, attempted when the input manager
    // is active or some view holds focus.
    if (imm.isActive() || getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
    }
  }

  public void showDialogWithButtons(Activity activity, String leftButtonText, String rightButtonText, String title,
                                    CommonDialog.DialogClickListener listener) {
    if (activity == null) {
      return;
    }
    // Each call replaces the stored dialog reference with a new CommonDialog in the myDialog
    // style; the same listener goes on both buttons.
    dialog = new CommonDialog(activity, R.style.myDialog);
    dialog.setTitleText(title).setShowRightButton(true)
            .setRightButton(rightButtonText, listener)
            .setLeftButton(leftButtonText, listener).show();
  }

  // The left button gets no click listener here.
  public void showDialogPositive(Activity activity, String leftButtonText, String rightButtonText, String title,
                                 CommonDialog.DialogClickListener listener) {
    if (activity == null) {
      return;
    }
    dialog = new CommonDialog(activity, R.style.myDialog);
    dialog.setTitleText(title).setShowRightButton(true)
            .setRightButton(rightButtonText, listener)
            .setLeftButton(leftButtonText, null).show();
  }

  public void showDialogBothButtons(Activity activity, String leftButtonText, String rightButtonText, String title,
                                    CommonDialog.DialogClickListener listener) {
    if (activity == null) {
      return;
    }
    dialog = new CommonDialog(activity, R.style.myDialog);
    dialog.setTitleText(title).setShowRightButton(true)
            .setRightButton(rightButtonText, listener)
            .setLeftButton(leftButtonText, listener).show();
  }


}
