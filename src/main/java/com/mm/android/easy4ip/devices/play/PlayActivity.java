/*
 * Drives a video screen that switches between live preview, cloud-recording playback and on-device
 * playback for the player's current device channel. initViews builds a PlayController around the
 * play window and wires PreviewPresenter, PlaybackPresenter and PlayPresenter to it; nearly every
 * button, title and window listener is routed to PlayPresenter, which calls back into this
 * activity through the PlayerView methods. setPlayMode and showPlaybackList swap the control
 * buttons and the list fragment in play_list_container, and onConfigurationChanged reshapes the
 * layout for landscape or portrait. Month and day record queries go out through the date presenter
 * and cloud manager, and their results come back through onMonthRecordsResult or are cached per
 * date in cacheList and mCacheMap. Deferred UI work is posted on one shared handler, whose pending
 * callbacks onDestroy clears.
 */
package com.mm.android.easy4ip.devices.play;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.viewinject.ViewInject;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.common.baseclass.ArgumentHolder;
import com.mm.android.common.baseclass.BaseFragmentActivity;
import com.mm.android.common.baseclass.WeakHandler;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.common.title.CommonTitle;
import com.mm.android.easy4ip.devices.play.cloud.CloudPlaybackFragment;
import com.mm.android.easy4ip.devices.play.cloud.PlayCloudFragment;
import com.mm.android.easy4ip.devices.play.cloud.PlayDeviceFragment;
import com.mm.android.easy4ip.devices.play.controller.PlaybackPresenter;
import com.mm.android.easy4ip.devices.play.controller.PreviewPresenter;
import com.mm.android.easy4ip.devices.play.controller.WindowController;
import com.mm.android.easy4ip.devices.play.presenter.PlayPresenter;
import com.mm.android.easy4ip.devices.play.contract.PlaybackDeviceView;
import com.mm.android.easy4ip.devices.play.contract.PlaybackView;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.play.contract.SeekView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.AnimationHelper;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.views.CLinkedHashMap;
import com.mm.android.easy4ip.share.views.CustomTouchRelativeLayout;
import com.mm.android.easy4ip.share.views.DatePopWindow;
import com.mm.android.easy4ip.share.views.DateTabView;
import com.mm.android.easy4ip.share.views.MyCustomHorizontalScrollView;
import com.mm.android.easy4ip.share.views.popwindow.ChannelSelectPopup;
import com.mm.android.easy4ip.share.views.popwindow.CopyShareLinkPopWindow;
import com.mm.android.easy4ip.share.views.popwindow.PopWindowFactory;
import com.mm.android.easy4ip.share.views.popwindow.RudderPopup;
import com.mm.android.easy4ip.share.views.popwindow.ShareTimeResetPopWindow;
import com.mm.android.easy4ip.share.views.popwindow.ShareTimeSetPopWindow;
import com.mm.android.easy4ip.share.views.popwindow.ShutdownConfirmPopWindow;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.cloud.PictureUrlTask;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.ChannelManager;
import com.mm.android.logic.db.Device;
import com.mm.android.logic.utility.AbilityHelper;
import com.mm.android.logic.utility.CloudVideo;
import com.mm.android.logic.utility.PlaybackDeviceCache;
import com.mm.cell.PlayWindow;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the PlayerView the presenters call back into, and as the TouchListener for the top
 * bar, both control strips and the play container, so any touch on them reaches onTouch and
 * restarts the landscape auto-hide timer.
 */
