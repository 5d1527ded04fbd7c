/*
 * Drives one video window of an LCVideoView as an abstract playback screen, keeping a portrait
 * vertical toolbar and a set of landscape overlay toolbars in step with the player's window
 * callbacks. initViews looks up the views, wires this fragment as their listener and lets a
 * subclass add its own views through initSubViews. Window events (open, finish, stream start, taps
 * on the picture) then enable controls, sync the sound icon and show or hide the overlays.
 * Follow-up work goes through the base handler: message 8192 hides the toolbars, 8193 hides the
 * thumbnail and 11 reports a seek attempted while recording. Every orientation change swaps
 * between the portrait and full-screen layouts and resets the overlays to hidden.
 */
package com.mm.android.playmodule.playback;

import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.commands.DevRecordSource;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.utils.DensityUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.cover.CoverManager;
import com.mm.android.playmodule.cover.CoverViewHolder;
import com.mm.android.playmodule.cover.LiveCoverManager;
import com.mm.android.playmodule.presenter.BasePlayPresenter;
import com.mm.android.playmodule.ui.HorizontalPlaybackToolBar;
import com.mm.android.playmodule.ui.RecordProgressBar;
import com.mm.android.playmodule.ui.ThumbImageView;
import com.mm.android.playmodule.ui.ToolBar;
import com.mm.android.playmodule.ui.ToolBarListener;
import com.mm.android.playmodule.ui.VerticalPlaybackToolBar;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * Receives events from both toolbars, their progress bars, the lock and back buttons, the cover
 * views and the snapshot thumbnail; subclasses must supply initSubViews.
 */
public abstract class PlaybackFragment2 extends MediaPlayBaseFragment implements ToolBarListener, RecordProgressBar.RecordProgressListener, View.OnClickListener, CoverViewHolder.ActionListener, ThumbImageView.ThumbClickListener {

    protected LinearLayout rightToolBarLayout;
    protected RelativeLayout topToolBarLayout;

    protected TextView landscapeTitle;
    private ImageView lockButton;

    private ImageView previewBackButton;
    protected HorizontalPlaybackToolBar bottomToolBar;
    protected VerticalPlaybackToolBar verticalToolBar;
    protected ThumbImageView thumbImage;
    /**
     * Tracks whether the overlays were last shown or hidden, not whether they are on screen: in
     * portrait showControls sets it true while leaving the overlays GONE.
     */
    private boolean controlsVisible;
    protected int windowIndex;
    protected RelativeLayout controllerLayout;


    /**
     * Flips audio for the fragment's own window only; toolbar action 3 reaches here.
     */
    private void toggleSound() {
        int winId = getWindowId();
        if (videoView.isSoundOpened(winId)) {
            videoView.closeSound(winId);
        } else {
            videoView.openSound(winId);
        }
    }

    @Override
    public void onEndTimeChanged(ToolBar eventSource, String endTimeText) {
    }

    @Override
    public void onCurrentTimeChanged(ToolBar eventSource, String currentTimeText) {
    }

