/*
 * Command that starts audio on the play window for the matching player, records success in
 * PLAYER_AUDIO and announces a sound change.
 */
package com.lorreno.videoview.commands;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.WinIdEvent;

public class PlayAudioCommand extends WinIdEvent {
    public PlayAudioCommand(int winId) {
        super(winId);
    }

    @Override
    public boolean execute(Player player, CellWindow2 cw) {
        if (AttributeUtils.isNull(cw.getPlayWindow())) {
            Logger2.log("PlayAudioCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (getWinId() != player.getPlayerId()) {
            return false;
        } else {
            // A result of -1 leaves PLAYER_AUDIO as it was, yet the event is still sent and the
            // command still returns true; any other result sets the flag.
            if (((LCSDK_PlayWindow) cw.getPlayWindow()).playAudio() != -1) {
                player.putBoolean("lc.player.property.PLAYER_AUDIO", true);
            }
            cw.dispatch(new PlayerEvent(EventID.PLAYER_SOUND_CHANGED, player.getPlayerId(), cw.getWinID()));
            return true;
        }
    }
}
