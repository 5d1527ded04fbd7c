package com.mm.android.playmodule.utils;

/**
 * Values kept in a window's player properties by the media play screens.
 */
public class MediaPlayPropertyKey {

    /**
     * State of building a panorama picture, kept under "BUILD_PANORAMA_STATE".
     */
    public enum BuildPanoramaState {
        Building,
        Success,
        Failed,
        KeyError,
        Stopped
    }
}
