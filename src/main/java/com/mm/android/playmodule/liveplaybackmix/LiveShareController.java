/*
 * Runs the live-share flow for whichever window is selected in a multi-window video view. A share
 * click reads that window's channel and device info. An encrypted device gets an
 * encryption-settings prompt. Otherwise the channel provider is asked for public live info, and
 * the user is sent either to set a validity period or to a menu to change the end time or close
 * the share. Each provider callback writes token and expiry back onto the UniChannelInfo through
 * saveShareInfo, then refreshShareState updates the title's share control and the window cover.
 * Progress display, error code 3036 and the one-minute cover refresh are not handled here; they
 * are posted as message codes to the injected Handler.
 */
package com.mm.android.playmodule.liveplaybackmix;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lorreno.videoview.BaseCellPlayer;
import com.lorreno.videoview.LCVideoView;
import com.lorreno.videoview.PlayState;
import com.mm.android.mobilecommon.base.BaseDialogFragment;
import com.mm.android.mobilecommon.dialog.AlertDialog2;
import com.mm.android.mobilecommon.dialog.BottomMenuDialog;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.UniDeviceInfo;
import com.mm.android.mobilecommon.entity.UniPublicLiveInfo;
import com.mm.android.mobilecommon.error.ErrorMessages;
import com.mm.android.mobilecommon.utils.CommonMenu4Lc;
import com.mm.android.mobilecommon.utils.DateUtils;
import com.mm.android.mobilecommon.utils.PreferenceUtils;
import com.mm.android.mobilecommon.widget.CommonTitle;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.cover.AbilityCoverManager;
import com.mm.android.playmodule.dialog.DateEditNoDayDialog;
import com.mm.android.playmodule.handler.ToastMessageHandler;
import com.mm.android.playmodule.playback.LivePreviewFragment;
import com.mm.android.playmodule.popupwindow.LCSharePopupWindow;
import com.mm.android.playmodule.utils.DeviceCheckUtils;
import com.mm.android.unifiedapimodule.UnifiedApiProviders;

import java.util.ArrayList;

public class LiveShareController {
    /**
     * Host-supplied handler. Every progress show/hide (9527/2046), the forwarded 3036 result (519)
     * and the delayed sharing-cover refresh (517) go through it. Each send is skipped when it is
     * null.
     */
    private Handler handler;
    /**
     * Cast to AbilityCoverManager wherever covers are set or cleared, so the player passed in must
     * implement that interface or those casts throw ClassCastException.
     */
    private BaseCellPlayer videoPlayer;
    private CommonTitle title;
    private LivePreviewFragment fragment;
    /**
     * Source of the selected window id, of each window's "channelInfo" and "deviceInfo"
     * serializable properties, and of each window's play state.
     */
    private LCVideoView videoView;

    public LiveShareController(LivePreviewFragment fragment, LCVideoView videoView, CommonTitle title, BaseCellPlayer videoPlayer, Handler handler) {
        this.fragment = fragment;
        this.videoView = videoView;
        this.title = title;
        this.videoPlayer = videoPlayer;
        this.handler = handler;
    }

    private CommonTitle getTitle() {
        return title;
    }

    private BaseCellPlayer getVideoPlayer() {
        return videoPlayer;
    }


    /**
     * A null device counts as unencrypted, so onShareClick goes on to startShare, which then
     * returns at its own null check.
     */
    private boolean isEncrypted(UniDeviceInfo deviceInfo) {
        return deviceInfo != null && deviceInfo.getEncryptState();
    }


    /**
     * Fragment是否绑定Activity
     */
    final boolean isFragmentAttached() {
        // Needs a non-null fragment, an activity and isAdded() all at once. Provider callbacks and
        // dialog buttons recheck this because they can run after the fragment has left its
        // activity.
        if (fragment == null) return false;
        if (fragment.getActivity() == null) return false;
        if (fragment.isAdded()) return true;
        return false;
    }


