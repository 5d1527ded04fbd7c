package com.mm.android.unifiedapimodule.common;

import com.mm.android.mobilecommon.base.Presenter;
import com.nostra13.universalimageloader.core.decode.FileImageDecoder;

public interface DecodeProvider extends Presenter {

    /**
     * Returns a Universal Image Loader FileImageDecoder built from two plain strings.
     */
    FileImageDecoder createImageDecoder(String param1, String param2);
}
