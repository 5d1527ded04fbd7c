/*
 * Device id, channel index and media type that a source reports.
 */
package com.lorreno.videoview.commands;

public abstract interface SourceInfo {

    public abstract int getMediaType();
    public abstract int getChannelIndex();
    public abstract String getDeviceId();

}
