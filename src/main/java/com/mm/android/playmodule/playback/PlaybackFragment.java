/*
 * Plays one device recording (recordInfo) in this fragment's window of videoView and keeps both
 * toolbars, the vertical one and the bottom one, in step with the player. onActivityCreated builds
 * and registers a DevRecordSource and fixes mTotalTime; onBufferEnd later picks the security mode,
 * decryption string and session token for that source. Once a session token is set, a position is
 * kept as a stream index in seconds; while it is empty, a position is kept as an absolute begin
 * time in milliseconds. Toolbar callbacks write the position into the source, seek callbacks
 * either restart or seek the player, and player callbacks enable or reset the controls.
 */
package com.mm.android.playmodule.playback;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorreno.videoview.PlayState;
import com.lorreno.videoview.Matchable;
import com.lorreno.videoview.commands.DevRecordSource;
import com.lorreno.videoview.commands.SecureSource;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dialog.CheckPasswordDialog;
import com.mm.android.playmodule.ui.ToolBar;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

public class PlaybackFragment extends BasePlaybackFragment {
    /**
     * Length of the recording in whole seconds, used by the end-of-record step-back and by
     * clampPosition; it stays 0 when recordInfo was null in onActivityCreated.
     */
    private int mTotalTime;

    @Override
    protected void onReceive(Context context, Intent intent) {
        LogUtils.debug("lc.DRPF", "!!********onReceive" + intent.getAction());
        // Playback stops only for an offline message whose sncode matches the played device while
        // the window is PLAYING or PAUSE; the presenter then gets an error for this window with a
        // null reason and code 0.
        if ("DEVICE_LIST_CHANGED".equals(intent.getAction())) {
            if (intent.getExtras() != null) {
                if (UniAlarmMessageType.offline.name().equalsIgnoreCase(intent.getExtras()
                        .getString("msg_type")) && UniAlarmMessageType.offline.name().equalsIgnoreCase(intent
                        .getExtras().getString("msg_type"))) {
                    String sncode = intent.getStringExtra("sncode");
                    if (videoView.getPlayState(getWindowId()) == PlayState.PLAYING || videoView.getPlayState(getWindowId()) == PlayState.PAUSE) {
                        if (recordInfo != null && sncode.equals(recordInfo.getDeviceSnCode())) {
                            videoView.stopPlayer(getWindowId());
                            presenter.onError(getWindowId(), null, 0);
                        }
                    }
                }
            }
        }

    }

    @Override
    protected void initContentView(View view) {
        super.initContentView(view);
        // Download and the third icon start disabled and dimmed to 0.3 alpha, with the progress
        // bar in record state.
        thirdIcon.setEnabled(false);
        downloadProgressBar.setEnabled(false);
        downloadProgressBar.setAlpha(0.3f);
        downloadProgressBar.showRecordState();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        downloadProgressBar.setVisibility(View.VISIBLE);
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity(),
                "C09_PlayBack", "C09_PlayBack");
        // In LTS mode extra fields are copied from recordInfo onto the source before
        // videoView.addRecordCamera registers it.
        boolean isLTS = UnifiedApiProviders.getAppProvider().isLts();
        if (recordInfo != null) {
            DevRecordSource source = new DevRecordSource();
            source.setDeviceId(recordInfo.getDeviceSnCode());
            source.setChannel(Integer.valueOf(recordInfo.getChannelIndex()));
            source.setSecure(true);
            source.setBeginTime(recordInfo.getStartTime());
            source.setStreamIndex(0);
            source.setPlayDuration(recordInfo.getEndTime());
            if (isLTS) {
                source.setProtocolVersion(recordInfo.getDevPlatform());
                source.setSecretKey(recordInfo.getUsername());
                source.setPassword(recordInfo.getPassword());
                source.setToken(recordInfo.getDeviceSnCode());
                source.setReportUrl(recordInfo.getStreamType());
                source.setTag(recordInfo.getRecordEventType());
                source.setReportUsed(true);
            }
            videoView.addRecordCamera(getWindowId(), source);
            verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            bottomToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            bottomToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            // Integer division drops the fraction: a start of 1,000,000 ms and an end of 1,090,500
            // ms give 90500 / 1000 = 90 seconds.
            mTotalTime = (int) ((recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000);
        }
    }

