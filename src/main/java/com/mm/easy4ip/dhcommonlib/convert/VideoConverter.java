/*
 * Wraps the SDK converter: it builds an .mp4 target path, registers the listener, and returns the
 * SDK's result codes unchanged.
 */
package com.mm.easy4ip.dhcommonlib.convert;

import com.lorreno.lcsdk.LCSDK_Convert;
import com.lorreno.lcsdk.LCSDK_ConvertListener;

import java.io.File;

public class VideoConverter {
    /**
     * Static, so every instance shares one converter; each new VideoConverter replaces it for all
     * of them.
     */
    private static LCSDK_Convert converter;

    public VideoConverter() {
        converter = new LCSDK_Convert();
    }

    public int startConvert(LCSDK_ConvertListener listener, String src, String dstPath, String dstVideoName) {
        converter.setListener(listener);
        // Registers the listener before starting so that it receives callbacks. For example,
        // ("dir", "clip") gives "dir/clip.mp4" on Android.
        return converter.startConvert(src, dstPath + File.separator + dstVideoName + ".mp4", 1);
    }

    public int stopConvert() {
        return converter.stopConvert();
    }

}
