/*
 * Builds, shows and returns the app's popup windows, each a BasePopWindow subclass inflated from
 * its own layout. Callers first set shared state through the setters (channel, stream type, title,
 * share id and URL), then call showPopWindow with a type. showPopWindow dims the activity window,
 * picks a private builder by type and by whether a device was passed, and installs a dismiss
 * listener that restores full opacity. Most builders follow the same sequence: inflate, construct
 * with MATCH_PARENT width and a dp height converted by ClickUtils.dip2px, set the slide animation,
 * show at the bottom of the decor view, then call initView with the activity. Two static builders
 * bypass showPopWindow and its dimming.
 */
package com.mm.android.easy4ip.share.views.popwindow;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.mm.android.ISeeVideoHD.R;
import com.mm.android.common.helper.ClickUtils;
import com.mm.android.easy4ip.devices.play.contract.PlayerView;
import com.mm.android.easy4ip.devices.setting.view.contract.DeviceManageView;
import com.mm.android.easy4ip.share.AppConstant;
import com.mm.android.logic.db.Channel;
import com.mm.android.logic.db.Device;

public class PopWindowFactory {
    /**
     * Used by SetShareTimePop, and for its number by DevElectricity and DevWifiPop; those device
     * types need setChannel to have run first, or channel.getNum() throws a NullPointerException.
     */
    private Channel channel;
    /**
     * Current stream type, which StreamTypePopWindow uses to preselect a radio button.
     */
    private String streamType;
    /**
     * Passed to StreamTypePopWindow as its device serial, not as a title.
     */
    private String shareTitle;
    /**
     * Set by setShareParams and passed to the copy-link, choose-app and reset-time popups.
     */
    private static long shareId;
    /**
     * Set by setShareParams and used as the link by the copy-link and reset-time popups.
     */
    private String shareUrl;

