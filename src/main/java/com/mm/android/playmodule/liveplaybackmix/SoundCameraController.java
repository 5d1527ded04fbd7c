/*
 * Keeps the siren and light icons of a sound-light camera in step with the device shown in the
 * video view's selected window, and sends siren and light switch requests for that device. Channel
 * and device info are read from the selected window on each use, so every request and every reply
 * check follows the current selection. Query, poll and switch requests go through
 * UnifiedApiProviders, each with its own MessageHandler that records the window id at send time,
 * and replies update icon selection through updateLightState and handleQueryResult. The siren
 * count-down runs as a chain of tick messages on countDownHandler, which the query, switch, push
 * and pause paths share and can each end. The host must call setViews before anything touches the
 * icons, and calls destroy last, which cancels the handlers and drops every view reference.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lorreno.videoview.LCVideoView;
import com.mm.android.mobilecommon.base.MessageHandler;
import com.mm.android.mobilecommon.base.ProgressDisplay;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.message.UniAlarmMessageType;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.LogUtils;
import com.mm.android.mobilecommon.utils.ViewUtils2;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.handler.WeakActivityHandler;
import com.mm.android.playmodule.talk.PlayerFragmentHost;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.playmodule.utils.PlayAbilityUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

/**
 * Drives the siren and light icons of a sound-light camera for the selected video window. Every
 * reply handler remembers the window id it started with and drops replies once another window is
 * selected or the host is not attached.
 */
public class SoundCameraController {

    /**
     * Carries the siren count-down tick and end messages labelled in onMessage below. It is tied
     * to the host activity through WeakActivityHandler, and every stop method and destroy clear
     * its queue.
     */
    private Handler countDownHandler;
    private Context context;
    private LCVideoView videoView;
    /**
     * Remaining siren count-down, lowered by one per tick. A positive value means a count-down is
     * running, and onSirenCountDownEnd sets it to -1.
     */
    private int sirenCountTime = 0;
    private ImageView sirenIcon, lightIcon;
    /**
     * Progress target for showLoading and dismissLoading, which both do nothing once it is null.
     */
    private ProgressDisplay view;
    private PlayerFragmentHost presenter;
    /**
     * Reply handler for one siren switch request. A new request cancels and replaces it, and
     * lightHandler follows the same rule for light switches.
     */
    private MessageHandler sirenHandler;
    private MessageHandler lightHandler;
    /**
     * Handlers for the siren query, the light query and the alarm light poll. Each Runnable below
     * reads its handler field only when it runs, so the start method must assign the handler
     * before posting.
     */
    private MessageHandler querySirenHandler;
    private MessageHandler queryLightHandler;
    private MessageHandler pollSirenHandler;

    /**
     * Builds the count-down handler at once, so presenter must be non-null here and able to give
     * its host activity.
     */
    public SoundCameraController(PlayerFragmentHost presenter, ProgressDisplay playView, LCVideoView videoView,
                                 Context context) {
        this.presenter = presenter;
        view = playView;
        this.videoView = videoView;
        this.context = context;
        initCountDownHandler();
    }

    /**
     * Dispatches on the message what code only, and any other code is ignored.
     */
    private void initCountDownHandler() {
        countDownHandler = new WeakActivityHandler(presenter.getHostActivity()) {
            @Override
            public void onMessage(Message msg) {
                switch (msg.what) {
                    case 12289: // siren count down tick
                        LogUtils.debug("32752 sound camera", "mCountDownHandler invoke SIREN_COUNT_DOWN");
                        onSirenCountDown();
                        break;
                    case 12290: // siren count down end
                        LogUtils.debug("32752 sound camera", "mCountDownHandler invoke onSirenCountDownEnd");
                        onSirenCountDownEnd();
                        break;

                    default:
                        break;
                }
            }
        };
    }

