/*
 * Receives the reply to one ability-switch query made by AbilityCoverManager and sets the
 * visibility of the matching control on that window's cover. The reply is applied only if the host
 * session exists and is attached, the cover exists, the window still shows the queried channel
 * uuid, and the window is still playing.
 */
package com.mm.android.playmodule.cover;

import android.os.Message;
import android.text.TextUtils;

import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;

class AbilitySwitchHandler extends AbilityCoverManager.ChannelUuidBase {

    final AbilityCoverManager owner;

    final int winId;

    final UniDeviceInfo.AbilitysSwitch switchType;

    AbilitySwitchHandler(AbilityCoverManager owner, String uuid, int winId, UniDeviceInfo.AbilitysSwitch switchType) {

        // Qualified superclass call needed because ChannelUuidBase is an inner class of
        // AbilityCoverManager.
        owner.super(uuid);
        this.owner = owner;
        this.winId = winId;
        this.switchType = switchType;
    }

    @Override
    public void onMessage(Message msg) {

        // Replies are dropped unless a host exists and is attached.
        if (owner.playbackSession == null || !owner.playbackSession.isAttached()) return;
        CoverViewHolder coverViewHolder = owner.coverViews.get(winId);
        if (coverViewHolder == null) return;

        UniChannelInfo channelInfo = (UniChannelInfo) owner.videoView
                .getSerializableProperty(winId, "channelInfo");

        // Discards replies for a channel the window no longer shows, such as after switching
        // channels before the reply arrived.
        if (!TextUtils.equals(getUuid(), channelInfo.getUuid())) return;
        if (PlayState.PLAYING != owner.videoView.getPlayState(winId)) return;

        // A what value of 1 carries a Boolean switch state in obj; any other value hides the
        // control.
        if (msg.what == 1) {
            coverViewHolder.setAbilityVisible(switchType.name(), (Boolean) msg.obj);
        } else {
            coverViewHolder.setAbilityVisible(switchType.name(), false);
        }
    }
}
