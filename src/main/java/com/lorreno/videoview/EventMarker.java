package com.lorreno.videoview;

/**
 * 事件标记
 */
public interface EventMarker {

}
