/*
 * Extends LiveCoverManager so that per-window events reach the matching CoverViewHolder in
 * coverViews, and an index with no holder is ignored. onSoundChanged uses its argument as that
 * index to stop speed calculation and hide the speed label, and onBufferEnd does nothing.
 */
package com.mm.android.playmodule.cover;

import com.lorreno.videoview.LCVideoView;

public class CoverViewManager extends LiveCoverManager {


    public CoverViewManager(LCVideoView videoView,
                            CoverViewHolder.ActionListener actionListener, CoverViewHolder.ImageCheckListener imageCheckListener) {
        super(videoView, actionListener, imageCheckListener);
    }

    /**
     * voiceCount is used as the holder key here, the same way the other methods use index.
     */
    @Override
    public void onSoundChanged(int voiceCount) {
        CoverViewHolder holder = coverViews.get(voiceCount);
        if(holder == null) return;
        holder.stopSpeedCalc();
        holder.hideSpeedTips();
    }

    @Override
    public void onBufferEnd(int index) {

    }

    @Override
    public void showRefreshBtn(int index) {
        CoverViewHolder holder = coverViews.get(index);
        if (holder == null) return;
        holder.showRefreshBtn();
    }
    
    public void hideCheckPreview(int index) {
        CoverViewHolder holder = coverViews.get(index);
        if (holder == null) return;
        holder.hideCheckPreview();
    }

    public void showCheckPreview(int index) {
        CoverViewHolder holder = coverViews.get(index);
        if (holder == null) return;
        holder.showCheckPreview();
    }
}
