/*
 * Plays back one recorded video and handles the actions around it: play and pause, downloading,
 * deleting, sharing and snapshots. initData reads recordInfo and channelUuid from the arguments.
 * togglePlayPause, onResume and onNetworkConnected each route the window to resumePlay or to
 * startPlay, and startPlay goes through playVideo and handleEncryptedPlay, which either plays the
 * window or opens the password dialog. Downloads run downloadVideo, startDownload,
 * checkNetworkAndDownload and then startDownloadTask, which either adds a task directly or hands
 * it to SaveRecordTask on ThreadPool. The static DownloadConfig flags decide whether a
 * mobile-network prompt appears, and confirming a prompt clears its flag. Subclasses supply
 * onRecordReady and may override the onDownloadItemReady and onPlayPrepared hooks.
 */
package com.mm.android.playmodule.playback;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.Logger2;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.commands.CloudRecordSource;
import com.lorreno.videoview.commands.DevRecordSource;
import com.lorreno.videoview.commands.SecureSource;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.base.ThreadPool;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.alarm.AlarmEvent;
import com.mm.android.mobilecommon.eventbus.event.DownloadConfig;
import com.mm.android.mobilecommon.utils.DialogUtils;
import com.mm.android.mobilecommon.utils.EventDispatcher;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.NetworkUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.calendar.ChannelHolder;
import com.mm.android.playmodule.cover.LiveCoverManager;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.download.DownloadManager;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.ui.DownloadProgressBar;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.PlayTimingUtils;
import com.mm.android.playmodule.utils.RecordFileUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the PasswordCheckListener, so the dialog opened through showEncryptPasswordDialog
 * reports back to onConfirm and cancel in this class.
 */
public abstract class BasePlaybackFragment extends PlaybackFragment2 implements CheckPasswordDialog.PasswordCheckListener {
    /**
     * Set from the "CHANNEL_UUID" argument in initData. It stays null when that argument is
     * absent.
     */
    protected String channelUuid;
    /**
     * Set from the "MediaPlayBackRecordItem" argument in initData. When it is null, delete,
     * download, share and snapshot all return early, and handleEncryptedPlay plays without any
     * password check.
     */
    protected RecordInfo recordInfo;
    /**
     * Set only when togglePlayPause pauses playback, and cleared when it resumes playback or when
     * onPause pauses it. While
     * true, onResume does not restart the window, so a pause the user asked for survives going to
     * the background, while a pause made by onPause is undone on return.
     */
    private boolean pausedByUser;
    /**
     * Maps an image URI to a load flag. This class only writes false, on a completed load. An
     * entry holding false makes a later failure or cancellation of the same URI refresh the cover.
     */
    protected HashMap<String, Boolean> loadStateMap = new HashMap<String, Boolean>();

    /**
     * The three icons get tags 1, 2 and 4 in initSubViews. onClick turns those tags into a
     * snapshot, a download and a share.
     */
    protected ImageView firstIcon;
    protected ImageView secondIcon;
    protected ImageView thirdIcon;

    /**
     * Found in initSubViews, and started from onRecordDownloadStarted with the task's total size.
     */
    protected DownloadProgressBar downloadProgressBar;

    /**
     * Each callback may ask the presenter to refresh the cover of this fragment's window, and then
     * passes the event on to the library's default handling.
     */
    protected SimpleImageLoadingListener imageLoadingListener = new SimpleImageLoadingListener() {
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadStateMap != null) {
                // Records that this URI loaded once, so isLoadRetryable returns true for it from
                // now on.
                loadStateMap.put(imageUri, false);
            }

