/*
 * Carries out the two actions of the point settings dialog for the row held by its
 * EditPointClickListener: delete hands the bean to the fragment's confirmation flow, and rename
 * opens a name dialog whose confirm button is handled by RenameConfirmClickListener.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Bundle;

import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionNameDialog;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointSettingDialog;

class PointActionListener implements CollectionPointSettingDialog.ActionListener {
    final EditPointClickListener editClick;

    PointActionListener(EditPointClickListener editPointClickListener) {
        editClick = editPointClickListener;
    }

    @Override
    public void onDelete() {
        // false with a bean selects the single-point path, which asks twice when two or fewer
        // points remain.
        editClick.adapter.fragment.confirmDeleteWithTimedCurse(false, editClick.bean);
    }

    @Override
    public void onRename() {
        // Rapid repeat taps are ignored, and so is any tap once the fragment is detached or
        // hidden.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        if ((editClick.adapter.fragment.getActivity() == null) || !editClick.adapter.fragment.isAdded()
                || !editClick.adapter.fragment.isVisible()) {
            return;
        }

        CollectionNameDialog nameDialog = new CollectionNameDialog();
        Bundle args = new Bundle();
        // DEFAULT_NAME prefills the dialog with the current name, and the non-cancelable dialog
        // cannot be closed by back or an outside touch.
        args.putString("DEFAULT_NAME", editClick.bean.getName());
        nameDialog.setArguments(args);
        nameDialog.setCancelable(false);
        nameDialog.show(editClick.adapter.fragment.getActivity().getSupportFragmentManager(), PointActionListener.class.getName());
        nameDialog.setConfirmListener(new RenameConfirmClickListener(this, nameDialog));
    }
}
