/*
 * Routes play-screen window events, button clicks, handler messages and lifecycle calls to one of
 * three presenters chosen by mode. kindNone goes to the live DevicePlayPresenter, kindOne to the
 * CloudPlaybackPresenter and kindTwo to the PlaybackPresenter. onModeChanged sets the mode and
 * takes the matching presenter from the fragment the view is showing. Those two presenters start
 * null, so it must run before kindOne or kindTwo events arrive. In live mode, window changes run
 * executeQuery, which reads the activity's calendar map to choose between a month query, the cloud
 * list and the device list, while a shared switch in onClick handles buttons common to every mode.
 */
package com.mm.android.easy4ip.devices.play.presenter;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mm.Interface.IWindowListener;
import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.baseclass.MessageListener;
import com.mm.android.easy4ip.devices.play.PlayActivity;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.play.cloud.PlayCloudFragment;
import com.mm.android.easy4ip.devices.play.cloud.PlayDeviceFragment;
import com.mm.android.easy4ip.devices.play.controller.PreviewPresenter;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.easy4ip.share.helper.CommonHelper;
import com.mm.android.easy4ip.share.listener.EmptyWindowListener;
import com.mm.android.easy4ipplayer.PlayController;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.play.control.PlayerManager;

import java.util.HashMap;
import java.util.List;

import media.camera.model.CameraItem;

public class PlayPresenter extends EmptyWindowListener implements MessageListener {

    /**
     * Created in the constructor, so it is never null and receives talk and preview calls even
     * outside live mode.
     */
    DevicePlayPresenter devicePresenter;
    /**
     * Both stay null until onModeChanged or onStreamTypeChanged takes them from the current fragment.
     */
    CloudPlaybackPresenter cloudPresenter;
    PlaybackPresenter playbackPresenter;
    /**
     * Its cloud date query is cancelled on every window size change and on destroy.
     */
    PlayPresenter2 presenter2;
    PlayerViewHolder viewHolder;
    /**
     * This stays -1 until onModeChanged is called.
     */
    int mode = -1;
    /**
     * Set by the preview mode button so that the next live-mode window size change refreshes the
     * window even when the index has not changed.
     */
    private boolean resetPending;
    PlayerView playerView;
    PlayController playController;

    public PlayPresenter(PlayerView view,
                         PlayController controller,
                         PreviewPresenter previewPresenter,
                         com.mm.android.easy4ip.devices.play.controller.PlaybackPresenter recordPresenter) {
        playerView = view;
        playController = controller;
        // Only the live and date presenters are built here; the cloud and playback presenters come
        // later from fragments.
        devicePresenter = new DevicePlayPresenter(view, controller, previewPresenter);
        viewHolder = new PlayerViewHolder(playerView);
        presenter2 = new PlayPresenter2(view, controller);
    }

    /**
     * The date query is always cancelled; the other two only once their presenters exist.
     */
    private void cancelAllQueries() {
        presenter2.cancelCloudDateQuery();
        if (playbackPresenter != null) {
            playbackPresenter.cancelRecordQuery();
        }
        if (cloudPresenter != null) {
            cloudPresenter.cancelQuery();
        }
    }

