/*
 * Drives the live preview screen. It turns toolbar clicks, channel choices, play-window callbacks,
 * player messages and joystick directions into calls on the shared PlayController, the PlayerView
 * and the audio and talk presenter. Doorbell devices stream through the RtspController with a
 * stored stream type. Platform-two devices use RTSP talk and timed PTZ move tasks, while other
 * devices use the preview player's window start and controlPtz calls. Results of background tasks
 * come back through the implemented callbacks and update the view and the AbilityHelper flags.
 * Joystick handling keeps lastDirection and selectedWindow between events, so each new direction
 * first stops the one before it.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mm.Interface.IWindowListener;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.play.controller.PreviewPresenter;
import com.mm.android.easy4ip.devices.play.controller.RtspController;
import com.mm.android.easy4ip.devices.play.controller.TalkPresenter;
import com.mm.android.easy4ip.devices.play.source.ChannelNameRequester;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.Rudder;
import com.mm.android.easy4ip.share.views.popwindow.ChannelSelectPopup;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.ability.AbilityTaskRunner;
import com.mm.android.logic.ability.GetDeviceCapabilityTask;
import com.mm.android.logic.buss.talk.TalkManager;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.params.IntBooleanParam;
import com.mm.android.logic.play.control.preview.LivePreviewManager;
import com.mm.android.logic.task2.DeviceParamQueryTask;
import com.mm.android.logic.task2.HeatMapTask;
import com.mm.android.logic.task2.PtzMoveTask;
import com.mm.android.logic.task2.TaskLauncher;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.AppConfig;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.cell.Direction;

import media.camera.model.CameraItem;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance serves as the callback for the joystick, the device parameter query, the channel
 * popup, the heat map task, the capability task and the PTZ move task.
 */
public class DevicePlayPresenter extends PlayPresenterBase implements Rudder.Rudder_Listener, DeviceParamQueryTask.DeviceParamCallback, ChannelSelectPopup.ChannelSelectListener, HeatMapTask.HeatMapCallback, GetDeviceCapabilityTask.CapabilityListener, PtzMoveTask.PtzMoveCallback {
    /**
     * Shared with ptzController, and also used by refreshChannelNames to fetch the names of a
     * device's channels.
     */
    ChannelNameRequester channelNameRequester;

    /**
     * RTSP controller used for doorbell streaming, the stored stream type, device wake-up and
     * subscriptions; it is built with the same talk presenter as audioController.
     */
    RtspController ptzController;

    PlayerView playView;

    PlayWindowControl playHelper;

    LiveButtonHandler liveButtonHandler;

    /**
     * Speed byte for controlPtz; the default of 5 is replaced by AppConfig.getPtzStep() on every
     * non-platform-2 joystick event, before sendPtzCommand reads it.
     */
    int ptzSpeed = 5;

    PreviewPresenter audioController;

    /**
     * playHelper comes from the audio presenter's window controller, so window start, close and
     * sound calls go through the same object that audioController uses; the RTSP controller starts
     * with subscriptions off.
     */
    public DevicePlayPresenter(PlayerView playerView, PlayController playController, PreviewPresenter audioController) {
        super(playerView, playController);
        this.playHelper = audioController.getWindowController();
        this.audioController = audioController;
        this.playView = playerView;
        this.channelNameRequester = new ChannelNameRequester();
        this.ptzController = new RtspController(playController, this.channelNameRequester, this.audioController.getTalkPresenter());
        this.ptzController.setSubscribed(false);
    }

    /**
     * Window index captured when a joystick direction begins; sendPtzCommand aims at this index
     * rather than at whatever window is selected when the stop is sent.
     */
    int selectedWindow;

    /**
     * Direction currently being driven; Unkown_Value means idle. It is needed to send the stop for
     * the previous direction when a new one starts or the stick is released.
     */
    Direction lastDirection = Direction.Unkown_Value;

    long lastActionTime = System.currentTimeMillis();

