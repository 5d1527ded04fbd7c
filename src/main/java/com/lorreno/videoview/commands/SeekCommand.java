/*
 * Asks the matching cell window's SDK play window to seek to a stored position, announcing
 * PLAYER_SEEK_START first. It returns false when the cell has no play window or when the window id
 * differs from the player's id.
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

public class SeekCommand extends WinIdEvent {
    /**
     * Handed unchanged to seekAsync; no range check is made here.
     */
    private long position;

    public SeekCommand(int index, long position) {
        super(index);
        this.position = position;
    }

    @Override
    public boolean execute(Player mPlayer, CellWindow2 mCellWindow) {

        if (AttributeUtils.isNull(mCellWindow.getPlayWindow())) {

            Logger2.log("SeekCommand", "play cellWindow.getPlayWindow() == null");

            return false;
        }

        if (getWinId() == mPlayer.getPlayerId()) {
            PlayWindow playWindow = (LCSDK_PlayWindow) mCellWindow.getPlayWindow();
            // The start event goes out before the asynchronous seek is issued, so listeners see it
            // before any seek result.
            mCellWindow.dispatchEvent(new PlayerEvent(EventID.PLAYER_SEEK_START, mPlayer.getPlayerId(), mCellWindow.getWinID()));
            playWindow.seekAsync(getPosition());

            return true;
        }

        return false;
    }

    public long getPosition() {

        return position;
    }
}
