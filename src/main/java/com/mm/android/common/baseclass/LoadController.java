package com.mm.android.common.baseclass;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses and resumes the shared image loader, e.g. while a list is flung. Does nothing until the
 * image loader is initialised.
 */
public final class LoadController {

    private LoadController() {
    }

    public static void pause() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.pause();
        }
    }

    public static void resume() {
        ImageLoader loader = ImageLoader.getInstance();
        if (loader.isInited()) {
            loader.resume();
        }
    }
}
