/*
 * Abstract Fragment base that builds its view through createContentView, passes it to
 * ViewInjector, and gives subclasses toasts, a reusable loading dialog, CommonDialogs and an
 * EventBus subscription. onCreate registers with EventBus and creates a WeakHandler that routes
 * messages back through onMessage to the onHandleMessage hook; onDestroy unregisters and clears
 * any pending handler messages. dismissLoadingDialog consults the host BaseFragmentActivity's
 * detached flag, so the two classes share that state.
 */
package com.mm.android.common.baseclass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.mm.android.common.R;
import com.mm.android.common.customview.CommonDialog;
import com.mm.android.common.customview.LoadingDialog;
import com.mm.android.common.viewinject.ViewInjector;
import com.mm.android.mobilecommon.toast.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements MessageListener{

  /**
   * Created in onCreate with this fragment as its listener; because the handler holds the fragment
   * weakly, queued messages do not keep a destroyed fragment reachable.
   */
  protected WeakHandler handler;

  private Toast toast = null;
  private String pageName = null;
  protected LoadingDialog loadingDialog = null;

  private CommonDialog dialog;

  /**
   * Subclasses inflate and return their root view here; onCreateView injects it before handing it
   * to the framework.
   */
  protected abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState);

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
    View view = createContentView(inflater,container,savedInstanceState);
    ViewInjector.inject(this, view);
    return view;
  }

  public void showLoadingById(int resId, boolean cancelable) {
    showLoadingDialog(getString(resId),cancelable);
  }


  public void showDialogSingleButton(Activity activity, String buttonText, String title,
                                     final CommonDialog.DialogClickListener listener) {

    if (activity == null) {
      return;
    }
    dialog = new CommonDialog(activity, R.style.myDialog);
    dialog.setTitleText(title).setSingleButton()
            .setLeftButton(buttonText, listener).show();
  }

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
   * No dismiss listener is set here, so after a user cancel the dialog stays in loadingDialog and
   * is reused with the new message on the next call; a dialog still showing makes the call return
   * early.
   */
  public void showLoadingDialog(String message, boolean cancelable) {
    LoadingDialog fragment;

    if (this.loadingDialog == null) {
      fragment = new LoadingDialog(getActivity());
      fragment.setMessage(message);
      this.loadingDialog = fragment;
    }else {

      if (loadingDialog.isShowing())
        return;
      loadingDialog.setMessage(message);
      fragment = this.loadingDialog;
    }

    fragment.setCancelable(cancelable);



    fragment.show();
  }

  public void showToast(final String message, int duration){

    // Without a host activity there is no UI thread to post to, so the toast is skipped.
    if (getActivity()==null){
      return;
    }
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        ToastUtils.show(message);
      }
    });
  }


  public void showToastAsync(final String message){
    if (getActivity()==null){
      return;
    }
    getActivity().runOnUiThread(new Runnable() {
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

  public void dismissLoadingDialog() {
    // When the host is a BaseFragmentActivity whose window is detached, the reference is dropped
    // without dismiss; other hosts go straight to the normal check.
    if (getActivity()!=null && getActivity() instanceof  BaseFragmentActivity){
      BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
      if (activity.isDetached()){
        loadingDialog = null;
        return;
      }
    }
    if ((this.loadingDialog != null) && (this.loadingDialog.isShowing())) {
      this.loadingDialog.dismiss();
      this.loadingDialog = null;
    }
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    // Handler() binds to the calling thread's Looper, so messages are delivered on the thread that
    // runs onCreate, the main thread.
    if (handler == null){
      handler = new WeakHandler(this);
    }
  }

  @Override
  public void onMessage(Message msg) {
    int what = msg.what;
    onHandleMessage(msg);
  }

  /**
   * Empty hook called for every message the WeakHandler delivers; subclasses branch on msg.what
   * here.
   */
  public void onHandleMessage(Message msg){

  }

  @Override
  public void onStart() {
    super.onStart();
    if (this.pageName == null) {
      this.pageName =("page_" + this.getClass().getSimpleName());
    }
  }

  @Override
  public void onStop() {
    super.onStop();

  }

  @Override
  public void onDestroyView() {

    super.onDestroyView();
    // Runs in onDestroyView so the keyboard closes when this fragment's view is torn down, using
    // the host activity's content window token.
    hideKeyboard();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    if (handler!=null){
      // Passing null removes every pending message and callback for this handler, so none reaches
      // onHandleMessage after destruction.
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ArgumentHolder holder) {

  }

  public void hideKeyboard() {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    if (imm.isActive() || getActivity().getCurrentFocus() != null) {
      imm.hideSoftInputFromWindow(getActivity().findViewById(android.R.id.content).getWindowToken(), 0);
    }
  }
}
