/*
 * Drives playback in an LCVideoView grid for a player host: it gates play requests on network
 * state, checks RTSP credentials with the device, loads passwords into windows and refreshes cell
 * covers. Every network-dependent path runs through checkNetwork, which calls back on a
 * NetworkAction and shares the dialogShowing field and the static
 * DownloadConfig.showMobileNetworkTip flag across callers. onVideoStart, onVideoRestart and a
 * successful RTSP check all reach startPlay, which acts only on idle windows. Per-window state
 * lives in videoView properties, chiefly the CAN_PLAY and RTSP_AUTH_FAILED booleans and the stored
 * channelInfo and deviceInfo.
 */
package com.mm.android.playmodule.presenter;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayChannel;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerCallback;
import com.lorreno.videoview.ChannelInfo;
import com.lorreno.videoview.commands.SourceInfo;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.dialog.AlertDialog2.OnButtonClickListener;
import com.mm.android.mobilecommon.dialog.AlertDialog2.OnInflatedListener;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.mobilecommon.utils.CryptoUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.cover.AbilityCoverManager;
import com.mm.android.playmodule.dialog.CheckPasswordDialog.PasswordCheckListener;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.talk.NetworkAction;
import com.mm.android.playmodule.talk.NoOpPlayLifecycle;
import com.mm.android.playmodule.talk.PlayView;
import com.mm.android.playmodule.talk.PlayerFragmentHost;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.config.AppConfig;

public class PlayPresenter extends BasePlayPresenter implements PlayView {
    private PlayerFragmentHost playCallback;
    /**
     * Set when the tip dialog inflates and cleared on dismiss. A second source change while the
     * dialog is up then neither opens another dialog nor pauses the orientation listener again.
     */
    private boolean dialogShowing = false;

    public PlayPresenter(PlayerFragmentHost view, String videoFragmentTag) {
        super(view, videoFragmentTag);
        playCallback = view;
    }