    /**
     * Each tick lowers the count by one. Example: from 3, the ticks leaving 2 and 1 each show the
     * icon and send another tick, and the tick leaving 0 sends the end message instead. The
     * spacing between ticks is whatever sendHandlerMessage applies.
     */
    private void onSirenCountDown() {
        --sirenCountTime;
        LogUtils.debug("32752 sound camera", "countTime->" + sirenCountTime);
        if (sirenCountTime <= 0) {
            LogUtils.debug("32752 sound camera", "onSirenCountDown send SIREN_COUNT_DOWN_END");
            DeviceCheckUtils.sendHandlerMessage(countDownHandler, 12290);
        } else {
            showSirenCountDownIcon();
            LogUtils.debug("32752 sound camera", "onSirenCountDown -> MediaPlayCommonUtils.SIREN_COUNT_DOWN");
            DeviceCheckUtils.sendHandlerMessage(countDownHandler, 12289);
        }
    }

    /**
     * Marks the count-down as ended with -1 so that onPause and handleQueryResult see it as not
     * running. It then clears the siren icon and removes the pending siren query and every
     * count-down message, but keeps querySirenHandler for reuse. sirenIcon must already be set.
     */
    private void onSirenCountDownEnd() {
        sirenCountTime = -1;
        sirenIcon.setSelected(false);
        LogUtils.debug("32752 sound camera", "onSirenCountDownEnd -> mCountDownSirenTv Gone");
        stopSirenTasks(false);
    }

    public void onResume() {

    }

    /**
     * Replies and the siren switch are only acted on while the host is attached.
     */
    private boolean isPresenterActive() {
        return presenter != null && presenter.isAttached();
    }

    /**
     * Both support checks read the selected window's channel and device info, so their answers
     * change with the selection.
     */
    private boolean isSearchLightSupported() {
        return PlayAbilityUtils.hasSirenAndSearchLight(getChannelInfo(), getDeviceInfo());
    }

    private boolean isWhiteLightSupported() {
        return PlayAbilityUtils.hasSirenLight(getChannelInfo(), getDeviceInfo());
    }

