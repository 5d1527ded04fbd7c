/*
 * Controls the windows of the PlayWindow taken from the PlayController: starting and stopping
 * window streams, reading each window camera's stream state, and switching a window to another
 * state. restartWindow picks the next state with resolveStreamState, then applies it with
 * switchStreamType. switchStreamType stops the window, re-adds its camera with the new state and
 * plays it again. The field lastState is written by resolveStreamState and returned by
 * getWindowState. Sound is judged on by comparing a window's camera with the camera last passed to
 * setCamera.
 */
package com.mm.android.easy4ip.play.control;

import media.camera.model.CameraItem;
import media.camera.model.ICamera;
import com.mm.android.easy4ip.player.ui.PlayerView;
import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.cell.PlayWindow;

import org.json.JSONException;

public class PlayWindowController implements PlayWindowControl {
    ICamera camera;
    PlayWindow window;
    PlayController player;
    PlayerView view;
    PlayPresenter presenter;
    /**
     * Starts at -1, and only resolveStreamState changes it; getWindowState returns it for
     * whichever window index is asked.
     */
    int lastState = -1;

    public PlayWindowController(PlayController player, PlayerView view, PlayPresenter presenter) {
        this.player = player;
        this.window = player.getPlayWindow();
        this.view = view;
        this.presenter = presenter;
    }

    @Override
    public int getCurrentWindow() {
        return window.getSelectedWindowIndex();
    }

    @Override
    public int getWindowState(int window) {
        return lastState;
    }

    @Override
    public boolean isWindowLive(int window) {
        return this.window.isWindowPlaying(window);
    }

    @Override
    public boolean isWindowSoundOn(int index) {
        ICamera selectedCamera = null;
        selectedCamera = window.getWindowCamera(index);
        ICamera oldCamera = getCamera();
        // True only when both cameras exist and are equal, so until setCamera is called every
        // window reports sound off.
        return null != selectedCamera && null != oldCamera && getCamera().equals(selectedCamera);
    }

    @Override
    public ICamera getCamera() {
        return camera;
    }

    @Override
    public void startWindow(int index) {
        // A window with no camera is left untouched, so nothing is played in an empty cell.
        if (!window.hasWindowCamera(index)) {
            return;
        }
        window.playWindowStream(index);
        // Sound is switched back on only for the window whose camera matches the current camera.
        if (isWindowSoundOn(index)) {
            switchWindowSound(true, index);
        }
    }

    @Override
    public void closeWindow(int index) {
        window.stopWindowStream(index);
        // Once the stream is stopped, the player marks the window as refreshing and the view turns
        // off its stream mode for that index.
        player.setWindowRefreshing(index);
        view.setStreamMode(index, false);
    }

    @Override
    public boolean isRecordingWindow(int index) {
        // Stream state 2 counts as recording; an empty window gives -1 and so never counts as
        // recording.
        return getStreamType(index) == 2;
    }

    public void switchStreamType(int selectedWindowIndex, int streamState) throws JSONException {
        // -1 is what resolveStreamState returns for a window with no camera, so such a request
        // changes nothing.
        if (streamState == -1) {
            return;
        }
        boolean needStart = false;
        // The sound state is read before the window is stopped and its camera re-added.
        needStart = isWindowSoundOn(selectedWindowIndex);

        ICamera item = window.getWindowCamera(selectedWindowIndex);
        if (null == item) {
            return;
        }
        // Assumes every window camera is a CameraItem; any other ICamera type throws
        // ClassCastException here.
        CameraItem itemCacheTalk = (CameraItem) item;
        // An unchanged state is skipped, except 255, which is always re-applied. For example,
        // current 3 with requested 3 returns here, but current 255 with requested 255 restarts the
        // stream.
        if (itemCacheTalk.getStreamState() == streamState && streamState != 255) {
            return;
        }

        itemCacheTalk.setStreamState(streamState);

        // The stream is stopped and the updated camera added back before playing, so playback
        // starts from a camera that holds the new state.
        window.stopWindowStream(selectedWindowIndex);
        window.addCamera(selectedWindowIndex, itemCacheTalk);

        window.playWindowStream(selectedWindowIndex);
        if (needStart) {
            // The sound switch applies only if this window is still the selected one.
            if (selectedWindowIndex == window.getSelectedWindowIndex()) {
                switchWindowSound(true, selectedWindowIndex);
            }
        }
        // After playback restarts, the window is told the new state through onSlideStep and the
        // view refreshes the volume for that window.
        window.onSlideStep(selectedWindowIndex, streamState);
        isWindowLoading(selectedWindowIndex);
        view.setVolume(selectedWindowIndex);
    }

    @Override
    public void restartWindow() {
        int selectedIndex = window.getSelectedWindowIndex();
        // A JSONException thrown by switchStreamType is caught and only printed, so callers of
        // restartWindow never see a failure.
        try {
            switchStreamType(selectedIndex, resolveStreamState(selectedIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCamera(ICamera camera) {
        this.camera = camera;
    }

    @Override
    public void refreshCamera() {

    }

    @Override
    public boolean isWindowLoading(int window) {
        return false;
    }

    /**
     * Reads the stream state from the window's CameraItem, or returns -1 when the window has no
     * camera.
     */
    public int getStreamType(int window) {
        ICamera camera = this.window.getWindowCamera(window);
        if (null == camera) {
            return -1;
        }
        CameraItem item = (CameraItem) camera;
        return item.getStreamState();
    }

    /**
     * Returns the state to switch to, or -1 for an empty window. The loading branch also updates
     * lastState. Otherwise the state alternates: current 3 gives 2, and current 2 gives 3.
     */
    public int resolveStreamState(int selectWindowIndex) {
        int streamType = getStreamType(selectWindowIndex);
        if (streamType == -1) {
            return -1;
        }
        if (isWindowLoading(selectWindowIndex)) {
            switch (streamType) {
                case 2:
                    lastState = 0;
                    return 255;
                case 3:
                    lastState = -1;
                    return 2;
                case 255:
                    // a second switch while on 255 falls back to 3
                    if (lastState == 1) {
                        lastState = -1;
                        return 3;
                    }
                    lastState = 1;
                    return 255;
                default:
                    return 0;
            }
        } else if (streamType == 3) {
            return 2;
        } else {
            return 3;
        }
    }

    @Override
    public void switchWindowSound(boolean open, int selectedWindowIndex) {

    }
}