    /**
     * Walks every cell on the current page and sets its cover and CAN_PLAY flag from the cell's
     * stored channelInfo and deviceInfo, checking offline first, then lock, then playable.
     * Example: an online cell for which applyEncryptionSettings returns true gets CAN_PLAY false
     * and the lock cover. A cell missing either info only gets the default cover and keeps
     * whatever CAN_PLAY value it had.
     */
    private void refreshCovers(LCVideoView videoView) {
        if (getPlayView() == null) {return;}
        // The host's video player is cast to AbilityCoverManager, so a player of any other type
        // throws ClassCastException here.
        AbilityCoverManager coverManager = (AbilityCoverManager) getPlayView().getVideoPlayer();
        for (int i = 0; i < videoView.getCurPageCellCount(); i++) {
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(i, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(i, "deviceInfo");
            if (channelInfo != null && deviceInfo != null) {
                // Every cell with both infos gets its background image URL first; the branch below
                // then picks the overlay.
                coverManager.setCoverImage(i, channelInfo.getBackgroudImgURL());
                if (channelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
                    videoView.putBooleanProperty(i, "lc.player.property.CAN_PLAY", false);
                    coverManager.showOffline(i);
                } else if (PlayAbilityUtils.applyEncryptionSettings(channelInfo, deviceInfo, videoView.getPlayerSource(i))) {
                    videoView.putBooleanProperty(i, "lc.player.property.CAN_PLAY", false);
                    coverManager.showLock(i);
                } else {
                    videoView.putBooleanProperty(i, "lc.player.property.CAN_PLAY", true);
                    coverManager.refreshCover(i);
                }
            } else {
                coverManager.showDefaultCover(i, R.drawable.play_module_common_defaultcover_big);
            }
        }
    }

    /**
     * A window flagged with an RTSP auth failure checks its credentials with the device first, and
     * plays only on success. Otherwise the password is loaded as a local player string and played
     * straight away.
     */
    @Override
    public void onVideoStart(final LCVideoView videoView, final int index, final UniDeviceInfo deviceInfo, final UniChannelInfo channelInfo, final String password) {
        if (videoView.getBooleanProperty(index, "lc.player.property.RTSP_AUTH_FAILED")) {
            // The password is AES-encrypted with the device serial and the app IV before it is sent.
            final String encryptedPassword = CryptoUtils2.encryptAes(password, deviceInfo.getSnCode(), AppConfig.getInstance().getEncryptIv());
            // The name sent to the device always ends up in encrypted form: in plain mode the
            // stored name, or "admin" when it is empty, is encrypted here; in encrypted mode the
            // stored name is sent as is, and an empty one becomes encrypted "admin".
            String rtspAuthUserName = deviceInfo.getRTSPAuthUserName();
            if (!UnifiedApiProviders.getAppProvider().isCredentialEncrypted()) {
                if (TextUtils.isEmpty(rtspAuthUserName)) {
                    rtspAuthUserName = "admin";
                }
                rtspAuthUserName = CryptoUtils2.encryptAes(rtspAuthUserName, deviceInfo.getSnCode(), AppConfig.getInstance().getEncryptIv());
            } else if (TextUtils.isEmpty(rtspAuthUserName)) {
                rtspAuthUserName = CryptoUtils2.encryptAes("admin", deviceInfo.getSnCode(), AppConfig.getInstance().getEncryptIv());
            }
            // savedUser is the decrypted form of the name being sent. For an empty stored name in
            // either mode it is "admin", the only value the success path writes back to the source
            // and the cache.
            final String savedUser = CryptoUtils2.decryptAes(rtspAuthUserName, deviceInfo.getSnCode(), AppConfig.getInstance().getEncryptIv());

            // Verify the RTSP credentials with the device before retrying playback
            UnifiedApiProviders.getDeviceProvider().checkRtspAuth(channelInfo.getDeviceUuid(), rtspAuthUserName, encryptedPassword, new ToastMessageHandler() {
                        @Override
                        public void onMessage(Message msg) {
                            // The result is ignored unless the host is attached.
                            if (getPlayView() == null || !getPlayView().isAttached()) {
                                return;
                            }
                            // A what of 1 carries the check result as a Boolean in obj; any other
                            // what carries an error code in arg1.
                            if (msg.what == 1) {
                                final boolean success = (Boolean) msg.obj;
                                if (success) {
                                    // Only the default name is written back: the PlayChannel
                                    // source takes it as its device code, and the cache stores it
                                    // plain or encrypted to match the credential mode. Any other
                                    // name leaves the source and the cache unchanged.
                                    if (savedUser.equals("admin")) {
                                        Matchable source = videoView.getPlayerSource(index);
                                        if (source != null && (source instanceof PlayChannel)) {
                                            ((PlayChannel) source).setDeviceCode(savedUser);
                                        }
                                        UnifiedApiProviders.getDeviceCacheProvider().setRtspAuthUserName(deviceInfo.getUuid(), !UnifiedApiProviders.getAppProvider().isCredentialEncrypted() ? savedUser : CryptoUtils2.encryptAes(savedUser, deviceInfo.getSnCode(), AppConfig.getInstance().getEncryptIv()));
                                    }
                                    // The flag is cleared first so the next onVideoStart for this
                                    // window skips the device check. The rtspAuth argument of true
                                    // makes startPlay load the plain password as the channel
                                    // string.
                                    videoView.putBooleanProperty(index, "lc.player.property.RTSP_AUTH_FAILED", false);
                                    startPlay(videoView, index, deviceInfo, channelInfo, password, true);
                                    // The cached password follows the same mode: the encrypted password
                                    // in encrypted mode, the plain password otherwise.
                                    if (UnifiedApiProviders.getAppProvider().isCredentialEncrypted()) {
                                        UnifiedApiProviders.getDeviceCacheProvider().setRtspAuthPassword(deviceInfo.getUuid(), encryptedPassword);
                                    } else {
                                        UnifiedApiProviders.getDeviceCacheProvider().setRtspAuthPassword(deviceInfo.getUuid(), password);
                                    }
                                    return;
                                }
                            } else if (msg.arg1 != 3036) {
                                DeviceCheckUtils.showPasswordError(getPlayView().getHostActivity(), index, ErrorMessages.getErrorStringRes(msg.arg1));
                                return;
                            }
                            DeviceCheckUtils.showPasswordError(getPlayView().getHostActivity(), index, R.string.play_module_common_password_error_short);
                        }
                    });
        } else {
            // A window without the failure flag plays at once, with no network check on this path.
            startPlay(videoView, index, deviceInfo, channelInfo, password, false);
        }
    }

    @Override
    public void showPasswordDialog(final PasswordCheckListener passwordCheckListener, final int index, final boolean fullScreen) {
        // Both connected branches end in a device password check. When the tip is shown, the
        // orientation listener pauses first and resumes on dismiss.
        checkNetwork(new NoOpPlayLifecycle() {
            @Override
            public void onTipDismissed() {
                getPlayView().resumeOrientationListener();
            }

            @Override
            public void onWifi() {
                DeviceCheckUtils.showPasswordDialog(getPlayView().getHostActivity(), passwordCheckListener, index, fullScreen);
            }

            @Override
            public void onMobileNetwork() {
                DeviceCheckUtils.showPasswordDialog(getPlayView().getHostActivity(), passwordCheckListener, index, fullScreen);
            }

            @Override
            public void onNoNetwork() {
                getPlayView().showToastMessage(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onBeforeTip() {
                getPlayView().pauseOrientationListener();
            }

            // Continue only clears the shared tip flag and opens no password dialog from this
            // path. Later calls on mobile data skip the tip and reach onMobileNetwork.
            @Override
            public void onContinueClicked() {
                DownloadConfig.showMobileNetworkTip = false;
            }
        });

    }

    /**
     * Does nothing for a null channel. Builds a PlayChannel from the device serial, which fills
     * both the first and the third ChannelInfo argument, an encrypt flag that is true only when
     * getEncrypt() is 1, the channel index and the share state, and adds it to whichever window is
     * selected now.
     */
    @Override
    public void addChannel(UniChannelInfo channelInfo, LCVideoView videoView) {
        if (channelInfo == null) return;
        ChannelInfo displayInfo = new ChannelInfo(channelInfo.getDeviceSnCode(), channelInfo.getEncrypt() == 1, channelInfo.getDeviceSnCode());
        PlayChannel channel = new PlayChannel(displayInfo, channelInfo.getIndex(), 0, channelInfo.getShareState());
        videoView.addChannel(videoView.getSelectedWinID(), channel);
    }


    /**
     * Returns silently when videoView is null or the selected window holds no camera. index is
     * read once and captured, so the callbacks play the window selected at call time even if the
     * selection changes while the tip is up.
     */
    @Override
    public void playSelectedWindow(final LCVideoView videoView, final boolean lowerAlarm, final boolean bypass) {
        if (getPlayView() == null || videoView == null) {
            return;
        }
        getPlayView().getHostActivity();
        final int index = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(index)) {
            return;
        }
        // With bypass set, the tip neither pauses nor resumes the orientation listener. On mobile
        // data the selected window still plays, and the mobile-network layout is shown.
        checkNetwork(new NoOpPlayLifecycle() {
            @Override
            public void onTipDismissed() {
                if (!bypass) {
                    getPlayView().resumeOrientationListener();
                }
            }


            @Override
            public void onWifi() {
                videoView.play(index);
            }

            @Override
            public void onBeforeTip() {
                if (!bypass) {
                    getPlayView().pauseOrientationListener();
                }
            }

            @Override
            public void onMobileNetwork() {
                videoView.play(index);
                getPlayView().showToastMessage(R.string.mobile_common_media_play_mobile_network_tip_title);
            }

            @Override
            public void onTipShown() {
                // Unless lowerAlarm is set, covers are refreshed right after the tip is shown, so
                // cells show their offline, lock or playable state while it is up.
                if (!lowerAlarm) {
                    refreshCovers(videoView);
                }
            }

            @Override
            public void onNoNetwork() {
                getPlayView().showToastMessage(R.string.mobile_common_bec_common_network_unusual);
            }

            // Continue plays the window and clears the shared tip flag, so later checks on mobile
            // data skip the tip until the flag is set again.
            @Override
            public void onContinueClicked() {
                videoView.play(index);
                DownloadConfig.showMobileNetworkTip = false;
            }
        });

    }

    /**
     * Each connected path calls startPlay with rtspAuth false, so a restart always uses the local
     * player string and does nothing unless the window is stopped, finished or without a state.
     */
    @Override
    public void onVideoRestart(LCVideoView videoView, final int index, final UniDeviceInfo deviceInfo, final UniChannelInfo channelInfo, final String password) {
        // Same network handling as playSelectedWindow, but playback goes through startPlay with
        // the local player string.
        checkNetwork(new NoOpPlayLifecycle() {
            @Override
            public void onTipDismissed() {
                getPlayView().resumeOrientationListener();

            }

            @Override
            public void onWifi() {
                startPlay(videoView, index, deviceInfo, channelInfo, password, false);
            }

            @Override
            public void onBeforeTip() {
                getPlayView().pauseOrientationListener();
            }

            @Override
            public void onMobileNetwork() {
                startPlay(videoView, index, deviceInfo, channelInfo, password, false);
                getPlayView().showToastMessage(R.string.mobile_common_media_play_mobile_network_tip_title);
            }

            @Override
            public void onNoNetwork() {
                getPlayView().showToastMessage(R.string.mobile_common_bec_common_network_unusual);
            }

            @Override
            public void onContinueClicked() {
                startPlay(videoView, index, deviceInfo, channelInfo, password, false);
                DownloadConfig.showMobileNetworkTip = false;
            }
        });
    }

    /**
     * Each call ends in one outcome: onWifi, onMobileNetwork, onNoNetwork, or the tip sequence
     * (onBeforeTip, show the dialog, onTipShown, and later onTipDismissed). A null host activity,
     * or a tip that is already showing, returns with no callback at all. action may be null, since
     * every callback is null-guarded; a null action still shows the tip and updates dialogShowing.
     */
    @Override
    public void checkNetwork(final NetworkAction action) {
        FragmentActivity activity = getPlayView().getHostActivity();
        if (activity == null) {return;}
        if (NetworkUtils.isNetworkAvailable(activity)) {
            if (NetworkUtils.isWifiConnected(activity)) {
                if (action != null) {
                    action.onWifi();
                }
            } else if (DownloadConfig.showMobileNetworkTip) {
                // A request made while the tip is up is dropped entirely: none of its callbacks
                // run and nothing is queued. For example, a restart requested during
                // playSelectedWindow's tip never plays.
                if (!dialogShowing) {
                    if (action != null) {
                        action.onBeforeTip();
                    }
                    DialogUtils.showMobileNetworkDialog(
                            activity,
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(final DialogInterface dialog) {
                                    // dialogShowing is cleared before onTipDismissed, so a
                                    // callback that checks the network again can show a new tip.
                                    dialogShowing = false;
                                    if (action != null) {
                                        action.onTipDismissed();
                                    }
                                }
                            },
                            new OnButtonClickListener() {
                                // The button click does not reset dialogShowing; only the dismiss
                                // listener does.
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which, boolean isManualCancel) {
                                    if (action != null) {
                                        // Continue clears the tip flag before onTipDismissed
                                        // runs.
                                        action.onContinueClicked();
                                        action.onTipDismissed();
                                    }
                                }
                            }, new OnInflatedListener() {
                                @Override
                                public void onInflated() {
                                    dialogShowing = true;
                                }
                            });
                    // onTipShown runs as soon as the show call returns, not on a button press.
                    if (action != null) {
                        action.onTipShown();
                    }
                }
            } else {
                if (action != null) {
                    action.onMobileNetwork();
                }
            }
        } else {
            if (action != null) {
                action.onNoNetwork();
            }
        }
    }

