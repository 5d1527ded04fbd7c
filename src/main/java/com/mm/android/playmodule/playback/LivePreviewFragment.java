/*
 * Runs a live and playback video screen: it turns channel UUIDs from the fragment arguments into
 * PlayChannel sources for a multi-window LCVideoView, then reacts to the view's per-window
 * callbacks. On these callbacks it stores channelInfo and deviceInfo as window properties and
 * redraws the portrait and landscape toolbars for whichever window is selected. Each window keeps
 * a MEDIA_CONTROLLER_STATE property (0 live, 1 record, 2 panorama) that switchControllerState
 * turns into a layout of the middle button area. Record mode goes through PlayBackManager, which
 * loads records by date and feeds them back through playRecordInfo. Starting or resuming a stream
 * passes through playByType, which checks the network and then plays, resumes, or asks for a
 * password. currentChannel and currentDevice mirror the selected window and drive the PTZ, talk,
 * share and settings actions.
 */
package com.mm.android.playmodule.playback;

import android.animation.LayoutTransition;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lorreno.lcsdk.LCSDK_Talk;
import com.lorreno.videoview.ChannelInfo;
import com.lorreno.videoview.Direction;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PageChange;
import com.lorreno.videoview.PlayChannel;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.PlayerSource;
import com.lorreno.videoview.ViewProvider;
import com.lorreno.videoview.ZoomType;
import com.lorreno.videoview.commands.CloudRecordSource;
import com.lorreno.videoview.commands.DevRecordSource;
import com.lorreno.videoview.commands.SecureSource;
import com.lorreno.videoview.commands.SourceInfo;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.common.DefaultPermissionCallback;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.DataInfo;
import com.mm.android.mobilecommon.entity.PtzReqParams;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UuidUtils;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.eventbus.event.CalendarEvent;
import com.mm.android.mobilecommon.eventbus.event.CloudStorageEvent;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.eventbus.event.ShareEvent;
import com.mm.android.mobilecommon.eventbus.event.ViewClickEvent;
import com.mm.android.mobilecommon.eventbus.event.push.PushMessageEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.takephoto.permission.PermissionManager;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.common.helper.NetworkUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.adapter.MediaSelectorAdapter;
import com.mm.android.playmodule.cover.AbilityCoverManager;
import com.mm.android.playmodule.cover.CoverManager;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.dialog.GuideDialog;
import com.mm.android.playmodule.dialog.SingleGuideDialog;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.liveplaybackmix.DateSeekBar;
import com.mm.android.playmodule.liveplaybackmix.DeviceInfoPanel;
import com.mm.android.playmodule.liveplaybackmix.LivePlaybackMixFragment;
import com.mm.android.playmodule.liveplaybackmix.LiveShareController;
import com.mm.android.playmodule.liveplaybackmix.PlayBackManager;
import com.mm.android.playmodule.liveplaybackmix.PlaybackPanoramaFragment;
import com.mm.android.playmodule.liveplaybackmix.ShareMenuPopup;
import com.mm.android.playmodule.liveplaybackmix.SoundCameraController;
import com.mm.android.playmodule.presenter.BasePlayPresenter;
import com.mm.android.playmodule.talk.PlayView;
import com.mm.android.playmodule.popupwindow.MediaChannelPopupWindow;
import com.mm.android.playmodule.talk.NoOpPlayLifecycle;
import com.mm.android.playmodule.presenter.PlayPresenter;
import com.mm.android.playmodule.talk.PlayerFragmentHost;
import com.mm.android.playmodule.talk.TalkResultDispatcher;
import com.mm.android.playmodule.ui.HorizontalToolBar;
import com.mm.android.playmodule.ui.Rudder;
import com.mm.android.playmodule.ui.TextCanChangedMarqueeView;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.ui.VerticalToolBar;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.MediaPlayPropertyKey;
import com.mm.android.playmodule.utils.PlayTimingUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.mm.android.unifiedapimodule.channel.ChannelProvider;
import com.mm.android.unifiedapimodule.device.DeviceProvider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the listener interfaces of the video view, both toolbars, the channel popup, the
 * panorama page, the thumbnail, the password dialog and the talk SDK, so all of those call back
 * into this one object. Most per-window callbacks below return early unless winId is the selected
 * window, because the toolbars only ever show that window's state.
 */
