/*
 * Contract for a view that drives LCVideoView playback windows, each identified by an index, and
 * that must also supply the init and onDestroy hooks it inherits from PlayLifecycle.
 */
package com.mm.android.playmodule.talk;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayerCallback;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.playmodule.dialog.CheckPasswordDialog.PasswordCheckListener;

public interface PlayView extends PlayLifecycle {
    /**
     * Takes the same arguments as onVideoStart, so both identify the window by index.
     */
    void onVideoRestart(LCVideoView videoView,
                        int index,
                        UniDeviceInfo deviceInfo,
                        UniChannelInfo channelInfo,
                        String password);

    void onVideoStart(LCVideoView videoView,
                      int index,
                      UniDeviceInfo deviceInfo,
                      UniChannelInfo channelInfo,
                      String password);

    /**
     * Index uses the same window numbering as onVideoStart and onVideoRestart.
     */
    void showPasswordDialog(PasswordCheckListener checkListener, int index, boolean fullScreen);

    void onPlayerReady(LCVideoView videoView, PlayerCallback callback,
                       boolean hasRegistered, boolean needRefresh);

    /**
     * Links a channel's info to the video view that will play it.
     */
    void addChannel(UniChannelInfo channelInfo, LCVideoView videoView);

    void playSelectedWindow(LCVideoView videoView, boolean registered, boolean visible);

    void onRefresh();

    /**
     * Takes a NetworkAction, such as NoOpPlayLifecycle, whose init is the hook this method can
     * invoke.
     */
    void checkNetwork(NetworkAction action);
}