    /**
     * Loads the password and plays only when the window is stopped, finished or has no state; a playing
     * window is left unchanged. rtspAuth selects the channel string, used after RTSP auth, over
     * the local player string.
     */
    public void startPlay(LCVideoView videoView, int index, UniDeviceInfo device, UniChannelInfo channel, String password, boolean rtspAuth) {
        final PlayState state = videoView.getPlayState(index);
        // A null state counts as idle, so a window that has never played is started. PLAYING or
        // any other state leaves the window and its password untouched.
        if (state == PlayState.STOPPED || state == null || state == PlayState.FINISHED) {
            if (rtspAuth) {
                videoView.setChannelString(index, password);
            } else {
                videoView.setLocalPlayerString(index, password);
            }
            // A single window plays when the view is maximized, the device is null or the device
            // is not multi-device. CAN_PLAY is set to true first, overriding a false value left by
            // refreshCovers.
            if (videoView.isMaximized() || device == null || !device.isMultiDevice()) {
                videoView.putBooleanProperty(index, "lc.player.property.CAN_PLAY", true);
                videoView.play(index);
            } else {
                // Multi-channel device: start every online channel of the same device on this page
                int total = videoView.getCurPageCellCount();
                // Example: on a 4-cell page where cells 0, 1 and 3 hold sources of this device and
                // cell 3's channel is offline, cells 0 and 1 are marked playable and played, and
                // cell 2 is skipped because it belongs to another device. The window at index
                // plays here only if it passes the same two checks, and other windows' play states
                // are not checked.
                for (int i = 0; i < total; i++) {
                    // Each non-null source on the page is cast to SourceInfo, so a source of
                    // another type throws ClassCastException. Its device id is compared with the
                    // device serial, not with its uuid.
                    SourceInfo si = (SourceInfo) videoView.getPlayerSource(i);
                    if (si == null || !si.getDeviceId().equals(device.getSnCode())) {
                        continue;
                    }
                    final UniChannelInfo c = (UniChannelInfo) videoView.getSerializableProperty(i,
                            "channelInfo");
                    if (c == null || c.getState() != UniChannelInfo.ChannelState.Online) {
                        continue;
                    }
                    // Only the window at index got the new password. The other matching windows play
                    // whatever source they already hold.
                    videoView.putBooleanProperty(i, "lc.player.property.CAN_PLAY", true);
                    videoView.play(i);
                }
            }
        }
    }

