/*
 * Opens the settings dialog for one collection point row, handing it a PointActionListener that
 * keeps this listener, so the dialog's actions can reach the row's bean and, through the adapter,
 * the fragment.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.view.View;

import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionPointSettingDialog;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

class EditPointClickListener implements View.OnClickListener {

    final CollectionPointAdapter adapter;

    final FavAdapterItemBean bean;

    EditPointClickListener(CollectionPointAdapter adapter, FavAdapterItemBean item) {
        this.adapter = adapter;
        bean = item;
    }

    @Override
    public void onClick(View v) {
        CollectionPointSettingDialog dialog = new CollectionPointSettingDialog();
        dialog.setListener(new PointActionListener(this));
        dialog.show(adapter.fragment.getFragmentManager(), "CollectionPointNameDialog");
    }
}
