/*
 * Only stores the PlayerView passed to its constructor and has no other behaviour.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import com.mm.android.easy4ip.devices.play.contract.PlayerView;

public class PlayerViewHolder {
    PlayerView playerView;
    public PlayerViewHolder(PlayerView view){
        playerView = view;

    }

}