    @Override
    public void onRefreshClick(int windowId) {
        startPlay(windowId);
    }

    @Override
    public void onToolBarAction(View view, int action) {
        // Action 9 toggles play/pause here, and the base class still handles every action
        // afterwards.
        if (action == 9) {
            togglePlayPause();
        }
        super.onToolBarAction(view, action);
    }

    @Override
    @Deprecated
    protected void onRecordReady() {
    }

    @Override
    public void onToolBarProgress(ToolBar toolBar, int progress) {
        // Only the source's stored position changes here; no seek happens, and the value is used
        // the next time playback starts.
        DevRecordSource source = (DevRecordSource) videoView.getPlayerSource(getWindowId());
        if (source != null) {
            // Without a session token, progress is added as milliseconds to the record start
            // (progress 42 gives start + 42000); with a token, progress is stored directly as the
            // stream index.
            if (TextUtils.isEmpty(source.getSessionToken())) {
                source.setBeginTime(recordInfo.getStartTime() + progress * 1000);
            } else {
                source.setStreamIndex(progress);
            }
        }
    }

    @Override
    public void onSeekProgress(ToolBar toolBar, int progress) {
        int windowId = getWindowId();
        PlayState state = videoView.getPlayState(windowId);
        DevRecordSource source = (DevRecordSource) videoView.getPlayerSource(windowId);
        if (source == null) {
            return;
        }
        // With no active playback the player is restarted from the stored position instead of
        // seeking.
        if (state == null || state == PlayState.STOPPED || state == PlayState.FINISHED) {
            // Near the end, step back 3 seconds so playback does not start at the very end
            if (progress >= mTotalTime - 3) {
                // With mTotalTime 90, progress 88 meets 88 >= 87, so the stored position moves
                // back 3 units: the stream index drops by 3, or the begin time drops by 3000 ms.
                if (!TextUtils.isEmpty(source.getSessionToken())) {
                    source.setStreamIndex(source.getStreamIndex() - 3);
                } else {
                    source.setBeginTime(source.getBeginTime() - 3000L);
                }
            }
            startPlay(windowId);
        } else if (state == PlayState.PAUSE || state == PlayState.PLAYING) {
            // During playback or pause the player seeks in place; progress 0 is sent as 1 and any
            // other value is capped by clampPosition.
            videoView.seek(windowId, progress == 0 ? 1 : clampPosition(progress));
        }
    }

    @Override
    public void cancel() {
        DeviceCheckUtils.dismissPasswordDialog(getActivity());
    }

    private void showPasswordDialog(int windowId, int hintRes) {
        DeviceCheckUtils.showPasswordDialog(getActivity(), this, windowId, false, hintRes);
    }

    @Override
    public void onOpenWindow(int windowId) {
        super.onOpenWindow(windowId);
        // Nothing happens without a record; otherwise the device key is updated with the source's
        // token whenever that token differs from the device code.
        if (!hasRecord()) {
            return;
        }
        String deviceSnCode = recordInfo.getDeviceSnCode();
        DevRecordSource source = (DevRecordSource) videoView.getPlayerSource(windowId);
        if (source != null) {
            String token = source.getToken();
            if (!deviceSnCode.equals(token)) {
                UnifiedApiProviders.getDeviceProvider().updateDeviceKey(deviceSnCode,token);
            }
        }
        // Opening the window closes any password dialog for it.
        DeviceCheckUtils.dismissPasswordDialog(getActivity(), windowId);
    }

    @Override
    public void onCloseWindow(int windowId) {
        onPlayStop(windowId);
    }

    @Override
    public void onError(int windowId, String errorReason, int errorCode) {
        // Errors for other windows are ignored; for this window only the password dialog is
        // closed.
        if (windowId != getWindowId()) {
            return;
        }
        DeviceCheckUtils.dismissPasswordDialog(getActivity(), windowId);
    }