            if (presenter != null) {
                presenter.refreshCover(getWindowId());
            }
            super.onLoadingComplete(imageUri, view, loadedImage);
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            // The cover is refreshed on a missing file, or when the URI loaded before. For
            // example, URI "u" completed earlier, so the map holds u=false and a later failure of
            // "u" refreshes the cover.
            if (failReason.getCause() instanceof FileNotFoundException || isLoadRetryable(imageUri)) {
                if (presenter != null) {
                    presenter.refreshCover(getWindowId());
                }
            }
            super.onLoadingFailed(imageUri, view, failReason);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            // A cancellation refreshes the cover only for a URI that completed before. A first
            // load that is cancelled is left as it is.
            if (isLoadRetryable(imageUri)){
                if (presenter != null) {
                    presenter.refreshCover(getWindowId());
                }
            }
            super.onLoadingCancelled(imageUri, view);
        }
    };

    private boolean isLoadRetryable(String imageUri) {
        // Returns true only for an entry that exists and holds false. A missing entry returns
        // false at the null check, before the Boolean is unboxed.
        return loadStateMap != null && loadStateMap.get(imageUri) != null && !loadStateMap.get(imageUri);
    }

    /**
     * A record is secure when it is a cloud source with encrypt mode 1, or a device source whose
     * isSecure is true. A secure record without a token does not play here. It opens the password
     * dialog with type 0, or does nothing when needCheckDialog is false. Every caller in this
     * class passes true.
     */
    private void handleEncryptedPlay(int selectWinId, boolean isCloud, boolean isDev, String token,
                                     Matchable source, boolean needCheckDialog) {
        if (recordInfo == null || !TextUtils.isEmpty(token)) {
            videoView.play(selectWinId);
            return;
        }

        // encrypted records without a token need the password before playing
        boolean isSecureSource = (isCloud && recordInfo.getEncryptMode() == 1);
        // The cast is reached only when isDev is true, so source is then known to be a
        // DevRecordSource.
        if (isDev && ((DevRecordSource) source).isSecure()) {
            isSecureSource = true;
        }

        if (isSecureSource) {
            if (needCheckDialog) {
                showEncryptPasswordDialog(0);
            }
        } else {
            videoView.play(selectWinId);
        }
    }

    private void showDeleteRecordDialog() {
        // The orientation listener stays paused while the dialog is open. Each button resumes it
        // before doing anything else.
        pauseOrientationListener();
        BaseDialogFragment dialog = new AlertDialog2.Builder(getActivity())
                .setTitle(R.string.play_module_media_play_file_delete_alert_dialog_message)
                .setLeftButton(R.string.mobile_common_cancel, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                        resumeOrientationListener();
                    }
                })
                .setRightButton(R.string.mobile_common_title_del, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                        resumeOrientationListener();
                        deleteRecordRemote();
                    }

                }).build();
        dialog.show(getFragmentManager(), dialog.getClass().getName());
    }

    private void showDeleteDownloadingDialog() {
        // The running-task query uses a one-element list. Only the first matching task is named in
        // the title and deleted. If the query finds nothing, the plain delete dialog is shown
        // instead.
        List<RecordInfo> list = new ArrayList<>();
        list.add(recordInfo);
        final List<AlarmEvent> tasks = UnifiedApiProviders.getCloudRecordDownloadProvider().getRunningTasks(list);
        if (!tasks.isEmpty()) {
            pauseOrientationListener();
            BaseDialogFragment dialog = new AlertDialog2.Builder(getActivity())
                    .setTitle(tasks.get(0).getName())
                    .setMessage(R.string.play_module_download_manager_prepare_delete_running_task)
                    .setLeftButton(R.string.mobile_common_cancel,
                            new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which,
                                                          boolean checked) {
                                    resumeOrientationListener();
                                }
                            })
                    .setRightButton(R.string.mobile_common_title_del,
                            new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                                    resumeOrientationListener();
                                    // The download task is removed before the remote delete
                                    // starts.
                                    UnifiedApiProviders.getCloudRecordDownloadProvider().deleteTask(tasks.get(0));
                                    deleteRecordRemote();
                                }

                            }).build();
            dialog.show(getFragmentManager(), dialog.getClass().getName());
        } else {
            showDeleteRecordDialog();
        }
    }

    /**
     * Reached from onTitleClick when netState is 2. A record that is still downloading gets the
     * dialog that also removes its download task.
     */
    protected void deleteRecord() {
        if (recordInfo == null) return;
        boolean isDownloading = UnifiedApiProviders.getCloudRecordDownloadProvider().isDownloading(recordInfo);
        if (isDownloading) {
            showDeleteDownloadingDialog();
        } else {
            showDeleteRecordDialog();
        }
    }

    protected void showEncryptPasswordDialog(int type) {
        // The type is passed through unchanged, and the final argument is false in every call from
        // this class.
        DeviceCheckUtils.showPasswordDialog(getActivity(), this, type, false);
    }

    /**
     * Called from SaveRecordTask.run on a pool thread, before the existing download entry is reset
     * and restarted.
     */
    protected abstract void onRecordReady();

    @Override
    public void onPlayStart(int playWinID) {
        // Callbacks for other windows are ignored. The statistics event is logged only for this
        // fragment's window.
        if (playWinID != getWindowId()) {
            return;
        }
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C02_playBack_playOrPause", "C02_playBack_playOrPause");
        boolean play;
        // On pause, any recording in progress is stopped and the record icon is disabled. On
        // playing, sound, the icons and the bottom tools are enabled. Any other state returns
        // before the final setPlay call.
        if (PlayState.PAUSE == videoView.getPlayState(playWinID)) {
            if (videoView.isRecording(playWinID)) {
                videoView.stopRecord(playWinID);
            }
            verticalToolBar.setPlay(false);
            secondIcon.setEnabled(false);
            bottomToolBar.setPlay(false);
            play = false;
        } else if (PlayState.PLAYING == videoView.getPlayState(playWinID)) {
            verticalToolBar.setPlay(true);
            verticalToolBar.setSoundEnabled(true);
            firstIcon.setEnabled(true);
            secondIcon.setEnabled(true);
            bottomToolBar.setPlay(true);
            bottomToolBar.setToolsEnabled(true);
            bottomToolBar.setPlayEnabled(true);
            play = true;
        } else {
            return;
        }
        bottomToolBar.setPlay(play);
    }

    @Override
    public void onTitleClick(int netState) {
        super.onTitleClick(netState);
        // super handles the click first. Only netState 2 starts the delete flow.
        if (netState == 2) {
            deleteRecord();
        }
    }

    /**
     * Requires a non-null recordInfo, which callers check first. The result is only handled while
     * attached. A message with what == 1 carries a Boolean in obj, and anything else counts as
     * failure with the error code in arg1.
     */
    protected void deleteRecordRemote() {
        List<RecordInfo> infoList = Arrays.asList(recordInfo);
        showProgress(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getRecordProvider().deleteRecords(infoList, recordInfo.getDeviceSnCode()
                , recordInfo.getChannelIndex(), recordInfo.getEventType(), new ToastMessageHandler() {
                    @Override
                    public void onMessage(Message msg) {
                        // The progress dialog is dismissed before the attached check, so it also
                        // closes when the fragment has been detached.
                        dismissProgress();
                        if (!isAttached()) {
                            return;
                        }

                        boolean deleteSuccess = false;
                        if (msg.what == 1) {
                            deleteSuccess = (boolean) msg.obj;
                        }

                        if (deleteSuccess) {
                            // On success, the calendar stored under
                            // "REMOVE_PUBLIC_RECORD_CALENDAR" is posted, then RESULT_OK is set and
                            // the activity finishes, in that order.
                            EventDispatcher.postCalendarEvent((Calendar) getArguments().getSerializable("REMOVE_PUBLIC_RECORD_CALENDAR"));
                            showToastById(R.string.play_module_delete_success);
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        } else {
                            int errorCode = msg.arg1;
                            // The error code is mapped to a string resource for the toast.
                            showToastById(ErrorMessages.getErrorStringRes(errorCode));
                        }
                    }
                });
    }

    /**
     * The password argument ends up as the download password. When both arguments match, as with
     * startDownload(x), password is replaced by the device password stored for deviceSn. An empty
     * result, or an unencrypted record, falls back to deviceSn. For example, startDownload("a") on a
     * record with encrypt mode 0 gives addDownloadTasks(list, "a", "a").
     */
    protected void startDownloadTask(String deviceSn, String password) {
        if (recordInfo == null) return;
        ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
        list.add(recordInfo);

        if (TextUtils.equals(deviceSn, password)) {
            password = UnifiedApiProviders.getDeviceProvider().getDevicePassword(deviceSn);
        }

        if (TextUtils.isEmpty(password) || recordInfo.getEncryptMode() == 0) {
            password = deviceSn;
        }

        // When the resolved password differs from deviceSn, SaveRecordTask takes over so an
        // existing download entry can be reused. Otherwise the password equals deviceSn here. For
        // example, startDownload("SN") on an encrypt-mode-1 record with stored password "p"
        // submits SaveRecordTask("p"). If the stored password is empty, the call becomes
        // addDownloadTasks(list, "SN", "SN").
        if (!TextUtils.isEmpty(password) && !TextUtils.equals(password, deviceSn)) {
            ThreadPool.submit(new SaveRecordTask(password));
        } else {
            UnifiedApiProviders.getCloudRecordDownloadProvider().addDownloadTasks(list, deviceSn, password);
        }
        // The toast appears as soon as the task is submitted, before the pooled task has run.
        showToastById(R.string.play_module_download_manager_starting_download);
    }

    @Override
    public void onConfirm(int type, String password) {

    }

    @Override
    public void cancel() {
        // Closes the password dialog through DeviceCheckUtils, the same call onDestroy makes.
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
    }

    /**
     * Runs through ThreadPool.submit, so overrides of onRecordReady and onDownloadItemReady called
     * from here should not assume the main thread. The password is stored as the task
     * password.
     */
    private class SaveRecordTask implements Runnable {

        String password;

        SaveRecordTask(String password) {
            this.password = password;
        }

        public String getPassword() {
            return password;
        }

        @Override
        public void run() {
            // Looks the record up by its id in the download database. recordInfo is read when run
            // executes, not when the task was created.
            AlarmEvent task = UnifiedApiProviders.getDownloadDbProvider().getEntityById(recordInfo.getId());
            if (task == null) {
                ArrayList<RecordInfo> list = new ArrayList<RecordInfo>();
                list.add(recordInfo);
                // With no stored entry, a new task is added using the record's device serial and
                // this password.
                UnifiedApiProviders.getCloudRecordDownloadProvider().addDownloadTasks(list, recordInfo.getDeviceSnCode(), getPassword());
            } else {
                onRecordReady();
                // An existing entry is reset before it restarts: status 2, progress 0, error code
                // -1, zero bytes downloaded, and the new password. onDownloadItemReady receives it
                // after DownloadManager restarts it.
                task.setStatus(2);
                task.setProgress(0.0F);

                task.setPassword(getPassword());
                task.setErrorCode(-1);
                task.setDownloadedSize(0L);

                DownloadManager.getInstance().restartTask(task);
                onDownloadItemReady(task);
            }
        }
    }

    /**
     * Empty in this class. It is called on a pool thread from SaveRecordTask and on the main
     * thread from onRecordDownloadStarted.
     */
    protected void onDownloadItemReady(AlarmEvent task) {
    }

    protected void startDownload(String deviceSn) {
        // Passing the serial as both arguments is what makes startDownloadTask look up the stored
        // device password.
        checkNetworkAndDownload(deviceSn, deviceSn);
    }

    protected void checkNetworkAndDownload(final String deviceSn, final String password) {
        if (recordInfo == null) return;

        // Without a connected network, only a toast is shown. With a connection where
        // hasActiveNetwork is false and mobileDownloadConfirm is set, the download waits for the
        // confirm dialog.
        if (!NetworkUtils.hasConnectedNetwork(getActivity())) {
            showToastById(R.string.mobile_common_bec_common_network_unusual);
            return;
        }

        if (!NetworkUtils.hasActiveNetwork(getActivity()) && DownloadConfig.mobileDownloadConfirm) {
            pauseOrientationListener();
            AlertDialog2.Builder builder = new AlertDialog2.Builder(
                    getActivity());
            builder.setTitle(R.string.mobile_common_media_play_mobile_network_tip_title)
                    .setMessage(R.string.mobile_common_download_manager_use_mobile_msg)
                    .setLeftButton(R.string.mobile_common_cancel,
                            new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which,
                                                          boolean checked) {
                                    resumeOrientationListener();

                                }
                            })
                    .setRightButton(R.string.play_module_continue_download,
                            new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                                    startDownloadTask(deviceSn, password);
                                    resumeOrientationListener();

                                    // Clearing the static flag means later downloads skip this
                                    // dialog while the flag stays false.
                                    DownloadConfig.mobileDownloadConfirm = false;
                                }

                            });
            builder.build().show(getActivity().getSupportFragmentManager(), "dialog");
        } else {
            startDownloadTask(deviceSn, password);
        }
    }

    protected boolean isRecordDownloaded() {
        if (recordInfo == null) return false;
        // The expected name comes from the first entry of buildFileNames for the device serial,
        // "C" and the start time. It is looked up among the .mp4 files in the download directory,
        // and a null listing returns false.
        ArrayList<String> recordFiles = RecordFileUtils.listFiles(UnifiedApiProviders.getAppProvider().getDownloadDir(), ".mp4");
        String[] downloadName = RecordFileUtils.buildFileNames(recordInfo.getDeviceSnCode(), "C", recordInfo.getStartTime());
        String fileName = RecordFileUtils.getFileName(downloadName[0]);
        return recordFiles != null && recordFiles.contains(fileName);
    }

    public boolean hasRecord() {
        return recordInfo != null;
    }

    protected void downloadVideo() {
        // The fast-click check runs before the record check. A download then starts with the
        // device serial as both serial and password.
        if (ViewUtils2.isFastClick(1200L)) {
            return;
        }

        if (!hasRecord()) {
            return;
        }

        startDownload(recordInfo.getDeviceSnCode());
    }

    protected void shareRecord() {
        // The statistics event is logged before the double-click guard and the record check, so it
        // counts taps that then return early.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C12_cloud_Record_Share", "C12_cloud_Record_Share");
        if (ViewUtils2.isFastDoubleClick()) return;

        if (recordInfo == null) {
            return;
        }

        // Sharing is refused while DownloadManager still holds a task for this record.
        if (DownloadManager.getInstance().findTask(recordInfo) != null) {
            showToastById(R.string.play_module_downloading_record);
            return;
        }

        String[] downloadName = RecordFileUtils.buildFileNames(recordInfo.getDeviceSnCode(), "C", recordInfo.getStartTime());
        ArrayList<String> recordFiles = RecordFileUtils.listFiles(UnifiedApiProviders.getAppProvider().getDownloadDir(), ".mp4");
        String filename = RecordFileUtils.getFileName(downloadName[0]);
        String path = RecordFileUtils.getFilePath(filename);

        // The file name is built the same way as in isRecordDownloaded. When the listing is null,
        // this check is skipped and the share intent is still built from the path.
        if (recordFiles != null && !recordFiles.contains(filename)) {
            showToastById(R.string.play_module_download_record_first);
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM,
                FileUtils.getUriForFile(getActivity(),
                        new File(path)));
        intent.setType("video/*");
        startActivity(Intent.createChooser(intent,
                getString(R.string.play_module_common_share)));
    }

    protected void takeSnapshot() {
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (!hasRecord()) {
            return;
        }
        // The snapshot uses the record's device serial, after the double-click and record checks.
        capturePicture(recordInfo.getDeviceSnCode());
    }

    protected void togglePlayPause() {
        int selectWinId = getWindowId();
        PlayState playState = videoView.getPlayState(selectWinId);
        // PAUSE clears the flag and resumes, and PLAYING sets it and pauses. Null, STOPPED or
        // FINISHED start playback with the flag unchanged. Any other state, such as LOADING, does
        // nothing.
        if (playState == PlayState.PAUSE) {
            pausedByUser = false;
            resumePlay(selectWinId);
        } else if (playState == null || playState == PlayState.STOPPED
                || playState == PlayState.FINISHED) {
            startPlay(selectWinId);
        } else if (playState == PlayState.PLAYING) {
            pausedByUser = true;
            videoView.pauseWindow(selectWinId);
        }
    }

    @Override
    public void onRefreshClick(int windowId) {
        // The windowId argument is not read. togglePlayPause works on getWindowId().
        togglePlayPause();
    }

    @Override
    public void onStartPlayClick(int windowId) {
        togglePlayPause();
    }

    protected void resumePlay(int selectWinId) {
        // Stores 102 in windowIndex, the same type that startPlay passes to playVideo.
        windowIndex = 102;
        // With no usable network, the window is still resumed and a toast is shown.
        // hasActiveNetwork resumes without any prompt. Otherwise mobilePlayConfirm decides between
        // a confirm dialog and resuming with a toast.
        if (!NetworkUtils.isActiveNetworkAvailable(getActivity())) {
            videoView.resume(selectWinId);
            showToastById(R.string.mobile_common_bec_common_network_unusual);
            return;
        }
        if (NetworkUtils.hasActiveNetwork(getActivity())) {
            videoView.resume(selectWinId);
            return;
        }
        if (DownloadConfig.mobilePlayConfirm) {
            pauseOrientationListener();
            DialogUtils
                    .showMobileNetworkDialog(getActivity(),
                            new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    resumeOrientationListener();
                                }
                            },
                            new AlertDialog2.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(AlertDialog2 dialog, int which,
                                                          boolean checked) {
                                    // The window stays paused until this button is pressed.
                                    // Confirming clears the static flag, so later resumes on the
                                    // same network skip the dialog.
                                    videoView.resume(selectWinId);
                                    resumeOrientationListener();

                                    DownloadConfig.mobilePlayConfirm = false;
                                }
                            });
        } else {
            videoView.resume(selectWinId);
            showToastById(R.string.mobile_common_media_play_mobile_network_tip_title);
        }
    }

    protected void startPlay(int selectWinId) {
        // Every start from this class uses type 102.
        playVideo(selectWinId, 102);
    }

    @Override
    public void onToolBarAction(View view, int iconType) {
        // Icon type 7 takes a snapshot and type 6 downloads. super.onToolBarAction runs for every
        // type, these two included.
        if (iconType == 7) {
            takeSnapshot();
        } else if (iconType == 6) {
            downloadVideo();
        }

        super.onToolBarAction(view, iconType);
    }

    @Override
    protected void initSubViews(View view) {
        firstIcon = (ImageView) view.findViewById(R.id.iv_first_icon);
        secondIcon = (ImageView) view.findViewById(R.id.iv_second_icon);
        thirdIcon = (ImageView) view.findViewById(R.id.iv_third_icon);

        firstIcon.setOnClickListener(this);
        secondIcon.setOnClickListener(this);
        thirdIcon.setOnClickListener(this);

        // The tags must match the values onClick checks. The screenshot and record icons stay
        // disabled until onOpenWindow or a PLAYING onPlayStart enables them, while the share icon
        // starts enabled.
        firstIcon.setTag(1);
        secondIcon.setTag(2);
        thirdIcon.setTag(4);
        secondIcon.setEnabled(false);
        firstIcon.setEnabled(false);

        firstIcon.setImageResource(R.drawable.play_module_livepreview_icon_screenshot_selector);
        secondIcon.setImageResource(R.drawable.play_module_livepreview_icon_video_selector);
        thirdIcon.setImageResource(R.drawable.play_module_livepreview_icon_share_selector);

        downloadProgressBar = (DownloadProgressBar) view.findViewById(R.id.download_progress_bar);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Views without an Integer tag are left to super alone. The snapshot statistics event is
        // logged only on this icon path, not from onToolBarAction type 7.
        if (view.getTag() != null && view.getTag() instanceof Integer) {
            int type = (int) view.getTag();
            if (type == 1) {
                UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "C06_playBack_snapshot", "C06_playBack_snapshot");
                takeSnapshot();
            } else if (type == 2) {
                downloadVideo();
            } else if (type == 4) {
                shareRecord();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Closes any open password dialog before the fragment's own teardown in super.
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
        super.onDestroy();
    }


    /**
     * Pausing here clears pausedByUser so that onResume resumes the window, and a window that is
     * still loading is stopped so onResume starts it again. A window that is already paused is
     * left alone and keeps its pausedByUser value.
     */
    @Override
    public void onPause() {
        // The two timing marks bracket the pause work, including super.onPause.
        PlayTimingUtils.markTime("fragment_on_pause_begin_time");
        PlayState playState = videoView.getPlayState(this.getWindowId());
        if (playState != PlayState.PAUSE) {
            if (playState == PlayState.PLAYING) {
                videoView.pauseWindow(this.getWindowId());
                pausedByUser = false;
            } else if (playState == PlayState.LOADING) {
                videoView.stopPlayer(this.getWindowId());
            }
        }

        super.onPause();
        PlayTimingUtils.markTime("fragment_on_pause_end_time");
    }

    /**
     * Delivered on a background thread. The UI work is posted to the main thread, and the
     * attached check is made there.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onRecordDownloadStarted(final ChannelHolder channelHolder) {
        // Returns when there is no activity, since the UI work has to be posted through it.
        if (getActivity() == null) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!isAttached()) {
                    return;
                }

                AlarmEvent task = channelHolder.getTask();
                // A holder without a task leaves the UI unchanged. Otherwise the hook runs before
                // the progress bar starts.
                if (task != null) {
                    onDownloadItemReady(task);
                    downloadProgressBar.startDownloading(task.getTotalSize());
                }
            }
        });
    }

    @Override
    public void onResume() {
        // With pausedByUser false, a paused window resumes, and any non-null state other than
        // FINISHED goes to startPlay, PLAYING and LOADING included. This reads the selected
        // window, whereas onPause works on getWindowId().
        if (!pausedByUser) {
            int selectWinId = videoView.getSelectedWinID();
            PlayState playState = videoView.getPlayState(selectWinId);
            if (playState == PlayState.PAUSE) {
                resumePlay(selectWinId);
            } else if (playState != null && playState != PlayState.FINISHED) {
                startPlay(selectWinId);
            }
        }

        super.onResume();

    }

    @Override
    protected void onNetworkDisconnected(String errorInfo) {
        if (videoView == null) {
            return;
        }

        // Nothing happens when this window has no camera. Otherwise the presenter handles the
        // network loss with errorInfo before the player is stopped.
        boolean cameraExist = videoView.isCameraExist(getWindowId());
        if (!cameraExist) {
            return;
        }

        presenter.handleNetworkOff(getWindowId(), errorInfo);
        videoView.stopPlayer(getWindowId());
    }

    /**
     * This applies the same decision as onResume but ignores pausedByUser.
     */
    @Override
    protected void onNetworkConnected(String oldInfo, String currentInfo) {
        if (videoView == null) {
            return;
        }

        // Unlike onPause, this reads the selected window, not getWindowId().
        int selectWinId = videoView.getSelectedWinID();
        PlayState playState = videoView.getPlayState(selectWinId);
        if (playState == PlayState.PAUSE) {
            resumePlay(selectWinId);
        } else if (playState != null && playState != PlayState.FINISHED) {
            startPlay(selectWinId);
        }
    }

    @Override
    public void onOpenWindow(int windowID) {
        // super runs for every window. The screenshot and record icons are enabled only when the
        // opened window is this fragment's window.
        super.onOpenWindow(windowID);
        if (windowID != getWindowId()) {
            return;
        }

        firstIcon.setEnabled(true);
        secondIcon.setEnabled(true);
    }

    @Override
    public void onDisconnect(int windowID) {
        // Only the selected window is handled. While recording, the record controls are locked and
        // the current time is stored as the record start property. When recording has ended, that
        // start time and the record path are read back and the file is renamed. The thumbnail is
        // then loaded and its hide is scheduled.
        if (windowID != videoView.getSelectedWinID()) {
            return;
        }
        if (videoView.isRecording(windowID)) {
            bottomToolBar.setRecordProgressBarTouchable(false);
            verticalToolBar.setRecordProgressBarTouchable(false);
            secondIcon.setSelected(true);
            bottomToolBar.setRecord(1);
            showToast(getString(R.string.play_module_video_media_start_record),
                    R.drawable.play_module_menu_record_hor_normal);
            Logger2.log("record",
                    "onRecordStateChanged: System.currentTimeMillis() == "
                            + System.currentTimeMillis());
            videoView.putSerializableProperty(windowID,
                    "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME",
                    System.currentTimeMillis());
        } else {
            bottomToolBar.setRecordProgressBarTouchable(true);
            verticalToolBar.setRecordProgressBarTouchable(true);
            secondIcon.setSelected(false);
            bottomToolBar.setRecord(0);
            videoView.getStringProperty(windowID,
                    "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
            String recordPath = videoView.getStringProperty(windowID,
                    "lc.player.property.PLAYER_RECORD_PATH");
            Long starttime = (Long) videoView.getSerializableProperty(windowID,
                    "lc.player.property.PROPERTY_PLAYER_RECORD_START_TIME");
            Logger2.log("record",
                    "onRecordStateChanged: System.currentTimeMillis() == " + starttime);
            dismissLoading();

            int winPos;
            // The thumbnail position is 5 when the view is maximized, and the window's own
            // position otherwise.
            if (videoView.isMaximized()) {
                winPos = 5;
            } else {
                winPos = videoView.getWinPosByWinID(windowID);
            }

            String[] name = renameRecordFile(starttime, recordPath);
            if (thumbImage != null) {
                // The thumbnail is loaded from the second name returned by renameRecordFile.
                thumbImage.loadThumb(name[1], videoView, winPos);
            }

            DeviceCheckUtils.scheduleThumbHide(getHandler());
        }
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here. A missing key leaves its field as it was.
        if (getArguments().containsKey("MediaPlayBackRecordItem")) {
            recordInfo = (RecordInfo) getArguments().getSerializable(
                    "MediaPlayBackRecordItem");
        }

        if (getArguments().containsKey("CHANNEL_UUID")) {
            channelUuid = getArguments().getString("CHANNEL_UUID");
        }
    }

    /**
     * The type is stored in windowIndex before any network check. On Wi-Fi, on mobile data once
     * the prompt is switched off, or once the user confirms the prompt, playback goes through
     * handleEncryptedPlay with the password dialog allowed.
     */
    protected void playVideo(int selectWinId, int type) {
        Matchable source = videoView.getPlayerSource(selectWinId);
        // Without a player source, nothing is played and windowIndex keeps its old value.
        if (source == null) {
            return;
        }
        boolean isDev = source instanceof DevRecordSource;
        boolean isCloud = source instanceof CloudRecordSource;
        // The token is read from a second getPlayerSource call, and the cast assumes every source
        // here is a SecureSource. A non-empty token marks the window as playable before the
        // encryption check.
        String token = ((SecureSource) videoView.getPlayerSource(selectWinId)).getToken();
        if (!TextUtils.isEmpty(token)) {
            videoView.putBooleanProperty(selectWinId, "lc.player.property.CAN_PLAY", true);
        }

        windowIndex = type;
        // With no usable network, the presenter, cast to LiveCoverManager, shows the refresh
        // button and a toast explains why.
        if (NetworkUtils.isActiveNetworkAvailable(getActivity())) {
            if (NetworkUtils.hasActiveNetwork(getActivity())) {
                handleEncryptedPlay(selectWinId, isCloud, isDev, token, source, true);
            } else if (!DownloadConfig.mobilePlayConfirm) {
                handleEncryptedPlay(selectWinId, isCloud, isDev, token, source, true);
                showToastById(R.string.mobile_common_media_play_mobile_network_tip_title);
            } else {
                pauseOrientationListener();
                DialogUtils.showMobileNetworkDialog(getActivity(), new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        resumeOrientationListener();
                    }
                }, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean checked) {
                        handleEncryptedPlay(selectWinId, isCloud, isDev, token, source, true);
                        resumeOrientationListener();

                        DownloadConfig.mobilePlayConfirm = false;
                    }
                });
                // Called right after the dialog is shown, before the user answers. It runs only on
                // this path.
                onPlayPrepared();
            }
        } else {
            ((LiveCoverManager) presenter).showRefreshBtn(getWindowId());
            showToastById(R.string.mobile_common_bec_common_network_unusual);
        }
    }

    /**
     * Empty in this class. It is called only when playVideo shows the mobile-network dialog.
     */
    protected void onPlayPrepared() {

    }
}
