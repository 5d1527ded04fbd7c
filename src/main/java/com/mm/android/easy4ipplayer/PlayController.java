/*
 * Drives one PlayWindow through three player managers: live preview, playback from the device, and
 * playback from the cloud. windowMode (0, 1 or 2) records which manager is active, and the
 * snapshot, recording, refresh and sound calls forward only to that one. Each start method sets
 * the mode, stops the other two managers through PlayerActions, and starts the chosen one. The
 * channel list and the current channel feed getCurrentDevice, which looks the device up by the
 * current channel's serial. setPlaybackCallbacks should run before the start methods, since they
 * attach the listeners and callback it stores.
 */
package com.mm.android.easy4ipplayer;

import android.app.Activity;
import android.os.Handler;

import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.logic.play.control.PlayerManager;
import com.mm.android.logic.play.control.playback.PlaybackCell;
import com.mm.android.logic.play.control.playback.PlaybackListener;
import com.mm.android.logic.play.control.playback.PlaybackManager;
import com.mm.android.logic.play.control.preview.DoorCallback;
import com.mm.android.logic.play.control.preview.LivePreviewManager;
import com.mm.android.logic.utility.PathUtils;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.logic.utility.SoundPlayer;
import com.mm.easy4ip.dhcommonlib.AppConstant;
import com.mm.cell.PlayWindow;

import media.camera.model.ICamera;

import java.util.ArrayList;
import java.util.List;

public class PlayController {
    Activity activity;
    PlayWindow playWindow;
    List<Channel> channels;
    Channel currentChannel;
    /**
     * 0 is preview, 1 device playback and 2 cloud playback; it starts at 0, so a new controller
     * acts on the preview player.
     */
    int windowMode;
    LivePreviewManager previewPlayer;
    PlaybackManager devicePlayer;
    PlaybackManager cloudPlayer;
    PlaybackListener defaultPlayback;
    PlaybackListener playback;
    DoorCallback playbackCallback;
    Handler handler;
    PreviewLauncher previewLauncher;
    PlayerActions playerActions;
    boolean singleView = true;
    /**
     * Only changed while in preview mode; other modes keep the last preview page.
     */
    private int currentPage = 1;

    /**
     * All three managers share the play window and one snapshot sound listener.
     */
    public PlayController(Activity activity, PlayWindow playWindow) {
        this.activity = activity;
        this.playWindow = playWindow;
        previewPlayer = new LivePreviewManager(activity);
        previewPlayer.setSnapshotDir(PathUtils.getSnapshotDir());
        previewPlayer.setPlayWindow(playWindow);
        devicePlayer = new PlaybackManager(activity);
        devicePlayer.setPlayWindow(playWindow);
        cloudPlayer = new PlaybackManager(activity);
        cloudPlayer.setPlayWindow(playWindow);
        SoundPlayer snapshotSound = new SoundPlayer(activity);
        snapshotSound.loadSound(0, R.raw.capture);
        previewPlayer.setSnapshotListener(snapshotSound);
        devicePlayer.setSnapshotListener(snapshotSound);
        cloudPlayer.setSnapshotListener(snapshotSound);
        playerActions = new PlayerActions(previewPlayer, devicePlayer, cloudPlayer);
        previewLauncher = new PreviewLauncher(playWindow);
    }


    /**
     * A mode outside 0 to 2 does nothing; the same switch recurs in toggleRecording,
     * setWindowRefreshing and snapshotSelectedWindow.
     */
    public void setWindowPlaying(int windowIndex) {

        PlayerManager playerManager;
        switch (windowMode) {
            case 0:
                playerManager = previewPlayer;
                break;
            case 1:
                playerManager = devicePlayer;
                break;
            case 2:
                playerManager = cloudPlayer;
                break;
            default:
                return;
        }
        playerManager.onWindowPlaying(windowIndex, "");
    }

    public void toggleRecording() {

        PlayerManager player;
        switch (windowMode) {
            case 0:
                player = previewPlayer;
                break;
            case 1:
                player = devicePlayer;
                break;
            case 2:
                player = cloudPlayer;
                break;
            default:
                return;
        }
        player.toggleRecording();
    }

    public void setWindowRefreshing(int windowIndex) {
        PlayerManager player;
        switch (windowMode) {
            case 0:
                player = previewPlayer;
                break;
            case 1:
                player = devicePlayer;
                break;
            case 2:
                player = cloudPlayer;
                break;
            default:
                return;
        }
        player.reloadWindowState(windowIndex, "");
    }

