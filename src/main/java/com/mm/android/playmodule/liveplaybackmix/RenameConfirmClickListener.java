/*
 * Checks a new name typed into the rename dialog and sends the rename request for the row's point,
 * passing the fragment's device code and channel, the old name and the new name. The reply goes to
 * a RenameResultCallback that keeps this listener and the dialog.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;
import android.view.View;

import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionNameDialog;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

class RenameConfirmClickListener implements View.OnClickListener {

    final PointActionListener pointAction;

    final CollectionNameDialog dialog;

    RenameConfirmClickListener(PointActionListener listener, CollectionNameDialog collectionNameDialog) {
        pointAction = listener;
        dialog = collectionNameDialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog passes the entered name as the view's tag
        String newName = (String) v.getTag();
        // An empty or null name, or one already in the fragment's list, shows a toast and leaves
        // the dialog open for another try; nothing is sent.
        if (TextUtils.isEmpty(newName)) {
            pointAction.editClick.adapter.fragment.showToast(R.string.play_module_media_play_collection_name_not_null);
            return;
        }
        if (StringUtils.containsItem(newName, pointAction.editClick.adapter.fragment.favPoints)) {
            pointAction.editClick.adapter.fragment.showToast(R.string.play_module_media_play_collection_name_exist);
            return;
        }
        // The progress dialog shown here is dismissed by RenameResultCallback when the reply
        // arrives while the fragment is still attached.
        pointAction.editClick.adapter.fragment.showProgress(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getDeviceProvider().renameCollectionPoint(pointAction.editClick.adapter.fragment.deviceSnCode,
                pointAction.editClick.adapter.fragment.channelIndex, pointAction.editClick.bean.getName(), newName,
                new RenameResultCallback(this, newName));
    }
}
