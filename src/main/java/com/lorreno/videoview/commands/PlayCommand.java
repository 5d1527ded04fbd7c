/*
 * Command that starts playback of the player's source after a series of guards, moving PLAY_STATE
 * to LOADING and handing the cell window to the source's CommandCallback. It returns true only
 * when that callback runs.
 */
package com.lorreno.videoview.commands;

import android.text.TextUtils;

import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.EventMarker;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayChannel;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.WinIdEvent;
import com.lorreno.videoview.callbacks.CommandCallback;

public class PlayCommand extends WinIdEvent implements EventMarker {
    public PlayCommand(int winId) {
        super(winId);
    }

    @Override
    public boolean execute(Player player, CellWindow2 cw) {
        if (getWinId() != player.getPlayerId()) {
            return false;
        }
        Matchable source = player.getPlayerSource();
        if (source == null) {
            return false;
        }

        // A player already PLAYING or LOADING is not started again. Because LOADING is set below
        // before playback starts, a second PlayCommand is refused until PLAY_STATE changes.
        if (player.getSerializable("lc.player.property.PLAY_STATE") == PlayState.PLAYING
                || player.getSerializable("lc.player.property.PLAY_STATE") == PlayState.LOADING) {
            return false;
        }

        // This method only ever sets CAN_PLAY to true and never clears it, so a value stored
        // earlier still allows playback even when this check fails.
        if (player.getBoolean("lc.player.property.PROPERTY_CHANNEL_ONLINE")
                && (source instanceof SecureSource)) {
            SecureSource secureSource = (SecureSource) source;
            // A secure source can only play once it has a token
            if (!(TextUtils.isEmpty(secureSource.getToken()) && secureSource.isSecure())) {
                player.putBoolean("lc.player.property.CAN_PLAY", true);
            }
        }
        if (player.getBoolean("lc.player.property.CAN_PLAY")) {
            player.putSerializable("lc.player.property.PLAY_STATE", PlayState.LOADING);
            cw.dispatch(new PlayerEvent(EventID.PLAYER_LOADING, player.getPlayerId(), cw.getWinID()));

            // LOADING is already recorded and announced before this check, so a user-stopped
            // channel source gets a StopCommand through the player instead of playing.
            if ((player.getBoolean("lc.player.property.STOP_BY_USER"))&&(source instanceof PlayChannel)) {
                player.onEvent(new StopCommand(player.getPlayerId(), true));
                return false;
            }

            // A source without CommandCallback is left in LOADING and the command returns false.
            if (source instanceof CommandCallback) {
                ((CommandCallback) source).onCommandDone(cw);
                return true;
            }
        }
        return false;
    }
}