    @Override
    public void onConfirm(int windowId, String password) {
        // The entered password becomes the player's local string and CAN_PLAY is set before play,
        // so the window can start with that password.
        super.onConfirm(windowId, password);
        videoView.setLocalPlayerString(windowId, password);
        videoView.putBooleanProperty(getWindowId(), "lc.player.property.CAN_PLAY", true);
        videoView.play(windowId);
    }

    @Override
    public void onPlayStop(int windowId) {
        // Callbacks for other windows are ignored; onCloseWindow also comes here, so closing and
        // stopping leave the same disabled controls.
        if (windowId != getWindowId()) {
            return;
        }
        secondIcon.setEnabled(false);
        firstIcon.setEnabled(false);

        verticalToolBar.setPlay(false);
        verticalToolBar.setPlayEnabled(false);
        verticalToolBar.setRecordProgressBarTouchable(false);

        bottomToolBar.setSoundEnabled(false);
        bottomToolBar.setRecordEnabled(false);
        bottomToolBar.setPlay(false);
        bottomToolBar.setPlayEnabled(false);
        bottomToolBar.setRecordProgressBarTouchable(false);
    }

    @Override
    public void onFinish(int windowId) {
        if (windowId != getWindowId()) {
            return;
        }
        // Both toolbars show sound state 1 when the player's sound is open and 0 otherwise.
        verticalToolBar.setSound(videoView.isSoundOpened(windowId) ? 1 : 0);
        bottomToolBar.setSound(videoView.isSoundOpened(windowId) ? 1 : 0);
    }

    @Override
    public void onPlayerTime(int windowId, long current) {
        verticalToolBar.setCurrentTime(current);
        bottomToolBar.setCurrentTime(current);
    }

    @Override
    public void onFullScreen(int windowId, boolean fullscreen) {
        // Playback is blocked with CAN_PLAY false, then one dialog path is chosen: a visible
        // password dialog shows the short error, a device with no stored password gets the
        // encrypt-password dialog, and any other device gets the password dialog with that hint.
        videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", false);
        CheckPasswordDialog passwordDialog = DeviceCheckUtils.findPasswordDialog(getActivity());
        if (passwordDialog != null && passwordDialog.isVisible()) {
            passwordDialog.showError(R.string.play_module_common_password_error_short);
        } else if (TextUtils.isEmpty(UnifiedApiProviders.getDeviceProvider().getDevicePassword(recordInfo.getDeviceSnCode()))) {
            showEncryptPasswordDialog(windowId);
        } else {
            showPasswordDialog(windowId, R.string.play_module_common_password_error_short);
        }
        presenter.refreshCover(getWindowId());
    }

    @Override
    public void onSoundChanged(int windowId) {
        if (windowId != getWindowId()) {
            return;
        }
        // An active recording is stopped before the toolbars switch to the playing layout with a
        // touchable progress bar.
        if (videoView.isRecording(windowId)) {
            videoView.stopRecord(windowId);
        }
        verticalToolBar.showPlaying();
        verticalToolBar.setRecordProgressBarTouchable(true);
        firstIcon.setEnabled(false);
        secondIcon.setEnabled(false);

        bottomToolBar.showPlaying();
        bottomToolBar.setRecordProgressBarTouchable(true);
    }

