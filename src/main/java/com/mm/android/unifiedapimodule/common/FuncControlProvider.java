/*
 * Feature and mode queries that the app reads through one router-provided interface, fetched via
 * UnifiedApiProviders.getFuncControlProvider.
 */
package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * Every check is a boolean with no arguments; only getMediaType takes a device and a channel.
 */
public interface FuncControlProvider extends Presenter {

    boolean isNewPlaybackMode();

    boolean isSnapshotEnabled();

    boolean isAlarmRecordEnabled();

    boolean isPrivateCloudEnabled();

    boolean isOnline();

    boolean isEnabled();

    boolean isMultiStream();

    /**
     * The answer may differ per channel of one device.
     */
    String getMediaType(String deviceId, String channelId);

    boolean isRecordSupported();

    boolean isP2pPlayerSourceEnabled();

    boolean isTalkSupported();

    boolean isPtzSupported();

    boolean isComplexPasswordEnabled();

    boolean isShareEnabled();

    /**
     * isLocalMode and isOnline are separate queries, and this interface does not tie their answers
     * together.
     */
    boolean isLocalMode();

    boolean isIconTitleStyle();

    boolean isThirdPartyLoginEnabled();

    boolean isDownloadTextHidden();

    boolean is24HttpProductLine();

    boolean isShopTipEnabled();

    boolean isPrivateCloudQueryDisabled();
}
