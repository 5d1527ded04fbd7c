/*
 * Starts recording on the cell window's SDK play window, but only when this command's window id
 * equals the player's id. It first takes a snapshot to the source URL, then starts the recording.
 * It stores the snapshot path, the record flag and the record path as player properties, and
 * dispatches a record-state event. setRecordInfo must be called before execute.
 */
package com.lorreno.videoview.commands;

import com.lorreno.lcsdk.LCSDK_PlayWindow;
import com.lorreno.videoview.AttributeUtils;
import com.lorreno.videoview.CellWindow2;
import com.lorreno.videoview.EventID;
import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.Player;
import com.lorreno.videoview.PlayerEvent;
import com.lorreno.videoview.WinIdEvent;

public class RecordCommand extends WinIdEvent {
    /**
     * Must be a UrlPlayerSource by the time execute runs, or the cast there throws
     * ClassCastException.
     */
    private Matchable recordInfo;

    public RecordCommand(int index) {
        super(index);
    }

    @Override
    public boolean execute(Player mPlayer, CellWindow2 mCellWindow) {

        if (AttributeUtils.isNull(mCellWindow.getPlayWindow())) {

            Logger2.log("PlayAudioCommand", "play cellWindow.getPlayWindow() == null");

            return false;
        }

        // Only the player whose id matches this command's window id acts; any other player gets
        // false and no side effects.
        if (getWinId() == mPlayer.getPlayerId()) {
            UrlPlayerSource recordInfo = (UrlPlayerSource) getRecordInfo();
            // A non-zero snapshot return dispatches PLAYER_RECORD_FAILED, but the recording
            // attempt below still runs.
            if (((LCSDK_PlayWindow) mCellWindow.getPlayWindow()).snapPic(recordInfo.getUrl()) == 0) {
                mPlayer.putString("lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH", recordInfo.getUrl());
            } else {
                PlayerEvent event = new PlayerEvent(EventID.PLAYER_RECORD_FAILED, mPlayer.getPlayerId(), mCellWindow.getWinID());
                mCellWindow.dispatch(event);
            }

            int ret = ((LCSDK_PlayWindow) mCellWindow.getPlayWindow()).startRecord(recordInfo.getName(), recordInfo.getIndex());
            // Recording counts as started when startRecord returns 0 or the window already reports
            // recording. For example, ret -1 with isRecording() true still sets the flag.
            if (ret == 0 || ((LCSDK_PlayWindow) mCellWindow.getPlayWindow()).isRecording()) {
                mPlayer.putBoolean("lc.player.property.PLAYER_RECORD", true);
                mPlayer.putString("lc.player.property.PLAYER_RECORD_PATH", recordInfo.getName());
            }
            // Dispatched whatever the start outcome, so listeners read the record flag to learn
            // the state.
            PlayerEvent event = new PlayerEvent(EventID.PLAYER_RECORD_STATE_CHANGED, mPlayer.getPlayerId(), mCellWindow.getWinID());
            mCellWindow.dispatch(event);
            return true;
        }

        return false;
    }

    public Matchable getRecordInfo() {
        return recordInfo;
    }

    public void setRecordInfo(Matchable recordInfo) {
        this.recordInfo = recordInfo;
    }
}
