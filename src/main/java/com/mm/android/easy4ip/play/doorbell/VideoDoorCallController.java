/*
 * Runs the video door call screen. It routes view clicks, window events and player messages to the
 * play presenter, its talk handler, an RTSP controller and a doorbell ring player. Doorbell and
 * video door devices use the RTSP path: real monitor, stream switching, and answering through the
 * device call API. Other devices go through the PlayWindow and window controller. startCall stores
 * the device, channel list and talk key, logs the first channel's device into P2P and plays it on
 * window 0. answerCall, hangUp and releaseCall then act on that session, and destroy tears it
 * down.
 */
package com.mm.android.easy4ip.play.doorbell;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.lorreno.lcsdk.LCSDK_Talk;
import com.mm.Interface.IWindowListener;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.MessageListener;
import com.mm.android.easy4ip.play.control.PlayPresenter;
import com.mm.android.easy4ip.player.ui.PlayerControl;
import com.mm.android.easy4ip.player.ui.PlayerLifecycle;
import com.mm.android.easy4ip.player.ui.PlayerView;
import com.mm.android.easy4ip.devicemanager.remote.DeviceApiImpl;
import com.mm.android.easy4ip.devicemanager.remote.DeviceConnector;
import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ip.devices.play.controller.RtspController;
import com.mm.android.easy4ip.devices.play.controller.TalkPresenter;
import com.mm.android.easy4ip.devices.play.source.ChannelNameRequester;
import com.mm.android.easy4ip.devices.play.source.PlaySearchSource;
import com.mm.android.easy4ip.devices.videodoor.view.VideoDoorCallActivity;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.EmptyWindowListener;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.buss.talk.TalkManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.easy4ip.dhcommonlib.p2plogin.P2pLoginManager;
import com.mm.cell.PlayWindow;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoDoorCallController extends EmptyWindowListener implements MessageListener {
    PlayPresenter playPresenter;
    PlaySearchSource talkChannel;
    RtspController talkSwitcher;

    PlayerControl callView;
    PlayerView playView;
    PlayController player;
    PlayWindowControl windowControl;
    PlayerLifecycle doorbell;
    PlayWindow playWindow;
    /**
     * Set by startCall even when null or empty; sendHangupBell reads its first entry.
     */
    List<Channel> channels;

    /**
     * Holds at most one pending answer handler: registerAnswerHandler cancels the previous one,
     * and destroy cancels the last.
     */
    private ToastMessageHandler answerHandler;
    private VideoDoorCallActivity activity;

    Device device;
    /**
     * A null or empty key makes answerCall send its talk request flagged false.
     */
    String talkKey;
    private DeviceConnector deviceManager;

    public VideoDoorCallController(PlayerControl callView, VideoDoorCallActivity activity, PlayerView playView, PlayController player, PlayPresenter playPresenter) {
        this.callView = callView;
        this.playView = playView;
        this.player = player;
        this.playWindow = player.getPlayWindow();
        this.activity = activity;
        this.playPresenter = playPresenter;
        // TalkManager is a singleton, so this talk handler stays registered as its callback until
        // destroy sets it to null. The cast holds because PlayPresenter creates a TalkPresenter.
        TalkManager.getInstance().setCallback((TalkPresenter) (this.playPresenter.getTalkHandler()));
        windowControl = playPresenter.getWindowControl();
        // One ChannelNameRequester serves both as the talk channel source and as the RTSP
        // controller's name source.
        ChannelNameRequester nameRequester = new ChannelNameRequester();
        talkChannel = nameRequester;
        talkSwitcher = new RtspController(this.player, nameRequester, this.playPresenter.getTalkHandler());
        talkSwitcher.setSubscribed(true);
        // The ring player shares the play view; startDoorbell and stopDoorbell drive it.
        doorbell = new DoorbellPlayer(playView);
        deviceManager = new DeviceApiImpl();
    }

    @Override
    public void onClick(View v) {
        // Inherited click handling always runs before the cases below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left_btn:
                callView.onPlayPause();
                break;
            case R.id.iv_landscape_lock:
                // The lock button's selected state is toggled, and the new value becomes the
                // full-screen flag.
                v.setSelected(!v.isSelected());
                callView.setFullScreen(v.isSelected());
                break;
            case R.id.iv_full_screen:
                callView.onRotateScreen();
                break;
            case R.id.play_land_btn:
                int index = playWindow.getSelectedWindowIndex();
                // A paused window is closed. Otherwise it is started again: by RTSP stream for
                // doorbell and video door devices, or through the window controller.
                if (playWindow.isWindowPlaying(index)) {
                    windowControl.closeWindow(index);
                } else {
                    if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
                        talkSwitcher.startStream(talkSwitcher.getStreamType());
                    } else {
                        windowControl.startWindow(index);
                    }
                }
                break;
            case R.id.play_snapshot_land_btn:
                player.snapshotSelectedWindow();
                break;
            case R.id.play_stream_land_btn:
                // For RTSP devices the stream button toggles between stream type 2 (selected) and
                // 3 (unselected). The RTSP controller stores the type and restarts the real
                // monitor with it. Other devices instead restart the selected window through
                // stopTalk.
                if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
                    v.setSelected(!v.isSelected());
                    int streamType = v.isSelected() ? 2 : 3;
                    talkSwitcher.setStreamType(streamType);
                    talkSwitcher.startRealMonitor(streamType);
                } else {
                    playPresenter.stopTalk();
                }
                break;
            case R.id.play_record_land_btn:
                player.toggleRecording();
                break;
            case R.id.iv_refuse:   //挂断
                // Refusing sends ACTION_REFUSE for the current device's serial number with no
                // result handler, so the outcome is not observed here.
                UnifiedApiProviders.getAppProvider().sendVideoDoorCall(player.getCurrentDevice().getSN(), VideoDoorCallActivity.ACTION_REFUSE, null);
                playView.hideToolbar();
                break;
            case R.id.iv_answer:   //接听
                // The title is cleared before the answer flow starts.
                playView.setTitle("");
                answerCall();
                break;
            case R.id.iv_hang_up:
                hangUp();
                break;
            case R.id.iv_landscape_hang_up:
                hangUp();
                break;
            case R.id.iv_open_talk:
                startTalk();
                break;
            case R.id.iv_landscape_open_talk:
                startTalk();
                break;
            case R.id.play_talk_land_btn:
                startTalk();
                break;
            default:
                break;
        }
    }

    private void startTalk() {
        // Works as a toggle. If talk is on, it is ended and the view shows loading. If talk is
        // off, only doorbell and video door devices start talk; other devices do nothing.
        if (player.getPreviewPlayer().isTalkOn()) {
            playPresenter.getTalkHandler().onTalkEnd();
            playView.onLoading();
        } else {
            if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
                // Only doorbell devices are woken before talk starts. A video door goes straight to talk.
                if (talkSwitcher != null && CommonHelper.isDoorbell(player.getCurrentDevice())) {
                    talkSwitcher.wakeDevice((player.getCurrentDevice().getSN()));
                }
                playPresenter.getTalkHandler().onRtspTalk(player.getCurrentDevice(), "", 1);
            }
        }
    }

    @Override
    public void onWindowReleased(int window) {
        super.onWindowReleased(window);
        playView.onPlayStart();
    }

    @Override
    public void onWindowControl(int window, IWindowListener.ControlType type) {
        super.onWindowControl(window, type);
        // On refresh, doorbell and video door devices restart the RTSP stream with the stored type. Other
        // devices rebind the window cell.
        if (type == IWindowListener.ControlType.Control_Reflash) {
            if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
                talkSwitcher.startStream(talkSwitcher.getStreamType());
            } else {
                playWindow.playWindowStream(window);
            }
        }
    }

    /**
     * The single device is wrapped in a list because the login parameters are built from a list.
     */
    public void loginP2P(Device device) {
        List<Device> devices = new ArrayList<>();
        devices.add(device);
        P2pLoginManager.getInstance().addDevices(CommonHelper.buildLoginParams(devices));
    }

    public void answerCall() {
        // Doorbell and video door devices answer through the device call API and start talk when it reports
        // success. Other devices send a talk request directly.
        if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
            registerAnswerHandler();
        } else {
            // A non-empty talk key sends the request flagged true with the key. Otherwise false is
            // sent, along with the same null or empty key.
            if (!TextUtils.isEmpty(talkKey)) {
                playPresenter.getTalkHandler().onTalkRequest(device, true, talkKey);
            } else {
                playPresenter.getTalkHandler().onTalkRequest(device, false, talkKey);
            }
        }
    }

    public void setWindowLocked(boolean locked) {
        // Only RTSP devices react: locking starts audio on the selected window, and unlocking
        // stops it.
        if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
            if (locked) {
                playWindow.startWindowAudio(playWindow.getSelectedWindowIndex());
            } else {
                playWindow.stopWindowAudio(playWindow.getSelectedWindowIndex());
            }
        }
    }

    public void startDoorbell() {
        // Maps to the ring player's onHide, which builds and starts a fresh ringtone.
        doorbell.onHide();
    }

    public void stopDoorbell() {
        // Maps to the ring player's onShow, which stops and releases the ringtone.
        doorbell.onShow();
    }

    public void hangUp() {
        // Order: the hang-up is sent for the current device first. Talk is stopped only if it is
        // on. Then audio sampling stops and the toolbar hides.
        UnifiedApiProviders.getAppProvider().sendVideoDoorCall(player.getCurrentDevice().getSN(), VideoDoorCallActivity.ACTION_HANGUP, null);
        if (player.getPreviewPlayer().isTalkOn()) {
            playPresenter.getTalkHandler().onTalkStop(false);
        }
        LCSDK_Talk.stopSampleAudio();
        playView.hideToolbar();
    }

    public void sendHangupBell() {
        // Uses the first channel's device serial, so startCall must have stored a non-empty list
        // first. The request runs on a new thread, and its result is only logged on the main
        // thread.
        deviceManager.hangupRingBell(channels.get(0).getDeviceSN())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        Log.i("32752", "Videodoorcall hangupbell result->" + aBoolean);
                    }
                });
    }

    public void destroy() {
        // Teardown order: refresh the page, release the players, clear the talk callback, stop
        // the RTSP subscriptions, then cancel any pending answer handler.
        playWindow.refreshPage();
        player.releasePlayers();
        TalkManager.getInstance().setCallback(null);
        talkSwitcher.stopSubscriptions();
        if (null != answerHandler) {
            answerHandler.cancel();
            answerHandler = null;
        }
    }

    public void startCall(Device device, List<Channel> channels, String talkKey) {
        this.channels = channels;
        // The device and talk key are stored, the device name is shown and playback starts only
        // for a non-empty channel list.
        if (channels != null && channels.size() != 0) {
            this.device = device;
            this.talkKey = talkKey;
            playView.showError(device.getDeviceName());
            startChannel(this.channels);
        }
    }

    public void startChannel(List<Channel> channels) {
        // Only the first channel is played. Its device is looked up by serial number, and if it is
        // not found nothing happens; otherwise it is added to P2P login before playback starts.
        Channel channel = channels.get(0);
        Device device = DeviceManager.getInstance().getDeviceBySN(channel.getDeviceSN());
        if (device == null) {
            return;
        }
        loginP2P(device);
        startPlaybackChannel(channel);
    }

    @SuppressLint("HandlerLeak")
    void registerAnswerHandler() {
        if (null != answerHandler) {
            answerHandler.cancel();
            answerHandler = null;
        }

        answerHandler = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                int what = msg.what;
                // Both the error path and the reply path reset the view's stream first.
                if (what != 1) {
                    playView.resetStream();
                    Log.d("dbg===", "error=" + msg.arg1);
                    // Codes 13800 and 13801 get their own toasts. For any other code, the handler
                    // checks the network. Offline, it shows a generic failure, stops audio
                    // sampling and hides the toolbar. Online, it maps the code to an error string.
                    if (msg.arg1 == 13800) {
                        Toast.makeText(activity, "Someone already hung up the call", Toast.LENGTH_SHORT).show();
                    } else if (msg.arg1 == 13801) {
                        Toast.makeText(activity, "Someone is answering the call", Toast.LENGTH_SHORT).show();
                    } else {
                        if (!NetworkUtils.isActiveNetworkAvailable(activity)) {
                            Toast.makeText(activity, "Answer failed", Toast.LENGTH_SHORT).show();
                            LCSDK_Talk.stopSampleAudio();
                            playView.hideToolbar();
                        } else {
                            Toast.makeText(activity, activity.getString(ErrorMessages.getErrorStringRes(msg.arg1)), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    playView.resetStream();
                    // obj is unboxed to boolean, so a reply with what 1 and no Boolean in obj
                    // throws.
                    boolean result = (boolean) msg.obj;
                    if (result) {
                        // Talk starts only on a true result, with the same call startTalk makes
                        // for RTSP devices.
                        playPresenter.getTalkHandler().onRtspTalk(player.getCurrentDevice(), "", 1);
                    } else {
                        Toast.makeText(activity, "Answer failed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        UnifiedApiProviders.getAppProvider().sendVideoDoorCall(player.getCurrentDevice().getSN(), VideoDoorCallActivity.ACTION_ANSWER, answerHandler);
    }

    public void startPlaybackChannel(Channel channel) {
        player.setCurrentChannel(channel);
        if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
            // Doorbell and video door devices start the real monitor with stream type 3, the same type an
            // unselected stream button gives. Other devices add the channel to window 0. Playback
            // always starts on window 0.
            talkSwitcher.startRealMonitor(3);
        } else {
            player.addChannel(0, channel);
        }
        playWindow.enableWindowZoom(0);
    }

    @Override
    public void onMessage(Message msg) {
        // The bundle's "num" entry gives the window index that the rest of this method acts on.
        int window = msg.getData().getInt("num");
        String errorTips = msg.getData().getString("textName");
        int errorCode = msg.getData().getInt("errorCode");
        // The error text is shown first, whatever the message type, but only when it belongs to
        // the selected window.
        if (window == playWindow.getSelectedWindowIndex() && !TextUtils.isEmpty(errorTips)) {
            playView.showMessage(errorTips);
        }
        // After that, the text is kept only for what 124. For every other code, including 127, it
        // becomes empty.
        if (msg.what != 124) {
            errorTips = "";
        }
        String tmp;
        switch (msg.what) {
            // Play ready: the view is muted, the message's window is marked playing, and audio
            // starts on the selected window, which may be a different window.
            case 102:
                if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
                    playView.setMuted(true);
                }
                playView.setMuted(true);
                playView.onPlayReady();
                player.setWindowPlaying(window);
                playWindow.startWindowAudio(playWindow.getSelectedWindowIndex());
                break;
            case 103:
                // For RTSP devices, audio on the selected window stops and the view unmutes. The
                // window is marked refreshing only if it still has a camera.
                if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
                    playWindow.stopWindowAudio(playWindow.getSelectedWindowIndex());
                    playView.setMuted(false);
                }
                if (playWindow.hasWindowCamera(window)) {
                    player.setWindowRefreshing(window);
                }
                break;
            case 123:
                if (CommonHelper.isDoorbell(player.getCurrentDevice()) || CommonHelper.isVideoDoor(player.getCurrentDevice())) {
                    playWindow.stopWindowAudio(playWindow.getSelectedWindowIndex());
                    playView.setMuted(false);
                }
                playView.setMuted(false);
                // Unlike 103, the window is marked refreshing whether or not it has a camera.
                player.setWindowRefreshing(window);
                // falls through to show the message
            case 200:
                tmp = msg.getData().getString("msg");
                // The "msg" text is shown only when present and while the view still has a
                // context.
                if (!TextUtils.isEmpty(tmp) && null != playView.getContext()) {
                    playView.showMessage(tmp);
                }
                break;
            case 124:
                playView.showMessage(errorTips);
                break;
            case 126:
                // Talk is stopped only when the bundle sets disConnectAllTalk.
                if (msg.getData().getBoolean("disConnectAllTalk")) {
                    playPresenter.getTalkHandler().onTalkStop(false);
                }
                break;
            case 127:
                // errorTips was cleared above for this code, so the window state is reloaded with
                // an empty string.
                player.getPreviewPlayer().reloadWindowState(window, errorTips);
                break;
            case 1001:
                playView.hideToolbar();
                break;
            default:
                break;
        }
    }

    public void releaseCall() {
        // Stops and closes the preview player, stops talk, stops every window on the page and
        // toggles full screen. Unlike destroy, it keeps the TalkManager callback and the RTSP
        // subscriptions.
        player.getPreviewPlayer().stopAndClose();
        playPresenter.getTalkHandler().onTalkStop(false);
        playWindow.stopPageWindows();
        callView.onFullScreenToggle();
    }
}
