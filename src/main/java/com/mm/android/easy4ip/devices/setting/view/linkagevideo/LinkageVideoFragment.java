/*
 * Plays the live view of one channel, named by the "channel_uuid" argument, so the user can check
 * and steer a camera before linking it to an AP. initData resolves the channel and its device and
 * reads the AP and linkage arguments; onActivityCreated adds the channel to the player and sets up
 * the rudder. The setting button and rudder stay disabled until onOpenWindow reports the window
 * open, and onPlayStop and onSoundChanged disable both again. The setting button sends
 * addApLinkage and, on success, returns the LinkageInfo under "linkage_info", the key
 * LinkageCameraActivity reads. Every player call uses the single window 0.
 */
package com.mm.android.easy4ip.devices.setting.view.linkagevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayChannel;
import com.lorreno.videoview.ViewProvider;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.mobilecommon.entity.LinkageInfo;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.cover.AbilityCoverManager;
import com.mm.android.playmodule.cover.CoverManager;
import com.mm.android.playmodule.dialog.CheckPasswordDialog.PasswordCheckListener;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.playback.MediaPlayBaseFragment;
import com.mm.android.playmodule.presenter.BasePlayPresenter;
import com.mm.android.playmodule.presenter.PlayPresenter;
import com.mm.android.playmodule.talk.PlayView;
import com.mm.android.playmodule.talk.PlayerFragmentHost;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class LinkageVideoFragment extends MediaPlayBaseFragment implements View.OnClickListener, PasswordCheckListener, PlayerFragmentHost {
    private Button settingButton;
    private Rudder rudder;
    private String apUuid;
    private String devSn;
    private LinkageInfo linkageInfo;
    private String apName;
    private String linkDeviceName;
    private UniDeviceInfo cachedDevice;
    protected UniDeviceInfo deviceInfo;
    private UniChannelInfo channelInfo;


    @Override
    protected void bindTitle(CommonTitle mTitle) {
        mTitle.setTitleLeft(R.drawable.common_title_back);
        mTitle.setTitleTextCenter(R.string.setting_linkage_view);
        super.bindTitle(mTitle);
    }

    private void setupRudderListener() {
        rudder.setRudderListener(new Rudder.RudderListener() {
            @Override
            public void onRudderPressed() {

            }

            @Override
            public void onDirectionClick(Direction direction) {
                // A tap sends one short move in that direction and no stop command.
                sendPtzCommand(direction, PtzReqParams.Duration.Short, false);
            }

            @Override
            public void onRudderReleased() {

            }

            // Holds the running direction in currentDirection. Trace: with UP held, sliding to
            // LEFT sends a short stop for UP, stores LEFT and sends a long move LEFT; releasing
            // (null) then sends a short stop for LEFT and clears the field; reporting the same
            // direction again sends nothing.
            @Override
            public void onDirectionChanged(Direction direction) {
                // stop the previous movement before starting a new one
                if (direction == null && currentDirection != null) {
                    sendPtzCommand(currentDirection, PtzReqParams.Duration.Short, true);
                    currentDirection = null;
                } else if (direction != currentDirection) {
                    sendPtzCommand(currentDirection, PtzReqParams.Duration.Short, true);
                    currentDirection = direction;
                    sendPtzCommand(currentDirection, PtzReqParams.Duration.Long, false);
                }
            }
        });
    }

    private void bindViews(View contentView) {
        settingButton = (Button) contentView.findViewById(R.id.setting_btn);
        // Both controls start disabled, so no linkage or PTZ command can be sent before the video
        // window opens.
        settingButton.setEnabled(false);
        settingButton.setOnClickListener(this);
        rudder = (Rudder) contentView.findViewById(R.id.rudder);
        rudder.setRudderEnabled(false);
    }

    /**
     * Without a linkageInfo argument nothing is sent.
     */
    private void submitLinkage() {
        if(linkageInfo==null)
            return;
        
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "F09_device_ap_linkage", "F09_device_ap_linkage");
        showProgress(R.layout.play_module_common_progressdialog_layout);
        // The progress dialog cannot be cancelled, so the page waits for the reply.
        setProgressCancelable(false);
        UnifiedApiProviders.getApProvider().addApLinkage(devSn, apUuid, linkageInfo,new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // The reply can arrive after the fragment is detached; then the progress dialog
                // and toasts are left alone.
                if (!isAttached()) {
                    return;
                }
                dismissProgress();
                if (msg.what == 1) {
                    // Success needs what == 1 and a true Boolean in obj; a false result only
                    // closes the progress and leaves the page open.
                    boolean result = (Boolean) msg.obj;
                    if (result) {
                        showToastById(R.string.ap_linkage_success);
                        Intent resultIntent = new Intent();
                        Bundle b = new Bundle();
                        b.putSerializable("linkage_info", linkageInfo);
                        resultIntent.putExtras(b);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        getActivity().finish();
                    }
                } else {
                    Log.i("TAG", "Error Code:" + msg.arg1);
                    // Codes 11, 12, 8003 and 3009 show their own text from ErrorMessages; any
                    // other code shows the generic failure toast.
                    if (msg.arg1 == 11 || msg.arg1 == 12) {
                        showToast3(ErrorMessages.getErrorMessage(msg.arg1, getActivity()));

                    } else {
                        if (msg.arg1 == 8003 || msg.arg1 == 3009)
                            showToast3(ErrorMessages.getErrorMessage(msg.arg1, getActivity()));
                        else
                            showToastById(R.string.ap_linkage_fail);
                    }
                }
            }
        });

    }

    /**
     * Direction of the running long move, or null when none runs; only the rudder listener reads
     * and writes it.
     */
    private Direction currentDirection;
    /**
     * Reply handler of the newest PTZ command; it is replaced on each send and its onMessage
     * ignores replies.
     */
    private ToastMessageHandler handler;


    private void updateRudderVisibility() {
        if (deviceInfo != null) {
            // INVISIBLE rather than GONE keeps the rudder's space in the layout for devices
            // without PTZ; with no deviceInfo the visibility is left unchanged.
            boolean canRotation = deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PTZ);
            rudder.setVisibility(canRotation ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Each call cancels the previous handler before creating a new one, so only the newest command
     * keeps a live handler. The params start as Move and are switched to Stop when stop is true.
     * The statistics event is logged even when channelInfo is null and nothing is sent.
     */
    private void sendPtzCommand(Direction direction, PtzReqParams.Duration duration, boolean stop) {
        if (handler != null) {
            handler.cancel();
            handler = null;
        }
        handler = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
            }
        };
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "A04_realPlay_PTZ", "A04_realPlay_PTZ");
        PtzReqParams params = new PtzReqParams(PtzReqParams.Operation.Move, DeviceCheckUtils.toPtzDirection(direction));
        params.setDuration(duration);
        params.setOperation(stop ? PtzReqParams.Operation.Stop : PtzReqParams.Operation.Move);
        if (channelInfo != null) {
            UnifiedApiProviders.getChannelProvider().controlPtz(channelInfo.getUuid(), params, handler);
        }
    }

    /**
     * Sets the cover and the CAN_PLAY flag of window 0 after buffering, and needs both the channel
     * and a PlayChannel source. It reloads the device into cachedDevice, which onConfirm uses
     * later. A missing device blocks play; otherwise RTSP auth is applied and the background image
     * or default cover is shown. Then an offline channel shows the offline cover, a channel for
     * which applyEncryptionSettings returns true shows the lock, and only the remaining case
     * allows play.
     */
    private void refreshCoverState() {
        if (channelInfo == null) {
            return;
        }
        Matchable source = videoView.getPlayerSource(getWindowIndex());
        if (source == null || !(source instanceof PlayChannel)) {
            return;
        }
        PlayChannel channel = (PlayChannel) source;
        String backgroundUrl = channelInfo.getBackgroudImgURL();
        try {
            // A failed lookup leaves cachedDevice at its previous value and only prints the stack
            // trace.
            cachedDevice = (UniDeviceInfo) UnifiedApiProviders.getDeviceProvider().getDeviceByUuid(channelInfo.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if (cachedDevice == null) {
            videoView.putBooleanProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", false);
            ((AbilityCoverManager) presenter).refreshCover(getWindowIndex());
            return;
        }
        ((PlayPresenter) getPlayerModel()).applyRtspAuth(channel, cachedDevice);
        if (TextUtils.isEmpty(backgroundUrl)) {
            presenter.showDefaultCover(getWindowIndex(), R.drawable.play_module_common_defaultcover_big);
        } else {
            presenter.setCoverImage(getWindowIndex(), backgroundUrl);
        }

        if (channelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
            videoView.putBooleanProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", false);
            ((AbilityCoverManager) presenter).showOffline(getWindowIndex());
        } else if (PlayAbilityUtils.applyEncryptionSettings(channelInfo, cachedDevice, source)) {
            videoView.putBooleanProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", false);
            presenter.showLock(getWindowIndex());
        } else {
            videoView.putBooleanProperty(getWindowIndex(), "lc.player.property.CAN_PLAY", true);
            ((AbilityCoverManager) presenter).refreshCover(getWindowIndex());
        }
    }

    @Override
    public ViewProvider getVideoPlayer() {
        return getPresenter();
    }

    @Override
    public void onBufferEnd(int windowId) {
        refreshCoverState();
    }

    @Override
    protected void handleMessage2(Message msg) {

    }

    @Override
    public void onLockClick(int windowId) {
        PlayView view = (PlayView) getPlayerModel();
        view.showPasswordDialog(this, windowId, false);
    }

    @Override
    protected void initData() {
        // Without arguments every field stays null.
        Bundle b = getArguments();
        if (b == null)
            return;

        if (b.containsKey("channel_uuid")) {
            String channelUuid = b.getString("channel_uuid");
            try {
                channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelProvider().getChannelByUuid(channelUuid);
            } catch (BusinessException e) {
                e.printStackTrace();
            }
        }

        // The AP, serial and linkage arguments are read only after both the channel and its device
        // resolve; otherwise they stay null.
        if (channelInfo == null) {
            return;
        }

        try {
            deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceProvider().getDeviceByUuid(channelInfo.getDeviceUuid());
        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if (deviceInfo == null)
            return;
        if (b.containsKey("ap_uuid")) {
            apUuid = b.getString("ap_uuid");
        }
        if (b.containsKey("devSN")) {
            devSn = b.getString("devSN");
        }
        if (b.containsKey("linkage_info")) {
            linkageInfo = (LinkageInfo) b.getSerializable("linkage_info");
        }
        if (b.containsKey("ap_name")) {
            apName = b.getString("ap_name");
        }
        if (b.containsKey("link_device_name")) {
            linkDeviceName = b.getString("link_device_name");
        }

    }

    @Override
    protected CoverManager createPresenter(LCVideoView videoView) {
        // refreshCoverState casts the presenter back to AbilityCoverManager to reach refreshCover
        // and showOffline.
        return new AbilityCoverManager(videoView, this, this);
    }

    @Override
    public BasePlayPresenter createPlayerModel() {
        return new PlayPresenter(this, LinkageVideoFragment.class.getSimpleName());
    }

    @Override
    protected CommonTitle createTitleBar(View v) {
        return (CommonTitle) v.findViewById(R.id.common_title);
    }

    @Override
    public LCVideoView createVideoView(View view) {
        return (LCVideoView) view.findViewById(R.id.video_view);
    }

    @Override
    public void onSoundChanged(int windowId) {
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_config_linkage_video_layout, null);
    }

    @Override
    public void onAuthLockClick(int windowId) {
        super.onAuthLockClick(windowId);
        PlayView view = (PlayView) getPlayerModel();
        view.showPasswordDialog(this, windowId, true);
    }

    @Override
    public void onRefreshClick(int windowId) {
        UniChannelInfo newChannelInfo = null;
        try {
            // If the lookup fails or returns null, the old channelInfo stays and playback is not
            // restarted.
            newChannelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelProvider().getChannelByUuid(channelInfo.getUuid());
        } catch (BusinessException e) {
            Log.i("32752", "medialinkageVideoFragment->" + e.errorDescription);
        }
        if (newChannelInfo == null)
            return;
        channelInfo = newChannelInfo;
        onStartPlayClick(windowId);
    }

    @Override
    public void initVideoView(LCVideoView videoView) {
        PlayView view = (PlayView) getPlayerModel();
        view.onPlayerReady(videoView, this, true, true);
    }

    @Override
    public void onError(int windowId, String msg, int arg2) {
        dismissProgress();
        // Any player error closes the progress and shows the common failure message for that
        // window.
        DeviceCheckUtils.showPasswordError(getActivity(), windowId, R.string.play_module_common_failed);
    }

    @Override
    public void initContentView(View content) {
        bindViews(content);
    }

    @Override
    public void cancel() {
        // Cancelling the password dialog just closes it.
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
    }

    @Override
    public void onPlayStop(int windowId) {
        settingButton.setEnabled(false);
        rudder.setRudderEnabled(false);
    }


    @Override
    public void onNetworkDisconnected(String errorMessage) {
        if (videoView == null) {
            return;
        }
        presenter.handleNetworkOff(getWindowIndex(), errorMessage);
        videoView.stopPlayer(getWindowIndex());
    }

    @Override
    public void onNetworkConnected(String wifiStrength, String wifiQuality) {
        PlayView view = (PlayView) getPlayerModel();
        view.playSelectedWindow(videoView, false, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Adds the channel resolved in initData to the player, then wires the rudder and hides it
        // for devices without PTZ.
        super.onActivityCreated(savedInstanceState);
        PlayView view = (PlayView) getPlayerModel();
        view.init();
        view.addChannel(channelInfo, videoView);
        setupRudderListener();
        updateRudderVisibility();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.setting_btn:
                submitLinkage();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open password dialog before the fragment goes away.
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Window 0 is the index getWindowIndex returns; playback stops while paused and onResume
        // starts it again.
        videoView.stopPlayer(0);
        super.onPause();
    }

    @Override
    public void onPositionChanged(int windowId, float posX, float posY) {

    }

    @Override
    public void onResume() {
        PlayView view = (PlayView) getPlayerModel();
        view.playSelectedWindow(videoView, false, false);
        super.onResume();
    }

    @Override
    public void onOpenWindow(int windowId) {
        Matchable matchable = videoView.getPlayerSource(windowId);
        videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
        // Binds the device account using the channel id and device uuid of the playing
        // PlayChannel.
        UnifiedApiProviders.getDeviceProvider().bindDeviceAccount(((PlayChannel) matchable).getChannelId(), ((PlayChannel) matchable).getChannel().getDeviceUuid());
        DeviceCheckUtils.dismissPasswordDialog(getActivity(), windowId);
        // From here on the setting button and rudder respond; PTZ is opened on the window only if
        // isPTZOpened reports it closed.
        settingButton.setEnabled(true);
        rudder.setRudderEnabled(true);
        if (!videoView.isPTZOpened(windowId)) {
            videoView.openPTZ(windowId, true);
        }
    }

    @Override
    public void onStartPlayClick(int windowId) {
        PlayView view = (PlayView) getPlayerModel();
        view.playSelectedWindow(videoView, true, false);
    }

    @Override
    public void onConfirm(int windowId, String password) {
        // Retries playback with the typed password, using cachedDevice from the last
        // refreshCoverState rather than deviceInfo.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "common_input_password_unlock_video", "common_input_password_unlock_video");
        ((PlayView) getPlayerModel()).onVideoStart(videoView, windowId, cachedDevice, channelInfo, password);
    }

    @Override
    public void onFullScreen(int windowId, boolean isFullScreen) {
        // Stores isFullScreen as the window's RTSP auth-failed flag, shows the short password
        // error and disables only the setting button, leaving the rudder as it was.
        videoView.putBooleanProperty(windowId, "lc.player.property.RTSP_AUTH_FAILED", isFullScreen);
        dismissProgress();
        DeviceCheckUtils.showPasswordError(getActivity(), windowId, R.string.play_module_common_password_error_short);
        settingButton.setEnabled(false);
    }

    public int getWindowIndex() {
        // The fragment plays one window, always index 0.
        return 0;
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back first closes an open password dialog and is consumed there; otherwise the base
        // class decides.
        if (DeviceCheckUtils.isPasswordDialogShowing(getActivity())) {
            DeviceCheckUtils.dismissPasswordDialog(getActivity());
            return true;
        }
        return super.shouldInterceptBack();
    }
}
