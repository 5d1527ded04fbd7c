/*
 * Ends recording on the matching cell window and clears the player's record flag when the SDK
 * confirms. It dispatches PLAYER_RECORD_STATE_CHANGED either way.
 */
package com.lorreno.videoview.commands;

import com.lorreno.common.play.PlayWindow;
import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.WinIdEvent;

public class StopRecordCommand extends WinIdEvent {

    public StopRecordCommand(int index) {
        super(index);
    }

    @Override
    public boolean execute(Player mPlayer, CellWindow2 mCellWindow) {

        if (AttributeUtils.isNull(mCellWindow.getPlayWindow())) {

            Logger2.log("StopRecordCommand", "play cellWindow.getPlayWindow() == null");

            return false;
        }

        if (getWinId() == mPlayer.getPlayerId()) {
            PlayWindow playWindow = (LCSDK_PlayWindow) mCellWindow.getPlayWindow();
            int ret = playWindow.stopRecord();
            // A zero return or no longer recording clears the flag. For example, ret -1 with
            // isRecording() false still counts as stopped, while ret -1 with recording still on
            // leaves the flag as it was.
            if (ret == 0 || !playWindow.isRecording()) {
                mPlayer.putBoolean("lc.player.property.PLAYER_RECORD", false);
            }

            // Unlike the start path, the record path property is left untouched here.
            PlayerEvent event = new PlayerEvent(EventID.PLAYER_RECORD_STATE_CHANGED, mPlayer.getPlayerId(), mCellWindow.getWinID());
            mCellWindow.dispatch(event);
            return true;
        }

        return false;
    }
}