    /**
     * Copies the device's stored RTSP user name into setDeviceCode and its stored password into
     * setDeviceUuid, decrypting both with the serial and the app IV in encrypted mode. Only plain
     * mode also sets the stream level from getDevPlatform and turns relay on; encrypted mode
     * leaves those values as they were. A null source or device does nothing.
     */
    public void applyRtspAuth(PlayChannel source, UniDeviceInfo device) {
        if (source == null || device == null) {return;}
        if (UnifiedApiProviders.getAppProvider().isCredentialEncrypted()) {
            String sncode = device.getSnCode();
            source.setDeviceCode(CryptoUtils2.decryptAes(device.getRTSPAuthUserName(), sncode, AppConfig.getInstance().getEncryptIv()));
            source.setDeviceUuid(CryptoUtils2.decryptAes(device.getRTSPAuthPassword(), sncode, AppConfig.getInstance().getEncryptIv()));
        } else {
            source.setDeviceCode(device.getRTSPAuthUserName());
            source.setDeviceUuid(device.getRTSPAuthPassword());
            source.setStreamLevel(device.getDevPlatform());
            source.setRelay(true);
        }
    }

    /**
     * A refresh only releases the host's player and starts no playback itself.
     */
    @Override
    public void onRefresh() {
        getPlayView().release();
    }

    /**
     * The host's video player becomes the cover view adapter here. It is the same object that
     * refreshCovers casts to AbilityCoverManager.
     */
    @Override
    public void onPlayerReady(LCVideoView videoView, PlayerCallback playerCallback, boolean freezeMode, boolean resumePage) {
        if (resumePage) {
            videoView.resumeCurPage();
        }
        videoView.setFreezeMode(freezeMode);
        videoView.addWindowListener(playerCallback);
        if (getPlayView() != null) {
            videoView.setCoverViewAdapter(getPlayView().getVideoPlayer());
        }

    }
}