    private void executeQuery(int index) {
        // An empty window (null camera) shows the blank container again. Otherwise the lookup
        // branches on the calendar map.
        CameraItem player = (CameraItem) playController.getPlayWindow().getWindowCamera(index);
        if (player != null) {
            playerView.setBlankVisible(false);
            // This cast requires the view to be a PlayActivity.
            HashMap<String, Boolean> calendarVideoMap = ((PlayActivity) playerView).getCalendarHasVideoMap();
            final String currentDeviceSn = playController.getCurrentDevice().getSN();
            final int currentChannelNum = playController.getCurrentChannel().getNum();
            Log.i("32752", "executeQuery->newWinIndex: " + index + "  currentDeviceSn+currentChannelNum:" + currentDeviceSn+currentChannelNum );
            // The key joins serial and channel number as text, e.g. serial "AB" and channel 3 give
            // "AB3". No entry starts a month query with a loading list, true shows the cloud list
            // and false shows the device list; the null test runs first, so the Boolean unboxing
            // in the next test cannot throw.
            if (calendarVideoMap.get(currentDeviceSn+currentChannelNum) == null) {
                Log.i("32752", "calendarVideoMap get value null -> queryCloudInMonth");
                ((PlayActivity) playerView).showListLoading();
                playerView.queryCurrentMonthRecords();
            } else if (calendarVideoMap.get(currentDeviceSn+currentChannelNum)) {
                Log.i("32752", "calendarVideoMap get value true ->　isCurrentPlayCloudFragment : " + isCurrentPlayCloudFragment() + (isCurrentPlayCloudFragment()? " ->addCloudFragment":"->addDeviceFragment"));
                playerView.showCloudRecordList();
            } else {
                Log.i("32752", "calendarVideoMap get value false -> addDeviceFragment");
                playerView.showDeviceRecordList();
            }
        } else {
            playerView.setBlankVisible(true);
        }
    }

    /**
     * 当前Fragment是否是云录像Fragment
     */
    private boolean isCurrentPlayCloudFragment() {
        // A missing fragment counts as not being the cloud fragment.
        if( playerView.getFragment()==null){ return false;}
        return playerView.getFragment() instanceof PlayCloudFragment;
    }

    private void resetRecordState(int winIndex) {
        CameraItem player = (CameraItem) playController.getPlayWindow().getWindowCamera(winIndex);
        // An empty window opens the device list popup for that window index.
        if (player == null) {
            playerView.showDeviceListPopup(winIndex);
        }
    }

    //=======================================================

    @Override
    public void onWindowReleased(int winIndex) {
        super.onWindowReleased(winIndex);
        Log.i("32752", "onWindowSelected revoke");
        // Only live mode refreshes a released window.
        if (mode == AppConstant.kindNone) {
            devicePresenter.onWindowRefresh(winIndex);
        }
    }

    @Override
    public void onWindowControl(int cameraIndex, IWindowListener.ControlType controlType) {
        // Each event goes to the superclass first and then to the current mode's presenter; mode
        // -1 forwards nothing.
        super.onWindowControl(cameraIndex, controlType);
        if (mode == AppConstant.kindNone) {
            devicePresenter.onWindowControl(cameraIndex, controlType);
        } else if (mode == AppConstant.kindOne) {
            // Relies on cloudPresenter having been set by onModeChanged or onStreamTypeChanged.
            cloudPresenter.onControlEvent(cameraIndex, controlType);
        } else if (mode == AppConstant.kindTwo) {
            playbackPresenter.onWindowControl(cameraIndex, controlType);
        }
    }

    /**
     * Goes to the live presenter whatever the mode.
     */
    public void setTalkState(boolean enabled) {
        devicePresenter.setSoundState(enabled);
    }

    @Override
    public void onWindowZoomed(int cameraIndex, int zoomedCamera, int type) {
        super.onWindowZoomed(cameraIndex, zoomedCamera, type);
        // Zoom changes are forwarded only in live mode.
        if (mode == AppConstant.kindNone) {
            devicePresenter.onWindowSwitched(cameraIndex, zoomedCamera, type);
        }
    }

    @Override
    public void onWindowSizeChanged(int oldCameraIndex, int newCameraIndex) {
        super.onWindowSizeChanged(oldCameraIndex, newCameraIndex);
        Log.i("32752", "playControllerManager onSelectWinIndexChange revoke");
        //取消查詢全部 （預覽query，雲端查询query）
        cancelAllQueries();
        playerView.toggleControls();
        // Queries are cancelled and the controls toggled in every mode; the steps below run only
        // in live mode.
        if (mode == AppConstant.kindNone) {
            devicePresenter.onSelectWinIndexChange(oldCameraIndex, newCameraIndex);
            //切回预览后即使窗口未变也刷新
            if (oldCameraIndex == newCameraIndex && resetPending) {
                // Setting the new index to -1 makes the next comparison differ: old 0 and new 0
                // with resetPending give 0 and -1, so updateWindow(0) runs and the flag is
                // cleared.
                newCameraIndex = -1;
                resetPending = false;
            }
            if (oldCameraIndex != newCameraIndex) {
                // The previously selected window is refreshed, and its empty-window check follows.
                updateWindow(oldCameraIndex);
            }

            resetRecordState(oldCameraIndex);
        }
    }

