/*
 * Base fragment that ties a progress dialog, an optional broadcast receiver and an EventBus
 * subscription to the fragment lifecycle, and reports itself to a hosting BaseFragmentActivity.
 * Subclasses opt into broadcasts by overriding createIntentFilter and onReceive. onCreate
 * registers the receiver, builds the dialog and subscribes, and onDestroy undoes these steps.
 * onAttach and onDetach add and remove this fragment from the host's list.
 */
package com.mm.android.mobilecommon.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.toast.ToastUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragment extends Fragment implements ProgressDisplay {
    private BroadcastReceiver receiver = null;
    private ProgressDialog progressDialog;

    /**
     * Registers only when the subclass filter has at least one action. A null or empty filter
     * leaves receiver null, so unregisterReceiver skips it. The receiver is bound to the activity
     * and is removed through that same activity.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = createIntentFilter();
        if (intentFilter != null && intentFilter.countActions() > 0) {
            receiver = new FragmentReceiver();
            // From API 33 (Android 13) registration takes an export flag, and
            // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
            if (Build.VERSION.SDK_INT >= 33) {
                //for android 13
                getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(receiver, intentFilter);
            }
        }
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    protected void onReceive(Context context, Intent intent) {
    }

    protected IntentFilter createIntentFilter() {
        return null;
    }

    public boolean shouldInterceptBack() {
        return false;
    }

    /**
     * Shared guard for the progress methods: true only while there is a non-finishing activity and
     * onCreate has built the dialog.
     */
    private boolean isActive() {
        return getActivity() != null && !getActivity().isFinishing() && progressDialog != null;
    }

    @Override
    public void dismissProgress() {
        if (isActive() && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showProgress(int viewId) {
        if (isActive() && !progressDialog.isShowing()) {
            progressDialog.show();
            // setContentView has to follow show, because ProgressDialog installs its own layout
            // when it is first shown, which would replace a view set earlier.
            progressDialog.setContentView(viewId);
        }
    }


    public void setProgressCancelable(boolean cancelable) {
        if (isActive()) {
            progressDialog.setCancelable(cancelable);
        }
    }


    /**
     * Unlike dismissProgress, cancel also fires the dialog's cancel listener if one is set.
     */
    public void cancelProgress() {

        if (isActive() && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    protected void showToastById(int id) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Starts empty, so a missing resource id is only logged and still produces a toast with no
        // text.
        String msg = "";
        try {
            msg = getActivity().getString(id);
        } catch (Resources.NotFoundException e) {
            LogUtils.log("toast", "resource id not found!!!");
        }
        showToast3(msg);
    }

    protected void showToast3(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        ToastUtils.show(msg);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a BaseFragmentActivity host tracks its fragments; other activity types get no call.
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).addFragment(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerReceiver();
        progressDialog = new ProgressDialog(getActivity(), R.style.mobile_common_custom_dialog);
        progressDialog.setCanceledOnTouchOutside(false);
        // Registration here has no isRegistered check, so it depends on the empty onMessageEvent
        // below to give EventBus a subscriber method.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver();
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).removeFragment(this);
        }
        super.onDetach();
        // A later attach starts with a fresh child fragment manager: the fragment library's
        // performDetach destroys the old one and makes a new one right after this returns.
    }


    private class FragmentReceiver extends BroadcastReceiver {
        private FragmentReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            BaseFragment.this.onReceive(context, intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(com.mm.android.mobilecommon.eventbus.event.BaseEvent event) {

    }
}