    /**
     * Maps a direction to an (x, y) velocity in which each axis is -0.625, 0 or 0.625, then sends
     * it via sendMoveCommand; for example Left_down gives (-0.625, -0.625).
     */
    private void movePtzLocation(Direction direction, int duration, boolean stop) {
        Log.i("info", "  MoveDevicePTZLocation direction=" + direction);
        double d1, d2;
        switch (direction) {
            case Left:
                d1 = -0.625D;
                d2 = 0.0D;
                break;
            case Right:
                d1 = 0.625D;
                d2 = 0.0D;
                break;
            case Up:
                d1 = 0.0D;
                d2 = 0.625D;
                break;
            case Down:
                d1 = 0.0D;
                d2 = -0.625D;
                break;
            case Left_up:
                d1 = -0.625D;
                d2 = 0.625D;
                break;
            case Left_down:
                d1 = -0.625D;
                d2 = -0.625D;
                break;
            case Right_up:
                // The two right diagonals send and return directly, which has the same effect as
                // the break path below.
                sendMoveCommand(0.625D, 0.625D, duration, stop);
                return;
            case Right_down:
                sendMoveCommand(0.625D, -0.625D, duration, stop);
                return;
            // Unkown_Value lands here, so a stop for an idle joystick sends no task.
            default:
                return;
        }
        sendMoveCommand(d1, d2, duration, stop);
    }

    /**
     * Translates a direction into a controlPtz command code for selectedWindow. Straight moves
     * pass 0 as the third byte and ptzSpeed as the fourth, while diagonals pass ptzSpeed in both.
     * For example, Right_up with ptzSpeed 5 becomes controlPtz(selectedWindow, 33, 5, 5, stop).
     * The byte casts wrap any speed above 127.
     */
    private void sendPtzCommand(Direction direction, boolean stop) {
        LivePreviewManager livePreviewManager;
        int i;
        int command;
        int speed;
        byte diagonalSpeed;
        switch (direction) {
            case Left:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 2;
                diagonalSpeed = 0;
                speed = this.ptzSpeed;
                break;
            case Right:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 3;
                diagonalSpeed = 0;
                speed = this.ptzSpeed;
                break;
            case Up:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 0;
                diagonalSpeed = 0;
                speed = this.ptzSpeed;
                break;
            case Down:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 1;
                diagonalSpeed = 0;
                speed = this.ptzSpeed;
                break;
            case Left_up:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 32;
                speed = this.ptzSpeed;
                diagonalSpeed = (byte) speed;
                break;
            case Left_down:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 34;
                speed = this.ptzSpeed;
                diagonalSpeed = (byte) speed;
                break;
            case Right_up:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 33;
                speed = this.ptzSpeed;
                diagonalSpeed = (byte) speed;
                break;
            case Right_down:
                livePreviewManager = this.playController.getPreviewPlayer();
                i = this.selectedWindow;
                command = 35;
                speed = this.ptzSpeed;
                diagonalSpeed = (byte) speed;
                break;
            // Unkown_Value ends here, so stopping while idle sends nothing.
            default:
                return;
        }
        livePreviewManager.controlPtz(i, command, diagonalSpeed, (byte) speed, stop);
    }

    /**
     * Starts a PtzMoveTask for the current device serial and channel number, with this presenter
     * as the callback. A stop keeps the duration but sends zero velocity on both axes. The current
     * device and channel must be non-null.
     */
    private void sendMoveCommand(double x, double y, int duration, boolean stop) {
        TaskLauncher.getInstance().startPtzMoveTask(this, this.playController.getCurrentDevice().getSN(), this.playController.getCurrentChannel().getNum(), stop ? 0.0D : x, stop ? 0.0D : y, duration);
    }

    private void refreshPlayerState(int index) {
        this.playView.updatePageInfo();
    }

    public void setSingleSplit(Channel channel) {
        this.playView.setSplitNumber(1);
    }

    /**
     * Only doorbell or video door devices are affected.
     */
    public void setSoundState(boolean on) {
        // Audio is started or stopped on the play window's selected index, not on a given index.
        if (CommonHelper.isDoorbell(this.playController.getCurrentDevice()) || CommonHelper.isVideoDoor(this.playController.getCurrentDevice())) {
            if (on) {
                this.playWindow.startWindowAudio(this.playWindow.getSelectedWindowIndex());
                return;
            }
            this.playWindow.stopWindowAudio(this.playWindow.getSelectedWindowIndex());
        }
    }

