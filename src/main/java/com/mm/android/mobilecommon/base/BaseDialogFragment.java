package com.mm.android.mobilecommon.base;

import android.content.Context;

import androidx.fragment.app.DialogFragment;

import com.mm.android.mobilecommon.toast.ToastUtils;

/**
 * Dialog fragment that, while attached to a BaseFragmentActivity, is listed among that
 * activity's callbacks, so the activity (and its fragments) can close it when views go away.
 */
public class BaseDialogFragment extends DialogFragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).addActivityCallback(this);
        }
    }

    protected void showToast(int resId) {
        ToastUtils.show(resId);
    }

    @Override
    public void onDetach() {
        if (getActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) getActivity()).removeActivityCallback(this);
        }
        super.onDetach();
    }
}
