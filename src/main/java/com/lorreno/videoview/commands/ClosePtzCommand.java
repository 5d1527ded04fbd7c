/*
 * Command that turns PTZ off and EPTZ on for the matching player and tells the cell window the PTZ
 * state changed.
 */
package com.lorreno.videoview.commands;

import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.WinIdEvent;

public class ClosePtzCommand extends WinIdEvent {
    public ClosePtzCommand(int winId) {
        super(winId);
    }

    @Override
    public boolean execute(Player player, CellWindow2 cw) {
        // A missing play window rejects the command before the id check and is logged.
        if (AttributeUtils.isNull(cw.getPlayWindow())) {
            Logger2.log("ClosePTZCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (getWinId() != player.getPlayerId()) {
            return false;
        } else {
            player.putBoolean("lc.player.property.PTZ_IS_SUPPORTED", false);
            player.putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", true);
            cw.dispatch(new PlayerEvent(EventID.PLAYER_PTZ_STATE_CHANGED, player.getPlayerId(), cw.getWinID()));
            return true;
        }
    }
}