public class LivePreviewFragment extends MediaPlayBaseFragment implements ToolBarListener,
        MediaChannelPopupWindow.ChannelSelectListener, PlaybackPanoramaFragment.PageLayoutListener,
        ThumbImageView.ThumbClickListener, CheckPasswordDialog.PasswordCheckListener,
        TalkResultDispatcher.ResultCallback, View.OnClickListener, PlayerFragmentHost {

    private static final String TAG = "LorreNo.MediaLivePreviewFragment";

    private ImageView lockView;
    private TextView pageText;
    private SoundCameraController soundCameraController;
    private TextView landscapePageText;
    private DeviceInfoPanel deviceInfoPanel;
    private TextView landscapeTitleText;
    private LiveShareController liveShareController;
    private LinearLayout deleteLayout;
    private Rudder rudder;
    private VerticalToolBar verticalToolBar;
    /**
     * Direction of the continuous PTZ move that is currently running, or null once the rudder is
     * released; onDirectionChanged needs it to send a stop for the right direction.
     */
    private Direction lastDirection;
    private HorizontalToolBar horizontalToolBar;
    /**
     * Reply handler for the latest panorama authority check; onPanoramaClick cancels and replaces
     * it on each click so that only the newest reply reaches the UI.
     */
    private ToastMessageHandler panoramaHandler;
    private RelativeLayout mediaControlLayout;
    private RelativeLayout middleButtonLayout;
    private ImageView captureView;
    private ImageView talkView;
    private ImageView recordView;
    private ThumbImageView thumbImageView;
    private LinearLayout weatherLayout;
    private TextView videoMessageView;
    private TextView temperatureText;
    private TextCanChangedMarqueeView marqueeView;
    private ImageView backToLiveView;
    private ImageView alarmRecordView;
    private RelativeLayout cloudRecordTab;
    private RelativeLayout deviceRecordTab;
    private ImageView ptzView;
    private TextView reportText;
    private FrameLayout pageContainer;
    private LinearLayout continueRecordLayout;
    private TextView continueRecordText;
    private RelativeLayout continueRecordToolbar;
    private TextView dateText;
    private TextView playerTimeText;
    private LinearLayout timeBarLayout;
    private ImageView nextDayView;
    private RecyclerView alarmPictureList;
    private ImageView landscapeBackView;
    private ImageView lastDayView;
    private ImageView nextDayButton;
    private ImageView sirenView;
    private ImageView lightView;
    /**
     * Created once in createContentView, shared with PlayBackManager, and moved by moveSeekBarTo
     * between the portrait time bar and the landscape toolbar's seek bar slot.
     */
    DateSeekBar dateSeekBar;
    /**
     * Stays null until openContinueRecord or a CalendarEvent first needs it; showRecordOnDate and
     * several record paths return or skip while it is null.
     */
    PlayBackManager playBackManager;
    /**
     * A HideViewsTask over both page labels; scheduleHideControls removes and reposts it so the
     * labels vanish five seconds after the last trigger.
     */
    private Runnable hidePageTask;
    private MediaChannelPopupWindow channelPopup;
    /**
     * UUIDs of the channels to play, filled by initData; onChannelSelected appends newly chosen
     * channels, and the list size decides between the split and the single-window layout.
     */
    private List<String> channelUuids;
    /**
     * Channel of the selected window, set by onWindowSelected and cleared by onPlayResume; PTZ,
     * share, settings and talk actions do nothing or skip their request while it is null.
     */
    private UniChannelInfo currentChannel;
    private RelativeLayout verticalBottomLayout;
    private UniDeviceInfo currentDevice;
    private RelativeLayout landscapeTopToolbar;
    /**
     * Created lazily when talk is first needed and registered as the LCSDK_Talk listener;
     * onDestroy unregisters it.
     */
    private TalkResultDispatcher talkDispatcher;
    private LinearLayout landscapeRightToolbar;
    /**
     * Reply handler of the most recent PTZ or zoom request; each new request cancels the previous
     * one before replacing it.
     */
    private ToastMessageHandler ptzHandler;
    private ImageView fourScreenView;
    private ShareMenuPopup sharePopup;
    private ImageView recordTabView;
    /**
     * Window id that onWindowSelected last handled; comparing against it tells a tap on the same
     * window, which toggles the controls, from a switch to another window.
     */
    int selectedWindow = 0;
    /**
     * Reused by record mode (state 1) in switchControllerState, which sets its height to the space
     * left under the video.
     */
    RelativeLayout.LayoutParams recordLayoutParams = new RelativeLayout.LayoutParams(-1, -1);
    /**
     * Fallback date for windows without a stored RECORD_CALENDAR; a successful return from the
     * record manager (request 514) replaces it with the chosen date.
     */
    Calendar selectedCalendar = Calendar.getInstance();
    /**
     * Width MATCH_PARENT in portrait and three fifths of the screen width in landscape, set by
     * updateLayoutParams before moveSeekBarTo applies it to the seek bar.
     */
    LinearLayout.LayoutParams seekBarLayoutParams = new LinearLayout.LayoutParams(-1, -1);
    /**
     * Set when the user picks another channel or goes back to live; onBufferEnd then marks the
     * channel as added and starts playback, and clears the flag when it finishes.
     */
    private boolean isChannelSwitched = false;
    /**
     * Window position at which circulate play inserts the channel list in startPlaylist.
     */
    private int selectPosition = 0;
    /**
     * Read from IS_CIRCULATE_PLAY; switches startPlaylist to addChannelsAt, makes the popup list
     * exactly channelUuids, and tells onPlayerReady to use the single-channel mode.
     */
    private boolean isCirculate = false;
    private final int PLAY_CONTINUE;
    private final int PLAY_PAGE;
    private final int PLAY_WINDOW;
    private final int PLAY_VIDEO_KEY;
    private final int PLAY_AUTH;
    private ToolbarTransitionListener transitionListener;

    /**
     * Sets the five play-type codes 257 to 261 that playByType distinguishes, and creates the one
     * transition listener shared by the middle button animations.
     */
    public LivePreviewFragment() {
        PLAY_CONTINUE = 257;
        PLAY_PAGE = 258;
        PLAY_WINDOW = 259;
        PLAY_VIDEO_KEY = 260;
        PLAY_AUTH = 261;
        transitionListener = new ToolbarTransitionListener();
    }

    /**
     * Play and pause toggle for a record window; the selected window's source must be a
     * SecureSource, or the cast throws. A non-empty token first marks the window playable. PAUSE
     * resumes through the network check, no state or STOPPED or FINISHED restarts through
     * startPlayWindow, PLAYING pauses, and LOADING or any other state is left alone.
     */
    private void togglePlayPause() {
        int curPos = videoView.getSelectedWinID();
        if (!TextUtils.isEmpty(((SecureSource) videoView.getPlayerSource(curPos)).getToken())) {
            videoView.putBooleanProperty(curPos, "lc.player.property.CAN_PLAY", true);
        }
        PlayState curState = videoView.getPlayState(curPos);
        if (curState == PlayState.PAUSE) {
            continuePlay(curPos);
        } else if (curState == null || curState == PlayState.STOPPED || curState == PlayState.FINISHED) {
            startPlayWindow(curPos, videoView.getPlayerSource(curPos));
        } else if (curState == PlayState.PLAYING) {
            videoView.pauseWindow(curPos);
        }
    }

    /**
     * Opens or closes audio for the selected window only, after recording the statistics event.
     */
    void toggleSound() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A07_realPlay_soundSwitch", "A07_realPlay_soundSwitch");
        int curPos = videoView.getSelectedWinID();
        if (videoView.isSoundOpened(curPos)) {
            videoView.closeSound(curPos);
        } else {
            videoView.openSound(curPos);
        }
    }

    /**
     * 根据网络状态决定如何播放，type 为 257~261
     */
    private void playByType(final int type, final int curWindow) {
        // Type 257 resumes the window and 258 plays the whole page. Type 259 plays one window.
        // Types 260 and 261 go to showPasswordDialog with false and true respectively. Each network
        // callback below handles a different subset of these types.
        LogUtils.d(TAG, "playByType: type " + type);
        ((PlayPresenter) getPlayerModel()).checkNetwork(new NoOpPlayLifecycle() {
            // Every type except 260 first recomputes covers and CAN_PLAY flags through
            // refreshPlayState, so the windows show their offline, lock or normal cover before the
            // network tip.
            @Override
            public void onBeforeTip() {
                if (type != 260) {
                    refreshPlayState();
                }
            }

            @Override
            public void onContinueClicked() {
                // The user accepted mobile data in the tip; only the three play types act here, so
                // 260 and 261 open no password dialog from this path.
                switch (type) {
                    case 257:
                        videoView.resume(curWindow);
                        break;
                    case 258:
                        videoView.playCurPage();
                        break;
                    case 259:
                        videoView.play(curWindow);
                        break;
                    default:
                        break;
                }
                // Static flag; clearing it stops later playByType calls and page turns from
                // showing the mobile data tip again.
                DownloadConfig.showMobileNetworkTip = false;
            }

            @Override
            public void onWifi() {
                // On Wi-Fi every type acts: the three play types start playback and the two lock
                // types open the password dialog without any toast.
                switch (type) {
                    case 257:
                        videoView.resume(curWindow);
                        break;
                    case 258:
                        videoView.playCurPage();
                        break;
                    case 259:
                        videoView.play(curWindow);
                        break;
                    case 260:
                        showPasswordDialog(curWindow, false);
                        break;
                    case 261:
                        showPasswordDialog(curWindow, true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onNoNetwork() {
                // With no network, a paused window (257) is still resumed, with the mobile tip
                // toast; every other type only shows the network-unusual toast and starts nothing.
                if (type == 257) {
                    videoView.resume(curWindow);
                    showToastById(R.string.mobile_common_media_play_mobile_network_tip_title);
                } else {
                    showToastById(R.string.mobile_common_bec_common_network_unusual);
                }
            }

            @Override
            public void onTipDismissed() {
                startOrientationListener();
            }

            // This is paired with onTipDismissed: the orientation listener is stopped while the
            // network dialog is visible and restarted when it closes.
            @Override
            public void onTipShown() {
                stopOrientationListener();
            }

            @Override
            public void onMobileNetwork() {
                // Same actions as on Wi-Fi, but each play type adds the mobile data toast; the
                // lock types open the dialog without it.
                switch (type) {
                    case 257:
                        videoView.resume(curWindow);
                        showToastById(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case 258:
                        videoView.playCurPage();
                        showToastById(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case 259:
                        videoView.play(curWindow);
                        showToastById(R.string.mobile_common_media_play_mobile_network_tip_title);
                        break;
                    case 260:
                        showPasswordDialog(curWindow, false);
                        break;
                    case 261:
                        showPasswordDialog(curWindow, true);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reuses the dialog found under the tag, so repeated calls load new guides into one instance
     * and show it only if it is not already added. viewId 0 loads the general player guides, the
     * continue-record id loads record guides, and the PTZ id loads panorama guides. Any other id
     * shows the dialog without loading anything. The orientation listener is stopped while it is
     * showing.
     */
    private synchronized void showGuideDialog(UniChannelInfo channelInfo, UniDeviceInfo deviceInfo, int viewId) {
        GuideDialog dialog = (GuideDialog) getChildFragmentManager().findFragmentByTag("GuideArraysTapDialog");
        if (dialog == null) {
            dialog = GuideDialog.newInstance();
        }
        dialog.setListeners(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                stopOrientationListener();
            }
        }, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                startOrientationListener();
            }
        });
        if (viewId == 0) {
            dialog.loadMediaPlayGuides(channelUuids, channelInfo, deviceInfo, videoView);
        } else if (viewId == R.id.tv_go_to_continue_alarm_record) {
            // The record guide flag is true only for a PublicCloud window whose cloud storage
            // still needs opening and whose channel is not shared: for example, a shared channel
            // gives false even with cloud storage closed.
            boolean isCloudRecordShown = PlayAbilityUtils.needsCloudStorageOpen(channelInfo, deviceInfo);
            boolean issharefrom = channelInfo.isShare();
            RecordInfo.RecordType recordType = (RecordInfo.RecordType) videoView.getSerializableProperty(
                    videoView.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName());
            dialog.loadContinueRecordGuides(recordType == RecordInfo.RecordType.PublicCloud && isCloudRecordShown && !issharefrom);
        } else if (viewId == R.id.iv_ptz) {
            dialog.loadPanoramaGuides(channelInfo, deviceInfo);
        }
        if (!dialog.isAdded()) {
            dialog.show(getChildFragmentManager(), "GuideArraysTapDialog");
        }
    }

    /**
     * Runs 50 ms later on the root view. Both containers are emptied before the add, so the seek
     * bar has no parent when it is added, which addView requires, and any other child of either
     * container is removed too.
     */
    private void moveSeekBarTo(final ViewGroup from, final ViewGroup to) {
        getRootView().postDelayed(new Runnable() {
            @Override
            public void run() {
                from.removeAllViews();
                to.removeAllViews();
                dateSeekBar.setLayoutParams(seekBarLayoutParams);
                to.addView(dateSeekBar);
            }
        }, 50L);
    }

    /**
     * Builds a DevRecordSource for the record and puts it in the selected window. A seekPosition
     * of 0 starts at the record start with offset 0. Otherwise the start is seekPosition and the
     * last argument is whole seconds into the record: start 1,000,000 ms and seek 1,030,000 ms
     * give (int)30,000 / 1000 = 30.
     */
    private void playCloudRecord(RecordInfo recordInfo, long seekPosition, int shareState) {
        boolean canChangePlaybackFileName = UnifiedApiProviders.getFuncControlProvider().isNewPlaybackMode();
        DevRecordSource info = new DevRecordSource(
                recordInfo.getDeviceSnCode(), Integer.valueOf(recordInfo.getChannelIndex()).intValue(),
                recordInfo.getFileName(), seekPosition == 0L ? recordInfo.getStartTime() : seekPosition,
                recordInfo.getEndTime(), true, "",
                seekPosition == 0L ? 0 : (int) (seekPosition - recordInfo.getStartTime()) / 1000);
        info.setMediaType(shareState);
        // Start and end are set again to the record's own bounds after construction, so the source
        // keeps the full record span while the constructor arguments carry the seek point.
        info.setStartTime(recordInfo.getStartTime());
        info.setEndTime(recordInfo.getEndTime());
        // Only in new playback mode are the platform, credentials, token, report data and tag
        // copied from the record into the source.
        if (canChangePlaybackFileName) {
            info.setProtocolVersion(recordInfo.getDevPlatform());
            info.setSecretKey(recordInfo.getUsername());
            info.setPassword(recordInfo.getPassword());
            info.setToken(recordInfo.getDeviceSnCode());
            info.setReportUrl(recordInfo.getStreamType());
            info.setTag(recordInfo.getRecordEventType());
            info.setReportUsed(true);
        }
        videoView.addCloudRecordCamera(videoView.getSelectedWinID(), info);
    }

    /**
     * Builds one PlayChannel per valid UUID. Entries whose channel or device cannot be found are
     * skipped, and a BusinessException or NumberFormatException skips only that entry. If either
     * provider is missing, the whole list is dropped after a toast and nothing is added to the
     * view.
     */
    private void startPlaylist() {
        List<PlayChannel> videoPlayInfoList = new ArrayList<>();
        String deviceSNCode = "";
        ChannelInfo info = null;
        for (int index = 0; index < channelUuids.size(); index++) {
            String resultStrings = channelUuids.get(index);
            try {
                ChannelProvider channelManager = UnifiedApiProviders.getChannelProvider();
                DeviceProvider deviceManager = UnifiedApiProviders.getDeviceProvider();
                if (channelManager == null || deviceManager == null) {
                    showToast3("ARoute Error!!!");
                    return;
                }
                UniChannelInfo channelInfo = (UniChannelInfo) channelManager.getChannelByUuid(resultStrings);
                UniDeviceInfo deviceInfo = null;
                if (channelInfo != null) {
                    deviceInfo = (UniDeviceInfo) deviceManager.getDeviceByUuid(channelInfo.getDeviceUuid());
                }
                if (channelInfo == null || deviceInfo == null) {
                    // 无效通道后不再复用上一个设备
                    deviceSNCode = "";
                    info = null;
                    continue;
                }
                ChannelInfo originalInfo;
                // Consecutive channels of the same multi-device share one ChannelInfo: UUIDs A and
                // B on multi-device X both get the ChannelInfo made for A. An invalid entry
                // between them resets the SN, so B would get a new one.
                if (deviceInfo.isMultiDevice() && deviceInfo.getSnCode().equals(deviceSNCode)) {
                    originalInfo = info;
                } else {
                    originalInfo = new ChannelInfo(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1,
                            channelInfo.getDeviceSnCode());
                }
                int streamLevel = 0;
                // Brand "general" plays at stream level 1; every other brand plays at 0.
                // onChannelSelected and backToLive use the same rule.
                if ("general".equals(deviceInfo.getBrand())) {
                    streamLevel = 1;
                }
                videoPlayInfoList.add(new PlayChannel(originalInfo, channelInfo.getIndex(), streamLevel,
                        channelInfo.getShareState()));
                deviceSNCode = deviceInfo.getSnCode();
                info = originalInfo;

                updateChannelSelectable(true, channelInfo);
            } catch (BusinessException e) {
                e.printStackTrace();
            } catch (NumberFormatException e1) {
                LogUtils.d(TAG, "mediaPlayUUID convert error,resultStrings[1] is not pure number");
                e1.printStackTrace();
            }
        }

        // Circulate mode inserts the list at selectPosition; otherwise the view places it from the
        // start.
        if (isCirculate) {
            videoView.setIsCirculate(true);
            videoView.addChannelsAt(videoPlayInfoList, selectPosition);
        } else {
            videoView.addChannels(videoPlayInfoList);
        }
    }

    /**
     * Portrait shows the title, vertical toolbar and control area, leaves full screen, reapplies
     * the window's controller state and hides the rudder. Landscape hides those views and shows
     * the rudder only if PTZ is open. Both then move the seek bar and close popups.
     * switchControllerState reads fullscreen, so callers must set it first.
     */
    private void applyOrientation(Configuration newConfig) {
        int index = videoView.getSelectedWinID();
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            getTitleBar().setVisibility(View.VISIBLE);
            verticalToolBar.setVisibility(View.VISIBLE);
            mediaControlLayout.setVisibility(View.VISIBLE);
            DensityUtils.quitFullScreen(getActivity());
            switchControllerState(videoView.getIntProperty(index, "MEDIA_CONTROLLER_STATE"), index);
            getRudder().setVisibility(View.GONE);
        } else {
            DensityUtils.setFullScreen(getActivity());
            getTitleBar().setVisibility(View.GONE);
            verticalToolBar.setVisibility(View.GONE);
            mediaControlLayout.setVisibility(View.GONE);
            getRudder().setVisibility(videoView.isPTZOpened(index) ? View.VISIBLE : View.GONE);
        }
        updateLayoutParams(newConfig);
        dismissPopups(newConfig);
    }

    /**
     * A PublicCloud record becomes a CloudRecordSource and is placed directly; every other record
     * type goes through playCloudRecord. Both take the share state from the window's channelInfo,
     * or 0 when none is stored. The seek offset uses the same whole-seconds formula as
     * playCloudRecord.
     */
    private void playRecordByType(RecordInfo recordInfo, long seekPosition, int curPos) {
        boolean canChangePlaybackFileName = UnifiedApiProviders.getFuncControlProvider().isNewPlaybackMode();
        UniChannelInfo channelInfo1 = (UniChannelInfo) videoView.getSerializableProperty(curPos, "channelInfo");
        RecordInfo.RecordType recordType = recordInfo.getType();
        if (recordType == RecordInfo.RecordType.PublicCloud) {
            CloudRecordSource info = new CloudRecordSource(recordInfo.getDeviceSnCode(),
                    Integer.valueOf(recordInfo.getChannelIndex()).intValue());
            info.setSecure(true);
            info.setStreamIndex(5);
            info.setBeginTime(recordInfo.getId());
            info.setThumbnail(recordInfo.getRegion());
            info.setStoragePath(recordInfo.getCloudUrl());
            LogUtils.d("PlayBackManager_tag", "addRecordCamera: startTime"
                    + (seekPosition - recordInfo.getStartTime()));
            info.setSpeed(seekPosition == 0L ? 0 : (int) (seekPosition - recordInfo.getStartTime()) / 1000);
            info.setFileName(recordInfo.getRecordEventType());
            info.setPlaybackOffset(recordInfo.getStartTime());
            info.setEndTime(recordInfo.getEndTime());
            info.setMediaType(channelInfo1 != null ? channelInfo1.getShareState() : 0);
            // Encrypt mode 1 uses the stored cloud record password. If that is empty, the token is
            // "" in new playback mode and the device SN otherwise; mode 0 uses the SN; any other
            // mode leaves the token unset.
            if (recordInfo.getEncryptMode() == 1) {
                String password = UnifiedApiProviders.getDeviceProvider().getCloudRecordPassword(recordInfo.getDeviceSnCode());
                info.setToken(TextUtils.isEmpty(password) ? (canChangePlaybackFileName ? "" :
                        recordInfo.getDeviceSnCode()) : password);
            } else if (recordInfo.getEncryptMode() == 0) {
                info.setToken(recordInfo.getDeviceSnCode());
            }
            videoView.addCloudRecordCamera(videoView.getSelectedWinID(), info);
        } else {
            playCloudRecord(recordInfo, seekPosition, channelInfo1 != null ? channelInfo1.getShareState() : 0);
        }
    }

    /**
     * Live windows: each cell of the current page gets its cover and CAN_PLAY flag from its stored
     * channel and device. Record windows: only the selected window is updated. Cells without
     * stored info get the default cover.
     */
    private void refreshPlayState() {
        Matchable info = videoView.getPlayerSource(videoView.getSelectedWinID());
        boolean isCloudRecord = info instanceof CloudRecordSource;
        boolean isDevRecord = info instanceof DevRecordSource;
        if (!isCloudRecord && !isDevRecord) {
            for (int i = 0; i < videoView.getCurPageCellCount(); i++) {
                UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(i, "channelInfo");
                UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(i, "deviceInfo");
                if (channelInfo == null || deviceInfo == null) {
                    presenter.showDefaultCover(i, R.drawable.play_module_common_defaultcover_big);
                    continue;
                }
                presenter.setCoverImage(i, channelInfo.getBackgroudImgURL());
                // Offline wins over encryption: an offline channel is marked unplayable with the
                // offline cover even if it would also need a password.
                if (channelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
                    videoView.putBooleanProperty(i, "lc.player.property.CAN_PLAY", false);
                    ((AbilityCoverManager) presenter).showOffline(i);
                } else if (PlayAbilityUtils.applyEncryptionSettings(channelInfo, deviceInfo, videoView.getPlayerSource(i))) {
                    videoView.putBooleanProperty(i, "lc.player.property.CAN_PLAY", false);
                    presenter.showLock(i);
                } else {
                    videoView.putBooleanProperty(i, "lc.player.property.CAN_PLAY", true);
                    presenter.refreshCover(i);
                }
            }
        } else {
            int selectedIndex = videoView.getSelectedWinID();
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(selectedIndex, "channelInfo");
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(selectedIndex, "deviceInfo");
            presenter.setCoverImage(videoView.getSelectedWinID(), null);
            // The device record branch reads deviceInfo without a null check, so record windows
            // must have deviceInfo stored, which onBufferEnd does before it starts them.
            if (isDevRecord) {
                if (PlayAbilityUtils.applyEncryptionSettings(channelInfo, deviceInfo, info)) {
                    presenter.showLock(selectedIndex);
                } else {
                    presenter.refreshCover(selectedIndex);
                }
                // Devices without PlaybackByFilename have the source's session token cleared, the
                // same step onBufferEnd takes for new device record windows.
                if (!deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                    ((DevRecordSource) info).setSessionToken("");
                }
            } else if (isCloudRecord) {
                presenter.refreshCover(selectedIndex);
            }
        }
    }

    /**
     * Code 257 resumes the paused window after the network check.
     */
    private void continuePlay(int curWindow) {
        playByType(257, curWindow);
    }

    private void setMiddleIcons(int captureIcon, int talkIcon, int recordIcon) {
        captureView.setImageResource(captureIcon);
        talkView.setImageResource(talkIcon);
        recordView.setImageResource(recordIcon);
    }

    /**
     * Cancels the previous PTZ reply handler so a stale reply is dropped; the new handler ignores
     * its reply. The statistics event is recorded even when no channel is selected, in which case
     * no request is sent.
     */
    private void sendPtzMove(Direction direction, PtzReqParams.Duration duration, boolean isStop) {
        if (ptzHandler != null) {
            ptzHandler.cancel();
            ptzHandler = null;
        }
        ptzHandler = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
            }
        };
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A04_realPlay_PTZ", "A04_realPlay_PTZ");
        PtzReqParams.Operation operation = PtzReqParams.Operation.Move;
        PtzReqParams reqParams = new PtzReqParams(operation, DeviceCheckUtils.toPtzDirection(direction));
        reqParams.setDuration(duration);
        // Stop keeps the direction and duration and changes only the operation, so the rudder's
        // release stops the same axis it started.
        reqParams.setOperation(isStop ? PtzReqParams.Operation.Stop : operation);
        if (currentChannel != null) {
            UnifiedApiProviders.getChannelProvider().controlPtz(currentChannel.getUuid(), reqParams, ptzHandler);
        }
    }

    /**
     * Sets the enabled state of the landscape toolbar's snapshot, talk and record buttons.
     */
    private void setToolBarStates(boolean isCaptureEnabled, boolean isTalkEnabled, boolean isRecordEnabled) {
        horizontalToolBar.setTakePictureEnabled(isCaptureEnabled);
        horizontalToolBar.setTalkEnabled(isTalkEnabled);
        horizontalToolBar.setRecordVideoEnabled(isRecordEnabled);
    }

    /**
     * Does nothing unless isAttached() holds. A true flag shows the auth lock and a false flag
     * the regular lock; the password dialog then opens for the window. msgId 0 is the default that
     * the two-argument showPasswordDialog passes; onFullScreen passes a password-error string id.
     */
    private void showPasswordDialog(int winIndex, int msgId, boolean isFullScreen) {
        if (!isAttached()) {
            return;
        }
        if (isFullScreen) {
            presenter.showAuthLock(winIndex);
        } else {
            presenter.showLock(winIndex);
        }
        DeviceCheckUtils.showPasswordDialog(getActivity(), this, winIndex, isFullScreen, msgId);
    }

    /**
     * The first value sets the enabled state and the second the on state of both toolbars' live
     * button; a single value, as onPlayStop passes, changes only the enabled state.
     */
    private void setLivePlayState(boolean... isSucceeds) {
        if (isSucceeds.length > 0) {
            verticalToolBar.setLivePlayEnabled(isSucceeds[0]);
            horizontalToolBar.setLivePlayEnabled(isSucceeds[0]);
        }
        if (isSucceeds.length > 1) {
            verticalToolBar.setLivePlay(isSucceeds[1]);
            horizontalToolBar.setLivePlay(isSucceeds[1]);
        }
    }

    private void showPasswordDialog(int winIndex, boolean isFullScreen) {
        showPasswordDialog(winIndex, 0, isFullScreen);
    }

    /**
     * The five portrait middle buttons; toolbar buttons are set separately by setToolBarStates.
     */
    private void setControlsEnabled(boolean isCaptureEnabled, boolean isTalkEnabled, boolean isRecordEnabled,
                                    boolean isLightEnabled, boolean isSirenEnabled) {
        captureView.setEnabled(isCaptureEnabled);
        talkView.setEnabled(isTalkEnabled);
        recordView.setEnabled(isRecordEnabled);
        lightView.setEnabled(isLightEnabled);
        sirenView.setEnabled(isSirenEnabled);
    }

    /**
     * 选中窗口后刷新工具栏
     */
    private void onWindowSelected(int winId, boolean disEnble) {
        // A tap on the already-selected window (disEnble true) hides the controls when they are
        // showing; any other call shows them, so repeated taps on one window toggle them.
        if (disEnble && isControlsVisible() && winId == selectedWindow) {
            hideControls();
            getRudder().setVisibility(View.GONE);
        } else {
            showControls();
        }
        // Computed before selectedWindow is overwritten; used below to re-query the sound camera
        // only on a real window change or a non-tap selection.
        boolean isWindowChanged = winId != selectedWindow;
        selectedWindow = winId;
        // An empty window clears the toolbars through onPlayResume. A window whose camera is null
        // only drops the current channel and device.
        if (!videoView.isCameraExist(winId)) {
            onPlayResume(winId);
            return;
        }
        Matchable info = videoView.getPlayerSource(winId);
        LogUtils.d("PlayBackManager_tag", "doSelectedAction: " + info);
        if (info == null) {
            currentChannel = null;
            currentDevice = null;
            return;
        }
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(winId, "deviceInfo");
        // Assigned even when null, so the guards elsewhere that check currentChannel or
        // currentDevice skip their work for this window.
        currentChannel = channelInfo;
        currentDevice = deviceInfo;
        if (channelInfo == null || deviceInfo == null) {
            return;
        }
        if (playBackManager != null) {
            playBackManager.updateDeviceSn(channelInfo.getDeviceSnCode());
        }
        setTitleText(channelInfo.getName());
        // Only a live PlayChannel source continues; a record window gets the record title and a
        // cleared cover and returns before any toolbar logic.
        boolean isAddCamera = info instanceof PlayChannel;
        if (!isAddCamera) {
            setTitleText(getString(R.string.play_module_record_query_title_record_bitmap));
            ((AbilityCoverManager) getPresenter()).clearCover(winId);
            return;
        }
        boolean isShownPTZ = PlayAbilityUtils.isPtzAvailable(channelInfo, deviceInfo) && isAddCamera;
        boolean isPtzRestricted = !PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 2);
        // Devices of type CE_TC5S hide the PTZ icon with GONE; other devices without PTZ use
        // INVISIBLE and keep its space.
        boolean isNvr = deviceInfo.getType() == UniDeviceInfo.DeviceType.CE_TC5S;
        boolean isCloudShow = PlayAbilityUtils.hasNumberStat(channelInfo, deviceInfo);
        reportText.setVisibility(isCloudShow ? View.VISIBLE : View.GONE);
        ViewUtils2.setUnavailable(ptzView, isPtzRestricted);
        ptzView.setVisibility(isShownPTZ ? View.VISIBLE : (isNvr ? View.GONE : View.INVISIBLE));
        // Background: calendar top when the report text shows; otherwise a PTZ background that
        // differs for CE_TC5S; otherwise none.
        verticalBottomLayout.setBackgroundResource(isCloudShow ? R.drawable.play_module_calendar_bg_top
                : (isShownPTZ ? (isNvr ? R.drawable.play_module_cloud_bottom
                : R.drawable.play_module_cloud_bottom_single) : 0));
        // Reapplies the stored controller state. In record mode the records for the window's date
        // are requested with seek 0, which showRecordOnDate skips if that channel and type are
        // already loaded.
        int mCurController = videoView.getIntProperty(winId, "MEDIA_CONTROLLER_STATE");
        switchControllerState(mCurController, winId);
        if (mCurController == 1) {
            RecordInfo.RecordType type = (RecordInfo.RecordType) videoView.getSerializableProperty(winId,
                    RecordInfo.RecordType.class.getSimpleName());
            showRecordOnDate(getRecordCalendar(winId), 0L, winId, type, true);
        }
        getTitleBar().setIconVisible(true, 2);
        // The share icon is hidden when DeviceCheckUtils reports the device or channel as
        // share-limited.
        getTitleBar().setIconVisible(!DeviceCheckUtils.isShareLimited(deviceInfo, channelInfo), 3);
        if (deviceInfoPanel != null) {
            deviceInfoPanel.updateDeviceInfo(winId, deviceInfo, disEnble);
        }
        // Without alarm flags, the continue-record link, its row and the landscape record button
        // are all disabled.
        boolean isRecordListEnabled = PlayAbilityUtils.hasAlarmFlags(channelInfo, deviceInfo);
        ViewUtils2.setClickable(continueRecordText, isRecordListEnabled);
        continueRecordLayout.setEnabled(isRecordListEnabled);
        horizontalToolBar.setRecordPlayEnabled(isRecordListEnabled);
        if (isAddCamera) {
            // The stored definition preference is reloaded on every selection; a stored stream
            // type 0 shows definition 1 and any other value shows 0.
            PlayChannel tmp = (PlayChannel) videoView.getPlayerSource(videoView.getSelectedWinID());
            tmp.setStreamType(PreferenceUtils.getInstance(getActivity()).getInt(getStreamKey(tmp), 0));
            verticalToolBar.setDefinition(((PlayChannel) info).getStreamType() == 0 ? 1 : 0);
            horizontalToolBar.setDefinition(((PlayChannel) info).getStreamType() == 0 ? 1 : 0);
        }
        PlayState mCurState = videoView.getPlayState(winId);
        // In live state the bottom layout shows in portrait unless the window has neither report,
        // PTZ nor the CE_TC5S type; in full screen it stays hidden.
        if (mCurController == 0) {
            if (!fullscreen && videoView.getIntProperty(winId, "MEDIA_CONTROLLER_STATE") != 1) {
                verticalBottomLayout.setVisibility(!isCloudShow && !isShownPTZ && !isNvr ? View.INVISIBLE
                        : View.VISIBLE);
            } else {
                verticalBottomLayout.setVisibility(View.INVISIBLE);
            }
        }

        boolean isSupportTalk = PlayAbilityUtils.hasAudioTalk(currentChannel, currentDevice);
        // The talk dispatcher is created here on first selection, so talk results can be
        // dispatched before the talk button is ever pressed.
        if (getActivity() != null && talkDispatcher == null) {
            talkDispatcher = new TalkResultDispatcher(getActivity(), this);
            LCSDK_Talk.setListener(talkDispatcher);
        }
        talkView.setVisibility(isSupportTalk ? View.VISIBLE : View.GONE);
        // A repeat tap on the same window does not re-query the siren and light state.
        if (soundCameraController != null && (!disEnble || isWindowChanged)) {
            LogUtils.d("32752", " goto query siren SoundCamera info");
            soundCameraController.refreshCameraState(false);
        }
        // A playing window gets every control enabled with its live PTZ, talk, record and sound
        // states. Any other state disables the controls and resets both toolbars with code 259.
        if (mCurState == PlayState.PLAYING) {
            if (liveShareController != null && isAddCamera) {
                liveShareController.refreshShareState(winId, channelInfo, deviceInfo);
            }
            setRecordPlayState(true, true);
            setLivePlayState(true, true);
            verticalToolBar.setDefinitionEnabled(true);
            horizontalToolBar.setDefinitionEnabled(true);
            int isOpen = videoView.isPTZOpened(winId) ? 1 : 0;
            horizontalToolBar.setPTZVisibility(isShownPTZ ? View.VISIBLE : View.GONE);
            horizontalToolBar.setPTZEnabled(!isPtzRestricted);
            getRudder().setPtzRestricted(isPtzRestricted);
            refreshPageFragment();
            horizontalToolBar.setPTZ(isOpen);
            getRudder().setVisibility(horizontalToolBar.isShown() && isOpen != 0 ? View.VISIBLE : View.GONE);
            updateSoundTalkState(winId, channelInfo, deviceInfo);
            int talkState = videoView.isTalkEnabled(winId) ? 1 : 0;
            talkView.setSelected(talkState != 0);
            horizontalToolBar.setTalk(talkState);
            int recordState = videoView.isRecording(winId) ? 1 : 0;
            recordView.setSelected(recordState != 0);
            horizontalToolBar.setRecord(recordState);
            setControlsEnabled(true, isSupportTalk, true, true, true);
            setToolBarStates(true, isSupportTalk, true);
        } else {
            setControlsEnabled(false, false, false, false, false);
            verticalToolBar.resetState(259);
            horizontalToolBar.resetControls(259);
            getRudder().setVisibility(View.GONE);
            refreshPageFragment();
            // While loading, the live and record buttons keep their last state; after that they
            // are enabled only for online channels.
            if (mCurState != PlayState.LOADING) {
                setLivePlayState(channelInfo.getState() != UniChannelInfo.ChannelState.Offline, false);
                if (isAddCamera) {
                    setRecordPlayState(channelInfo.getState() != UniChannelInfo.ChannelState.Offline, false);
                } else {
                    setRecordPlayState(true, false);
                }
            }
        }
    }

    private void setClickListeners(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    /**
     * Looks the page up through getFragmentManager, the same manager switchControllerState adds it
     * to, so it finds nothing before panorama mode is first entered.
     */
    private void refreshPageFragment() {
        PlaybackPanoramaFragment pageFragment = (PlaybackPanoramaFragment) getFragmentManager().findFragmentById(R.id.view_page_container);
        if (pageFragment != null) {
            pageFragment.updateBuildButtons();
        }
    }

    /**
     * The sound button shows for cloud record sources or channels with audio encoding. It is
     * disabled while any talk on the page is open, and shows as on only if it is both shown and
     * open.
     */
    private void updateSoundTalkState(int winId, UniChannelInfo channelInfo, UniDeviceInfo deviceInfo) {
        boolean isCloudRecord = videoView.getPlayerSource(winId) instanceof CloudRecordSource;
        boolean isShowSoundBtn = isCloudRecord || PlayAbilityUtils.isAudioEncodeEnabled(channelInfo, deviceInfo);
        boolean isCanClick = isShowSoundBtn && !videoView.isCurPageTalkOpened();
        int isSound = isShowSoundBtn && videoView.isSoundOpened(winId) ? 1 : 0;
        verticalToolBar.setSound(isSound);
        verticalToolBar.setSoundEnabled(isCanClick);
        horizontalToolBar.setSound(isSound);
        horizontalToolBar.setSoundEnabled(isCanClick);
    }

    /**
     * 全景图生成中时先确认再退出
     */
    private boolean confirmExit() {
        // If any window is building a panorama, a dialog asks first. Continue only restarts the
        // orientation listener. Cancel stops each building panorama by its channel UUID, then
        // finishes the activity. With nothing building, the activity finishes at once. Every path
        // returns true, so the back press counts as handled.
        final ArrayList buildingList = videoView.getPlayersByProperty("BUILD_PANORAMA_STATE",
                MediaPlayPropertyKey.BuildPanoramaState.Building.name());
        if (buildingList != null && buildingList.size() > 0) {
            AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity());
            stopOrientationListener();
            builder.setTitle(R.string.play_module_media_play_cancel_build_image_title)
                    .setLeftButton(R.string.play_module_media_play_continue_build,
                            new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                                    startOrientationListener();
                                }
                            })
                    .setRightButton(R.string.play_module_media_play_cancel_build,
                            new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                                    for (Matchable source : (ArrayList<Matchable>) buildingList) {
                                        SourceInfo sourceInfo = (SourceInfo) source;
                                        UnifiedApiProviders.getChannelProvider().stopBuildPanorama(
                                                UuidUtils.buildChannelUuid(sourceInfo.getDeviceId(),
                                                        "" + sourceInfo.getChannelIndex(), sourceInfo.getMediaType()),
                                                null);
                                    }
                                    getActivity().finish();
                                }
                            });
            builder.build().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
        } else {
            getActivity().finish();
        }
        return true;
    }

    /**
     * Same shape as setLivePlayState: the first value enables both record buttons and the second
     * sets their on state.
     */
    private void setRecordPlayState(boolean... videoAvailable) {
        if (videoAvailable.length > 0) {
            verticalToolBar.setRecordEnabled(videoAvailable[0]);
            horizontalToolBar.setRecordPlayEnabled(videoAvailable[0]);
        }
        if (videoAvailable.length > 1) {
            verticalToolBar.setRecordPlay(videoAvailable[1]);
            horizontalToolBar.setRecordPlay(videoAvailable[1]);
        }
    }

    /**
     * Opens device sharing with request code 513, which onActivityResult handles on return.
     */
    private void shareDevice() {
        if (currentChannel != null) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A13_realPlay_device_share", "A13_realPlay_device_share");
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", currentChannel.getUuid());
            bundle.putString("DEVICE_SNCODE", currentChannel.getDeviceSnCode());
            bundle.putInt("request_code", 513);
            UnifiedApiProviders.getAppProvider().goToShareDevice(getActivity(), bundle);
        }
    }

    /**
     * 录像顶部日期
     */
    private Calendar getRecordCalendar(int curPos) {
        // Returns the window's stored calendar itself, so callers that add days change the stored
        // value directly; without a stored one it returns a copy of selectedCalendar.
        Calendar mRecordCalendar = (Calendar) videoView.getSerializableProperty(curPos, "RECORD_CALENDAR");
        return mRecordCalendar == null ? (Calendar) selectedCalendar.clone() : mRecordCalendar;
    }

    /**
     * Keeps the portrait title bar and the landscape title text in step.
     */
    private void setTitleText(String title) {
        getTitleBar().setTitleTextCenter(title);
        landscapeTitleText.setText(title);
    }

    /**
     * The popup is built on first use. Every call then resets its list: circulate mode shows
     * exactly channelUuids, otherwise the popup refreshes its own channel list.
     */
    private MediaChannelPopupWindow getPopupMenu() {
        if (channelPopup == null) {
            channelPopup = new MediaChannelPopupWindow(getActivity(), -1, -1);
            channelPopup.setItemClickListener(this);
        }
        if (isCirculate) {
            channelPopup.setChannelsByIds(channelUuids);
        } else {
            channelPopup.refreshChannels();
        }
        return channelPopup;
    }

    /**
     * 重置toolbar
     */
    private void resetToolBar() {
        getTitleBar().setIconVisible(false, 2);
        getTitleBar().setIconVisible(false, 3);
        setTitleText("");
    }

    /**
     * 点击日期弹出录像日历
     */
    private void showRecordCalendar() {
        // Does nothing for an empty window or one without stored channel and device info. Passes
        // the window's date, record type, channel identifiers and authority flags to the calendar
        // fragment. Public cloud devices always get false for the video record and cloud record
        // manage authorities.
        int curPos = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(curPos)) {
            return;
        }
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(curPos, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(curPos, "deviceInfo");
        if (channelInfo == null || deviceInfo == null) {
            return;
        }
        RecordInfo.RecordType type = (RecordInfo.RecordType) videoView.getSerializableProperty(curPos,
                RecordInfo.RecordType.class.getSimpleName());
        LivePlaybackMixFragment calendarFragment = (LivePlaybackMixFragment) getFragmentManager().findFragmentById(R.id.root_layout);
        Bundle bundle = new Bundle();
        bundle.putSerializable("calendar", getRecordCalendar(curPos));
        bundle.putSerializable("TYPE", type);
        // Cloud storage counts as not open only when the device has the CloudStorage ability and
        // the channel state is NoneOpen or Fail.
        boolean isCloudStorageNotOpen = deviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage)
                && (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);
        bundle.putString("DEVICE_SNCODE", channelInfo.getDeviceSnCode());
        bundle.putString("CHANNEL_INDEX", String.valueOf(channelInfo.getIndex()));
        bundle.putString("CHANNEL_UUID", channelInfo.getUuid());
        bundle.putBoolean("issharefrom", channelInfo.isShare());
        bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", deviceInfo.hasAbility(UniDeviceInfo.Abilitys.HeaderDetect));
        bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 32));
        if (PlayAbilityUtils.isPublicCloudDevice(deviceInfo)) {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
        } else {
            bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 8));
            bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 64));
        }
        bundle.putBoolean("cloud_storage_not_open", isCloudStorageNotOpen);
        // The first call adds the fragment over root_layout with an animation and a back stack
        // entry, which shouldInterceptBack pops; later calls only show the existing one. The date
        // listener is replaced each time.
        if (calendarFragment == null) {
            calendarFragment = LivePlaybackMixFragment.newInstance(bundle);
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.play_module_popup_window_enter, R.anim.play_module_popup_window_exit)
                    .add(R.id.root_layout, calendarFragment, LivePlaybackMixFragment.class.getSimpleName())
                    .addToBackStack(null).commit();
        } else {
            getFragmentManager().beginTransaction().show(calendarFragment).commit();
        }
        calendarFragment.setDateListener(new LivePlaybackMixFragment.CalendarDateListener() {
            @Override
            public void onDateSelected(Calendar calendar) {
                int curPos = videoView.getSelectedWinID();
                Calendar oldCalendar = getRecordCalendar(curPos);
                // Picking the date already stored for the window does nothing.
                if (oldCalendar.getTime().getTime() == calendar.getTime().getTime()) {
                    return;
                }
                stopPlayingIfNeeded();
                RecordInfo.RecordType recordType = (RecordInfo.RecordType) videoView.getSerializableProperty(curPos,
                        RecordInfo.RecordType.class.getSimpleName());
                // Seek code -2 when the window's old date is not earlier than selectedCalendar,
                // else -1; these are the same codes showNextDay (-2) and showPreviousDay (-1)
                // pass.
                long seekPosition = oldCalendar.getTime().getTime() >= selectedCalendar.getTime().getTime() ? -2L : -1L;
                showRecordOnDate(calendar, seekPosition, curPos, recordType, true);
            }
        });
    }

    /**
     * Falls back to a new listener whose icon ids stay 0 if the field is null;
     * switchControllerState sets icons on whatever this returns.
     */
    private ToolbarTransitionListener getTransitionListener() {
        ToolbarTransitionListener listener = transitionListener;
        return listener == null ? new ToolbarTransitionListener() : listener;
    }

    /**
     * Returns without showing the page label when isSoundEnabled() holds. Otherwise it shows the
     * label for the current orientation, cancels a pending hide, and hides both labels again after
     * 5000 ms.
     */
    private void scheduleHideControls() {
        if (videoView.isSoundEnabled()) {
            return;
        }
        TextView pageView = fullscreen ? landscapePageText : pageText;
        pageView.removeCallbacks(hidePageTask);
        pageView.setVisibility(View.VISIBLE);
        pageView.postDelayed(hidePageTask, 5000L);
    }

    /**
     * Landscape brings back both landscape toolbars and the rudder if PTZ is open; both
     * orientations restart the page-label timer and the toolbar auto-hide.
     */
    private void showControls() {
        scheduleHideControls();
        if (fullscreen) {
            landscapeTopToolbar.setVisibility(View.VISIBLE);
            landscapeRightToolbar.setVisibility(View.VISIBLE);
            horizontalToolBar.setVisibility(View.VISIBLE);
            boolean isOpen = videoView.isPTZOpened(videoView.getSelectedWinID());
            getRudder().setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
        onLayoutChangedToolbar(true, true);
    }

    /**
     * Anchors the channel popup at the top end of the screen as an 800 px wide panel of full
     * display height.
     */
    void showPopupLandscape() {
        MediaChannelPopupWindow mediaChannelPopupWindow = getPopupMenu();
        mediaChannelPopupWindow.showAtLocation(getRootView(), Gravity.END | Gravity.TOP, 0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mediaChannelPopupWindow.setPanelSize(800, dm.heightPixels, Gravity.END);
    }

    private Rudder getRudder() {
        return rudder;
    }

    /**
     * The popup is rebuilt only when it does not exist or its live-share support no longer matches
     * the channel. The right title icon is hidden while the popup covers it, and shown again on
     * dismiss. The negative title-height offset drops the popup over the title bar instead of
     * below it.
     */
    private void showSharePopup() {
        boolean isLiveShareUnsupported = currentChannel != null
                && currentChannel.hasAbility(UniDeviceInfo.Abilitys.UnsupportLiveShare);
        if (sharePopup == null || sharePopup.isLiveShareUnsupported() != isLiveShareUnsupported) {
            if (sharePopup != null) {
                sharePopup.dismiss();
                sharePopup = null;
            }
            sharePopup = new ShareMenuPopup(getActivity());
        }
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (getTitleBar() != null) {
                    getTitleBar().setVisibleRight2(View.VISIBLE);
                }
            }
        });
        sharePopup.setLiveShareUnsupported(isLiveShareUnsupported);
        sharePopup.showAsDropDown(getTitleBar().getTextViewRight2(), 0, -getTitleBar().getHeight());
        getTitleBar().setVisibleRight2(View.INVISIBLE);
    }

    /**
     * 清晰度保存的 key
     */
    private String getStreamKey(PlayChannel p) {
        return "lorreno_stream_key" + p.getChannel().getChannelId()
                + UnifiedApiProviders.getAccountProvider().getUserId();
    }

    /**
     * A new snapshot or record file changes the local files list, which reloads on this event.
     */
    private void refreshPageFragmentDirty() {
        EventBus.getDefault().post(new Event(R.id.mobile_common_snap_shot_success));
    }

    /**
     * The thumbnail uses position 5 when a window is maximized and the window's grid position
     * otherwise; a hide is then scheduled on the handler.
     */
    private void updateThumb(String fileName, int curPos) {
        if (thumbImageView != null) {
            thumbImageView.loadThumb(fileName, videoView,
                    videoView.isMaximized() ? 5 : videoView.getWinPosByWinID(curPos));
        }
        DeviceCheckUtils.scheduleThumbHide(getHandler());
    }

    /**
     * The panel fills the space under the vertical toolbar: root 2000 px minus title 150, video
     * 600 and toolbar 200 gives a height of 1050.
     */
    void showPopupPortrait() {
        MediaChannelPopupWindow mediaChannelPopupWindow = getPopupMenu();
        mediaChannelPopupWindow.showAtLocation(getRootView(), Gravity.START | Gravity.BOTTOM, 0, 0);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        mediaChannelPopupWindow.setPanelSize(dm.widthPixels,
                getRootView().getHeight() - getTitleBar().getHeight() - videoView.getHeight()
                        - verticalToolBar.getHeight(),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Picks the play type from the window's state: an auth-failed flag gives 261, a secure source
     * with an empty token gives 260, anything else gives 259. CAN_PLAY is true only for 259. The
     * source must be a SecureSource.
     */
    private void startPlayWindow(int curWindow, Matchable info) {
        SecureSource source = (SecureSource) info;
        String badKey = source.getToken();
        int type;
        if (videoView.getBooleanProperty(curWindow, "lc.player.property.RTSP_AUTH_FAILED")) {
            videoView.putBooleanProperty(curWindow, "lc.player.property.CAN_PLAY", false);
            type = 261;
        } else if (TextUtils.isEmpty(badKey) && source.isSecure()) {
            videoView.putBooleanProperty(curWindow, "lc.player.property.CAN_PLAY", false);
            type = 260;
        } else {
            videoView.putBooleanProperty(curWindow, "lc.player.property.CAN_PLAY", true);
            type = 259;
        }
        playByType(type, curWindow);
    }

    /**
     * The statistics event is recorded before the checks; the settings screen opens with request
     * code 513 only when the window exists and both current channel and device are known.
     */
    private void openDeviceSettings() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "E06_realPlay_deviceSettings",
                "E06_realPlay_deviceSettings");
        int curPos = videoView.getSelectedWinID();
        if (!videoView.isCameraExist(curPos)) {
            return;
        }
        if (currentDevice != null && currentChannel != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("SHARE_STATE", currentChannel.getShareState());
            bundle.putString("CHANNEL_UUID", currentChannel.getUuid());
            bundle.putBoolean("IS_NOT_FROM_DEVICELIST", true);
            bundle.putString("DEVICE_SNCODE", currentChannel.getDeviceSnCode());
            bundle.putInt("request_code", 513);
            UnifiedApiProviders.getAppProvider().goToDeviceSettings(getActivity(), bundle);
        }
    }

    /**
     * Only record sources are stopped; a live window keeps playing while the record date changes.
     */
    private void stopPlayingIfNeeded() {
        if (hasSelectedWindow()) {
            if (!(videoView.getPlayerSource(videoView.getSelectedWinID()) instanceof PlayChannel)) {
                videoView.stopPlayer(videoView.getSelectedWinID());
                presenter.onPlayStop(videoView.getSelectedWinID());
            }
        }
    }

    /**
     * Opens speech settings with request code 515; onActivityResult reloads the speech state when
     * that screen returns 30001.
     */
    private void openSpeechSetting(String speechState, String deviceUuid, String channelUuid, String channelIndex) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_query_finished", true);
        bundle.putBoolean("IS_SPEECH_INTERACTION", true);
        bundle.putString("DEVICE_UUID", deviceUuid);
        bundle.putString("CHANNEL_UUID", channelUuid);
        bundle.putString("CHANNEL_INDEX", channelIndex);
        bundle.putString("speech_state", speechState);
        bundle.putInt("request_code", 515);
        UnifiedApiProviders.getAppProvider().goToSpeechSetting(getActivity(), bundle);
    }

    /**
     * 切换控制区状态：0 直播，1 录像，2 全景
     */
    private void switchControllerState(int state, int winId) {
        // The new state is stored before any layout work. States 0 and 2 end by cancelling pending
        // PlayBackManager queries; state 1 returns earlier and keeps them. Any other value is
        // stored and then returns with no layout change.
        LogUtils.d("PlayBackManager_tag", "switchToMediaControllerState:  " + state);
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(winId, "deviceInfo");
        // Asking for the state the window already has only logs; the whole layout is still applied
        // again.
        if (state == videoView.getIntProperty(winId, "MEDIA_CONTROLLER_STATE")) {
            LogUtils.d("PlayBackManager_tag", " the same  switchToMediaControllerState:  " + state);
        }
        videoView.putIntProperty(winId, "MEDIA_CONTROLLER_STATE", state);
        if (state == 0) {
            horizontalToolBar.setLiveMode(true);
            fourScreenView.setVisibility(View.VISIBLE);
            recordTabView.setVisibility(View.GONE);
            if (PlayAbilityUtils.hasSirenLight(channelInfo, deviceInfo)) {
                if (soundCameraController != null) {
                    soundCameraController.refreshCameraState(false);
                    ((ViewGroup) middleButtonLayout.findViewById(R.id.middle_btn_controller_sound_camera))
                            .setVisibility(View.VISIBLE);
                }
            } else {
                ((ViewGroup) middleButtonLayout.findViewById(R.id.middle_btn_controller_sound_camera))
                        .setVisibility(View.GONE);
            }
            // The listener applies these icons when the middle area's layout animation ends; in
            // full screen they are set immediately as well.
            getTransitionListener().setIcons(R.drawable.play_module_livepreview_icon_screenshot_selector,
                    R.drawable.play_module_livepreview_icon_speak_selector,
                    R.drawable.play_module_livepreview_icon_video_selector);
            if (fullscreen) {
                setMiddleIcons(R.drawable.play_module_livepreview_icon_screenshot_selector,
                        R.drawable.play_module_livepreview_icon_speak_selector,
                        R.drawable.play_module_livepreview_icon_video_selector);
            }
            // In live mode the middle buttons fill the space between the continue-record row and
            // the bottom layout, on a transparent background.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.addRule(RelativeLayout.BELOW, R.id.ll_go_to_continue_alarm_record);
            params.addRule(RelativeLayout.ABOVE, R.id.live_preview_vertical_bottom_layout);
            middleButtonLayout.setLayoutParams(params);
            middleButtonLayout.findViewById(R.id.top_view).setVisibility(View.GONE);
            middleButtonLayout.setBackgroundColor(getResources().getColor(R.color.play_module_transparent));
            continueRecordToolbar.setVisibility(View.GONE);
            continueRecordLayout.setVisibility(View.VISIBLE);
            verticalBottomLayout.setVisibility(View.VISIBLE);
            ptzView.setSelected(true);
            boolean isShownPTZ = PlayAbilityUtils.isPtzAvailable(channelInfo, deviceInfo);
            boolean isPtzRestricted = !PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 2);
            // deviceInfo may be null here, so the CE_TC5S test is null-guarded before the weather
            // and message views below use it.
            boolean isNvr = deviceInfo != null && deviceInfo.getType() == UniDeviceInfo.DeviceType.CE_TC5S;
            ViewUtils2.setUnavailable(ptzView, isPtzRestricted);
            ptzView.setVisibility(isShownPTZ ? View.VISIBLE : isNvr ? View.GONE : View.INVISIBLE);
            horizontalToolBar.setPTZVisibility(isShownPTZ ? View.VISIBLE : View.GONE);
            boolean isCloudShow = PlayAbilityUtils.hasNumberStat(channelInfo, deviceInfo);
            reportText.setVisibility(isCloudShow ? View.VISIBLE : View.GONE);
            if (isCloudShow) {
                verticalBottomLayout.setVisibility(View.VISIBLE);
                verticalBottomLayout.setBackgroundResource(R.drawable.play_module_calendar_bg_top);
            } else {
                verticalBottomLayout.setBackgroundResource(isShownPTZ ? isNvr ? R.drawable.play_module_cloud_bottom
                        : R.drawable.play_module_cloud_bottom_single : 0);
            }
            // Weather and video message views appear only on CE_TC5S devices. Both are disabled
            // and dimmed to 0.3 for devices shared from another account, and weather also when the
            // device is offline.
            weatherLayout.setVisibility(isNvr ? View.VISIBLE : View.INVISIBLE);
            videoMessageView.setVisibility(isNvr ? View.VISIBLE : View.INVISIBLE);
            if (isNvr) {
                videoMessageView.setEnabled(!deviceInfo.isShareFrom());
                videoMessageView.setAlpha(!deviceInfo.isShareFrom() ? 1.0F : 0.3F);
                if (deviceInfo.getState() == UniDeviceInfo.DeviceState.Offline) {
                    weatherLayout.setEnabled(false);
                    weatherLayout.setAlpha(0.3F);
                } else {
                    weatherLayout.setEnabled(!deviceInfo.isShareFrom());
                    weatherLayout.setAlpha(deviceInfo.isShareFrom() ? 0.3F : 1.0F);
                }
            }
            pageContainer.setVisibility(View.GONE);
            // Live mode always closes PTZ for the window; the rudder reopens it only after the
            // user chooses PTZ again.
            videoView.openPTZ(winId, false);
        } else if (state == 1) {
            horizontalToolBar.setLiveMode(false);
            if (soundCameraController != null) {
                soundCameraController.hideSoundCameraView();
                ((ViewGroup) middleButtonLayout.findViewById(R.id.middle_btn_controller_sound_camera))
                        .setVisibility(View.GONE);
            }
            fourScreenView.setVisibility(View.GONE);
            recordTabView.setVisibility(View.VISIBLE);
            getTransitionListener().setIcons(R.drawable.play_module_livepreview_mini_screenshot_selector,
                    R.drawable.play_module_livepreview_mini_speak_selector,
                    R.drawable.play_module_livepreview_mini_video_selector);
            if (fullscreen) {
                setMiddleIcons(R.drawable.play_module_livepreview_mini_screenshot_selector,
                        R.drawable.play_module_livepreview_mini_speak_selector,
                        R.drawable.play_module_livepreview_mini_video_selector);
            }
            videoView.openPTZ(winId, false);
            continueRecordLayout.setVisibility(View.GONE);
            verticalBottomLayout.setVisibility(View.GONE);
            // Record mode uses a 40 dp bottom strip and gives the record toolbar the rest. For
            // example, root 2000 minus strip 120, toolbar 200, video 600 and title 150 gives 930
            // px.
            int toolbarHeight = DensityUtils.dip2px(middleButtonLayout.getContext(), 40);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, toolbarHeight);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            middleButtonLayout.setLayoutParams(params);
            middleButtonLayout.findViewById(R.id.top_view).setVisibility(View.VISIBLE);
            middleButtonLayout.setBackgroundColor(getResources().getColor(R.color.play_module_mid_btn_bg));
            recordLayoutParams.height = getRootView().getHeight() - toolbarHeight - verticalToolBar.getHeight()
                    - videoView.getHeight() - getTitleBar().getHeight();
            continueRecordToolbar.setLayoutParams(recordLayoutParams);
            continueRecordToolbar.setVisibility(View.VISIBLE);
            // In portrait the seek bar moves from the landscape toolbar into the time bar, and the
            // reverse in full screen.
            moveSeekBarTo(fullscreen ? timeBarLayout : horizontalToolBar.getDataSeekBar(),
                    !fullscreen ? timeBarLayout : horizontalToolBar.getDataSeekBar());
            return;
        } else if (state == 2) {
            horizontalToolBar.setLiveMode(true);
            if (soundCameraController != null) {
                soundCameraController.hideSoundCameraView();
                ((ViewGroup) middleButtonLayout.findViewById(R.id.middle_btn_controller_sound_camera))
                        .setVisibility(View.GONE);
            }
            fourScreenView.setVisibility(View.VISIBLE);
            recordTabView.setVisibility(View.GONE);
            getTransitionListener().setIcons(R.drawable.play_module_livepreview_mini_screenshot_selector,
                    R.drawable.play_module_livepreview_mini_speak_selector,
                    R.drawable.play_module_livepreview_mini_video_selector);
            if (fullscreen) {
                setMiddleIcons(R.drawable.play_module_livepreview_mini_screenshot_selector,
                        R.drawable.play_module_livepreview_mini_speak_selector,
                        R.drawable.play_module_livepreview_mini_video_selector);
            }
            continueRecordLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
                    DensityUtils.dip2px(middleButtonLayout.getContext(), 40));
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            middleButtonLayout.setLayoutParams(params);
            middleButtonLayout.findViewById(R.id.top_view).setVisibility(View.GONE);
            middleButtonLayout.setBackgroundColor(getResources().getColor(R.color.play_module_mid_btn_bg));
            continueRecordToolbar.setVisibility(View.GONE);
            pageContainer.setVisibility(View.VISIBLE);
            verticalBottomLayout.setVisibility(View.GONE);
            ptzView.setSelected(false);
            weatherLayout.setVisibility(View.INVISIBLE);
            videoMessageView.setVisibility(View.INVISIBLE);
            // PANORAMA_VIEW_STATE holds a layout resource id; PTZ opens only when it is the PTZ
            // icon layout, as onLayoutChanged and onPanoramaClick set it.
            int panoramaState = videoView.getIntProperty(videoView.getSelectedWinID(), "PANORAMA_VIEW_STATE");
            PlaybackPanoramaFragment pageFragment = (PlaybackPanoramaFragment) getFragmentManager().findFragmentById(R.id.view_page_container);
            boolean isPanoramaSupported = PlayAbilityUtils.hasPanoramaView(channelInfo, deviceInfo);
            boolean isZoomSupported = PlayAbilityUtils.hasCollectionPoint(channelInfo, deviceInfo);
            boolean isRotateSupported = PlayAbilityUtils.hasTimedCruise(channelInfo, deviceInfo);
            // The page fragment is added with the channel's panorama, collection point and cruise
            // abilities the first time, and updated and shown afterwards. Both listeners are
            // reattached because exitPanoramaView clears one.
            if (pageFragment == null) {
                pageFragment = PlaybackPanoramaFragment.newInstance(isPanoramaSupported, isZoomSupported,
                        isRotateSupported, panoramaState, winId);
                getFragmentManager().beginTransaction().add(R.id.view_page_container, pageFragment).commit();
            } else {
                pageFragment.updateArguments(isPanoramaSupported, isZoomSupported, isRotateSupported, panoramaState, winId);
                getFragmentManager().beginTransaction().show(pageFragment).commit();
            }
            pageFragment.setPageLayoutListener(this);
            pageFragment.setPlayerContainer(this);
            videoView.openPTZ(winId, panoramaState == R.layout.play_module_ptz_icon_layout);
        } else {
            return;
        }
        if (playBackManager != null) {
            playBackManager.cancelPendingQueries();
        }
    }

    /**
     * Marks the channel as added or removed in the popup's adapter; calling getPopupMenu may
     * create the popup and reload its list first.
     */
    private void updateChannelSelectable(boolean isCanClick, UniChannelInfo channelInfo) {
        MediaSelectorAdapter adapter = getPopupMenu().getAdapter();
        if (adapter != null && channelInfo != null) {
            adapter.setAdded(channelInfo, isCanClick);
        }
    }

    /**
     * Opens weather settings with request code 515, the same code the speech settings use.
     */
    private void openWeatherSetting(String deviceUuid) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_WEATHER_SETTING", true);
        bundle.putString("DEVICE_UUID", deviceUuid);
        bundle.putInt("request_code", 515);
        UnifiedApiProviders.getAppProvider().goToWeatherSetting(getActivity(), bundle);
    }

    /**
     * Landscape gives the seek bar three fifths of the screen width, so 1080 px becomes 648 px;
     * portrait lets it fill the time bar.
     */
    private void updateLayoutParams(Configuration newConfig) {
        ViewGroup fromViewGroup;
        ViewGroup toViewGroup;
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            seekBarLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
            seekBarLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            fromViewGroup = horizontalToolBar.getDataSeekBar();
            toViewGroup = timeBarLayout;
        } else {
            seekBarLayoutParams.width = getResources().getDisplayMetrics().widthPixels * 3 / 5;
            seekBarLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;
            fromViewGroup = timeBarLayout;
            toViewGroup = horizontalToolBar.getDataSeekBar();
        }
        moveSeekBarTo(fromViewGroup, toViewGroup);
    }

    /**
     * 隐藏工具栏
     */
    private void hideControls() {
        landscapeTopToolbar.setVisibility(View.INVISIBLE);
        landscapeRightToolbar.setVisibility(View.GONE);
        horizontalToolBar.setVisibility(View.GONE);
        pageText.setVisibility(View.GONE);
        landscapePageText.setVisibility(View.GONE);
    }

    /**
     * Returns the window to the live layout, then hides the panorama page if it is visible and
     * detaches its layout listener so it no longer changes PTZ.
     */
    private void exitPanoramaView(int winId) {
        switchControllerState(0, winId);
        PlaybackPanoramaFragment pageFragment = (PlaybackPanoramaFragment) getFragmentManager().findFragmentById(R.id.view_page_container);
        if (pageFragment != null && pageFragment.isVisible()) {
            getFragmentManager().beginTransaction().hide(pageFragment).commit();
            pageFragment.setPageLayoutListener(null);
        }
    }

    /**
     * The channel popup closes on every rotation; the share popup closes only when turning to
     * landscape.
     */
    private void dismissPopups(Configuration newConfig) {
        if (channelPopup != null && channelPopup.isShowing()) {
            channelPopup.dismiss();
        }
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            return;
        }
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * Adds the shared transition listener to each group that has a LayoutTransition; groups
     * without animations are skipped.
     */
    private void applyBottomLayout(ViewGroup... groups) {
        if (groups != null && groups.length != 0) {
            ToolbarTransitionListener listener = getTransitionListener();
            for (ViewGroup group : groups) {
                LayoutTransition layoutTransition = group.getLayoutTransition();
                if (layoutTransition != null) {
                    layoutTransition.addTransitionListener(listener);
                }
            }
        }
    }

    /**
     * The light and siren views show only for siren-light cameras and are enabled only when the
     * window is online and share function 2 is allowed. The controller is created once, on the
     * first siren-light window.
     */
    private void updateSoundCamera(int winIndex) {
        if (videoView == null) {
            return;
        }
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(winIndex, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(winIndex, "deviceInfo");
        if (channelInfo == null || deviceInfo == null) {
            LogUtils.d("32752", "channelInfo == null || deviceInfo == null");
            return;
        }
        boolean isSoundLightCamera = PlayAbilityUtils.hasSirenLight(channelInfo, deviceInfo);
        LogUtils.d("32752", "isSoundLightCamera->" + isSoundLightCamera);
        boolean isOnline = videoView.getBooleanProperty(winIndex, "lc.player.property.PROPERTY_CHANNEL_ONLINE");
        boolean canPlay = PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 2);
        SoundCameraController.setViewsVisibleEnabled(isSoundLightCamera, isOnline && canPlay, lightView, sirenView);
        if (isSoundLightCamera && soundCameraController == null) {
            soundCameraController = new SoundCameraController(this, this, videoView, getActivity());
            soundCameraController.setViews(sirenView, lightView);
        }
    }

    /**
     * 切换录像日期或类型
     */
    private void showRecordOnDate(Calendar calendar, long seekPosition, int curPos, RecordInfo.RecordType type,
                                  boolean isManual) {
        // The next-day arrow is enabled only for dates before today. The calendar and type are
        // stored on the window before the early returns, so a skipped load still remembers them.
        nextDayView.setEnabled(DateUtils.isBeforeToday(calendar));
        videoView.putSerializableProperty(curPos, "RECORD_CALENDAR", calendar);
        videoView.putSerializableProperty(curPos, RecordInfo.RecordType.class.getSimpleName(), type);
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(curPos, "channelInfo");
        if (playBackManager == null || !hasSelectedWindow() || channelInfo == null) {
            return;
        }
        // A seek of 0 for the channel and type already loaded is skipped; -1 and -2 from the day
        // arrows always reload.
        if (seekPosition == 0L && TextUtils.equals(playBackManager.getChannelUuid(), channelInfo.getUuid())
                && type == playBackManager.getRecordType()) {
            return;
        }
        if (!fullscreen) {
            showGuideDialog(channelInfo, currentDevice, R.id.tv_go_to_continue_alarm_record);
        }
        // The selected tab gets the selected underline color and the other tab is dimmed, so the
        // cloud and device tabs always show opposite states.
        recordTabView.setSelected(type == RecordInfo.RecordType.PublicCloud);
        cloudRecordTab.getChildAt(0).setBackgroundColor(getResources().getColor(
                type == RecordInfo.RecordType.PublicCloud ? R.color.play_module_cloud_record_tab_bottom_line_bg_selected
                        : R.color.play_module_cloud_record_tab_bottom_line_bg_unselected));
        ViewUtils2.setTabDimmed(cloudRecordTab, type != RecordInfo.RecordType.PublicCloud);
        deviceRecordTab.getChildAt(0).setBackgroundColor(getResources().getColor(
                type != RecordInfo.RecordType.PublicCloud ? R.color.play_module_cloud_record_tab_bottom_line_bg_selected
                        : R.color.play_module_cloud_record_tab_bottom_line_bg_unselected));
        ViewUtils2.setTabDimmed(deviceRecordTab, type == RecordInfo.RecordType.PublicCloud);
        playBackManager.setCalendar(calendar);
        String todayTIme = playBackManager.getDateKey();
        dateText.setText(todayTIme);
        // PlayBackManager formats the date key for the label and loads that day's records, which
        // come back through playRecordInfo.
        playBackManager.loadChannel(todayTIme, channelInfo, seekPosition, type, isManual);
    }

    /**
     * 从其他页面返回后刷新录像
     */
    private void showRecordOnDateAfterResult(Calendar calendar, long seekPosition, int curPos,
                                             RecordInfo.RecordType type, boolean isManual) {
        // Same as showRecordOnDate but without the already-loaded check, so returning from another
        // screen always reloads the records.
        nextDayView.setEnabled(DateUtils.isBeforeToday(calendar));
        videoView.putSerializableProperty(curPos, "RECORD_CALENDAR", calendar);
        videoView.putSerializableProperty(curPos, RecordInfo.RecordType.class.getSimpleName(), type);
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(curPos, "channelInfo");
        if (playBackManager == null || !hasSelectedWindow() || channelInfo == null) {
            return;
        }
        if (!fullscreen) {
            showGuideDialog(channelInfo, currentDevice, R.id.tv_go_to_continue_alarm_record);
        }
        recordTabView.setSelected(type == RecordInfo.RecordType.PublicCloud);
        cloudRecordTab.getChildAt(0).setBackgroundColor(getResources().getColor(
                type == RecordInfo.RecordType.PublicCloud ? R.color.play_module_cloud_record_tab_bottom_line_bg_selected
                        : R.color.play_module_cloud_record_tab_bottom_line_bg_unselected));
        ViewUtils2.setTabDimmed(cloudRecordTab, type != RecordInfo.RecordType.PublicCloud);
        deviceRecordTab.getChildAt(0).setBackgroundColor(getResources().getColor(
                type != RecordInfo.RecordType.PublicCloud ? R.color.play_module_cloud_record_tab_bottom_line_bg_selected
                        : R.color.play_module_cloud_record_tab_bottom_line_bg_unselected));
        ViewUtils2.setTabDimmed(deviceRecordTab, type == RecordInfo.RecordType.PublicCloud);
        playBackManager.setCalendar(calendar);
        String todayTIme = playBackManager.getDateKey();
        dateText.setText(todayTIme);
        playBackManager.loadChannel(todayTIme, channelInfo, seekPosition, type, isManual);
    }

    /**
     * nextDayView and nextDayButton are bound to the same view id, so they refer to one view.
     */
    private void initViews(View view) {
        verticalBottomLayout = (RelativeLayout) view.findViewById(R.id.live_preview_vertical_bottom_layout);
        landscapeTopToolbar = (RelativeLayout) view.findViewById(R.id.live_preview_landscape_top_toolbar_layout);
        landscapeRightToolbar = (LinearLayout) view.findViewById(R.id.live_preview_landscape_right_toolbar_layout);
        recordTabView = (ImageView) view.findViewById(R.id.iv_landscape_record_tab);
        fourScreenView = (ImageView) view.findViewById(R.id.iv_landscape_fourscreen);
        lockView = (ImageView) view.findViewById(R.id.iv_landscape_lock);
        sirenView = (ImageView) view.findViewById(R.id.iv_sirn);
        lightView = (ImageView) view.findViewById(R.id.iv_light);
        pageText = (TextView) view.findViewById(R.id.tv_page);
        rudder = (Rudder) view.findViewById(R.id.rudder);
        landscapePageText = (TextView) view.findViewById(R.id.tv_landscape_page);
        landscapeTitleText = (TextView) view.findViewById(R.id.tv_landscape_title);
        deleteLayout = (LinearLayout) view.findViewById(R.id.delete_view_ll);
        verticalToolBar = (VerticalToolBar) view.findViewById(R.id.vertical_tool_bar);
        horizontalToolBar = (HorizontalToolBar) view.findViewById(R.id.live_preview_landscape_bottom_toolbar_layout);
        mediaControlLayout = (RelativeLayout) view.findViewById(R.id.media_control);
        middleButtonLayout = (RelativeLayout) view.findViewById(R.id.middle_btn_layout);
        captureView = (ImageView) view.findViewById(R.id.tv_capture);
        talkView = (ImageView) view.findViewById(R.id.tv_talk);
        recordView = (ImageView) view.findViewById(R.id.tv_record);
        thumbImageView = (ThumbImageView) view.findViewById(R.id.iv_thumb_img);
        weatherLayout = (LinearLayout) view.findViewById(R.id.weather_layout);
        videoMessageView = (TextView) view.findViewById(R.id.iv_video_message_icon);
        temperatureText = (TextView) view.findViewById(R.id.temperature_tv);
        marqueeView = (TextCanChangedMarqueeView) view.findViewById(R.id.marquee_view);
        backToLiveView = (ImageView) view.findViewById(R.id.iv_back_to_live);
        alarmRecordView = (ImageView) view.findViewById(R.id.iv_go_to_alarm_record);
        cloudRecordTab = (RelativeLayout) view.findViewById(R.id.rl_go_to_cloud_record);
        deviceRecordTab = (RelativeLayout) view.findViewById(R.id.rl_go_to_device_record);
        ptzView = (ImageView) view.findViewById(R.id.iv_ptz);
        reportText = (TextView) view.findViewById(R.id.tv_report);
        pageContainer = (FrameLayout) view.findViewById(R.id.view_page_container);
        continueRecordLayout = (LinearLayout) view.findViewById(R.id.ll_go_to_continue_alarm_record);
        continueRecordText = (TextView) view.findViewById(R.id.tv_go_to_continue_alarm_record);
        continueRecordToolbar = (RelativeLayout) view.findViewById(R.id.live_preview_vertical_continue_record_layout);
        dateText = (TextView) view.findViewById(R.id.tv_date);
        playerTimeText = (TextView) view.findViewById(R.id.tv_record_player_time);
        timeBarLayout = (LinearLayout) view.findViewById(R.id.ll_record_search_time_bar_layout);
        nextDayView = (ImageView) view.findViewById(R.id.iv_next_day_record_video);
        alarmPictureList = (RecyclerView) view.findViewById(R.id.rv_alarm_pic);
        landscapeBackView = (ImageView) view.findViewById(R.id.iv_landscape_preview_back);
        lastDayView = (ImageView) view.findViewById(R.id.iv_last_day_record_video);
        nextDayButton = (ImageView) view.findViewById(R.id.iv_next_day_record_video);
        setClickListeners(new View[]{talkView, captureView, recordView, landscapeBackView, fourScreenView,
                recordTabView, lockView, videoMessageView, weatherLayout, ptzView, reportText, dateText,
                continueRecordText, backToLiveView, cloudRecordTab, deviceRecordTab, lastDayView, nextDayButton,
                alarmRecordView, sirenView, lightView});
        horizontalToolBar.setToolBarControl(this);
        verticalToolBar.setToolBarListener(this);
        weatherLayout.setEnabled(false);
        setControlsEnabled(false, false, false, false, false);
        thumbImageView.hide();
        thumbImageView.setThumbImageOnClickListener(this);
        // More than one channel starts in split mode; a single channel starts maximized.
        verticalToolBar.setFourSplite(channelUuids.size() != 1);
        fourScreenView.setSelected(channelUuids.size() != 1);
        // The label is "1/N" for a maximized view; otherwise pages hold four windows, so (N - 1) /
        // 4 + 1 pages: five channels give "1/2", four give "1/1".
        String defaultNumberString = "1/" + (videoView.isMaximized() ? channelUuids.size()
                : (channelUuids.size() - 1) / 4 + 1);
        pageText.setText(defaultNumberString);
        landscapePageText.setText(defaultNumberString);
        hidePageTask = new HideViewsTask(pageText, landscapePageText);
        scheduleHideControls();

        // Orientation 0 is horizontal, so alarm pictures scroll sideways.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext().getApplicationContext());
        linearLayoutManager.setOrientation(0);
        alarmPictureList.setLayoutManager(linearLayoutManager);
        ViewGroup.LayoutParams params = ((ViewGroup) alarmPictureList.getParent()).getLayoutParams();
        // Row height is two fifths of the screen width at 16:9: 1080 px gives 1080 * 2 / 5 = 432,
        // then 432 * 9 / 16 = 243.
        params.height = alarmPictureList.getResources().getDisplayMetrics().widthPixels * 2 / 5 * 9 / 16;
        ((ViewGroup) alarmPictureList.getParent()).setLayoutParams(params);

        deviceInfoPanel = new DeviceInfoPanel(this, videoView, weatherLayout, videoMessageView, temperatureText,
                marqueeView);
        liveShareController = new LiveShareController(this, videoView, getTitleBar(), getPresenter(), getHandler());
        alarmRecordView.setVisibility(!UnifiedApiProviders.getFuncControlProvider().isAlarmRecordEnabled() ? View.INVISIBLE
                : View.VISIBLE);
        // While the rudder is pressed, the toolbar auto-hide and orientation listener are paused;
        // both resume on release.
        rudder.setRudderListener(new Rudder.RudderListener() {
            @Override
            public void onRudderPressed() {
                DeviceCheckUtils.scheduleToolbarHide(getHandler(), false);
                stopOrientationListener();
            }

            @Override
            public void onDirectionClick(Direction direction) {
                sendPtzMove(direction, PtzReqParams.Duration.Short, false);
            }

            @Override
            public void onRudderReleased() {
                startOrientationListener();
                DeviceCheckUtils.scheduleToolbarHide(getHandler(), true);
            }

            @Override
            public void onDirectionChanged(Direction direction) {
                // 松手时停止上一个方向，方向变化时发送新的持续移动
                if (direction == null && lastDirection != null) {
                    sendPtzMove(lastDirection, PtzReqParams.Duration.Short, true);
                    lastDirection = null;
                } else if (direction != lastDirection) {
                    lastDirection = direction;
                    sendPtzMove(lastDirection, PtzReqParams.Duration.Long, false);
                }
            }
        });
    }

    /**
     * The visible page label stands for the whole set of controls.
     */
    private boolean isControlsVisible() {
        return (fullscreen ? landscapePageText : pageText).isShown();
    }

    /**
     * Flips the live stream type between 0 and 1 with abs(type - 1), restarts the window, and
     * stores the choice under the per-user, per-channel key. Record sources are left untouched.
     */
    void switchStreamDefinition() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A08_realPlay_stream_switch",
                "A08_realPlay_stream_switch");
        int curPos = videoView.getSelectedWinID();
        if (videoView.getPlayerSource(curPos) instanceof PlayChannel) {
            PlayChannel channel = (PlayChannel) videoView.getPlayerSource(curPos);
            videoView.stopPlayer(curPos);
            channel.setStreamType(Math.abs(channel.getStreamType() - 1));
            verticalToolBar.setDefinition(channel.getStreamType() == 0 ? 1 : 0);
            videoView.play(curPos);
            PreferenceUtils.getInstance(getActivity()).putInt(getStreamKey(channel), channel.getStreamType());
        }
    }

    void switchOverFrames() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A09_realPlay_switchover_frames",
                "A09_realPlay_switchover_frames");
        videoView.maximizeOrResume();
    }

    @Override
    public ViewProvider getVideoPlayer() {
        return getPresenter();
    }

    /**
     * For an offline push about a device SN, every live or device record window on the current
     * page that plays that device is stopped and shown an error cover. Cloud record windows keep
     * playing.
     */
    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.d(TAG, "!!********onReceive" + intent.getAction());
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction()) && intent.getExtras() != null
                && (UniAlarmMessageType.offline.name().equalsIgnoreCase(intent.getExtras().getString("msg_type"))
                || UniAlarmMessageType.offlineNotify.name().equalsIgnoreCase(intent.getExtras().getString("msg_type")))) {
            String sncode = intent.getStringExtra("sncode");
            for (int i = 0; i < videoView.getCurPageCellCount(); i++) {
                Matchable info = videoView.getPlayerSource(i);
                if (info != null && !(info instanceof CloudRecordSource)
                        && ((SourceInfo) info).getDeviceId().equals(sncode)
                        && videoView.getPlayState(i) == PlayState.PLAYING) {
                    videoView.stopPlayer(i);
                    presenter.onError(i, null, 0);
                }
            }
        }
    }

    /**
     * The lock icon's selection follows the new lock state.
     */
    public void toggleLock() {
        onLayoutChangedToolbar(false, true);
        lockView.setSelected(!isOrientationLocked());
        setOrientationLocked(!isOrientationLocked());
    }

    /**
     * Replaces the selected window's channel. A multi-device reuses the ChannelInfo that
     * takePicture returns for its SN and builds one only when none exists. The flag is set first,
     * so onBufferEnd marks the channel added and starts it.
     */
    @Override
    public void onChannelSelected(String chanellUUID) {
        try {
            isChannelSwitched = true;
            UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelProvider()
                    .getChannelByUuid(chanellUUID);
            if (channelInfo != null) {
                UniDeviceInfo deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceProvider()
                        .getDeviceByUuid(channelInfo.getDeviceUuid());
                ChannelInfo originalInfo;
                if (deviceInfo.isMultiDevice()) {
                    originalInfo = videoView.takePicture(deviceInfo.getSnCode());
                    if (originalInfo == null) {
                        originalInfo = new ChannelInfo(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1,
                                channelInfo.getDeviceSnCode());
                    }
                } else {
                    originalInfo = new ChannelInfo(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1,
                            channelInfo.getDeviceSnCode());
                }
                int streamLevel = !"general".equals(deviceInfo.getBrand()) ? 0 : 1;
                PlayChannel info = new PlayChannel(originalInfo, channelInfo.getIndex(), streamLevel,
                        channelInfo.getShareState());
                videoView.addChannel(videoView.getSelectedWinID(), info);
                // The UUID is appended only once, so the circulate popup list does not gain
                // duplicates.
                if (!channelUuids.contains(chanellUUID)) {
                    channelUuids.add(chanellUUID);
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            LogUtils.d(TAG, "mediaPlayUUID convert error,resultStrings[1] is not pure number");
            e.printStackTrace();
        }
    }

    @Override
    public void onPageTurned(int winId, int page, int pageCount, PageChange pageChange) {
        boolean isTalk = videoView.isCurPageTalkOpened();
        boolean isRecord = videoView.isCurPageRecordingOn();
        // Only matters while talk or recording is open on the page. Maximizing or restoring is
        // ignored when the talk window is the selected one or the view is full screen. Otherwise a
        // guide is shown while its preference key is false.
        if (isTalk || isRecord) {
            if (videoView.getCurTalkWinID() == videoView.getSelectedWinID()
                    && (pageChange == PageChange.MaxWindow || pageChange == PageChange.ResumeWindow)) {
                return;
            }
            if (videoView.isFullScreen() && (pageChange == PageChange.MaxWindow || pageChange == PageChange.ResumeWindow)) {
                return;
            }
            if (!PreferenceUtils.getInstance(getActivity().getApplicationContext())
                    .getBoolean("media_play_is_page_change_guide_shown")) {
                BaseDialogFragment dialog = new SingleGuideDialog.Builder().setGravity(49)
                        .setMarginTop(videoView.getTop()).setImageRes(R.drawable.play_module_guide_close)
                        .setKey("media_play_is_page_change_guide_shown").build();
                dialog.show(getFragmentManager(), dialog.getClass().getName());
            }
        }
    }

    void onPanoramaClick() {
        final int index = videoView.getSelectedWinID();
        int state = videoView.getIntProperty(index, "MEDIA_CONTROLLER_STATE");
        int panoramaState = videoView.getIntProperty(index, "PANORAMA_VIEW_STATE");
        // A panorama window exits on click in portrait, or in full screen while the PTZ layout is
        // shown; any other case enters panorama. For example, full screen with the panorama image
        // layout re-enters instead of exiting.
        if (state == 2 && (!fullscreen || panoramaState == R.layout.play_module_ptz_icon_layout)) {
            if (state == 2) {
                exitPanoramaView(index);
            }
            return;
        }
        // Platforms below 2 in new playback mode need an authority check first, and any previous
        // pending check is cancelled. The reply is dropped if the fragment was detached or another
        // window was selected in the meantime. msg.what 1 carries a Boolean; anything else carries
        // an error code.
        if (currentDevice != null && currentDevice.getDevPlatform() < 2
                && UnifiedApiProviders.getFuncControlProvider().isNewPlaybackMode()) {
            showProgress(R.layout.play_module_common_progressdialog_layout);
            setProgressCancelable(true);
            if (panoramaHandler != null) {
                panoramaHandler.cancel();
                panoramaHandler = null;
            }
            panoramaHandler = new ToastMessageHandler() {
                @Override
                public void onMessage(Message msg) {
                    dismissProgress();
                    if (!isAttached()) {
                        return;
                    }
                    if (videoView.getSelectedWinID() != index) {
                        return;
                    }
                    if (msg.what == 1) {
                        // In full screen the PTZ layout is stored first, so switchControllerState
                        // opens PTZ as it enters panorama.
                        if ((Boolean) msg.obj) {
                            if (fullscreen) {
                                videoView.putIntProperty(index, "PANORAMA_VIEW_STATE",
                                        R.layout.play_module_ptz_icon_layout);
                            }
                            switchControllerState(2, index);
                            if (!fullscreen) {
                                showGuideDialog(currentChannel, currentDevice, R.id.iv_ptz);
                            }
                        } else {
                            showToastById(R.string.play_module_common_no_authority);
                        }
                    } else {
                        showToastById(UnifiedApiProviders.getAppProvider().getErrorTip((Integer) msg.obj));
                    }
                }
            };
            UnifiedApiProviders.getDeviceProvider().checkPanoramaAuthority(currentDevice.getSnCode(), panoramaHandler);
        } else {
            if (fullscreen) {
                videoView.putIntProperty(index, "PANORAMA_VIEW_STATE", R.layout.play_module_ptz_icon_layout);
            }
            switchControllerState(2, index);
            if (!fullscreen) {
                showGuideDialog(currentChannel, currentDevice, R.id.iv_ptz);
            }
        }
    }

    /**
     * Hides the page labels, both landscape toolbars and the rudder, and shows the delete bar that
     * onMuteChanged recolors.
     */
    @Override
    public void onRecordStop(int winId) {
        pageText.setVisibility(View.GONE);
        hideControls();
        getRudder().setVisibility(View.GONE);
        landscapePageText.setVisibility(View.GONE);
        deleteLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The statistics event is counted even for a fast double click, which is then ignored.
     * Recording starts only after storage permission is granted, using the device id of the
     * selected window's source.
     */
    void recordVideo() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A05_realPlay_record", "A05_realPlay_record");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        commonHelper.requestPermissions(PermissionManager.getStoragePermissions(), new DefaultPermissionCallback() {
            @Override
            public void onGranted() {
                startRecord(((SourceInfo) videoView.getPlayerSource(videoView.getSelectedWinID())).getDeviceId());
            }
        });
    }

    /**
     * Only the selected window changes the buttons: PAUSE stops any recording and disables
     * recording, PLAYING enables it, and the siren and light state is re-queried.
     */
    @Override
    public void onPlayStart(int winId) {
        super.onPlayStart(winId);
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        if (PlayState.PAUSE == videoView.getPlayState(winId)) {
            if (videoView.isRecording(winId)) {
                videoView.stopRecord(winId);
            }
            verticalToolBar.setRecordPlay(false);
            recordView.setEnabled(false);
            horizontalToolBar.setRecordPlay(false);
            horizontalToolBar.setRecordVideoEnabled(false);
        } else if (PlayState.PLAYING == videoView.getPlayState(winId)) {
            verticalToolBar.setRecordPlay(true);
            recordView.setEnabled(true);
            horizontalToolBar.setRecordPlay(true);
            horizontalToolBar.setRecordVideoEnabled(true);
        }
        if (soundCameraController != null) {
            soundCameraController.refreshCameraState(false);
        }
    }

    void onWeatherClick() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (currentChannel != null && currentDevice != null) {
            // With speech open, weather settings open directly. Otherwise speech settings open
            // with state "failed" when the marquee shows the location-null notice, and "function
            // closed" for any other notice.
            if (currentDevice.getSpeechState() == UniDeviceInfo.SpeechState.Open) {
                openWeatherSetting(currentDevice.getUuid());
            } else {
                openSpeechSetting(getString(getString(R.string.play_module_dev_location_null)
                                .equals(marqueeView.getSecondNotice())
                                ? R.string.play_module_common_failed
                                : R.string.play_module_media_play_dev_item_function_close),
                        currentDevice.getUuid(), currentChannel.getUuid(), String.valueOf(currentChannel.getIndex()));
            }
        }
    }

    void takeSnapshot() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A06_realPlay_snapshot", "A06_realPlay_snapshot");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        // Capture runs only after storage permission is granted and uses the selected window's
        // device id.
        commonHelper.requestPermissions(PermissionManager.getStoragePermissions(), new DefaultPermissionCallback() {
            @Override
            public void onGranted() {
                capturePicture(((SourceInfo) videoView.getPlayerSource(videoView.getSelectedWinID())).getDeviceId());
            }
        });
    }

    void toggleTalk() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A11_realPlay_talk;", "A11_realPlay_talk;");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        // Reuses the dispatcher when present and re-registers it with LCSDK_Talk on every press.
        TalkResultDispatcher dispatcher;
        if (getActivity() != null && talkDispatcher == null) {
            dispatcher = new TalkResultDispatcher(getActivity(), this);
            talkDispatcher = dispatcher;
        } else {
            dispatcher = talkDispatcher;
        }
        LCSDK_Talk.setListener(dispatcher);
        int curWindow = videoView.getSelectedWinID();
        // Closing talk resumes sound, re-enables the sound buttons for channels with audio
        // encoding, removes the talk overlay and resets both talk buttons.
        if (videoView.isTalkEnabled(curWindow)) {
            videoView.closeTalk(curWindow);
            videoView.resumeSound();
            if (PlayAbilityUtils.isAudioEncodeEnabled(currentChannel, currentDevice)) {
                verticalToolBar.setSoundEnabled(true);
                horizontalToolBar.setSoundEnabled(true);
            }
            ((AbilityCoverManager) presenter).removeP2pTalkView(curWindow);
            talkView.setSelected(false);
            talkView.setEnabled(true);
            horizontalToolBar.setTalk(0);
            horizontalToolBar.setTalkEnabled(true);
            showToast(getString(R.string.play_module_video_close_talk), R.drawable.play_module_toast_talk_off);
        } else {
            // Opening talk shows a progress dialog that onResult dismisses. Another window's open
            // talk on this page is closed first and sound is closed, so only one talk stream runs.
            // Talk starts only when a current device is known.
            showProgress(R.layout.play_module_loading_dialog_layout);
            if (talkDispatcher != null) {
                talkDispatcher.setResultCode(curWindow);
            }
            if (videoView.isCurPageTalkOpened()) {
                int curTalkWindow = videoView.getCurTalkWinID();
                videoView.closeTalk(curTalkWindow);
            }
            videoView.closeSound();
            if (currentDevice != null) {
                videoView.startTalk(curWindow, currentDevice.isMultiDevice(),
                        PlayAbilityUtils.hasAudioTalkV1(currentChannel, currentDevice), false);
            }
        }
    }

    /**
     * Restarts the page-label timer and hides the delete bar once buffering begins.
     */
    @Override
    public void onBufferStart(int winId) {
        scheduleHideControls();
        deleteLayout.setVisibility(View.GONE);
    }

    /**
     * Acts only in record state. The current stream is stopped if it is a record, or if a record
     * will replace live. A null record gives a no-record cover for record windows, and for live
     * windows a toast saying either no authority or no record.
     */
    public void playRecordInfo(RecordInfo recordInfo, long startDate) {
        int curWindow = videoView.getSelectedWinID();
        if (1 != videoView.getIntProperty(curWindow, "MEDIA_CONTROLLER_STATE")) {
            return;
        }
        boolean isLive = videoView.getPlayerSource(curWindow) instanceof PlayChannel;
        LogUtils.d("PlayBackManager_tag", "playRecordInfo: startTime" + startDate);
        if (!isLive || recordInfo != null) {
            videoView.stopPlayer(curWindow);
        }
        if (recordInfo == null) {
            if (!isLive) {
                ((AbilityCoverManager) presenter).showNoRecord(curWindow);
            } else {
                RecordInfo.RecordType type = (RecordInfo.RecordType) videoView.getSerializableProperty(curWindow,
                        RecordInfo.RecordType.class.getSimpleName());
                showToast3(getString(PlayAbilityUtils.isRecordTypeForbidden(currentChannel, currentDevice, type)
                        ? R.string.play_module_common_no_authority : R.string.play_module_media_play_no_record_here));
            }
            return;
        }
        if (!isLive) {
            presenter.onPlayStop(curWindow);
        }
        // Progress is in seconds from the bar's start; startDate 0 means the record start. For
        // example, a record starting 3,600,000 ms after the bar start gives progress 3600.
        dateSeekBar.setProgress(((startDate != 0L ? startDate : recordInfo.getStartTime())
                - dateSeekBar.getStartDate().getTime()) / 1000L);
        playerTimeText.setText(playBackManager.formatTime(startDate != 0L ? startDate : recordInfo.getStartTime()));
        LogUtils.d("PlayBackManager_tag", "playRecordInfo: recordTYPE" + recordInfo.getType());
        playRecordByType(recordInfo, startDate, curWindow);
    }

    /**
     * Rebuilds the channel UUID from the source's device id, index and media type, then stores
     * channel, device, online state and panorama URL on the window. Live and record sources then
     * take different paths. A BusinessException shows the default cover. isChannelSwitched is
     * cleared at the end of every path.
     */
    @Override
    public void onBufferEnd(int winIndex) {
        Matchable info = videoView.getPlayerSource(winIndex);
        if (info == null) {
            return;
        }
        try {
            String uuid = UuidUtils.buildChannelUuid(((SourceInfo) info).getDeviceId(),
                    "" + ((SourceInfo) info).getChannelIndex(), ((SourceInfo) info).getMediaType());
            UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelProvider().getChannelByUuid(uuid);
            if (channelInfo != null) {
                UniDeviceInfo deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceProvider()
                        .getDeviceByUuid(channelInfo.getDeviceUuid());
                // The looked-up channel takes its share state from the source's media type before
                // it is stored on the window.
                channelInfo.setShareState(((SourceInfo) info).getMediaType());
                if (deviceInfo != null) {
                    boolean isAddCameraFlag = info instanceof PlayChannel;
                    videoView.putSerializableProperty(winIndex, "lc.player.property.PROPERTY_CHANNEL_ONLINE",
                            channelInfo.getState() == UniChannelInfo.ChannelState.Online);
                    videoView.putSerializableProperty(winIndex, "channelInfo", channelInfo);
                    videoView.putSerializableProperty(winIndex, "PANORAMA_URL", deviceInfo.getPano());
                    videoView.putSerializableProperty(winIndex, "deviceInfo", deviceInfo);
                    // Live source: RTSP auth is applied, the title and live mode are set, and a
                    // selected window is redrawn through onWindowSelected. Its cover and CAN_PLAY
                    // then follow the same offline, lock, playable order as refreshPlayState.
                    if (isAddCameraFlag) {
                        ((PlayPresenter) getPlayerModel()).applyRtspAuth((PlayChannel) info, deviceInfo);
                        setTitleText(channelInfo.getName());
                        verticalToolBar.switchMode(true);
                        if (isChannelSwitched) {
                            updateChannelSelectable(true, channelInfo);
                        }
                        if (winIndex == videoView.getSelectedWinID()) {
                            LogUtils.d("32752", "onAddCameraSuccess");
                            if (PlayAbilityUtils.hasSirenLight(channelInfo, deviceInfo)) {
                                updateSoundCamera(winIndex);
                            }
                            onWindowSelected(winIndex, false);
                        }
                        presenter.setCoverImage(winIndex, channelInfo.getBackgroudImgURL());
                        if (channelInfo.getState() == UniChannelInfo.ChannelState.Offline) {
                            videoView.putBooleanProperty(winIndex, "lc.player.property.CAN_PLAY", false);
                            ((AbilityCoverManager) presenter).showOffline(winIndex);
                        } else if (PlayAbilityUtils.applyEncryptionSettings(channelInfo, deviceInfo, info)) {
                            videoView.putBooleanProperty(winIndex, "lc.player.property.CAN_PLAY", false);
                            presenter.showLock(winIndex);
                        } else {
                            videoView.putBooleanProperty(winIndex, "lc.player.property.CAN_PLAY", true);
                            ((AbilityCoverManager) presenter).refreshCover(winIndex);
                            // Only a user channel switch or back-to-live starts the stream here;
                            // the initial playlist waits for other triggers.
                            if (isChannelSwitched) {
                                onStartPlayClick(winIndex);
                            }
                        }
                    } else {
                        // Record source: unless isSoundEnabled() holds, the page is resumed, the
                        // page labels hidden and freeze mode set. The window is then marked record
                        // state (1) before startPlayWindow picks the play type.
                        if (!videoView.isSoundEnabled()) {
                            videoView.resumeCurPage();
                            pageText.setVisibility(View.GONE);
                            landscapePageText.setVisibility(View.GONE);
                            videoView.setFreezeMode(true);
                        }
                        verticalToolBar.switchMode(false);
                        setTitleText(getString(R.string.play_module_record_query_title_record_bitmap));
                        videoView.putIntProperty(winIndex, "MEDIA_CONTROLLER_STATE", 1);
                        boolean isCloudRecord = info instanceof CloudRecordSource;
                        boolean isDevRecord = info instanceof DevRecordSource;
                        presenter.setCoverImage(winIndex, null);
                        if (isDevRecord) {
                            if (PlayAbilityUtils.applyEncryptionSettings(channelInfo, deviceInfo, info)) {
                                presenter.showLock(winIndex);
                            } else {
                                ((AbilityCoverManager) presenter).refreshCover(winIndex);
                            }
                            if (!deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename)) {
                                ((DevRecordSource) info).setSessionToken("");
                            }
                        } else if (isCloudRecord) {
                            ((AbilityCoverManager) presenter).refreshCover(winIndex);
                        }
                        startPlayWindow(winIndex, info);
                    }
                }
            }
        } catch (BusinessException e) {
            presenter.showDefaultCover(winIndex, R.drawable.play_module_common_defaultcover_big);
            if (winIndex == videoView.getSelectedWinID()) {
                setTitleText("");
            }
            e.printStackTrace();
        }
        isChannelSwitched = false;
    }

    /**
     * Ignored for a window that is not selected or is already playing; otherwise the presenter
     * restarts the video with the entered password.
     */
    public void onRecordPasswordInput(int winId, String password) {
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        if (videoView.getPlayState(winId) == PlayState.PLAYING) {
            return;
        }
        ((PlayPresenter) getPlayerModel()).onVideoRestart(videoView, winId, currentDevice, currentChannel,
                password);
    }

    @Override
    public View getRootView() {
        return super.getRootView();
    }

    /**
     * Hides the controls and opens the channel popup, docked right in landscape and at the bottom
     * in portrait.
     */
    @Override
    public void onPlayPause(int winId) {
        int curOrientation = getResources().getConfiguration().orientation;
        hideControls();
        if (curOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            showPopupLandscape();
        } else {
            showPopupPortrait();
        }
    }

    /**
     * Handler codes: 517 resumes live share for window arg1, 519 opens the auth-lock password
     * dialog for arg1, 2046 and 9527 hide and show progress. 8192, 8193 and 8194 hide the
     * controls, the thumbnail and the rudder.
     */
    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            case 517:
                if (liveShareController != null && videoView != null) {
                    liveShareController.resumeShare(msg.arg1);
                }
                break;
            case 519:
                showPasswordDialog(msg.arg1, true);
                break;
            case 2046:
                dismissProgress();
                break;
            case 9527:
                showProgress(R.layout.play_module_common_progressdialog_layout);
                break;
            case 8192:
                hideControls();
                break;
            case 8193:
                if (thumbImageView != null && thumbImageView.isThumbVisible()) {
                    thumbImageView.hide();
                }
                break;
            case 8194:
                getRudder().setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * A record window is stopped and rebuilt as a live PlayChannel the same way as
     * onChannelSelected, with state 0 stored before it is added. The set flag makes onBufferEnd
     * start it. A live window only switches its layout back to live. Freeze mode is always cleared
     * first.
     */
    void backToLive() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        int curPos = videoView.getSelectedWinID();
        videoView.setFreezeMode(false);
        if (!(videoView.getPlayerSource(curPos) instanceof PlayChannel)) {
            videoView.stopPlayer(curPos);
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(curPos, "channelInfo");
            // Without stored channel info the record window stays stopped and nothing is added.
            if (channelInfo == null) {
                return;
            }
            isChannelSwitched = true;
            UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(curPos, "deviceInfo");
            ChannelInfo originalInfo;
            if (deviceInfo.isMultiDevice()) {
                originalInfo = videoView.takePicture(deviceInfo.getSnCode());
                if (originalInfo == null) {
                    originalInfo = new ChannelInfo(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1,
                            channelInfo.getDeviceSnCode());
                }
            } else {
                originalInfo = new ChannelInfo(deviceInfo.getSnCode(), channelInfo.getEncrypt() == 1,
                        channelInfo.getDeviceSnCode());
            }
            int streamLevel = "general".equals(deviceInfo.getBrand()) ? 1 : 0;
            PlayChannel info = new PlayChannel(originalInfo, channelInfo.getIndex(), streamLevel,
                    channelInfo.getShareState());
            videoView.putIntProperty(curPos, "MEDIA_CONTROLLER_STATE", 0);
            videoView.addCloudRecordCamera(curPos, info);
        } else {
            switchControllerState(0, curPos);
        }
    }

    /**
     * Code 260, the same as a missing token, so this opens the regular lock dialog after the
     * network check.
     */
    @Override
    public void onAuthLockClick(int winId) {
        playByType(260, winId);
    }

    @Override
    protected void initData() {
        // A single CHANNEL_UUID takes priority over CHANNEL_UUID_ARRAY; with neither, the list
        // stays empty and no channel is played.
        channelUuids = new ArrayList<>();
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("CHANNEL_UUID")) {
                channelUuids.add(arguments.getString("CHANNEL_UUID"));
            } else if (arguments.containsKey("CHANNEL_UUID_ARRAY")) {
                channelUuids.addAll(arguments.getStringArrayList("CHANNEL_UUID_ARRAY"));
            }
            if (arguments.containsKey("SELECT_DEVICE_POSITION")) {
                selectPosition = arguments.getInt("SELECT_DEVICE_POSITION");
            }
            if (arguments.containsKey("IS_CIRCULATE_PLAY")) {
                isCirculate = arguments.getBoolean("IS_CIRCULATE_PLAY", false);
            }
        }
    }

    /**
     * Schedules the toolbar auto-hide in full screen, or in portrait only when shouldHideFirst is
     * true.
     */
    public void onLayoutChangedToolbar(boolean shouldHideFirst, boolean autoHide) {
        if (fullscreen || shouldHideFirst) {
            DeviceCheckUtils.scheduleToolbarHide(getHandler(), autoHide);
        }
    }

    @Override
    public void onTitleClick(int action) {
        // Action 0 exits, 2 opens device settings, 3 opens the share popup; other actions are
        // ignored.
        if (action == 0) {
            confirmExit();
        } else if (action == 2) {
            openDeviceSettings();
        } else if (action == 3) {
            showSharePopup();
        }
    }

    /**
     * The casts of presenter to AbilityCoverManager throughout this class rely on this factory.
     */
    @Override
    protected CoverManager createPresenter(LCVideoView view) {
        return new AbilityCoverManager(view, this, this);
    }

    @Override
    public void onPlayResume(int winId) {
        if (winId == videoView.getSelectedWinID()) {
            currentChannel = null;
            currentDevice = null;
            resetToolBar();
            setLivePlayState(false, false);
            verticalToolBar.resetState(257);
            horizontalToolBar.resetControls(257);
            getRudder().setVisibility(View.GONE);
            setControlsEnabled(false, false, false, false, false);
            talkView.setVisibility(View.GONE);
            ViewUtils2.setClickable(continueRecordText, false);
            continueRecordLayout.setEnabled(false);
            horizontalToolBar.setRecordPlayEnabled(false);
            exitPanoramaView(winId);
            verticalBottomLayout.setVisibility(View.INVISIBLE);
            ptzView.setVisibility(View.INVISIBLE);
            verticalBottomLayout.setBackgroundResource(0);
            deviceInfoPanel.setPanelVisible(false);
            ((AbilityCoverManager) getPresenter()).clearCover(winId);
            if (soundCameraController != null) {
                soundCameraController.onPause();
            }
        }
    }

    @Override
    protected BasePlayPresenter createPlayerModel() {
        return new PlayPresenter(this, LivePreviewFragment.class.getSimpleName());
    }

    /**
     * Zoom only acts on the selected, playing window and reuses the PTZ handler slot, so it
     * cancels a pending rudder reply too.
     */
    @Override
    public void onZoomChanged(int winId, ZoomType type) {
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        if (videoView.getPlayState(winId) != PlayState.PLAYING) {
            return;
        }
        if (ptzHandler != null) {
            ptzHandler.cancel();
            ptzHandler = null;
        }
        ptzHandler = new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
            }
        };
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A04_realPlay_PTZ", "A04_realPlay_PTZ");
        PtzReqParams parmas = new PtzReqParams(PtzReqParams.Operation.Move,
                type == ZoomType.ZOOM_IN ? PtzReqParams.Direction.ZoomIn : PtzReqParams.Direction.ZoomOut);
        parmas.setDuration(PtzReqParams.Duration.Short);
        if (currentChannel != null) {
            UnifiedApiProviders.getChannelProvider().controlPtz(currentChannel.getUuid(), parmas, ptzHandler);
        }
    }

    @Override
    protected CommonTitle createTitleBar(View view) {
        return (CommonTitle) view.findViewById(R.id.common_title);
    }

    /**
     * Only the selected window's record button changes; horizontal record state 1 means recording.
     */
    void setRecordButton(int curPos, boolean isEnabled, boolean isSelected, int recordState) {
        if (curPos == videoView.getSelectedWinID()) {
            recordView.setEnabled(isEnabled);
            recordView.setSelected(isSelected);
            horizontalToolBar.setRecord(recordState);
        }
    }

    @Override
    protected LCVideoView createVideoView(View view) {
        return (LCVideoView) view.findViewById(R.id.video_view);
    }

    @Override
    public void onToolBarAction(View view, int action) {
        // Every toolbar action restarts the auto-hide in full screen. Actions: 0 split toggle, 1
        // definition, 2 full screen, 3 sound, 4 panorama, 5 talk after microphone permission, 6
        // record, 7 snapshot, 8 and 9 play, 10 record list, 11 back to live.
        onLayoutChangedToolbar(false, true);
        int curPos;
        switch (action) {
            case 0:
                switchOverFrames();
                break;
            case 1:
                switchStreamDefinition();
                break;
            case 2:
                UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A03_realPlay_fullScreen_switch",
                        "A03_realPlay_fullScreen_switch");
                requestLandscape();
                break;
            case 3:
                toggleSound();
                break;
            case 4:
                onPanoramaClick();
                break;
            case 5:
                commonHelper.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"},
                        new DefaultPermissionCallback() {
                            @Override
                            public void onGranted() {
                                toggleTalk();
                            }
                        });
                break;
            case 6:
                recordVideo();
                break;
            case 7:
                takeSnapshot();
                break;
            case 8:
                // Live play toggle: a playing window stops; otherwise the user-stop flag is
                // cleared and startPlayWindow chooses the play type.
                curPos = videoView.getSelectedWinID();
                if (videoView.getPlayState(curPos) == PlayState.PLAYING) {
                    videoView.stopWindow(curPos);
                } else {
                    videoView.putBooleanProperty(curPos, "lc.player.property.STOP_BY_USER", false);
                    startPlayWindow(curPos, videoView.getPlayerSource(curPos));
                }
                break;
            case 9: {
                curPos = videoView.getSelectedWinID();
                // Record sources pause and resume through togglePlayPause; live sources use the
                // same toggle as action 8.
                Matchable info = videoView.getPlayerSource(curPos);
                if (info != null && !(info instanceof PlayChannel)) {
                    togglePlayPause();
                } else if (videoView.getPlayState(curPos) == PlayState.PLAYING) {
                    videoView.stopWindow(curPos);
                } else {
                    videoView.putBooleanProperty(curPos, "lc.player.property.STOP_BY_USER", false);
                    startPlayWindow(curPos, info);
                }
                break;
            }
            case 10:
                openContinueRecord();
                break;
            case 11:
                backToLive();
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses progress, stops recording and talk on the window, and for the selected window
     * disables the controls, resets both toolbars with code 259 and lifts the PTZ restriction on
     * the rudder.
     */
    @Override
    public void onSoundChanged(int winId) {
        dismissProgress();
        if (videoView.isRecording(winId)) {
            videoView.stopRecord(winId);
        }
        if (videoView.isTalkEnabled(winId)) {
            videoView.closeTalk(winId);
            videoView.resumeSound();
        }
        if (winId == videoView.getSelectedWinID()) {
            setLivePlayState(true, false);
            setRecordPlayState(true, false);
            setControlsEnabled(false, false, false, false, false);
            verticalToolBar.resetState(259);
            horizontalToolBar.resetControls(259);
            getRudder().setVisibility(View.GONE);
            refreshPageFragment();
            getRudder().setPtzRestricted(false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.play_module_fragment_media_live_preview_layout, null);
        // The seek bar is created only once per fragment and keeps its state when the view is
        // recreated; app type 1 gets the theme-colored thumb.
        if (dateSeekBar == null && getActivity() != null) {
            dateSeekBar = new DateSeekBar(getActivity());
            if (UnifiedApiProviders.getAppProvider().getAppType() == 1) {
                dateSeekBar.setThumbColor(getActivity().getResources().getColor(R.color.mobile_common_theme_color));
            }
        }
        return view;
    }

    /**
     * Code 261, the same as an RTSP auth failure, so this opens the auth-lock dialog after the
     * network check.
     */
    @Override
    public void onLockClick(int winId) {
        playByType(261, winId);
    }

    @Override
    protected void bindTitle(CommonTitle title) {
        super.bindTitle(title);
        title.initView(R.drawable.play_module_common_title_back, R.drawable.play_module_common_title_setting_selector,
                R.string.play_module_media_play_live_preview_title);
        // The share icon is added only when sharing is enabled; onTitleClick action 3 uses it.
        if (UnifiedApiProviders.getFuncControlProvider().isShareEnabled()) {
            title.setIconRight2(R.drawable.play_module_common_title_share_selector);
        }
        title.setVisibleBottom(View.GONE);
    }

    @Override
    public void onPageTurning(final int winId, int page, int pageCount, final PageChange pageChange) {
        // Both labels read "page/pageCount", and maximizing or restoring updates the split icons
        // before any playback check.
        pageText.setText(page + "/" + pageCount);
        landscapePageText.setText(page + "/" + pageCount);
        showControls();
        if (pageChange == PageChange.MaxWindow) {
            verticalToolBar.setFourSplite(false);
            fourScreenView.setSelected(false);
        } else if (pageChange == PageChange.ResumeWindow) {
            verticalToolBar.setFourSplite(true);
            fourScreenView.setSelected(true);
        }
        // Nothing plays without a network, when the page does not need playing, or while a mobile
        // dialog is already up.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            return;
        }
        if (!videoView.isCurPageNeedToPlay()) {
            return;
        }
        if (DialogUtils.isMobileDialogShowing(getActivity())) {
            return;
        }
        // On Wi-Fi, a page turn plays the whole page, a restore plays the one window, and the
        // method returns before the statistics event.
        if (NetworkUtils.isWifiConnected(getActivity())) {
            if (pageChange == PageChange.PrePage || pageChange == PageChange.NextPage) {
                videoView.playCurPage();
            } else if (pageChange == PageChange.ResumeWindow) {
                videoView.play(winId);
            }
            return;
        }
        // On mobile data the tip dialog asks first, while its flag is set, and accepting clears
        // the flag; otherwise the page plays at once with a mobile data toast.
        if (DownloadConfig.showMobileNetworkTip && !DialogUtils.isMobileDialogShowing(getActivity())) {
            stopOrientationListener();
            DialogUtils.showMobileNetworkDialog(getActivity(), new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startOrientationListener();
                }
            }, new AlertDialog2.OnButtonClickListener() {
                @Override
                public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                    startOrientationListener();
                    if (pageChange == PageChange.PrePage || pageChange == PageChange.NextPage) {
                        videoView.playCurPage();
                    } else if (pageChange == PageChange.ResumeWindow) {
                        videoView.play(winId);
                    }
                    DownloadConfig.showMobileNetworkTip = false;
                }
            });
        } else {
            if (pageChange == PageChange.PrePage || pageChange == PageChange.NextPage) {
                videoView.playCurPage();
            } else if (pageChange == PageChange.ResumeWindow) {
                videoView.play(winId);
            }
            showToastById(R.string.mobile_common_media_play_mobile_network_tip_title);
        }
        // Reached only on mobile data, so the double-click split statistic is counted only on that
        // path.
        if (pageChange == PageChange.MaxWindow || pageChange == PageChange.ResumeWindow) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                    "A10_realPlay_doubleClick_switchover_frames", "A10_realPlay_doubleClick_switchover_frames");
        }
    }

    /**
     * Empty windows ignore refresh; others replay with code 259 after the network check.
     */
    @Override
    public void onRefreshClick(int winId) {
        if (!videoView.isCameraExist(winId)) {
            return;
        }
        playByType(259, winId);
    }

    @Override
    protected void initVideoView(LCVideoView view) {
        // Circulate mode and a single channel both pass true as the last flag.
        if (isCirculate) {
            ((PlayPresenter) getPlayerModel()).onPlayerReady(view, this, false, true);
        } else {
            ((PlayPresenter) getPlayerModel()).onPlayerReady(view, this, false, channelUuids.size() == 1);
        }
    }

    /**
     * Closes the password dialog for this window and shows the PTZ button again.
     */
    @Override
    public void onError(int winId, String code, int errEvent) {
        DeviceCheckUtils.dismissPasswordDialog(getActivity(), winId);
        horizontalToolBar.setPTZVisibility(View.VISIBLE);
    }

    /**
     * The delete bar turns to its f2505d color with the release text when mute is true, and to its
     * ff8340 color with the pull text when false.
     */
    @Override
    public void onMuteChanged(int winId, boolean mute) {
        TextView deleteView = (TextView) deleteLayout.findViewById(R.id.delete_view_tv);
        if (mute) {
            deleteLayout.setBackgroundColor(getResources().getColor(R.color.play_module_media_play_delete_bar_bg_f2505d));
            deleteView.setSelected(true);
            deleteView.setText(R.string.play_module_media_play_delete_bar_loosen);
        } else {
            deleteLayout.setBackgroundColor(getResources().getColor(R.color.play_module_media_play_delete_bar_bg_ff8340));
            deleteView.setSelected(false);
            deleteView.setText(R.string.play_module_media_play_delete_bar_pull);
        }
    }

    /**
     * 初始化控件
     */
    @Override
    public void initContentView(View view) {
        initViews(view);
    }

    /**
     * 上一天录像视频
     */
    void showPreviousDay() {
        // Moves the window's stored date back one day in place, stops a playing record, and
        // reloads with seek code -1.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        stopPlayingIfNeeded();
        int curPos = videoView.getSelectedWinID();
        Calendar calendar = getRecordCalendar(curPos);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        showRecordOnDate(calendar, -1L, curPos, (RecordInfo.RecordType) videoView.getSerializableProperty(curPos,
                RecordInfo.RecordType.class.getSimpleName()), true);
    }

    @Override
    public void cancel() {
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
    }

    /**
     * The one-argument setters disable the live and record buttons but leave their on states; both
     * toolbars reset with code 258.
     */
    @Override
    public void onPlayStop(int winId) {
        if (winId == videoView.getSelectedWinID()) {
            verticalToolBar.resetState(258);
            horizontalToolBar.resetControls(258);
            getRudder().setVisibility(View.GONE);
            setLivePlayState(false);
            setRecordPlayState(false);
            setControlsEnabled(false, false, false, false, false);
        }
    }

    @Override
    protected void onNetworkDisconnected(String deviceUuid) {
        // Hands the disconnect to the presenter for the selected window, then stops every window
        // on the page.
        if (videoView != null) {
            presenter.handleNetworkOff(videoView.getSelectedWinID(), deviceUuid);
            videoView.stopCurPage();
        }
    }

    /**
     * 下一天录像视频
     */
    void showNextDay() {
        // Moves the stored date forward one day in place and reloads with seek code -2.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        stopPlayingIfNeeded();
        int curPos = videoView.getSelectedWinID();
        Calendar calendar = getRecordCalendar(curPos);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        showRecordOnDate(calendar, -2L, curPos, (RecordInfo.RecordType) videoView.getSerializableProperty(curPos,
                RecordInfo.RecordType.class.getSimpleName()), true);
    }

    /**
     * Only refreshes the selected window's sound icon on both toolbars.
     */
    @Override
    public void onFinish(int winId) {
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        horizontalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
        verticalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
    }

    @Override
    protected void onNetworkConnected(String deviceUuid, String channelIndex) {
        // Replays the page with code 258 after the network check and refreshes the device panel of
        // a selected CE_TC5S device.
        if (videoView != null) {
            int curPos = videoView.getSelectedWinID();
            playByType(258, curPos);
            if (currentDevice != null && currentDevice.getType() == UniDeviceInfo.DeviceType.CE_TC5S) {
                if (deviceInfoPanel != null) {
                    deviceInfoPanel.updateDeviceInfo(curPos, currentDevice, true);
                }
            }
        }
    }

    @Override
    public void onResult(int winId, String action, int iRet) {
        LogUtils.d(TAG, "LCSDK onTalkResult winID=" + winId + ",code=" + action + ",type=" + iRet);
        dismissProgress();
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(winId, "deviceInfo");
        // Two action and code pairs count as success. A success on a playing window turns talk on;
        // a success on a window that is not playing, or any other result, reports failure and
        // closes talk.
        if (TextUtils.equals(action, "4") && iRet == 0 || TextUtils.equals(action, "0") && iRet == 3) {
            if (videoView.getPlayState(winId) == PlayState.PLAYING) {
                ((AbilityCoverManager) presenter).setTalkMode(winId, LCSDK_Talk.getCurStreamMode() == 0);
                showToast(getString(R.string.play_module_video_open_talk_success), R.drawable.play_module_toast_talk_on);
                // For the selected live window the talk state is stored, sound buttons are
                // disabled, and talk audio playback and sampling start.
                if (winId == videoView.getSelectedWinID()) {
                    if (!(videoView.getPlayerSource(winId) instanceof PlayChannel)) {
                        return;
                    }
                    PlayChannel playChannel = (PlayChannel) videoView.getPlayerSource(winId);
                    boolean isTalkByDevice = PlayAbilityUtils.hasAudioTalkV1(channelInfo, deviceInfo);
                    videoView.setTalkState(winId, isTalkByDevice, true);
                    verticalToolBar.setSoundEnabled(false);
                    horizontalToolBar.setSoundEnabled(false);
                    talkView.setSelected(true);
                    talkView.setEnabled(true);
                    horizontalToolBar.setTalk(1);
                    horizontalToolBar.setTalkEnabled(true);
                    LCSDK_Talk.playSound();
                    LCSDK_Talk.startSampleAudio();
                    // 对讲开启时关闭正在播放的警笛
                    if (PlayAbilityUtils.hasSirenLight(currentChannel, currentDevice) && soundCameraController != null
                            && sirenView.isSelected()) {
                        soundCameraController.startOrStopSiren(false);
                        // Stopping the siren and returning here also skips the talk-button reset
                        // at the end, as does the return below.
                        return;
                    }
                }
                return;
            }
            showToastById(R.string.play_module_video_preview_talk_failed);
            videoView.closeTalk(winId);
            ((AbilityCoverManager) presenter).removeP2pTalkView(winId);
            if (winId != videoView.getSelectedWinID()) {
                return;
            }
        } else {
            // A failure on a non-playing path also resumes sound; sound buttons come back only if
            // the window plays and has audio encoding.
            showToastById(R.string.play_module_video_preview_talk_failed);
            videoView.closeTalk(winId);
            videoView.resumeSound();
            ((AbilityCoverManager) presenter).removeP2pTalkView(winId);
            if (winId != videoView.getSelectedWinID()) {
                return;
            }
            if (videoView.getPlayState(winId) == PlayState.PLAYING
                    && PlayAbilityUtils.isAudioEncodeEnabled(channelInfo, deviceInfo)) {
                verticalToolBar.setSoundEnabled(true);
                horizontalToolBar.setSoundEnabled(true);
            }
        }
        // Reached only on failure paths for the selected window; both talk buttons go back to off
        // and enabled.
        talkView.setSelected(false);
        talkView.setEnabled(true);
        horizontalToolBar.setTalk(0);
        horizontalToolBar.setTalkEnabled(true);
    }

    @Override
    public void onReconnect(int winId) {
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        // The rudder shows only when the landscape toolbar is shown and PTZ is open; the toolbar's
        // PTZ icon follows the open state.
        int isOpen = videoView.isPTZOpened(winId) ? 1 : 0;
        getRudder().setVisibility(horizontalToolBar.isShown() && isOpen != 0 ? View.VISIBLE : View.GONE);
        horizontalToolBar.setPTZ(isOpen);
    }

    /**
     * 打开报警录像
     */
    void openAlarmRecord() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "E02_realPlay_alarmRecord", "E02_realPlay_alarmRecord");
        // Needs a current channel, device and activity. The record manager opens with request code
        // 514 and a flag for whether the window is on cloud records; onActivityResult reads that
        // flag and the calendar back.
        if (currentChannel != null && currentDevice != null && getActivity() != null) {
            UniDeviceInfo deviceInfo = currentDevice;
            UniChannelInfo channelInfo = currentChannel;
            boolean isCloudStorageNotOpen = deviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage)
                    && (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                    || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail);
            Bundle bundle = new Bundle();
            bundle.putString("DEVICE_SNCODE", channelInfo.getDeviceSnCode());
            bundle.putString("CHANNEL_INDEX", String.valueOf(channelInfo.getIndex()));
            bundle.putBoolean("CHANNEL_HAS_LOCAL_VIDEO_RECORD_AUTHORITY", PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 32));
            if (PlayAbilityUtils.isPublicCloudDevice(deviceInfo)) {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", false);
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", false);
            } else {
                bundle.putBoolean("CHANNEL_HAS_VIDEO_RECORD_AUTHORITY", PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 8));
                bundle.putBoolean("CHANNEL_HAS_CLOUD_RECORD_MANAGE_AUTHORITY", PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 64));
            }
            bundle.putSerializable("calendar", getRecordCalendar(videoView.getSelectedWinID()));
            bundle.putString("CHANNEL_UUID", channelInfo.getUuid());
            bundle.putBoolean("DEVICE_IS_SUPPORT_HUMAN_RECORD", deviceInfo.hasAbility(UniDeviceInfo.Abilitys.HeaderDetect));
            bundle.putBoolean("issharefrom", channelInfo.isShare());
            bundle.putBoolean("cloud_storage_not_open", isCloudStorageNotOpen);
            bundle.putBoolean("IS_DEFAULT_SHOW_CLOUD", (RecordInfo.RecordType) videoView.getSerializableProperty(
                    videoView.getSelectedWinID(), RecordInfo.RecordType.class.getSimpleName())
                    == RecordInfo.RecordType.PublicCloud);
            bundle.putInt("request_code", 514);
            ARouter.getInstance().build("/playModule/activity/RecordManagerActivity").with(bundle)
                    .navigation(getActivity(), bundle.getInt("request_code"));
        }
    }

    /**
     * 进入连续录像列表
     */
    void openContinueRecord() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "A12_realPlay_continue_record_list",
                "A12_realPlay_continue_record_list");
        // Resumes the page before record mode; PlayBackManager is taken as a singleton and wired
        // to this fragment's seek bar, time label and picture list only once.
        videoView.resumeCurPage();
        if (playBackManager == null) {
            playBackManager = PlayBackManager.getInstance();
            playBackManager.setPresenter(this);
            playBackManager.setSeekBar(dateSeekBar);
            playBackManager.setTimeLabel(playerTimeText);
            playBackManager.setRecyclerView(alarmPictureList);
        }
        int curPos = videoView.getSelectedWinID();
        switchControllerState(1, curPos);
        RecordInfo.RecordType type = (RecordInfo.RecordType) videoView.getSerializableProperty(curPos,
                RecordInfo.RecordType.class.getSimpleName());
        // A window without a stored record type starts on cloud records.
        if (type == null) {
            type = RecordInfo.RecordType.PublicCloud;
        }
        showRecordOnDate(getRecordCalendar(curPos), 0L, curPos, type, true);
    }

    @Override
    public void onStreamStart(int winId) {
        // Posts the local-file refresh event for any window; only the selected window with a
        // non-empty snapshot path gets the thumbnail, capturer call and media scan.
        refreshPageFragmentDirty();
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        String imgPath = videoView.getStringProperty(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        if (!TextUtils.isEmpty(imgPath)) {
            updateThumb(imgPath, winId);
            getCapturer().play(0, 0);
            MediaScannerConnection.scanFile(getActivity(), new String[]{imgPath}, null, null);
        }
    }

    @Override
    public void onDisconnect(int winId) {
        // While recording, the record button is marked on with a toast, and the current time is
        // stored as the record start.
        if (videoView.isRecording(winId)) {
            setRecordButton(winId, true, true, 1);
            showToast(getString(R.string.play_module_video_media_start_record),
                    R.drawable.play_module_menu_record_hor_normal);
            videoView.putSerializableProperty(winId, "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME",
                    System.currentTimeMillis());
        } else {
            // When recording has stopped, the file is renamed using the stored start time, or the
            // current time if none was stored. The second returned path, when not empty, becomes
            // the thumbnail.
            setRecordButton(winId, true, false, 0);
            Long startTime = (Long) videoView.getSerializableProperty(winId,
                    "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            refreshPageFragmentDirty();
            String[] paths = renameRecordFile(startTime == null ? System.currentTimeMillis() : startTime.longValue(),
                    videoView.getStringProperty(winId, "lc.player.property.PLAYER_RECORD_PATH"));
            if (!TextUtils.isEmpty(paths[1])) {
                updateThumb(paths[1], winId);
            }
        }
    }

    /**
     * Needs a current channel; passes its SN and index to the video message screen.
     */
    void openVideoMessage() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (currentChannel == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("video_message", true);
        bundle.putString("DEVICE_SNCODE", currentChannel.getDeviceSnCode());
        bundle.putString("CHANNEL_INDEX", String.valueOf(currentChannel.getIndex()));
        UnifiedApiProviders.getAppProvider().goToVideoMessage(bundle);
    }

    @Override
    public void onThumbClick(int request) {
        // Request 101 passes true to the gallery; every other request passes false.
        UnifiedApiProviders.getAppProvider().gotoGallery(101 == request);
    }

    /**
     * Shows the record-failed toast only for the selected window.
     */
    @Override
    public void onVideoSizeChanged(int winId) {
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        showToast(getString(R.string.play_module_media_play_record_failed), R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: transition listeners first, then fullscreen from the current orientation,
        // which applyOrientation reads, then the orientation listener. The playlist starts only
        // after the layout is set.
        applyBottomLayout(mediaControlLayout, (ViewGroup) middleButtonLayout.findViewById(R.id.middle_btn_controller));
        fullscreen = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyOrientation(getResources().getConfiguration());
        startOrientationListener();
        if (channelUuids.size() == 1) {
            String defaultString = getString(R.string.play_module_video_page_1);
            pageText.setText(defaultString);
            landscapePageText.setText(defaultString);
        }
        startPlaylist();
        // currentChannel and currentDevice are passed as they stand and are null unless a window
        // has already been selected.
        showGuideDialog(currentChannel, currentDevice, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtils.d(TAG, "onActivityResult");
        // Request codes 513, 514, 515, 516 and 520 all end by refreshing and replaying the current
        // page; 30001 from settings clears has_weather and reloads the speech state.
        if (requestCode == 513 || requestCode == 514 || requestCode == 516 || requestCode == 515
                || requestCode == 520) {
            int curPos = videoView.getSelectedWinID();
            if (resultCode == 30001) {
                videoView.putBooleanProperty(curPos, "has_weather", false);
                if (deviceInfoPanel != null) {
                    deviceInfoPanel.loadSpeechState(curPos, currentDevice);
                }
            }
            if (requestCode == 514 && resultCode == Activity.RESULT_OK) {
                Bundle bundle = data.getExtras();
                selectedCalendar = (Calendar) bundle.getSerializable("calendar");
                Calendar oldCalendar = getRecordCalendar(curPos);
                // The seek code compares the window's old date with the chosen one: same time
                // gives 0, old not earlier gives -2, old earlier gives -1.
                long seekPosition = oldCalendar.getTime().getTime() >= selectedCalendar.getTime().getTime()
                        ? oldCalendar.getTime().getTime() == selectedCalendar.getTime().getTime() ? 0L : -2L : -1L;
                RecordInfo.RecordType type = bundle.getBoolean("IS_DEFAULT_SHOW_CLOUD")
                        ? RecordInfo.RecordType.PublicCloud : RecordInfo.RecordType.DeviceLocal;
                showRecordOnDateAfterResult(selectedCalendar, seekPosition, videoView.getSelectedWinID(), type, false);
            } else if (playBackManager != null && !(videoView.getPlayerSource(curPos) instanceof PlayChannel)) {
                showRecordOnDateAfterResult(getRecordCalendar(curPos), 0L, curPos,
                        (RecordInfo.RecordType) videoView.getSerializableProperty(curPos,
                                RecordInfo.RecordType.class.getSimpleName()), true);
            }
            videoView.refreshCurPagePlayersAndPlay();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int btnId = v.getId();
        if (btnId == R.id.tv_talk) {
            commonHelper.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"},
                    new DefaultPermissionCallback() {
                        @Override
                        public void onGranted() {
                            toggleTalk();
                        }
                    });
        } else if (btnId == R.id.tv_capture) {
            takeSnapshot();
        } else if (btnId == R.id.tv_record) {
            recordVideo();
        } else if (btnId == R.id.iv_landscape_preview_back) {
            exitFullScreen();
        } else if (btnId == R.id.iv_landscape_fourscreen) {
            toggleFourScreen();
        } else if (btnId == R.id.iv_video_message_icon) {
            openVideoMessage();
        } else if (btnId == R.id.weather_layout) {
            onWeatherClick();
        } else if (btnId == R.id.iv_landscape_lock) {
            toggleLock();
        } else if (btnId == R.id.iv_ptz) {
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }
            if (reportText != null && reportText.isShown()) {
                return;
            }
            onPanoramaClick();
        } else if (btnId == R.id.tv_go_to_continue_alarm_record) {
            openContinueRecord();
        } else if (btnId == R.id.iv_back_to_live) {
            backToLive();
        } else if (btnId == R.id.iv_last_day_record_video) {
            showPreviousDay();
        } else if (btnId == R.id.iv_next_day_record_video) {
            showNextDay();
        } else if (btnId == R.id.iv_go_to_alarm_record) {
            openAlarmRecord();
        } else if (btnId == R.id.tv_date) {
            showRecordCalendar();
        } else if (btnId == R.id.rl_go_to_cloud_record) {
            showRecordOnDate(getRecordCalendar(videoView.getSelectedWinID()), 0L, videoView.getSelectedWinID(),
                    RecordInfo.RecordType.PublicCloud, false);
        } else if (btnId == R.id.rl_go_to_device_record) {
            showRecordOnDate(getRecordCalendar(videoView.getSelectedWinID()), 0L, videoView.getSelectedWinID(),
                    RecordInfo.RecordType.DeviceLocal, false);
        } else if (btnId == R.id.iv_landscape_record_tab) {
            // Switches the window to the record type opposite to the tab's current selection.
            RecordInfo.RecordType newRecordType = !recordTabView.isSelected() ? RecordInfo.RecordType.PublicCloud
                    : RecordInfo.RecordType.DeviceLocal;
            showRecordOnDate(getRecordCalendar(videoView.getSelectedWinID()), 0L, videoView.getSelectedWinID(),
                    newRecordType, false);
        } else if (btnId == R.id.tv_report) {
            if (ViewUtils2.isFastDoubleClick()) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", currentChannel.getUuid());
            UnifiedApiProviders.getAppProvider().goToReport(getActivity(), bundle);
        } else if (btnId == R.id.iv_sirn && soundCameraController != null) {
            // 对讲时不能开启警笛
            if (videoView.isCurPageTalkOpened()) {
                showToastById(R.string.mobile_common_bec_media_play_is_talking);
                return;
            }
            soundCameraController.confirmSirenSwitch(!sirenView.isSelected());
        } else if (btnId == R.id.iv_light) {
            if (soundCameraController != null) {
                soundCameraController.switchLight(!lightView.isSelected());
            }
        }
    }

    /**
     * The panorama close button, reported through the event bus, leaves panorama mode for the
     * selected window.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickEvent(ViewClickEvent event) {
        if (event != null && event.getView() != null && event.getView().getId() == R.id.iv_pano_view_close) {
            exitPanoramaView(videoView.getSelectedWinID());
        }
    }

    /**
     * Reloads records only when the stored channel's cloud storage went from not open to open; the
     * fresh channel info replaces the stored one first.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloudStorageOpened(CloudStorageEvent event) {
        if (videoView != null) {
            int selectedIndex = videoView.getSelectedWinID();
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(selectedIndex, "channelInfo");
            if (channelInfo != null) {
                boolean oldCloudStorageNotOpen = channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                        || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
                try {
                    UniChannelInfo newInfo = (UniChannelInfo) UnifiedApiProviders.getChannelProvider()
                            .getChannelByUuid(channelInfo.getUuid());
                    boolean newCloudStorageNotOpen = newInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                            || newInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail;
                    if (oldCloudStorageNotOpen && !newCloudStorageNotOpen) {
                        videoView.putSerializableProperty(selectedIndex, "channelInfo", newInfo);
                        showRecordOnDateAfterResult(getRecordCalendar(selectedIndex), 0L, selectedIndex,
                                (RecordInfo.RecordType) videoView.getSerializableProperty(selectedIndex,
                                        RecordInfo.RecordType.class.getSimpleName()), true);
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.d("back_test", "onConfigurationChanged: " + newConfig);
        // fullscreen must be updated before applyOrientation, because switchControllerState reads
        // it during that call.
        fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        applyOrientation(newConfig);
        hideControls();
        if (thumbImageView != null) {
            thumbImageView.hide();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onDestroy() {
        // Closes the password dialog, releases the shared PlayBackManager, the rudder and sound
        // camera, and unregisters the talk listener before the base class cleanup.
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
        if (playBackManager != null) {
            playBackManager.release();
            playBackManager = null;
        }
        if (getRudder() != null) {
            getRudder().release();
        }
        if (soundCameraController != null) {
            soundCameraController.destroy();
            soundCameraController = null;
        }
        if (talkDispatcher != null) {
            LCSDK_Talk.setListener(null);
            talkDispatcher = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        PlayTimingUtils.markTime("fragment_on_pause_begin_time");
        videoView.stopCurPage();
        NetworkUtils.isNetworkAvailable(getActivity());
        DialogUtils.dismissDialog(getActivity());
        super.onPause();
        PlayTimingUtils.markTime("fragment_on_pause_end_time");
    }

    @Override
    public void onPlayFinished(int winId) {
        // When a device record finishes, PlayBackManager is asked for the record matching the
        // finished source's end time, and that record plays from its start with the same media
        // type. A null result stops there.
        super.onPlayFinished(winId);
        setRecordPlayState(true, false);
        Matchable info = videoView.getPlayerSource(winId);
        if (info != null && info instanceof DevRecordSource) {
            if (playBackManager != null) {
                DevRecordSource source = (DevRecordSource) info;
                RecordInfo recordInfo = playBackManager.findRecordByEndTime(source.getEndTime());
                if (recordInfo == null) {
                    return;
                }
                playCloudRecord(recordInfo, recordInfo.getStartTime(), source.getMediaType());
            }
        }
    }

    @Override
    public void onPlayerTime(int winId, long time) {
        super.onPlayerTime(winId, time);
        // Writes a playback position derived from the seek bar's current time back into the
        // source, so a later restart resumes near that point.
        Matchable info = videoView.getPlayerSource(winId);
        if (info instanceof CloudRecordSource) {
            long curTime = dateSeekBar.getCurTime();
            long offset = curTime != 0L ? (int) (curTime - ((CloudRecordSource) info).getPlaybackOffset() / 1000L) : 0L;
            ((CloudRecordSource) info).setSpeed((int) offset);
        } else if (info instanceof DevRecordSource) {
            DevRecordSource source = (DevRecordSource) info;
            if (!TextUtils.isEmpty(source.getSessionToken())) {
                long curTime = dateSeekBar.getCurTime();
                source.setStreamIndex((int) (curTime != 0L ? (int) (curTime - source.getStartTime() / 1000L) : 0L));
            } else {
                source.setBeginTime(dateSeekBar.getCurTime() * 1000L);
            }
        }
        // The seek bar follows only the selected, playing record window that PlayBackManager is
        // playing, and only while the user is not dragging it.
        if (playBackManager != null && dateSeekBar != null && !dateSeekBar.isPressed()
                && winId == videoView.getSelectedWinID() && !(videoView.getPlayerSource(winId) instanceof PlayChannel)
                && videoView.getPlayState(winId) == PlayState.PLAYING
                && playBackManager.isPlaybackWindow(winId, videoView)) {
            // time is in seconds, and the bar start is converted from milliseconds: bar start
            // 3,600,000 ms and time 3,660 give progress 60.
            dateSeekBar.setProgress(time - dateSeekBar.getStartDate().getTime() / 1000L);
            if (playerTimeText != null) {
                playerTimeText.setText(playBackManager.formatTime(time * 1000L));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRecvSoundCameraEvent(PushMessageEvent event) {
        // Passes sound camera pushes, with their message type and device id, to the controller
        // when one exists.
        if (event != null && !TextUtils.isEmpty(event.getCode())
                && "event_message_sound_camera_received".equals(event.getCode()) && soundCameraController != null) {
            Bundle bundle = event.getBundle();
            soundCameraController.handlePushEvent(bundle.getString("msgType"), bundle.getString("did"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRemoveCloudRecordCache(CalendarEvent event) {
        // Clears PlayBackManager's cached records for the selected channel and the event's date; a
        // window without channel info clears under an empty channel key.
        if (playBackManager == null) {
            playBackManager = PlayBackManager.getInstance();
        }
        DataInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(videoView.getSelectedWinID(), "channelInfo");
        String cacheKey = playBackManager.formatDate(event.record);
        playBackManager.clearCache(channelInfo == null ? "" : channelInfo.getUuid(), cacheKey);
    }

    @Override
    public void onResume() {
        // A paused record window resumes, and any other record state except none or FINISHED
        // restarts. A live page that needs playing replays with code 258.
        int curWindow = videoView.getSelectedWinID();
        Matchable info = videoView.getPlayerSource(curWindow);
        if (info != null && (info instanceof DevRecordSource || info instanceof CloudRecordSource)) {
            PlayState state = videoView.getPlayState(curWindow);
            if (state == PlayState.PAUSE) {
                continuePlay(curWindow);
            } else if (state != null && state != PlayState.FINISHED) {
                startPlayWindow(curWindow, info);
            }
        } else if (videoView.isCurPageNeedToPlay()) {
            LogUtils.d(TAG, "onResume");
            playByType(258, curWindow);
        }
        ChannelProvider channelManager = UnifiedApiProviders.getChannelProvider();
        // Re-reads the current channel so a name changed on another screen shows in the title.
        if (channelManager != null && currentChannel != null) {
            try {
                currentChannel = (UniChannelInfo) channelManager.getChannelByUuid(currentChannel.getUuid());
                setTitleText(currentChannel.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A live window is restarted with its stored definition, in case another screen changed
        // it.
        if (videoView.getPlayerSource(curWindow) instanceof PlayChannel) {
            PlayChannel playinfo = (PlayChannel) videoView.getPlayerSource(curWindow);
            int streamLevel = PreferenceUtils.getInstance(getActivity()).getInt(getStreamKey(playinfo), 0);
            videoView.stopPlayer(curWindow);
            playinfo.setStreamType(streamLevel);
            verticalToolBar.setDefinition(streamLevel == 0 ? 1 : 0);
            videoView.play(curWindow);
        }
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareFunc(ShareEvent event) {
        if ("share_live".equals(event.type)) {
            if (liveShareController != null) {
                liveShareController.onShareClick();
            }
        } else if ("share_device".equals(event.type)) {
            shareDevice();
        }
    }

    /**
     * Stores the chosen panorama layout id and opens PTZ only for the PTZ icon layout.
     */
    @Override
    public void onLayoutChanged(int mode) {
        videoView.putIntProperty(videoView.getSelectedWinID(), "PANORAMA_VIEW_STATE", mode);
        videoView.openPTZ(videoView.getSelectedWinID(), mode == R.layout.play_module_ptz_icon_layout);
    }

    /**
     * Passes true, so a tap on the selected window toggles its controls.
     */
    @Override
    public void onPositionChanged(int winId, float x, float y) {
        onWindowSelected(winId, true);
    }

    @Override
    public void onOpenWindow(int winId) {
        // Closes this window's password dialog and clears VIDEO_KEY_ERROR once the stream opens.
        DeviceCheckUtils.dismissPasswordDialog(getActivity(), winId);
        Matchable info = videoView.getPlayerSource(winId);
        if (info == null) {
            return;
        }
        String badKey = ((SecureSource) info).getToken();
        SourceInfo sourceInfo = (SourceInfo) info;
        String uuid = sourceInfo.getDeviceId();
        if (videoView.getBooleanProperty(winId, "lc.player.property.VIDEO_KEY_ERROR")) {
            videoView.putBooleanProperty(winId, "lc.player.property.VIDEO_KEY_ERROR", false);
        }
        if (info instanceof PlayChannel) {
            // With the P2P player source enabled, the window is snapped to the cover snapshot file
            // of its SN and channel.
            if (UnifiedApiProviders.getFuncControlProvider().isP2pPlayerSourceEnabled()) {
                String sn = UnifiedApiProviders.getAppProvider().getCoverSnapshotPath(uuid, sourceInfo.getChannelIndex());
                videoView.snapPic(winId, new PlayerSource(sn, false));
            }
            // A token equal to the device id is not saved; the record sources above also use the
            // SN as their token for unencrypted cases.
            if (!TextUtils.isEmpty(badKey) && !badKey.equals(uuid)) {
                UnifiedApiProviders.getDeviceProvider().saveDeviceKey(uuid, badKey);
            }
            // For the selected live window, definition, sound, talk, record, PTZ and rudder are
            // all set to the freshly opened state; with no current channel or device, nothing
            // changes.
            if (winId == videoView.getSelectedWinID()) {
                if (currentChannel == null || currentDevice == null) {
                    return;
                }
                if (liveShareController != null) {
                    liveShareController.resumeShare(winId);
                }
                verticalToolBar.setDefinition(((PlayChannel) info).getStreamType() == 0 ? 1 : 0);
                horizontalToolBar.setDefinition(((PlayChannel) info).getStreamType() == 0 ? 1 : 0);
                updateSoundTalkState(winId, currentChannel, currentDevice);
                boolean mIsTalkClickable = PlayAbilityUtils.hasAudioTalk(currentChannel, currentDevice);
                verticalToolBar.setDefinitionEnabled(true);
                setControlsEnabled(true, mIsTalkClickable, true, true, true);
                horizontalToolBar.setDefinitionEnabled(true);
                setToolBarStates(true, mIsTalkClickable, true);
                horizontalToolBar.setTalk(0);
                horizontalToolBar.setRecord(0);
                talkView.setSelected(false);
                recordView.setSelected(false);
                videoView.getIntProperty(winId, "MEDIA_CONTROLLER_STATE");
                boolean mIsShowPtz = PlayAbilityUtils.isPtzAvailable(currentChannel, currentDevice);
                boolean isPtzRestricted = !PlayAbilityUtils.isShareFunctionEnabled(currentChannel, 2);
                horizontalToolBar.setPTZVisibility(mIsShowPtz ? View.VISIBLE : View.GONE);
                horizontalToolBar.setPTZEnabled(!isPtzRestricted);
                getRudder().setPtzRestricted(isPtzRestricted);
                refreshPageFragment();
                int isOpenPTZ = videoView.isPTZOpened(winId) ? 1 : 0;
                horizontalToolBar.setPTZ(isOpenPTZ);
                getRudder().setVisibility(!horizontalToolBar.isShown() || isOpenPTZ == 0 ? View.GONE : View.VISIBLE);
                setLivePlayState(true, true);
                setRecordPlayState(true, true);
            }
        } else {
            boolean isCloudRecord = info instanceof CloudRecordSource;
            // A record source's token is saved as a cloud key or a device key depending on the
            // source type.
            if (!TextUtils.isEmpty(badKey) && !badKey.equals(uuid)) {
                if (isCloudRecord) {
                    UnifiedApiProviders.getDeviceProvider().saveCloudKey(uuid, badKey);
                } else if (info instanceof DevRecordSource) {
                    UnifiedApiProviders.getDeviceProvider().saveDeviceKey(uuid, badKey);
                }
            }
            if (isCloudRecord) {
                if (playBackManager != null) {
                    playBackManager.updateDeviceSn(uuid);
                }
            }
            // The selected record window gets capture and record enabled, and sound controls only
            // for cloud records or audio-encoding channels.
            if (winId == videoView.getSelectedWinID()) {
                if (isCloudRecord || PlayAbilityUtils.isAudioEncodeEnabled(currentChannel, currentDevice)) {
                    verticalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
                    verticalToolBar.setSoundEnabled(!videoView.isCurPageTalkOpened());
                    horizontalToolBar.setSoundEnabled(!videoView.isCurPageTalkOpened());
                    horizontalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
                }
                captureView.setEnabled(true);
                recordView.setEnabled(true);
                horizontalToolBar.setTakePictureEnabled(true);
                horizontalToolBar.setRecordVideoEnabled(true);
                setLivePlayState(true, true);
                setRecordPlayState(true, true);
            }
        }
    }

    @Override
    public void onTimeout(int winId) {
        // Shows the capture-failed toast only for the selected window.
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        showToastById(R.string.play_module_media_play_capture_failed);
    }

    @Override
    public void onCloseWindow(int winId) {
        // Marks the window's channel as removed in the popup and stops any recording before the
        // window closes.
        updateChannelSelectable(false, (UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo"));
        if (videoView.isRecording(winId)) {
            videoView.stopRecord(winId);
        }
    }

    /**
     * The window's source is decrypted with this key from now on; sources without a key keep
     * theirs.
     */
    public void updateWindowKey(int winId, String key) {
        Matchable info = videoView.getPlayerSource(winId);
        if (info instanceof SecureSource) {
            ((SecureSource) info).setToken(key);
        }
    }

    /**
     * False when the view is not yet created or the selected window has no camera.
     */
    boolean hasSelectedWindow() {
        return videoView != null && videoView.isCameraExist(videoView.getSelectedWinID());
    }

    @Override
    public void onStartPlayClick(int winIndex) {
        // Record sources toggle play and pause; live sources clear the user-stop flag and replay
        // with code 259.
        Matchable info = videoView.getPlayerSource(winIndex);
        if (info != null && !(info instanceof PlayChannel)) {
            togglePlayPause();
        } else {
            videoView.putBooleanProperty(winIndex, "lc.player.property.STOP_BY_USER", false);
            playByType(259, winIndex);
        }
    }

    @Override
    public void onConfirm(int winId, String password) {
        // Starts the video with the password only when the window has stored channel and device
        // info.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "common_input_password_unlock_video",
                "common_input_password_unlock_video");
        UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo");
        UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(winId, "deviceInfo");
        if (channelInfo != null && deviceInfo != null) {
            ((PlayPresenter) getPlayerModel()).onVideoStart(videoView, winId, deviceInfo, channelInfo, password);
        }
    }

    @Override
    public void onFullScreen(int winIndex, boolean isSuccess) {
        // A failed check clears a live source's token. Every outcome resets the cover, marks the
        // window unplayable, and sets RTSP_AUTH_FAILED to isSuccess and VIDEO_KEY_ERROR to its
        // opposite.
        Matchable info = videoView.getPlayerSource(winIndex);
        boolean isAddCamera = info instanceof PlayChannel;
        String pwd = null;
        if (isAddCamera) {
            if (!isSuccess) {
                ((SecureSource) info).setToken("");
            }
            UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(winIndex, "channelInfo");
            presenter.setCoverImage(winIndex, channelInfo == null ? null : channelInfo.getBackgroudImgURL());
        } else {
            presenter.setCoverImage(winIndex, null);
        }
        videoView.putBooleanProperty(winIndex, "lc.player.property.CAN_PLAY", false);
        videoView.putBooleanProperty(winIndex, "lc.player.property.RTSP_AUTH_FAILED", isSuccess);
        videoView.putBooleanProperty(winIndex, "lc.player.property.VIDEO_KEY_ERROR", !isSuccess);
        CheckPasswordDialog checkDialog = DeviceCheckUtils.findPasswordDialog(getActivity());
        // An open dialog for this window shows the short error text. Otherwise a record window
        // reopens the dialog, with the error text only when a stored password exists. A live
        // window with no dialog open gets none here.
        if (checkDialog != null && checkDialog.isVisible() && winIndex == checkDialog.getWindowIndex()) {
            DeviceCheckUtils.showPasswordError(getActivity(), winIndex, R.string.play_module_common_password_error_short);
        } else if (info != null && !isAddCamera) {
            if (info instanceof DevRecordSource) {
                pwd = UnifiedApiProviders.getDeviceProvider().getDeviceRecordPassword(((SourceInfo) info).getDeviceId());
            } else if (info instanceof CloudRecordSource) {
                pwd = UnifiedApiProviders.getDeviceProvider().getCloudRecordPassword(((SourceInfo) info).getDeviceId());
            }
            if (TextUtils.isEmpty(pwd)) {
                showPasswordDialog(winIndex, false);
            } else {
                showPasswordDialog(winIndex, R.string.play_module_common_password_error_short, false);
            }
        }
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Only DEVICE_LIST_CHANGED broadcasts reach onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("DEVICE_LIST_CHANGED");
        return filter;
    }

    void exitFullScreen() {
        // Unlocks orientation first, then records the switch and asks for portrait.
        if (isOrientationLocked()) {
            toggleLock();
        }
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
        requestPortrait();
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back handling order: pop the calendar fragment, close the password dialog, leave
        // landscape, and only then exit through confirmExit. Every branch returns true.
        if (DeviceCheckUtils.isFragmentShowing(getActivity(), LivePlaybackMixFragment.class.getSimpleName())) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            }
            return true;
        }
        if (DeviceCheckUtils.isPasswordDialogShowing(getActivity())) {
            DeviceCheckUtils.dismissPasswordDialog(getActivity());
            return true;
        }
        Configuration configuration = getResources().getConfiguration();
        LogUtils.d("back_test", "onBackPressed: " + configuration);
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOrientationLocked()) {
                toggleLock();
            }
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                    "A03_realPlay_fullScreen_switch", "A03_realPlay_fullScreen_switch");
            requestPortrait();
            return true;
        }
        return confirmExit();
    }

    /**
     * Restarts the toolbar auto-hide in full screen, then toggles split and single view.
     */
    void toggleFourScreen() {
        onLayoutChangedToolbar(false, true);
        switchOverFrames();
    }

    /**
     * 中间按钮区布局动画结束后更新图标
     */
    private class ToolbarTransitionListener implements LayoutTransition.TransitionListener {
        private int captureIcon;
        private int talkIcon;
        private int recordIcon;

        private void setIcons(int captureIcon, int talkIcon, int recordIcon) {
            this.captureIcon = captureIcon;
            this.talkIcon = talkIcon;
            this.recordIcon = recordIcon;
        }

        @Override
        public void endTransition(LayoutTransition transition, final ViewGroup container, final View view,
                                  int transitionType) {
            LogUtils.d("TransitionListener",
                    "endTransition: transition == " + transition + " container  == " + container.getId() + " view == "
                            + view.getId() + " transitionType = " + transitionType);
            // Ignored unless isAttached() holds. The view work is posted to the UI thread.
            if (!isAttached()) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The middle area animating in media_control gets the stored icons; the talk
                    // button animating in the button row shows the middle area again after
                    // startTransition hid it.
                    if (container.getId() == R.id.media_control && view.getId() == R.id.middle_btn_layout) {
                        setMiddleIcons(captureIcon, talkIcon, recordIcon);
                    } else if (container.getId() == R.id.middle_btn_controller && view.getId() == R.id.tv_talk) {
                        middleButtonLayout.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            LogUtils.d("TransitionListener",
                    "startTransition: transition == " + transition + " container  == " + container.getId() + " view == "
                            + view.getId() + " transitionType = " + transitionType);
            RelativeLayout layout;
            int visibility;
            // The talk button animating hides the middle area until endTransition; the middle area
            // animating shows the record toolbar, but only for a window in record state.
            if (container.getId() == R.id.middle_btn_controller) {
                if (view.getId() != R.id.tv_talk) {
                    return;
                }
                layout = middleButtonLayout;
                visibility = View.GONE;
            } else {
                if (container.getId() != R.id.media_control || view.getId() != R.id.middle_btn_layout) {
                    return;
                }
                if (1 != videoView.getIntProperty(videoView.getSelectedWinID(), "MEDIA_CONTROLLER_STATE")) {
                    return;
                }
                layout = continueRecordToolbar;
                visibility = View.VISIBLE;
            }
            layout.setVisibility(visibility);
        }
    }

    /**
     * Sets each given view to GONE; null entries are skipped.
     */
    static final class HideViewsTask implements Runnable {

        final List<View> views = new ArrayList<>();

        HideViewsTask(View... vs) {
            for (View v : vs) {
                views.add(v);
            }
        }

        @Override
        public void run() {
            if (views == null) {
                return;
            }
            for (View view : views) {
                if (view != null) {
                    view.setVisibility(View.GONE);
                }
            }
        }
    }
}