    /**
     * The share id goes to the constructor parameter that the popup formats as its deadline. The
     * link is set before initView, because initView builds the link text from it.
     */
    private BasePopWindow showResetShareTimePopWindow(Activity context, long shareId, String shareLink) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_share_time_reset, null);
        // The activity must implement PlayerView, or this cast throws ClassCastException.
        PlayerView callback = (PlayerView) context;
        BasePopWindow pop = new ShareTimeResetPopWindow(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 307F),
                callback,
                shareId);
        ((ShareTimeResetPopWindow) pop).setShareLink(shareLink);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * The channel is handed to the popup, which builds its LiveButtonHandler from it; like the
     * other share popups, this one needs a PlayerView activity.
     */
    private BasePopWindow showSetShareTimePopWindow(Activity context, Channel channel) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_share_time_set, null);
        PlayerView callback = (PlayerView) context;
        BasePopWindow pop = new ShareTimeSetPopWindow(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 277F),
                callback,
                channel);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Confirmation popup for closing a share, with the activity as its PlayerView callback.
     */
    private BasePopWindow showCloseSharePopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_share_shutdown, null);
        PlayerView callback = (PlayerView) context;
        BasePopWindow pop = new ShutdownConfirmPopWindow(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 217F),
                callback);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Needs no callback, so unlike the reset-time popup it works from any activity; setShareLink
     * precedes initView for the same reason as above.
     */
    private BasePopWindow showCopyShareLinkPopWindow(Activity context, long shareId, String shareUrl) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_copy_share_link, null);
        BasePopWindow pop = new CopyShareLinkPopWindow(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 237F),
                shareId);
        ((CopyShareLinkPopWindow) pop).setShareLink(shareUrl);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * QR code popup for a device serial; it fills the screen in both directions and is shown
     * without an animation style.
     */
    private BasePopWindow showScanCodePopWindow(Activity context, String devSn) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_settings_scan_code, null);
        BasePopWindow pop = new QrCodePopWindow(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                devSn);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Choose-app popup, given the PlayerView callback and the share id.
     */
    private BasePopWindow showShareChooseAppPopWindow(Activity context, long shareId) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_share_choose_app, null);
        PlayerView callback = (PlayerView) context;
        BasePopWindow pop = new SharePopWindow(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 237.0F),callback, shareId);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * This popup and the next two use the same pop_choose_photo layout and height; only the class
     * wrapped around the layout differs, so each class decides what the same buttons do.
     */
    private BasePopWindow showPhotoPopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_photo, null);
        BasePopWindow pop = new TakePhotoOptionPopup(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 117.0F));
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Same layout and size as showPhotoPopWindow, wired by AutoCapturePopup instead.
     */
    private BasePopWindow showDeviceCoverPopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_photo, null);
        BasePopWindow pop = new AutoCapturePopup(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 117.0F));
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Same layout and size as showPhotoPopWindow, wired by TakePhotoPopup instead.
     */
    private BasePopWindow showLiveSharePopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_choose_photo, null);
        BasePopWindow pop = new TakePhotoPopup(contentView,
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 117.0F));
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * setDevice runs after the popup is shown but before initView, so the device is in place when
     * initView runs.
     */
    private BasePopWindow showChannelPopWindow(Activity context, Device device) {
        int listHeight = ClickUtils.dip2px(context, 192.0F);
        View contentView = LayoutInflater.from(context).inflate(R.layout.previewtalk, null);
        BasePopWindow pop = new ChannelListPopWindow(contentView, LayoutParams.MATCH_PARENT, listHeight);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ((ChannelListPopWindow) pop).setDevice(device);
        pop.initView(context);

        return pop;
    }

    /**
     * Shows the PTZ control in one of two ways: below the play controls, filling the rest of the
     * screen, or as a collapsed square in the corner of the player. It calls onActivityState
     * instead of initView, and showPopWindow leaves the window undimmed for this type.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private BasePopWindow showPtzPopWindow(Activity context, boolean isFullScreen) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ptz_layout, null);
        BasePopWindow pop = new RudderPopup(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        if (isFullScreen) {
            Display display = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int screenHeight = display.getHeight();
            View anchorView = context.findViewById(R.id.play_control);
            int heightAbovePtz = 0;
            int[] location = new int[2];
            anchorView.getLocationOnScreen(location);
            // Space from the bottom of the play_control anchor to the bottom of the screen. For
            // example, a 1920 px screen with the anchor's top at 1000 and an anchor 120 px tall
            // gives 1920 − 1000 − 120 = 800 px. getMeasuredHeight is non-zero only once the anchor
            // has been measured.
            heightAbovePtz = screenHeight - location[1] - anchorView.getMeasuredHeight();

            pop.setHeight(heightAbovePtz);
            // A drop-down puts the popup's top at the anchor's bottom edge, so with the height
            // above it ends at the screen bottom.
            pop.showAsDropDown(anchorView);
        } else {
            // Collapsed mode uses RudderPopup.collapsedSizeDp, converted to pixels, for both width
            // and height.
            int dimen = ClickUtils.dip2px(context, RudderPopup.collapsedSizeDp);
            pop.setHeight(dimen);
            pop.setWidth(dimen);
            // Anchored at the bottom-right of the play container and raised 35 dp from its bottom.
            pop.showAtLocation((View) context.findViewById(R.id.play_container),
                    Gravity.BOTTOM | Gravity.RIGHT,
                    0,
                    ClickUtils.dip2px(context, 35.0F));
        }
        ((RudderPopup) pop).onActivityState(context, isFullScreen);

        return pop;
    }

    /**
     * In full screen the list drops down below play_control; otherwise it is placed against the
     * right edge of play_container.
     */
    private BasePopWindow showDeviceListPopWindow(Activity context, boolean isFullScreen) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_devicelist_layout, null);
        BasePopWindow pop = new ChannelSelectPopup(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        if (isFullScreen) {
            pop.showAsDropDown(context.findViewById(R.id.play_control));
        } else {
            pop.showAtLocation((View) context.findViewById(R.id.play_container), Gravity.RIGHT, 0, 0);
        }
        pop.initView(context);

        return pop;
    }

    /**
     * Call order matters here. setDeviceSn must precede bindActivity, because bindActivity builds
     * the StreamTypePresenter from the current serial. setStreamType must precede initView, which
     * preselects a radio button from it. The activity must also implement TimeTableView.
     */
    private BasePopWindow showStreamTypePopWindow(Activity context, String title, String streamType) {
        BasePopWindow pop = new StreamTypePopWindow(LayoutInflater.from(context).inflate(R.layout.pop_choose_stream_stype, null),
                LayoutParams.MATCH_PARENT,
                ClickUtils.dip2px(context, 138F));
        ((StreamTypePopWindow) pop).setDeviceSn(title);
        ((StreamTypePopWindow) pop).bindActivity(context);
        ((StreamTypePopWindow) pop).setStreamType(streamType);

        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Battery popup for a device serial and channel number; it fills the screen and has no
     * animation style.
     */
    private BasePopWindow showElectricityPopWindow(Activity context, String devSn, int channelNum) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_electricity_popwindow, null);
        BasePopWindow pop = new ElectricityPopup(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                devSn, channelNum);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Static variant that takes a list position and an ElectricSource. It needs no factory
     * instance, and it gets none of showPopWindow's dimming or dismiss listener.
     */
    public static BasePopWindow showElectricPopWindow(Activity context, int position, ElectricPopWindow.ElectricSource from, String deviceId, int channelNum) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_electricity_popwindow_new, null);
        BasePopWindow pop = new ElectricPopWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, position, from, deviceId, channelNum);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Full-screen restart guide with no animation style and no extra arguments.
     */
    private BasePopWindow showDevRestartGuidePopWindow(Activity context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_add_restart_guide, null);
        BasePopWindow pop = new DevRestartGuidePopup(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Wi-Fi popup for a device serial and channel number, built like showElectricityPopWindow.
     */
    private BasePopWindow showWifiPopWindow(Activity context, String devSn, int channelNum) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_wifi_popwindow, null);
        BasePopWindow pop = new WifiPopup(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                devSn, channelNum);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Static variant like showElectricPopWindow: it takes a position and a WifiSource, reuses the
     * device_wifi_popwindow layout, and gets no dimming or dismiss listener.
     */
    public static BasePopWindow showWifiStatePopWindow(Activity context, int position, WifiStatePopWindow.WifiSource from, String deviceId, int channelNum) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.device_wifi_popwindow, null);
        BasePopWindow pop = new WifiStatePopWindow(contentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, position, from, deviceId, channelNum);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Hub rematch guide; unlike most popups, its constructor also receives the activity.
     */
    private BasePopWindow showHubRematchPopWindow(Activity context) {
        BasePopWindow pop = null;
        View contentView = LayoutInflater.from(context).inflate(R.layout.preview_hub_guide_rematch, null);
        pop = new HubGuidePopup(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT,
                context);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    /**
     * Covers the area from the bottom of view to the bottom of the decor view. For example, a
     * decor height of 1920 px with the view at y 300 and 600 px tall gives 1920 − 300 − 600 = 1020
     * px. Both measured heights are zero before layout, so the views must already be laid out.
     */
    private BasePopWindow showProgressPopWindow(Activity context, View view) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_progress, null);
        BasePopWindow dialog = new BlankPopup(contentView,
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        int[] location = new int[2];
        int basePosY = context.getWindow().getDecorView().getMeasuredHeight();
        view.getLocationOnScreen(location);
        dialog.setHeight(basePosY - location[1] - view.getMeasuredHeight());
        dialog.showAsDropDown(view);
        dialog.initView(context);

        return dialog;
    }

    /**
     * The activity must implement DeviceManageView; the popup gets it both as an Activity and as
     * that view, plus the bell serial.
     */
    private BasePopWindow showThirdPartyBellPopWindow(Activity context, String bellSn) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_third_party_bell, null);
        DeviceManageView manageView = (DeviceManageView) context;
        BasePopWindow pop = new ThirdPartyBellPopWindow(contentView, LayoutParams.MATCH_PARENT, ClickUtils.dip2px(context, 331.0F), context, manageView, bellSn);
        pop.setAnimationStyle(R.style.preview_portrait_talk_style);
        pop.showAtLocation(context.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        pop.initView(context);

        return pop;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public void setStreamType(String streamType) {
        this.streamType = streamType;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    /**
     * Call this before showPopWindow with CopyShareLinkPop, ShareChooseAppPop or
     * ResetShareTimePop, which read these two values.
     */
    public void setShareParams(long shareId, String shareUrl) {
        this.shareId = shareId;
        this.shareUrl = shareUrl;
    }

    /**
     * Shows the progress overlay without dimming first. Its dismiss listener still sets alpha to 1
     * and clears FLAG_DIM_BEHIND, so the window ends up undimmed after dismissal whatever its
     * earlier state.
     */
    public BasePopWindow showProgressPopWindowWithReset(Activity context, View view) {
        // Captured once here; the listener later changes and reapplies this same object.
        final WindowManager.LayoutParams params = context.getWindow().getAttributes();
        BasePopWindow basePop = showProgressPopWindow(context, view);
        if (basePop != null) {
            basePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1F;
                    context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    // The change to params only reaches the window through setAttributes.
                    context.getWindow().setAttributes(params);
                }
            });
        }

        return basePop;
    }

    /**
     * The device argument picks the branch: types that need no device must be passed with a null
     * device, and device types with a non-null one. A type passed in the wrong branch matches no
     * case, and null is returned.
     */
    public BasePopWindow showPopWindow(Activity context, boolean isFullScreen, AppConstant.PopWindowType type, Device device) {
        BasePopWindow basePop = null;
        final WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // Every type except PTZ dims the activity to half opacity while its popup is up.
        if (type != AppConstant.PopWindowType.PTZPop) {
            params.alpha = 0.5F;
            context.getWindow().setAttributes(params);
        }

        if (device == null) {
            switch (type) {
                case PhotoPOP:
                    basePop = showPhotoPopWindow(context);
                    break;

                case DeviceCoverPOP:
                    basePop = showDeviceCoverPopWindow(context);
                    break;

                case LiveSharePop:
                    basePop = showLiveSharePopWindow(context);
                    break;

                case CopyShareLinkPop:
                    basePop = showCopyShareLinkPopWindow(context, shareId, shareUrl);
                    break;

                case SetShareTimePop:
                    basePop = showSetShareTimePopWindow(context, channel);
                    break;

                case ShareChooseAppPop:
                    basePop = showShareChooseAppPopWindow(context, shareId);
                    break;

                case ResetShareTimePop:
                    basePop = showResetShareTimePopWindow(context, shareId, shareUrl);
                    break;

                case CloseSharePop:
                    basePop = showCloseSharePopWindow(context);
                    break;

                case DevRestartGuidePop:
                    basePop = showDevRestartGuidePopWindow(context);
                    break;

                case PTZPop:
                    basePop = showPtzPopWindow(context, isFullScreen);
                    break;

                case DeviceListPop:
                    basePop = showDeviceListPopWindow(context, isFullScreen);
                    break;

                case HubRematchPop:
                    basePop = showHubRematchPopWindow(context);
                    break;

                case StreamTypePop:
                    // shareTitle is handed to the popup as its device serial.
                    basePop = showStreamTypePopWindow(context, shareTitle, streamType);
                    break;
            }
        } else {
            switch (type) {
                case ChannelPOP:
                    basePop = showChannelPopWindow(context, device);
                    break;

                case DevCodePop:
                    basePop = showScanCodePopWindow(context, device.getSN());
                    break;

                case DevElectricity:
                    // This case and DevWifiPop read the number from the channel field, not from
                    // the device, so setChannel must have been called.
                    basePop = showElectricityPopWindow(context, device.getSN(), channel.getNum());
                    break;

                case DevWifiPop:
                    basePop = showWifiPopWindow(context, device.getSN(), channel.getNum());
                    break;

                case AddThirdPartyBellPop:
                    basePop = showThirdPartyBellPopWindow(context, device.getSN());
                    break;
            }
        }

        // Only a popup that was shown gets this listener; on dismiss it restores alpha 1 on the
        // params captured before the switch.
        if (basePop != null) {
            basePop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1F;
                    context.getWindow().setAttributes(params);
                }
            });
        }

        return basePop;
    }
}