@Route(path = "/app/activity/PlayActivity")
public class PlayActivity extends BaseFragmentActivity
        implements PlayerView, CustomTouchRelativeLayout.TouchListener {

    /**
     * Created in initViews from playPresenter and also handed to the player, so runnables posted
     * by this class and messages from the player share one queue. Posting defers work to a later
     * pass instead of running it inside the current call, and onDestroy removes everything still
     * queued.
     */
    Handler handler;
    @ViewInject(R.id.title)
    CommonTitle titleBar;
    @ViewInject(R.id.topbar_title)
    TextView topBarTitle;
    @ViewInject(R.id.play_playwindow)
    PlayWindow playWindow;
    @ViewInject(R.id.playwindow_container)
    RelativeLayout playWindowContainer;
    @ViewInject(R.id.play_list_container)
    FrameLayout playListContainer;
    @ViewInject(R.id.play_bar_container)
    FrameLayout playBarContainer;
    @ViewInject(R.id.play_container)
    CustomTouchRelativeLayout playContainer;
    @ViewInject(R.id.right_btn)
    ImageButton rightButton;
    @ViewInject(R.id.right_btn2)
    ImageButton rightButton2;
    @ViewInject(R.id.left_btn)
    ImageButton leftButton;
    // ChannelPage通道的分页标记
    @ViewInject(R.id.channelpage_container)
    LinearLayout channelPageContainer;
    @ViewInject(R.id.channelpage_info)
    TextView channelPageInfo;
    // Talkinfo正在对讲控给浏览者看的提示当对讲时添加
    @ViewInject(R.id.talkinfo_container)
    LinearLayout talkInfoContainer;
    @ViewInject(R.id.bottom_container)
    LinearLayout bottomContainer;
    @ViewInject(R.id.play_control)
    CustomTouchRelativeLayout control;
    @ViewInject(R.id.play_land_control)
    CustomTouchRelativeLayout landControl;
    @ViewInject(R.id.topbar)
    CustomTouchRelativeLayout topBar;
    // 操作滑动条
    @ViewInject(R.id.play_control_scrollview)
    MyCustomHorizontalScrollView controlScrollView;
    @ViewInject(R.id.play_control_left)
    ImageButton controlLeftButton;
    @ViewInject(R.id.play_control_right)
    ImageButton controlRightButton;
    @ViewInject(R.id.wonderful_day_btn)
    LinearLayout wonderfulDayButton;
    // Layout：时间轴日期
    @ViewInject(R.id.play_cloud_date)
    DateTabView cloudDateTab;
    @ViewInject(R.id.loading_progress)
    ProgressBar loadingProgress;
    @ViewInject(R.id.blank_container)
    FrameLayout blankContainer;
    @ViewInject(R.id.preview_mode_btn)
    Button previewModeButton;
    @ViewInject(R.id.playback_mode_btn)
    Button playbackModeButton;
    int controlFirstMargin;
    int controlMargin;
    /**
     * Built once in initViews around player. playPresenter is constructed with the other two
     * presenters, is the click listener for almost every control, and is the object the rest of
     * this class asks for the current play mode.
     */
    PlayPresenter playPresenter;
    PlaybackPresenter playbackManager;
    PreviewPresenter playManager;
    PlayController player;
    @ViewInject(R.id.play_btn)
    ImageButton playButton;
    // 云台按钮
    @ViewInject(R.id.play_ptz_btn)
    ImageButton ptzButton;
    // 声音按钮
    @ViewInject(R.id.play_sound_btn)
    ImageButton soundButton;
    @ViewInject(R.id.play_snapshot_btn)
    ImageButton snapshotButton;
    @ViewInject(R.id.play_record_btn)
    ImageButton recordButton;
    @ViewInject(R.id.play_heatmap_btn)
    ImageButton heatmapButton;
    @ViewInject(R.id.play_live_btn)
    ImageButton liveButton;
    @ViewInject(R.id.play_talk_btn)
    ImageButton talkButton;
    @ViewInject(R.id.play_stream_btn)
    ImageButton streamButton;
    /**
     * Preview shows maxButton and playback shows maxButton2; setPlayMode makes one visible and
     * hides the other, and landscape hides both until portrait restores the one that fits the
     * mode.
     */
    @ViewInject(R.id.play_max_btn)
    ImageButton maxButton;
    @ViewInject(R.id.play_split_btn)
    ImageButton splitButton;
    @ViewInject(R.id.play_land_btn)
    ImageButton landButton;
    @ViewInject(R.id.play_sound_land_btn)
    ImageButton soundLandButton;
    @ViewInject(R.id.play_snapshot_land_btn)
    ImageButton snapshotLandButton;
    @ViewInject(R.id.play_record_land_btn)
    ImageButton recordLandButton;
    @ViewInject(R.id.play_heatmap_land_btn)
    ImageButton heatmapLandButton;

    @ViewInject(R.id.play_live_land_btn)
    ImageButton liveLandButton;

    @ViewInject(R.id.play_talk_land_btn)
    ImageButton talkLandButton;
    @ViewInject(R.id.play_stream_land_btn)
    ImageButton streamLandButton;
    @ViewInject(R.id.play_max_btn2)
    ImageButton maxButton2;
    @ViewInject(R.id.play_ptz_land_btn)
    ImageButton ptzLandButton;
    @ViewInject(R.id.play_split_land_btn)
    ImageButton splitLandButton;
    /**
     * True until the first onResume. That resume follows onCreate, which has just set the player
     * up, so it skips the player refresh that later resumes perform.
     */
    boolean firstResume;
    /**
     * Runs toggleControls. hideControlsDelayed schedules it after AppConstant.defaultTimeoutMs and
     * cancelHideControls removes a pending run; the lambda reaches this activity's views only when
     * it runs, so creating it in the constructor is harmless.
     */
    Runnable hideControlsTask;
    private DatePopWindow datePopWindow;
    private ShareTimeSetPopWindow setShareTimePopWindow;
    private ShareTimeResetPopWindow resetShareTimePopWindow;
    /**
     * Holds the last PTZ pop-up shown. While ptzButton is selected, onConfigurationChanged
     * switches it between its landscape and portrait forms, and setPtzSelected dismisses it.
     */
    RudderPopup ptzPopWindow;
    /**
     * Holds the last channel-list pop-up so dismissDeviceListPopup can close it; it stays null
     * until showDeviceListPopup runs, which that method checks for.
     */
    ChannelSelectPopup deviceListPopWindow;
    PopWindowFactory popWindowFactory;
    /**
     * Cloud video lists per date string. Inside each date the key is the device serial followed by
     * the channel number, so serial "AB" on channel 3 gives "AB3"; cacheCloudList writes it and
     * getCachedCloudVideos reads it.
     */
    private CLinkedHashMap<String, Map<String, ArrayList<CloudVideo>>> cacheList;
    /**
     * Device playback caches per date string, keyed inside each date by the Channel object itself,
     * so a lookup hits only when Channel equality matches the player's current channel.
     */
    private CLinkedHashMap<String, Map<Channel, PlaybackDeviceCache>> mCacheMap;
    private CopyShareLinkPopWindow copyShareLinkPopWindow;
    /**
     * Set true by loadDate, and by setDate only when the picked day differs from currentDate.
     * Other code reads it through isDateChanged and resets it through setDateChanged.
     */
    private boolean dateChanged;
    /**
     * Set just before a date-picker month query and cleared when onMonthRecordsResult consumes its
     * result. It keeps picker queries from switching the playback mode.
     */
    private boolean monthQueryPending;
    /**
     * The selected day and the date key for both caches. initDateTab copies it from the date tab's
     * title; loadDate and setDate write it as yyyy-MM-dd.
     */
    private String currentDate;
    /**
     * The list fragment now in play_list_container: a PlayCloudFragment, a PlayDeviceFragment, or
     * null before either list is shown. Many branches test its type to choose between cloud and
     * device handling, so it must be replaced together with the container.
     */
    Fragment currentFragment;
    /**
     * The cloud play bar placed in play_bar_container by showPlaybackBar; getSeekView returns it,
     * and setPlayMode mutes or unmutes it when it is not null.
     */
    CloudPlaybackFragment playbackBarFragment;
    private ShutdownConfirmPopWindow closeSharePopWindow;
    /**
     * Whether the current month had recorded video, keyed by serial plus channel number.
     * onMonthRecordsResult fills it, and returning to portrait reads it to decide whether the
     * playback-mode button shows; a missing key counts as false.
     */
    private HashMap<String, Boolean> calendarIsList;
    // 检查当前某天是否有录像
    private HashMap<String, int[]> calendarMonthList;
    /**
     * Picture URL tasks started elsewhere and tracked here so cancelRunningTasks can cancel them
     * all at once.
     */
    public Set<PictureUrlTask> runningTasks;
    private int screenMode;
    private boolean scrolledToEnd;
    /**
     * True between onResume and onPause. onMessageEvent uses it to end talk when an isTalking
     * event arrives while the screen is not in front.
     */
    private boolean resumed;

    /**
     * Sets field defaults before onCreate. Views, player and presenters do not exist yet;
     * initViews creates them.
     */
    public PlayActivity() {
        firstResume = true;
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                PlayActivity.this.toggleControls();
            }
        };
        currentDate = "";
        calendarMonthList = new HashMap<>();
        runningTasks = new HashSet<>();
        screenMode = 1;
        scrolledToEnd = false;
        resumed = false;
    }

    /**
     * Looks up the day flags for the month of the device clock's present moment, keyed as yyyy-MM,
     * and returns true as soon as one flag equals 1. A missing month, or flags such as {0, 0, 2}
     * with no 1, give false.
     */
    private boolean hasVideoThisMonth(HashMap<String, int[]> monthMap) {
        int[] dayFlags = monthMap
                .get(new SimpleDateFormat("yyyy-MM").format(new Date()));
        if (dayFlags == null) {
            return false;
        }
        int count = dayFlags.length;
        for (int j = 0; j < count; j++) {
            if (dayFlags[j] == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both picker listeners go to the date presenter, so playPresenter must exist first; initViews
     * calls this after building it. Focusable and outside-touchable with a background drawable let
     * a tap outside the pop-up close it.
     */
    private void initDatePopWindow() {
        this.datePopWindow = new DatePopWindow(this, -1, -1);
        this.datePopWindow
                .setDateChangeListener(
                        this.playPresenter.getDatePresenter());
        this.datePopWindow
                .setDateClickListener(
                        this.playPresenter.getDatePresenter());
        this.datePopWindow.setFocusable(true);
        this.datePopWindow.setOutsideTouchable(true);
        this.datePopWindow.setBackgroundDrawable(new BitmapDrawable());
        this.datePopWindow.setAnimationStyle(R.style.popwin_anim_style);
    }

    /**
     * Reads the previewData bundle from the intent and chooses the starting mode. An online or
     * legacy device goes to preview and loads device records, unless it is a hub whose first
     * channel is offline; that case and any offline device set the first channel directly and
     * start in cloud playback. Without the bundle no mode is chosen here. The channel list must be
     * non-empty, since index 0 is read.
     */
    private void initPreviewData() {
        this.controlMargin = this
                .getResources().getDimensionPixelOffset(R.dimen.play_control_margin);
        this.controlFirstMargin = this
                .getResources().getDimensionPixelOffset(R.dimen.play_control_first_margin);
        this.cacheList = new CLinkedHashMap<>(7);
        this.mCacheMap = new CLinkedHashMap<>(7);
        this.calendarIsList = new HashMap<>();
        // Brings the split icons and page indicator in line with the play window's current split
        // count before any mode is applied.
        setSplitNumber(this.playWindow.getSplitNumber());
        Bundle previewBundle = this.getIntent().getBundleExtra("previewData");
        if (previewBundle != null) {
            Device device = (Device) previewBundle
                    .getSerializable("device");
            List channels = (List) previewBundle.getSerializable("channels");
            if (CommonHelper.isOnlineOrLegacy(device)) {
                // A hub is judged per channel, using the first channel's number, so an online hub
                // with an offline first channel still starts in cloud playback.
                if ((CommonHelper.isHub(device)) && (!CommonHelper.isChannelOnline(device, ((Channel) channels.get(0)).getNum()))) {
                    Channel channel = (Channel) channels
                            .get(0);
                    this.player.setCurrentChannel(channel);
                    this.player.setChannels(channels);
                    // The mode is set before updateOnlineState, whose showPlaybackList call reads
                    // the player's mode to decide the preview button.
                    this.setPlayMode(AppConstant.MODE_CLOUD_PLAYBACK);
                    this.updateOnlineState(false);
                    this.playPresenter.refreshPlayer();
                } else {
                    // loadDeviceRecords below reads the player's current device and channel, so
                    // they must be in place once the preview data has been applied.
                    this.playPresenter
                            .setPreviewData(previewBundle);
                    this.setPlayMode(AppConstant.MODE_PREVIEW);
                    this.updateOnlineState(true);
                    this.playPresenter.getPlaybackManager()
                            .refreshChannelNames();
                    this.playPresenter.loadDeviceRecords(this.player
                            .getCurrentDevice().getSN(), this.player
                            .getCurrentChannel().getNum());
                }
            } else {
                Channel channel = (Channel) channels
                        .get(0);
                this.player.setCurrentChannel(channel);
                this.player.setChannels(channels);
                this.setPlayMode(AppConstant.MODE_CLOUD_PLAYBACK);
                this.updateOnlineState(false);
                this.playPresenter.refreshPlayer();
            }
        }
    }

    /**
     * Sends date-tab changes and taps to the date presenter, then seeds currentDate with the tab's
     * title text so the caches have a key before any date is picked.
     */
    private void initDateTab() {
        this.cloudDateTab.setOnDateChangeListener(
                this.playPresenter.getDatePresenter());
        this.cloudDateTab.setOnDateClickListener(
                this.playPresenter.getDatePresenter());
        this.currentDate = this.cloudDateTab.getTitleText();
    }

    /**
     * Decides how playback records are found; isDoorbell devices get nothing here. Devices for
     * which hasAgw is true query this month's records, and onMonthRecordsResult then picks the
     * mode. Other devices go straight to device playback when online or cloud playback when
     * offline.
     */
    private void updateOnlineState(boolean online) {
        if (!CommonHelper.isDoorbell(this.player.getCurrentDevice())) {
            if (this.isNewDevice()) {
                Log.i("32752", online ? "online_new_device" : "offline_new_device");
                this.queryCurrentMonthRecords();
            } else {
                Log.i("32752", online ? "online_old_device" : "offline_old_device");
                this.showPlaybackList(online ? AppConstant.MODE_DEVICE_PLAYBACK : AppConstant.MODE_CLOUD_PLAYBACK);
            }
        }
    }

    /**
     * Creates the player and presenters in dependency order: PlayController first, then the
     * preview and playback presenters, which the player receives as playback callbacks, then
     * PlayPresenter over all three. The handler is built from playPresenter, and the later init
     * helpers need both, so this order cannot change.
     */
    private void initViews() {
        this.getWindow().setFlags(128, 128);
        this.playWindow.onWindowGesture(16, 1, 0);
        this.player = new PlayController(this, this.playWindow);
        this.playManager = new PreviewPresenter(this.player, this);
        this.playbackManager = new PlaybackPresenter(this.player, this);
        this.player.setPlaybackCallbacks(this.playManager, this.playbackManager);
        this.playPresenter = new PlayPresenter(this, this.player,
                this.playManager, this.playbackManager);
        this.handler = new WeakHandler(this.playPresenter);
        this.player.setHandler((WeakHandler) this.handler);
        this.playWindow.setWindowListener(this.playPresenter);
        this.wonderfulDayButton.setOnClickListener(this.playPresenter);
        this.playButton.setOnClickListener(this.playPresenter);
        this.soundButton.setOnClickListener(this.playPresenter);
        this.previewModeButton.setOnClickListener(this.playPresenter);
        this.playbackModeButton.setOnClickListener(this.playPresenter);
        this.talkButton.setOnClickListener(this.playPresenter);
        this.streamButton.setOnClickListener(this.playPresenter);
        this.maxButton.setOnClickListener(this.playPresenter);
        this.maxButton2.setOnClickListener(this.playPresenter);
        this.splitButton.setOnClickListener(this.playPresenter);
        this.ptzButton.setOnClickListener(this.playPresenter);
        this.snapshotButton.setOnClickListener(this.playPresenter);
        this.recordButton.setOnClickListener(this.playPresenter);
        this.heatmapButton.setOnClickListener(this.playPresenter);
        this.liveButton.setOnClickListener(this.playPresenter);
        this.landButton.setOnClickListener(this.playPresenter);
        this.soundLandButton.setOnClickListener(this.playPresenter);
        this.talkLandButton.setOnClickListener(this.playPresenter);
        this.streamLandButton.setOnClickListener(this.playPresenter);
        this.splitLandButton.setOnClickListener(this.playPresenter);
        this.ptzLandButton.setOnClickListener(this.playPresenter);
        this.snapshotLandButton.setOnClickListener(this.playPresenter);
        this.recordLandButton.setOnClickListener(this.playPresenter);
        this.heatmapLandButton.setOnClickListener(this.playPresenter);
        this.liveLandButton.setOnClickListener(this.playPresenter);
        this.leftButton.setOnClickListener(this.playPresenter);
        this.rightButton.setOnClickListener(this.playPresenter);
        this.rightButton2.setOnClickListener(this.playPresenter);
        this.controlScrollView.setSmoothScrollingEnabled(true);
        // Shows a scroll arrow only toward a side that still has buttons: at the left end only the
        // right arrow, at the right end only the left arrow, both in the middle, and neither for
        // NONE.
        this.controlScrollView
                .setOnScrollStateChangedListener(new MyCustomHorizontalScrollView.ScrollStateListener() {
                    @Override
                    public void onScrollStateChanged(MyCustomHorizontalScrollView.ScrollType scrollType) {
                        switch (scrollType) {
                            case LEFT:
                                PlayActivity.this.controlLeftButton.setVisibility(View.INVISIBLE);
                                PlayActivity.this.controlRightButton.setVisibility(View.VISIBLE);
                                break;
                            case MIDDLE:
                                PlayActivity.this.controlLeftButton.setVisibility(View.VISIBLE);
                                PlayActivity.this.controlRightButton.setVisibility(View.VISIBLE);
                                break;
                            case RIGHT:
                                PlayActivity.this.controlLeftButton.setVisibility(View.VISIBLE);
                                PlayActivity.this.controlRightButton.setVisibility(View.INVISIBLE);
                                // Remembers that the control strip sits at its right end.
                                // restoreControlsScroll uses this to scroll back there after the
                                // strip changes. LEFT, MIDDLE and NONE clear the flag, and an unknown
                                // state leaves it as it was.
                                PlayActivity.this.scrolledToEnd = true;
                                return;
                            case NONE:
                                PlayActivity.this.controlLeftButton.setVisibility(View.INVISIBLE);
                                PlayActivity.this.controlRightButton.setVisibility(View.INVISIBLE);
                                break;
                            default:
                                return;
                        }
                        PlayActivity.this.scrolledToEnd = false;
                    }
                });
        // Reused for the channel-list and PTZ pop-ups. The share pop-ups build their own factory
        // each time because they set share parameters or a channel on it.
        this.popWindowFactory = new PopWindowFactory();
        this.initDatePopWindow();
        this.initDateTab();
        this.initTitleBar();
        this.initTouchListeners();
    }

    /**
     * False while no device is selected yet; otherwise whatever CommonHelper.hasAgw reports for
     * the current device.
     */
    private boolean isNewDevice() {
        boolean bool = false;
        if (this.player.getCurrentDevice() != null
        ) {
            bool = CommonHelper.hasAgw(this.player.getCurrentDevice());
        }
        return bool;
    }

    /**
     * Switches the list to another day. The cloud list gets the new start date, is cleared and
     * refreshed, shows loading outside preview, and is filled from cacheList on a hit or through a
     * cloud day query on a miss. The device list is reset, any device playback stopped and a new
     * PlayDeviceFragment shown. The progress bar shown first is hidden later by hideListLoading.
     */
    private void loadDate(String date) {
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.dateChanged = true;
        this.currentDate = date;
        this.setCurrentDate(date);
        if ((this.currentFragment instanceof PlayCloudFragment)) {
            PlaybackView playbackView = (PlaybackView) this.currentFragment;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // A date not in yyyy-MM-dd only logs the parse error; the list is still cleared and
            // refreshed with its previous start date.
            try {
                playbackView.setStartDate(dateFormat.parse(date));
            } catch (ParseException parseException) {
                parseException.printStackTrace();
            }
            playbackView.hideCloudVideos();
            playbackView.refreshList();
            if (this.playPresenter.getPlayMode() != AppConstant.MODE_PREVIEW) {
                playbackView.setLoading(true);
            }
            // The lookup uses the current channel's key, so a day cached for a different channel
            // counts as a miss and is queried again.
            ArrayList<CloudVideo> cloudVideos = getCachedCloudVideos(date);
            if (cloudVideos != null) {
                playbackView.showCloudVideos(cloudVideos, 20000, 20000);
            } else {
                this.playPresenter.getCloudManager().queryDay(this.currentDate);
            }
            setTimeLineVisible(true);
        } else if ((this.currentFragment instanceof PlayDeviceFragment)) {
            ((PlaybackDeviceView) this.currentFragment).resetPlayback();
            // Device playback is stopped only when the player is actually in that mode, so a live
            // preview stream keeps running while the device list changes day.
            if (this.player.getMode() == AppConstant.MODE_DEVICE_PLAYBACK) {
                this.playPresenter.getTalkManager().stopPlayback();
            }
            this.showDeviceRecordList();
        }
    }

    /**
     * The talk hint shows only when visible is true, the orientation value is not 1 (landscape is
     * 2, per isLandscape) and the mode is preview; every other case keeps i at 8, which is
     * View.GONE. Example: visible true in portrait leaves i at 8 and hides the hint.
     */
    private void setTalkInfoVisible(boolean visible) {
        int i = 8;
        int j;
        if (visible) {
            j = 0;
        } else {
            j = 8;
        }
        if (1 != this.getResources().getConfiguration().orientation
                && this.playPresenter.getPlayMode() == AppConstant.MODE_PREVIEW) {
            i = j;
        }
        this.talkInfoContainer.setVisibility(i);
    }

    public void cacheCloudList(String date, ArrayList<CloudVideo> list) {

        // The comparison list comes from the currentDate entry returned by getCurrentDate, not from
        // the date argument. The new list is stored under date when nothing is cached there, or
        // when the cached list lacks some element of the new one.
        ArrayList<CloudVideo> cacheList = this.getCachedCloudVideos(this.getCurrentDate());
        // The per-channel key is built exactly as getCachedCloudVideos builds it, serial then
        // channel number, so a stored list can be found again.
        String deviceSn = this.player.getCurrentChannel().getDeviceSN();
        int channelNum = this.player.getCurrentChannel().getNum();
        Map<String, ArrayList<CloudVideo>> cacheMap = this.cacheList.get(date);
        if (cacheMap == null) {
            cacheMap = new HashMap<>();
        }

        if ((cacheList == null) || (!cacheList.containsAll(list))) {
            cacheMap.put(deviceSn + channelNum, list);
            this.cacheList.put(date, cacheMap);
        }

        Log.i("32752", "cacheCloudlist:" + this.cacheList.toString());

    }

    /**
     * Replaces the list with a fresh PlayCloudFragment and relabels the mode button. It uses
     * commit rather than commitAllowingStateLoss, so calling it after the activity state has been
     * saved throws an IllegalStateException.
     */
    @Override
    public void showCloudRecordList() {
        this.currentFragment = new PlayCloudFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.play_list_container, this.currentFragment);
        transaction.commit();
        this.playbackModeButton.setText(this.getResources().getString(R.string.playback_tab_time_line));
    }

    @Override
    public void updateDeviceCover() {
        this.playPresenter.getPlaybackManager().onCoverModeChanged();
    }

    @Override
    public String getCurrentDate() {
        return this.currentDate;
    }

    /**
     * Stores deviceCache under its own channel in that date's map, replacing any earlier cache for
     * the same channel and date; a missing date map is created and then put back.
     */
    public void cacheDevice(String date, PlaybackDeviceCache deviceCache) {
        Channel channel = deviceCache.getChannel();
        Map<Channel, PlaybackDeviceCache> channelCacheMap = this.mCacheMap.get(date);
        if (channelCacheMap == null) {
            channelCacheMap = new HashMap<>();
        }

        channelCacheMap.put(channel, deviceCache);
        this.mCacheMap.put(date, channelCacheMap);
        Log.i("32752", "mCacheDeviceMap:" + this.mCacheMap.toString());

    }

    /**
     * A new factory per call carries the time and link into the pop-up, so these share parameters
     * never stay on popWindowFactory.
     */
    @Override
    public void showCopyShareLinkPopup(long time, String link) {
        PopWindowFactory factory = new PopWindowFactory();
        factory.setShareParams(time, link);
        this.copyShareLinkPopWindow = (CopyShareLinkPopWindow) factory.showPopWindow(this, true, AppConstant.PopWindowType.CopyShareLinkPop, null);
    }

    @Override
    public void closeScreen() {
        finish();
    }

    /**
     * Always creates a new CloudPlaybackFragment, which getSeekView then returns.
     * commitAllowingStateLoss lets this run even after state is saved, at the cost of the change
     * not being kept if the activity is restored.
     */
    public void showPlaybackBar() {
        this.playbackBarFragment = new CloudPlaybackFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.play_bar_container, this.playbackBarFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Affects the portrait play, sound, snapshot and record buttons plus maxButton2; the landscape
     * buttons keep their enabled state.
     */
    public void setActionButtonsEnabled(boolean enabled) {
        ClickUtils.setEnabled(enabled, this.playButton, this.soundButton, this.snapshotButton, this.recordButton, this.maxButton2);
    }

    /**
     * Posted to the handler, so the selected-window check happens when the runnable runs, not when
     * the call is made; a result for any other window leaves the play buttons alone.
     */
    @Override
    public void setWindowPlaying(final int window, final boolean playing) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (window != PlayActivity.this.playWindow.getSelectedWindowIndex()) {
                    return;
                }
                PlayActivity.this.playButton.setSelected(playing);
                PlayActivity.this.landButton.setSelected(playing);
            }
        });
    }

    /**
     * Returns null when nothing is cached for the date or for the current channel's key within it.
     * A current channel must be set, since its serial and number form the key.
     */
    public ArrayList<CloudVideo> getCachedCloudVideos(String date) {
        String key = this.player.getCurrentChannel().getDeviceSN() + this.player.getCurrentChannel().getNum();
        Map<String, ArrayList<CloudVideo>> channelVideoMap = this.cacheList.get(date);
        if ((channelVideoMap != null) && (channelVideoMap.containsKey(key))) {
            return channelVideoMap.get(key);
        }
        return null;
    }

    /**
     * Returns the cache stored by cacheDevice for this date and the player's current channel, or
     * null when either is missing.
     */
    public PlaybackDeviceCache getCachedDevice(String date) {
        Channel channel = this.player.getCurrentChannel();
        new HashMap<>();
        Map<Channel, PlaybackDeviceCache> channelCacheMap = this.mCacheMap.get(date);
        if ((channelCacheMap != null) && (channelCacheMap.containsKey(channel))) {
            return channelCacheMap.get(channel);
        }
        return null;
    }

    @Override
    public void showError(String message) {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }

    /**
     * Refreshes the sound, play and stream buttons for a newly selected window, using the preview
     * window controller's live state for the play button.
     */
    @Override
    public void setWindowIndex(final int window) {
        boolean isPlaying = this.playManager.getWindowController().isWindowLive(window);
        this.setSelectedWindow(window);
        this.setWindowPlaying(window, isPlaying);
        this.onWindowChanged(window);
    }

    /**
     * The second factory argument is true in portrait. When the pop-up turns out to have no groups
     * it is closed again and a toast reports that no more preview channels exist.
     */
    @Override
    public void showDeviceListPopup(int groupIndex) {
        boolean bool = !this.isLandscape();
        this.deviceListPopWindow = ((ChannelSelectPopup) this.popWindowFactory.showPopWindow(this, bool, AppConstant.PopWindowType.DeviceListPop, null));
        this.deviceListPopWindow.setGroupIndex(groupIndex);
        this.deviceListPopWindow.setListener(this.playPresenter.getPlaybackManager());
        if (this.deviceListPopWindow.getGroupCount() == 0) {
            this.deviceListPopWindow.dismiss();
            this.setMode(R.string.no_more_preview_channel);
        }
    }

    public HashMap<String, Boolean> getCalendarHasVideoMap() {
        return this.calendarIsList;
    }

    public PlayPresenter getPlayPresenter() {
        return this.playPresenter;
    }

    /**
     * Opens the PTZ pop-up, then toggles the PTZ selection. When the button was already selected,
     * setPtzSelected dismisses the pop-up just shown.
     */
    @Override
    public void showPtzPopup() {
        boolean portrait = !this.isLandscape();
        this.ptzPopWindow = ((RudderPopup) this.popWindowFactory
                .showPopWindow(this, portrait, AppConstant.PopWindowType.PTZPop, null));
        this.ptzPopWindow.setRudderListener(this.playPresenter.getPlaybackManager());
        setPtzSelected(!this.ptzButton.isSelected());
    }

    public List<Channel> getChannels() {
        return this.player.getChannels();
    }

    public boolean isDateChanged() {
        return this.dateChanged;
    }

    public PlayController getPlayer() {
        return this.player;
    }

    /**
     * Example: page index 1 of 3 pages shows "2/3". One page or fewer hides the indicator.
     */
    @Override
    public void updatePageInfo() {
        if (this.playWindow.getPageCount() > 1) {
            String str = this.playWindow.getCurrentPage() + 1 + "/" + this.playWindow.getPageCount();
            this.channelPageInfo.setText(str);
            this.channelPageContainer.setVisibility(View.VISIBLE);
            return;
        }
        this.channelPageContainer.setVisibility(View.GONE);

    }

    @Override
    public void showPlaybackList(final int type) {
        // A preview request is ignored here. Only setPlayMode enters preview.
        if (type == AppConstant.MODE_PREVIEW) {
            return;
        }
        // Outside preview, the preview button appears only for an online or legacy device that is
        // not a hub, or whose current channel is online; the same rule is used by
        // updatePreviewModeButton.
        if (this.player.getMode() != AppConstant.MODE_PREVIEW) {
            if ((CommonHelper.isOnlineOrLegacy(this.player.getCurrentDevice())) && ((!CommonHelper.isHub(this.player.getCurrentDevice())) || (CommonHelper.isChannelOnline(this.player.getCurrentDevice(), this.player.getCurrentChannel().getNum())))) {
                this.previewModeButton.setVisibility(View.VISIBLE);
                this.previewModeButton.setAnimation(AnimationHelper.showAnimation());
            } else {
                this.previewModeButton.setVisibility(View.GONE);
            }

        }

        // A type other than cloud or device playback leaves the list as it is but still reaches
        // onStreamTypeChanged below.
        if (type == AppConstant.MODE_CLOUD_PLAYBACK) {
            this.showCloudRecordList();
        } else if (type == AppConstant.MODE_DEVICE_PLAYBACK) {
            this.showDeviceRecordList();
        }

        // Posted, so the presenter hears of the change on a later pass instead of inside this
        // call.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                PlayActivity.this.playPresenter.onStreamTypeChanged(type);
            }
        });

    }

    public Set<PictureUrlTask> getRunningTasks() {
        return this.runningTasks;
    }

    @Override
    public void restoreControlsScroll() {
        if (this.scrolledToEnd) {
            this.controlScrollView.post(new Runnable() {
                @Override
                public void run() {
                    PlayActivity.this.controlScrollView.fullScroll(66);
                }
            });
        }

    }

    @Override
    public void dismissDeviceListPopup() {
        if (this.deviceListPopWindow != null) {
            Log.i("32752", "mDevListPopWindow.dismiss");
            this.deviceListPopWindow.dismiss();
        }
    }

    /**
     * Recomputes the live and PTZ buttons. Live is offered only in portrait and when
     * AbilityHelper.isMts approves, and updateLiveButtons can only hide them. PTZ is allowed by
     * default and checked with AbilityHelper.isPtz only when getDevPlatform returns 2;
     * setPtzButtonVisible then still hides it outside preview or for isDoorbell devices.
     */
    @Override
    public void exitFullScreen() {
        boolean bool;
        if (this.isLandscape()) {
            bool = false;

        } else {
            bool = AbilityHelper.isMts(this.player.getCurrentDevice().getSN(), this.player.getCurrentChannel().getNum());

        }
        this.updateLiveButtons(bool);
        bool = true;
        if (this.player.getCurrentDevice().getDevPlatform() == 2) {
            bool = AbilityHelper.isPtz(this.player.getCurrentDevice().getSN(), this.player.getCurrentChannel().getNum());
        }
        this.setPtzButtonVisible(bool);
    }

    /**
     * Builds the month key with a leading zero below 10, so year Y and month 3 give "Y-03", the
     * same yyyy-MM form hasVideoThisMonth looks up. It leaves monthQueryPending untouched, so
     * onMonthRecordsResult uses the answer to pick the playback mode.
     */
    @Override
    public void queryCurrentMonthRecords() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = 1 + calendar.get(Calendar.MONTH);
        String str = year + "-" + month;
        if (month < 10) {
            str = year + "-0" + month;
        }
        Channel channel = this.player.getCurrentChannel();
        // The calendar is given the last stored month map at once, and the fresh query result
        // arrives later through onMonthRecordsResult.
        this.datePopWindow.setCalendarData(this.calendarMonthList);
        // Without a current channel no query is sent, and the calendar keeps only the old month
        // data.
        if (channel != null) {
            this.playPresenter
                    .getDatePresenter()
                    .queryMonthRecords(str, channel.getDeviceSN(), channel.getNum());
        }
    }

    /**
     * Counts other than 1, 4, 9 and 16 keep the four-split icon. Both portrait and landscape split
     * buttons get the same icon, and the page indicator is refreshed after the window's split
     * changes.
     */
    @Override
    public void setSplitNumber(int splitNumber) {
        this.playWindow.setSplitNumber(splitNumber);

        int i = R.drawable.device_body_preview_foursplit_n;
        if (splitNumber == 1) {
            i = R.drawable.device_body_preview_onesplit_n;
        } else if (splitNumber == 4) {
            i = R.drawable.device_body_preview_foursplit_n;
        } else if (splitNumber == 9) {
            i = R.drawable.device_body_preview_ninesplit_n;
        } else if (splitNumber == 16) {
            i = R.drawable.device_body_preview_sixteensplit_n;
        }

        this.splitButton.setImageResource(i);
        this.splitLandButton.setImageResource(i);
        this.updatePageInfo();
    }

    /**
     * Replaces the list with a fresh PlayDeviceFragment and relabels the mode button; commit
     * throws if the activity state is already saved.
     */
    @Override
    public void showDeviceRecordList() {
        this.currentFragment = new PlayDeviceFragment();
        FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.play_list_container, this.currentFragment);
        transaction.commit();
        this.playbackModeButton.setText(this.getResources().getString(R.string.playback_tab_cloud_video));
    }

    @Override
    public void setCloudDateTabEnabled(boolean enabled) {
        this.cloudDateTab.setClickEnable(enabled);
    }

    /**
     * Shows the blank container with 0 (View.VISIBLE) or hides it with 8 (View.GONE).
     */
    @Override
    public void setBlankVisible(boolean visible) {
        int i = 8;
        FrameLayout container = this.blankContainer;

        if (visible) {
            i = 0;
        }

        container.setVisibility(i);
    }

    /**
     * Title bar left and right taps both go to playPresenter, which tells them apart.
     */
    public void initTitleBar() {
        this.titleBar.setLeftListener(this.playPresenter);
        this.titleBar.setRightListener(this.playPresenter);
        this.titleBar.setRightIcon(R.drawable.common_settings_selector);
    }

    /**
     * Appends midnight to the yyyy-MM-dd date and parses it; a bad string only logs, and the
     * picker stays closed. The picker opens centered on the root view with that day selected and
     * current.
     */
    @Override
    public void showDatePicker(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date parsedDate = dateFormat.parse(date + " 00:00:00");
            this.datePopWindow.showAtLocation(ClickUtils.getRootView(this), Gravity.CENTER, 0, 0);
            this.datePopWindow.setSelectedDate(parsedDate);
            this.datePopWindow.setCurrentDate(parsedDate);
            // Only the cloud list asks for month records here, with monthQueryPending set first so
            // onMonthRecordsResult only fills the calendar and leaves the mode alone.
            if ((this.currentFragment instanceof PlayCloudFragment)) {
                Channel channel = this.player.getCurrentChannel();
                if (this.player.getCurrentChannel() != null) {
                    this.monthQueryPending = true;
                    SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
                    this.playPresenter
                            .getDatePresenter()
                            .queryMonthRecords(monthFormat.format(parsedDate), channel.getDeviceSN(), channel.getNum());
                }
            }
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
    }

    /**
     * Each of these layouts calls onTouch, which restarts the auto-hide timer while in landscape.
     */
    public void initTouchListeners() {
        topBar.setOnMyTouchLister(this);
        control.setOnMyTouchLister(this);
        landControl.setOnMyTouchLister(this);
        playContainer.setOnMyTouchLister(this);
    }

    /**
     * Like showCopyShareLinkPopup, a fresh factory carries the share time and path, so they never
     * stay on popWindowFactory.
     */
    @Override
    public void showResetShareTimePopup(final long time, final String path) {
        PopWindowFactory factory = new PopWindowFactory();
        factory.setShareParams(time, path);
        this.resetShareTimePopWindow = ((ShareTimeResetPopWindow) factory
                .showPopWindow(this, true, AppConstant.PopWindowType.ResetShareTimePop, null));
    }

    /**
     * The factory gets the player's current channel, so the share time applies to whichever
     * channel is selected now.
     */
    @Override
    public void showSetShareTimePopup() {

        PopWindowFactory factory = new PopWindowFactory();
        factory.setChannel(this.player.getCurrentChannel());
        this.setShareTimePopWindow = ((ShareTimeSetPopWindow) factory
                .showPopWindow(this, true, AppConstant.PopWindowType.SetShareTimePop, null));
    }

    /**
     * Orientation value 2; every other value counts as not landscape.
     */
    public boolean isLandscape() {
        return this.getResources().getConfiguration().orientation == 2;
    }

    /**
     * Disabling dims the button to half opacity and removes its click listener instead of calling
     * setEnabled, so it still draws but taps do nothing; enabling restores full opacity and
     * playPresenter as listener.
     */
    @Override
    public void setWonderfulDayEnabled(boolean enabled) {
        LinearLayout button;
        if (enabled) {
            this.wonderfulDayButton.setAlpha(1.0F);
            button = this.wonderfulDayButton;
            button.setOnClickListener(this.playPresenter);
        } else {
            this.wonderfulDayButton.setAlpha(0.5F);
            button = this.wonderfulDayButton;
            button.setOnClickListener(null);
        }

    }

    /**
     * Passes false to each task's cancel. Cancelled tasks stay in the set, since nothing here
     * removes them.
     */
    public void cancelRunningTasks() {
        if (this.runningTasks != null) {
            for (PictureUrlTask task : this.runningTasks) {
                task.cancel(false);

            }

        }

    }

    @Override
    public void setChannelState(int currentWindow, boolean loading) {
        this.showLoadingById(currentWindow, loading);
    }

    @Override
    public void showCloseSharePopup() {

        PopWindowFactory factory = new PopWindowFactory();
        this.closeSharePopWindow = ((ShutdownConfirmPopWindow) factory
                .showPopWindow(this, true, AppConstant.PopWindowType.CloseSharePop, null));
    }

    /**
     * When isSoundOn reports sound, setSelectedWindow refreshes the sound buttons and the player's
     * sound is turned off. The play buttons are then reset for that window and talk state cleared
     * through setLoading(false).
     */
    public void stopWindow(int window) {

        if (this.isSoundOn(window)) {
            this.setSelectedWindow(window);
            this.player.setSoundEnabled(false);
        }

        this.setWindowPlaying(window, false);
        this.setLoading(false);
    }

    /**
     * Shows the playback-mode button only when asked, in portrait and for an online or legacy
     * device; the offline check runs last and overrides a visible request.
     */
    @Override
    public void setRecordMode(boolean visible) {
        byte b = 8;
        if (visible && !isLandscape()) {
            b = 0;

        }
        if (!CommonHelper.isOnlineOrLegacy(this.player.getCurrentDevice())) {
            b = 8;

        }

        this.playbackModeButton.setVisibility(b);

    }

    /**
     * true gives 0 (View.VISIBLE) and false gives 8 (View.GONE).
     */
    public void setDateTabVisible(boolean visible) {
        DateTabView dateTabView = this.cloudDateTab;
        byte b = 0;
        if (!visible) {
            b = 8;
        }
        dateTabView.setVisibility(b);
    }

    @Override
    public void dismiss() {
        this.dismissLoadingDialog();
    }

    /**
     * enabled is one of three conditions: the device must also not be isDoorbell and the mode must
     * be preview. Example: enabled true during cloud playback still hides both PTZ buttons.
     */
    @Override
    public void setPtzButtonVisible(boolean enabled) {
        byte b;
        if ((!CommonHelper.isDoorbell(this.player.getCurrentDevice())) && (enabled) && (this.playPresenter.getPlayMode() == AppConstant.MODE_PREVIEW)) {
            b = 0;
        } else {
            b = 8;
        }

        this.ptzButton.setVisibility(b);
        this.ptzLandButton.setVisibility(b);
    }

    public void setCurrentDate(String date) {
        this.currentDate = date;
    }

    @Override
    public void showMessage(String msg) {
        this.showToastAsync(msg);
    }

    public void setDateChanged(boolean changed) {
        this.dateChanged = changed;
    }

    @Override
    public void setProgress(int first, int second) {
        this.showToastWithDuration(first, second);
    }

    /**
     * Hides the progress bar, then sets the list container by orientation: INVISIBLE in landscape,
     * VISIBLE for orientation value 1, and unchanged for any other value.
     */
    public void hideListLoading() {
        this.loadingProgress.setVisibility(View.GONE);
        if (this.getResources().getConfiguration().orientation != 1) {
            if (isLandscape()) {

                this.playListContainer.setVisibility(View.INVISIBLE);
                return;
            }
        } else {
            this.playListContainer.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setMode(int resId) {
        this.showToastRes(resId);
    }

    /**
     * Hides bottomContainer whatever the argument. true also re-enables the wonderful-day button;
     * false leaves it as it was.
     */
    public void setTimeLineVisible(boolean enablePlay) {
        this.bottomContainer.setVisibility(8);
        if (enablePlay) {
            this.setWonderfulDayEnabled(true);
        }
    }

    /**
     * Returns at once when the presenter already reports this mode, so repeated calls don't
     * rebuild fragments. Otherwise window 0 loses its camera and is stopped, the preview or
     * playback button set is applied, and the list fragment is swapped to match. onModeChanged is
     * posted and so runs after this method returns.
     */
    @Override
    public void setPlayMode(final int mode) {
        if (this.playPresenter.getPlayMode() == mode) {
            return;
        }
        this.playManager.getWindowController().setCamera(null);
        this.stopWindow(0);


        if (mode == AppConstant.MODE_PREVIEW) {


            this.playButton.setImageResource(R.drawable.preview_play_selector);
            this.talkButton.setVisibility(View.VISIBLE);
            this.streamButton.setVisibility(View.VISIBLE);
            this.maxButton.setVisibility(View.VISIBLE);
            this.maxButton2.setVisibility(View.GONE);
            // isDoorbell devices lose split, PTZ, heatmap and live buttons in preview; others get
            // split, PTZ and live, while heatmap stays hidden in both cases.
            if (CommonHelper.isDoorbell(this.player.getCurrentDevice())) {
                this.splitButton.setVisibility(View.GONE);
                this.splitLandButton.setVisibility(View.GONE);
                this.ptzButton.setVisibility(View.GONE);
                this.ptzLandButton.setVisibility(View.GONE);
                this.heatmapButton.setVisibility(View.GONE);
                this.heatmapLandButton.setVisibility(View.GONE);
                this.liveButton.setVisibility(View.GONE);
                this.liveLandButton.setVisibility(View.GONE);
            } else {
                this.splitButton.setVisibility(View.VISIBLE);
                this.ptzButton.setVisibility(View.VISIBLE);
                this.heatmapButton.setVisibility(View.GONE);
                this.heatmapLandButton.setVisibility(View.GONE);
                this.liveButton.setVisibility(View.VISIBLE);
                this.liveLandButton.setVisibility(View.VISIBLE);
            }


            // The preview-mode button only switches back to preview, so preview hides it.
            this.previewModeButton.setVisibility(View.GONE);
            this.previewModeButton.setAnimation(AnimationHelper.hideAnimation());


            // Preview has no play bar, so the cloud bar is taken out of play_bar_container when
            // one was added.
            if (this.playbackBarFragment != null) {
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.remove(this.playbackBarFragment);
                transaction.commitAllowingStateLoss();
            }

            // Keeps the label the same as showCloudRecordList or showDeviceRecordList set for
            // whichever list is present.
            if ((this.currentFragment instanceof PlayDeviceFragment)) {
                this.playbackModeButton.setText(this.getResources().getString(R.string.playback_tab_cloud_video));
            } else if ((this.currentFragment instanceof PlayCloudFragment)) {
                this.playbackModeButton.setText(this.getResources().getString(R.string.playback_tab_time_line));
            }
            this.setWonderfulDayEnabled(true);

        } else {

            // Playback uses one window: window 0 is selected, the split set to 1, the window
            // stopped again and the page indicator hidden. updatePreviewModeButton decides whether
            // the route back to preview is offered.
            this.playPresenter.getPlaybackManager().stopAllPlay();

            this.playButton.setImageResource(R.drawable.playback_play_selector);
            this.talkButton.setVisibility(View.GONE);
            this.streamButton.setVisibility(View.GONE);
            this.splitButton.setVisibility(View.GONE);
            this.ptzButton.setVisibility(View.GONE);
            this.maxButton.setVisibility(View.GONE);
            this.maxButton2.setVisibility(View.VISIBLE);
            this.heatmapButton.setVisibility(View.GONE);
            this.heatmapLandButton.setVisibility(View.GONE);
            this.liveButton.setVisibility(View.GONE);
            this.liveLandButton.setVisibility(View.GONE);
            this.updatePreviewModeButton();
            this.playWindow.selectWindow(0);
            this.setSplitNumber(1);
            this.stopWindow(0);
            this.channelPageContainer.setVisibility(View.GONE);

            if (mode == AppConstant.MODE_CLOUD_PLAYBACK) {

                // Cloud playback unmutes the play bar and device playback mutes it, whenever a bar
                // exists.
                if (this.getSeekView() != null) {
                    this.getSeekView().setMuted(false);
                }

                // Cloud playback always gets a fresh play bar, but the list is replaced only when
                // none exists or the device list is showing.
                this.showPlaybackBar();
                if ((this.currentFragment == null) || ((this.currentFragment instanceof PlayDeviceFragment))) {
                    this.showCloudRecordList();
                }

                this.playbackModeButton.setText(this.getResources().getString(R.string.playback_tab_time_line));
            } else if (mode == AppConstant.MODE_DEVICE_PLAYBACK) {
                if (getSeekView() != null) {
                    this.getSeekView().setMuted(true);
                }

                this.playbackModeButton.setText(this.getResources().getString(R.string.playback_tab_cloud_video));
                // The device list replaces the list only when none exists or the cloud list is
                // showing, so an existing device list keeps its state.
                if ((this.currentFragment == null) || ((this.currentFragment instanceof PlayCloudFragment))) {
                    this.showDeviceRecordList();
                }
            }

        }


        // The wonderful-day re-enable in setTimeLineVisible follows the list type, not the mode,
        // so a cloud list kept during preview also triggers it.
        boolean bool = this.currentFragment instanceof PlayCloudFragment;
        this.setTimeLineVisible(bool);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // exitFullScreen runs for preview only, after onModeChanged, to recompute the live
                // and PTZ buttons.
                PlayActivity.this.playPresenter.onModeChanged(mode);
                if (mode == AppConstant.MODE_PREVIEW) {
                    PlayActivity.this.exitFullScreen();
                }
            }
        });

    }

    /**
     * Counterpart of hideListLoading: shows the progress bar and keeps the list's space while
     * hiding its content.
     */
    public void showListLoading() {
        this.loadingProgress.setVisibility(View.VISIBLE);
        this.playListContainer.setVisibility(View.INVISIBLE);
    }


    @Override
    public SeekView getSeekView() {
        return this.playbackBarFragment;
    }

    /**
     * Cancels any pending run first, so only one hide is queued and each call restarts the full
     * timeout.
     */
    public void hideControlsDelayed() {
        cancelHideControls();
        handler.postDelayed(this.hideControlsTask, AppConstant.defaultTimeoutMs);
    }

    /**
     * Only ever hides: a shared device (getIsShared equals 1), liveSupported false, or preview
     * mode hides both live buttons. Otherwise their visibility is left as it was.
     */
    @Override
    public void updateLiveButtons(boolean liveSupported) {
        if ((this.player.getCurrentDevice().getIsShared() == 1) || (!liveSupported) || (this.playPresenter.getPlayMode() == AppConstant.MODE_PREVIEW)) {
            this.liveButton.setVisibility(8);
            this.liveLandButton.setVisibility(8);
        }
    }

    @Override
    public void onMonthRecordsResult(HashMap<String, int[]> monthMap, int result) {
        this.hideListLoading();
        // This result code skips the calendar. Only a query not started from the picker falls back
        // to device playback, and the pending-query flag is cleared in either case.
        if (result == -20000) {
            if (!this.monthQueryPending) {
                this.showPlaybackList(AppConstant.MODE_DEVICE_PLAYBACK);
            }
            this.monthQueryPending = false;
            return;
        }
        // A set flag means the month query came from the date picker (showDatePicker or
        // queryPickerMonthRecords), so the result only fills the calendar and never changes the
        // mode. A query from queryCurrentMonthRecords leaves the flag clear, so its result picks
        // cloud or device playback below.
        if (this.monthQueryPending) {
            this.calendarMonthList = monthMap;
            this.datePopWindow.setCalendarData(monthMap);
            this.monthQueryPending = false;
            return;
        }

        // Example of the decision below: video this month picks cloud playback; none picks device
        // playback for an online or legacy device; an offline device moves to cloud only when a
        // non-cloud list is showing, and otherwise returns with nothing changed.
        String deviceSn = this.player.getCurrentDevice().getSN();
        int channelNum = this.player.getCurrentChannel().getNum();
        int mode;
        if (hasVideoThisMonth(monthMap)) {
            Log.i("32752", "calendar video list return true \uff1a" + deviceSn + channelNum);
            // Stored per serial plus channel so returning to portrait can decide the playback-mode
            // button without a new query.
            this.calendarIsList.put(deviceSn + channelNum, Boolean.TRUE);
            mode = AppConstant.MODE_CLOUD_PLAYBACK;
        } else {
            Log.i("32752", "calendar video list return false\uff1a" + deviceSn + channelNum);
            this.calendarIsList.put(deviceSn + channelNum, Boolean.FALSE);
            if (CommonHelper.isOnlineOrLegacy(this.player.getCurrentDevice())) {
                mode = AppConstant.MODE_DEVICE_PLAYBACK;
            } else {
                // With no list yet or the cloud list already showing, nothing needs to change for
                // an offline device.
                if ((getFragment() == null) || (getFragment() instanceof PlayCloudFragment)) {
                    return;
                }
                mode = AppConstant.MODE_CLOUD_PLAYBACK;
            }
        }
        this.showPlaybackList(mode);

    }

    public void cancelHideControls() {
        this.handler.removeCallbacks(this.hideControlsTask);
    }

    /**
     * In preview, only the selected window updates the sound buttons, taking the state from the
     * window controller. In playback the portrait sound button flips its own selection and the
     * landscape button is untouched.
     */
    @Override
    public void setSelectedWindow(int currentWindow) {

        if (this.playPresenter.getPlayMode() == AppConstant.MODE_PREVIEW) {
            if (currentWindow != this.playWindow.getSelectedWindowIndex()) {
                return;

            }
            boolean audioOpen = this.playManager.getWindowController().isWindowSoundOn(currentWindow);

            this.soundButton.setSelected(audioOpen);
            this.soundLandButton.setSelected(audioOpen);
        } else {
            this.soundButton.setSelected(!this.soundButton.isSelected());
        }
    }


    /**
     * Same online and hub rule as showPlaybackList. An offline device also has its action buttons
     * disabled, so play, sound, snapshot, record and maxButton2 stop reacting.
     */
    @Override
    public void updatePreviewModeButton() {

        if (CommonHelper.isOnlineOrLegacy(this.player.getCurrentDevice())) {
            if ((!CommonHelper.isHub(this.player.getCurrentDevice())) || (CommonHelper.isChannelOnline(this.player.getCurrentDevice(), this.player.getCurrentChannel().getNum()))) {
                this.previewModeButton.setVisibility(0);
                this.previewModeButton.setAnimation(AnimationHelper.showAnimation());
            } else {
                this.previewModeButton.setVisibility(8);
            }


        } else {
            this.setActionButtonsEnabled(false);
            this.previewModeButton.setVisibility(8);
        }


    }

    /**
     * Goes straight to loadDate, which marks the date as changed and reloads the list.
     */
    @Override
    public void selectDate(String date) {
        this.loadDate(date);
    }

    /**
     * Requests a screen orientation. In landscape it requests value 1. In portrait it requests
     * value 0, except in playback when the cloud list is hidden or the device seek bar is hidden,
     * where it returns without a request.
     */
    @Override
    public void hideLoading() {
        int i;
        if (isLandscape()) {
            i = 1;
        } else {
            if (this.playPresenter.getPlayMode() != AppConstant.MODE_PREVIEW) {
                if ((this.currentFragment instanceof PlayCloudFragment)
                        && (!((PlayCloudFragment) this.currentFragment).isListVisible())) {
                    return;
                }
                if ((this.currentFragment instanceof PlayDeviceFragment)
                        && (!((PlayDeviceFragment) this.currentFragment).isSeekBarVisible())) {
                    return;
                }
            }
            i = 0;
        }

        this.setRequestedOrientation(i);
    }

    @Override
    public Fragment getFragment() {
        return this.currentFragment;
    }

    /**
     * In landscape, back calls hideLoading instead of finishing, except for isDoorbell devices,
     * which close normally in any orientation.
     */
    @Override
    public void onBackPressed() {
        if ((!isLandscape()) || (CommonHelper.isDoorbell(this.player.getCurrentDevice()))) {
            super.onBackPressed();
        } else {
            this.hideLoading();
        }
    }

    /**
     * Rebuilds the layout for the new orientation. Value 2 makes the video fill the window, hides
     * the title bar, mode buttons and date tab, and docks the controls and list over the video.
     * Other values restore the portrait layout and recompute buttons from mode, device and
     * calendarIsList. The auto-hide timer and talk hint are refreshed first.
     */
    @Override
    @TargetApi(17)
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.hideControlsDelayed();
        // The talk hint depends on orientation, so it is recomputed from the preview player's talk
        // state on every change.
        this.setTalkInfoVisible(this.player.getPreviewPlayer().isTalkOn());
        RelativeLayout.LayoutParams params;
        if (configuration.orientation == 2) {
            this.getWindow().setFlags(1024, 1024);
            if (this.playPresenter.getPlayMode() == AppConstant.MODE_PREVIEW) {
                this.control.setVisibility(8);
                this.landControl.setVisibility(0);
                if (CommonHelper.isDoorbell(this.player.getCurrentDevice())) {

                    ClickUtils.setVisibility(8, this.splitLandButton, this.ptzLandButton, this.liveLandButton);
                    // The posted toggle runs after this method has made topBar visible, so for
                    // isDoorbell devices it hides the landscape controls right away.
                    this.handler.post(this.hideControlsTask);
                }

                this.exitFullScreen();
            } else {
                this.control.setVisibility(0);
                this.landControl.setVisibility(8);
                this.setPtzButtonVisible(false);
            }


            // Landscape hides bottomContainer and, through updateLiveButtons(false), both live
            // buttons.
            this.setTimeLineVisible(false);
            this.updateLiveButtons(false);
            this.topBar.setVisibility(View.VISIBLE);
            this.titleBar.setVisibility(View.GONE);
            this.playbackModeButton.setVisibility(View.GONE);
            this.previewModeButton.setVisibility(View.GONE);
            this.cloudDateTab.setVisibility(View.GONE);
            this.maxButton.setVisibility(View.GONE);
            this.maxButton2.setVisibility(View.GONE);
            // A selected PTZ pop-up switches to its landscape form with false; the portrait branch
            // posts the switch back with true.
            if ((this.ptzPopWindow != null) && (this.ptzButton.isSelected())) {
                this.ptzPopWindow.switchMode(this, false);

            }


            this.control.setBackgroundColor(this.getResources().getColor(R.color.transparent));

            // 当为横屏时，视频窗口占满整个屏幕
            params = (RelativeLayout.LayoutParams) this.playWindowContainer.getLayoutParams();
            params.height = -1;
            this.playWindowContainer.setLayoutParams(params);

            // In playback the play bar is pinned to the bottom instead of sitting above the
            // controls; portrait reverses both rules.
            if (this.playPresenter.getPlayMode() != AppConstant.MODE_PREVIEW) {
                params = (RelativeLayout.LayoutParams) this.playBarContainer.getLayoutParams();
                params.removeRule(RelativeLayout.ABOVE);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                this.playBarContainer.setLayoutParams(params);
            }

            // 重新调整操作区域的位置
            params = (RelativeLayout.LayoutParams) this.control.getLayoutParams();
            params.removeRule(RelativeLayout.BELOW);
            // The controls overlay the bottom of the video, 18dp up in preview and 59dp up in
            // playback.
            if (this.playPresenter.getPlayMode() == AppConstant.MODE_PREVIEW) {
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.playwindow_container);
                params.setMargins(0, 0, 0, ClickUtils.dip2px(this, 18.0F));
            } else {
                params.setMargins(0, 0, 0, ClickUtils.dip2px(this, 59.0F));
                params.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.playwindow_container);
            }


            this.control.setLayoutParams(params);

            // 重新调整时间列表区域的位置
            params = (RelativeLayout.LayoutParams) this.playListContainer.getLayoutParams();
            params.removeRule(RelativeLayout.BELOW);
            params.removeRule(RelativeLayout.ABOVE);
            // The device list docks at the bottom and the others at the right; portrait removes
            // the matching rule for the current mode.
            if (this.playPresenter.getPlayMode() == AppConstant.MODE_DEVICE_PLAYBACK) {
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

            }


            this.playListContainer.setLayoutParams(params);

            if (this.playPresenter.getPlayMode() == AppConstant.MODE_CLOUD_PLAYBACK) {
                this.playBarContainer.setVisibility(View.VISIBLE);
                this.playListContainer.setVisibility(View.GONE);
            } else {
                this.playListContainer.setVisibility(View.VISIBLE);
            }

            // Outside the two playback modes the list and the right title buttons are hidden and
            // snapshot and record shown; in playback it is the reverse, and the list ends up
            // visible.
            if ((this.playPresenter.getPlayMode() != AppConstant.MODE_DEVICE_PLAYBACK) && (this.playPresenter.getPlayMode() != AppConstant.MODE_CLOUD_PLAYBACK)) {
                this.playListContainer.setVisibility(8);
                this.rightButton2.setVisibility(View.GONE);
                this.rightButton.setVisibility(View.GONE);
                this.snapshotButton.setVisibility(View.VISIBLE);
                this.recordButton.setVisibility(View.VISIBLE);
            } else {

                this.playListContainer.setVisibility(View.VISIBLE);
                this.rightButton2.setVisibility(View.VISIBLE);
                this.rightButton.setVisibility(View.VISIBLE);
                this.snapshotButton.setVisibility(View.GONE);
                this.recordButton.setVisibility(View.GONE);
            }


        } else {

            this.getWindow().clearFlags(1024);
            this.snapshotButton.setVisibility(View.VISIBLE);
            this.recordButton.setVisibility(View.VISIBLE);
            this.topBar.setVisibility(View.GONE);
            this.control.setVisibility(View.VISIBLE);
            this.landControl.setVisibility(View.GONE);
            this.titleBar.setVisibility(View.VISIBLE);
            this.cloudDateTab.setVisibility(View.VISIBLE);

            // In playback, the preview-mode button returns under the same online and hub rule as
            // updatePreviewModeButton; an offline device leaves it as it was.
            if ((this.playPresenter.getPlayMode() != AppConstant.MODE_PREVIEW)) {
                if (CommonHelper.isOnlineOrLegacy(this.player.getCurrentDevice())) {
                    if ((!CommonHelper.isHub(this.player.getCurrentDevice())) || (CommonHelper.isChannelOnline(this.player.getCurrentDevice(), this.player.getCurrentChannel().getNum()))) {
                        this.previewModeButton.setVisibility(View.VISIBLE);
                    } else {
                        this.previewModeButton.setVisibility(View.GONE);
                    }
                }
            }

            // The playback-mode button returns in portrait only when onMonthRecordsResult recorded
            // video this month for the current serial and channel. An offline device never shows it.
            if (CommonHelper.isOnlineOrLegacy(this.player.getCurrentDevice())) {
                // Requires a current device and channel, since their serial and number build the
                // key.
                String deviceSn = this.player.getCurrentDevice().getSN();
                int channelNum = this.player.getCurrentChannel().getNum();
                Boolean hasVideo = this.calendarIsList.get(deviceSn + channelNum);
                if ((hasVideo != null) && (hasVideo.booleanValue())) {
                    this.setRecordMode(true);
                } else {
                    this.setRecordMode(false);

                }
            } else {

                this.playbackModeButton.setVisibility(View.GONE);
            }

            // Posted so the pop-up switches to its portrait form after this layout pass has been
            // queued.
            if ((this.ptzPopWindow != null) && (this.ptzButton.isSelected())) {
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        PlayActivity.this.ptzPopWindow.switchMode(PlayActivity.this, true);
                    }
                });
            }

            // 当回到竖屏时将背景色改回去
            this.control.setBackgroundColor(this.getResources().getColor(R.color.colour_date_gray_n));

            // 回到竖屏时将播放画面区域还原
            params = (RelativeLayout.LayoutParams) this.playWindowContainer.getLayoutParams();
            // Restores the fixed portrait height that replaced the full-height value used in
            // landscape.
            params.height = this.getResources().getDimensionPixelSize(R.dimen.preview_playwindow_height);
            this.playWindowContainer.setLayoutParams(params);

            // 竖屏的播放控制条
            if (this.playPresenter.getPlayMode() != AppConstant.MODE_PREVIEW) {
                // Playback puts the bar back above the controls, shows maxButton2 and hides live
                // and PTZ; preview shows maxButton and lets exitFullScreen recompute live and PTZ.
                params = (RelativeLayout.LayoutParams) this.playBarContainer.getLayoutParams();
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ABOVE, R.id.play_control);
                this.playBarContainer.setLayoutParams(params);
                this.maxButton2.setVisibility(View.VISIBLE);
                this.updateLiveButtons(false);
                this.setPtzButtonVisible(false);
            } else {
                this.maxButton.setVisibility(View.VISIBLE);
                exitFullScreen();
            }


            // 使操作区域回到竖屏时候的位置
            params = (RelativeLayout.LayoutParams) this.control.getLayoutParams();
            // Drops the landscape ALIGN_BOTTOM rule and margin; leaving either would keep the
            // controls pinned over the video.
            params.addRule(RelativeLayout.BELOW, R.id.playwindow_container);
            params.removeRule(RelativeLayout.ALIGN_BOTTOM);
            params.setMargins(0, 0, 0, 0);
            this.control.setLayoutParams(params);

            // 使时间列表回到竖屏时候的位置
            params = (RelativeLayout.LayoutParams) this.playListContainer.getLayoutParams();
            // Removes the rule the landscape branch added for this mode; non-device modes also
            // re-enable the wonderful-day button.
            params.addRule(RelativeLayout.ABOVE, R.id.bottom_container);
            params.addRule(RelativeLayout.BELOW, R.id.play_cloud_date);
            if (this.playPresenter.getPlayMode() == AppConstant.MODE_DEVICE_PLAYBACK) {
                params.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                params.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                this.setTimeLineVisible(true);
            }


            this.playListContainer.setLayoutParams(params);
            this.playListContainer.setVisibility(View.VISIBLE);

            // In cloud playback the play bar's visibility is left to toggleControls, and in other
            // modes it is always shown in portrait.
            if ((this.playPresenter.getPlayMode() != AppConstant.MODE_CLOUD_PLAYBACK)) {
                this.playBarContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The layout is set before super.onCreate. initViews must run before initPreviewData, which
     * uses the player and presenters it creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_play);
        super.onCreate(savedInstanceState);
        this.initViews();
        this.initPreviewData();
    }

    /**
     * Removing every queued callback and message stops posted work such as hideControlsTask from
     * touching views after destruction, before the presenter tears the player down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("32752", "PlayActivity onDestory");
        this.handler.removeCallbacksAndMessages(null);
        this.playPresenter.onDestroyPlayer();
    }

    /**
     * Handles three event texts: a successful device login refreshes the camera, an isTalking
     * event while not resumed ends talk, and a password change reloads the camera streams through
     * the window controller cast to WindowController.
     */
    @Override
    public void onMessageEvent(ArgumentHolder event) {
        super.onMessageEvent(event);
        if ("DeviceRealLoginSuccess".equals(event.getText())) {
            this.playManager.getWindowController().refreshCamera();
        }
        if (("isTalking".equals(event.getText())) && (!this.resumed)) {
            Log.i("32752", "play activity InVisible -> stopTalk");
            this.dismiss();
            this.playManager.getTalkPresenter().onTalkStop(false);
        }
        if ("modifyDevicePasswordSuccess".equals(event.getText())) {
            ((WindowController) this.playManager.getWindowController()).reloadCameraStreams();
        }
    }

    /**
     * resumed is cleared before the player pauses, so isTalking events arriving from now on end
     * the talk.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.i("32752", "PlayActivity onPause -> stopPlay(stopTalk)");
        this.resumed = false;
        this.playPresenter.onPausePlayer();
    }

    /**
     * isDoorbell devices, on every resume, lose the landscape sound button, get orientation value
     * 0 requested and have talk disabled. The first resume skips the refresh; later ones resume
     * and refresh the player, then reset the play buttons in playback or, in preview, clear any
     * talk still marked on and restart talk listening.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i("32752", "PlayActivity onResume");
        this.resumed = true;
        if (CommonHelper.isDoorbell(this.player.getCurrentDevice())) {
            this.soundLandButton.setVisibility(View.GONE);
            this.setRequestedOrientation(0);
            this.setTalkButtonsEnabled(false);
        }
        if (this.firstResume) {

            this.firstResume = false;
        } else {
            playPresenter.onResumePlayer();
            playPresenter.refreshPlayer();

            if (playPresenter.getPlayMode() != AppConstant.MODE_PREVIEW) {
                setWindowPlaying(0, false);
            } else {
                if (player.getPreviewPlayer().isTalkOn()) {
                    setLoading(false);
                    player.getPreviewPlayer().setTalkOn(false);
                }
                playPresenter.getPlaybackManager().startTalkListening();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void queryPickerMonthRecords(Calendar date) {
        // Same "yyyy-MM" building as queryCurrentMonthRecords, but the pending flag is set so the
        // answer only fills the picker's calendar.
        int year = date.get(Calendar.YEAR);
        int monthOfYear = 1 + date.get(Calendar.MONTH);

        String souDate = year + "-" + monthOfYear;
        if (monthOfYear < 10) {
            souDate = year + "-0" + monthOfYear;
        }
        // The last stored month map is shown at once. Without a current channel no query is sent
        // and the flag keeps its old value.
        Channel channel = this.player.getCurrentChannel();
        this.datePopWindow.setCalendarData(this.calendarMonthList);
        if (channel != null) {
            this.monthQueryPending = true;
            this.playPresenter
                    .getDatePresenter()
                    .queryMonthRecords(souDate, channel.getDeviceSN(), channel.getNum());
        }

    }

    @Override
    public void setTalkButtonsEnabled(boolean enabled) {
        ClickUtils.setEnabled(enabled, this.talkLandButton);
        ClickUtils.setEnabled(enabled, this.talkButton);
    }

    /**
     * Runs on the UI thread, so it can be called from any thread. It sets the presenter's talk
     * state, both talk buttons and the talk hint together.
     */
    @Override
    public void setLoading(final boolean isOpen) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayActivity.this.playPresenter.setTalkState(isOpen);
                PlayActivity.this.talkButton.setSelected(isOpen);
                PlayActivity.this.talkLandButton.setSelected(isOpen);
                PlayActivity.this.setTalkInfoVisible(isOpen);
            }
        });
    }

    /**
     * Updates only for the selected window. While the window controller reports loading,
     * getWindowState picks the stream icon: 1 and 0 each have their own icon, -1 on a recording
     * window gets the HD icon, and anything else keeps the SD icon. Otherwise the selector icon is
     * used, selected according to isRecordingWindow.
     */
    @Override
    public void onWindowChanged(int currentWindow) {
        if (currentWindow != this.playWindow.getSelectedWindowIndex()) {
            return;
        }
        if (this.playManager.getWindowController().isWindowLoading(currentWindow)) {
            int i = this.playManager.getWindowController().getWindowState(currentWindow);
            int j = R.drawable.device_body_preview_sd_n;

            if (i == 1) {
                j = R.drawable.gateway_body_list_clear_n;
            } else if (i == 0) {
                j = R.drawable.gateway_body_list_selfadapting_n;
            } else if (i == -1) {

                if (this.playManager.getWindowController().isRecordingWindow(currentWindow)) {
                    j = R.drawable.device_body_preview_hd_n;

                }


            }

            this.streamButton.setImageResource(j);
            this.streamLandButton.setImageResource(j);

        } else {
            boolean bool = this.playManager.getWindowController().isRecordingWindow(currentWindow);

            // For type-A devices the selected look follows the RTSP stream type 2 (main stream)
            // instead of the main-stream flag.
            if ((CommonHelper.isDoorbell(this.player.getCurrentDevice()))) {
                if (this.playPresenter.getPlaybackManager().getPtzController().getStreamType() == 2) {
                    bool = true;
                } else {
                    bool = false;

                }

            }

            this.streamButton.setImageResource(R.drawable.preview_stream_selector);
            this.streamLandButton.setImageResource(R.drawable.preview_stream_selector);
            this.streamButton.setSelected(bool);
            this.streamLandButton.setSelected(bool);

        }

    }

    /**
     * Touches matter only in landscape, where each one restarts the auto-hide timer.
     */
    @Override
    public void onTouch() {
        if (this.isLandscape()) {
            this.hideControlsDelayed();
        }
    }

    @Override
    public PlayPresenter getPlayModel() {
        return this.playPresenter;
    }

    /**
     * In landscape, topBar's visibility is the toggle: when visible, bars, controls and, in
     * playback, the list and play bar are hidden and no new hide is scheduled. When hidden they
     * come back, the play bar only in cloud playback while isCloudReady is false, and a new hide
     * is scheduled. In portrait only cloud playback reacts, with the same play-bar rule.
     */
    @Override
    public void toggleControls() {
        if (this.isLandscape()) {
            boolean bool = this.topBar.getVisibility() == View.VISIBLE;
            if (bool) {
                this.topBar.setVisibility(View.GONE);
                this.control.setVisibility(View.GONE);
                this.landControl.setVisibility(View.GONE);
                if (this.playPresenter.getPlayMode() == AppConstant.MODE_DEVICE_PLAYBACK) {
                    this.playListContainer.setVisibility(View.GONE);

                }

                if (this.playPresenter.getPlayMode() == AppConstant.MODE_CLOUD_PLAYBACK) {
                    this.playBarContainer.setVisibility(View.GONE);
                    this.playListContainer.setVisibility(View.GONE);
                }
                return;

            } else {
                this.topBar.setVisibility(View.VISIBLE);
                if (this.playPresenter.getPlayMode() == AppConstant.MODE_PREVIEW) {
                    this.landControl.setVisibility(View.VISIBLE);
                } else {
                    this.control.setVisibility(View.VISIBLE);
                    this.landControl.setVisibility(View.GONE);
                    this.playListContainer.setVisibility(View.VISIBLE);
                }


                if ((this.playPresenter.getPlayMode() == AppConstant.MODE_CLOUD_PLAYBACK) && (!this.playPresenter.getCloudManager().isCloudReady())) {
                    this.playBarContainer.setVisibility(View.VISIBLE);
                }

            }

        } else {
            if (this.playPresenter.getPlayMode() != AppConstant.MODE_CLOUD_PLAYBACK) {
                return;
            }
            if (this.playBarContainer.getVisibility() == View.VISIBLE) {
                this.playBarContainer.setVisibility(View.GONE);
                return;
            }
            // Reached only when the bar is hidden: it comes back only while the cloud is not
            // ready, and a new hide is scheduled either way.
            if (!this.playPresenter.getCloudManager().isCloudReady()) {
                this.playBarContainer.setVisibility(View.VISIBLE);
            }
        }
        this.hideControlsDelayed();

    }

    @Override
    public void setDate(Date date) {
        // Ignored until the picker exists and has content, and the picker is dismissed before the
        // new day is applied.
        if ((this.datePopWindow != null) && (this.datePopWindow.getContentView() != null)) {
            this.datePopWindow.dismiss();
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


            // Computed before currentDate changes, so picking the day already shown leaves
            // dateChanged false.
            this.dateChanged = (!dateFormat.format(date).equals(this.currentDate));
            this.setCurrentDate(this.currentDate = dateFormat.format(date));
            this.cloudDateTab.setTitleText(this.currentDate);
            if ((this.currentFragment instanceof PlayCloudFragment)) {
                PlaybackView playbackView = (PlaybackView) this.currentFragment;
                playbackView.setStartDate(date);
                playbackView.refreshList();
                if (this.playPresenter.getPlayMode() != AppConstant.MODE_PREVIEW) {
                    playbackView.setLoading(true);
                }
                // Unlike loadDate, the progress bar appears only on a cache miss, just before the
                // cloud day query.
                ArrayList<CloudVideo> cloudVideos = this.getCachedCloudVideos(this.currentDate);
                if (cloudVideos == null) {
                    this.loadingProgress.setVisibility(View.VISIBLE);
                    this.playPresenter.getCloudManager().queryDay(this.currentDate);
                } else {
                    playbackView.showCloudVideos(cloudVideos, 20000, 20000);
                }
                this.setTimeLineVisible(true);
            } else if ((this.currentFragment instanceof PlayDeviceFragment)) {
                // The device list goes through loadDate, which sets dateChanged back to true even
                // when the same day was picked.
                this.loadDate(this.currentDate);
            }

        }

    }

    /**
     * Hubs show ChannelManager's text for the current serial and channel and ignore title. The top
     * bar always shows the current channel's name.
     */
    @Override
    public void setTitle(String title) {
        if (CommonHelper.isHub(this.player.getCurrentDevice())) {
            this.titleBar.setTitleText(ChannelManager.getInstance().getChannelText(this.player.getCurrentDevice().getSN(), this.player.getCurrentChannel().getNum()));

        } else {
            this.titleBar.setTitleText(title);
        }

        this.topBarTitle.setText(this.player.getCurrentChannel().getName());
    }

    /**
     * Dismisses the PTZ pop-up whenever the button was selected before the call, whatever value is
     * passed; both PTZ buttons then take the new selection.
     */
    @Override
    public void setPtzSelected(final boolean selected) {
        if (this.ptzButton.isSelected()) {
            if (this.ptzPopWindow != null) {
                this.ptzPopWindow.dismiss();
            }

        }

        this.ptzButton.setSelected(selected);
        this.ptzLandButton.setSelected(selected);
    }

    /**
     * The answer comes from the portrait sound button's selection and is the same for every window
     * index.
     */
    @Override
    public boolean isSoundOn(int window) {
        return this.soundButton.isSelected();
    }
}