    public void loadDeviceRecords(String caption,int index){
        devicePresenter.requestDeviceInfo(caption,index);
    }

    public int getPlayMode() {
        return mode;
    }

    @Override
    public void onWindowScroll(int position, int positionOffsetPixels, int type) {
        super.onWindowScroll(position, positionOffsetPixels, type);
        // Equal arguments are treated as no page change and ignored.
        if (position == positionOffsetPixels) {
            return;
        }
        //屏幕间切换
        if (mode == AppConstant.kindNone) {
            Log.i("32752", "page changed");
            devicePresenter.onWindowSplitChanged(position, positionOffsetPixels, type);
            // Only type 0 refreshes the selected window, while the popup is dismissed for any type
            // in live mode.
            if(type==0){
                updateWindow(playController.getPlayWindow().getSelectedWindowIndex());
            }

            playerView.dismissDeviceListPopup();
        }
    }

    public DevicePlayPresenter getPlaybackManager() {
        return devicePresenter;
    }

    public CloudPlaybackPresenter getCloudManager() {
        return cloudPresenter;
    }

    public PlayPresenter2 getDatePresenter() {
        return presenter2;
    }

    /**
     * Returns null until onModeChanged or onStreamTypeChanged has set the playback presenter.
     */
    public PlaybackPresenter getTalkManager() {
        return playbackPresenter;
    }

    @Override
    public boolean onWindowDoubleTap(int page, int pageIndex) {
        if (mode == AppConstant.kindNone) {
            devicePresenter.onWindowZoom(page, pageIndex);
        } else if (mode == AppConstant.kindOne) {
            cloudPresenter.setIdentityIfNeeded(page, pageIndex);
        } else {
            // Every mode other than kindNone and kindOne goes here, including -1 before any mode
            // is set.
            playbackPresenter.clampZoom(page, pageIndex);
        }
        return false;
    }

