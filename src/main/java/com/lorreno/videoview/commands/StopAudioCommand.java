/*
 * Stops audio on the matching cell window's SDK play window, clears the player's audio flag and
 * dispatches PLAYER_SOUND_CHANGED.
 */
package com.lorreno.videoview.commands;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.WinIdEvent;

public class StopAudioCommand extends WinIdEvent{

    public StopAudioCommand(int index) {
        super(index);
    }

    @Override
    public boolean execute(Player mPlayer, CellWindow2 mCellWindow) {

        if (AttributeUtils.isNull(mCellWindow.getPlayWindow())) {

            Logger2.log("StopAudioCommand", "play cellWindow.getPlayWindow() == null");

            return false;
        }

        if (getWinId() == mPlayer.getPlayerId()) {


            // Only -1 is taken as failure; any other return, such as 1, still clears the audio
            // flag.
            if(((LCSDK_PlayWindow)mCellWindow.getPlayWindow()).stopAudio() != -1) {
                mPlayer.putBoolean("lc.player.property.PLAYER_AUDIO", false);
            }

            // Sent even when stopping failed, so listeners must read the flag rather than assume
            // the audio stopped.
            PlayerEvent event = new PlayerEvent(EventID.PLAYER_SOUND_CHANGED, mPlayer.getPlayerId(), mCellWindow.getWinID());
            mCellWindow.dispatch(event);
            return true;
        }

        return false;
    }

}
