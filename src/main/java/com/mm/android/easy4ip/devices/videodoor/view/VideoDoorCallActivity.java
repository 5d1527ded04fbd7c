/*
 * Runs the video doorbell call screen. initPlayer builds the play controller, the media presenter
 * and the call controller in that order, and hands every button and the play window to the call
 * controller, which calls back into this activity through its PlayerView and PlayerControl
 * methods. initFromIntent starts the call for the device serial in the extras, then either arms
 * the 1001 timeout message (when "fromBack" is set) or starts the doorbell. Configuration changes
 * switch between a 16:9 portrait layout and a full-window landscape layout whose top bar hides
 * itself after a delay. Lifecycle callbacks record visibility in a non-persistent cache, release
 * the call on pause and send a hang-up for video-door devices on destroy.
 */
package com.mm.android.easy4ip.devices.videodoor.view;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import data.cache.store.CacheFactory;
import data.cache.store.Cache;
import data.cache.store.CacheConfig;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.WeakHandler;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.viewinject.ViewInject;
import com.mm.android.easy4ip.player.event.OrientationEvent;
import com.mm.android.easy4ip.play.control.PlayPresenter;
import com.mm.android.easy4ip.play.control.PlayWindowController;
import com.mm.android.easy4ip.devices.play.contract.PlayWindowControl;
import com.mm.android.easy4ip.play.doorbell.VideoDoorCallController;
import com.mm.android.easy4ip.player.ui.OrientationListener;
import com.mm.android.easy4ip.player.ui.PlayerControl;
import com.mm.android.easy4ip.player.ui.PlayerView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.CustomTouchRelativeLayout;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.db.DeviceManager;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.cell.PlayWindow;

import java.util.List;

/**
 * Registered with ARouter under this path, so other modules open the screen by path instead of by
 * class.
 */
@Route(path = "/app/activity/VideoDoorCallActivity")
public class VideoDoorCallActivity extends BaseFragmentActivity implements PlayerView, CustomTouchRelativeLayout.TouchListener, PlayerControl {
    public static String ACTION_ANSWER = "answer";
    public static String ACTION_REFUSE = "refuse";
    public static String ACTION_HANGUP = "hangup";

    @ViewInject(R.id.iv_full_screen)
    ImageView fullScreenButton;
    @ViewInject(R.id.iv_hang_up)
    ImageView hangUpButton;
    @ViewInject(R.id.iv_open_talk)
    ImageView openTalkButton;
    @ViewInject(R.id.iv_landscape_lock)
    ImageView landscapeLockButton;
    @ViewInject(R.id.iv_landscape_hang_up)
    ImageView landscapeHangUpButton;
    @ViewInject(R.id.iv_landscape_open_talk)
    ImageView landscapeOpenTalkButton;
    @ViewInject(R.id.play_land_btn)
    ImageButton landPlayButton;
    @ViewInject(R.id.play_sound_land_btn)
    ImageButton landSoundButton;
    @ViewInject(R.id.play_talk_land_btn)
    ImageButton landTalkButton;
    @ViewInject(R.id.play_stream_land_btn)
    ImageButton landStreamButton;
    @ViewInject(R.id.play_snapshot_land_btn)
    ImageButton landSnapshotButton;
    @ViewInject(R.id.play_record_land_btn)
    ImageButton landRecordButton;
    @ViewInject(R.id.play_split_land_btn)
    ImageButton landSplitButton;
    @ViewInject(R.id.play_ptz_land_btn)
    ImageButton landPtzButton;
    @ViewInject(R.id.play_heatmap_land_btn)
    ImageButton landHeatmapButton;
    @ViewInject(R.id.play_live_land_btn)
    ImageButton landLiveButton;

    @ViewInject(R.id.topbar_layout)
    CustomTouchRelativeLayout topBarLayout;
    @ViewInject(R.id.topbar_title)
    TextView topBarTitle;
    @ViewInject(R.id.left_btn)
    ImageButton leftButton;

