/*
 * Base FragmentActivity that wires each screen into shared services. onCreate builds a progress
 * dialog, registers an optional receiver from createIntentFilter, adds itself to AppManager and
 * subscribes to EventBus, and onDestroy reverses these steps. It keeps synchronized lists of
 * BaseFragments, which BaseFragment fills in onAttach and empties in onDetach, and of
 * BaseDialogFragment callbacks. Toast helpers resolve string ids, and the navigation methods apply
 * shared slide animations.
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

import androidx.fragment.app.FragmentActivity;

import com.mm.android.mobilecommon.R;
import com.mm.android.mobilecommon.toast.ToastUtils;
import com.mm.android.mobilecommon.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseFragmentActivity extends FragmentActivity {
    /**
     * Set to this in onCreate and null before that.
     */
    protected Context context;
    private long lastClickTime = 0;
    private boolean detached = false;

    private ProgressDialog progressDialog;
    /**
     * The accessors below lock the activity instance, but getFragments returns the live list, so a
     * caller iterating it must hold the same lock.
     */
    private List<BaseFragment> fragments = new ArrayList<>();
    private List<BaseDialogFragment> activityCallbacks = new ArrayList<>();
    private boolean destroyed = false;

    private BroadcastReceiver receiver = null;

    private void unregisterActivityReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    private void registerActivityReceiver() {
        IntentFilter intentFilter = createIntentFilter();
        // A null filter, or one with no actions, leaves receiver null, which makes
        // unregisterActivityReceiver do nothing.
        if (intentFilter != null && intentFilter.countActions() > 0) {
            receiver = new ActivityReceiver();
            // From API 33 (Android 13) registration takes an export flag, and
            // RECEIVER_NOT_EXPORTED limits delivery to this app's own broadcasts.
            if (Build.VERSION.SDK_INT >= 33) {
                //for android 13
                registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(receiver, intentFilter);
            }
        }
    }

    public synchronized List<BaseFragment> getFragments() {
        return fragments;
    }

    /**
     * Removes the equal entry; a fragment that is not in the list is ignored.
     */
    protected synchronized void removeFragment(BaseFragment baseFragment) {
        if (fragments.contains(baseFragment)) {
            fragments.remove(baseFragment);
        }
    }

    /**
     * Skips duplicates, so repeated onAttach calls for the same fragment leave a single entry.
     */
    protected synchronized void addFragment(BaseFragment baseFragment) {
        if (fragments.contains(baseFragment)) {
            return;
        }
        fragments.add(baseFragment);
    }

    public synchronized List<BaseDialogFragment> getActivityCallbacks() {
        return activityCallbacks;
    }

    protected synchronized void removeActivityCallback(BaseDialogFragment activityCallback) {
        if (activityCallbacks.contains(activityCallback)) {
            activityCallbacks.remove(activityCallback);
        }
    }

    protected synchronized void addActivityCallback(BaseDialogFragment activityCallback) {
        if (activityCallbacks.contains(activityCallback)) {
            return;
        }
        activityCallbacks.add(activityCallback);
    }

    protected void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Returns early while the dialog is showing, so a second call neither re-shows it nor swaps
     * its layout. setContentView follows show because ProgressDialog sets its own layout when
     * first shown.
     */
    protected void showProgress(int viewId) {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                return;
            }
            progressDialog.show();
            progressDialog.setContentView(viewId);
        }
    }

    protected void showToastById(int id) {
        // Starting empty means a missing resource id is logged and a toast with no text is shown.
        String msg = "";
        try {
            msg = getString(id);
        } catch (Resources.NotFoundException e) {
            LogUtils.log("toast", "resource id not found!!!");
        }
        showToast2(msg);
    }

    protected void showToast2(String msg) {
        ToastUtils.show(msg);
    }

    /**
     * Same lookup as showToastById, but it goes through showToastText, so subclasses can override
     * each path separately.
     */
    protected void showToastByResId(int id) {
        String str = "";
        try {
            str = getString(id);
        } catch (Resources.NotFoundException ex) {
            LogUtils.log("toast", "resource id not found!!!");
        }
        showToastText(str);
    }

    protected void showToastText(String str) {
        ToastUtils.show(str);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.mobile_common_slide_left_back_in,R.anim.mobile_common_slide_right_back_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first because the dialog below is built from it.
        context = this;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        registerActivityReceiver();
        AppManager.getInstance().addActivity(this);
        // Removes the window's background drawable, so only the content views paint the screen.
        getWindow().setBackgroundDrawable(null);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set before the cleanup steps, so isActivityDestroyed already reports true
        // while they run.
        destroyed = true;
        unregisterActivityReceiver();
        dismissProgress();
        AppManager.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    protected void onActivityReceive(Context context, Intent intent) {
    }

    protected IntentFilter createIntentFilter() {
        return null;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detached = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(com.mm.android.mobilecommon.eventbus.event.BaseEvent event) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.mobile_common_slide_in_right,R.anim.mobile_common_slide_out_left);
    }

    /**
     * Unlike startActivity, this override plays no custom transition;
     * startActivityForResultWithAnim adds the slide.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.mobile_common_slide_in_right,R.anim.mobile_common_slide_out_left);
    }

    private class ActivityReceiver extends BroadcastReceiver {
        private ActivityReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Runs on the main thread, because registerReceiver without a handler delivers there,
            // and forwards to the overridable hook.
            onActivityReceive(context, intent);
        }
    }
}
