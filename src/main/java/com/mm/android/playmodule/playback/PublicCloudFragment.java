/*
 * Drives playback and downloading of one cloud-stored event recording in a single video window.
 * onActivityCreated builds a CloudRecordSource from recordInfo and adds it to the video view.
 * onViewCreated reads the stored download entry on a pool thread and hands it to the UI thread,
 * where a RecordDownloadListener is registered for each active download and kept in downloadTasks
 * until onRecordReady detaches them. Player callbacks update the toolbars, cover and check image,
 * and several return early for windows other than the fragment's own. Password dialogs share one
 * confirm path, and the windowIndex value current at confirm time decides whether the input checks
 * the cover, unlocks playback or restarts a download.
 */
package com.mm.android.playmodule.playback;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.commands.CloudRecordSource;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.calendar.EmptyPlaceholder;
import com.mm.android.playmodule.cover.CoverManager;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.cover.LiveCoverManager;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.PlaybackListener;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopupWindow;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.ToolBar;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublicCloudFragment extends BasePlaybackFragment implements AlarmPicturePopupWindow.DismissResultListener, DownloadProgressBar.ProgressBarListener {
    /**
     * Listeners handed to DownloadManager by onDownloadItemReady; onRecordReady walks this list to
     * unregister them.
     */
    private List<RecordDownloadListener> downloadTasks = new LinkedList<>();
    /**
     * Recording length in whole seconds, set in onActivityCreated and used to keep seeks 3 seconds
     * before the end; stays 0 without a record.
     */
    private int durationSeconds;

    /**
     * Runs after the picture popup closes. The typed password becomes the window's player key only
     * when the window has a camera, a record is loaded and the input equals the stored device
     * password; empty input returns at once.
     */
    private void applyPasswordIfMatch(String input) {
        if (TextUtils.isEmpty(input)) {
            return;
        }
        int winID = getWindowId();

        if (!videoView.isCameraExist(winID) || !hasRecord()) {
            return;
        }

        String encryptedPassword = UnifiedApiProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
        if (TextUtils.equals(input, encryptedPassword)) {
            videoView.setLocalPlayerString(winID, input);
        }
    }
    private void showPasswordPrompt(int winID, int errorMessageId) {
        DeviceCheckUtils.showPasswordErrorDialog(getActivity(), this, winID, false, errorMessageId);
    }

    /**
     * Keeps a seek target at least 3 seconds before the end: with durationSeconds 60, 57 or more
     * becomes 57 while 56 stays 56.
     */
    private int clampPlayIndex(int playIndex) {
        return playIndex >= durationSeconds - 3 ? durationSeconds - 3 : playIndex;
    }

    /**
     * Mode 0 keys the cover decode with the device serial itself; every other mode, including 1,
     * uses the stored device password.
     */
    private String resolveCoverKey(String deviceSn, int encryptMode) {
        if (encryptMode == 0) {
            return deviceSn;
        } else {
            return UnifiedApiProviders.getDeviceProvider().getDevicePassword(deviceSn);
        }
    }

    /**
     * Called when the alarm picture popup closes. State comes from the selected window, and while
     * it is paused or stopped the cover is left as is. Otherwise a right password refreshes the
     * controls and a wrong one hides replay and refreshes the cover. The password is then tried as
     * player key in every case.
     */
    @Override
    public void onDismissResult(Object data, boolean isPwdRight, String pwd) {
        int winID = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(winID);
        if (state == PlayState.PAUSE || state == PlayState.STOPPED) {
            //如果是暂停或停止，不刷新画面
        } else {
            if (isPwdRight) {
                refreshPlayControls();
            } else {
                presenter.hideReplay(getWindowId());
                presenter.refreshCover(getWindowId());
            }
        }
        applyPasswordIfMatch(pwd);
    }

    /**
     * Bridges DownloadManager callbacks for one AlarmEvent to the download progress bar. Status
     * values written here are 0 while downloading, 1 after onDone and 3 after onStopped, and
     * onProgress also accepts 2 for a waiting entry. UI work is posted to the UI thread and
     * skipped once the fragment has no activity.
     */
    class RecordDownloadListener implements PlaybackListener {
        private AlarmEvent alarmEvent;

        public RecordDownloadListener(AlarmEvent alarmEvent) {
            this.alarmEvent = alarmEvent;
        }

        @Override
        public void onDeleted() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        /**
         * Marks the event failed (3) before the activity check, so the status is stored even when
         * detached. Error code 11, which onFailed records, selects the password-error look.
         */
        @Override
        public void onStopped() {
            LogUtils.debug("PublicCloudFragment", "onDownloadFail");
            alarmEvent.setStatus(3);
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (alarmEvent.getErrorCode() == 11) {
                        downloadProgressBar.showKeyError();
                    } else {
                        downloadProgressBar.showDownloadError();
                    }
                }
            });
        }

        @Override
        public void onDone() {
            // Status 1 is stored before the activity check, so completion is recorded even when
            // detached; only the finished look needs the UI thread.
            alarmEvent.setStatus(1);
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    downloadProgressBar.showFinished();
                }
            });
        }

        /**
         * Unlike onStopped and onDone, status 0 is only written on the UI thread, and only while
         * attached.
         */
        @Override
        public void onStarted() {
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    alarmEvent.setStatus(0);
                }
            });

        }

        /**
         * Receives a download error code. 5001 shows a toast. 11 is stored on the event, and when
         * the download password dialog is open (windowIndex 104) it is shown an error. Other codes
         * are only logged.
         */
        @Override
        public void onFailed(final int errorCode) {
            LogUtils.debug("PublicCloudFragment", "onDownloadError errorCode = " + errorCode);
            if (getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Context context = UnifiedApiProviders.getAppProvider().getAppContext();
                    if (errorCode == 5001) {
                        Toast.makeText(context, ErrorMessages.getErrorMessage(errorCode, context),
                                Toast.LENGTH_SHORT).show();
                    } else if (errorCode == 11) {
                        CheckPasswordDialog passwordDialog = DeviceCheckUtils.findPasswordDialog(getActivity());
                        // windowIndex is the fragment's field, read when the runnable runs, so it
                        // reflects whichever dialog flow was opened last.
                        if (windowIndex == 104) {
                            if (passwordDialog != null && passwordDialog.isVisible()) {
                                passwordDialog.showError(R.string.play_module_common_password_error_short);
                            }
                        }
                        // Code 11 is stored even when no dialog is visible, so a later onStopped
                        // or handleDownloadProgress picks the key-error look.
                        alarmEvent.setErrorCode(errorCode);
                    }
                }
            });
        }

        /**
         * Progress is dropped unless the status is 2 or 0. The status is checked again on the UI
         * thread because onStopped or onDone may change it before the runnable runs.
         */
        @Override
        public void onProgress(final long finishedSize, final long totalSize, int updateTime) {
            LogUtils.debug("PublicCloudFragment", "onDownloadProgress finishedSize = " + finishedSize + " totalSize = " + totalSize);
            int state = alarmEvent.getStatus();
            if (!(state == 2 || state == 0) || getActivity() == null) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int stat = alarmEvent.getStatus();
                    if (stat == 2 || stat == 0) {
                        // Setting 0 turns a waiting entry (2) into a downloading one as soon as
                        // progress arrives.
                        alarmEvent.setStatus(0);
                        // Progress is a 0 to 1 fraction: 5,000,000 of 20,000,000 bytes gives 0.25,
                        // which is also what the 0.1 threshold below is compared with.
                        float progress = (float) ((double) finishedSize / totalSize);
                        alarmEvent.setProgress(progress);
                        downloadProgressBar.updateProgress(finishedSize, progress);
                        downloadProgressBar.showDownloading();
                        // Above 10% progress, an open download password dialog (windowIndex 104) is
                        // closed.
                        if (progress > 0.1) {
                            if (windowIndex == 104) {
                                CheckPasswordDialog dialog = DeviceCheckUtils.findPasswordDialog(getActivity());
                                if (dialog != null && dialog.isVisible()) {
                                    dialog.hideKeyboard();
                                    dialog.dismiss();
                                }
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Events for other windows are ignored. The check image is shown only in portrait while paused.
     */
    @Override
    public void onPlayStart(int winID) {
        if (winID != getWindowId()) {
            return;
        }
        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), !fullscreen && PlayState.PAUSE == videoView.getPlayState(winID));
        super.onPlayStart(winID);
    }

    /**
     * Retry from the bar's error state. The statistics event is logged before the double-click
     * guard, so a rapid second tap still counts. Without a stored entry a fresh download starts
     * for the record's serial.
     */
    @Override
    public void onErrorRetry() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C11_cloud_Record_Download", "C11_cloud_Record_Download");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        AlarmEvent alarmEvent = UnifiedApiProviders.getDownloadDbProvider().getEntityById(recordInfo.getId());
        if (alarmEvent == null) {
            if (recordInfo != null) {
                startDownload(recordInfo.getDeviceSnCode());
            }
        } else {
            onRecordReady();
            // Resetting to waiting with zero progress lets onDownloadItemReady register a fresh
            // listener and lets onProgress accept the restarted task's updates.
            alarmEvent.setStatus(2);
            alarmEvent.setProgress(0f);
            DownloadManager.getInstance().restartTask(alarmEvent);
            onDownloadItemReady(alarmEvent);
        }
    }

    /**
     * Stops the matching task if DownloadManager has one, returns the bar to the record state and
     * detaches every listener, so late callbacks from the stopped task cannot move the bar.
     */
    @Override
    public void onCancelClick() {
        AlarmEvent alarmEvent = DownloadManager.getInstance().findTask(recordInfo);
        if (alarmEvent != null) {
            DownloadManager.getInstance().stopTask(alarmEvent);
        }
        downloadProgressBar.showRecordState();
        onRecordReady();
    }


    /**
     * Sets up the window once buffering ends: controls ready to play, the player key chosen by
     * encrypt mode, the title from the cached channel, a delete button in the title bar, then the
     * cover, thumbnail and check image.
     */
    @Override
    public void onBufferEnd(int winID) {
        boolean is24HttpProductLine = UnifiedApiProviders.getFuncControlProvider().is24HttpProductLine();
        verticalToolBar.setSoundEnabled(false);
        verticalToolBar.setPlay(true);
        firstIcon.setSelected(false);
        firstIcon.setEnabled(false);
        bottomToolBar.setPlayEnabled(true);
        bottomToolBar.setToolsEnabled(true);
        bottomToolBar.setRecord(0);
        // Key choice: mode 1 uses the stored password, falling back to the serial unless the 24
        // HTTP product line flag is set; mode 0 uses the serial; any other mode keeps the initial
        // value.
        String key = "";
        if (recordInfo.getEncryptMode() == 1) {
            String password = UnifiedApiProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
            if (!TextUtils.isEmpty(password)) {
                key = password;
            } else {
                if (!is24HttpProductLine) {
                    key = recordInfo.getDeviceSnCode();
                }
            }
        } else if (recordInfo.getEncryptMode() == 0) {
            key = recordInfo.getDeviceSnCode();
        }
        videoView.setLocalPlayerString(winID, key);
        UniChannelInfo uniChannelInfo = null;
        try {
            // A BusinessException leaves uniChannelInfo null, and that null is what the ability
            // check below then receives.
            uniChannelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(channelUuid);
            if (uniChannelInfo != null) {
                videoView.putSerializableProperty(getWindowId(), "channelInfo", uniChannelInfo);
                getTitleBar().setTitleTextCenter(uniChannelInfo.getName());
                landscapeTitle.setText(uniChannelInfo.getName());
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        getTitleBar().setTitleRight(R.drawable.play_module_nav_icon_delete_selector);
        // Without share ability 64, title item 2, the third icon and the download bar are
        // disabled, and the bar is dimmed to 0.3 alpha.
        boolean isCanEdit = PlayAbilityUtils.isShareFunctionEnabled(uniChannelInfo, 64);
        if (!isCanEdit) {
            getTitleBar().setTitleEnabled(false,2);
            thirdIcon.setEnabled(false);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
        }
        presenter.refreshCover(getWindowId());
        loadCoverThumb();
        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), true);
    }

    @Override
    protected void downloadVideo() {
        // Logs the video-recording statistics event, then the base class does the recording.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C13_video_Record", "C13_video_Record");
        super.downloadVideo();
    }

    @Override
    protected void takeSnapshot() {
        // Logs the snapshot statistics event, then the base class takes the snapshot.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C14_video_snapshot", "C14_video_snapshot");
        super.takeSnapshot();
    }


    /**
     * windowIndex 101 sends the next onConfirm to the cover-image password check.
     */
    @Override
    public void onLockClick(int winId) {
        windowIndex = 101;
        showEncryptPasswordDialog(winId);

    }

    /**
     * Detaches every earlier listener, then registers a new one only for entries that are waiting
     * (2) or downloading (0). Finished or failed entries get no listener, so nothing updates their
     * bar later.
     */
    @Override
    protected void onDownloadItemReady(AlarmEvent alarmEvent) {
        onRecordReady();
        if (alarmEvent.getStatus() == 2 || alarmEvent.getStatus() == 0) {
            RecordDownloadListener downloadListener = new RecordDownloadListener(alarmEvent);
            DownloadManager.getInstance().addTask(alarmEvent, downloadListener);
            downloadTasks.add(downloadListener);
        }
    }

    @Override
    protected CoverManager createPresenter(LCVideoView videoView) {
        // The check image opens the alarm picture popup, and a fast double tap is ignored. Other
        // methods cast presenter to LiveCoverManager, which holds because this factory returns
        // one.
        return new LiveCoverManager(videoView, this, new CoverViewHolder.ImageCheckListener() {
            @Override
            public void onImageCheck(int winID) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                showCloudPopup();
            }
        });
    }

    /**
     * The thumbnail is reloaded after the base class prepares the player, and the check image is
     * shown only outside full screen.
     */
    @Override
    protected void onPlayPrepared() {
        super.onPlayPrepared();
        loadCoverThumb();
        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), !fullscreen);
    }


    /**
     * windowIndex 104 sends the next onConfirm to checkNetworkAndDownload with the typed password.
     */
    @Override
    public void onKeyErrorRetry() {
        windowIndex = 104;
        showEncryptPasswordDialog(getWindowId());
    }

    @Override
    public void onTitleClick(int networkState) {
        // Only networkState 2 logs the delete statistics event; the base class always handles the
        // click.
        if (networkState == 2) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C10_cloud_Record_Delete", "C10_cloud_Record_Delete");
        }
        super.onTitleClick(networkState);
    }


    /**
     * Unregisters each tracked listener from DownloadManager. It runs before each new
     * registration, on cancel and from onDestroyView, so the manager keeps no listener that points
     * at a destroyed view.
     */
    @Override
    protected void onRecordReady() {
        for (RecordDownloadListener downloadListener : downloadTasks) {
            if (DownloadManager.getInstance() != null) {
                DownloadManager.getInstance().removeListener(downloadListener.alarmEvent, downloadListener);
            }
        }
    }

    @Override
    public void onToolBarAction(View view, int type) {
        // Type 9 toggles play and pause here, and the base class still receives the same action
        // afterwards.
        if (type == 9) {
            togglePlayPause();
        }
        super.onToolBarAction(view, type);
    }

    /**
     * With no state, stopped or finished, moving the slider restarts playback; while paused or
     * playing it seeks within the running stream.
     */
    @Override
    public void onSeekProgress(ToolBar mediaControl, int progress) {
        int winID = getWindowId();
        PlayState state = videoView.getPlayState(winID);
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            CloudRecordSource source = (CloudRecordSource) videoView.getPlayerSource(winID);
            if (source != null && progress >= durationSeconds - 3)//接近结尾时提前3秒
            {
                // onToolBarProgress stores the dragged position in the source's speed value, so
                // this moves the start point back: progress 58 of 60 with a stored 58 restarts at
                // 55.
                int startTime = source.getSpeed();
                source.setSpeed(startTime - 3);
            }
            startPlay(winID);
        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // Position 0 is sent as 1, and later targets are clamped: progress 59 of 60 seeks to
            // 57.
            videoView.seek(getWindowId(), progress == 0 ? 1 : clampPlayIndex(progress));
        }
    }

    /**
     * Stops any running recording before switching the controls to the paused layout and hiding
     * the check image.
     */
    @Override
    public void onSoundChanged(int winID) {
        if (winID != getWindowId()) {
            return;
        }
        if (videoView.isRecording(winID)) {
            videoView.stopRecord(winID);
        }
        verticalToolBar.setPlay(false);
        verticalToolBar.setRecordProgressBarTouchable(true);
        secondIcon.setEnabled(false);
        firstIcon.setEnabled(false);
        bottomToolBar.setPlay(false);
        bottomToolBar.setRecordProgressBarTouchable(true);
        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), false);
    }

    @Override
    public void onReconnect(int winID) {
        startPlay(winID);
    }

    @Override
    public void onError(int winID, String error, int errno) {
        if (winID != getWindowId()) {
            return;
        }
        // A player error on this window closes any password dialog open for it.
        DeviceCheckUtils.dismissPasswordDialog(getActivity(), winID);
    }

    /**
     * Stores the dragged position in the source's speed value, which onSeekProgress reads when
     * restarting; a window without a source ignores the drag.
     */
    @Override
    public void onToolBarProgress(ToolBar controlBar, int progress) {
        CloudRecordSource source = (CloudRecordSource) videoView.getPlayerSource(getWindowId());
        if (source != null) {
            source.setSpeed(progress);
        }
    }

    /**
     * Puts both toolbars into the stopped layout: play stays available, while tools, sound,
     * recording, progress dragging and the first two icons are disabled.
     */
    @Override
    public void onPlayStop(int winID) {
        if (winID != getWindowId()) {
            return;
        }
        firstIcon.setEnabled(false);
        secondIcon.setEnabled(false);
        verticalToolBar.setSoundEnabled(false);
        verticalToolBar.setPlay(false);
        verticalToolBar.setRecordProgressBarTouchable(false);
        bottomToolBar.setRecord(0);
        bottomToolBar.setPlay(false);
        bottomToolBar.setPlayEnabled(true);
        bottomToolBar.setToolsEnabled(false);
        bottomToolBar.setRecordProgressBarTouchable(false);
    }

    /**
     * Mirrors the window's sound state onto both toolbars as 1 when open and 0 when closed.
     */
    @Override
    public void onFinish(int winID) {
        if (winID != getWindowId()) {
            return;
        }
        boolean opened = videoView.isSoundOpened(winID);
        verticalToolBar.setSound(opened ? 1 : 0);
        bottomToolBar.setSound(opened ? 1 : 0);
    }

    /**
     * The statistics event is logged before the double-click guard, and nothing downloads when
     * there is no record.
     */
    public void downloadRecord() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C11_cloud_Record_Download", "C11_cloud_Record_Download");
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (recordInfo != null) {
            startDownload(recordInfo.getDeviceSnCode());
        }
    }


    @Override
    public void onRecordClick() {
        downloadRecord();
    }

    /**
     * The cloud source is built only when a record exists. Its begin time is the record id, with
     * stream index 5 and the secure flag set. Thumbnail, storage path and file name come from the
     * record, and both toolbars get its absolute time range.
     */
    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setDownloadProgressBarListener(this);
        videoView.setNeedSelectedPoint(true);
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C07_CloudPlayBack", "C07_CloudPlayBack");
        if (recordInfo != null) {
            CloudRecordSource source = new CloudRecordSource(recordInfo.getDeviceSnCode(), Integer.valueOf(recordInfo.getChannelIndex()));
            source.setBeginTime(recordInfo.getId());
            source.setStreamIndex(5);
            source.setSecure(true);
            source.setThumbnail(recordInfo.getRegion());
            source.setStoragePath(recordInfo.getCloudUrl());
            source.setFileName(recordInfo.getEventType().getDescription());
            videoView.addCloudCamera(getWindowId(), source);

            verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            bottomToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            bottomToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            // Milliseconds between end and start, divided by 1000 and truncated: 65,400 ms gives
            // 65 seconds.
            durationSeconds = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }

    }

    @Override
    public void onDestroyView() {
        // Listeners are detached before the base class tears down the view, so DownloadManager
        // stops calling into the progress bar.
        onRecordReady();
        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread; it shows the download error and closes any
     * password dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(EmptyPlaceholder event) {
        downloadProgressBar.showDownloadError();
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
    }

    /**
     * Resets the source's speed value to 0, hides the check image and shows the finished state.
     */
    @Override
    public void onPlayFinished(int winID) {
        if (winID != getWindowId()) {
            return;
        }

        CloudRecordSource source = (CloudRecordSource) videoView.getPlayerSource(getWindowId());
        if (source != null) {
            source.setSpeed(0);
        }
        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), false);
        verticalToolBar.resetControls();
        bottomToolBar.resetControlsState();
    }

    @Override
    public void onPlayerTime(int winID, long time) {
        // Both toolbars follow the player clock without checking winID.
        verticalToolBar.setCurrentTime(time);
        bottomToolBar.setCurrentTime(time);
    }


    /**
     * A downloaded record shows as finished at once. Otherwise DownloadManager is initialised and
     * the stored entry is read and reconciled on a pool thread, and the result is shown on the UI
     * thread.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (recordInfo == null) {
            return;
        }
        if (isRecordDownloaded()) {
            downloadProgressBar.showFinished();
        } else {
            DownloadManager.init(getActivity().getApplicationContext());
            ThreadPool.submit(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() == null) {
                        return;
                    }
                    final DownloadManager downloadManager = DownloadManager.getInstance();
                    if (downloadManager != null) {
                        final AlarmEvent alarmEvent = UnifiedApiProviders.getDownloadDbProvider().getEntityById(recordInfo.getId());
                        if (alarmEvent != null) {
                            // A task the manager is running becomes 0 with its current progress, a
                            // queued one becomes 2, and an entry that is neither running, queued
                            // nor done (1) is marked failed (3).
                            if (downloadManager.isDownloading(alarmEvent)) {
                                alarmEvent.setStatus(0);
                                float progress = downloadManager.findTask(recordInfo).getProgress();
                                alarmEvent.setProgress(progress);
                            } else if (downloadManager.isWaiting(alarmEvent)) {
                                alarmEvent.setStatus(2);
                            } else if (alarmEvent.getStatus() != 1) {
                                alarmEvent.setStatus(3);
                            }
                        }
                        // A null entry is still posted, so the UI thread shows the plain record
                        // state for a record never downloaded.
                        final Message message = Message.obtain();
                        message.obj = alarmEvent;
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    handleDownloadProgress(message);
                                }
                            });
                        }
                    }
                }
            });
        }
    }


    /**
     * Maps the entry's status to the bar: 0 restores saved progress, 3 shows the key or download
     * error by error code 11, 1 shows the record state and 2 shows waiting with zero progress.
     * Every non-null entry then goes to onDownloadItemReady, which registers a listener only for 0
     * and 2.
     */
    private void handleDownloadProgress(Message msg) {
        AlarmEvent alarmEvent = (AlarmEvent) msg.obj;
        if (alarmEvent == null) {
            downloadProgressBar.showRecordState();
        } else {
            LogUtils.debug("PublicCloudFragment", "onUpdateDownloadProgressBar: " + alarmEvent.getStatus());
            int status = alarmEvent.getStatus();
            if (status == 0) {
                downloadProgressBar.restoreDownloading(alarmEvent.getDownloadedSize(), alarmEvent.getProgress(), alarmEvent.getTotalSize());
                downloadProgressBar.showDownloading();
            } else if (status == 3) {
                if (alarmEvent.getErrorCode() == 11) {
                    downloadProgressBar.showKeyError();
                } else {
                    downloadProgressBar.showDownloadError();
                }
            } else if (status == 1) {
                downloadProgressBar.showRecordState();
            } else if (status == 2) {
                downloadProgressBar.restoreDownloading(0, 0f, alarmEvent.getTotalSize());
                downloadProgressBar.showWaitingText();
            }
            onDownloadItemReady(alarmEvent);
        }

    }

    /**
     * Pauses the orientation listener while the popup is open and resumes it on dismiss. The
     * channel id is the stored password, or the serial when none is stored.
     */
    private void showCloudPopup() {
        if (recordInfo == null) {
            return;
        }
        pauseOrientationListener();
        AlarmPicturePopupWindow mAlarmPopupWindow = new AlarmPicturePopupWindow(getActivity(), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, new AlarmPicturePopupWindow.PopupDismissListener() {
            @Override
            public void onDismiss() {
                resumeOrientationListener();
            }

            @Override
            public void onConfirmed() {

            }
        });
        mAlarmPopupWindow.attachActivity(getActivity().getSupportFragmentManager(), getActivity());
        String sn = recordInfo.getDeviceSnCode();
        String channelId = UnifiedApiProviders.getDeviceProvider().getDevicePassword(sn);
        if (TextUtils.isEmpty(channelId)) {
            channelId = sn;
        }
        mAlarmPopupWindow.setEncryptKey(channelId);
        if (TextUtils.isEmpty(recordInfo.getBackgroudThumbUrl())) {
            mAlarmPopupWindow.showSinglePicture("", recordInfo.getDeviceSnCode());
        } else {
            mAlarmPopupWindow.showSinglePicture(recordInfo.getBackgroudThumbUrl(), recordInfo.getDeviceSnCode());
        }
        // The fragment gets the dismiss result, so onDismissResult runs with the password state
        // when the popup closes.
        mAlarmPopupWindow.setDismissResultListener(this);
        mAlarmPopupWindow.setImageActionCallback(new AlarmPicturePopupWindow.ImageActionCallback() {
            @Override
            public void onSuccess() {
                showToastById(R.string.play_module_message_big_pic_save);
            }

            @Override
            public void onFailure() {
                showToastById(R.string.mobile_common_bec_common_timeout);
            }
        });
        mAlarmPopupWindow.showAtLocation(getRootView(), Gravity.LEFT | Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onPositionChanged(int winId, float x, float y) {
        super.onPositionChanged(winId, x, y);
    }

    /**
     * Closing the window gives the same control layout as a stop.
     */
    @Override
    public void onCloseWindow(int winID) {
        onPlayStop(winID);
    }

    /**
     * When the source's token differs from the record's serial, the token is saved as the device
     * password, so later key lookups such as resolveCoverKey find it. The check image is then
     * hidden and the password dialog closed.
     */
    @Override
    public void onOpenWindow(int winID) {
        super.onOpenWindow(winID);
        if (!hasRecord()) {
            return;
        }
        final String devSerial = recordInfo.getDeviceSnCode();
        CloudRecordSource source = (CloudRecordSource) videoView.getPlayerSource(winID);
        if (source != null) {
            String sn = source.getToken();
            if (!TextUtils.equals(devSerial, sn)) {
                UnifiedApiProviders.getDeviceProvider().saveDevicePassword(devSerial, sn);
            }
        }
        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), false);
        DeviceCheckUtils.dismissPasswordDialog(getActivity(), winID);
    }

    /**
     * Called by the error runnables and onDismissResult. A paused or playing window with a camera
     * hides replay and refreshes the cover; otherwise the cover is refreshed unless the window is
     * still loading, so it is not replaced mid-load.
     */
    final void refreshPlayControls() {
        int winID = getWindowId();
        PlayState state = videoView.getPlayState(winID);
        if (videoView.isCameraExist(winID) && (state == PlayState.PAUSE || state == PlayState.PLAYING)) {
            presenter.hideReplay(winID);
            presenter.refreshCover(winID);
        } else {
            if (videoView.getPlayState(winID) == PlayState.LOADING)
                return;

            presenter.refreshCover(winID);
        }
    }

    /**
     * The check image only changes with no state or while paused, and then it is shown in portrait
     * only.
     */
    @Override
    protected void adjustForOrientation(Configuration newConfig) {
        super.adjustForOrientation(newConfig);
        LCVideoView videoView =  this.videoView;
        PlayState state = videoView.getPlayState(videoView.getSelectedWinID());
        if (state == null || state == PlayState.PAUSE) {
            ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    //加载预览图
    private void loadCoverThumb() {
        // An empty thumbnail URL gets the default cover. Otherwise the image is loaded with the
        // key from resolveCoverKey, and PlayAuthCallback handles the result.
        String coverKey = resolveCoverKey(recordInfo.getDeviceSnCode(), recordInfo.getEncryptMode());
        int winID = getWindowId();

        String thumbUrl = recordInfo.getBackgroudThumbUrl();
        if (TextUtils.isEmpty(thumbUrl)) {
            presenter.showDefaultCover(winID, R.drawable.play_module_common_defaultcover_big);
            presenter.refreshCover(winID);
        } else {
            // A new PlayAuthCallback is made for each load, carrying this thumbnail URL and window
            // so its result applies to that load only.
            presenter.loadCoverImage(winID, thumbUrl, imageLoadingListener, new CoverImageListener(CoverImageListener.buildKey(coverKey), recordInfo.getDeviceSnCode(), new PlayAuthCallback(this, thumbUrl, winID)));
        }
    }

    /**
     * Routed by windowIndex. 101 checks the typed password by decoding the cover image, 102 applies
     * it as the key and plays, and 104 downloads with it. A null recordInfo only hides the dialog.
     */
    @Override
    public void onConfirm(int winID, String input) {
        // The base class handles the confirm first. windowIndex was set by the flow that opened
        // the dialog, such as onLockClick or onKeyErrorRetry.
        super.onConfirm(winID, input);
        if (recordInfo == null) {
            DeviceCheckUtils.dismissPasswordDialog(getActivity());
            return;
        }

        if (windowIndex == 101) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "mine_settings_messagePush_sound_type", "mine_settings_messagePush_sound_type");
            presenter.loadCoverImage(winID, recordInfo.getBackgroudThumbUrl(), imageLoadingListener, new CoverImageListener(CoverImageListener.buildKey(input), recordInfo.getDeviceSnCode(), new PasswordCallback(this, winID)));

        } else if (windowIndex == 102) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "common_input_password_unlock_video", "common_input_password_unlock_video");
            videoView.setLocalPlayerString(winID, input);
            // The window is marked playable right after the key is set and before play;
            // onFullScreen sets the same property false.
            videoView.putBooleanProperty(winID, "lc.player.property.CAN_PLAY", true);
            videoView.play(winID);
        }else if (windowIndex == 104) {
            if (recordInfo != null) {
                checkNetworkAndDownload(recordInfo.getDeviceSnCode(), input);
            }
        }
    }

    /**
     * Reloads the thumbnail and marks the window not playable, then asks for a password. An open
     * dialog shows the short error, no stored password opens the entry dialog, and a stored one
     * opens the error prompt. The check image ends up shown only outside full screen.
     */
    @Override
    public void onFullScreen(int winID, boolean isFullScreen) {
        loadCoverThumb();
        videoView.putBooleanProperty(winID, "lc.player.property.CAN_PLAY", false);
        CheckPasswordDialog pwdDialog = DeviceCheckUtils.findPasswordDialog(getActivity());
        if (pwdDialog != null && pwdDialog.isVisible()) {
            pwdDialog.showError(R.string.play_module_common_password_error_short);
        }else{
            if (TextUtils.isEmpty(UnifiedApiProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode()))) {
                showEncryptPasswordDialog(winID);
            } else {
                showPasswordPrompt(winID, R.string.play_module_common_password_error_short);
            }
        }

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), !fullscreen);
    }
}
