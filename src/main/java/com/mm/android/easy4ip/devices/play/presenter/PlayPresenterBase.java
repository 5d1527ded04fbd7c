/*
 * Base for play presenters. It keeps the player view, the controller and the controller's play
 * window, which is read once in the constructor, and offers helpers for sound state and for
 * posting text messages to a handler.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.cell.PlayWindow;

public abstract class PlayPresenterBase {
    PlayerView playerView;
    PlayController playController;
    PlayWindow playWindow;

    public PlayPresenterBase(PlayerView playView, PlayController playController) {
        this.playController = playController;
        this.playerView = playView;
        this.playWindow = playController.getPlayWindow();
    }

    public boolean isSoundOn(int windowIndex) {
        return playerView.isSoundOn(windowIndex);
    }

    /**
     * Puts the window index under "num" and the text under "textName" in the message data, so
     * handlers must read those keys.
     */
    public void postTextMessage(Handler mHandler, int messageID, int windowIndex, String text) {
        Message msg = mHandler.obtainMessage();
        msg.what = messageID;
        Bundle bundle = new Bundle();
        bundle.putInt("num", windowIndex);
        bundle.putString("textName", text);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }
}