    /**
     * Shown in place of the share flow when the device reports encryption on. Confirming opens the
     * app's device encryption settings with the device uuid and request code 513 in a Bundle;
     * cancel only closes the dialog.
     */
    private void showEncryptionShareDialog(final UniChannelInfo channel) {
        if (channel == null) return;
        if (!isFragmentAttached()) return;

        AlertDialog2 encryptionDialog = new AlertDialog2.Builder(getActivity())
                .setMessage(R.string.play_module_dev_encryption_share_message)
                .setTitle(R.string.play_module_common_title)
                .setRightButton(R.string.play_module_dev_encryption_ok, new AlertDialog2.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                        // Rechecked at click time because the dialog can outlive the attach check
                        // made when it was built.
                        if (getActivity() == null) return;
                        Bundle bundle = new Bundle();
                        bundle.putString("DEVICE_UUID", channel.getDeviceUuid());
                        bundle.putInt("request_code", 513);
                        UnifiedApiProviders.getAppProvider().goDeviceEncryptionSetting(getActivity(), bundle);
                    }
                }).setLeftButton(R.string.mobile_common_cancel, null).build();
        encryptionDialog.show(fragment.getFragmentManager(), encryptionDialog.getClass().getName());
    }

    /**
     * Acts only on the currently selected window, so refresh calls for other windows are dropped.
     * An unsupported share disables title element 3 and clears the cover. An active share enables
     * it and shows the sharing cover. Any other state enables it and clears the cover.
     */
    public void refreshShareState(int winId, UniChannelInfo channel, UniDeviceInfo deviceInfo) {
        if (channel == null || deviceInfo == null) return;


        LCVideoView videoView2 = videoView;
        if (videoView2 == null) return;
        if (winId != videoView2.getSelectedWinID()) return;
        // The order of the checks matters: the unsupported test wins even when the channel still
        // carries a sharing expiry.
        if (DeviceCheckUtils.isShareUnsupported(deviceInfo, channel)) {
            ((AbilityCoverManager) getVideoPlayer()).clearCover(winId);
            getTitle().setTitleEnabled(false, 3);
        } else if (DeviceCheckUtils.isLiveSharing(channel)) {
            getTitle().setTitleEnabled(true, 3);
            // Besides setting the cover text, this schedules message 517 one minute later, so the
            // host can refresh the countdown.
            showSharingStatus(winId, channel);
        } else {
            getTitle().setTitleEnabled(true, 3);
            ((AbilityCoverManager) getVideoPlayer()).clearCover(winId);
        }
    }

    /**
     * endTime is in seconds and is scaled to milliseconds for the header, e.g. 3600 becomes
     * 3600000 ms before formatting.
     */
    private void showLiveShareMenu(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo, final long endTime) {
        if (!isFragmentAttached()) return;
        final ArrayList<CommonMenu4Lc> menus = new ArrayList<>();

        // Rows are added in the order set time, close, cancel. Cancel uses the bottom-edge
        // drawable and its own text colour because it is the last row.
        CommonMenu4Lc setTimeMenu = new CommonMenu4Lc();
        setTimeMenu.setStringId(R.string.play_module_live_share_set_live_time_menu);
        setTimeMenu.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
        setTimeMenu.setDrawId(R.drawable.play_module_greyline_btn);
        setTimeMenu.setColorId(R.color.play_module_dialog_text_color);
        menus.add(setTimeMenu);

        CommonMenu4Lc closeMenu = new CommonMenu4Lc();
        closeMenu.setStringId(R.string.play_module_live_share_close_live_share_menu);
        closeMenu.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
        closeMenu.setDrawId(R.drawable.play_module_greyline_btn);
        closeMenu.setColorId(R.color.play_module_dialog_text_color);
        menus.add(closeMenu);

        CommonMenu4Lc cancelMenu = new CommonMenu4Lc();
        cancelMenu.setStringId(R.string.mobile_common_cancel);
        cancelMenu.setTextAppearance(R.style.mobile_common_TextAppearance_17sp_lc_2c2c2c);
        cancelMenu.setDrawId(R.drawable.play_module_greyline_bottom_btn);
        cancelMenu.setColorId(R.color.play_module_dialog_bottom_text_color);
        menus.add(cancelMenu);

        // Paused before the menu appears. The dismiss listener below is the only place this dialog
        // resumes it.
        pauseOrientationListener();
        final BottomMenuDialog menuDialog = new BottomMenuDialog();
        menuDialog.setExtraView(R.layout.play_module_dialog_title_layout, DateUtils.formatDateTime(endTime * 1000));
        menuDialog.setOnItemClickListener(new BottomMenuDialog.OnMenuItemClickListener() {
            @Override
            public void onItemClick(final CommonMenu4Lc item) {
                // Items are identified by their string resource id. Cancel matches no branch, so
                // selecting it only closes the menu.
                if (item.getStringId() == R.string.play_module_live_share_continue_share_menu) {
                    continueShare(winId, channel, deviceInfo);
                } else if (item.getStringId() == R.string.play_module_live_share_set_live_time_menu) {
                    sharePlayerEndTime(winId, channel, deviceInfo);
                } else if (item.getStringId() == R.string.play_module_live_share_close_live_share_menu) {
                    showCloseShareConfirm(winId, channel, deviceInfo);
                }
            }
        });
        Bundle argBundle = new Bundle();
        argBundle.putParcelableArrayList("BUTTON_KEY_LIST", menus);
        menuDialog.setArguments(argBundle);
        // getActivity() is non-null here because of the attach check at the top of the method.
        menuDialog.show(getActivity().getSupportFragmentManager(), BottomMenuDialog.class.getSimpleName());
        menuDialog.setCancelOnTouchOutside(true);
        menuDialog.setCancelable(true);
        // Registered on dismissal rather than on each item, so every way out of the menu restores
        // the orientation listener.
        menuDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeOrientationListener();
            }
        });
    }

    /**
     * Re-syncs one window's share state from the server. It returns unless the window's channel is
     * currently marked as sharing and both info objects are present. A result other than success
     * changes nothing.
     */
    public void resumeShare(final int winId) {
        final UniChannelInfo channel = (UniChannelInfo) this.videoView.getSerializableProperty(winId, "channelInfo");
        final UniDeviceInfo deviceInfo = (UniDeviceInfo) this.videoView.getSerializableProperty(winId, "deviceInfo");
        if (!DeviceCheckUtils.isLiveSharing(channel) || channel == null || deviceInfo == null) {
            return;
        }

        UnifiedApiProviders.getChannelProvider().getPublicLiveInfo(channel.getUuid(), channel.getIndex(), new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isFragmentAttached()) return;
                if (1 == msg.what) {
                    UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                    // An empty or missing page is treated as no share. Expiry is reset to 0, but
                    // the previous token stays because saveShareInfo skips a null code.
                    if (publicLiveInfo != null && publicLiveInfo.getPage() != null && !publicLiveInfo.getPage().equals("")) {
                        saveShareInfo(winId, channel, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                    } else {
                        saveShareInfo(winId, channel, null, 0L);
                    }
                    // The sharing cover is only rebuilt while the window is playing. In any other
                    // state the cover is just cleared.
                    if (videoView.getPlayState(winId) == PlayState.PLAYING) {
                        refreshShareState(winId, channel, deviceInfo);
                    } else {
                        if (getVideoPlayer() != null) {
                            ((AbilityCoverManager) getVideoPlayer()).clearCover(winId);
                        }
                    }
                }
            }
        });
    }

    /**
     * Re-fetches public live info and, when a page exists, reopens the share popup with the
     * server's expiry. The progress hide is posted before the attach check, so the spinner stops
     * even if the fragment is gone.
     */
    private void continueShare(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo) {
        if (channel == null || deviceInfo == null) return;
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getChannelProvider().getPublicLiveInfo(channel.getUuid(), channel.getIndex(), new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                hideProgressDialog();
                if (!isFragmentAttached()) return;
                if (1 == msg.what) {
                    UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;

                    // Unlike startShare, a zero or negative expiry is not treated as invalid here;
                    // only the page is checked.
                    if (publicLiveInfo == null || publicLiveInfo.getPage() == null || publicLiveInfo.getPage().equals("")) {
                        showToast(R.string.play_module_live_share_url_invalid);
                        saveShareInfo(winId, channel, null, 0L);
                    } else {
                        showSharePopup(publicLiveInfo.getPage(), channel.getBackgroudImgURL(), publicLiveInfo.getPublicExpire());
                        saveShareInfo(winId, channel, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                    }
                    refreshShareState(winId, channel, deviceInfo);
                } else if (msg.arg1 == 3036) {
                    if (handler != null)
                        handler.obtainMessage(519, winId).sendToTarget();
                } else {
                    showToast(ErrorMessages.getErrorStringRes(msg.arg1));
                }
            }
        });
    }

    /**
     * Reached from showValidPeriodDialog. Confirming with a positive number of seconds calls
     * updateShareEndTime, which closes the dialog. A zero selection leaves the dialog open. This
     * picker does not pause the orientation listener.
     */
    private void showEndTimeSettingNoDays(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo) {
        if (!isFragmentAttached()) return;
        final DateEditNoDayDialog settingDialog = new DateEditNoDayDialog();
        settingDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long timeLong = settingDialog.getSelectedSeconds();
                if (timeLong > 0) {
                    updateShareEndTime(winId, channel, deviceInfo, settingDialog, timeLong);
                }
            }
        });
        settingDialog.setArguments(new Bundle());
        settingDialog.show(getActivity().getSupportFragmentManager(), "EndTimeSettingNoDaysDialog");
    }

    /**
     * Sets a new expiry through setPublicLiveExpire, which is the call that takes no token. On
     * success the popup is given the selected seconds while the channel stores the server's
     * publicExpire. Result code 2 keeps the picker open for another try; any other failure closes
     * it and shows the mapped error.
     */
    private void updateShareEndTime(int winId, UniChannelInfo channel, UniDeviceInfo deviceInfo, final BaseDialogFragment dialog, final long timeLong) {
        if (channel == null || deviceInfo == null) return;
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getChannelProvider().setPublicLiveExpire(channel.getUuid(), channel.getIndex(), timeLong, new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                // The attach check comes first here, so the progress hide is posted only while the
                // fragment is attached.
                if (!isFragmentAttached()) return;
                hideProgressDialog();
                if (1 == msg.what) {
                    UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                    if (publicLiveInfo == null || publicLiveInfo.getPage() == null) {
                        showToast(R.string.play_module_live_share_set_end_time_failed);
                    } else {
                        showSharePopup(publicLiveInfo.getPage(), channel.getBackgroudImgURL(), timeLong);
                        saveShareInfo(winId, channel, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                        refreshShareState(winId, channel, deviceInfo);
                    }
                    if (dialog != null)
                        dialog.dismiss();
                } else if (2 == msg.arg1) {
                    showToast(R.string.mobile_common_share_result_failed);
                } else {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    showToast(ErrorMessages.getErrorStringRes(msg.arg1));
                }
            }
        });
    }

    /**
     * Asks for confirmation and then turns the share off by sending status 0 through
     * setPublicLiveStatus. On success it keeps the returned token, stores expiry 0 and refreshes
     * the window.
     */
    private void showCloseShareConfirm(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo) {
        if (channel == null || deviceInfo == null) return;
        if (!isFragmentAttached()) return;
        pauseOrientationListener();
        AlertDialog2.Builder builder = new AlertDialog2.Builder(getActivity());
        builder.setTitle(R.string.play_module_common_title);
        builder.setMessage(R.string.play_module_live_close_seed_share_msg);
        // The cancel button resumes the listener that was paused above, since this dialog
        // registers no dismiss listener.
        builder.setLeftButton(R.string.mobile_common_cancel, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                if (!isFragmentAttached()) return;
                resumeOrientationListener();
            }
        });
        builder.setRightButton(R.string.mobile_common_confirm, new AlertDialog2.OnButtonClickListener() {
            @Override
            public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                if (!isFragmentAttached()) return;
                // Resumed before the network call, so rotation is live again while the progress
                // indicator shows.
                resumeOrientationListener();
                showProgressDialog(R.layout.play_module_common_progressdialog_layout);
                UnifiedApiProviders.getChannelProvider().setPublicLiveStatus(channel.getUuid(), channel.getIndex(), 0, new ToastMessageHandler() {
                    @Override
                    public void onMessage(Message msg) {
                        if (!isFragmentAttached()) return;
                        hideProgressDialog();
                        if (1 == msg.what) {
                            UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                            if (publicLiveInfo != null) {
                                saveShareInfo(winId, channel, publicLiveInfo.getToken(), 0L);
                                refreshShareState(winId, channel, deviceInfo);
                            } else {
                                showToast(R.string.play_module_live_share_close_live_failed);
                            }
                        } else {
                            showToast(ErrorMessages.getErrorStringRes(msg.arg1));
                        }
                    }
                });
            }
        });
        builder.build().show(getActivity().getSupportFragmentManager(), "LCAlertDialog");
    }

    /**
     * Reached from the menu's set-time row. Unlike showEndTimeSettingNoDays, it sends the
     * confirmed seconds to the token-based endpoint and resumes the orientation listener from a
     * dismiss listener.
     */
    private void sharePlayerEndTime(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo) {
        if (!isFragmentAttached()) return;
        pauseOrientationListener();
        final DateEditNoDayDialog settingDialog = new DateEditNoDayDialog();
        settingDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final long timeLong = settingDialog.getSelectedSeconds();
                if (timeLong > 0) {
                    shareLiveWithToken(winId, channel, deviceInfo, settingDialog, timeLong);
                }
            }
        });
        settingDialog.setDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                resumeOrientationListener();
            }
        });
        settingDialog.setArguments(new Bundle());
        settingDialog.show(getActivity().getSupportFragmentManager(), "EndTimeSettingNoDaysDialog");
    }

    /**
     * Sends the new expiry along with the channel's current token through
     * setPublicLiveExpireWithToken.
     */
    private void shareLiveWithToken(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo, final DateEditNoDayDialog dialog, final long timeLong) {
        if (channel == null || deviceInfo == null) return;
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getChannelProvider().setPublicLiveExpireWithToken(channel.getUuid(), channel.getToken(), channel.getIndex(), timeLong, new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                if (!isFragmentAttached()) {
                    return;
                }
                hideProgressDialog();
                // When the page is missing, expiry is cleared and a toast shown; otherwise the
                // popup opens and the server's token and expiry are saved. The picker is closed
                // either way.
                if (1 == msg.what) {
                    UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                    if (publicLiveInfo == null || publicLiveInfo.getPage() == null) {
                        saveShareInfo(winId, channel, null, 0L);
                        showToast(R.string.play_module_live_share_url_invalid);
                    } else {
                        showSharePopup(publicLiveInfo.getPage(), channel.getBackgroudImgURL(), timeLong);
                        saveShareInfo(winId, channel, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                        refreshShareState(winId, channel, deviceInfo);
                    }
                    // Runs after both branches, so a cleared expiry is reflected on the cover
                    // before the picker closes.
                    refreshShareState(winId, channel, deviceInfo);
                    if (dialog != null)
                        dialog.dismiss();
                } else {
                    // Code 3015 first clears the saved expiry and refreshes the window. It then
                    // falls through to the mapped error toast and closes the picker.
                    if (msg.arg1 == 3015) {
                        saveShareInfo(winId, channel, null, 0L);
                        refreshShareState(winId, channel, deviceInfo);
                    }
                    // Code 2 only shows the generic share failure and returns, keeping the picker
                    // open.
                    if (msg.arg1 == 2) {
                        showToast(R.string.mobile_common_share_result_failed);
                        return;
                    }
                    showToast(ErrorMessages.getErrorStringRes(msg.arg1));
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Reached from startShare when there is no valid share. It explains that a validity period
     * must be set first, unless the user once ticked never-remind, which is kept under the
     * preference key below. With the flag set, the picker opens directly.
     */
    private void showValidPeriodDialog(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo) {
        if (!isFragmentAttached()) return;
        final PreferenceUtils preferences = PreferenceUtils.getInstance(getActivity());
        boolean isNeverRemind = preferences.getBooleanOrDefault("media_play_is_never_remind_live_share_deadline", false);
        if (!isNeverRemind) {
            pauseOrientationListener();
            new AlertDialog2.Builder(getActivity()).setTitle(R.string.play_module_common_title)
                    .setMessage(R.string.play_module_live_share_set_valid_period_first)
                    .setNeverRemind(true)
                    .setNeverRemindText(R.string.play_module_live_share_share_never_remind)
                    .setLeftButton(R.string.mobile_common_cancel, new AlertDialog2.OnButtonClickListener() {

                        @Override
                        public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                            fragment.resumeOrientationListener();
                        }
                    })
                    .setRightButton(R.string.mobile_common_confirm, new AlertDialog2.OnButtonClickListener() {

                        @Override
                        public void onButtonClick(AlertDialog2 dialog, int which, boolean isChecked) {
                            resumeOrientationListener();
                            showEndTimeSettingNoDays(winId, channel, deviceInfo);

                            // The flag is saved only on confirm with the box ticked. Cancelling
                            // with the box ticked stores nothing.
                            if (isChecked) {
                                preferences.putBoolean("media_play_is_never_remind_live_share_deadline", true);
                            }
                        }
                    }).build().show(getActivity().getSupportFragmentManager(), "mForegroundDialog");
        } else {
            showEndTimeSettingNoDays(winId, channel, deviceInfo);
        }
    }

    /**
     * Public entry for the share button. It logs a statistics event, then reads the selected
     * window's channel and device properties and chooses between the encryption prompt and
     * startShare.
     */
    public void onShareClick() {
        UnifiedApiProviders.getStatisticsProvider().onEvent(fragment.getActivity(), "E04_realPlay_liveShare", "E04_realPlay_liveShare");
        int winId = videoView.getSelectedWinID();
        final UniChannelInfo channelInfo = (UniChannelInfo) videoView.getSerializableProperty(winId, "channelInfo");
        final UniDeviceInfo deviceInfo = (UniDeviceInfo) videoView.getSerializableProperty(winId, "deviceInfo");

        if (isEncrypted(deviceInfo)) {
            showEncryptionShareDialog(channelInfo);
        } else {
            startShare(winId, channelInfo, deviceInfo);
        }
    }

    /**
     * Decides which path to take. No page, an empty page or a non-positive expiry clears the saved
     * expiry and asks for a validity period. Otherwise the server values are saved and the manage
     * menu opens. The window is refreshed in both cases.
     */
    private void startShare(final int winId, final UniChannelInfo channel, final UniDeviceInfo deviceInfo) {
        if (channel == null || deviceInfo == null) return;
        showProgressDialog(R.layout.play_module_common_progressdialog_layout);
        UnifiedApiProviders.getChannelProvider().getPublicLiveInfo(channel.getUuid(), channel.getIndex(), new ToastMessageHandler() {
            @Override
            public void onMessage(Message msg) {
                hideProgressDialog();

                if (!isFragmentAttached()) return;
                if (1 == msg.what) {
                    UniPublicLiveInfo publicLiveInfo = (UniPublicLiveInfo) msg.obj;
                    if (publicLiveInfo == null || publicLiveInfo.getPage() == null || publicLiveInfo.getPage().equals("") || publicLiveInfo.getPublicExpire() <= 0) {
                        saveShareInfo(winId, channel, null, 0L);
                        showValidPeriodDialog(winId, channel, deviceInfo);
                    } else {
                        saveShareInfo(winId, channel, publicLiveInfo.getToken(), publicLiveInfo.getPublicExpire());
                        // Passes channel.getPublicExpire(), which saveShareInfo has just set on
                        // the line above. Reordering these two lines would show the previous
                        // expiry.
                        showLiveShareMenu(winId, channel, deviceInfo, channel.getPublicExpire());
                    }
                    refreshShareState(winId, channel, deviceInfo);
                } else if (msg.arg1 == 3036) {
                    if (handler != null)
                        handler.obtainMessage(519, winId).sendToTarget();
                } else {
                    showToast(ErrorMessages.getErrorStringRes(msg.arg1));
                }
            }
        });

    }

    /**
     * Writes onto the given channel object. A null code keeps the existing token, while endTime is
     * always overwritten, so (null, 0L) clears the expiry but leaves the token.
     */
    final void saveShareInfo(final int winId, final UniChannelInfo channel, String shareCode, long endTime) {
        if (channel == null) {
            return;
        }
        if (shareCode != null) {
            channel.setToken(shareCode);
        }
        channel.setPublicExpire(endTime);
    }

    /**
     * Cover text is the sharing label followed by the formatted expiry. Message 517, with winId as
     * arg1, is posted after 60 * 1000 = 60000 ms so the host can trigger the next refresh.
     */
    private void showSharingStatus(int winId, UniChannelInfo channel) {
        if (!isFragmentAttached()) return;
        ((AbilityCoverManager) getVideoPlayer()).setCoverText(winId, getString(R.string.play_module_video_menu_live_sharing) + DeviceCheckUtils.formatExpireTime(channel.getPublicExpire()));
        if (handler != null) {
            handler.sendMessageDelayed(Message.obtain(handler, 517, winId, 0), 60 * 1000);
        }
    }

    /**
     * Opens the share sheet at the bottom of the fragment's root view and resumes the orientation
     * listener when it closes. A positive endTime in seconds selects the full title and an end
     * time of endTime * 1000 ms, e.g. 7200 becomes 7200000. Zero or less selects the subtitle and
     * sets no end time.
     */
    private void showSharePopup(String page, String sharedImage, long endTime) {
        if (!isFragmentAttached()) return;
        pauseOrientationListener();
        LCSharePopupWindow sharePopupWindow = new LCSharePopupWindow(getActivity(), 0, page, sharedImage);
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                resumeOrientationListener();
            }
        });
        LCSharePopupWindow.SHARE_WEIXIN_TYPE titleType;
        if (endTime > 0) {
            titleType = LCSharePopupWindow.SHARE_WEIXIN_TYPE.FULL_TITLE;
            sharePopupWindow.setEndTime(endTime * 1000);
        } else {
            titleType = LCSharePopupWindow.SHARE_WEIXIN_TYPE.SUB_TITLE;
        }
        sharePopupWindow.setTitleType(titleType);
        sharePopupWindow.showAtBottom(getShareView());
    }

    /**
     * Checks only that the fragment is non-null, not that it is attached. Callers run their attach
     * checks before this.
     */
    final void showToast(final int resId) {
        if (fragment != null) {
            Toast.makeText(getActivity(), getString(resId), Toast.LENGTH_SHORT).show();
        }
    }

    FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    View getShareView() {
        return fragment.getRootView();
    }

    /**
     * Resolves strings through the application context from the app provider, so the lookup does
     * not depend on the fragment's activity.
     */
    String getString(int resId) {
        return UnifiedApiProviders.getAppProvider().getAppContext().getString(resId);
    }

    /**
     * Posts message 9527 and leaves drawing the progress UI to the host handler. Nothing happens
     * when no handler was supplied.
     */
    void showProgressDialog(final int resid) {
        if (handler != null) {
            handler.sendEmptyMessage(9527);
        }
    }

    /**
     * Counterpart of showProgressDialog. It posts message 2046 for the host to hide the progress
     * UI.
     */
    void hideProgressDialog() {
        if (handler != null) {
            handler.sendEmptyMessage(2046);
        }
    }

    void pauseOrientationListener() {
        // This and resumeOrientationListener do nothing while the fragment is detached.
        if (isFragmentAttached()) {
            fragment.pauseOrientationListener();
        }
    }

    void resumeOrientationListener() {
        if (isFragmentAttached()) {
            fragment.resumeOrientationListener();
        }
    }
}
