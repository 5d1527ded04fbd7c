/*
 * Command that resumes the play window asynchronously, records PLAYING and announces it, for the
 * player whose id matches the command's window id.
 */
package com.lorreno.videoview.commands;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.WinIdEvent;

public class ResumeCommand extends WinIdEvent {
    public ResumeCommand(int winId) {
        super(winId);
    }

    @Override
    public boolean execute(Player player, CellWindow2 cw) {
        // Without a play window the command logs and returns false before the id check.
        if (AttributeUtils.isNull(cw.getPlayWindow())) {
            Logger2.log("ResumeCommand", "play cellWindow.getPlayWindow() == null");
            return false;
        } else if (getWinId() != player.getPlayerId()) {
            return false;
        } else {
            ((LCSDK_PlayWindow) cw.getPlayWindow()).resumeAsync();
            // Written before the event; PauseCommand sends the same event id, so PLAY_STATE is
            // what tells handlers which one happened.
            player.putSerializable("lc.player.property.PLAY_STATE", PlayState.PLAYING);
            cw.dispatch(new PlayerEvent(EventID.PLAYER_PAUSE_OR_RESUME, player.getPlayerId(), cw.getWinID()));
            return true;
        }
    }
}
