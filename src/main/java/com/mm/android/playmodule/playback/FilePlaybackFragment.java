/*
 * Plays one local recorded video file in window 0 of an LCVideoView and lets the user pause, seek,
 * snapshot, share, rename or delete it. initData reads filePath from the "file_path" argument, and
 * onActivityCreated calls startFilePlayback, which wraps that path in a LocalFileSource and adds
 * it to the window. The player's callbacks (buffer end, play start and stop, file time, player
 * time, finish) then keep the vertical and bottom toolbars in step with the window. Two fields are
 * shared across these steps: filePath is replaced after a successful rename, and totalTime, set in
 * onFileTime, limits seeks near the end of the file. onPause pauses or stops the window, and
 * onResume resumes or restarts it.
 */
package com.mm.android.playmodule.playback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.commands.LocalFileSource;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.dialog.RenameDialog;
import com.mm.android.mobilecommon.eventbus.event.Event;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.cover.CoverManager;
import com.mm.android.playmodule.cover.LiveCoverManager;
import com.mm.android.playmodule.cover.PlaybackCoverManager;
import com.mm.android.playmodule.presenter.BasePlayPresenter;
import com.mm.android.playmodule.talk.PlayerHost;
import com.mm.android.playmodule.ui.ToolBar;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.RecordFileUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class FilePlaybackFragment extends PlaybackFragment2 implements PlayerHost {
    /**
     * Absolute path of the file being played. It stays null when the arguments lack "file_path",
     * and a successful rename replaces it and pushes the new value into the player source.
     */
    private String filePath;
    /**
     * File length in the player's time units, computed as endTime minus startTime in onFileTime.
     * It stays 0 until that callback runs.
     */
    private int totalTime;

    /**
     * Action icons bound in initSubViews. Their Integer tags (1, 4, 8) select the branch in
     * onClick.
     */
    private ImageView screenshotIcon;
    private ImageView shareIcon;
    private ImageView renameIcon;

    private void startFilePlayback() {
        // Reactivates the view and enables freeze mode before the source is attached. Later play,
        // resume and seek calls all address the same window id passed here.
        videoView.resumeCurPage();
        videoView.setFreezeMode(true);
        LocalFileSource localFileSource = new LocalFileSource();
        localFileSource.setFilePath(filePath);
        localFileSource.setFileOffset(1);
        videoView.addLocalCamera(getWindowId(),localFileSource);
    }

    @Override
    public int getWindowId() {
        // Only one window is used, and every window check in the callbacks compares against this
        // id.
        return 0;
    }

    @Override
    public void onOpenWindow(int windowIndex) {
        if(windowIndex == getWindowId()){
            verticalToolBar.setSoundEnabled(true);
            verticalToolBar.setPlayEnabled(true);
            verticalToolBar.setPlay(true);
            screenshotIcon.setEnabled(true);
            // The sound button shows 1 when the window's sound is open and 0 otherwise, on both
            // toolbars.
            verticalToolBar.setSound(videoView.isSoundOpened(windowIndex) ? 1 : 0);
            verticalToolBar.setRecordProgressBarTouchable(true);

            bottomToolBar.setPictureEnabled(true);
            bottomToolBar.setSoundEnabled(true);
            bottomToolBar.setPlayEnabled(true);
            bottomToolBar.setPlay(true);
            bottomToolBar.setSound(videoView.isSoundOpened(windowIndex) ? 1 : 0);
            bottomToolBar.setRecordProgressBarTouchable(true);
        }
    }

    @Override
    public void onStartPlayClick(int windowIndex) {
        // Start and refresh both go through togglePlayback, so one tap pauses, resumes or restarts
        // depending on the current state.
        togglePlayback();
    }

    @Override
    public void onRefreshClick(int windowIndex) {
        togglePlayback();
    }

    @Override
    public void onBufferEnd(int windowIndex) {
        if (windowIndex == getWindowId()) {
            // Sets an initial 0..duration range from the file itself. onFileTime can later
            // overwrite it with the player's own start and end.
            int allTime = RecordFileUtils.getDuration(filePath);
            verticalToolBar.setRelativeStartTime(0);
            verticalToolBar.setRelativeEndTime(allTime);
            bottomToolBar.setRelativeStartTime(0);
            bottomToolBar.setRelativeEndTime(allTime);

            String path = RecordFileUtils.getCoverPath(filePath);
            if (!TextUtils.isEmpty(path)) {
                presenter.loadCoverImage(windowIndex, "file://" + path, null, null);
            }

            String name = RecordFileUtils.getFileName(filePath);
            getTitleBar().setTitleTextCenter(name);
            landscapeTitle.setText(name);
            ((LiveCoverManager)this.presenter).refreshCover(windowIndex);
        }
    }

    @Override
    public void onTimeout(int windowIndex) {
        super.onTimeout(windowIndex);

    }

    @Override
    public void onPlayStart(int windowIndex) {
        if(windowIndex != getWindowId()){
            return;
        }
        // When the window is paused, both play buttons show the not-playing state and any running
        // recording is stopped. When it is playing, the screenshot icon is enabled again.
        if (PlayState.PAUSE == videoView.getPlayState(windowIndex)) {
            bottomToolBar.setPlay(false);
            verticalToolBar.setPlay(false);
            if (this.videoView.isRecording(windowIndex)) {
                this.videoView.stopRecord(windowIndex);
            }
        } else if (PlayState.PLAYING == videoView.getPlayState(windowIndex)) {
            verticalToolBar.setPlay(true);
            screenshotIcon.setEnabled(true);
            bottomToolBar.setPlay(true);

        }
    }

    @Override
    public void onPlayStop(int windowIndex) {
        // No window check is made here, so a stop on any window disables sound and play on both
        // toolbars.
        verticalToolBar.setSoundEnabled(false);
        verticalToolBar.setPlayEnabled(false);

        bottomToolBar.setSoundEnabled(false);
        bottomToolBar.setPlayEnabled(false);
    }

    @Override
    public void onStreamStart(int windowIndex) {
        super.onStreamStart(windowIndex);
        EventBus.getDefault().post(new Event(R.id.mobile_common_snap_shot_success));
    }

    @Override
    public void onPlayFinished(int windowIndex) {
        if (windowIndex != getWindowId()) {
            return;
        }
        // On finish, the source index is rewound to 0 so the next play starts from the beginning.
        // The instanceof test also rejects null.
        Matchable playerSource = videoView.getPlayerSource(getWindowId());
        if(playerSource != null && playerSource instanceof LocalFileSource){
            LocalFileSource localFileSource = (LocalFileSource) playerSource;
            localFileSource.setFileIndex(0);
        }
        // The vertical bar resets its progress, while the bottom bar only stops advancing.
        verticalToolBar.resetProgress();
        bottomToolBar.stopProgress();
    }

    @Override
    public void onPlayerTime(int windowIndex, long time) {
        verticalToolBar.setCurrentTime(time);
        bottomToolBar.setCurrentTime(time);
    }

    @Override
    public void onSoundChanged(int windowIndex) {
        // Any recording on the window is stopped first, whatever window it is. For the file
        // window, the controls are then reset and snapshots are disabled, while the seek bars stay
        // touchable.
        boolean recording = videoView.isRecording(windowIndex);
        if (recording) {
            videoView.stopRecord(windowIndex);

        }
        if (windowIndex == getWindowId()) {
            verticalToolBar.resetControls();
            verticalToolBar.setRecordProgressBarTouchable(true);

            screenshotIcon.setEnabled(false);

            bottomToolBar.resetControlsState();
            bottomToolBar.setPictureEnabled(false);
            bottomToolBar.setRecordProgressBarTouchable(true);

        }
    }

    @Override
    public void onRecordProgressTouched(ToolBar paramToolBar) {
        // Seeking is refused with a toast while recording. A touch during PLAYING has no extra
        // effect here.
        if (videoView.isRecording(getWindowId())) {
            showToastById(R.string.play_module_media_play_toast_seek_not_move);
        } else if (PlayState.PLAYING == videoView.getPlayState(getWindowId())) {

        }
    }

    @Override
    protected void bindTitle(CommonTitle title) {
        super.bindTitle(title);
        // Shows the delete icon on the right of the title bar. onTitleClick with actionFlag 2 is
        // the path that opens the delete dialog.
        title.setTitleRight(R.drawable.play_module_nav_icon_delete_selector);
    }

    public void finishActivity() {
         getActivity().finish();
    }

    @Override
    public void onFileTime(int windowIndex, long startTime, long endTime) {
        verticalToolBar.setRelativeStartTime(startTime);
        verticalToolBar.setRelativeEndTime(endTime);

        bottomToolBar.setRelativeStartTime(startTime);
        bottomToolBar.setRelativeEndTime(endTime);

        // Example: startTime 0 and endTime 60 give totalTime 60, so onSeekProgress and
        // clampProgress treat any progress of 57 or more as near the end.
        totalTime = (int) (endTime - startTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Playback starts here, after the superclass has built the video view and toolbars that
        // startFilePlayback and the callbacks use.
        startFilePlayback();
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "C08_FilePlayBack", "C08_FilePlayBack");

    }

    @Override
    public void onPause() {
        // A playing window is paused so that onResume can continue from the same position. Any
        // other state that is not paused, including null, stops the player.
        PlayState state = videoView.getPlayState(getWindowId());
        if (state != PlayState.PAUSE) {
            if (state == PlayState.PLAYING) {
                videoView.pauseWindow(getWindowId());
            } else {
                videoView.stopPlayer(getWindowId());
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Uses the view's selected window rather than getWindowId. PAUSE resumes the window. Null
        // and FINISHED are left as they are, and every other state calls play.
        int selectedWinID = videoView.getSelectedWinID();
        PlayState state = videoView.getPlayState(selectedWinID);
        if (state == PlayState.PAUSE) {
            videoView.resume(selectedWinID);
        } else if (state != null && state != PlayState.FINISHED) {
            videoView.play(selectedWinID);
        }
        super.onResume();
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        super.initVideoView(videoView);

    }

    @Override
    protected BasePlayPresenter createPlayerModel() {
        return null;
    }


    @Override
    public void onToolBarAction(View v, int tag) {
        // The superclass handles the action first. Tag 7 takes a snapshot, 6 calls the
        // onBlankAction hook and 9 toggles playback, and other tags get nothing extra here.
        super.onToolBarAction(v, tag);
        if (tag == 7) {
            takeSnapshot();
        } else if (tag == 6) {
            onBlankAction();
        } else if (tag == 9) {
            togglePlayback();
        }
    }

    /**
     * Empty hook that a subclass can override. It is reached through toolbar tag 6, whose
     * bottom-bar item initContentView hides.
     */
    protected void onBlankAction() {

    }

    protected void takeSnapshot() {
        // The double-click guard stops two captures from one quick double tap. The snapshot path
        // is derived from the file path.
        if (ViewUtils2.isFastDoubleClick()) { return; }

        String path = RecordFileUtils.getSnapshotPath(filePath);
        capturePicture(path);
    }

    /**
     * 切换播放状态
     */
    protected void togglePlayback() {
        int windowId = getWindowId();
        PlayState state = videoView.getPlayState(windowId);
        // The CAN_PLAY property is set on every toggle, before the state is checked.
        videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
        // PAUSE resumes the window. Null, STOPPED and FINISHED start a fresh play, and PLAYING
        // pauses. Any other state is left unchanged.
        if (state == PlayState.PAUSE) {
            videoView.resume(getWindowId());
        } else if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            videoView.play(getWindowId());
        } else if (state == PlayState.PLAYING) {
            videoView.pauseWindow(windowId);
        }
    }

    @Override
    public CoverManager createPresenter(LCVideoView videoView) {
        // The cover manager is built around the given view with this fragment as its host.
        return new PlaybackCoverManager(videoView, this);
    }

    @Override
    protected void initContentView(View parentView) {
        super.initContentView(parentView);

        // Snapshots and both seek bars start disabled, and onOpenWindow enables them once the
        // window opens. Bottom-bar item 6 is hidden.
        bottomToolBar.resetToolBar();

        verticalToolBar.resetToolBar();
        verticalToolBar.setRecordProgressBarTouchable(false);

        bottomToolBar.setRecordProgressBarTouchable(false);
        bottomToolBar.setPictureEnabled(false);

        screenshotIcon.setEnabled(false);

        bottomToolBar.setItemVisibility(6, false);
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // Without the key, filePath stays null. showRenameDialog returns early on that null.
        if (bundle != null && bundle.containsKey("file_path")) {
            filePath = bundle.getString("file_path");
        }
    }


    /**
     * 删除录像文件
     */
    private void deleteFile() {
        // Removes the file through the app provider and logs the event. The caller closes the
        // activity afterwards.
        UnifiedApiProviders.getAppProvider().deleteLocalFile(filePath);
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "mine_myFiles_record_Delete", "mine_myFiles_record_Delete");
    }


    @Override
    public void onSeekProgress(ToolBar toolBar, int progress) {
        // A seek while the bottom bar is visible reschedules its automatic hide.
        if (bottomToolBar != null && bottomToolBar.isShown()) {
            DeviceCheckUtils.scheduleToolbarHide(getHandler(), true);
        }
        Matchable matchable = videoView.getPlayerSource(getWindowId());
        if (matchable != null) {
            PlayState playState = videoView.getPlayState(getWindowId());
            // When nothing is playing, the player is restarted instead of seeking. Near the end,
            // the source's current file index is moved back by 3 first. Example: totalTime 60 and
            // progress 58 make an index of 40 become 37 before play. Note that the current index
            // is used, not the progress value.
            if (playState == null
                    || playState == PlayState.STOPPED
                    || playState == PlayState.FINISHED) {
                if (progress >= totalTime - 3) {
                    LocalFileSource localFileSource = (LocalFileSource) matchable;
                    localFileSource.setFileIndex(localFileSource.getFileIndex() - 3);
                }
                videoView.play(getWindowId());
            } else if (playState == PlayState.PAUSE || playState == PlayState.PLAYING) {
                // While paused or playing, a seek to 0 becomes 1. Other values go through
                // clampProgress before the seek.
                if (progress == 0) {
                    progress = 1;
                } else {
                    progress = clampProgress(progress);
                }
                videoView.seek(getWindowId(), progress);
            }
        }
    }

    // Keeps a seek near the end of the file a few seconds before it
    private int clampProgress(int seekProgress) {
        // Example with totalTime 60: a seek to 57 becomes 54, and a seek to 56 is left unchanged.
        if (seekProgress >= totalTime - 3) {
            seekProgress = seekProgress - 3;
        }
        return seekProgress;
    }

    @Override
    public void onToolBarProgress(ToolBar toolBar, int position) {
        // Dragging the toolbar progress only stores the position as the source's file index. It
        // does not seek; the next play or resume of the source reads the new index.
        Matchable matchable = videoView.getPlayerSource(getWindowId());
        if (matchable != null && matchable instanceof LocalFileSource) {
            LocalFileSource localFileSource = (LocalFileSource) matchable;
            localFileSource.setFileIndex(position);
        }
    }

    private Uri getFileUri(Context context, File file) {
        // FileProvider resolves this authority, the package name plus ".fileprovider", only if a
        // provider with the same authority is declared in the manifest.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    private void openGallery(boolean isVideo) {
        UnifiedApiProviders.getAppProvider().gotoGallery(isVideo);
    }

    @Override
    public void onThumbClick(int state) {
        // 101 opens the gallery with true and 100 with false. Any other value is ignored.
        if (state == 101) {
            openGallery(true);
        } else if (state == 100) {
            openGallery(false);
        }
    }

    /**
     * 重命名录像文件
     */
    private void showRenameDialog() {

        // The rename event is logged before the null check, so it is recorded even when there is
        // no file.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "H10_me_MyFiles_RecordDetail_Rename", "H10_me_MyFiles_RecordDetail_Rename");

        if (null == filePath) {
            return;
        }

        String fileName = RecordFileUtils.getFileName(filePath);
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE", R.string.play_module_file_manager_video_rename);
        bundle.putString("DEFAULT_NAME", fileName);
        bundle.putInt("BOTTOM_TV_LEFT", R.string.play_module_common_cancel_formatted);
        bundle.putInt("BOTTOM_TV_RIGHT", R.string.play_module_common_confirm_formatted);
        RenameDialog renameDialog = new RenameDialog();
        renameDialog.setArguments(bundle);
        renameDialog.setCancelable(false);
        renameDialog.show(getActivity().getSupportFragmentManager(), FilePlaybackFragment.class.getName());
        renameDialog.setHandler(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only messages with what 2 rename the file, and msg.obj carries the new name as a
                // String.
                if (msg.what == 2) {
                    String newFilePath = "";
                    // Strips the root directory prefix and splits the rest on "_". Example:
                    // "a_b_c_d.mp4" gives 4 parts and uses renameSegmentedPath, while "a_b.mp4"
                    // gives 2 parts and uses renamePath.
                    int rootDirLength = UnifiedApiProviders.getAppProvider().getRootPath().length();
                    String relativePath = filePath.substring(rootDirLength);
                    String parts[] = relativePath.split("_");
                    if (parts.length < 4) {
                        newFilePath = RecordFileUtils.renamePath(filePath, (String) msg.obj);
                    } else {
                        newFilePath = RecordFileUtils.renameSegmentedPath(filePath, (String) msg.obj);
                    }
                    // The matching .jpg cover is renamed first and its result is ignored. Only the
                    // .mp4 rename decides success.
                    FileUtils.renameFile(filePath.replace(".mp4", ".jpg"), newFilePath.replace(".mp4", ".jpg"));
                    boolean result = FileUtils.renameFile(filePath, newFilePath);
                    // The handler can run after the fragment is detached. In that case the files
                    // are already renamed, but the UI and filePath are left untouched.
                    if (!isAttached()) {
                        return;
                    }
                    if (result) {
                        showToastById(R.string.play_module_file_manager_rename_success);
                        // Both the field and the live player source get the new path, so later
                        // plays, snapshots and shares use the renamed file.
                        filePath = newFilePath;
                        ((LocalFileSource)videoView.getPlayerSource(getWindowId())).setFilePath(filePath);


                        String name = RecordFileUtils.getFileName(filePath);
                        getTitleBar().setTitleTextCenter(name);
                        EventBus.getDefault().post(new Event(R.id.mobile_common_rename_file_success));

                    } else {
                        showToastById(R.string.play_module_common_rename_fail);
                    }
                    UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "mine_myFiles_record_Rename", "mine_myFiles_record_Rename");
                }
            }

        });
    }

    private void shareFile() {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File file = new File(filePath);
            Uri contentUri = getFileUri(getContext(), file);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.setType("video/*");
            intent = Intent.createChooser(shareIntent, getString(R.string.play_module_common_share));
        } else {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileUtils.getUriForFile(getActivity(), new File(filePath)));
            shareIntent.setType("video/*");
            intent = Intent.createChooser(shareIntent, getString(R.string.play_module_common_share));

        }
        startActivity(intent);
    }


    @Override
    protected void initSubViews(View parentView) {
        // The three icons are tagged 1, 4 and 8 to match the onClick switch. Screenshot stays
        // disabled until onOpenWindow or a PLAYING start enables it.
        screenshotIcon = (ImageView) parentView.findViewById(R.id.iv_first_icon);
        screenshotIcon.setOnClickListener(this);

        shareIcon = (ImageView) parentView.findViewById(R.id.iv_second_icon);
        shareIcon.setOnClickListener(this);

        renameIcon = (ImageView) parentView.findViewById(R.id.iv_third_icon);
        renameIcon.setOnClickListener(this);

        screenshotIcon.setTag(1);
        shareIcon.setTag(4);
        renameIcon.setTag(8);

        screenshotIcon.setEnabled(false);

        screenshotIcon.setImageResource(R.drawable.play_module_livepreview_icon_screenshot_selector);
        shareIcon.setImageResource(R.drawable.play_module_livepreview_icon_share_selector);
        renameIcon.setImageResource(R.drawable.play_module_livepreview_icon_rename_selector);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The superclass handles the click first. Views without an Integer tag are ignored here.
        if (v.getTag() != null && v.getTag() instanceof Integer) {
            int tag = (int) v.getTag();
            switch (tag) {
                case 1:
                    UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(), "C06_playBack_snapshot", "C06_playBack_snapshot");
                    takeSnapshot();
                    break;
                case 4:
                    shareFile();
                    break;
                case 8:
                    showRenameDialog();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean shouldInterceptBack() {
        // Back is always consumed. If the superclass does not handle it, the activity is finished.
        if(super.shouldInterceptBack()){
            return true;
        }
        finishActivity();
        return true;
    }

    @Override
    public void onTitleClick(int actionFlag) {
        // Repeated quick taps are ignored. actionFlag 0 closes the screen, 2 logs the event and
        // asks before deleting, and other flags do nothing.
        if (ViewUtils2.isFastDoubleClick()) {
            return;
        }
        if (actionFlag == 0) {
            finishActivity();
        } else if (actionFlag == 2) {
            UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "H08_me_MyFiles_RecordDetail_Delete", "H08_me_MyFiles_RecordDetail_Delete");
            showDeleteDialog();
        }
    }

    private void showDeleteDialog() {
        // The orientation listener pauses while the dialog is open. Cancel resumes it, and delete
        // removes the file and closes the activity.
        pauseOrientationListener();
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity());
        builder.setTitle(R.string.play_module_media_play_file_delete_alert_dialog_message);
        builder.setLeftButton(R.string.mobile_common_cancel, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                resumeOrientationListener();
            }
        });
        builder.setRightButton(R.string.mobile_common_title_del, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                // The delete path finishes the activity right after removing the file, without
                // resuming the orientation listener.
                deleteFile();
                getActivity().finish();
            }
        });
        builder.build().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }
}
