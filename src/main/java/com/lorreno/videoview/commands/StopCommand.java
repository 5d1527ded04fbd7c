/*
 * Stops playback on the matching cell window when the player's play state is set and not already
 * STOPPED. On stop it clears the EPTZ support flag and records the STOPPED state. It also stores
 * whether the user asked for the stop and dispatches PLAYER_STOPPED.
 */
package com.lorreno.videoview.commands;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.EventMarker;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.WinIdEvent;

public class StopCommand extends WinIdEvent implements EventMarker {
    /**
     * Stored as the STOP_BY_USER property; the one-argument constructor leaves it false.
     */
    private boolean stopByUser = false;

    public StopCommand(int index) {
        super(index);
    }

    public StopCommand(int index, boolean stopByUser) {
        super(index);
        this.stopByUser = stopByUser;
    }

    @Override
    public boolean execute(Player mPlayer, CellWindow2 mCellWindow) {

        if (AttributeUtils.isNull(mCellWindow.getPlayWindow())) {

            Logger2.log("StopRecordCommand", "play cellWindow.getPlayWindow() == null");

            return false;
        }

        if (getWinId() == mPlayer.getPlayerId()) {
            LCSDK_PlayWindow playWindow = (LCSDK_PlayWindow) mCellWindow.getPlayWindow();
            // A null state means no state was ever stored, so nothing is stopped. A second stop
            // returns false because the state is then STOPPED.
            if (mPlayer.getSerializable("lc.player.property.PLAY_STATE") != PlayState.STOPPED &&
                    mPlayer.getSerializable("lc.player.property.PLAY_STATE") != null) {

                Logger2.log("video_view.StopCommand", "processStopCommand:  stop");
                playWindow.stop();
                mPlayer.putBoolean("lc.player.property.EPTZ_IS_SUPPORTED", false);
                mPlayer.putSerializable("lc.player.property.PLAY_STATE", PlayState.STOPPED);
                mPlayer.putBoolean("lc.player.property.STOP_BY_USER",stopByUser);
                PlayerEvent event = new PlayerEvent(EventID.PLAYER_STOPPED, mPlayer.getPlayerId(), mCellWindow.getWinID());
                mCellWindow.dispatch(event);

                return true;
            }
        }
        // Also reached by a matching window whose state rules out a stop.
        return false;
    }
}
