package com.mm.android.easy4ipbridgemodule;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.unifiedapimodule.common.FuncControlProvider;

/**
 * Fixed capability answers: nothing is queried, so results never vary by device or time.
 * isEnabled, P2P, multi-stream and online report false, as do the local mode, icon titles,
 * third-party login, hidden download text, 24-hour HTTP line, shop tips and the private cloud
 * query switch; all others report true.
 */
@Route(path = "/commonModule/provider/FuncControlProvider")
public class CapabilityBridge implements FuncControlProvider {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isP2pPlayerSourceEnabled() {
        return false;
    }

    @Override
    public boolean isAlarmRecordEnabled() {
        return true;
    }


    @Override
    public boolean isMultiStream() {
        return false;
    }

    @Override
    public boolean isPrivateCloudEnabled() {
        return true;
    }

    @Override
    public boolean isTalkSupported() {
        return true;
    }

    @Override
    public boolean isNewPlaybackMode() {
        return true;
    }

    @Override
    public boolean isOnline() {
        return false;
    }

    @Override
    public boolean isPtzSupported() {
        return true;
    }

    @Override
    public boolean isComplexPasswordEnabled() {
        return true;
    }

    @Override
    public boolean isSnapshotEnabled() {
        return true;
    }

    @Override
    public boolean isRecordSupported() {
        return true;
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public String getMediaType(String protocol, String key) {
        return "stream";
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public boolean isLocalMode() {
        return false;
    }

    @Override
    public boolean isIconTitleStyle() {
        return false;
    }

    @Override
    public boolean isThirdPartyLoginEnabled() {
        return false;
    }

    @Override
    public boolean isDownloadTextHidden() {
        return false;
    }

    @Override
    public boolean is24HttpProductLine() {
        return false;
    }

    @Override
    public boolean isShopTipEnabled() {
        return false;
    }

    @Override
    public boolean isPrivateCloudQueryDisabled() {
        return false;
    }
}
