package com.lorreno.videoview;

/**
 * 事件监听器
 */
public interface EventListener {

    /**
     * 事件触发
     *
     * @param event 事件标记
     */
    void onEvent(EventMarker event);
}