    /**
     * Sends one siren status query for the selected window's channel, stamped with the current
     * time as formatted by DateUtils, and the reply goes to querySirenHandler. Any exception is
     * printed and swallowed.
     */
    Runnable querySirenTask = new Runnable() {
        @Override
        public void run() {
            try {
                // The video view is null only after releaseViews, so a destroyed controller sends
                // nothing.
                if (videoView == null) {
                    return;
                }
                if (getChannelInfo() != null) {
                    LogUtils.debug("32752 sound camera", "send query siren request -> WinId: " + videoView.getSelectedWinID() + " deviceId -> " + extractDeviceId(getChannelInfo().getUuid()));
                    UnifiedApiProviders.getChannelProvider().querySirenStatus(getChannelInfo().getUuid(), DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"),querySirenHandler);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same shape as querySirenTask, but it asks for the light status and sends the reply to
     * queryLightHandler.
     */
    Runnable queryLightTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (videoView == null) {
                    return;
                }
                if (getChannelInfo() != null) {
                    UnifiedApiProviders.getChannelProvider().queryLightStatus(getChannelInfo().getUuid(),queryLightHandler);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Same shape again, but it asks for the alarm light status and sends the reply to
     * pollSirenHandler.
     */
    Runnable pollSirenTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (videoView == null) {
                    return;
                }
                if (getChannelInfo() != null) {
                    UnifiedApiProviders.getChannelProvider().queryAlarmLightStatus(getChannelInfo().getUuid(),pollSirenHandler);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Stops any pending siren query and any count-down first, so that two queries or two tick
     * chains never overlap. It then builds a reply handler bound to the window selected now and
     * posts the query on that handler.
     */
    private void startQuerySirenPolling() {
        stopSirenTasks(false);
        final int winId = videoView.getSelectedWinID();
        querySirenHandler = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // A reply is dropped once the host detaches, the view is released, another window
                // is selected or the selected window has no channel.
                if (!isPresenterActive()) {
                    return;
                }
                if (videoView == null) {
                    return;
                }
                if (winId != videoView.getSelectedWinID()) {
                    // ignore a reply for a window that is no longer selected
                    return;
                }
                if (getChannelInfo() == null) {
                    return;
                }
                // Device id of the channel selected now. A reply whose status object names a
                // different device is dropped below.
                String deviceId = extractDeviceId(getChannelInfo().getUuid());
                if (!isPresenterActive()) {
                    return;
                }
                if (videoView == null) {
                    return;
                }
                switch (msg.what) {
                    case 1: // success
                        // Only what code 1 counts as success, and a successful reply carries the
                        // status object.
                        final SoundCameraStatusInfo info = (SoundCameraStatusInfo) msg.obj;
                        if (!info.getDeviceId().equals(deviceId)) {
                            LogUtils.debug("32752 sound camera", "querySiren deviceId different");
                            break;
                        }
                        LogUtils.debug("32752 sound camera", "querySiren WinId->: " + winId + " deviceId -> " + deviceId + info.toString());
                        handleQueryResult(info);
                        break;
                    default:
                        break;
                }
            }
        };
        querySirenHandler.post(querySirenTask);
    }

    /**
     * Light counterpart of startQuerySirenPolling. Like stopSirenTasks, stopLightTasks also
     * removes every pending count-down message.
     */
    private void startQueryLightPolling() {
        stopLightTasks(false);
        final int winId = videoView.getSelectedWinID();
        queryLightHandler = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isPresenterActive()) {
                    return;
                }
                if (videoView == null) {
                    return;
                }
                if (winId != videoView.getSelectedWinID()) {
                    return;
                }
                if (getChannelInfo() == null) {
                    return;
                }
                if (!isPresenterActive()) {
                    return;
                }
                if (videoView == null) {
                    return;
                }
                switch (msg.what) {
                    case 1: // success
                        // Success carries the status as a string, and an empty string leaves the
                        // icon as it is.
                        final String lightStatus = (String) msg.obj;
                        if (TextUtils.isEmpty(lightStatus)) {
                            return;
                        }
                        updateLightState(lightStatus);
                        break;
                    default:
                        break;
                }
            }
        };
        queryLightHandler.post(queryLightTask);
    }

    /**
     * Shows views with VISIBLE or hides them with GONE, so hidden views take no layout space, and
     * sets enabled on its own. Null views are skipped, and a null or empty list does nothing.
     * Example: visible true with enabled false shows the views but disabled.
     */
    public static void setViewsVisibleEnabled(boolean visible, boolean enabled, View... views) {
        if (views == null || views.length == 0) {
            return;
        }
        for (View view : views) {
            if (view == null) {
                continue;
            }
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.setEnabled(enabled);
        }
    }

    /**
     * Opening the siren needs a confirmation dialog, while closing it happens at once. Nothing
     * happens unless the host is attached.
     */
    public void confirmSirenSwitch(boolean isOpen) {
        if (!isPresenterActive()) {
            return;
        }
        if (isOpen) {
            // The confirm button sends the start request and then dismisses the dialog. Cancel has
            // no listener, so neither it nor a touch outside sends anything.
            AlertDialog2.Builder builder = new AlertDialog2.Builder(presenter.getHostActivity());
            builder.setTitle(R.string.mobile_common_caution)
                    .setMessage(R.string.play_module_start_siren_tips)
                    .setLeftButton(R.string.common_cancel, null)
                    .setRightButton(R.string.common_confirm, new AlertDialog2.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(AlertDialog2 dialog, int whichButton, boolean isChecked) {
                            startOrStopSiren(true);
                            dialog.dismiss();
                        }
                    });
            AlertDialog2 confirmDialog = builder.build();
            confirmDialog.setCancelOnTouchOutside(true);
            confirmDialog.show(presenter.getHostActivity().getSupportFragmentManager(), "SirenTipDialog");
        } else {
            startOrStopSiren(false);
        }
    }

    /**
     * Shows progress, records the selected window, then cancels and replaces any earlier siren
     * reply handler so that only this request's reply is acted on. Nothing is sent when the
     * selected window has no channel info.
     */
    public void startOrStopSiren(final boolean isStart) {
        showLoading();
        final int winId = videoView.getSelectedWinID();
        if (sirenHandler != null) {
            sirenHandler.cancel();
            sirenHandler = null;
        }
        sirenHandler = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // Progress is dismissed before the checks, so it closes even when the reply is
                // dropped.
                dismissLoading();
                if (!isPresenterActive() || videoView == null) {
                    return;
                }
                if (videoView.getSelectedWinID() != winId) {
                    // ignore a reply for a window that is no longer selected
                    return;
                }
                // On a successful start, the reply carries the server count-down and the client
                // time that was sent with the request.
                if (msg.what == 1) {
                    if (isStart) {
                        SoundCameraStatusInfo info = (SoundCameraStatusInfo) msg.obj;
                        if (info != null) {
                            LogUtils.debug("32752 sound camera", "startSiren WinId->: " + winId + " || info from Server -> " + info.toString());
                            // Half the time elapsed since the client time, in whole seconds, and
                            // the cast applies before the divisions. Example: 4000 ms elapsed
                            // gives 4000 / 1000 / 2 = 2, so a server count-down of 60 starts
                            // locally at 58.
                            int timeConsume = (int) (System.currentTimeMillis() - info.getClientLocalTime()) / 1000 / 2;
                            LogUtils.debug("32752 sound camera", "System.currentTimeMillis -> " + System.currentTimeMillis() + "  client time from server to mS -> " + info.getClientLocalTime() + " || consume time -> " + timeConsume);
                            updateSirenCountDownTime((int) (info.getCountDownTime() - timeConsume));
                        }
                    } else {
                        LogUtils.debug("32752 sound camera", "mSirenHandler send SIREN_COUNT_DOWN_END");
                        // A successful stop ends the local count-down through the same end message
                        // that the tick chain uses.
                        DeviceCheckUtils.sendHandlerMessage(countDownHandler, 12290);
                    }
                } else {
                    // device is busy talking
                    if (msg.arg1 == 23030) {
                        // Only this one error code shows a toast, and any other failure is silent.
                        showToast(R.string.mobile_common_bec_media_play_is_talking);
                    }
                }
            }
        };
        if (getChannelInfo() != null) {
            LogUtils.debug("32752 sound camera", isStart ? "post StartSiren" : "post StopSiren");
            if (isStart) {
                UnifiedApiProviders.getChannelProvider().startSiren(getChannelInfo().getUuid(),DateUtils.formatCurrentTime("%04d%02d%02dT%02d%02d%02d"),sirenHandler);
            } else {
                UnifiedApiProviders.getChannelProvider().stopSiren(getChannelInfo().getUuid(),sirenHandler);
            }
        }
    }

    /**
     * Devices without the siren light ability get an alarm light poll instead of a switch request.
     * Otherwise the request switches the search light when the device has one, and the white light
     * when it does not.
     */
    public void switchLight(final boolean isOpen) {
        if (!PlayAbilityUtils.hasSirenLight(getChannelInfo(), getDeviceInfo())) {
            pollSirenStatus();
            return;
        }
        showLoading();
        final int winId = videoView.getSelectedWinID();
        if (lightHandler != null) {
            lightHandler.cancel();
            lightHandler = null;
        }
        lightHandler = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                dismissLoading();
                if (!isPresenterActive() || videoView == null) {
                    return;
                }
                if (videoView.getSelectedWinID() != winId) {
                    // ignore a reply for a window that is no longer selected
                    return;
                }
                if (msg.what == 1) {
                    // On success the icon follows the requested state, and updateLightState then
                    // maps Strobe to selected and Off to unselected, which agrees with it.
                    lightIcon.setSelected(isOpen);
                    String type = isOpen ? UniAlarmMessageType.Strobe.name() : UniAlarmMessageType.Off.name();
                    updateLightState(type);
                } else {
                    showToast(isOpen ? R.string.play_module_open_failed : R.string.play_module_close_failed);
                }
            }
        };
        if (getChannelInfo() != null) {
            UniDeviceInfo.AbilitysSwitch type = isSearchLightSupported() ? UniDeviceInfo.AbilitysSwitch.searchLight : UniDeviceInfo.AbilitysSwitch.whiteLight;
            UnifiedApiProviders.getDeviceProvider().setAbilitySwitch(getChannelInfo().getUuid(), type.name(), isOpen, lightHandler);
        }
    }

    /**
     * Polls once for the alarm light status, keeps progress shown until the reply arrives, and
     * applies a non-empty status through updateLightState.
     */
    private void pollSirenStatus() {
        showLoading();
        // Removes any pending poll but keeps its handler, which only destroy cancels.
        stopPollSiren(false);
        final int winId = videoView.getSelectedWinID();
        pollSirenHandler = new MessageHandler() {
            @Override
            public void onMessage(Message msg) {
                dismissLoading();
                if (!isPresenterActive()) {
                    return;
                }
                if (videoView == null) {
                    return;
                }
                if (winId != videoView.getSelectedWinID()) {
                    // ignore a reply for a window that is no longer selected
                    return;
                }
                if (getChannelInfo() == null) {
                    return;
                }
                if (!isPresenterActive()) {
                    return;
                }
                if (videoView == null) {
                    return;
                }
                switch (msg.what) {
                    case 1: // success
                        final String status = (String) msg.obj;
                        if (TextUtils.isEmpty(status)) {
                            return;
                        }

                        updateLightState(status);
                        break;
                    default:
                        break;
                }
            }
        };
        pollSirenHandler.post(pollSirenTask);
    }

    /**
     * Goes through the host, and does nothing once releaseViews has cleared it.
     */
    protected void showToast(int recId) {
        if (presenter == null) {
            return;
        }
        presenter.showToastMessage(recId);
    }

    /**
     * With false only the pending Runnable is removed. With true the handler is also cancelled and
     * dropped, which is what destroy uses.
     */
    private void stopPollSiren(boolean isDestorying) {
        if (null != pollSirenHandler) {
            pollSirenHandler.removeCallbacks(pollSirenTask);
            if (isDestorying) {
                pollSirenHandler.cancel();
                pollSirenHandler = null;
            }
        }
    }

    /**
     * Also clears every count-down message, so calling it stops a running tick chain without
     * resetting sirenCountTime.
     */
    private void stopSirenTasks(boolean isDestorying) {
        if (null != querySirenHandler) {
            querySirenHandler.removeCallbacks(querySirenTask);
            if (isDestorying) {
                querySirenHandler.cancel();
                querySirenHandler = null;
            }
        }
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    private void stopLightTasks(boolean isDestorying) {
        if (null != queryLightHandler) {
            queryLightHandler.removeCallbacks(queryLightTask);
            if (isDestorying) {
                queryLightHandler.cancel();
                queryLightHandler = null;
            }
        }
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Stores the count even when it is zero or negative, and onPause then sends no end message. A
     * positive count shows the icon and starts the tick chain.
     */
    private void updateSirenCountDownTime(int countTime) {
        sirenCountTime = countTime;
        if (countTime <= 0) return;
        showSirenCountDownIcon();
        LogUtils.debug("32752 sound camera", "updateSirenCountDownTime send MediaPlayCommonUtils.SIREN_COUNT_DOWN");
        DeviceCheckUtils.sendHandlerMessage(countDownHandler, 12289);
    }

    private void showSirenCountDownIcon() {
        if (videoView == null) {
            return;
        }
        // Any orientation other than landscape counts as portrait. In landscape the icon is not
        // selected here.
        boolean isPortrait = videoView.getResources().getConfiguration().orientation != android.content.res.Configuration.ORIENTATION_LANDSCAPE;
        if (isPortrait) {
            sirenIcon.setSelected(true);
        }
    }

    public void onPause() {
        // Ends a running count-down when the host pauses, and only a positive count triggers the
        // end message.
        if (sirenCountTime > 0) {
            LogUtils.debug("32752 sound camera", "onPauseOfSoundCamera send SIREN_COUNT_DOWN_END");
            DeviceCheckUtils.sendHandlerMessage(countDownHandler, 12290);
        }
    }

    /**
     * Drops every view and host reference. Afterwards getChannelInfo returns null, so the query
     * Runnables return before sending anything.
     */
    private void releaseViews() {
        if (presenter != null) {
            presenter = null;
        }
        if (view != null) {
            view = null;
        }
        if (videoView != null) {
            videoView = null;
        }
        if (sirenIcon != null) {
            sirenIcon = null;
        }
        if (lightIcon != null) {
            lightIcon = null;
        }
    }

    /**
     * Clears count-down messages and cancels both switch reply handlers. The three stop methods
     * run with true, so the query and poll handlers are cancelled and nulled too, and then the
     * views are released.
     */
    public void destroy() {
        if (countDownHandler != null) {
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
        if (sirenHandler != null) {
            sirenHandler.cancel();
            sirenHandler = null;
        }
        if (lightHandler != null) {
            lightHandler.cancel();
            lightHandler = null;
        }
        stopSirenTasks(true);
        stopLightTasks(true);
        stopPollSiren(true);
        releaseViews();
    }

    /**
     * Must run before any path that touches the icons, because several of them use sirenIcon and
     * lightIcon without a null check.
     */
    public void setViews(ImageView sirenIcon, ImageView lightIcon) {
        this.sirenIcon = sirenIcon;
        this.lightIcon = lightIcon;
    }

    private void showLoading() {
        if(view == null){
            return;
        }
        view.showProgress(R.layout.play_module_common_progressdialog_layout);
    }

    private void dismissLoading() {
        if(view == null){
            return;
        }
        view.dismissProgress();
    }

    /**
     * Splits on a literal dollar sign, which is escaped because split takes a regex. Example:
     * "A$B$C" gives "A", and any uuid that does not split into exactly three parts gives an empty
     * string.
     */
    private static String extractDeviceId(String channelId) {
        String[] split = channelId.split("\\$");
        if (split.length != 3) {
            return "";
        }
        return split[0];
    }

    /**
     * Reads the channel info stored on the selected window under the key channelInfo, and returns
     * null once the video view is released.
     */
    private UniChannelInfo getChannelInfo() {
        if (videoView == null) {
            return null;
        }
        return (UniChannelInfo) videoView.getSerializableProperty(videoView.getSelectedWinID(), "channelInfo");
    }

    private UniDeviceInfo getDeviceInfo() {
        if (videoView == null) {
            return null;
        }
        return (UniDeviceInfo) videoView.getSerializableProperty(videoView.getSelectedWinID(), "deviceInfo");
    }

    /**
     * Syncs the light icon from the search light state when that light is supported, passing the
     * change through updateLightState as well. It then syncs from the white light state when
     * supported, and that result wins if both apply. The remaining siren time is the server
     * count-down less half the elapsed time, as in startOrStopSiren.
     */
    private void handleQueryResult(SoundCameraStatusInfo info) {
        if (sirenIcon == null || lightIcon == null) {
            return;
        }
        if (isSearchLightSupported()) {
            boolean searchLightOn = info.isSearchLightOn();
            if (lightIcon.isSelected() != searchLightOn) {
                lightIcon.setSelected(searchLightOn);
                updateLightState((searchLightOn ? UniAlarmMessageType.Strobe : UniAlarmMessageType.Off).name());
            }
        }
        if(isWhiteLightSupported()){
            boolean whiteLightOn = info.isWhiteLightOn();
            if(lightIcon.isSelected() != whiteLightOn){
                lightIcon.setSelected(whiteLightOn);
            }
        }
        int timeConsume = (int) (System.currentTimeMillis() - info.getClientLocalTime()) / 1000 / 2;
        LogUtils.debug("32752 sound camera", "System.currentTimeMillis -> " + System.currentTimeMillis() + " || client time from server to mS -> " + info.getClientLocalTime() + " || consume time -> " + timeConsume);
        sirenCountTime = (int) (info.getCountDownTime() - timeConsume);
        LogUtils.debug("32752 sound camera", "handlePollingQueryResult mSirenCountTime -> " + sirenCountTime);
        // A server count-down of -1 clears a selected siren icon, and a positive remainder below
        // selects it and starts the ticks.
        if (sirenIcon.isSelected() && info.getCountDownTime() == -1) {
            sirenIcon.setSelected(false);
        }

        if (sirenCountTime > 0) {
            sirenIcon.setSelected(true);
            LogUtils.debug("32752 sound camera", "handlePollingQueryResult send MediaPlayCommonUtils.SIREN_COUNT_DOWN");
            DeviceCheckUtils.sendHandlerMessage(countDownHandler, 12289);
        }
    }

    /**
     * Light or Strobe, matched ignoring case, selects the icon. Off, any other string and null all
     * clear it.
     */
    private void updateLightState(String lightState){
        if (UniAlarmMessageType.Light.name().equalsIgnoreCase(lightState)
                || UniAlarmMessageType.Strobe.name().equalsIgnoreCase(lightState)) {
            lightIcon.setSelected(true);
        } else if (UniAlarmMessageType.Off.name().equalsIgnoreCase(lightState)) {
            lightIcon.setSelected(false);
        } else {
            lightIcon.setSelected(false);
        }
    }

    /**
     * Ends the count-down first so that no tick reselects a hidden icon, then hides both icons.
     */
    public void hideSoundCameraView() {
        onSirenCountDownEnd();
        LogUtils.debug("32752 sound camera", "hideSoundCameraView -> onSirenCountDownEnd");
        sirenIcon.setVisibility(View.GONE);
        lightIcon.setVisibility(View.GONE);
    }

    /**
     * The icons show only for siren-light cameras, and they are enabled only when the channel is
     * online and the share function check with 2 passes. A refresh not caused by a push resets the
     * count-down and the light icon before querying, while a push refresh keeps them until the
     * reply arrives.
     */
    public void refreshCameraState(boolean isFromPush) {
        final boolean isSoundLightCamera = PlayAbilityUtils.hasSirenLight(getChannelInfo(),getDeviceInfo());
        final UniChannelInfo channel = getChannelInfo();
        boolean isOnline = (channel != null && channel.isOnline());
        boolean isDevicePwdExist = PlayAbilityUtils.isShareFunctionEnabled(channel, 2);
        // 判断设备是否在线
        isOnline = (isOnline && isDevicePwdExist);
        setViewsVisibleEnabled(isSoundLightCamera, isOnline, lightIcon, sirenIcon);
        if (!isFromPush) {
            LogUtils.debug("32752 sound camera", "gotoPollingQuerySirenTask not from push invoke onSirenCountDownEnd");
            onSirenCountDownEnd();
            lightIcon.setSelected(false);
        }
        if (isSoundLightCamera && isOnline) {
            LogUtils.debug("32752 sound camera", "isSoundLightCamera && isOnline -> pollingQuerySirenTask : isFromPush->" + isFromPush);
            startQuerySirenPolling();
            // The light status is queried on its own only when there is no search light, because
            // the siren status reply already carries the search light state.
            if (!isSearchLightSupported()) {
                //If the camera don't support search light, then query the status of white light
                startQueryLightPolling();
            }
        }
    }

    /**
     * Acts only when the pushed device id equals the id taken from the selected channel's uuid.
     * Siren on re-queries without resetting, siren off ends the count-down, and light events set
     * the icon directly. The sirenOn, sirenOff and search light names must match case exactly, the
     * other names ignore case, and unknown events do nothing.
     */
    public void handlePushEvent(String event, String deviceId) {
        if (sirenIcon == null || lightIcon == null) {
            return;
        }
        //判断是否当前窗格的设备推送过来的信息
        if (getChannelInfo() == null) {
            return;
        }
        String ipcDevice = extractDeviceId(getChannelInfo().getUuid());
        LogUtils.debug("32752 sound camera", "handle current sound camera push event : deviceSn == deviceId -> " + ipcDevice.equals(deviceId));
        if (!ipcDevice.equals(deviceId)) {
            return;
        }
        if (UniAlarmMessageType.sirenOn.name().equals(event)) {
            refreshCameraState(true);
        } else if (UniAlarmMessageType.sirenOff.name().equals(event)) {
            LogUtils.debug("32752 sound camera", "handleSoundCameraPushEvent recv stop and send SIREN_COUNT_DOWN_END");
            DeviceCheckUtils.sendHandlerMessage(countDownHandler, 12290);
        } else if (UniAlarmMessageType.whiteLightOn.name().equalsIgnoreCase(event)
                || UniAlarmMessageType.Strobe.name().equalsIgnoreCase(event)
                || UniAlarmMessageType.searchLightOn.name().equals(event)) {
            lightIcon.setSelected(true);
        } else if (UniAlarmMessageType.whiteLightOff.name().equalsIgnoreCase(event)
                || UniAlarmMessageType.searchLightOff.name().equals(event)) {
            lightIcon.setSelected(false);
        }
    }

    public void onDestroyView() {
    }
}
