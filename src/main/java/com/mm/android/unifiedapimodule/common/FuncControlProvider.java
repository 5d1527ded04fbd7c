package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * Every check is a boolean with no arguments; only getFunctionValue takes a name plus a
 * caller-supplied default value.
 */
public interface FuncControlProvider extends Presenter {

    boolean isPlaybackSupported();

    boolean isSnapSupported();

    boolean isAlarmSupported();

    boolean isCloudSupported();

    boolean isOnline();

    boolean isEnabled();

    boolean isMultiStream();

    String getFunctionValue(String funcName, String defaultValue);

    boolean isRecordSupported();

    boolean isP2PSupported();

    boolean isTalkSupported();

    boolean isPtzSupported();

    boolean isSecureMode();
}
