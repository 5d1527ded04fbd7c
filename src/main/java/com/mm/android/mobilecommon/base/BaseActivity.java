/*
 * Gives plain activities shared lifecycle behavior: onCreate subscribes to the default EventBus
 * and builds a progress dialog, and onDestroy undoes both and sets the flag that
 * isActivityDestroyed reports. Forward navigation and finish play paired slide animations.
 */
package com.mm.android.mobilecommon.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.mm.android.mobilecommon.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends Activity {
    private boolean destroyed = false;
    private ProgressDialog progressDialog;

    /**
     * Checks for null and for showing, so it is harmless before onCreate, after onDestroy has
     * cleared the dialog, or when nothing is on screen.
     */
    protected void dismissProgress() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    @Override
    public void finish() {
        super.finish();
        // Called right after super.finish so these animations replace the default transition for
        // this close.
        overridePendingTransition(R.anim.mobile_common_slide_left_back_in,R.anim.mobile_common_slide_right_back_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered check stops a second register call from throwing, since EventBus
        // rejects a subscriber that is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        dismissProgress();
        destroyed = true;
        this.progressDialog = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public  void onMessageEvent(com.mm.android.mobilecommon.eventbus.event.BaseEvent event) {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.mobile_common_slide_in_right,R.anim.mobile_common_slide_out_left);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }
}
