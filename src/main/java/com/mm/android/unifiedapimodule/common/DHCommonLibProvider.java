package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;

/**
 * These are read-only accessors; nothing here changes the library path, version or name.
 */
public interface DHCommonLibProvider extends Presenter {

    String getLibPath();

    String getLibVersion();

    String getLibName();

    String getSecretKey();

    String getSecretIv();

    /**
     * The key (IV) passwords are encrypted with before they are sent.
     */
    String getCryptoKey();
}