    @Override
    public void onRecordProgressTouched(ToolBar eventSource) {
        // Removing any pending message 11 before sending a new one means a burst of touches queues
        // at most one, so the seek toast appears once; with no handler the touch is ignored.
        Handler handlerManager = getHandler();
        if (handlerManager != null) {
            handlerManager.removeMessages(11);
            handlerManager.sendEmptyMessage(11);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        switch (msg.what) {
            // toolbar auto hide
            case 8192:
                hideControls();
                break;
            // seek attempted on the progress bar
            case 11:
                // A touch on the progress bar while recording only produces a toast; when not
                // recording nothing happens.
                if (videoView.isRecording(getWindowId())) {
                    showToastById(R.string.play_module_media_play_toast_seek_not_move);
                }
                break;
            // thumb image auto hide
            case 8193:
                if (thumbImage.isThumbVisible()) {
                    thumbImage.hide();
                }
                break;
        }
    }

    @Override
    protected CoverManager createPresenter(LCVideoView videoView) {
        return new LiveCoverManager(videoView, this);
    }

    @Override
    protected BasePlayPresenter createPlayerModel() {
        return null;
    }

    @Override
    protected CommonTitle createTitleBar(View contentView) {
        return contentView.findViewById(R.id.common_title);
    }

    @Override
    protected LCVideoView createVideoView(View contentView) {
        return contentView.findViewById(R.id.video_view);
    }

    @Override
    public void onRecordProgressReleased(ToolBar eventSource) {
    }

    @Override
    public void onToolBarAction(View view, int action) {
        // Only actions 3 (sound) and 2 (back to portrait) are handled; any other action value is
        // ignored here.
        if (action == 3) {
            toggleSound();
        } else if (action == 2) {
            requestPortrait();
        }
    }

    @Override
    public void onToolBarProgress(ToolBar view, int progress) {

    }

    @Override
    public void onSeekProgress(ToolBar toolBar, int progress) {
        // Logs a statistics event under the same key for both the event id and its label.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(), "C03_playBack_playSlider", "C03_playBack_playSlider");

        // Mirrors the new position onto the toolbar that did not send it: a seek to 40 from the
        // bottom bar sets the vertical bar to 40, and a seek from the vertical bar sets the bottom
        // bar.
        if (!verticalToolBar.equals(toolBar)){
            verticalToolBar.setProgress(progress);
        }else {
            bottomToolBar.setProgress(progress);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.play_module_fragment_play_back_layout, null);
    }

    @Override
    protected void bindTitle(CommonTitle titleBar) {
        super.bindTitle(titleBar);
        titleBar.setVisibleBottom(View.GONE);
        titleBar.setTitleLeft(R.drawable.play_module_common_title_back);
    }

    @Override
    protected void initVideoView(LCVideoView videoView) {
        // Registering this fragment as the window listener is what routes onOpenWindow,
        // onStreamStart, onFinish and the other window callbacks here.
        videoView.resumeCurPage();
        videoView.setFreezeMode(true);
        videoView.addWindowListener(this);
        videoView.setCoverViewAdapter(getPresenter());
    }

    @Override
    protected void initContentView(View contentView) {
        initViews(contentView);
    }

    @Override
    protected void onNetworkDisconnected(String appId) {

    }

    @Override
    public void onFinish( int winId) {
        // Events for any window other than getWindowId are dropped, so the icons reflect only this
        // fragment's window.
        if (winId != getWindowId()) {
            return;
        }
        verticalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
        bottomToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
    }

    @Override
    protected void onNetworkConnected(String appId, String msg) {

    }

    @Override
    public void onStreamStart(int winId) {
        // The loading indicator is dismissed for any window, but the thumbnail only follows the
        // selected window, which is checked against getSelectedWinID rather than getWindowId.
        dismissLoading();
        if (winId != videoView.getSelectedWinID()) {
            return;
        }
        String path = videoView.getStringProperty(winId, "lc.player.property.PROPERTY_PLAYER_SNAP_IMAGE_PATH");
        // The thumbnail position is 5 while the view is maximized, otherwise the window's grid
        // position.
        int pos = videoView.isMaximized() ? 5 : videoView.getWinPosByWinID(winId);
        if (thumbImage != null) {
            thumbImage.loadThumb(path, videoView, pos);
        }

        getCapturer().play(0, 0);
        // scan the snap file
        MediaScannerConnection.scanFile(getActivity(), new String[]{path}, null, null);
        DeviceCheckUtils.scheduleThumbHide(getHandler());
    }

    @Override
    public void onThumbClick(int which) {
        // Passes true to the gallery call only when the clicked thumb reports 101.
        UnifiedApiProviders.getAppProvider().gotoGallery(which == 101);
    }

    @Override
    public void onVideoSizeChanged(int winId) {
        showToast(getString(R.string.play_module_media_play_record_failed), R.drawable.play_module_toast_failed_icon);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_landscape_lock) {
            toggleLock();
        } else if (id == R.id.iv_landscape_preview_back) {
            // The lock is cleared first, so the lock button and locked state are reset before
            // portrait is requested.
            if (isOrientationLocked()) {
                toggleLock();
            }
            requestPortrait();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stored in the inherited fullscreen flag, which showControls reads to decide whether the
        // overlays may appear.
        fullscreen = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        adjustForOrientation(newConfig);
        // Overlays and the thumbnail are hidden on every rotation, so the next tap on the picture
        // starts from the hidden state.
        hideControls();
        thumbImage.hide();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The orientation listener is resumed only after the base class has built the view.
        resumeOrientationListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Only a playing or paused window is stopped; any other state is left to the base
        // teardown.
        PlayState playState = videoView.getPlayState(getWindowId());
        if (playState == PlayState.PLAYING
                || playState == PlayState.PAUSE) {
            videoView.stopPlayer(getWindowId());
        }
        super.onDestroyView();
    }

    /**
     * Every window filter in this class compares against this value, which is always 0.
     */
    int getWindowId() {
        return 0;
    }

    protected void hideControls() {
        controlsVisible = false;
        // Hides all three overlays whatever the orientation.
        topToolBarLayout.setVisibility(View.GONE);
        rightToolBarLayout.setVisibility(View.GONE);
        bottomToolBar.setVisibility(View.GONE);
    }

    @Override
    public void onPositionChanged( int winId, float x, float y) {
        if (winId != getWindowId()) {
            return;
        }
        // Each tap on this window toggles the overlays: hidden → showControls, shown →
        // hideControls.
        if (controlsVisible) {
            hideControls();
        } else {
            showControls();
        }
    }

    /**
     * Listeners are attached before initSubViews, and the enabled defaults below are applied after
     * it, so they override any of these toolbar flags a subclass sets there.
     */
    void initViews(View contentView) {
        verticalToolBar = contentView.findViewById(R.id.vertical_tool_bar);
        verticalToolBar.setToolBarListener(this);
        verticalToolBar.setRecordProgressBarListener(this);
        topToolBarLayout = contentView.findViewById(R.id.play_back_landscape_top_toolbar_layout);

        previewBackButton = contentView.findViewById(R.id.iv_landscape_preview_back);
        previewBackButton.setOnClickListener(this);
        landscapeTitle = contentView.findViewById(R.id.tv_landscape_title);

        rightToolBarLayout = contentView.findViewById(R.id.play_back_landscape_right_toolbar_layout);
        lockButton = contentView.findViewById(R.id.iv_landscape_lock);
        controllerLayout = contentView.findViewById(R.id.media_playback_controller);

        lockButton.setOnClickListener(this);
        bottomToolBar = contentView.findViewById(R.id.play_back_landscape_bottom_toolbar_layout);
        bottomToolBar.setToolBarListener(this);
        bottomToolBar.setRecordProgressBarListener(this);

        thumbImage = contentView.findViewById(R.id.iv_thumb_img);
        // The thumbnail stays hidden until onStreamStart loads a snapshot into it.
        thumbImage.hide();
        thumbImage.setThumbImageOnClickListener(this);

        initSubViews(contentView);

        verticalToolBar.setPlayEnabled(true);
        verticalToolBar.setSoundEnabled(false);


        bottomToolBar.setPlayEnabled(true);

        bottomToolBar.setSoundEnabled(false);
        bottomToolBar.setRecordEnabled(false);
        bottomToolBar.setPictureEnabled(false);

    }

    @Override
    public void onOpenWindow(int winId) {
        if (winId != getWindowId()) {
            return;
        }

        // Opening this window unlocks play, seeking, snapshots and recording; sound is decided
        // below from the source.
        verticalToolBar.setPlay(true);
        verticalToolBar.setPlayEnabled(true);
        verticalToolBar.setRecordProgressBarTouchable(true);

        bottomToolBar.setPlay(true);
        bottomToolBar.setPlayEnabled(true);
        bottomToolBar.setPictureEnabled(true);
        bottomToolBar.setRecordProgressBarTouchable(true);
        bottomToolBar.setRecordEnabled(true);


        Matchable matchable = videoView.getPlayerSource(winId);
        if (matchable != null) {
            // Sound is disabled only for a device record source whose channel lacks audio; any
            // other source enables it and shows the current state. With no source the sound
            // controls are left as they were.
            if (matchable instanceof DevRecordSource && !hasAudio((UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo"))) {
                verticalToolBar.setSound(0);
                verticalToolBar.setSoundEnabled(false);
                bottomToolBar.setSound(0);
                bottomToolBar.setSoundEnabled(false);
            } else {
                verticalToolBar.setSoundEnabled(true);
                verticalToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
                bottomToolBar.setSoundEnabled(true);
                bottomToolBar.setSound(videoView.isSoundOpened(winId) ? 1 : 0);
            }
        }
    }

    public boolean hasAudio(UniChannelInfo uniChannelInfo) {
        // A null channel counts as having audio; a channel with the AudioEncodeOff ability does
        // not.
        return uniChannelInfo == null || !uniChannelInfo.hasAbility(UniDeviceInfo.Abilitys.AudioEncodeOff);
    }


    @Override
    public void onTimeout(int winId) {
        showToastById(R.string.play_module_media_play_capture_failed);
    }

    protected abstract void initSubViews(View contentView);

    public void toggleLock() {
        // The button's selected state is set to the inverse of the current lock before the lock is
        // flipped, so both end in the same new state.
        lockButton.setSelected(!isOrientationLocked());
        setOrientationLocked(!isOrientationLocked());
    }

    protected void adjustForOrientation(Configuration newConfig) {
        // Portrait shows the title and controller; any other orientation hides them and goes full
        // screen.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            controllerLayout.setVisibility(View.VISIBLE);
            getTitleBar().setVisibility(View.VISIBLE);
            DensityUtils.quitFullScreen(getActivity()); //remove the full screen style
        } else {
            getTitleBar().setVisibility(View.GONE);
            controllerLayout.setVisibility(View.GONE);
            DensityUtils.setFullScreen(getActivity()); //set the full screen style
        }
    }

    protected void showControls() {
        controlsVisible = true;
        // In portrait the overlays stay GONE even though the flag is set true, so the next tap
        // calls hideControls. The auto-hide is scheduled in both cases.
        int vis = fullscreen ? View.VISIBLE : View.GONE;
        topToolBarLayout.setVisibility(vis);
        rightToolBarLayout.setVisibility(vis);
        bottomToolBar.setVisibility(vis);
        DeviceCheckUtils.scheduleToolbarHide(getHandler(), true);

    }

    @Override
    public boolean shouldInterceptBack() {
        // Back is consumed first to close a password dialog, then to leave landscape (unlocking if
        // needed); only in portrait with no dialog does the base class decide.
        if (DeviceCheckUtils.isPasswordDialogShowing(getActivity())) {
            DeviceCheckUtils.dismissPasswordDialog(getActivity());
            return true;
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (isOrientationLocked()) {
                toggleLock();
            }
            requestPortrait();
            return true;
        } else {
            return super.shouldInterceptBack();
        }
    }


}
