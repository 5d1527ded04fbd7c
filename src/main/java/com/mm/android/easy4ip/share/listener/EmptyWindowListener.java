/*
 * Supplies do-nothing implementations of the IWindowListener and PlayerCallback methods. A
 * subclass then overrides only the window and player events it handles. From BaseWindowController
 * it also inherits the click handler and the subscription collection.
 */
package com.mm.android.easy4ip.share.listener;

import com.mm.Interface.IWindowListener;
import com.mm.android.logic.play.control.PlayerCallback;

public class EmptyWindowListener extends BaseWindowController implements IWindowListener, PlayerCallback {
    @Override
    public void onWindowActivated(int index) {

    }

    /**
     * This and onWindowTap are the only callbacks here with a result, and both answer false by
     * default.
     */
    @Override
    public boolean onWindowDoubleTap(int index, int count) {
        return false;
    }

    @Override
    public void onWindowZoomed(int index, int type, int value) {

    }

    @Override
    public void onWindowDrag(int index, int action, int direction) {

    }

    @Override
    public void onWindowScroll(int index, int state, int value) {

    }

    @Override
    public void onWindowEvent(int index) {

    }

    @Override
    public void onWindowSizeChanged(int windowCount, int modeIndex) {

    }

    @Override
    public boolean onWindowTap(int index, float x, float y) {
        return false;
    }

    @Override
    public void onWindowClosed(int windowIndex) {

    }

    @Override
    public void onWindowControl(int index, ControlType type) {

    }

    @Override
    public void onWindowFling(int index, float vlx, float vly) {

    }

    @Override
    public void onSoundChanged(boolean closeSound) {

    }

    @Override
    public void onWindowReleased(int index) {

    }

    @Override
    public void onEptzChanged(boolean openEptz) {

    }

    @Override
    public void onRecordStop(int index, int mode) {

    }

    @Override
    public void onSnapshotResult(boolean success, String filePath) {

    }

    @Override
    public void onRecordResult(int index, boolean success, String filePath) {

    }

    @Override
    public void onPtzResult(int result, boolean success) {

    }

    @Override
    public void onPlaybackChanged(boolean isPlaying) {

    }

}
