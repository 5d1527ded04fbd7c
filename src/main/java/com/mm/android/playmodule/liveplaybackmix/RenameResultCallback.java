/*
 * Handles the device's reply to a rename: on success it closes the name dialog if it is still
 * visible, writes the new name into the row's bean and refreshes the fragment's adapter; otherwise
 * it shows a rename-failed toast and leaves the dialog open.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.handler.ToastMessageHandler;

class RenameResultCallback extends ToastMessageHandler {

    final RenameConfirmClickListener confirmClick;

    final String newName;

    RenameResultCallback(RenameConfirmClickListener confirmClickListener, String n) {
        confirmClick = confirmClickListener;
        newName = n;
    }

    @Override
    public void onMessage(Message msg) {
        if (!confirmClick.pointAction.editClick.adapter.fragment.isActivityAlive()) {
            return;
        }
        confirmClick.pointAction.editClick.adapter.fragment.dismissProgress();
        // Success needs what == 1 and a true Boolean in obj, the same rule the delete handlers
        // use.
        if (msg.what == 1 && (Boolean) msg.obj) {
            if (confirmClick.dialog != null && confirmClick.dialog.isVisible()) {
                confirmClick.dialog.dismiss();
            }

            // The bean is changed in place, so the refreshed row shows the new name without
            // reloading the list.
            confirmClick.pointAction.editClick.bean.setName(newName);
            confirmClick.pointAction.editClick.adapter.fragment.adapter.notifyDataSetChanged();
        } else {
            confirmClick.pointAction.editClick.adapter.fragment.showToast(R.string.play_module_common_rename_fail);
        }
    }

}
