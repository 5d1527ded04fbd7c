package com.mm.android.playmodule.playback;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.commands.CloudRecordSource;
import com.lorreno.videoview.commands.DevRecordSource;
import com.lorreno.videoview.commands.SecureSource;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.RecordQuery;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.entity.message.VideoMessageInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.calendar.EmptyPlaceholder;
import com.mm.android.playmodule.cover.CoverManager;
import com.mm.android.playmodule.cover.LiveCoverManager;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.cover.CoverViewManager;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.dialog.SingleGuideDialog;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.download.PlaybackListener;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.imagealarm.ImageAlarmFragment;
import com.mm.android.playmodule.popupwindow.AlarmPicturePopupWindow;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBar;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlarmMessagePlaybackFragment extends BasePlaybackFragment implements ThumbImageView.ThumbClickListener, ToolBarListener, AlarmPicturePopupWindow.DismissResultListener<UniAlarmMessageInfo>, AlarmPicturePopupWindow.ImageActionCallback, DownloadProgressBar.ProgressBarListener {

    private final String TAG = "MediaAlarmMessagePlaybackFragment";

    /**
     * The message being shown. initData sets it from the "MESSAGE_INFO" argument, and it is
     * replaced by the message-id branch of queryAlarmRecord and by onDismissResult when another
     * message is picked; most handlers return early while it is null.
     */
    UniAlarmMessageInfo alarmMessageInfo;

    /**
     * Derived from share-function flag 32 of the channel in initData and checkDeviceAuthority.
     * Playback and seeking are refused only when this flag, canDownloadAccess and canPlayAccess
     * are all false.
     */
    private boolean canPreviewAccess;
    private boolean canDownloadAccess;

    /**
     * Callback of the single record query in flight. queryAlarmRecord cancels the previous one
     * before creating a new one, and onDestroy cancels it, so a late reply cannot touch a
     * destroyed fragment or overwrite a newer result.
     */
    private ToastMessageHandler messageQueryCallback;
    /**
     * Kept so dismissAlertDialog can close the cloud-storage prompt before a new one is shown and
     * when the fragment is destroyed.
     */
    private AlertDialog2 alertDialog;

    private final long timeoutMillis = 1000 * 60 * 5;

    /**
     * Length of the loaded record in whole seconds, computed in loadRecord as (end - start) / 1000
     * ms, for example 10,000 to 70,000 gives 60. onSeekProgress and clampSeekOffset keep seeks
     * three seconds short of this value.
     */
    private int recordDurationSec;

    /**
     * Taken from the "is_message_switch_support" argument. When true, the cover popup and the
     * image fragment are given a message list to swipe through and the one-time swipe guide may
     * appear.
     */
    private boolean isMessageSwitchSupported = false;

    /**
     * Set when a record query fails or finds no video, so the check preview stays on screen;
     * cover-load error callbacks then skip refreshPlayState. onDismissResult clears it when a
     * different message is picked.
     */
    boolean hasPlayError = false;

    /**
     * Share-function flag 64 of the channel; starts true so playback is allowed until a channel
     * has been looked up.
     */
    private boolean canPlayAccess = true;

    /**
     * Listeners that were handed to DownloadManager together with their events. onRecordReady
     * walks this list and removes each one from the manager so callbacks stop reaching the
     * download bar.
     */
    private List<AlarmDownloadListener> downloadListeners = new LinkedList<>();

    /**
     * Relays the download of one AlarmEvent to downloadProgressBar. Status values follow
     * prepareDownload: 0 is assigned to a task the manager reports as downloading, 2 to a waiting
     * one, 1 is set on completion and 3 on stop. Callbacks may arrive on any thread, so each UI
     * change is posted with runOnUiThread and skipped once the fragment has no activity.
     */
    class AlarmDownloadListener implements PlaybackListener {

        private AlarmEvent event;

        public AlarmDownloadListener(AlarmEvent event) {
            this.event = event;
        }

        @Override
        public void onDeleted() {

        }

        /**
         * The status becomes 3 on the calling thread; the bar then shows a key error when onFailed
         * has recorded error code 11 on the event, and a generic download error otherwise.
         */
        @Override
        public void onStopped() {
            LogUtils.debug(TAG, "onDownloadFail");
            event.setStatus(3);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (event.getErrorCode() == 11) {
                            downloadProgressBar.showKeyError();
                        } else {
                            downloadProgressBar.showDownloadError();
                        }
                    }
                });
            }
        }

        @Override
        public void onDone() {
            event.setStatus(1);
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgressBar.showFinished();
                    }
                });
            }
        }

        /**
         * The status is written on the main thread, in the same order as the progress checks that
         * read it there.
         */
        @Override
        public void onStarted() {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        event.setStatus(0);
                    }
                });
            }
        }

        /**
         * Code 5001 only shows a toast. Code 11 is stored on the event so the following onStopped
         * and any later onUpdateDownloadProgress show the key error; if the password dialog opened
         * by onKeyErrorRetry (windowIndex 104) is visible, it shows the short password error. Any
         * other code is logged and otherwise ignored.
         */
        @Override
        public void onFailed(final int errorCode) {

            LogUtils.debug(TAG, "onDownloadError errorCode = " + errorCode);

            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Context context = UnifiedApiProviders.getAppProvider().getAppContext();
                        if (errorCode == 5001) {
                            Toast.makeText(context, ErrorMessages.getErrorMessage(errorCode, context), Toast.LENGTH_SHORT).show();
                        } else if (errorCode == 11) {
                            event.setErrorCode(errorCode);
                            CheckPasswordDialog fragment = DeviceCheckUtils.findPasswordDialog(getActivity());
                            if (windowIndex == 104 && fragment != null && fragment.isVisible()) {
                                fragment.showError(R.string.play_module_common_password_error_short);
                            }
                            event.setErrorCode(errorCode);
                        }
                    }
                });
            }
        }

        /**
         * Progress is applied only while the event is waiting (2) or downloading (0). The status
         * is checked once before posting and again on the main thread, because onStopped or onDone
         * may have changed it in between and a late progress update must not override a stopped or
         * finished state.
         */
        @Override
        public void onProgress(long finishedSize, long totalSize, int progress) {
            LogUtils.debug(TAG, "onDownloadProgress finishedSize = " + finishedSize + " totalSize = " + totalSize);

            int state = event.getStatus();
            if (state == 2 || state == 0) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int dbState = event.getStatus();
                        if (dbState == 2 || dbState == 0) {
                            event.setStatus(0);

                            // Fraction of the file received, e.g. 2,500,000 of 10,000,000 bytes
                            // gives 0.25; the division is done in double, so a zero total gives
                            // NaN or Infinity rather than an exception.
                            float progress = (float) ((double) finishedSize / totalSize);

                            event.setProgress(progress);
                            downloadProgressBar.updateProgress(finishedSize, progress);
                            downloadProgressBar.showDownloading();

                            // Once more than a tenth of the file has arrived while windowIndex is
                            // 104, the password dialog used for a key retry is cleared and
                            // dismissed.
                            if (progress > 0.1) {
                                if (windowIndex == 104) {
                                    CheckPasswordDialog fragment = DeviceCheckUtils.findPasswordDialog(getActivity());

                                    if (fragment != null && fragment.isVisible()) {
                                        fragment.clearPassword();
                                        fragment.hideKeyboard();
                                        fragment.dismiss();
                                    }

                                }

                            }


                        }


                    }
                });

            }
        }
    }

    @Override
    protected void adjustForOrientation(Configuration newConfig) {
        super.adjustForOrientation(newConfig);
        // The play state is read from the window the video view reports as selected, while the
        // check image is set on getWindowId().
        int windowId = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(windowId);
        // The check image is set only with no play state or while paused. Portrait shows it,
        // landscape clears it.
        if (state == null || state == PlayState.PAUSE) {
            ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Handles the user letting go of the seek bar. When nothing is playing, the position already
     * stored on the source by onToolBarProgress is pulled back three units and playback restarts
     * from there; while playing or paused, the player seeks directly.
     */
    @Override
    public void onSeekProgress(ToolBar toolBar, int progress) {

        // checkDeviceAuthority also refreshes the three permission flags read on the next line.
        if (!checkDeviceAuthority(alarmMessageInfo)) {
            return;
        }

        // At least one of preview, download or play permission is enough to seek.
        if (!canDownloadAccess && !canPreviewAccess && !canPlayAccess) {
            showToastById(R.string.play_module_common_no_authority);
            return;
        }

        if (!videoView.isCameraExist(getWindowId())) {
            return;
        }

        int windowId = getWindowId();

        PlayState state = videoView.getPlayState(windowId);

        Matchable source = videoView.getPlayerSource(windowId);

        if (source == null) {
            return;
        }
        DevRecordSource recordSource = null;
        CloudRecordSource cloudRecordSource = null;
        String token = null;
        if (source instanceof DevRecordSource) {
            recordSource = (DevRecordSource) source;
            token = recordSource.getSessionToken();
        } else if (source instanceof CloudRecordSource) {
            cloudRecordSource = (CloudRecordSource) source;
        }

        // A device source only carries a session token when applyRecordToPlayer found the device
        // able to play back by file name; with a token the position is held in the stream index,
        // without one as an absolute begin time.
        boolean hasToken = !TextUtils.isEmpty(token);

        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {

            if (cloudRecordSource != null) {
                // For a cloud source the "speed" field holds the seek position set in
                // onToolBarProgress. It is moved back only near the end: with a 60 second record,
                // progress 58 is at least 57, so it becomes 55, while progress 30 is left alone.
                if (progress >= recordDurationSec - 3) {
                    cloudRecordSource.setSpeed(cloudRecordSource.getSpeed() - 3);
                }
            } else if (recordSource != null) {
                if (!hasToken) {
                    // Without a token the begin time is an absolute millisecond time, so three
                    // seconds is 3,000 ms.
                    recordSource.setBeginTime(recordSource.getBeginTime() - 3 * 1000);
                } else {
                    recordSource.setStreamIndex(recordSource.getStreamIndex() - 3);
                }
            }

            startPlay(windowId);

        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // A seek to 0 is sent as 1, and any other value is capped by clampSeekOffset to three
            // seconds before the end.
            videoView.seek(windowId, progress == 0 ? 1 : clampSeekOffset(progress));
        }


    }

    /**
     * Called while the seek bar is dragged; it only records the chosen second on the source so
     * that onSeekProgress can start from it. A cloud source stores it in speed, a tokened device
     * source in the stream index, and a plain device source as an absolute begin time.
     */
    @Override
    public void onToolBarProgress(ToolBar toolBar, int progress) {
        Matchable source = videoView.getPlayerSource(getWindowId());

        if (source == null) {
            return;
        }

        if (source instanceof CloudRecordSource) {
            ((CloudRecordSource) source).setSpeed(progress);
        } else if (source instanceof DevRecordSource) {
            DevRecordSource sourceTemp = (DevRecordSource) source;

            if (!TextUtils.isEmpty(sourceTemp.getSessionToken())) {
                sourceTemp.setStreamIndex(progress);
            } else {

                long startTime = 0;

                if (recordInfo != null) {
                    startTime = recordInfo.getStartTime();
                }

                // Absolute time = record start + progress seconds in ms, e.g. start 1,000,000 and
                // progress 20 gives 1,020,000; with no record the base is 0.
                sourceTemp.setBeginTime(startTime + (progress * 1000));
            }


        }
    }

    /**
     * Caps a seek three seconds before the end of the record: with a 60 second record, 59 becomes
     * 57 and 40 stays 40. A record shorter than three seconds yields a negative cap.
     */
    private int clampSeekOffset(int seekedOffset) {
        return seekedOffset >= (recordDurationSec - 3) ? (recordDurationSec - 3) : seekedOffset;
    }

    /**
     * Only the fragment's own window is handled; stop events for other windows are ignored. Every
     * control that needs a playing stream is disabled here and re-enabled by onSoundChanged or
     * applyRecordToPlayer.
     */
    @Override
    public void onPlayStop(int windowId) {

        if (windowId != getWindowId()) {
            return;
        }

        secondIcon.setEnabled(false);
        firstIcon.setEnabled(false);

        verticalToolBar.setRecordProgressBarTouchable(false);
        bottomToolBar.setPictureEnabled(false);
        bottomToolBar.setRecordEnabled(false);
        bottomToolBar.setSoundEnabled(false);
        bottomToolBar.setRecordProgressBarTouchable(false);

    }

    /**
     * Syncs both sound buttons with the player, passing 1 when sound is open and 0 when closed.
     */
    @Override
    public void onFinish(int windowId) {

        if (windowId != getWindowId()) {
            return;
        }

        verticalToolBar.setSound(videoView.isSoundOpened(windowId) ? 1 : 0);
        bottomToolBar.setSound(videoView.isSoundOpened(windowId) ? 1 : 0);
    }

    /**
     * The check image is shown only outside fullscreen and only when the window is paused; the
     * base class is notified afterwards.
     */
    @Override
    public void onPlayStart(int windowId) {

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), !fullscreen && (PlayState.PAUSE == videoView.getPlayState(windowId)));
        super.onPlayStart(windowId);
    }

    /**
     * When buffering ends, the current source of the window is passed to applyRecordToPlayer,
     * which reads the fragment's recordInfo to set its password and tokens.
     */
    @Override
    public void onBufferEnd(int windowId) {

        Matchable source = videoView.getPlayerSource(windowId);

        applyRecordToPlayer(source);

    }

    @Override
    public void onPositionChanged(int windowId, float x, float y) {
        super.onPositionChanged(windowId, x, y);
    }

    /**
     * Closing the window disables the same controls as a stop.
     */
    @Override
    public void onCloseWindow(int windowId) {

        onPlayStop(windowId);
    }

    /**
     * Type 101 turns play sound on and 100 turns it off; any other thumb type is ignored. The
     * setting goes to the app provider, not just this window.
     */
    @Override
    public void onThumbClick(int type) {
        boolean open;

        if (101 == type) {
            open = true;
        } else if (100 == type) {
            open = false;
        } else {
            return;
        }

        setSoundEnabled(open);
    }

    @Override
    public void onRecordClick() {

        downloadRecord();


    }

    /**
     * fullscreen is set from the current orientation before anything that reads it. A record
     * passed in the arguments is loaded first (loadRecord ignores null), then the cover. With no
     * arguments the method returns before calling super and before adjustForOrientation.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        Configuration mConfiguration = this.getResources().getConfiguration();
        fullscreen = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        videoView.setNeedSelectedPoint(true);

        downloadProgressBar.setVisibility(View.VISIBLE);
        downloadProgressBar.setDownloadProgressBarListener(this);

        presenter.refreshCover(getWindowId());

        loadRecord(recordInfo);

        loadCoverPreview();

        if (getArguments() == null) {
            return;
        }

        // Picture-only devices get the image fragment from initData instead of a record query.
        if (!isPictureDevice) {
            queryAlarmRecord(false);
        }

        super.onActivityCreated(savedInstanceState);

        adjustForOrientation(mConfiguration);
    }

    /**
     * Cancelling the pending query callback keeps its handler from running against a destroyed
     * fragment.
     */
    @Override
    public void onDestroy() {
        if (messageQueryCallback != null) {
            messageQueryCallback.cancel();
            messageQueryCallback = null;
        }

        dismissAlertDialog();

        super.onDestroy();
    }


    /**
     * Detaches the download listeners before the view, including downloadProgressBar, goes away.
     */
    @Override
    public void onDestroyView() {
        onRecordReady();
        super.onDestroyView();
    }

    /**
     * Receives the EmptyPlaceholder event on the main thread, marks the download as failed and
     * closes any open password dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadFailed(EmptyPlaceholder event) {
        downloadProgressBar.showDownloadError();
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
    }

    /**
     * The cover manager also serves as the presenter; tapping its check image opens the cover
     * popup, and fast double taps are dropped so only one popup opens.
     */
    @Override
    public CoverManager createPresenter(LCVideoView videoView) {

        CoverViewManager pack = new CoverViewManager(videoView, this, new CoverViewHolder.ImageCheckListener() {
            @Override
            public void onImageCheck(int frameId) {
                if (ViewUtils2.isFastDoubleClick()) {
                    return;
                }
                showCoverPopup();
            }
        });

        return pack;
    }

    /**
     * Loads the cover of a message picked in the popup, which may differ from alarmMessageInfo.
     * The image key comes from the stored cloud password, or from the device id when none is
     * stored.
     */
    private void loadCoverPreviewFor(UniAlarmMessageInfo alarmMessageInfo) {
        LogUtils.debug(TAG, "showCoverPreviewByPassword");
        if (alarmMessageInfo == null) {
            return;
        }

        String channelId = alarmMessageInfo.getDeviceId();

        String password = UnifiedApiProviders.getDeviceProvider().getCloudPassword(channelId);

        channelId = TextUtils.isEmpty(password) ? channelId : password;

        int cwnd = getWindowId();

        String picUrl = getCoverUrl(alarmMessageInfo);

        // With no picture URL the default large cover is shown and the load is skipped.
        if (TextUtils.isEmpty(picUrl)) {
            presenter.showDefaultCover(
                    cwnd,
                    R.drawable.play_module_common_defaultcover_big
            );
            presenter.refreshCover(cwnd);
            return;
        }

        presenter.loadCoverImage(cwnd,
                picUrl,
                imageLoadingListener,
                new CoverImageListener(
                        CoverImageListener.buildKey(channelId),
                        alarmMessageInfo.getDeviceId(),
                        new CoverImageListener.CoverLoadCallback() {
                            @Override
                            public void onSuccess(String password) {

                                // loadStateMap records per URL whether the last load failed: FALSE
                                // on success, TRUE on error.
                                if (loadStateMap != null) {
                                    loadStateMap.put(picUrl, Boolean.FALSE);
                                }

                                LogUtils.debug(TAG, "onSuccess" + password);

                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        presenter.hideReplay(cwnd);
                                        presenter.refreshCover(cwnd);
                                    }
                                });

                            }

                            @Override
                            public void onError(int errorCode) {

                                if (loadStateMap != null) {
                                    loadStateMap.put(picUrl, Boolean.TRUE);
                                }

                                LogUtils.debug(TAG, "onError" + errorCode);

                                Activity activity = getActivity();
                                if (activity == null) {
                                    return;
                                }

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        // If the error belongs to the current message and playback
                                        // already failed, the error cover stays; otherwise
                                        // refreshPlayState decides between a refreshed cover and
                                        // the lock.
                                        if (alarmMessageInfo.equals(AlarmMessagePlaybackFragment.this.alarmMessageInfo) && hasPlayError) {
                                            return;
                                        }

                                        refreshPlayState();
                                    }
                                });

                            }
                        }));
    }

    /**
     * Same cover load as loadCoverPreviewFor but for alarmMessageInfo itself. Success refreshes
     * through refreshCover, which posts to the main thread, and an error is skipped entirely while
     * hasPlayError is set.
     */
    private void loadCoverPreview() {
        LogUtils.debug(TAG, "showCoverPreviewByPassword");
        if (alarmMessageInfo == null) {
            return;
        }

        String channelId = alarmMessageInfo.getDeviceId();

        String password = UnifiedApiProviders.getDeviceProvider().getCloudPassword(channelId);

        channelId = TextUtils.isEmpty(password) ? channelId : password;

        String picUrl = getCoverUrl(alarmMessageInfo);

        int cwnd = getWindowId();

        if (TextUtils.isEmpty(picUrl)) {
            presenter.showDefaultCover(
                    cwnd,
                    R.drawable.play_module_common_defaultcover_big
            );
            presenter.refreshCover(cwnd);
        } else {
            presenter.loadCoverImage(cwnd,
                    picUrl,
                    imageLoadingListener,
                    new CoverImageListener(
                            CoverImageListener.buildKey(channelId),
                            alarmMessageInfo.getDeviceId(),
                            new CoverImageListener.CoverLoadCallback() {
                                @Override
                                public void onSuccess(String password) {

                                    if (loadStateMap != null) {
                                        loadStateMap.put(picUrl, Boolean.FALSE);
                                    }

                                    LogUtils.debug(TAG, "onSuccess" + password);
                                    refreshCover(cwnd);

                                }

                                @Override
                                public void onError(int errorCode) {

                                    if (loadStateMap != null) {
                                        loadStateMap.put(picUrl, Boolean.TRUE);
                                    }

                                    LogUtils.debug(TAG, "onError" + errorCode);

                                    Activity activity = getActivity();
                                    if (activity == null) {
                                        return;
                                    }

                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (hasPlayError) {
                                                return;
                                            }
                                            refreshPlayState();
                                        }
                                    });

                                }
                            }));
        }
    }

    /**
     * Opens a full-screen picture popup for the current message; its dismiss callback resumes the
     * orientation listener, and this fragment receives its selection and image-save results.
     */
    private void showCoverPopup() {

        if (alarmMessageInfo == null) {
            return;
        }

        // The orientation listener pauses while the cover popup is open and resumes when it is
        // dismissed.
        pauseOrientationListener();

        UnifiedApiProviders.getStatisticsProvider().onEvent(

                getActivity(),

                "B11_message_see_alarm_message_cover",

                "B11_message_see_alarm_message_cover");

        AlarmPicturePopupWindow coverPopup = new AlarmPicturePopupWindow(getActivity(),
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                new AlarmPicturePopupWindow.PopupDismissListener() {
                    @Override
                    public void onConfirmed() {

                    }

                    @Override
                    public void onDismiss() {
                        resumeOrientationListener();
                    }
                });
        coverPopup.attachActivity(getActivity().getSupportFragmentManager(), getActivity());

        String channelId = alarmMessageInfo.getDeviceId();
        String password = UnifiedApiProviders.getDeviceProvider().getCloudPassword(channelId);
        channelId = TextUtils.isEmpty(password) ? channelId : password;
        // The popup decrypts images with the stored cloud password, or with the device id when no
        // password is stored.
        coverPopup.setEncryptKey(channelId);

        if (isMessageSwitchSupported) {

            // With message switching, the popup gets the message list from the arguments when
            // present, otherwise its cached messages, and opens on the current message.
            if (getArguments().containsKey("ALARM_MESSAGE_LIST")) {
                coverPopup.showAlarmMessages((ArrayList<UniAlarmMessageInfo>) getArguments().getSerializable("ALARM_MESSAGE_LIST"), alarmMessageInfo);
            } else {
                coverPopup.showCachedAlarmMessages(alarmMessageInfo);
            }

        } else {
            String picUrl = getCoverUrl(alarmMessageInfo);


            if (TextUtils.isEmpty(picUrl)) {

                // Without a message picture the record thumbnail is used, or an empty URL when no
                // record is loaded.
                if (recordInfo != null) {
                    coverPopup.showSinglePicture(recordInfo.getBackgroudThumbUrl(), alarmMessageInfo.getDeviceId());
                } else {
                    coverPopup.showSinglePicture("", alarmMessageInfo.getDeviceId());
                }


            } else {
                coverPopup.showSinglePicture(picUrl, alarmMessageInfo.getDeviceId());
            }
        }

        coverPopup.setDismissResultListener(this);
        coverPopup.setImageActionCallback(this);
        coverPopup.showAtLocation(getRootView(), Gravity.BOTTOM | Gravity.LEFT, 0, 0);

        // The swipe guide is shown only in switch mode and only while the preference flag is
        // unset; the guide dialog is built with that same key.
        if (!PreferenceUtils.getInstance(getActivity()).getBoolean("media_play_is_cover_preview_guide_shown") && isMessageSwitchSupported) {
            BaseDialogFragment baseDialogFragment = new SingleGuideDialog.Builder().setGravity(17).setMarginTop(0)
                    .setImageRes(R.mipmap.play_module_guide_videotape_slide).setKey("media_play_is_cover_preview_guide_shown").build();
            baseDialogFragment.show(getActivity().getSupportFragmentManager(), baseDialogFragment.getClass().getName());
        }

    }

    private void showPictureAlarmDialog() {

        showAlarmMessageDialog(alarmMessageInfo);


    }

    /**
     * Shows the picture viewer fragment for a message. The key passed as "CLOUD_PASSWORD" is the
     * stored cloud password, or the device id when none is stored; the image URL falls back to the
     * record thumbnail.
     */
    private void showAlarmMessageDialog(UniAlarmMessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        String imageFragmentTag = ImageAlarmFragment.class.getSimpleName();

        ImageAlarmFragment imageFragment = (ImageAlarmFragment) manager.findFragmentByTag(imageFragmentTag);

        String channelId = messageInfo.getDeviceId();
        String password = UnifiedApiProviders.getDeviceProvider().getCloudPassword(channelId);

        password = TextUtils.isEmpty(password) ? channelId : password;

        ArrayList<UniAlarmMessageInfo> messageList = null;

        if (isMessageSwitchSupported && getArguments().containsKey("ALARM_MESSAGE_LIST")) {

            messageList = (ArrayList<UniAlarmMessageInfo>) getArguments().getSerializable("ALARM_MESSAGE_LIST");

        }

        String singleUrl = getCoverUrl(messageInfo);

        if (TextUtils.isEmpty(singleUrl) && recordInfo != null) {
            singleUrl = recordInfo.getBackgroudThumbUrl();
        }


        // First use creates the fragment, adds it to root_layout under its class name and puts it
        // on the back stack, so later calls find it by that tag.
        if (imageFragment == null) {

            Bundle bundle = new Bundle();

            bundle.putBoolean("IS_MESSAGE_SWITCH_SUPPORT", isMessageSwitchSupported);
            bundle.putString("DEVICE_SNCODE", channelId);
            bundle.putString("CLOUD_PASSWORD", password);
            bundle.putSerializable("ALARM_MESSAGE_LIST", messageList);
            bundle.putSerializable("MESSAGE_INFO", messageInfo);
            bundle.putString("SINGLE_IMAGE_URL", singleUrl);

            imageFragment = ImageAlarmFragment.newInstance(bundle);

            manager.beginTransaction().add(R.id.root_layout,
                    imageFragment,
                    ImageAlarmFragment.class.getSimpleName())
                    .setCustomAnimations(R.anim.play_module_popup_window_enter,
                            R.anim.play_module_popup_window_exit)
                    .addToBackStack(null)
                    .commit();

            imageFragment.setResultListener(this);
            imageFragment.setAlarmSelectListener(this);
            imageFragment.setDismissListener(new AlarmPicturePopupWindow.PopupDismissListener() {
                @Override
                public void onConfirmed() {
                    pauseOrientationListener();
                }

                @Override
                public void onDismiss() {
                    resumeOrientationListener();
                }
            });

        } else {

            // A fragment already present has its own arguments overwritten and reloaded with
            // loadArguments, then is shown again; only the select and dismiss listeners are set
            // anew here.
            Bundle bundle = imageFragment.getArguments();

            bundle.putBoolean("IS_MESSAGE_SWITCH_SUPPORT", isMessageSwitchSupported);
            bundle.putString("DEVICE_SNCODE", channelId);
            bundle.putString("CLOUD_PASSWORD", password);
            bundle.putSerializable("ALARM_MESSAGE_LIST", messageList);
            bundle.putSerializable("MESSAGE_INFO", messageInfo);
            bundle.putString("SINGLE_IMAGE_URL", singleUrl);

            imageFragment.loadArguments(bundle, false);

            imageFragment.setAlarmSelectListener(this);
            imageFragment.setDismissListener(new AlarmPicturePopupWindow.PopupDismissListener() {
                @Override
                public void onConfirmed() {
                    pauseOrientationListener();
                }

                @Override
                public void onDismiss() {
                    resumeOrientationListener();
                }
            });

            manager.beginTransaction().show(imageFragment).commit();
        }

        if (!PreferenceUtils.getInstance(getActivity())
               .getBoolean("media_play_is_cover_preview_guide_shown") && isMessageSwitchSupported) {
            BaseDialogFragment baseDialogFragment = new SingleGuideDialog.Builder().setGravity(17).setMarginTop(0)
                    .setImageRes(R.mipmap.play_module_guide_videotape_slide).setKey("media_play_is_cover_preview_guide_shown").build();
            baseDialogFragment.show(getActivity().getSupportFragmentManager(), baseDialogFragment.getClass().getName());
        }

    }

    /**
     * Chooses the cover for the current window from its play state.
     */
    final void refreshPlayState() {
        int winId = getWindowId();
        PlayState mPlayState = videoView.getPlayState(winId);
        // A live or paused camera gets its cover released and redrawn. A loading one is left
        // alone, and any other state shows the lock.
        if (videoView.isCameraExist(winId) && (mPlayState == PlayState.PAUSE || mPlayState == PlayState.PLAYING)) {
            presenter.hideReplay(winId);
            presenter.refreshCover(winId);
        } else {
            if (videoView.getPlayState(winId) == PlayState.LOADING) {
                return;
            }
            presenter.showLock(winId);
        }

    }

    /**
     * Receives a password from the dialog. The branch depends on windowIndex: 101, set by
     * onLockClick, verifies the password by decrypting the cover; 102 applies it to the player and
     * plays; 104, set by onKeyErrorRetry, restarts the download with it. With no message loaded
     * the dialog is just closed.
     */
    @Override
    public void onConfirm(int windowId, String password) {
        super.onConfirm(windowId, password);

        if (alarmMessageInfo == null) {
            DeviceCheckUtils.dismissPasswordDialog(getActivity());
        } else if (windowIndex == 101) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(
                    getActivity(),
                    "mine_settings_messagePush_sound_type",
                    "mine_settings_messagePush_sound_type");

            final String picUrl = getThumbUrl();

            final int cwnd = getWindowId();

            // With no thumbnail there is nothing to verify against, so the dialog is closed and
            // the cover refreshed without starting play.
            if (TextUtils.isEmpty(picUrl)) {
                CheckPasswordDialog fragment = DeviceCheckUtils.findPasswordDialog(getActivity());

                if (fragment != null && fragment.isVisible()) {
                    fragment.clearPassword();
                    fragment.hideKeyboard();
                    fragment.dismiss();
                }

                presenter.hideReplay(cwnd);
                presenter.refreshCover(cwnd);


            } else {
                // The cover is loaded with a key built from the entered password; a successful
                // decrypt is taken as proof the password is right.
                presenter.loadCoverImage(cwnd,
                        picUrl,
                        imageLoadingListener,
                        new CoverImageListener(
                                CoverImageListener.buildKey(password),
                                alarmMessageInfo.getDeviceId(),
                                new CoverImageListener.CoverLoadCallback() {
                                    @Override
                                    public void onSuccess(final String password) {

                                        if (loadStateMap != null) {
                                            loadStateMap.put(picUrl, Boolean.FALSE);
                                        }

                                        LogUtils.debug(TAG, "confirm---->onSuccess" + password);
                                        String sn = alarmMessageInfo.getDeviceId();

                                        // A password that equals the device id is not stored; any
                                        // other is saved as the cloud password and given to the
                                        // player window, which is marked playable.
                                        if (!password.equals(sn)) {
                                            UnifiedApiProviders.getDeviceProvider().saveCloudPassword(sn, password);
                                            videoView.setLocalPlayerString(getWindowId(), password);
                                            videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
                                        }

                                        Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                LogUtils.debug(TAG, "confirm---->onSuccess--->runOnUiThread");
                                                presenter.hideReplay(cwnd);
                                                presenter.refreshCover(cwnd);

                                                CheckPasswordDialog fragment = DeviceCheckUtils.findPasswordDialog(getActivity());

                                                if (fragment != null && fragment.isVisible()) {
                                                    fragment.clearPassword();
                                                    fragment.hideKeyboard();
                                                    fragment.dismiss();
                                                }

                                                // Play starts only after the cover refresh and
                                                // dialog dismissal posted on the main thread.
                                                startPlay(getWindowId());

                                            }
                                        });


                                    }


                                    @Override
                                    public void onError(int errorCode) {

                                        if (loadStateMap != null) {
                                            loadStateMap.put(picUrl, Boolean.TRUE);
                                        }

                                        LogUtils.debug(TAG, "confirm---->onError");
                                        Activity activity = getActivity();
                                        if (activity == null) {
                                            return;
                                        }

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // A failed decrypt reopens the password dialog and
                                                // falls back to the lock or current cover.
                                                DeviceCheckUtils.showPasswordDialog(getActivity(), windowId, false);
                                                refreshPlayState();
                                            }
                                        });

                                    }
                                }));
            }

        } else if (windowIndex == 102) {
            videoView.setLocalPlayerString(getWindowId(), password);
            videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);

            videoView.play(getWindowId());

        } else if (windowIndex == 104) {
            if (recordInfo != null) {
                checkNetworkAndDownload(recordInfo.getDeviceSnCode(), password);
            }


        }

    }

    /**
     * dismissAllowingStateLoss lets this run even after the activity state was saved, such as from
     * onDestroy. The reference is kept when the dialog is not visible.
     */
    private void dismissAlertDialog() {
        if (alertDialog != null && alertDialog.isVisible()) {
            alertDialog.dismissAllowingStateLoss();
            alertDialog = null;
        }
    }

    /**
     * Does nothing without a message; otherwise the password dialog opens with this fragment as
     * listener and the given title.
     */
    private void showPasswordError(int windowId, int title) {
        if (alarmMessageInfo == null) {
            return;
        }
        DeviceCheckUtils.showPasswordDialog(getActivity(), this, windowId, false, title);
    }

    /**
     * Any earlier prompt is dismissed first so only one is tracked in alertDialog. The right
     * button opens the cloud storage settings.
     */
    private void showCloudStorageDialog() {
        if (getActivity() == null) {
            return;
        }
        dismissAlertDialog();
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity());
        builder.setTitle(R.string.play_module_common_title);
        builder.setMessage(R.string.play_module_storage_strategy_service_not_opened_tip);
        builder.setLeftButton(R.string.mobile_common_cancel, null);
        builder.setRightButton(R.string.play_module_storage_strategy_open_service, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dlg, int button, boolean checked) {
                openCloudStorageSettings();
            }
        });
        alertDialog = builder.build();
        alertDialog.show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * Opens cloud storage settings for the message's channel, passing its uuid, serial code and
     * index. A missing channel or a BusinessException from the cache both show the device-deleted
     * toast.
     */
    private void openCloudStorageSettings() {
        if (alarmMessageInfo == null) {
            return;
        }
        String deviceId = alarmMessageInfo.getDeviceId();
        String childId = alarmMessageInfo.getChildId();
        try {
            UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(deviceId, childId);
            if (channelInfo == null) {
                showToastById(R.string.play_module_dev_manager_has_deleted);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString("CHANNEL_UUID", channelInfo.getUuid());
            bundle.putString("DEVICE_SNCODE", channelInfo.getDeviceSnCode());
            bundle.putInt("CHANNEL_INDEX", channelInfo.getIndex());
            bundle.putInt("request_code", 10086);
            UnifiedApiProviders.getAppProvider().openCloudStorage(getActivity(), bundle);
        } catch (BusinessException e) {
            e.printStackTrace();
            showToastById(R.string.play_module_dev_manager_has_deleted);
        }
    }

    /**
     * Posts the refresh to the main thread, since it is called from cover-load callbacks; nothing
     * happens once the fragment has no activity.
     */
    private void refreshCover(final int windowId) {
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                presenter.refreshCover(windowId);
            }
        });
    }

    private void setSoundEnabled(boolean enabled) {

        UnifiedApiProviders.getAppProvider().setPlaySound(enabled);
    }

    @Override
    public void onPlayPrepared() {
        super.onPlayPrepared();

        // Reloads the cover when the player is prepared. The check image shows only outside
        // fullscreen.
        loadCoverPreview();

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), !fullscreen);
    }

    /**
     * Shows the timeout toast.
     */
    @Override
    public void onFailure() {
        showToastById(R.string.mobile_common_bec_common_timeout);
    }

    @Override
    public void onTitleClick(int state) {
        super.onTitleClick(state);
        // State 2 of the title bar deletes the message, after a statistics event.
        if (state == 2) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "B07_message_delete_alarm_message_detail", "B07_message_delete_alarm_message_detail");
            deleteMessage();
        }

    }

    /**
     * Deletes the shown alarm message; once it is gone the page closes.
     */
    private void deleteMessage() {
        if (alarmMessageInfo == null) {
            return;
        }
        UnifiedApiProviders.getMessageProvider().deleteMessagesByIds(
                java.util.Collections.singletonList(alarmMessageInfo.getId()), new ToastMessageHandler() {
                    @Override
                    public void onMessage(Message msg) {
                        if (getActivity() == null) {
                            return;
                        }
                        // A reply with what == 1 returns RESULT_OK to the caller and closes the
                        // page; any other reply keeps the page and shows a failure toast.
                        if (msg.what == 1) {
                            getActivity().setResult(android.app.Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            showToastById(R.string.play_module_common_failed);
                        }
                    }
                });
    }

    /**
     * Rewinds the source so the next play starts at the beginning: a cloud source gets speed 0, a
     * device source gets the record start time (0 without a record) and stream index 0. The check
     * image is hidden and both toolbars are reset.
     */
    @Override
    public void onPlayFinished(int windowId) {

        if (windowId != getWindowId()) {
            return;
        }

        super.onPlayFinished(windowId);

        Matchable source = videoView.getPlayerSource(getWindowId());
        if (source != null) {
            if (source instanceof CloudRecordSource) {
                ((CloudRecordSource) source).setSpeed(0);
            } else if (source instanceof DevRecordSource) {
                DevRecordSource devRecordSource = (DevRecordSource) source;
                devRecordSource.setBeginTime(recordInfo != null ? recordInfo.getStartTime() : 0);
                devRecordSource.setStreamIndex(0);
            }
        }

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), false);

        verticalToolBar.resetControls();
        bottomToolBar.resetControlsState();

    }

    /**
     * Forwards the player time to both toolbars so their time labels follow playback.
     */
    @Override
    public void onPlayerTime(int windowId, long playerTime) {
        verticalToolBar.setCurrentTime(playerTime);
        bottomToolBar.setCurrentTime(playerTime);
    }

    /**
     * The window is marked not playable and the cover reloaded. If the password dialog is already
     * open it shows the error there; otherwise the stored device or cloud password is looked up by
     * source type, and an empty one opens the encryption password dialog while a stored one opens
     * the password-error dialog.
     */
    @Override
    public void onFullScreen(int windowId, boolean isFull) {
        presenter.refreshCover(windowId);
        loadCoverPreview();
        videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);

        CheckPasswordDialog checkPasswordDialog = DeviceCheckUtils.findPasswordDialog(getActivity());
        if (checkPasswordDialog != null && checkPasswordDialog.isVisible()) {
            checkPasswordDialog.showError(R.string.play_module_common_password_error_short);
        } else {
            Matchable matchable = videoView.getPlayerSource(windowId);

            String password = null;

            if (matchable instanceof DevRecordSource) {
                // This branch reads recordInfo without a null check, so a source is expected only
                // after a record was loaded.
                password = UnifiedApiProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode());
            } else if (matchable instanceof CloudRecordSource) {
                password = UnifiedApiProviders.getDeviceProvider().getCloudPassword(recordInfo.getDeviceSnCode());

            }

            /**
             * 没有密码时弹出提示用弹框
             */

            if (TextUtils.isEmpty(password)) {
                showEncryptPasswordDialog(windowId);
            } else {
                showPasswordError(windowId, R.string.play_module_common_password_error_short);
            }

        }

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), !fullscreen);
    }

    /**
     * Without a record the query runs first and starts playback itself once a record arrives.
     */
    @Override
    public void onStartPlayClick(int windowId) {
        if (recordInfo == null) {
            queryAlarmRecord(true);
        } else {
            super.onStartPlayClick(windowId);
        }
    }

    /**
     * Picture to verify a password against: the message cover first, then the record thumbnail. It
     * is an empty string when there is no message and no record.
     */
    protected String getThumbUrl() {

        String picUrl = alarmMessageInfo != null ? getCoverUrl(alarmMessageInfo) : "";

        if (TextUtils.isEmpty(picUrl) && recordInfo != null) {
            picUrl = recordInfo.getBackgroudThumbUrl();
        }

        return picUrl;
    }

    /**
     * Any running local recording is stopped; the progress bars become touchable and the check
     * image is hidden.
     */
    @Override
    public void onSoundChanged(int windowId) {

        if (windowId != getWindowId()) {
            return;
        }

        if (videoView.isRecording(windowId)) {
            videoView.stopRecord(windowId);
        }

        verticalToolBar.showPlaying();
        verticalToolBar.setRecordProgressBarTouchable(true);
        firstIcon.setEnabled(false);
        secondIcon.setEnabled(false);
        bottomToolBar.showPlaying();
        bottomToolBar.setRecordProgressBarTouchable(true);

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), false);

    }

    /**
     * Player errors on other windows are ignored; the current window shows the failure through the
     * password-error dialog.
     */
    @Override
    public void onError(int windowId, String msgId, int errcode) {

        if (windowId != getWindowId()) {
            return;
        }

        DeviceCheckUtils.showPasswordError(getActivity(), windowId, R.string.play_module_common_failed);
    }

    /**
     * Confirms that the popup saved the picture.
     */
    @Override
    public void onSuccess() {
        showToastById(R.string.play_module_message_big_pic_save);
    }

    /**
     * When the window opens with a source whose token differs from the record's device serial
     * code, that token is saved as the cloud or device password under the serial code. This
     * assumes every source here implements SecureSource, since the cast is unconditional.
     */
    @Override
    public void onOpenWindow(int windowId) {
        super.onOpenWindow(windowId);
        if (!hasRecord()) {
            return;
        }

        String tempToken = recordInfo.getDeviceSnCode();

        Matchable source = videoView.getPlayerSource(windowId);

        if (source != null) {
            String sncode = ((SecureSource) source).getToken();
            if (!tempToken.equals(sncode)) {
                if (source instanceof CloudRecordSource) {
                    UnifiedApiProviders.getDeviceProvider().saveCloudPassword(tempToken, sncode);
                } else if (source instanceof DevRecordSource) {
                    UnifiedApiProviders.getDeviceProvider().saveDevicePassword(tempToken, sncode);
                }
            }
        }

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), false);
        DeviceCheckUtils.dismissPasswordDialog(getActivity());

    }

    /**
     * windowIndex 101 makes onConfirm check the entered password against the cover image.
     */
    @Override
    public void onLockClick(int windowId) {
        windowIndex = 101;
        showEncryptPasswordDialog(windowId);
    }

    /**
     * Finds the record to play for the current message, with the progress dialog shown until the
     * reply. With a "message_id" argument the message record is queried directly, and nothing is
     * done when a record is already loaded. Otherwise records are searched around the alarm time.
     */
    private void queryAlarmRecord(final boolean autoPlayOnLoaded) {

        if (!checkDeviceAuthority(alarmMessageInfo)) {
            return;
        }

        if (getArguments().containsKey("message_id")) {

            if (recordInfo != null) {
                return;
            }

            final long messageId = getArguments().getLong("message_id");

            if (messageQueryCallback != null) {
                messageQueryCallback.cancel();
                messageQueryCallback = null;
            }

            messageQueryCallback = new ToastMessageHandler() {

                @Override
                public void onMessage(Message message) {

                    // Replies arriving after the fragment detached are dropped.
                    if (!isAttached()) {
                        return;
                    }

                    dismissProgress();

                    if (message.what == 1) {

                        VideoMessageInfo info = (VideoMessageInfo) message.obj;

                        if (info != null) {

                            // A fresh message is built from the reply: device, channel, time and
                            // id from the reply, region from the old message. The old picture list
                            // is kept when non-empty, else the reply picture is used. The second
                            // setName overrides the first, so the old message name wins.
                            final UniAlarmMessageInfo messageInfo = new UniAlarmMessageInfo();

                            messageInfo.setDeviceId(info.getDeviceSnCode());
                            messageInfo.setChildId("" + info.getChanneIndex());
                            messageInfo.setTime(info.getTime());
                            messageInfo.setRegion(alarmMessageInfo.getRegion());
                            messageInfo.setId(messageId);
                            messageInfo.setName(info.mChannelName);

                            List picArray = new ArrayList();

                            if (alarmMessageInfo.getPicurlArray() != null && alarmMessageInfo.getPicurlArray().size() > 0) {
                                picArray.addAll(alarmMessageInfo.getPicurlArray());
                            } else {
                                picArray.add(info.mPicUrl);
                            }
                            messageInfo.setPicurlArray(picArray);
                            messageInfo.setName(alarmMessageInfo.getName());

                            AlarmMessagePlaybackFragment.this.alarmMessageInfo = messageInfo;

                            loadCoverPreview();

                            // A record id of 0 means the reply carries no video. Otherwise the
                            // record gets the reply's picture, channel and device and is typed as
                            // a public cloud message video.
                            if (info.mRecordInfo.getId() != 0) {

                                RecordInfo recordInfo = info.mRecordInfo;
                                recordInfo.setBackgroudThumbUrl(info.mPicUrl);
                                recordInfo.setChannelIndex("" + info.getChanneIndex());
                                recordInfo.setDeviceSnCode(info.getDeviceSnCode());
                                recordInfo.setEventType(RecordInfo.RecordEventType.CloudVideoMsg);
                                recordInfo.setType(RecordInfo.RecordType.PublicCloud);


                                loadRecord(recordInfo);

                                if (autoPlayOnLoaded) {
                                    playRecordIfAuthorized();
                                }

                            } else {
                                showNoVideoOrError();
                            }


                        } else {
                            showNoVideoOrError();
                        }


                    } else {
                        handleQueryError(message);
                    }

                }
            };

            showProgress(R.layout.play_module_common_progressdialog_layout);
            setProgressCancelable(true);

            RecordQuery query = new RecordQuery();
            query.setDeviceSnCode(alarmMessageInfo.getDeviceId());
            query.setChannelId(Integer.valueOf(alarmMessageInfo.getChildId()));
            query.setEventType(RecordInfo.RecordEventType.CloudVideoMsg.getDescription());
            query.setRegion(alarmMessageInfo.getRegion());
            query.setRecordId(alarmMessageInfo.getRecordId());

            UnifiedApiProviders.getRecordProvider().queryMessageRecord(query,
                    messageQueryCallback);

        } else {
            if (alarmMessageInfo == null) {
                return;
            }

            if (messageQueryCallback != null) {
                messageQueryCallback.cancel();
                messageQueryCallback = null;
            }

            showProgress(R.layout.play_module_common_progressdialog_layout);
            setProgressCancelable(true);

            messageQueryCallback = new ToastMessageHandler() {

                @Override
                public void onMessage(Message message) {

                    if (!isAttached()) {
                        return;
                    }

                    cancelProgress();

                    // what 1 and 3 both carry a record list, and the record closest to the alarm
                    // is played. what 4 only leaves the progress dialog cancelled; every other
                    // code goes to handleQueryError.
                    switch (message.what) {
                        case 1:
                        case 3:

                            LogUtils.debug(TAG, "HMC_BATCH_MIDDLE_RESULT ");
                            @SuppressWarnings("unchecked")
                            List<RecordInfo> recordInfos = (List<RecordInfo>) message.obj;
                            if (recordInfos != null && !recordInfos.isEmpty()) {
                                RecordInfo chooseRecord = findClosestRecord(
                                        recordInfos);

                                // The chosen record is labelled with the message's channel so
                                // loadRecord and applyRecordToPlayer look up the right channel.
                                chooseRecord.setChannelIndex(alarmMessageInfo.getChildId());

                                loadRecord(chooseRecord);

                                if (autoPlayOnLoaded) {
                                    playRecordIfAuthorized();
                                }

                            } else {
                                showNoVideoOrError();
                            }
                            break;
                        case 4:

                            break;
                        default:

                            handleQueryError(message);

                            break;
                    }

                }
            };

            RecordInfo.RecordEventType eventType = RecordInfo.RecordEventType.All;

            // Human-type messages narrow the search to that event type; every other message
            // searches all record types.
            if (TextUtils.equals(alarmMessageInfo.getAlarmMessageType(), UniAlarmMessageType.human.name())) {
                eventType = RecordInfo.RecordEventType.CloudHeaderDetect;
            }

            try {
                // The search window runs from 30 s before the alarm to 60 s after it, e.g. alarm
                // time 1,000,000 ms gives 970,000 to 1,060,000.
                long startTime = (alarmMessageInfo.getTime() - 30000);
                long endTime = (alarmMessageInfo.getTime() + 60000);


                RecordQuery query = new RecordQuery();
                query.setDeviceSnCode(alarmMessageInfo.getDeviceId());
                query.setChannelId(Integer.valueOf(alarmMessageInfo.getChildId()));
                query.setEventType(eventType.getDescription());
                query.setToken(alarmMessageInfo.getToken());
                query.setStartTime(startTime);
                query.setEndTime(endTime);
                query.setQueryCount(10);
                query.setPageSize(10);
                UnifiedApiProviders.getRecordProvider().queryRecords(query, eventType,
                        messageQueryCallback);
            } catch (NumberFormatException e) {
                cancelProgress();
                showToastById(R.string.play_module_message_query_video_failed);
                e.printStackTrace();
            }


        }

    }

    /**
     * Clears the loaded record and controls, then explains a failed query. A missing channel or
     * device, or a BusinessException, shows the device-deleted toast. Otherwise the check preview
     * appears and hasPlayError is set before the user is told why.
     */
    private void handleQueryError(Message message) {
        resetPlayerControls();
        LogUtils.debug(TAG, "HMC_EXCEPTION errorCode " + message.arg1);

        try {
            UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(
                    alarmMessageInfo.getDeviceId(),
                    alarmMessageInfo.getChildId());

            if (channelInfo == null) {
                showToastById(R.string.play_module_dev_manager_has_deleted);
                return;
            }

            UniDeviceInfo deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(
                    alarmMessageInfo.getDeviceId()
            );

            if (deviceInfo == null) {
                showToastById(R.string.play_module_dev_manager_has_deleted);
                return;
            }

            ((CoverViewManager) presenter).showCheckPreview(0);

            hasPlayError = true;

            // The cloud storage prompt appears only outside the message-id flow, for an unshared
            // channel with no SD card, on a device able to use cloud storage whose service is not
            // open or failed.
            if (!getArguments().containsKey("message_id")
                    && !channelInfo.isShare()
                    && channelInfo.getSdcardStatus() == UniChannelInfo.SdcardStatus.Nocard
                    && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage)
                    && (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                    || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail)) {
                showCloudStorageDialog();
            } else {
                // Each listed arg1 code maps to its own toast; 3016 reports the device as deleted
                // only after the device list has loaded, and unknown codes get the general query
                // failure.
                if (message.arg1 == 4) {
                    showToastById(R.string.play_module_message_query_video_empty);
                } else if (message.arg1 == 12) {
                    showToastById(R.string.mobile_common_bec_common_network_unusual);
                } else if (message.arg1 == 11) {
                    showToastById(R.string.mobile_common_bec_common_timeout);
                } else if (message.arg1 == 5) {
                    showToastById(R.string.play_module_message_query_video_failed);
                } else if (3009 == message.arg1) {
                    showToastById(R.string.mobile_common_bec_device_offline);
                } else {
                    if (3016 == message.arg1) {
                        if (!com.mm.android.unifiedapimodule.UnifiedApiProviders.getDeviceProvider().isDeviceListLoaded()) {
                            showToastById(R.string.play_module_message_query_video_failed);
                        } else {
                            showToastById(R.string.play_module_dev_manager_has_deleted);
                        }

                    } else
                        showToastById(R.string.play_module_message_query_video_failed);
                }

            }

        } catch (BusinessException e) {
            e.printStackTrace();
            showToastById(R.string.play_module_dev_manager_has_deleted);
        }
    }

    /**
     * Refreshes the three share-permission flags from the channel and decides whether the
     * message's device may be used. A null message fails. A missing channel or device fails only
     * when the device list has already loaded (with a toast) or that check throws; before the list
     * loads it passes. A BusinessException from the first lookups leaves the flags as they were.
     */
    private boolean checkDeviceAuthority(UniAlarmMessageInfo messageInfo) {

        if (messageInfo == null) {
            return false;
        }

        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;

        try {

            channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(
                    messageInfo.getDeviceId(),
                    messageInfo.getChildId());

            deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(
                    messageInfo.getDeviceId());

            canPreviewAccess = PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 32);

            canDownloadAccess = PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 8);
            canPlayAccess = PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 64);

        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if (channelInfo == null || deviceInfo == null) {

            try {

                if (com.mm.android.unifiedapimodule.UnifiedApiProviders.getDeviceProvider().isDeviceListLoaded()) {

                    showToastById(R.string.play_module_dev_manager_has_deleted);

                    return false;
                }

            } catch (BusinessException e) {
                e.printStackTrace();

                return false;
            }


        }

        return true;
    }

    /**
     * Picks the record to play for the alarm time. The first record whose range contains the time
     * wins, with the start included and the end excluded. Otherwise the record with the nearest
     * start or end is taken, e.g. for time 100, ranges 0–50 and 120–200 have distances 50 and 20,
     * so the second wins. Ties keep the earlier record; an empty list gives null.
     */
    private RecordInfo findClosestRecord(List<RecordInfo> recordInfoList) {

        List<RecordInfo> currentCloudRecord = new ArrayList<>();

        if (recordInfoList == null || recordInfoList.isEmpty()) {
            return null;
        }

        RecordInfo replaceRecord = recordInfoList.get(0);
        long targetTime = alarmMessageInfo.getTime();
        double staredLength = Math.min(Math.abs(replaceRecord.getStartTime() - targetTime),
                Math.abs(targetTime - replaceRecord.getEndTime()));

        for (int i = 0; i < recordInfoList.size(); i++) {
            long cloudStartTime = recordInfoList.get(i).getStartTime();
            long cloudEndTime = recordInfoList.get(i).getEndTime();
            if (targetTime >= cloudStartTime && targetTime < cloudEndTime) {
                currentCloudRecord.add(recordInfoList.get(i));
            } else {
                double diffTime = Math.min(Math.abs(cloudStartTime - targetTime), Math.abs(targetTime - cloudEndTime));
                if (diffTime < staredLength) {
                    replaceRecord = recordInfoList.get(i);
                    staredLength = diffTime;
                }
            }
        }
        if (currentCloudRecord.isEmpty()) {
            return replaceRecord;
        }
        return currentCloudRecord.get(0);
    }

    /**
     * True for a DB10 device whose media type is "picture"; such messages open the picture viewer
     * instead of video playback.
     */
    private boolean isPictureDevice = false;

    /**
     * A visible picture viewer decides the back press itself; otherwise the base class does.
     */
    @Override
    public boolean shouldInterceptBack() {

        Fragment fragment = DeviceCheckUtils.findFragment(getActivity(), ImageAlarmFragment.class.getSimpleName());

        if (fragment != null && fragment.isVisible()) {
            return ((ImageAlarmFragment) fragment).shouldInterceptBack();
        }

        return super.shouldInterceptBack();
    }

    /**
     * Handles a message picked in the popup or picture viewer. The channel is looked up with the
     * current message's ids but the device with the picked one's, and isPictureDevice is
     * recomputed for the picked message.
     */
    @Override
    public void onDismissResult(UniAlarmMessageInfo messageInfo, boolean hasChanged, String cloudPassword) {

        LogUtils.debug(TAG, "onMessageInfoSelected");

        if (messageInfo == null) {
            return;
        }

        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;

        try {

            channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(
                    alarmMessageInfo.getDeviceId(),
                    alarmMessageInfo.getChildId());

            deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(
                    messageInfo.getDeviceId());

            String picResult = UnifiedApiProviders.getFuncControlProvider().getMediaType(messageInfo.getDeviceId(),
                    messageInfo.getChildId());

            isPictureDevice = deviceInfo != null && (deviceInfo.getType() == UniDeviceInfo.DeviceType.DB10
                    && TextUtils.equals(picResult, "picture"));

        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if (channelInfo == null || deviceInfo == null) {

            showToastById(R.string.play_module_dev_manager_has_deleted);
            return;
        }

        // Picture-only messages switch to the picture viewer and leave playback untouched.
        if (isPictureDevice) {
            showAlarmMessageDialog(messageInfo);
            return;
        }

        ((CoverViewManager) presenter).hideCheckPreview(0);
        loadCoverPreviewFor(messageInfo);

        if (messageInfo.equals(alarmMessageInfo)) { //点击同一条消息，更新密码。如果片段没有则再加载
            updatePasswordAndPlay(cloudPassword);

            if (recordInfo != null) {
                return;
            }
        }

        // From here the picked message becomes the current one: the error flag is cleared, both
        // titles are updated, and the record is queried again without auto-play.
        hasPlayError = false;
        alarmMessageInfo = messageInfo;
        landscapeTitle.setText(messageInfo.getName());

        if (alarmMessageInfo != null) {
            getTitleBar().setTitleTextCenter(TextUtils.isEmpty(alarmMessageInfo.getNewName()) ? alarmMessageInfo.getName() : alarmMessageInfo.getNewName());
        }

        queryAlarmRecord(false);
    }

    /**
     * Applies a password from the picture viewer to the player only when a record is loaded, the
     * window holds a cloud source and the password matches the stored cloud password of the
     * record's device.
     */
    private void updatePasswordAndPlay(String cloudPassword) {

        Matchable source = videoView.getPlayerSource(getWindowId());

        if (hasRecord() && !TextUtils.isEmpty(cloudPassword) && videoView.isCameraExist(getWindowId())
                && source != null && (source instanceof CloudRecordSource)
                && cloudPassword.equals(UnifiedApiProviders.getDeviceProvider().getCloudPassword(recordInfo.getDeviceSnCode()))) {

            videoView.setLocalPlayerString(getWindowId(), cloudPassword);
            videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);

        }

    }

    /**
     * Clearing recordInfo makes the next play action query again, since onStartPlayClick and
     * action 9 both query when it is null. All record controls are disabled and the progress and
     * time labels reset.
     */
    private void resetPlayerControls() {
        if (recordInfo != null) {

            recordInfo = null;

        }
        firstIcon.setEnabled(false);
        secondIcon.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        thirdIcon.setEnabled(false);

        verticalToolBar.resetProgress();
        bottomToolBar.stopProgress();

        verticalToolBar.resetTimeText();
        bottomToolBar.resetTimeLabels();

        verticalToolBar.setRecordProgressBarTouchable(false);
        bottomToolBar.setRecordProgressBarTouchable(false);

    }

    /**
     * Starts a download keyed by the message's device id; nothing happens without a message.
     */
    public void downloadRecord() {

        if (alarmMessageInfo != null) {
            startDownload(alarmMessageInfo.getDeviceId());
        }
    }

    /**
     * The centre title prefers the message's new name and falls back to its name.
     */
    @Override
    protected void bindTitle(CommonTitle commonTitle) {
        super.bindTitle(commonTitle);
        if (alarmMessageInfo != null) {
            commonTitle.setTitleTextCenter(TextUtils.isEmpty(alarmMessageInfo.getNewName()) ? alarmMessageInfo.getName() : alarmMessageInfo.getNewName());
        }
    }

    @Override
    protected void downloadVideo() {

        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "C04_playBack_record",
                "C04_playBack_record");

        super.downloadVideo();
    }

    @Override
    protected void takeSnapshot() {

        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A06_realPlay_snapshot",
                "A06_realPlay_snapshot");

        super.takeSnapshot();
    }

    /**
     * Download and the third icon stay disabled until loadRecord enables them for a public cloud
     * record. The landscape title needs alarmMessageInfo already set by initData.
     */
    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        thirdIcon.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        landscapeTitle.setText(alarmMessageInfo.getName());
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        super.initVideoView(videoView);
    }

    /**
     * Reads the arguments and derives the permission flags and picture-only state before the view
     * is used. The message is expected whenever arguments exist, since its ids are read without a
     * null check. A picture-only device opens the picture viewer straight away.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        if (bundle.containsKey("MESSAGE_INFO")) {
            alarmMessageInfo = (UniAlarmMessageInfo) getArguments().getSerializable("MESSAGE_INFO");
        }

        if (bundle.containsKey("is_message_switch_support")) {
            isMessageSwitchSupported = getArguments().getBoolean("is_message_switch_support");
        }

        UniDeviceInfo deviceInfo = null;

        try {
            UniChannelInfo channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());
            deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(alarmMessageInfo.getDeviceId());

            canPreviewAccess = PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 32);

            canDownloadAccess = PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 8);

            canPlayAccess = PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 64);

        } catch (BusinessException e) {
            e.printStackTrace();
        }

        String mediaType = UnifiedApiProviders.getFuncControlProvider().getMediaType(alarmMessageInfo.getDeviceId(), alarmMessageInfo.getChildId());

        isPictureDevice = deviceInfo != null && (deviceInfo.getType() == UniDeviceInfo.DeviceType.DB10
                && TextUtils.equals(mediaType, "picture"));


        if (getArguments().containsKey("MediaPlayBackRecordItem")) {
            recordInfo = (RecordInfo) getArguments().getSerializable("MediaPlayBackRecordItem");
        }

        if (isPictureDevice) {
            showPictureAlarmDialog();
        }


    }

    /**
     * Plays or pauses only when the device check passes and at least one permission flag is set.
     */
    void playRecordIfAuthorized() {

        if (!checkDeviceAuthority(alarmMessageInfo)) {
            return;
        }

        if (!canDownloadAccess && !canPreviewAccess && !canPlayAccess) {
            showToastById(R.string.play_module_common_no_authority);
            return;
        }

        togglePlayPause();

    }

    /**
     * Makes the record the current one and puts a matching source on the player window. A playing
     * or paused stream is stopped first so the new source starts cleanly. The channel index must
     * be numeric, since Integer.valueOf throws otherwise.
     */
    void loadRecord(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return;
        }

        if (firstIcon.isEnabled()) {
            firstIcon.setEnabled(false);
        }
        boolean cameraExist = videoView.isCameraExist(getWindowId());

        if (cameraExist && (videoView.getPlayState(getWindowId()) == PlayState.PLAYING ||
                videoView.getPlayState(getWindowId()) == PlayState.PAUSE)) {
            videoView.stopPlayer(getWindowId());
        }

        this.recordInfo = recordInfo;

        if (recordInfo.getType() == RecordInfo.RecordType.PublicCloud) {
            // 公有云设备
            thirdIcon.setEnabled(true);
            downloadProgressBar.setEnabled(true);
            downloadProgressBar.setAlpha(1.0f);

            // The cloud source gets the record id as its begin time, stream index 5, the region as
            // its thumbnail, the cloud URL as its storage path and the event-type description as
            // its file name; speed 0 starts it at the beginning.
            CloudRecordSource cloudRecordPlayBack = new CloudRecordSource(recordInfo.getDeviceSnCode(),
                    Integer.valueOf(recordInfo.getChannelIndex()).intValue());
            cloudRecordPlayBack.setSpeed(0);
            cloudRecordPlayBack.setBeginTime(recordInfo.getId());
            cloudRecordPlayBack.setStreamIndex(5);
            cloudRecordPlayBack.setSecure(true);
            cloudRecordPlayBack.setThumbnail(recordInfo.getRegion());
            cloudRecordPlayBack.setStoragePath(recordInfo.getCloudUrl());
            cloudRecordPlayBack.setFileName(recordInfo.getEventType().getDescription());
            // An empty window gets a new cloud camera; an existing one is replaced through
            // addCloudRecordCamera, which is used for both source types.
            if (!cameraExist)
                videoView.addCloudCamera(getWindowId(), cloudRecordPlayBack);
            else
                videoView.addCloudRecordCamera(getWindowId(), cloudRecordPlayBack);

        } else {
            // 设备录像
            thirdIcon.setEnabled(false);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
            DevRecordSource devRecord = new DevRecordSource();
            devRecord.setDeviceId(recordInfo.getDeviceSnCode());
            devRecord.setChannel(Integer.valueOf(recordInfo.getChannelIndex()));
            devRecord.setSecure(true);
            devRecord.setBeginTime(recordInfo.getStartTime());
            devRecord.setPlayDuration(recordInfo.getEndTime());
            devRecord.setStreamIndex(0);

            // In local mode the device source also receives the record's platform, credentials,
            // serial code, stream type and event type.
            if (UnifiedApiProviders.getFuncControlProvider().isLocalMode()) {
                devRecord.setProtocolVersion(recordInfo.getDevPlatform());
                devRecord.setPassword(recordInfo.getUsername());
                devRecord.setSecretKey(recordInfo.getPassword());
                devRecord.setToken(recordInfo.getDeviceSnCode());
                devRecord.setReportUrl(recordInfo.getStreamType());
                devRecord.setTag(recordInfo.getRecordEventType());
                devRecord.setReportUsed(true);
            }
            if (!cameraExist)
                videoView.addRecordCamera(getWindowId(), devRecord);
            else
                videoView.addCloudRecordCamera(getWindowId(), devRecord);
        }
        verticalToolBar.resetControls();
        bottomToolBar.resetControlsState();

        // Both toolbars are given absolute start and end times so their progress maps onto the
        // record's own range.
        verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
        verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());

        bottomToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
        bottomToolBar.setAbsoluteEndTime(recordInfo.getEndTime());

        recordDurationSec = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
    }

    /**
     * Applies the loaded record to the window's source. The channel is stored on the window as a
     * property, a device source gets the file name as its session token when the device can play
     * back by file name and the record is not private cloud, and then the play string and control
     * states are set.
     */
    void applyRecordToPlayer(Matchable source) {
        if (recordInfo == null) {
            return;
        }

        String encode = null;

        UniChannelInfo channelInfo = null;
        UniDeviceInfo deviceInfo = null;

        try {
            channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelCacheProvider().getChannel(recordInfo.getDeviceSnCode(), recordInfo.getChannelIndex());
            if (channelInfo != null) {
                videoView.putSerializableProperty(getWindowId(), "channelInfo", channelInfo);
                deviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceCacheProvider().getDevice(channelInfo.getDeviceUuid());

                if (deviceInfo != null) {
                    if (source != null && source instanceof DevRecordSource) {
                        if (deviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename) && recordInfo.getType() != RecordInfo.RecordType.PrivateCloud) {
                            ((DevRecordSource) source).setSessionToken(recordInfo.getFileName());
                        }
                    }
                }

            }

        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if (channelInfo != null && deviceInfo != null && recordInfo != null) {
            // A device source is secure when the channel's encrypt value is 1 and takes the device
            // password when the device's encrypt mode is 1. A cloud source also prepares the
            // download bar and takes the cloud password when the record's encrypt mode is 1.
            boolean secretEncode = channelInfo.getEncrypt() == 1;
            boolean cloudRecord = source instanceof CloudRecordSource;
            boolean deviceRecord = source instanceof DevRecordSource;
            int encodeType = 0;
            if (deviceRecord) {
                if (source != null) {
                    ((SecureSource) source).setSecure(secretEncode);
                }
                encodeType = deviceInfo.getEncryptMode();
                if (encodeType == 1) {
                    encode = UnifiedApiProviders.getDeviceProvider().getDevicePassword(channelInfo.getDeviceSnCode());
                }
            } else if (cloudRecord) {
                prepareDownload(recordInfo);
                encodeType = recordInfo.getEncryptMode();
                if (encodeType == 1) {
                    encode = UnifiedApiProviders.getDeviceProvider().getCloudPassword(channelInfo.getDeviceSnCode());
                }
            }

            boolean isFree = UnifiedApiProviders.getFuncControlProvider().isLocalMode();
            String playString = "";

            // Choice of play string, e.g. a cloud record with encrypt mode 1 and no stored
            // password gets the device serial code, or "" in local mode. Mode 1 with a password
            // uses it; other modes use the channel serial code. An unencrypted device record is
            // marked playable and gets "".
            if (secretEncode || cloudRecord) {
                if (encodeType == 1) {
                    if (TextUtils.isEmpty(encode)) {
                        playString = isFree ? "" : recordInfo.getDeviceSnCode();
                    } else {
                        playString = encode;
                    }
                } else {
                    playString = channelInfo.getDeviceSnCode();
                }

            } else {
                videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
            }

            videoView.setLocalPlayerString(getWindowId(), playString);

        }

        ((CoverViewManager) presenter).hideCheckPreview(0);

        if (alarmMessageInfo != null) {
            getTitleBar().setTitleTextCenter(TextUtils.isEmpty(alarmMessageInfo.getNewName()) ? alarmMessageInfo.getName() : alarmMessageInfo.getNewName());
        }

        if (recordInfo != null) {

            verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            verticalToolBar.resetProgress();

            bottomToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            bottomToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            bottomToolBar.stopProgress();

            secondIcon.setSelected(false);
            secondIcon.setEnabled(false);
            verticalToolBar.setRecordProgressBarTouchable(true);
            bottomToolBar.setRecordProgressBarTouchable(true);

        }

        // Without share flag 64 the download controls are disabled, even for a public cloud
        // record.
        if (!PlayAbilityUtils.isShareFunctionEnabled(channelInfo, 64)) {

            thirdIcon.setEnabled(false);
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
        }

        // Message videos cannot be downloaded and have the player's audio property switched on.
        if (recordInfo.getEventType() == RecordInfo.RecordEventType.CloudVideoMsg) {
            downloadProgressBar.setEnabled(false);
            downloadProgressBar.setAlpha(0.3f);
            thirdIcon.setEnabled(false);
            videoView.putBooleanProperty(getWindowId(), "lc.player.property.PLAYER_AUDIO", true);
        }

        ((LiveCoverManager) presenter).setCheckImageVisible(getWindowId(), true);
    }

    // Reads the stored download state of the record off the main thread and shows it on the download bar.
    private void prepareDownload(final RecordInfo record) {
        if (record == null) {
            return;
        }

        // A record already downloaded only shows the finished state and skips the database lookup.
        if (isRecordDownloaded()) {
            downloadProgressBar.showFinished();
            return;
        }

        DownloadManager.init(getActivity().getApplicationContext());

        ThreadPool.submit(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }

                DownloadManager manager = DownloadManager.getInstance();

                if (manager == null) {
                    return;
                }

                // The stored entity is looked up by the fragment's recordInfo id. Its status is
                // then set from the manager: 0 while downloading, with the live progress, 2 while
                // waiting, and 3 for anything not finished.
                AlarmEvent downloadItem = UnifiedApiProviders.getDownloadDbProvider().getEntityById(recordInfo.getId());

                if (downloadItem != null) {
                    if (manager.isDownloading(downloadItem)) {
                        downloadItem.setStatus(0);
                        downloadItem.setProgress(manager.findTask(recordInfo).getProgress());
                    } else if (manager.isWaiting(downloadItem)) {
                        downloadItem.setStatus(2);
                    } else if (downloadItem.getStatus() != 1) {
                        downloadItem.setStatus(3);
                    }
                }

                // The result, possibly null, is carried in a Message and handled on the main
                // thread.
                final Message message = Message.obtain();
                message.obj = downloadItem;

                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onUpdateDownloadProgress(message);
                        }
                    });
                }
            }
        });
    }

    /**
     * With no stored download the bar shows the plain record button. Otherwise it shows progress,
     * an error (a key error for code 11), the record state or waiting text according to the
     * status, and onDownloadItemReady then attaches a listener when the task is still active.
     */
    private void onUpdateDownloadProgress(Message msg) {
        AlarmEvent alarmEvent = (AlarmEvent) msg.obj;

        if (alarmEvent == null) {
            downloadProgressBar.showRecordState();
        } else {
            LogUtils.debug(TAG, "onUpdateDownloadProgressBar: " + alarmEvent.getStatus());

            switch (alarmEvent.getStatus()) {
                case 0:
                    downloadProgressBar.restoreDownloading(alarmEvent.getDownloadedSize(), alarmEvent.getProgress(), alarmEvent.getTotalSize());
                    downloadProgressBar.showDownloading();
                    break;
                case 3:
                    if (alarmEvent.getErrorCode() == 11) {
                        downloadProgressBar.showKeyError();
                    } else {
                        downloadProgressBar.showDownloadError();
                    }


                    break;

                case 1:
                    downloadProgressBar.showRecordState();
                    break;
                case 2:
                    downloadProgressBar.restoreDownloading(0L, 0.0f, alarmEvent.getTotalSize());
                    downloadProgressBar.showWaitingText();
                    break;

                default:

                    break;
            }

            onDownloadItemReady(alarmEvent);
        }

    }

    /**
     * Detaches every listener from DownloadManager; the loop is skipped when the manager has no
     * instance.
     */
    @Override
    protected void onRecordReady() {

        for (AlarmDownloadListener listener : downloadListeners) {
            if (DownloadManager.getInstance() != null) {
                DownloadManager.getInstance().removeListener(listener.event, listener);
            }

        }
    }

    /**
     * Old listeners are removed first so events from an earlier task stop updating the bar. A new
     * listener is added with the task only while the event is waiting (2) or downloading (0).
     */
    @Override
    protected void onDownloadItemReady(AlarmEvent event) {
        onRecordReady();

        if (event.getStatus() == 2 || event.getStatus() == 0) {
            AlarmDownloadListener listener = new AlarmDownloadListener(event);
            DownloadManager.getInstance().addTask(event, listener);

            downloadListeners.add(listener);
        }

    }

    /**
     * The statistics event is sent before the double-tap check. Without a stored entity a new
     * download starts; otherwise the existing task is reset to waiting with progress 0, restarted
     * and re-listened.
     */
    @Override
    public void onErrorRetry() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(

                getActivity().getApplicationContext(),
                "C11_cloud_Record_Download",
                "C11_cloud_Record_Download"

        );

        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }

        AlarmEvent downloadItem = UnifiedApiProviders.getDownloadDbProvider().getEntityById(recordInfo.getId());

        if (downloadItem == null) {

            if (recordInfo != null) {
                startDownload(recordInfo.getDeviceSnCode());
            }
        } else {

            onRecordReady();

            downloadItem.setStatus(2);
            downloadItem.setProgress(0f);
            DownloadManager.getInstance().restartTask(downloadItem);

            onDownloadItemReady(downloadItem);

        }
    }

    /**
     * windowIndex 104 routes the next confirmed password to checkNetworkAndDownload.
     */
    @Override
    public void onKeyErrorRetry() {
        windowIndex = 104;
        showEncryptPasswordDialog(getWindowId());
    }

    /**
     * Stops the manager's task for the record, if any, and returns the bar to its record state
     * with no listeners attached.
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
     * Opens live preview of the message's channel; a missing channel or a lookup exception shows
     * the device-deleted toast.
     */
    @Override
    public void onCheckPreviewClick(int index) {

        LogUtils.debug(TAG, "onCheckPreview");

        if (alarmMessageInfo == null) {
            return;
        }

        UniChannelInfo channelInfo = null;

        try {
            channelInfo = (UniChannelInfo) com.mm.android.unifiedapimodule.UnifiedApiProviders.getChannelCacheProvider().getChannel(
                    alarmMessageInfo.getDeviceId(),
                    alarmMessageInfo.getChildId()
            );

            if (channelInfo != null) {
                com.mm.android.unifiedapimodule.UnifiedApiProviders.getAppProvider().openLivePreview(
                        getActivity(), channelInfo.getDeviceSnCode(), channelInfo.getUuid()
                );
            }

        } catch (BusinessException e) {
            e.printStackTrace();
        }

        if (channelInfo == null) {
            showToastById(R.string.play_module_dev_manager_has_deleted);
        }
    }

    /**
     * The first picture URL of the message, or its thumbnail URL when the list is empty. The list
     * itself must not be null.
     */
    private String getCoverUrl(UniAlarmMessageInfo messageInfo) {
        List<String> picurlArray = messageInfo.getPicurlArray();

        return picurlArray.isEmpty() ? messageInfo.getThumbUrl() :
                picurlArray.get(0);
    }

    /**
     * Action 6 downloads, 7 takes a snapshot and 9 plays, querying first when no record is loaded.
     * The base class handles every action afterwards, including these three.
     */
    @Override
    public void onToolBarAction(View view, int action) {
        if (action == 6) {
            downloadVideo();
        } else if (action == 7) {
            takeSnapshot();
        } else if (action == 9) {
            if (recordInfo == null) {
                queryAlarmRecord(true);
            } else {
                playRecordIfAuthorized();
            }

        }

        super.onToolBarAction(view, action);
    }

    /**
     * Reports that no video was found. In the message-id flow only the empty toast appears.
     * Otherwise the check preview and error flag are set, and missing channel or device, missing
     * permission, or the cloud storage conditions decide between the deleted toast, the
     * no-permission toast, the storage prompt or the empty toast.
     */
    private void showNoVideoOrError() {

        resetPlayerControls();

        if (!getArguments().containsKey("message_id")) {
            ((CoverViewManager) presenter).showCheckPreview(0);
            hasPlayError = true;
            try {
                UniChannelInfo channelInfo = (UniChannelInfo) com.mm.android.unifiedapimodule.UnifiedApiProviders.getChannelCacheProvider().getChannel(
                        alarmMessageInfo.getDeviceId(),
                        alarmMessageInfo.getChildId());

                UniDeviceInfo deviceInfo = (UniDeviceInfo) com.mm.android.unifiedapimodule.UnifiedApiProviders.getDeviceCacheProvider().getDevice(
                        alarmMessageInfo.getDeviceId()
                );

                if (channelInfo == null || deviceInfo == null) {
                    showToastById(R.string.play_module_dev_manager_has_deleted);
                    return;
                }

                if (!canPreviewAccess && !canDownloadAccess && !canPlayAccess) {
                    showToastById(R.string.play_module_common_no_authority);
                    return;
                }

                if (!getArguments().containsKey("message_id")
                        && !channelInfo.isShare()
                        && channelInfo.getSdcardStatus() == UniChannelInfo.SdcardStatus.Nocard
                        && deviceInfo.hasAbility(UniDeviceInfo.Abilitys.CloudStorage)
                        && (channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.NoneOpen
                        || channelInfo.getCloudStorageState() == UniChannelInfo.CloudStorageState.Fail)) {
                    showCloudStorageDialog();
                } else {
                    showToastById(R.string.play_module_message_query_video_empty);
                }
            } catch (BusinessException e) {
                e.printStackTrace();
                showToastById(R.string.play_module_dev_manager_has_deleted);
            }
        } else {
            showToastById(R.string.play_module_message_query_video_empty);
        }
    }


}