    /**
     * Platform 0 devices always count as online; other devices count as online only when isOnline
     * is exactly "true".
     */
    public static boolean isDeviceOnline(Device device) {

        if (device.getDevPlatform() == 0) {
            return true;
        }
        if (device.getIsOnline().equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * Device type 4 is the only type treated as standalone; null gives false.
     */
    public static boolean isStandaloneDevice(Device device) {
        if (device == null) return false;
        int deviceType = device.getDeviceType();
        if (deviceType == 4) return true;
        return false;

    }

    /**
     * Status 1 or 3 counts as online; a channel that ChannelManager cannot find counts as offline.
     */
    public static boolean isChannelOnline(Device device, int index) {
        Channel channel = ChannelManager.getInstance().findChannel(device.getSN(), index);
        return channel != null && (channel.getOnlineStatus() == 1 || channel.getOnlineStatus() == 3);
    }


    /**
     * The same handler is given to all three managers.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
        previewPlayer.setHandler(handler);
        devicePlayer.setHandler(handler);
        cloudPlayer.setHandler(handler);
    }

    public void releasePlayers() {
        playerActions.stopAll();
    }

    /**
     * The device listener is stored twice: as defaultPlayback for startDevicePlayback and as
     * playback for startCloudPlayback. The door callback is attached now and again on each
     * startPreviewMode, because stopPreviewPlayer clears it.
     */
    public void setPlaybackCallbacks(DoorCallback playbackCallback, PlaybackListener devicePlayback) {
        this.playback = devicePlayback;
        defaultPlayback = devicePlayback;
        this.playbackCallback = playbackCallback;
        previewPlayer.setDoorCallback(playbackCallback);
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setCurrentChannel(Channel currentChannel) {
        this.currentChannel = currentChannel;
    }

    public void setCurrentPage(int page) {
        if (windowMode == 0) {
            currentPage = page;
        }
    }

    /**
     * Preview mode is skipped; only the two playback managers take a sound setting here.
     */
    public void setSoundEnabled(boolean enabled) {

        PlayerManager playerManager;
        switch (windowMode) {
            case 1:
                playerManager = devicePlayer;
                break;
            case 2:
                playerManager = cloudPlayer;
                break;
            default:
                return;
        }
        playerManager.setSoundEnabled(enabled);
    }

    public void snapshotSelectedWindow() {
        // The configured capture mode is passed as the snapshot size for the selected window.
        int size = AppConfig.getCaptureMode();
        PlayerManager playerManager;
        switch (windowMode) {
            case 0:
                playerManager = previewPlayer;
                break;
            case 1:
                playerManager = devicePlayer;
                break;
            case 2:
                playerManager = cloudPlayer;
                break;
            default:
                return;
        }
        playerManager.takeSnapshot(size, playWindow.getSelectedWindowIndex());
    }

    /**
     * Stops recording on every window of the visible page: with 4 windows per page on page 2, that
     * is windows 8 to 11.
     */
    public void refreshPageWindows() {
        int splitNumber = playWindow.getSplitNumber();
        int pageIndex = playWindow.getCurrentPage();
        int start = pageIndex * splitNumber;
        int end = (pageIndex + 1) * splitNumber;
        for (int i = start; i < end; i++) {
            previewPlayer.stopRecord(i);
        }
    }

    /**
     * In single view the selected window is zoomed; otherwise zoom is turned off for every window
     * of the current page.
     */
    public void setSingleView(boolean singleView) {
        this.singleView = singleView;
        previewPlayer.isTalkOn();
        if (this.singleView) {
            playWindow.enableWindowZoom(playWindow.getSelectedWindowIndex());
        } else {
            closeWindowsInPage(playWindow.getSplitNumber(), playWindow.getCurrentPage());
        }
    }

    private void closeWindowsInPage(int splitNumber, int pageIndex) {
        if (!singleView) {
            int start = pageIndex * splitNumber;
            int end = (pageIndex + 1) * splitNumber;
            for (int i = start; i < end; i++) {
                playWindow.disableWindowZoom(i);
            }
        }
    }

    /**
     * The other players are stopped before this one registers its callbacks. A current channel is
     * needed, since getCurrentDevice reads its serial. An offline device, or a standalone device
     * whose channel is not online, marks the selected window OFFLINE and returns; otherwise window
     * 0 is reset to NONE.
     */
    public void startDevicePlayback() {
        this.windowMode = 1;
        playerActions.stopPreviewPlayer();
        playerActions.stopCloudPlayer();
        playerActions.startDevicePlayer();
        devicePlayer.setPlaybackListener(defaultPlayback);
        playWindow.onWindowSize(0, 1);
        devicePlayer.setSpeedMode(-1);
        playWindow.enableWindowZoom(0);
        playWindow.setWindowSlideTime(0, true);
        devicePlayer.setPlayWindow(playWindow);
        if (!isDeviceOnline(getCurrentDevice()) || (isStandaloneDevice(getCurrentDevice()) && !isChannelOnline(getCurrentDevice(), getCurrentChannel().getNum()))) {
            devicePlayer.setWindowState(PlayerManager.WIN_STATES.OFFLINE, playWindow.getSelectedWindowIndex(), null);
            return;
        }
        devicePlayer.setWindowState(PlayerManager.WIN_STATES.NONE, 0, "");

    }

    /**
     * Follows the same sequence as startDevicePlayback with the cloud player, but has no online
     * check, so window 0 always starts at NONE.
     */
    public void startCloudPlayback() {
        this.windowMode = 2;
        playerActions.stopPreviewPlayer();
        playerActions.stopDevicePlayer();
        playerActions.startCloudPlayer();
        cloudPlayer.setPlaybackListener(playback);
        playWindow.onWindowSize(0, 1);
        cloudPlayer.setSpeedMode(1);
        playWindow.enableWindowZoom(0);
        playWindow.setWindowSlideTime(0, true);
        cloudPlayer.setPlayWindow(playWindow);
        cloudPlayer.setWindowState(PlayerManager.WIN_STATES.NONE, 0, "");


    }

    /**
     * Stops both playback players and re-registers the preview player's callbacks and door
     * callback; window 0 is zoomed only in single view.
     */
    public void startPreviewMode() {
        this.windowMode = 0;
        playerActions.stopDevicePlayer();
        playerActions.stopCloudPlayer();
        playerActions.startPreviewPlayer();
        previewPlayer.setDoorCallback(playbackCallback);
        playWindow.onWindowSize(0, 0);
        previewPlayer.setPlayWindow(playWindow);
        if (singleView) {
            playWindow.enableWindowZoom(0);
        }
    }


    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Returns a new list, possibly empty, of the channels with a matching serial. setChannels or
     * initChannels must have run first.
     */
    public List<Channel> getChannelsBySn(String sn) {
        List<Channel> tmpChannels = new ArrayList<Channel>();
        for (Channel channel : channels) {
            if (channel.getDeviceSN().equals(sn)) {
                tmpChannels.add(channel);
            }
        }
        return tmpChannels;
    }

    public int getMode() {
        return windowMode;
    }

    public Channel getCurrentChannel() {
        return currentChannel;
    }

    /**
     * Gives null when no device has the current channel's serial; currentChannel must already be
     * set.
     */
    public Device getCurrentDevice() {
        DeviceManager deviceMgr = DeviceManager.getInstance();
        return deviceMgr.getDeviceBySN(currentChannel.getDeviceSN());
    }

    public Handler getHandler() {
        return handler;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public LivePreviewManager getPreviewPlayer() {
        return previewPlayer;
    }

    public PlayWindow getPlayWindow() {
        return playWindow;
    }

    public PlaybackManager getDevicePlayer() {
        return devicePlayer;
    }

    public PlaybackManager getCloudPlayer() {
        return cloudPlayer;
    }

    public boolean isSingleView() {
        return singleView;
    }


    /**
     * Asks the preview player whatever the current mode is.
     */
    public boolean isWindowPlaying(int windowIndex) {
        return previewPlayer.isWindowShown(windowIndex);
    }

    /**
     * The channel is appended only if a list exists. In preview mode it also becomes the current
     * channel and starts on the given window.
     */
    public void addChannel(int windowIndex, Channel channel) {
        if (channels != null) {
            channels.add(channel);
        }
        if (windowMode == 0) {
            currentChannel = channel;
            previewPlayer.startPreview(windowIndex, channel);
        }
    }

    /**
     * Audio and talk are on only for DB10 devices; every other type, and a missing device, get
     * both off. The device comes from the current channel, not from the channel argument.
     */
    public void startPreviewWindow(int windowIndex, Channel channel, String token, int streamType) {
        boolean supportAudio;
        boolean supportTalk;
        Device device = getCurrentDevice();
        if (device != null) {
            int deviceType = device.getDeviceType();
            if (deviceType == AppConstant.DEVICE_TYPE_DB10) {
                supportAudio = true;
                supportTalk = true;
            } else if (deviceType == AppConstant.DEVICE_TYPE_NO_TALK) {
                supportAudio = false;
                supportTalk = false;
            } else {
                supportAudio = false;
                supportTalk = false;
            }
        } else {
            supportAudio = false;
            supportTalk = false;
        }
        previewLauncher.startPreview(windowIndex, token, channel, streamType, supportAudio, supportTalk);
    }


    /**
     * Binds the cell under "winCell" and the camera to window 0, then starts that window's stream.
     */
    public void setWindowCallbacks(PlaybackCell cell, ICamera callback) {
        playWindow.putWindowExtra(0, "winCell", cell);
        playWindow.addCamera(0, callback);
        playWindow.playWindowStream(0);
    }

    /**
     * The list is stored in every mode, but playback starts only in preview mode, where data must
     * not be empty. One channel gives single view on window 0; several channels start together and
     * turn single view off.
     */
    public void initChannels(List<Channel> data) {
        channels = data;
        if (windowMode == 0) {
            currentChannel = channels.get(0);
            if (data.size() == 1) {
                singleView = true;
                playWindow.enableWindowZoom(0);
                previewPlayer.startPreview(0, data.get(0));
            } else {
                previewPlayer.startPreviewChannels(data);
                singleView = false;
            }
        }
    }
}
