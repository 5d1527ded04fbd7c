/*
 * Router-registered provider that hands out CoverImageListener objects, which serve both as an
 * image decoder and as a loading listener. Both factory methods first turn the caller's key into a
 * new key with CoverImageListener.buildKey.
 */
package com.mm.android.playmodule.imageloader;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;

import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.unifiedapimodule.common.DecodeProvider;
import com.nostra13.universalimageloader.core.decode.ImageDecoder;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

@Route(path = "/playModule/provider/DecodeProvider")
public class ImageDecoderFactory implements DecodeProvider {
    @Override
    public void init(Context context) {

    }

    @Override
    public ImageDecoder createImageDecoder(String key, String uri) {
        return new CoverImageListener(CoverImageListener.buildKey(key), uri);
    }


    @Override
    public ImageLoadingListener getDecodeListener(String key, String deviceId) {
        // Built the same way as the decoder, except that the second argument is a device id, not a
        // URI.
        return new CoverImageListener(CoverImageListener.buildKey(key), deviceId);
    }

}
