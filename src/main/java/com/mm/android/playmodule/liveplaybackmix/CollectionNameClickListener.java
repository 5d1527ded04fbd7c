/*
 * Handles the confirm click of the collection-name dialog. It reads the entered name from the
 * clicked view's tag and checks that it is non-empty and not already in the selected window's
 * cached "COLLECTION_POINT_INFOS" list. It then shows loading indicators and asks the device
 * provider to add a collection point carrying the snapshot picture string.
 * CollectionSaveMessageListener handles the reply and reads this object's dialog, adapter and
 * recycler view to update the list.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorreno.videoview.commands.SourceInfo;
import com.mm.android.mobilecommon.entity.CollectionPointInfo;
import com.mm.android.mobilecommon.utils.StringUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.liveplaybackmix.adapter.FavPointAdapter;
import com.mm.android.playmodule.liveplaybackmix.dialog.CollectionNameDialog;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;

class CollectionNameClickListener implements View.OnClickListener {
    final PlaybackPanoramaFragment fragment;
    /**
     * Picture text built when the add button was pressed. It is the JPEG snapshot encoded by
     * CodecUtils, an empty string when snapshots are disabled or fail, or null when the snapshot
     * file could not be decoded.
     */
    private final String picture;
    final CollectionNameDialog dialog;
    final FavPointAdapter adapter;
    final RecyclerView recyclerView;

    CollectionNameClickListener(PlaybackPanoramaFragment panoramaFragment, String str, CollectionNameDialog collectionNameDialog, FavPointAdapter favPointAdapter, RecyclerView recyclerView) {
        this.fragment = panoramaFragment;
        this.picture = str;
        this.dialog = collectionNameDialog;
        this.adapter = favPointAdapter;
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        // The name is taken from the view's tag, not from a field of the dialog. A null or empty
        // tag shows the "name must not be empty" toast and sends nothing.
        String str = (String) view.getTag();
        if (TextUtils.isEmpty(str)) {
            this.fragment.showToastById(R.string.play_module_media_play_collection_name_not_null);
            return;
        }
        if (this.fragment.getPlayer() == null) {
            return;
        }
        // The selected window is captured here and passed to the reply handler. A reply that
        // arrives after the user switched windows is then dropped instead of changing another
        // window's list.
        int selectedWinID = this.fragment.getPlayer().getSelectedWinID();
        SourceInfo sourceInfo = (SourceInfo) this.fragment.getPlayer().getPlayerSource(selectedWinID);
        if (sourceInfo == null) {
            return;
        }
        // Duplicate names are rejected against the window's cached list before any request is
        // made, so the device never receives a second point with the same name from this path.
        if (StringUtils.containsItem(str, (ArrayList) this.fragment.getPlayer().getSerializableProperty(selectedWinID, "COLLECTION_POINT_INFOS"))) {
            this.fragment.showToastById(R.string.play_module_media_play_collection_name_exist);
            return;
        }
        // Both the inline loading bar and the progress dialog are shown.
        // CollectionSaveMessageListener hides both whatever the result, as long as the fragment is
        // still ready.
        if (this.fragment.favLoadingBar != null) {
            this.fragment.favLoadingBar.setVisibility(View.VISIBLE);
        }
        this.fragment.showProgress(R.layout.play_module_common_progressdialog_layout);
        // The device id and channel index come from the window's SourceInfo. The reply handler
        // receives the captured window id and the validated name so that it can update the cache.
        UnifiedApiProviders.getDeviceProvider().addCollectionPoint(sourceInfo.getDeviceId(), sourceInfo.getChannelIndex(), new CollectionPointInfo((String) view.getTag(), this.picture), new CollectionSaveMessageListener(this, selectedWinID, str));
    }
}
