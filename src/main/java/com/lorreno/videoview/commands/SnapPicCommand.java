/*
 * Captures a still image from the matching cell window into a given path. With sendEvent true, the
 * outcome goes out as a dispatched success or failure event, and success also stores the path as a
 * player property. With sendEvent false, the outcome is reported only to the optional
 * SnapPicListener.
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

public class SnapPicCommand extends WinIdEvent {
    private String path;
    /**
     * Chooses between event dispatch and a direct listener callback for the result.
     */
    private boolean sendEvent;
    /**
     * May be null; then a snapshot taken with sendEvent false reports its outcome to no one.
     */
    private SnapPicListener listener;

    public SnapPicCommand(int index, String path, boolean sendEvent, SnapPicListener listener) {
        this(index, path, sendEvent);
        this.listener = listener;
    }

    public SnapPicCommand(int index, String path, boolean sendEvent) {
        super(index);
        this.path = path;
        this.sendEvent = sendEvent;
    }

    @Override
    public boolean execute(Player mPlayer, CellWindow2 mCellWindow) {

        if (AttributeUtils.isNull(mCellWindow.getPlayWindow())) {

            Logger2.log("SnapPicCommand", "play cellWindow.getPlayWindow() == null");

            return false;
        }

        if (getWinId() == mPlayer.getPlayerId()) {
            PlayWindow playWindow = (LCSDK_PlayWindow) mCellWindow.getPlayWindow();

            if(sendEvent){
                PlayerEvent event = null;
                // A zero from snapPic counts as success and any other code as failure, in both
                // branches.
                if (playWindow.snapPic(getPath()) == 0) {
                    mPlayer.putString("lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH", getPath());
                    event = new PlayerEvent(EventID.PLAYER_SNAP_PIC_SUCCESS, mPlayer.getPlayerId(), mCellWindow.getWinID());
                } else {
                    event = new PlayerEvent(EventID.PLAYER_SNAP_PIC_FAILED, mPlayer.getPlayerId(), mCellWindow.getWinID());
                }
                mCellWindow.dispatch(event);
            }else {
                // In this mode no player property is written, even on success.
                int code = playWindow.snapPic(getPath());
                if (listener != null) {
                    if(code == 0){
                        listener.onSnapSuccess(mCellWindow.getWinID(), getPath());
                    }else{
                        listener.onSnapFailed(mCellWindow.getWinID());
                    }
                }
            }
            // True means only that the matching window handled the command, not that the snapshot
            // succeeded.
            return true;
        }
        return false;
    }

    public String getPath() {
        return path;
    }

    /**
     * 针对不发送广播时添加的监听事件
     */
    public interface SnapPicListener{
        /**
         * Gets the cell's window id and the path the image was written to.
         */
        void onSnapSuccess(int winId, String filePath);
        void onSnapFailed(int winId);
    }
}
