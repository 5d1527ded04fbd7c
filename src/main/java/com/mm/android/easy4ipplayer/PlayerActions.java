/*
 * Start and stop steps for the preview, device and cloud players that PlayController switches
 * between.
 */
package com.mm.android.easy4ipplayer;

import com.mm.android.logic.play.control.playback.PlaybackManager;
import com.mm.android.logic.play.control.preview.LivePreviewManager;

public class PlayerActions {
    PlaybackManager devicePlayer;
    PlaybackManager cloudPlayer;
    LivePreviewManager previewPlayer;

    public PlayerActions(LivePreviewManager previewPlayer, PlaybackManager devicePlayer, PlaybackManager cloudPlayer) {
        this.previewPlayer = previewPlayer;
        this.devicePlayer = devicePlayer;
        this.cloudPlayer = cloudPlayer;
    }

    public void startDevicePlayer() {
        devicePlayer.registerCallback();
    }

    public void startCloudPlayer() {
        cloudPlayer.registerCallback();
    }

    /**
     * Starting the preview player also turns talk off.
     */
    public void startPreviewPlayer() {
        previewPlayer.registerMessageCallback();
        previewPlayer.setTalkOn(false);
    }

    /**
     * Listeners and the door callback are cleared first, and only then are the players destroyed
     * or released.
     */
    public void stopAll() {
        previewPlayer.setDoorCallback(null);
        devicePlayer.setPlaybackListener(null);
        cloudPlayer.setPlaybackListener(null);
        devicePlayer.destroy();
        cloudPlayer.destroy();
        previewPlayer.release();
    }

    public void stopDevicePlayer() {
        devicePlayer.setPlaybackListener(null);
        devicePlayer.destroy();
    }

    public void stopCloudPlayer() {
        cloudPlayer.setPlaybackListener(null);
        cloudPlayer.destroy();
    }

    /**
     * Unlike the playback stops, this only unregisters the preview player and does not release it;
     * release happens only in stopAll.
     */
    public void stopPreviewPlayer() {
        previewPlayer.setDoorCallback(null);
        previewPlayer.unregisterMessageCallback();
    }
}