    public void selectChannelItem(int index) {
        devicePresenter.onChannelItemSelected(playController.getChannels(), index);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (mode == AppConstant.kindNone) {
            devicePresenter.onToolbarClick(view);
        } else if (mode == AppConstant.kindOne) {
            cloudPresenter.onPlayerButtonClick(view);
        } else if (mode == AppConstant.kindTwo) {
            playbackPresenter.onPlaybackButtonClick(view);
        }
        // After the mode's own handler, the cloud presenter sees the click in every mode but
        // kindTwo, and the playback presenter in every mode but kindOne, each only once it is set.
        if (mode != AppConstant.kindTwo && cloudPresenter != null) {
            cloudPresenter.onClick(view);
        }
        if (mode != AppConstant.kindOne && playbackPresenter != null) {
            playbackPresenter.onLoadFailedClick(view);
        }
        switch (view.getId()) {
            // The mode button toggles. From the cloud fragment it opens the kindTwo list, but only
            // if CommonHelper.isOnlineOrLegacy accepts the device, and otherwise shows the offline
            // text. From any other fragment it opens the kindOne list.
            case R.id.playback_mode_btn:
                //切換光錄、雲錄
                if (playerView.getFragment() instanceof PlayCloudFragment) {
                    if (!CommonHelper.isOnlineOrLegacy(playController.getCurrentDevice())) {
                        playerView.setMode(R.string.device_list_offline);
                        return;
                    } else {
                        playerView.showPlaybackList(AppConstant.kindTwo);
                    }
                } else {
                    playerView.showPlaybackList(AppConstant.kindOne);
                }
                break;
            case R.id.left_btn:
            case R.id.play_max_btn:
            case  R.id.play_max_btn2:
                // Doorbell devices leave the page instead of hiding the loading view.
                if(CommonHelper.isDoorbell(playController.getCurrentDevice())){
                    playerView.closeScreen();
                    break;
                }
                playerView.hideLoading();
                break;
            case R.id.title_left:
                playerView.closeScreen();
                break;
            case R.id.preview_mode_btn:
                playerView.setPlayMode(AppConstant.kindNone);
                // A current channel missing from the list falls back to index 0.
                int currentChannelIndex = playController.getChannels().indexOf(playController.getCurrentChannel());
                if (currentChannelIndex == -1) {
                    currentChannelIndex = 0;
                }
                selectChannelItem(currentChannelIndex);
                // Set after the channel is selected, so the next window size change refreshes even
                // an unchanged window.
                resetPending = true;

                playerView.setSplitNumber(playController.getCurrentPage());
                updateWindow(playController.getPlayWindow().getSelectedWindowIndex());
                break;
            case R.id.wonderful_day_btn:
                if (cloudPresenter != null) {
                    cloudPresenter.selectCurrentItem();
                }
                break;
            case R.id.play_snapshot_btn:
            case R.id.play_snapshot_land_btn:
            case R.id.right_btn:
                // Snapshot and record buttons act on the controller in every mode.
                playController.snapshotSelectedWindow();
                break;
            case R.id.play_record_btn:
            case R.id.play_record_land_btn:
            case R.id.right_btn2:
                playController.toggleRecording();
                break;
            case R.id.title_right:
                // Hub devices open settings for the current channel; others open them for the
                // device only.
                if(CommonHelper.isHub(playController.getCurrentDevice())){
                    CommonHelper.openSettings(playerView.getContext(),
                            playController.getCurrentDevice().getSN(),
                            playController.getCurrentChannel().getNum());
                }else{
                    CommonHelper.openSettingNoResult(playerView.getContext(),
                            playController.getCurrentDevice().getSN());
                }
                break;
        }
    }

    @Override
    public void onMessage(Message message) {
        // Messages arriving in mode -1 are dropped.
        if (mode == AppConstant.kindNone) {
            devicePresenter.handleMessage(message);
        } else if (mode == AppConstant.kindOne) {
            cloudPresenter.handleMessage(message);
        } else if (mode == AppConstant.kindTwo) {
            playbackPresenter.dispatchMessage(message);
        }
    }

    public void onPausePlayer() {
        if (mode == AppConstant.kindNone) {
            devicePresenter.stopAllPlay();
        } else if (mode == AppConstant.kindOne) {
            cloudPresenter.resetPlayer();
        } else {
            // This branch also covers mode -1, so the null check guards a playback presenter that
            // was never set.
            if (playbackPresenter != null) {
                playbackPresenter.resetPlaybackWindow();
            }
        }
    }

    public void onDestroyPlayer() {
        // The page is refreshed and players released before talk is stopped and the date and
        // record queries are cancelled.
        playController.getPlayWindow().refreshPage();
        playController.releasePlayers();
        //停止对讲
        devicePresenter.stopTalk();
        //取消雲端查询query
        presenter2.cancelCloudDateQuery();
        //取消云录查询query
        if (playbackPresenter != null) {
            playbackPresenter.cancelRecordQuery();
        }
    }

    public void setPreviewData(Bundle data) {
        List<Channel> channels = (List<Channel>) data.getSerializable("channels");
        // An empty list changes nothing; more than one channel sets page 4 before the channels are
        // passed on.
        if (channels.size() > 0) {
            if (channels.size() > 1) {
                playController.setCurrentPage(4);
            }
            devicePresenter.onChannelsSelected(channels);
        }
    }