    @Override
    public void onBufferEnd(int windowId) {
        if (!hasRecord()) {
            return;
        }

        UniChannelInfo channelInfo = null;
        if (recordInfo != null) {
            Matchable player = videoView.getPlayerSource(getWindowId());
            if (player != null) {
                UniDeviceInfo uniDeviceInfo = null;
                // secured defaults to true, so a missing channel or a BusinessException during
                // lookup still leaves the source secured.
                boolean secured = true;
                try {
                    channelInfo = (UniChannelInfo) UnifiedApiProviders.getChannelProvider().getChannelByUuid(channelUuid);
                    if (channelInfo != null) {
                        uniDeviceInfo = (UniDeviceInfo) UnifiedApiProviders.getDeviceProvider().getDeviceByUuid(channelInfo.getDeviceUuid());
                        secured = channelInfo.getEncrypt() == 1;
                    }

                    // Play by file name when the device supports it
                    if (player instanceof DevRecordSource && uniDeviceInfo != null) {
                        // Setting the file name as session token switches onToolBarProgress and
                        // onSeekProgress from begin-time positions to stream-index positions.
                        if (uniDeviceInfo.hasAbility(UniDeviceInfo.Abilitys.PlaybackByFilename) && recordInfo.getType() != RecordInfo.RecordType.PrivateCloud) {
                            ((DevRecordSource) player).setSessionToken(recordInfo.getFileName());
                        }
                    }
                } catch (BusinessException e) {
                    e.printStackTrace();
                }
                ((SecureSource) player).setSecure(secured);
                String encryptKey = "";

                // For a secured source the key is the stored encrypt key in mode 1 when that key
                // is non-empty, the device code in mode 0, and the empty string otherwise,
                // including when the device was not found.
                if (secured) {
                    if (uniDeviceInfo != null) {
                        if (uniDeviceInfo.getEncryptMode() == 1) {
                            String accessToken = UnifiedApiProviders.getDeviceProvider().getEncryptKey(recordInfo.getDeviceSnCode());
                            if (!TextUtils.isEmpty(accessToken)) {
                                encryptKey = accessToken;
                            }
                        } else if (uniDeviceInfo.getEncryptMode() == 0) {
                            encryptKey = recordInfo.getDeviceSnCode();
                        }
                    }
                } else {
                    // An unsecured source gets CAN_PLAY at once, since it needs no key.
                    videoView.putBooleanProperty(windowId, "lc.player.property.CAN_PLAY", true);
                }
                // The chosen key, possibly empty, is passed to the player in every case, secured
                // or not.
                videoView.setLocalPlayerString(windowId, encryptKey);
            }
            verticalToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            verticalToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
            bottomToolBar.setAbsoluteStartTime(recordInfo.getStartTime());
            bottomToolBar.setAbsoluteEndTime(recordInfo.getEndTime());
        }

        // The title changes only when the channel lookup succeeded.
        if (channelInfo != null) {
            getTitleBar().setTitleTextCenter(channelInfo.getName());
            landscapeTitle.setText(channelInfo.getName());
        }
        // The toolbars end up paused but playable, with sound and the second icon off, and the
        // default cover is shown until frames arrive.
        verticalToolBar.setPlay(false);
        verticalToolBar.setPlayEnabled(true);

        secondIcon.setSelected(false);
        secondIcon.setEnabled(false);

        bottomToolBar.setPlay(false);
        bottomToolBar.setPlayEnabled(true);
        bottomToolBar.setSoundEnabled(false);

        presenter.showDefaultCover(windowId, R.drawable.play_module_common_defaultcover_big);
        presenter.refreshCover(getWindowId());
    }

    @Override
    public void onPlayFinished(int windowId) {
        if (windowId != getWindowId()) {
            return;
        }
        // Rewinding both position fields to the record start makes the next start, such as a seek
        // on the FINISHED state, play from the beginning.
        DevRecordSource source = (DevRecordSource) videoView.getPlayerSource(getWindowId());
        if (source != null && recordInfo != null) {
            source.setBeginTime(recordInfo.getStartTime());
            source.setStreamIndex(0);
        }
        verticalToolBar.resetControls();

        bottomToolBar.resetControlsState();
    }

    @Override
    protected void downloadVideo() {
        // A statistics event is sent before the base download runs; takeSnapshot below does the
        // same with its own event name.
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "C04_playBack_record", "C04_playBack_record");
        super.downloadVideo();
    }

    @Override
    protected void takeSnapshot() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(getActivity().getApplicationContext(),
                "A06_realPlay_snapshot", "A06_realPlay_snapshot"
        );
        super.takeSnapshot();
    }

    /**
     * Only an upper bound applies: with mTotalTime 90, position 89 becomes 87 and position 50
     * stays 50.
     */
    private int clampPosition(int position) {
        if (position >= mTotalTime - 3) {
            position = mTotalTime - 3;
        }
        return position;
    }

    @Override
    protected IntentFilter createIntentFilter() {
        // Only DEVICE_LIST_CHANGED is registered, so onReceive sees no other action.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DEVICE_LIST_CHANGED");
        return intentFilter;
    }
}
