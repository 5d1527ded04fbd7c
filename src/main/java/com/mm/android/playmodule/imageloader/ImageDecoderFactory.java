package com.mm.android.playmodule.imageloader;

import android.content.Context;

import com.mm.android.playmodule.utils.CoverImageListener;
import com.mm.android.unifiedapimodule.common.DecodeProvider;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

public class ImageDecoderFactory implements DecodeProvider {
    /**
     * No setup is needed; the context is ignored.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public FileImageDecoder createImageDecoder(String key, String uri) {
        // Builds a new decoder for every request from the parsed key; none is cached.
        return new CoverImageListener(CoverImageListener.parseKey(key), uri);
    }

}