    public void onResumePlayer() {
        if (mode == AppConstant.kindNone) {
            // Live mode refreshes the play window, and kindTwo does nothing on resume.
            devicePresenter.onPlayWindowRefresh();
        } else if (mode == AppConstant.kindOne) {
            //设备或通道离线时将窗口置为离线状态
            if (!CommonHelper.isOnlineOrLegacy(playController.getCurrentDevice())
                    || CommonHelper.isHub(playController.getCurrentDevice())
                    && !CommonHelper.isChannelOnline(playController.getCurrentDevice(),
                            playController.getCurrentChannel().getNum())) {
                // && binds before ||, so the window goes offline when the device fails
                // isOnlineOrLegacy, or when it is a hub whose current channel is offline; the
                // kindOne list is shown either way.
                playController.getDevicePlayer().setWindowState(PlayerManager.WIN_STATES.OFFLINE, 0, null);
            }
            playerView.showPlaybackList(AppConstant.kindOne);
        }
    }

    public void refreshPlayer() {
        // The title changes only when a current device exists.
        if (playController.getCurrentDevice() != null) {
            playerView.setTitle(playController.getCurrentDevice().getDeviceName());
        }
    }

    public void updateWindow(int index) {
        executeQuery(index);
        // getCurrentDevice must be non-null here, unlike in refreshPlayer.
        if (playController.getCurrentDevice().getDevPlatform() == 2) {
            // Only platform 2 clears the PTZ selection; other platforms leave it as it is.
            playerView.setPtzSelected(false);
        }
    }

    /**
     * 根据选择的模式加载包装该模式的Presenter，用于处理该模式下的相关数据
     * @param mode 模式
     */
    public void onStreamTypeChanged(int mode) {
        // Live mode needs no fragment presenter. Unlike onModeChanged, this checks the fragment
        // type before each cast and leaves mode unchanged.
        if (mode == AppConstant.kindNone) {
            return;
        }

        if (mode == AppConstant.kindOne) {
            if (playerView.getFragment() instanceof PlayCloudFragment) {
                cloudPresenter = ((PlayCloudFragment) playerView.getFragment()).getPresenter();
            }
        } else if (mode == AppConstant.kindTwo) {
            if (playerView.getFragment() instanceof PlayDeviceFragment) {
                playbackPresenter = ((PlayDeviceFragment) playerView.getFragment()).getPresenter();
            }
        }
    }

    /**
     * 根据传入的模式判断，切换到对应的视频查看功能模式
     * @param incomingMode 要切换到的模式
     */
    public void onModeChanged(int incomingMode) {
        // Stored first, because every dispatch method reads it.
        mode = incomingMode;
        if (mode == AppConstant.kindNone) {
            // Live mode restarts talk listening and, if the cloud fragment is showing, keeps its
            // presenter for click handling.
            devicePresenter.startTalkListening();
            if (playerView.getFragment() instanceof PlayCloudFragment) {
                cloudPresenter = ((PlayCloudFragment) playerView.getFragment()).getPresenter();
            }
        } else {
            //切換為其他模式關閉对讲
            devicePresenter.stopTalk();
            // These casts have no type check, so kindOne needs the cloud fragment to be showing
            // already and kindTwo the device fragment, or a ClassCastException follows.
            if (mode == AppConstant.kindOne) {
                //切換為雲錄
                cloudPresenter = ((PlayCloudFragment) playerView.getFragment()).getPresenter();
                playController.startDevicePlayback();
            } else if (mode == AppConstant.kindTwo) {
                //切換為光錄
                playbackPresenter = ((PlayDeviceFragment) playerView.getFragment()).getPresenter();
                playController.startCloudPlayback();
            }
        }
    }

    @Override
    public void onWindowDrag(int position, int qualityCode, int type) {
        super.onWindowDrag(position, qualityCode, type);
        // In live mode a drag forwards to onPlayStarted and reruns the record lookup for the
        // dragged position.
        if (mode == AppConstant.kindNone) {
            devicePresenter.onPlayStarted(position, qualityCode, type);
            executeQuery(position);
        }
    }
}
