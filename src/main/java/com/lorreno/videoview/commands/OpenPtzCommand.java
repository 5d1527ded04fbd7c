/*
 * Command that turns PTZ on and EPTZ off for the player whose id equals the command's window id,
 * then announces the change to the cell window.
 */
package com.lorreno.videoview.commands;

import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.WinIdEvent;

public class OpenPtzCommand extends WinIdEvent {
    public OpenPtzCommand(int winId) {
        super(winId);
    }

    @Override
    public boolean execute(Player player, CellWindow2 cw) {
        // Unlike ClosePtzCommand, it needs no play window, since only properties change.
        if (getWinId() != player.getPlayerId()) {
            return false;
        }
        player.putBoolean("lc.player.property.PTZ_IS_SUPPORTED", true);
        player.putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", false);
        cw.dispatch(new PlayerEvent(EventID.PLAYER_PTZ_STATE_CHANGED, player.getPlayerId(), cw.getWinID()));
        return true;
    }
}
