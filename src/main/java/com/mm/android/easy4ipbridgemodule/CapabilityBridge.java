package com.mm.android.easy4ipbridgemodule;

import android.content.Context;

import com.mm.android.unifiedapimodule.common.FuncControlProvider;

/**
 * Fixed capability answers: nothing is queried, so results never vary by device or time.
 * isEnabled, P2P, multi-stream and online report false; all others report true.
 */
public class CapabilityBridge implements FuncControlProvider {
    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isP2PSupported() {
        return false;
    }

    @Override
    public boolean isAlarmSupported() {
        return true;
    }


    @Override
    public boolean isMultiStream() {
        return false;
    }

    @Override
    public boolean isCloudSupported() {
        return true;
    }

    @Override
    public boolean isTalkSupported() {
        return true;
    }

    @Override
    public boolean isPlaybackSupported() {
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
    public boolean isSecureMode() {
        return true;
    }

    @Override
    public boolean isSnapSupported() {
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
    public String getFunctionValue(String protocol, String key) {
        return "stream";
    }
}