    /**
     * Created in initPlayer and null before it, so any method that touches presenter
     * (initFromIntent included) must run after initPlayer.
     */
    VideoDoorCallController presenter;
    /**
     * A WeakHandler built around the presenter and shared with the player through setHandler.
     * Messages with what 1001 are the call timeout: onRecordStart schedules them and cancelTimeout
     * removes them. The UI runnables are also posted here.
     */
    Handler handler;
    PlayController player;
    private PlayPresenter mediaController;
    List<Channel> channels;
    /**
     * Non-persistent cache whose "visibleState" key is true while the activity is resumed and
     * false after onPause or onDestroy.
     */
    private Cache cacheStore;
    private OrientationListener orientationListener;
    private WindowManager windowManager;
    private Display display;

    @ViewInject(R.id.video_door_playwindow)
    PlayWindow playWindow;
    @ViewInject(R.id.tv_title)
    TextView callTitleView;
    @ViewInject(R.id.sub_title)
    TextView callSubTitleView;
    @ViewInject(R.id.iv_answer)
    ImageView answerButton;
    @ViewInject(R.id.iv_refuse)
    ImageView refuseButton;

    private boolean firstResume = true;

    /**
     * Posted by scheduleAutoHide and run after defaultTimeoutMs; it calls onPlayStart, which hides
     * the top bar if it is showing.
     */
    Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            onPlayStart();
        }
    };

    private boolean foreground = false;
    /**
     * Starts at 0. onCallConnected moves it from 0 to 1 only once, configuration changes set it to
     * 2 or 3, and showError leaves the subtitle alone while it is 2.
     */
    private int callState = 0; // 0: ringing, 1: connected, 2: portrait, 3: landscape
    private String[] callStatusTexts = {"呼叫中...", "已接听"};
    private int initialState = 1;
    /**
     * Mirrored by updateTalkButtons into the selected state of both talk buttons. setLoading sets
     * it, and onFullScreenToggle and onLoading clear it.
     */
    private boolean talkEnabled = true;
    /**
     * While true, tryStartOrientationDetection, tryStopOrientationDetection and applyOrientation
     * all return early. onCreate sets it, and setLoading(true) clears it once the call is
     * connected.
     */
    private boolean orientationEnabled = true;
    /**
     * Updated only in onConfigurationChanged; setLoading and onPlayStart read it to decide which
     * layout or top bar to show.
     */
    private boolean landscape = false;
    /**
     * Set by setFullScreen. While true, sensor orientation requests are ignored and onPlayStart
     * will not bring the top bar back.
     */
    private boolean controlsHidden = false;

    private void initFromIntent(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (null != bundle) {
            String deviceId = bundle.getString("devSN");
            String callId = bundle.getString("callId", "");
            // An empty or missing devSN skips startCall, but the timeout-or-doorbell step below
            // still runs.
            if (!TextUtils.isEmpty(deviceId)) {
                Device device = DeviceManager.getInstance().getDeviceBySN(deviceId);
                channels = ChannelManager.getInstance().getChannels(deviceId);
                presenter.startCall(device, channels, callId);
            }
        }
        // With fromBack true the doorbell is not started; instead onRecordStart schedules message
        // 1001 after longTimeoutMs. A missing bundle counts as not coming from back, so it starts
        // the doorbell.
        if (bundle != null && bundle.getBoolean("fromBack", false)) {
            onRecordStart();
        } else {
            presenter.startDoorbell();
        }
        // Touches on the top bar reach onTouch, which restarts the auto-hide delay.
        topBarLayout.setOnMyTouchLister(this);
    }

    /**
     * Used for landscape, so the video fills the whole window instead of keeping the 16:9 portrait
     * size.
     */
    private void matchParentPlayWindow() {
        ViewGroup.LayoutParams layoutParams = playWindow.getLayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        playWindow.setLayoutParams(layoutParams);
    }

    /**
     * The listener is created once with the application context and reused. It is enabled only
     * when the device can report orientation, and disabled otherwise.
     */
    private void startOrientationDetection() {
        if (orientationListener == null) {
            orientationListener = new OrientationListener(UnifiedApiProviders.getAppProvider().getAppContext(), 3);
        }
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        } else {
            orientationListener.disable();
        }
    }

    private void adjustPlayWindowRatio() {
        display = windowManager.getDefaultDisplay();
        ViewGroup.LayoutParams layoutParams = playWindow.getLayoutParams();
        // Width is taken from the display and height is then derived from it: a 1080-pixel-wide
        // display gives 1080 × 9 / 16 = 607, because integer division drops the .5.
        layoutParams.height = layoutParams.width = display.getWidth();
        layoutParams.height = layoutParams.width * 9 / 16;
        playWindow.setLayoutParams(layoutParams);
    }

    private void initPlayer() {
        // windowManager must be set before adjustPlayWindowRatio reads the display below.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        playWindow.onWindowGesture(16, 1, 0);
        player = new PlayController(this, playWindow);
        adjustPlayWindowRatio();
        mediaController = new PlayPresenter(player, this);
        player.setPlaybackCallbacks(mediaController, null);
        // The call controller receives this activity three times (as context and through its view
        // and control interfaces) plus the player and media presenter, so it must be built after
        // both of them.
        presenter = new VideoDoorCallController(this,this, this,player,mediaController);
        // Built after presenter because the WeakHandler wraps it; the cast on the next line holds
        // because the handler was just created as a WeakHandler.
        handler = new WeakHandler(presenter);
        player.setHandler((WeakHandler) handler);
        playWindow.setWindowListener(presenter);
        player.startPreviewMode();
        answerButton.setOnClickListener(presenter);
        refuseButton.setOnClickListener(presenter);
        fullScreenButton.setOnClickListener(presenter);
        hangUpButton.setOnClickListener(presenter);
        openTalkButton.setOnClickListener(presenter);
        landscapeLockButton.setOnClickListener(presenter);
        landscapeHangUpButton.setOnClickListener(presenter);
        landscapeOpenTalkButton.setOnClickListener(presenter);
        landPlayButton.setOnClickListener(presenter);
        landTalkButton.setOnClickListener(presenter);
        landStreamButton.setOnClickListener(presenter);
        landSnapshotButton.setOnClickListener(presenter);
        landRecordButton.setOnClickListener(presenter);
        // The top bar stays hidden until the landscape layout shows it.
        topBarLayout.setVisibility(View.GONE);
        leftButton.setOnClickListener(presenter);
        showCallingLayout();
        // Created last, so it exists before onResume first writes "visibleState".
        cacheStore = CacheFactory.create("videoDoorCallCache",(new CacheConfig()).setPersistent(false));
    }

    private boolean isOrientationEnabled() {
        return orientationEnabled;
    }

    private void stopOrientationDetection() {
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    private void updateTalkButtons() {
        if (talkEnabled) {
            this.openTalkButton.setSelected(true);
            landscapeOpenTalkButton.setSelected(true);
        } else {
            this.openTalkButton.setSelected(false);
            landscapeOpenTalkButton.setSelected(false);
        }
    }

    /**
     * Clears the talk flag and refreshes both talk buttons to unselected.
     */
    @Override
    public void onFullScreenToggle() {
        this.talkEnabled = false;
        updateTalkButtons();
    }

    /**
     * Forces portrait, tries to start sensor detection (skipped while orientationEnabled is true)
     * and unselects the lock button.
     */
    @Override
    public void onPlayPause() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tryStartOrientationDetection();
        landscapeLockButton.setSelected(false);
    }

    /**
     * Cancels the timeout and doorbell on the calling thread, then changes the subtitle on the UI
     * thread; the state check makes repeated calls change the text only once.
     */
    public void onCallConnected() {
        cancelTimeout();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callState == 0) {
                    callState = 1;
                    callSubTitleView.setText("Call is connected");
                }
            }
        });
    }

    public void tryStopOrientationDetection() {
        if (isOrientationEnabled()) return;
        stopOrientationDetection();
    }

    /**
     * The update runs through the handler and is dropped when windowIndex is not the currently
     * selected window.
     */
    @Override
    public void setStreamMode(int windowIndex, boolean selected) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (windowIndex != playWindow.getSelectedWindowIndex()) return;
                landPlayButton.setSelected(selected);
            }
        });
    }

    @Override
    public void resetStream() {
        dismissLoadingDialog();
    }

    public void tryStartOrientationDetection() {
        if (isOrientationEnabled()) return;
        startOrientationDetection();
    }

    /**
     * Ends the screen: logs the timeout exit, cancels the pending timeout and doorbell, then
     * finishes.
     */
    @Override
    public void hideToolbar() {
        Log.i("32752", "VideoDoorCallActivity timeout exit");
        cancelTimeout();
        finish();
    }

    @Override
    public void onRotateScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        tryStartOrientationDetection();
        landscapeLockButton.setSelected(false);
    }

    /**
     * Called on connect, on hideToolbar and when onPause finds the activity finishing, so a
     * pending 1001 message cannot fire afterwards.
     */
    public void cancelTimeout() {
        handler.removeMessages(1001);
        presenter.stopDoorbell();
    }

    public boolean isControlsHidden() {
        return controlsHidden;
    }

    public void setControlsHidden(boolean hidden) {
        this.controlsHidden = hidden;
    }

    /**
     * Applies orientations from the sensor event. It is skipped while the switch flag is set,
     * while playWindow is null, or in full screen; any exception from the request is caught and
     * ignored.
     */
    protected void applyOrientation(int orientation) {
        if (isOrientationEnabled()) return;
        if (playWindow == null) return;
        if (isControlsHidden()) return;
        try {
            setRequestedOrientation(orientation);
        } catch (Exception e) {
        }
    }

    /**
     * In-call portrait layout: the answer and refuse buttons are gone, and full screen, hang-up
     * and talk are shown instead; all landscape controls are hidden.
     */
    public void showPortraitLayout() {
        ClickUtils.setVisibility(View.VISIBLE, callTitleView, callSubTitleView);
        ClickUtils.setVisibility(View.GONE, answerButton, refuseButton);
        ClickUtils.setVisibility(View.VISIBLE, fullScreenButton, hangUpButton, openTalkButton);
        updateTalkButtons();
        ClickUtils.setVisibility(View.GONE, topBarLayout);
        ClickUtils.setVisibility(View.GONE,landscapeLockButton, landscapeHangUpButton, landscapeOpenTalkButton);
    }

    @Override
    public void onRecordStop() {
    }

    @Override
    public void setProgress(int status, int percent) {
        // the call screen shows no progress bar
    }

    /** Called by VideoDoorCallController when the selected window's play state is known. */
    public void onPlayReady() {
        // The playing state is read on the calling thread, and only the button update is posted to
        // the handler.
        int index = playWindow.getSelectedWindowIndex();
        final boolean ret = player.isWindowPlaying(index);
        handler.post(new Runnable() {
            @Override
            public void run() {
                landPlayButton.setSelected(ret);
            }
        });
    }

    /**
     * Initial ringing layout shown by initPlayer: answer and refuse are visible, and full screen
     * is INVISIBLE so it keeps its space while the call controls are GONE.
     */
    public void showCallingLayout() {
        ClickUtils.setVisibility(View.VISIBLE, callTitleView, callSubTitleView);
        ClickUtils.setVisibility(View.VISIBLE, answerButton, refuseButton);
        ClickUtils.setVisibility(View.INVISIBLE, fullScreenButton);
        ClickUtils.setVisibility(View.GONE, hangUpButton, openTalkButton);
        ClickUtils.setVisibility(View.GONE, topBarLayout);
        ClickUtils.setVisibility(View.GONE, landscapeLockButton, landscapeHangUpButton, landscapeOpenTalkButton);
        ClickUtils.setVisibility(View.GONE, landSoundButton, landSplitButton, landPtzButton, landHeatmapButton, landLiveButton);
    }

    /**
     * Landscape layout: portrait titles and buttons are gone, and the top bar and landscape lock,
     * hang-up and talk buttons are shown.
     */
    public void showLandscapeLayout() {
        ClickUtils.setVisibility(View.GONE, callTitleView, callSubTitleView);
        ClickUtils.setVisibility(View.GONE, answerButton, refuseButton);
        ClickUtils.setVisibility(View.GONE, fullScreenButton, hangUpButton, openTalkButton);
        ClickUtils.setVisibility(View.VISIBLE, topBarLayout);
        ClickUtils.setVisibility(View.VISIBLE, landscapeLockButton, landscapeHangUpButton, landscapeOpenTalkButton);
        updateTalkButtons();
    }

    public void scheduleAutoHide() {
        // Removing the old callback first keeps at most one auto-hide pending, so each touch
        // restarts the full delay.
        cancelAutoHide();
        handler.postDelayed(autoHideRunnable, AppConstant.defaultTimeoutMs);
    }

    public void cancelAutoHide() {
        handler.removeCallbacks(autoHideRunnable);
    }

    public void disableOrientationSwitch() {
        this.orientationEnabled = false;
    }

    public void enableOrientationSwitch() {
        this.orientationEnabled = true;
    }

    @Override
    public void setChannelState(int state, boolean connect) {
        showLoadingById(state, connect);
    }

    @Override
    public void dismiss() {
        dismissLoadingDialog();
    }

    @Override
    public void showMessage(String msg) {
        showToastAsync(msg);
    }

    @Override
    public void setMode(int id) {
        showToastRes(id);
    }

    /**
     * Schedules the call timeout. If onCallConnected, hideToolbar or a finishing onPause does not
     * cancel it first, the handler gets message 1001 after longTimeoutMs.
     */
    @Override
    public void onRecordStart() {
        Message msg = handler.obtainMessage();
        msg.what = 1001;
        handler.sendMessageDelayed(msg, AppConstant.longTimeoutMs);
    }

    /**
     * true hides the top bar and the landscape hang-up and talk buttons; false shows those buttons
     * again but leaves the top bar to onPlayStart.
     */
    @Override
    public void setFullScreen(boolean enable) {
        setControlsHidden(enable);
        if (enable) {
            topBarLayout.setVisibility(View.GONE);
        }
        landscapeHangUpButton.setVisibility(enable ? View.GONE : View.VISIBLE);
        landscapeOpenTalkButton.setVisibility(enable ? View.GONE : View.VISIBLE);
    }

    /**
     * Writes msg into both titles and resets the subtitle to the ringing text unless callState is
     * 2.
     */
    @Override
    public void showError(String msg) {
        this.topBarTitle.setText(msg);
        this.callTitleView.setText("Doorbell-" + msg);
        if (this.callState != 2) {
            this.callSubTitleView.setText("Someone is ringing your doorbell");
        }
    }

    @Override
    public void setTitle(String title) {
        showLoadingDialog(title, false);
    }

    /**
     * Clears the talk flag and refreshes both talk buttons to unselected.
     */
    @Override
    public void onLoading() {
        this.talkEnabled = false;
        updateTalkButtons();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        int orientation = newConfig.orientation;
        landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Any orientation other than portrait, including undefined, takes the landscape branch.
        // For example, rotating to landscape sets callState to 3 and schedules auto-hide, so the
        // top bar disappears after defaultTimeoutMs.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            adjustPlayWindowRatio();
            showPortraitLayout();
            callState = 2;
        } else {
            matchParentPlayWindow();
            showLandscapeLayout();
            callState = 3;
            scheduleAutoHide();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        setContentView(R.layout.video_door_call_activity);
        super.onCreate(bundle);
        // The orientation switch flag is set just before tryStopOrientationDetection, so that call
        // returns early. initPlayer must come before initFromIntent because the latter uses
        // presenter.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        enableOrientationSwitch();
        tryStopOrientationDetection();
        initPlayer();
        initFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("32752", "VideoDoorCallActivity ondestory");
        // Marks the screen invisible, disables and drops the orientation listener, and sends a
        // hang-up only when presenter exists and the current device is a video-door type.
        cacheStore.put("visibleState", Boolean.valueOf(false));
        stopOrientationDetection();
        orientationListener = null;
        Device current = player.getCurrentDevice();
        if (current != null && CommonHelper.isVideoDoor(current.getDeviceType()) && presenter != null) {
            presenter.sendHangupBell();
        }
    }

    /**
     * Back returns true and is consumed, so it cannot leave the call. Every other key returns
     * false without calling super.onKeyDown.
     */
    @Override
    public boolean onKeyDown(int code, KeyEvent key) {
        return code == KeyEvent.KEYCODE_BACK;
    }

    /**
     * Orientation events go to applyOrientation. The hang-up action finishes the screen.
     * "isTalking" stops talk when the screen is in the background, and in the foreground it only
     * shows a toast when no network is active.
     */
    @Override
    public void onMessageEvent(ArgumentHolder msg) {
        super.onMessageEvent(msg);
        if (msg instanceof OrientationEvent) {
            int orientation = ((OrientationEvent) msg).getOrientation();
            applyOrientation(orientation);
        } else {
            if (AppConstant.videoDoorHangupAction.equals(msg.getText())) {
                finish();
            }
            if ("isTalking".equals(msg.getText()) && !foreground) {
                Log.i("32752", "videodoor call activity InVisible -> stopTalk");
                dismiss();
                mediaController.getTalkHandler().onTalkStop(false);
            } else if ("isTalking".equals(msg.getText()) && foreground) {
                if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                    Toast.makeText(this, "Answer failed", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Stops the current doorbell before starting a call with the new intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter.stopDoorbell();
        initFromIntent(intent);
    }

    /**
     * The call is released on every pause. A finishing activity also destroys the presenter and
     * cancels the timeout; otherwise only the doorbell is stopped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("32752", "VideoDoorCallActivity onPause->stopPreview");
        foreground = false;
        cacheStore.put("visibleState", Boolean.valueOf(false));
        presenter.releaseCall();
        if (isFinishing()) {
            Log.i("32752", "VideoDoorCallActivity onPause-> uninit & shutdown");
            presenter.destroy();
            cancelTimeout();
        } else {
            presenter.stopDoorbell();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        foreground = true;
        cacheStore.put("visibleState",Boolean.valueOf(true));
        // setMuted(false) disables the landscape sound button.
        setMuted(false);


        // The first resume is skipped because initFromIntent has just started the call; later
        // resumes restart the channels when the list is non-empty.
        if (this.firstResume) {
            this.firstResume = false;
        } else if ((this.channels != null) && (this.channels.size() > 0)) {
            presenter.startChannel(this.channels);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The landscape sound button's enabled state equals the argument.
     */
    @Override
    public void setMuted(boolean mutechannel) {
        ClickUtils.setEnabled(mutechannel, landSoundButton);
    }

    /**
     * true marks the call as connected: talk is on, the timeout is cancelled, orientation
     * switching is turned off, and the portrait layout is shown unless the screen is in landscape.
     * false with no active network stops talk if the preview player has it on. In both cases the
     * window lock follows b and the button refresh is posted.
     */
    @Override
    public void setLoading(boolean b) {
        this.talkEnabled = b;
        if (b) {
            onCallConnected();
            disableOrientationSwitch();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!landscape) {
                        showPortraitLayout();
                    }
                }
            });
        } else {
            if (!NetworkUtils.isActiveNetworkAvailable(VideoDoorCallActivity.this)) {
                if (player.getPreviewPlayer().isTalkOn()) {
                    mediaController.getTalkHandler().onTalkStop(false);
                }
            }
        }
        presenter.setWindowLocked(b);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateTalkButtons();
            }
        });
    }

    @Override
    public void setVolume(int index) {
        if (index != this.playWindow.getSelectedWindowIndex()) {
            return;
        }
        // The stream type comes only from a PlayWindowController; any other controller gives -1.
        PlayWindowControl windowControl = mediaController.getWindowControl();
        int lastStream = windowControl instanceof PlayWindowController
                ? ((PlayWindowController) windowControl).getStreamType(index) : -1;//获取切换后的码流标识
        int streamIcon;
        // Type 0 selects the self-adapting icon and 1 the clear icon. Anything else, including -1,
        // falls back to the SD icon.
        switch (lastStream) {
            case 0:
                streamIcon = R.drawable.gateway_body_list_selfadapting_n;
                break;
            case 1:
                streamIcon = R.drawable.gateway_body_list_clear_n;
                break;
            default:
                streamIcon = R.drawable.device_body_preview_sd_n;
                break;
        }
        this.landStreamButton.setImageResource(streamIcon);
    }

    /**
     * Each touch on the top bar restarts the auto-hide delay.
     */
    @Override
    public void onTouch() {
        scheduleAutoHide();
    }

    /**
     * Toggles the top bar: a visible bar is hidden. A hidden bar is shown only in landscape and
     * outside full screen, and then the auto-hide is rescheduled.
     */
    @Override
    public void onPlayStart() {
        if (topBarLayout.getVisibility() == View.VISIBLE) {
            topBarLayout.setVisibility(View.GONE);
        } else if (!isControlsHidden() && landscape) {
            topBarLayout.setVisibility(View.VISIBLE);
            scheduleAutoHide();
        }
    }
}
