package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public interface DecodeProvider extends Presenter {

    /**
     * Returns a Universal Image Loader ImageDecoder built from two plain strings.
     */
    ImageDecoder createImageDecoder(String key, String uri);

    /**
     * Returns a loading listener that shows a picture of the device, decrypted with the key.
     */
    ImageLoadingListener getDecodeListener(String key, String deviceId);
}