    public void refreshChannelNames() {
        final String devSn = this.playController.getCurrentChannel().getDeviceSN();
        // The name query runs on a new thread and its result is handled on the main thread. Errors
        // and completion are ignored, so a failed query leaves every name as it was.
        this.channelNameRequester.queryChannelNames(devSn).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable throwable) {
            }

            @Override
            public void onNext(List<String> names) {
                List<Channel> list = DevicePlayPresenter.this.playController.getChannelsBySn(devSn);
                // Names are matched to channels by position, so a count mismatch renames nothing;
                // for example, 4 channels with 3 names are left unchanged.
                if (names.size() != list.size())
                    return;
                for (int index = 0; index < list.size(); index++) {
                    Channel channel = list.get(index);
                    // Only channels of the queried serial are renamed. renameChannel still
                    // runs for every index.
                    if (channel.getDeviceSN().equals(devSn))
                        channel.setName(names.get(index));
                    ChannelManager.getInstance().renameChannel(names.get(index), devSn, index);
                }
                // playWindow may not exist yet. When it does, the selected window's title is
                // recomputed from the renamed channels.
                if (null != DevicePlayPresenter.this.playWindow)
                    DevicePlayPresenter.this.updateDeviceName(DevicePlayPresenter.this.playWindow.getSelectedWindowIndex());
            }
        });
    }

    /**
     * Single-channel devices request capabilities for channel "0"; all others pass an empty
     * channel string. The answer arrives in onCapabilityResult.
     */
    public void requestDeviceInfo(String deviceSn, int channelNum) {
        if (this.playController.getCurrentDevice().getChannelCount() == 1) {
            AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, deviceSn, "0");
            return;
        }
        AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, deviceSn, "");
    }

    public RtspController getPtzController() {
        return this.ptzController;
    }

    /**
     * Makes channels[index] current, picks a 1-way split for a single channel and a 4-way split
     * otherwise, starts playback, then refreshes the page and title. The index must be valid for
     * the list.
     */
    public void onChannelItemSelected(List<Channel> channels, int index) {
        this.playController.startPreviewMode();
        Channel channel = channels.get(index);
        this.playController.setCurrentChannel(channel);
        this.playController.setChannels(channels);
        if (channels.size() == 1) {
            setSingleSplit(channel);
        } else {
            setSplitByChannels(channels);
        }
        // Doorbell devices start through the RTSP controller with stream type 3 instead of
        // initChannels.
        if(CommonHelper.isDoorbell(this.playController.getCurrentDevice())){
            this.ptzController.startRealMonitor(3);
        }else {
            this.playController.initChannels(channels);
        }
        this.playView.updatePageInfo();
        this.playView.setTitle((this.playController.getCurrentDevice()).getDeviceName());
        // Selection comes last, after the windows have been initialised for the new channel list.
        this.playController.getPlayWindow().selectWindow(index);
    }

    /**
     * Same flow as onChannelItemSelected, but the first channel becomes current and the window
     * selection is left as it is. An empty list throws at get(0).
     */
    public void onChannelsSelected(List<Channel> channels) {
        this.playController.startPreviewMode();
        Channel channel = channels.get(0);
        this.playController.setCurrentChannel(channel);
        this.playController.setChannels(channels);
        if (channels.size() == 1) {
            setSingleSplit(channel);
        } else {
            setSplitByChannels(channels);
        }
        if(CommonHelper.isDoorbell(this.playController.getCurrentDevice())){
            this.ptzController.startRealMonitor(3);
        }else {
            this.playController.initChannels(channels);
        }
        this.playView.updatePageInfo();
        // The device can be null here, so the title is only set when one exists.
        if (this.playController.getCurrentDevice() != null)
            this.playView.setTitle((this.playController.getCurrentDevice()).getDeviceName());
    }

    /**
     * Portrait and landscape variants of each button share a case. Unknown ids return at once, and
     * the PTZ and talk branches may also return early.
     */
    public void onToolbarClick(View view) {
        int i = view.getId();
        boolean state = false;
        switch (i) {
            default:
                return;
            case R.id.play_btn:
            case R.id.play_land_btn:
                // When the selected window reports paused it is closed. Otherwise doorbell devices
                // restart the RTSP stream with the stored stream type, and other devices start the
                // window.
                i = this.playWindow.getSelectedWindowIndex();
                if (this.playWindow.isWindowPlaying(i)) {
                    this.playHelper.closeWindow(i);
                } else if (CommonHelper.isDoorbell(this.playController.getCurrentDevice())) {
                    this.ptzController.startStream(this.ptzController.getStreamType());
                } else {
                    this.playHelper.startWindow(i);
                }
                break;
            case R.id.play_split_btn:
            case R.id.play_split_land_btn:
                // The next grid count becomes both the split and the page, and single view is on
                // only when it is 1.
                i = CommonHelper.nextGridCount(this.playWindow.getSplitNumber());
                this.playView.setSplitNumber(i);
                this.playController.setCurrentPage(i);
                PlayController playController = this.playController;
                if (i == 1)
                    state = true;
                playController.setSingleView(state);
                break;
            case R.id.play_sound_btn:
            case R.id.play_sound_land_btn:
                if (this.playWindow.hasWindowCamera(this.playWindow.getSelectedWindowIndex())) {
                    // Sound is set to the inverse of the window's isWindowSoundOn state, so each
                    // click toggles it.
                    state = !this.playHelper.isWindowSoundOn(this.playWindow.getSelectedWindowIndex());
                    Log.i("32752 sound status", "play_sound Click status:" + state);
                    this.audioController.onSoundChanged(state);
                }
                break;
            case R.id.play_live_btn:
            case R.id.play_live_land_btn:
                // A new handler is made on each click, bound to the channel current at that
                // moment.
                this.liveButtonHandler = new LiveButtonHandler(this.playView, this.playController.getCurrentChannel());
                this.liveButtonHandler.onClick(view);
                break;
            case R.id.play_talk_btn:
            case R.id.play_talk_land_btn:
                // Talk toggles: an active talk is stopped, and otherwise a new talk needs a camera
                // in the selected window and a current device.
                if (this.playController.getPreviewPlayer().isTalkOn()) {
                    this.audioController.getTalkPresenter().onTalkStop(true);
                } else if (!this.playWindow.hasWindowCamera(this.playWindow.getSelectedWindowIndex())) {
                    return;
                } else {
                    Device device = this.playController.getCurrentDevice();
                    if (null == device) {
                        return;
                    } else if (CommonHelper.isDoorbell(device)) {
                        // Doorbell devices are woken before the RTSP talk request, which always uses
                        // channel 1.
                        if (this.ptzController != null)
                            this.ptzController.wakeDevice(this.playController.getCurrentDevice().getSN());
                        this.audioController.getTalkPresenter().onRtspTalk(this.playController.getCurrentDevice(), "", 1);
                    } else if (CommonHelper.isPlatformTwo(device)) {
                        Channel channel = this.playController.getCurrentChannel();
                        if (channel != null)
                            this.audioController.getTalkPresenter().onRtspTalk(this.playController.getCurrentDevice(), "", channel.getNum() + 1);
                    } else {
                        // All other devices use the native talk start on the device.
                        this.audioController.getTalkPresenter().onTalkStart(this.playController.getCurrentDevice());
                    }
                }
                break;
            case R.id.play_ptz_btn:
            case R.id.play_ptz_land_btn:
                // A second press deselects the PTZ button. Platform-two devices open the popup
                // directly. Other devices show a connecting state and query the PTZ config key
                // first, and onDeviceParamResult then decides whether the popup opens.
                if (view.isSelected()) {
                    this.playView.setPtzSelected(false);
                    return;
                } else if (CommonHelper.isPlatformTwo(this.playController.getCurrentDevice())) {
                    this.playView.showPtzPopup();
                    return;
                } else {
                    this.playView.setChannelState(R.string.common_msg_connecting, false);
                    TaskLauncher.getInstance().startDeviceParamQueryTask(this.playController.getCurrentDevice(), AppConstant.mptzCfgKey, this);
                    return;
                }
            case R.id.play_stream_btn:
            case R.id.play_stream_land_btn:
                if (CommonHelper.isDoorbell(this.playController.getCurrentDevice())) {
                    // Talk is stopped first because the stream is restarted below.
                    if (this.playController.getPreviewPlayer().isTalkOn())
                        this.audioController.getTalkPresenter().onTalkStop(false);

                    // The toggled selection picks the stream type: selected gives 2, unselected
                    // gives 3. The type is stored so later refreshes restart with the same type.
                    // For example, the first click selects the button and switches to type 2.
                    view.setSelected(!view.isSelected());
                    i = view.isSelected() ? 2 : 3;
                    this.ptzController.setStreamType(i);
                    this.ptzController.startRealMonitor(i);
                } else {
                    // Non-doorbell devices only refresh the window; the returned current window is
                    // discarded.
                    this.audioController.refreshWindow();
                    this.playHelper.getCurrentWindow();
                }
                break;
            case R.id.play_heatmap_btn:
            case R.id.play_heatmap_land_btn:
                // An empty key means no heat map is available for the selected window, so no task
                // starts. Otherwise the key is passed twice, and the result arrives in
                // onHeatMapResult.
                String heatMapKey = this.playController.getPreviewPlayer().getHeatMapKey(this.playWindow.getSelectedWindowIndex());
                if (!"".equals(heatMapKey))
                    (new HeatMapTask(this, this.playController.getCurrentDevice().getSN(), this.playController.getCurrentChannel().getNum(), heatMapKey, heatMapKey)).execute(new String[0]);
                break;
        }
    }

    @Override
    public void onDeviceParamResult(IntBooleanParam param) {
        this.playView.dismiss();
        int i = R.string.common_connect_failed;
        if (param == null) {
            this.playView.setPtzSelected(false);
            this.playView.setMode(R.string.common_connect_failed);
            return;
        }
        if (param.index == 0) {
            if (param.enabled) {
                this.playView.showPtzPopup();
                return;
            }
            this.playView.setMode(R.string.common_msg_no_permission);
        } else {
            this.playView.setMode(i);
        }
        this.playView.setPtzSelected(false);
    }

    @Override
    public void onCapabilityResult(int result, String deviceSn, List<String> abilities, HashMap<Integer, List<String>> channelAbilities) {
        if (result == 20000) {
            for (Integer integer : channelAbilities.keySet()) {
                // Every key must map to a non-null list, or get(integer) followed by contains
                // throws.
                if (channelAbilities.get(integer).contains("MTS") || channelAbilities.get(integer).contains("MT")) {
                    if (integer.intValue() == 0)
                        this.playView.updateLiveButtons(false);
                    AbilityHelper.setMts(deviceSn, integer.intValue(), true);
                } else {
                    if (integer.intValue() == 0)
                        this.playView.updateLiveButtons(false);
                    AbilityHelper.setMts(deviceSn, integer.intValue(), false);
                }
                if (this.playController.getCurrentDevice().getDevPlatform() == 2) {
                    if (channelAbilities.get(integer).contains("PTZ")) {
                        if (integer.intValue() == 0)
                            this.playView.setPtzButtonVisible(true);
                        AbilityHelper.setPtz(deviceSn, integer.intValue(), true);
                    } else {
                        if (integer.intValue() == 0)
                            this.playView.setPtzButtonVisible(false);
                        AbilityHelper.setPtz(deviceSn, integer.intValue(), false);
                    }
                } else {
                    this.playView.setPtzButtonVisible(true);
                }
            }
            // Device-level abilities are compared in lower case ("mt", "mts"). When either is
            // present, every channel key is flagged true, overriding the per-channel result above.
            if (abilities != null && abilities.size() > 0 && (abilities.contains("MT".toLowerCase()) || abilities.contains("MTS".toLowerCase()))) {
                for (Integer integer : channelAbilities.keySet())
                    AbilityHelper.setMts(deviceSn, integer.intValue(), true);
                this.playView.updateLiveButtons(false);
            }
        }
    }

    @Override
    public void onPtzMoved(int result) {
    }

    /**
     * With no connected network only a message is shown. A refresh restarts the doorbell RTSP
     * stream with the stored type, or starts the given window for other devices. Other control
     * types do nothing.
     */
    public void onWindowControl(int index, IWindowListener.ControlType controlType) {
        if (!NetworkUtils.hasConnectedNetwork(this.playView.getContext())) {
            this.playView.setMode(R.string.mobile_common_bec_common_network_unusual);
            return;
        }
        if (controlType == IWindowListener.ControlType.Control_Reflash) {
            if (CommonHelper.isDoorbell(this.playController.getCurrentDevice())) {
                this.ptzController.startStream(this.ptzController.getStreamType());
            } else {
                this.playHelper.startWindow(index);
            }
        } else if (controlType == IWindowListener.ControlType.Control_Open) ;
    }

    public void handleMessage(Message message) {
        // "num" is the window index. Messages for windows the controller does not mark as playing
        // are dropped before any handling.
        int i = message.getData().getInt("num");
        if (!this.playController.isWindowPlaying(i))
            return;
        String textName = message.getData().getString("textName");
        message.getData().getInt("errorCode");
        // Only the selected window's text is shown, so background windows do not post messages.
        if (i == this.playWindow.getSelectedWindowIndex() && !TextUtils.isEmpty(textName))
            this.playView.showMessage(textName);
        String emptyText = "";
        switch (message.what) {
            // Doorbell devices keep the screen on while playing. Sound follows the selected window's
            // isWindowSoundOn state, the same rule as the toolbar sound button.
            case 102:
                if (CommonHelper.isDoorbell(this.playController.getCurrentDevice()))
                    this.playView.setTalkButtonsEnabled(true);
                this.playController.setWindowPlaying(i);
                if (this.playWindow.hasWindowCamera(this.playWindow.getSelectedWindowIndex()))
                    this.audioController.onSoundChanged(this.playHelper.isWindowSoundOn(this.playWindow.getSelectedWindowIndex()));
                return;
            // On code 103 doorbell audio stops and its talk buttons are disabled. The window is
            // shown as stopped, set refreshing only if it still has a camera, and any active talk
            // is ended.
            case 103:
                if (CommonHelper.isDoorbell(this.playController.getCurrentDevice())) {
                    this.playWindow.stopWindowAudio(this.playWindow.getSelectedWindowIndex());
                    this.playView.setTalkButtonsEnabled(false);
                }
                this.playView.setWindowPlaying(i, false);
                if (this.playController.getPlayWindow().hasWindowCamera(i))
                    this.playController.setWindowRefreshing(i);
                if (this.playController.getPreviewPlayer().isTalkOn())
                    this.audioController.getTalkPresenter().onTalkStop(false);
                return;
            // Code 123 is like 103, but the window is set refreshing whether or not it has a
            // camera, and talk is left running.
            case 123:
                if (CommonHelper.isDoorbell(this.playController.getCurrentDevice())) {
                    this.playWindow.stopWindowAudio(this.playWindow.getSelectedWindowIndex());
                    this.playView.setTalkButtonsEnabled(false);
                }
                this.playController.setWindowRefreshing(i);
                this.playView.setWindowPlaying(i, false);
                return;
            case 124:
                this.playView.showMessage(textName);
                return;
            // Code 127 reloads the window state with an empty text.
            case 127:
                this.playController.getPreviewPlayer().reloadWindowState(i, emptyText);
                return;
            // Code 200 reads a separate "msg" extra and shows it only when it is non-empty and the
            // view still has a context.
            case 200:
                String msg = message.getData().getString("msg");
                if (!TextUtils.isEmpty(msg) && this.playView.getContext() != null)
                    this.playView.showMessage(msg);
                return;
            // Code 126 is the only code that falls through to the talk disconnect check below; all
            // others return before it.
            case 126:
                break;
            default:
                return;
        }
        if (message.getData().getBoolean("disConnectAllTalk")) {
            this.audioController.getTalkPresenter().onTalkStop(false);
        }
    }

    @Override
    public void onHeatMapResult(int result) {
        if (result == 20000) {
            this.playView.setMode(R.string.hot_snapshot_sucess_tip);
            return;
        }
        this.playView.setMode(R.string.hot_snapshot_failed_tip);
    }

    /**
     * Starting playback always forces single view and updates the title for the started window.
     */
    public void onPlayStarted(int winIndex, int otherIndex, int state) {
        refreshPlayerState(winIndex);
        this.playView.setWindowIndex(winIndex);
        this.playController.setSingleView(true);
        updateDeviceName(winIndex);
    }

    public void onWindowSwitched(int winIndex, int otherIndex, int state) {
        // All previews are stopped before the view state is refreshed. With state 0 the page
        // windows are reloaded, talk is stopped and the window's sound is turned off.
        this.playController.getPreviewPlayer().stopAndClose();
        // Reapplies the controller's current single-view value rather than changing it.
        this.playController.setSingleView(this.playController.isSingleView());
        refreshPlayerState(this.playWindow.getSelectedWindowIndex());
        updateDeviceName(this.playWindow.getSelectedWindowIndex());
        if (state == 0) {
            this.playView.setWindowIndex(this.playWindow.getSelectedWindowIndex());
            this.playController.refreshPageWindows();
            this.playController.isSingleView();
            if (this.playController.getPreviewPlayer().isTalkOn())
                this.audioController.getTalkPresenter().onTalkStop(false);
            // Window sound is switched off with index 0, not with the selected index.
            this.playHelper.switchWindowSound(false, 0);
        }
    }

    /**
     * The split is read back from the play window after the change; for example, a 4-way split
     * turns single view off.
     */
    public void onWindowSplitChanged(int winIndex, int otherIndex, int state) {
        refreshPlayerState(winIndex);
        this.playView.setWindowIndex(winIndex);
        int splitNumber = this.playController.getPlayWindow().getSplitNumber();
        // a single split shows one channel in single view
        boolean single = true;
        if (splitNumber > 1)
            single = false;
        this.playController.setSingleView(single);
    }

    public void onSelectWinIndexChange(int newIndex, int oldIndex) {
        Log.i("32752", "playPreviewController onSelectWinIndexChange revoke");
        this.playView.setWindowIndex(newIndex);
        updateDeviceName(newIndex);
        // Talk belongs to the selected window, so moving the selection stops it and resets window
        // sound and record mode. Reselecting the same window only refreshes the title.
        if (newIndex != oldIndex) {
            if (this.playController.getPreviewPlayer().isTalkOn())
                this.audioController.getTalkPresenter().onTalkStop(false);
            this.playHelper.switchWindowSound(false, newIndex);
            this.playView.setRecordMode(false);
        }
    }

    /**
     * A zoomed window, with scale above 1, is reset to identity and the call returns true. An
     * unzoomed window returns false.
     */
    public boolean onWindowZoom(int index, int otherIndex) {
        if (this.playController.getPlayWindow().getWindowScale(index) > 1.0F) {
            this.playController.getPlayWindow().setIdentity(index);
            return true;
        }
        return false;
    }

    /**
     * Leaves full screen and restores the control panel scroll; the index is not read.
     */
    public void onWindowRefresh(int index) {
        this.playView.exitFullScreen();
        this.playView.restoreControlsScroll();
    }

    /**
     * Doorbells restart the RTSP stream with the stored type; other devices replay every window on
     * the page.
     */
    public void onPlayWindowRefresh() {
        if (CommonHelper.isDoorbell(this.playController.getCurrentDevice())) {
            this.ptzController.startStream(this.ptzController.getStreamType());
        } else {
            this.playWindow.playPageWindows();
        }
    }

    /**
     * Lists of two or more channels get a 4-way split, while one or no channel leaves the split
     * unchanged. For example, 2 channels give 4 windows with two of them empty.
     */
    public void setSplitByChannels(List<Channel> channels) {
        if (channels.size() > 1)
            this.playView.setSplitNumber(4);
    }

    /**
     * Registers the talk presenter as the TalkManager callback; stopTalk clears it again. The cast
     * requires the presenter to be a TalkPresenter.
     */
    public void startTalkListening() {
        TalkManager.getInstance().setCallback((TalkPresenter) this.audioController.getTalkPresenter());
    }

    /**
     * Posts the cover update event only for a single-channel device whose cover mode equals
     * modeNone. The event is an anonymous ArgumentHolder subclass.
     */
    public void onCoverModeChanged() {
        Device device = this.playController.getCurrentDevice();
        if (null != device && device.getChannelCount() == 1 && device.getDevCoverMode() == AppConstant.modeNone)
            EventBus.getDefault().post(new ArgumentHolder(AppConstant.deviceCoverUpdateAction) {
            });
    }

    public void stopAllPlay() {
        // Playback stops before talk, and the page's windows are stopped before the selected window is marked
        // not playing.
        this.playController.getPreviewPlayer().stopAndClose();
        this.audioController.getTalkPresenter().onTalkStop(false);
        this.playWindow.stopPageWindows();
        this.playView.setWindowPlaying(this.playWindow.getSelectedWindowIndex(), false);
    }

    /**
     * Counterpart of startTalkListening: clears the TalkManager callback and stops the RTSP
     * controller's subscriptions.
     */
    public void stopTalk() {
        TalkManager.getInstance().setCallback(null);
        this.ptzController.stopSubscriptions();
    }

    /**
     * Finds the channel whose device serial and number match the window's camera, makes it current
     * and shows its device name. The first match wins. An empty window clears the title, and a
     * camera with no matching channel leaves the title unchanged.
     */
    public void updateDeviceName(int index) {
        CameraItem cameraItem = (CameraItem) this.playWindow.getWindowCamera(index);
        if (cameraItem != null) {
            for (Channel channel : this.playController.getChannels()) {
                if (channel.getDeviceSN().equals(cameraItem.getDevice().getDeviceSn()) && cameraItem.channelNum == channel.getNum()) {
                    this.playController.setCurrentChannel(channel);
                    this.playView.setTitle((this.playController.getCurrentDevice()).getDeviceName());
                    return;
                }
            }
        } else {
            this.playView.setTitle("");
        }
    }

    @Override // com.mm.android.easy4ip.share.views.Rudder.Rudder_Listener
    public void onDirectionChanged(int i, Direction direction) {
        if (this.playController.getCurrentDevice().getDevPlatform() == 2) {
            if (!this.playWindow.isWindowPlaying(this.playWindow.getSelectedWindowIndex())) {
                return;
            }
            this.selectedWindow = this.playWindow.getSelectedWindowIndex();
            this.playWindow.onSlideDirection(this.playWindow.getSelectedWindowIndex(), direction);
            Direction direction2 = Direction.Unkown_Value;
            if (direction != direction2) {
                if (direction != this.lastDirection) {
                    this.selectedWindow = this.playWindow.getSelectedWindowIndex();
                    this.playWindow.onSlideDirection(this.playWindow.getSelectedWindowIndex(), direction);
                    movePtzLocation(this.lastDirection, 500, true);
                    this.lastDirection = direction;
                    movePtzLocation(direction, 120000, false);
                    return;
                }
                return;
            }
            movePtzLocation(this.lastDirection, 500, true);
        } else {
            if (!this.playWindow.isWindowPlaying(this.playWindow.getSelectedWindowIndex())) {
                return;
            }
            // The speed is re-read from the config on every event, so a changed setting applies to
            // the next move.
            this.ptzSpeed = AppConfig.getPtzStep();
            Direction direction3 = Direction.Unkown_Value;
            if (direction != direction3) {
                if (direction != this.lastDirection) {
                    this.selectedWindow = this.playWindow.getSelectedWindowIndex();
                    this.playWindow.onSlideDirection(this.playWindow.getSelectedWindowIndex(), direction);
                    sendPtzCommand(this.lastDirection, true);
                    this.lastDirection = direction;
                    sendPtzCommand(direction, false);
                    return;
                }
                return;
            }
            sendPtzCommand(this.lastDirection, true);
        }
        // Reached only on release, so the next direction starts from idle and sends no extra stop.
        this.lastDirection = Direction.Unkown_Value;
    }

    @Override // com.mm.android.easy4ip.share.views.popwindow.ChannelSelectPopup.ChannelSelectListener
    public void onChannelSelected(int i, Channel channel) {
        this.playController.addChannel(i, channel);
        this.playController.setCurrentChannel(channel);
        this.playView.setTitle((this.playController.getCurrentDevice()).getDeviceName());
        this.playView.getPlayModel().onWindowSizeChanged(i, -1);
        AbilityTaskRunner.getInstance().getDeviceCapabilitySet(this, channel.getDeviceSN(), "" + channel.getNum());
    }
}
