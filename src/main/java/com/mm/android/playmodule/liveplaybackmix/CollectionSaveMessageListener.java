/*
 * Handles the reply to adding a collection point. It first checks that the fragment is ready and
 * still showing the window the request was made for. On success (what 1) it closes the name
 * dialog, appends the new item to that window's cached list and writes the list back. It then
 * refreshes or creates the list adapter, selects the new last item and posts a scroll to the top.
 * Any other reply shows the "set collection failed" toast and leaves the dialog open.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.os.Message;
import android.view.View;

import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.liveplaybackmix.entity.FavAdapterItemBean;

import java.util.ArrayList;

class CollectionSaveMessageListener extends ToastMessageHandler {
    final CollectionNameClickListener clickListener;
    final int winId;
    private final String collectionName;

    CollectionSaveMessageListener(CollectionNameClickListener collectionNameClickListener, int i, String str) {
        this.clickListener = collectionNameClickListener;
        this.winId = i;
        this.collectionName = str;
    }

    @Override
    public void onMessage(Message message) {
        // When the fragment is detached or has no player, the loading bar and progress dialog are
        // left untouched.
        if (!this.clickListener.fragment.isReady()) {
            return;
        }
        if (this.clickListener.fragment.getPlayer() == null) {
            return;
        }
        // Loading indicators are cleared before the window check, so they disappear even when the
        // reply belongs to a window that is no longer selected.
        ViewUtils2.setVisibility(this.clickListener.fragment.favLoadingBar, View.GONE);
        this.clickListener.fragment.dismissProgress();
        // A reply for a window that is no longer selected is dropped. That window's cached list is
        // then not updated, and it is fetched again only if its cache is still null.
        if (this.winId != this.clickListener.fragment.getPlayer().getSelectedWinID()) {
            return;
        }
        if (1 == message.what) {
            // On success message.obj is a string. It is logged and stored as the picture field
            // (the second constructor argument) of the new FavAdapterItemBean.
            String str = (String) message.obj;
            LogUtils.log("PTZ", str);
            ArrayList arrayList = (ArrayList) this.clickListener.fragment.getPlayer().getSerializableProperty(this.winId, "COLLECTION_POINT_INFOS");
            if (this.clickListener.dialog != null && this.clickListener.dialog.isVisible()) {
                this.clickListener.dialog.dismiss();
            }
            this.clickListener.fragment.setViewEnabledState(this.clickListener.fragment.favMoreView, true);
            // A null cache means favorites were never loaded for this window, so an empty list is
            // started and the new item becomes its only entry.
            if (arrayList == null) {
                arrayList = new ArrayList();
            }
            // The name is added only if absent, so an item already present from a concurrent
            // refresh is not doubled.
            if (!StringUtils.containsItem(this.collectionName, arrayList)) {
                arrayList.add(new FavAdapterItemBean(this.collectionName, str, this.clickListener.fragment.getDeviceId(this.winId)));
            }
            // The list is written back so that later duplicate checks, the six-item limit on the
            // add button and the settings screen all see the new item.
            this.clickListener.fragment.getPlayer().putSerializableProperty(this.winId, "COLLECTION_POINT_INFOS", arrayList);
            ViewUtils2.setVisibility(this.clickListener.fragment.favEmptyView, View.GONE);
            if (this.clickListener.fragment.favRecyclerView != null) {
                this.clickListener.fragment.favRecyclerView.setVisibility(View.VISIBLE);
            }
            // The adapter reference was captured when the dialog opened and is null if no list had
            // been shown yet. In that case setFavList creates fragment.favAdapter and that adapter
            // is used for selection. Example: a list that grows to three items selects position 2.
            if (this.clickListener.adapter == null) {
                this.clickListener.fragment.setFavList(this.clickListener.recyclerView, arrayList);
                this.clickListener.fragment.selectFavPosition(this.clickListener.fragment.favAdapter, arrayList.size() - 1);
            } else {
                this.clickListener.adapter.setItems(arrayList);
                this.clickListener.fragment.selectFavPosition(this.clickListener.adapter, arrayList.size() - 1);
            }
            if (this.clickListener.fragment.favAddView != null) {
                // Posting to favAddView's message queue defers the scroll until after the list
                // change has been laid out.
                this.clickListener.fragment.favAddView.post(new ScrollFavToTopTask(this));
                return;
            }
            return;
        }
        // Any reply other than what 1 counts as failure.
        this.clickListener.fragment.showToastById(R.string.play_module_media_play_set_collection_failed);
    }
}
